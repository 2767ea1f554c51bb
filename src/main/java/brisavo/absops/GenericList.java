/*
 * Keeps elements that render as a JsonArray or as a class_2483, and records the class of the first
 * element ever added so kind() can pick the container nbt() fills. Each add and addAll path sets
 * that class once while it is unset, and nothing resets it afterwards. The from() factories build
 * typed lists from primitive arrays by adding one wrapped value at a time.
 */
package brisavo.absops;

import brisavo.absops.lib.GenericElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

/**
*	<p>An ABS list implementation.<p>
*	<h3><b>WARNING:</b></h3>
*	Minecraft NBT doesn't allow lists to have an undecided type.<br>
*	Because of this, the list guesses its type from the first element it
*	receives (or the first element of the list it was constructed from), 
*	<b>so the first element decides which elements the NBT list can hold.</b><br> 
*	However, if no element was ever added, it'll turn into an ordinary {@link net.minecraft.class_2499}.
*/
public class GenericList<G extends GenericElement<?, ? extends N>, N extends net.minecraft.class_2520> 
	extends ArrayList<G> implements GenericElement<com.google.gson.JsonArray, net.minecraft.class_2483<N>> {
	
	/**
	 * Null only while no element has ever been added, which makes kind() fall back to LIST.
	 */
	private Class<? extends GenericElement> clazz = null;
	
	public GenericList() {}
	public GenericList(List<G> list) { 
		// The ArrayList copy constructor does not go through add(), so the first element's class
		// is recorded here instead.
		super(list); 
		if(list.size() > 0)
			clazz = list.get(0).getClass();
	}
	
	public static GenericList<GenericByte, net.minecraft.class_2481> from(byte[] arr) {
		var list = new GenericList<GenericByte, net.minecraft.class_2481>();
		for(var b : arr) list.add(new GenericByte(b));
		return list;
	}
	
	public static GenericList<GenericInt, net.minecraft.class_2497> from(int[] arr) {
		var list = new GenericList<GenericInt, net.minecraft.class_2497>();
		for(var i : arr) list.add(new GenericInt(i));
		return list;
	}
	
	public static GenericList<GenericLong, net.minecraft.class_2503> from(long[] arr) {
		var list = new GenericList<GenericLong, net.minecraft.class_2503>();
		for(var l : arr) list.add(new GenericLong(l));
		return list;
	}
	
	@Override public com.google.gson.JsonArray json() {
		var json = new com.google.gson.JsonArray();
		for(var g : this) json.add(g.json());
		return json;
	}
	
	@Override public net.minecraft.class_2483<N> nbt() {
		// A new empty container is made on each call and filled in list order; from(new int[]{1,
		// 2}) picks INT and fills a class_2495 built from an empty int array.
		net.minecraft.class_2483<N> list = kind().make().get();
		stream().map(GenericElement::nbt).forEach(list::add);
		return list;
	}
	
	@Override public GenericElement<?, ?> map(Function<? super GenericElement<?, ?>, ? extends GenericElement<?, ?>> map) {
		// The result starts with no recorded class and takes it from the first element that
		// survives mapping, so mapping can change the kind.
		GenericList<GenericElement<?, ? extends net.minecraft.class_2520>, net.minecraft.class_2520> mapped = new GenericList<>();
		for(var g : this) {
			var out = g.map(map);
			if(out != null) mapped.add(out);
		}
		return map.apply(mapped);
	}
	
	@Override public String toString() {
		var str = new StringBuilder("[");
		for(var g : this) 
			str.append(g.toString()).append(", ");
		if(str.length() > 2) 
			str.delete(str.length() - 2, str.length());
		return str.append("]").toString();
	}
	
	@Override public void add(int i, G g) { 
		if(clazz == null) clazz = g.getClass();
		super.add(i, g);
	}

	@Override public boolean add(G g) {
		if(clazz == null) clazz = g.getClass();
		return super.add(g);
	}
	
	/**
	 * ArrayList.addAll does not call add(), so the class is read from element 0 after the insert
	 * when none was recorded; an empty collection leaves it unset.
	 */
	@Override public boolean addAll(int i, Collection<? extends G> g) {
		var ret = super.addAll(i, g);
		if(size() > 0 && clazz == null) 
			clazz = get(0).getClass();
		return ret;
	}
	
	@Override public boolean addAll(Collection<? extends G> g) {
		var ret = super.addAll(g);
		if(size() > 0 && clazz == null) 
			clazz = get(0).getClass();
		return ret;
	}
	
	/**
	 * Each supplier builds a new empty class_2483 per call, so separate nbt() results never share
	 * a container.
	 */
	public record Kind<N extends net.minecraft.class_2520>(Supplier<? extends net.minecraft.class_2483<N>> make) {
		public static Kind<net.minecraft.class_2481> BYTE = 
			new Kind<>(() -> new net.minecraft.class_2479(new byte[0]));
		public static Kind<net.minecraft.class_2497> INT = 
			new Kind<>(() -> new net.minecraft.class_2495(new int[0]));
		public static Kind<net.minecraft.class_2503> LONG = 
			new Kind<>(() -> new net.minecraft.class_2501(new long[0]));
		public static Kind<net.minecraft.class_2520> LIST = 
			new Kind<>(() -> new net.minecraft.class_2499());
	}
	
	/**
	 * Subclasses match too, via isAssignableFrom; any other class, such as GenericShort or a
	 * nested list, maps to LIST, as does a list that never held an element.
	 */
	public Kind<N> kind() {
		if(clazz != null) {
			if(GenericByte.class.isAssignableFrom(clazz))
				return (Kind<N>)Kind.BYTE;
			if(GenericInt.class.isAssignableFrom(clazz))
				return (Kind<N>)Kind.INT;
			if(GenericLong.class.isAssignableFrom(clazz))
				return (Kind<N>)Kind.LONG;
		}
		return (Kind<N>)Kind.LIST;
	}
}
