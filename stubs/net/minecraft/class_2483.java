// Stand-in for Minecraft (a host program, not rebuilt here): the base of the list and array NBT tags.
package net.minecraft;

import java.util.ArrayList;

public abstract class class_2483<T extends class_2520> extends ArrayList<T> implements class_2520 {}
