// Stand-in for Minecraft (a host program, not rebuilt here): a numeric NBT tag.
package net.minecraft;

public interface class_2514 extends class_2520 {}
