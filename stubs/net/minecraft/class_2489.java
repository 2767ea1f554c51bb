// Stand-in for Minecraft (a host program, not rebuilt here): the double NBT tag.
package net.minecraft;

public record class_2489(double value) implements class_2514 {
    public static class_2489 method_23241(double value) { return new class_2489(value); }
}
