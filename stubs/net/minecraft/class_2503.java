// Stand-in for Minecraft (a host program, not rebuilt here): the long NBT tag.
package net.minecraft;

public record class_2503(long value) implements class_2514 {
    public static class_2503 method_23251(long value) { return new class_2503(value); }
}
