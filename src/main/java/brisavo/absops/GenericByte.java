/*
 * Wraps a Byte as a GenericNumber whose class_2481 form is built by method_23233; each arithmetic
 * method returns a new GenericByte and leaves both operands as they were.
 */
package brisavo.absops;

import brisavo.absops.lib.GenericNumber;

import net.minecraft.class_2481;

/**
*	For byte.
*/
public class GenericByte extends GenericNumber<Byte, net.minecraft.class_2481> {
	public GenericByte(Byte v) { super(v, net.minecraft.class_2481::method_23233); }
	
	public GenericNumber<Byte,net.minecraft.class_2481> add(GenericNumber<Byte,net.minecraft.class_2481> other) {
		// The operands are widened to int for the sum and cast back to byte, so results wrap: 100
		// + 100 gives 200, stored as -56.
		return new GenericByte((byte)(get() + other.get()));
	}
	
	public GenericNumber<Byte,net.minecraft.class_2481> sub(GenericNumber<Byte,net.minecraft.class_2481> other) {
		return new GenericByte((byte)(get() - other.get()));
	}

	@Override public GenericNumber<Byte, class_2481> mul(GenericNumber<Byte, class_2481> other) {
		return new GenericByte((byte)(get() * other.get()));
	}

	@Override public GenericNumber<Byte, class_2481> div(GenericNumber<Byte, class_2481> other) {
		// Division truncates toward zero and throws ArithmeticException when the divisor is zero.
		return new GenericByte((byte)(get() / other.get()));
	}
}
