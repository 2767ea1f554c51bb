// Stand-in for Minecraft (a host program, not rebuilt here): the short NBT tag.
package net.minecraft;

public record class_2516(short value) implements class_2514 {
    public static class_2516 method_23254(short value) { return new class_2516(value); }
}
