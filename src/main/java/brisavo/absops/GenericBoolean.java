/*
 * Wraps a Boolean as a GenericPrimitive whose JSON form comes from the JsonPrimitive constructor
 * and whose class_2481 form comes from method_23234.
 */
package brisavo.absops;

import brisavo.absops.lib.GenericPrimitive;

import com.google.gson.JsonPrimitive;

/**
*	For boolean.
*/
public class GenericBoolean extends GenericPrimitive<Boolean, JsonPrimitive, net.minecraft.class_2481> {
	public GenericBoolean(Boolean v) { super(v, JsonPrimitive::new, net.minecraft.class_2481::method_23234); }
}
