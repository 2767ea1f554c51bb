/*
 * Wraps a String as a GenericPrimitive converted by the JsonPrimitive constructor and by
 * class_2519's method_23256.
 */
package brisavo.absops;

import brisavo.absops.lib.GenericPrimitive;

import com.google.gson.JsonPrimitive;

/**
*	For String.
*/
public class GenericString extends GenericPrimitive<String, JsonPrimitive, net.minecraft.class_2519> {
	public GenericString(String v) { super(v, JsonPrimitive::new, net.minecraft.class_2519::method_23256); }
	
	@Override public String toString() {
		// Wraps the value in double quotes and escapes each embedded quote, so a"b prints as
		// "a\"b".
		return "\"" + get().replace("\"", "\\\"") + "\"";
	}
}
