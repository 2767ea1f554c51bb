/*
 * Wraps an Integer as a GenericNumber whose class_2497 form is built by method_23247; each
 * arithmetic method returns a new GenericInt without touching either operand.
 */
package brisavo.absops;

import brisavo.absops.lib.GenericNumber;

/**
*	For int.
*/
public class GenericInt extends GenericNumber<Integer, net.minecraft.class_2497> {
	public GenericInt(Integer v) { super(v, net.minecraft.class_2497::method_23247); }
	
	public GenericNumber<Integer,net.minecraft.class_2497> add(GenericNumber<Integer,net.minecraft.class_2497> other) {
		return new GenericInt(get() + other.get());
	}
	
	public GenericNumber<Integer,net.minecraft.class_2497> sub(GenericNumber<Integer,net.minecraft.class_2497> other) {
		return new GenericInt(get() - other.get());
	}
	
	public GenericNumber<Integer,net.minecraft.class_2497> mul(GenericNumber<Integer,net.minecraft.class_2497> other) {
		// Results wrap on overflow: Integer.MAX_VALUE + 1 gives Integer.MIN_VALUE, and products
		// wrap the same way.
		return new GenericInt(get() * other.get());
	}
	
	public GenericNumber<Integer,net.minecraft.class_2497> div(GenericNumber<Integer,net.minecraft.class_2497> other) {
		// Truncates toward zero, so -7 / 2 gives -3; a zero divisor throws ArithmeticException.
		return new GenericInt(get() / other.get());
	}
}
