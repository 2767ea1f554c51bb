// Stand-in for Minecraft (a host program, not rebuilt here): any NBT tag.
package net.minecraft;

public interface class_2520 {}
