/*
 * Wraps a Double as a GenericNumber whose class_2489 form is built by method_23241; each
 * arithmetic method returns a new GenericDouble without touching either operand.
 */
package brisavo.absops;

import brisavo.absops.lib.GenericNumber;

/**
*	For double.
*/
public class GenericDouble extends GenericNumber<Double, net.minecraft.class_2489> {
	public GenericDouble(Double v) { super(v, net.minecraft.class_2489::method_23241); } 
	
	public GenericNumber<Double, net.minecraft.class_2489> add(
			GenericNumber<Double,net.minecraft.class_2489> other) {
		return new GenericDouble(get() + other.get());
	}

	public GenericNumber<Double,net.minecraft.class_2489> sub(
			GenericNumber<Double,net.minecraft.class_2489> other) {
		return new GenericDouble(get() - other.get());
	}

	public GenericNumber<Double,net.minecraft.class_2489> mul(
			GenericNumber<Double,net.minecraft.class_2489> other) {
		return new GenericDouble(get() * other.get());
	}

	public GenericNumber<Double,net.minecraft.class_2489> div(
			GenericNumber<Double,net.minecraft.class_2489> other) {
		// Floating-point division does not throw on zero: 1.0 / 0.0 gives Infinity and 0.0 / 0.0
		// gives NaN.
		return new GenericDouble(get() / other.get());
	}
}
