/*
 * Holds named child elements in a HashMap and converts them recursively to a JsonObject or a
 * class_2487 by asking each child for its own json() or nbt(). Entries whose value is null stay in
 * the map but are skipped by json(), nbt(), map() and toString(). Iteration follows HashMap order,
 * so keys do not come out in insertion order.
 */
package brisavo.absops;

import brisavo.absops.lib.GenericElement;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
*	The ABS Compound implementation.
*/
public class GenericCompound extends HashMap<String, GenericElement<?, ?>> implements GenericElement<com.google.gson.JsonObject, net.minecraft.class_2487> {
	public GenericCompound() {}
	public GenericCompound(Map<String, ? extends GenericElement<?, ?>> map) { super(map); }
	
	@Override public com.google.gson.JsonObject json() {
		var json = new com.google.gson.JsonObject();
		for(var ent : entrySet()) 
			if(ent.getValue() != null)
				json.add(ent.getKey(), ent.getValue().json());
		return json;
	}
	
	@Override public net.minecraft.class_2487 nbt() {
		var nbt = new net.minecraft.class_2487();
		for(var ent : entrySet()) 
			if(ent.getValue() != null)
				nbt.method_10566(ent.getKey(), ent.getValue().nbt());
		return nbt;
	}
	
	/**
	 * Rewrites the tree bottom-up: each child is mapped first, children whose result is null are
	 * dropped, and only then is the function applied to the new compound; this compound itself is
	 * not modified.
	 */
	@Override public GenericElement<?, ?> map(
			Function<? super GenericElement<?, ?>, 
			? extends GenericElement<?, ?>> map
	) {
		var mapped = new GenericCompound();
		for(var ent : entrySet()) {
			if(ent.getValue() == null) continue;
			var val = ent.getValue().map(map);
			if(val != null)
				mapped.put(ent.getKey(), val);
		}
		return map.apply(mapped);
	}
	
	@Override public String toString() {
		var str = new StringBuilder("{");
		for(var ent : entrySet()) {
			if(ent.getValue() == null) continue;
			str.append("\"");
			// Only double quotes in keys are escaped; values print through their own toString().
			str.append(ent.getKey().replace("\"", "\\\""));
			str.append("\": ");
			str.append(ent.getValue().toString());
			str.append(", ");
		}
		// Removes the trailing ", " left by the last entry; an empty compound holds only "{" here
		// and ends up as "{}".
		if(str.length() > 2) 
			str.delete(str.length() - 2, str.length());
		return str.append("}").toString();
	}
}
