/*
 * Wraps a Short as a GenericNumber whose class_2516 form is built by method_23254; each arithmetic
 * method returns a new GenericShort without touching either operand.
 */
package brisavo.absops;

import brisavo.absops.lib.GenericNumber;

/**
*	For short.
*/
public class GenericShort extends GenericNumber<Short, net.minecraft.class_2516> {
	public GenericShort(Short v) { super(v, net.minecraft.class_2516::method_23254); }
	
	public GenericNumber<Short,net.minecraft.class_2516> add(GenericNumber<Short,net.minecraft.class_2516> other) {
		// The int result is cast back to short, so it wraps: 30000 + 30000 gives 60000, stored as
		// -5536.
		return new GenericShort((short)(get() + other.get()));
	}
	
	public GenericNumber<Short,net.minecraft.class_2516> sub(GenericNumber<Short,net.minecraft.class_2516> other) {
		return new GenericShort((short)(get() - other.get()));
	}

	@Override public GenericNumber<Short, net.minecraft.class_2516> mul(GenericNumber<Short, net.minecraft.class_2516> other) {
		return new GenericShort((short)(get() * other.get()));
	}

	@Override public GenericNumber<Short, net.minecraft.class_2516> div(GenericNumber<Short, net.minecraft.class_2516> other) {
		// Truncates toward zero before narrowing; a zero divisor throws ArithmeticException.
		return new GenericShort((short)(get() / other.get()));
	}
}
