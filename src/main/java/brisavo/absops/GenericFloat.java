/*
 * Wraps a Float as a GenericNumber whose class_2494 form is built by method_23244; each arithmetic
 * method returns a new GenericFloat without touching either operand.
 */
package brisavo.absops;

import brisavo.absops.lib.GenericNumber;

/**
*	For float.
*/
public class GenericFloat extends GenericNumber<Float, net.minecraft.class_2494> {
	public GenericFloat(Float v) { super(v, net.minecraft.class_2494::method_23244); }
	
	public GenericNumber<Float,net.minecraft.class_2494> add(
		GenericNumber<Float,net.minecraft.class_2494> other
	) {
		return new GenericFloat(get() + other.get());
	}
	
	public GenericNumber<Float,net.minecraft.class_2494> sub(
		GenericNumber<Float,net.minecraft.class_2494> other
	) {
		return new GenericFloat(get() - other.get());
	}

	public GenericNumber<Float,net.minecraft.class_2494> mul(
		GenericNumber<Float,net.minecraft.class_2494> other
	) {
		return new GenericFloat(get() * other.get());
	}

	public GenericNumber<Float,net.minecraft.class_2494> div(
		GenericNumber<Float,net.minecraft.class_2494> other
	) {
		// Division by zero yields Infinity or NaN instead of throwing, e.g. 1f / 0f is Infinity.
		return new GenericFloat(get() / other.get());
	}
}
