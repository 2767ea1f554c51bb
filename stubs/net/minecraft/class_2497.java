// Stand-in for Minecraft (a host program, not rebuilt here): the int NBT tag.
package net.minecraft;

public record class_2497(int value) implements class_2514 {
    public static class_2497 method_23247(int value) { return new class_2497(value); }
}
