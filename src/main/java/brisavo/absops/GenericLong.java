/*
 * Wraps a Long as a GenericNumber whose class_2503 form is built by method_23251; each arithmetic
 * method returns a new GenericLong without touching either operand.
 */
package brisavo.absops;

import brisavo.absops.lib.GenericNumber;

/**
*	For long.
*/
public class GenericLong extends GenericNumber<Long, net.minecraft.class_2503> {
	public GenericLong(Long v) { super(v, net.minecraft.class_2503::method_23251); }
	
	public GenericNumber<Long,net.minecraft.class_2503> add(GenericNumber<Long,net.minecraft.class_2503> other) {
		return new GenericLong(get() + other.get());
	}
	
	public GenericNumber<Long,net.minecraft.class_2503> sub(GenericNumber<Long,net.minecraft.class_2503> other) {
		return new GenericLong(get() - other.get());
	}
	
	public GenericNumber<Long,net.minecraft.class_2503> mul(GenericNumber<Long,net.minecraft.class_2503> other) {
		// Overflow wraps silently, e.g. Long.MAX_VALUE * 2 gives -2.
		return new GenericLong(get() * other.get());
	}

	public GenericNumber<Long,net.minecraft.class_2503> div(GenericNumber<Long,net.minecraft.class_2503> other) {
		// Truncates toward zero; a zero divisor throws ArithmeticException.
		return new GenericLong(get() / other.get());
	}
}
