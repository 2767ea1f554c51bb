// Stand-in for Minecraft (a host program, not rebuilt here): the list NBT tag, any tags.
package net.minecraft;

public class class_2499 extends class_2483<class_2520> {}
