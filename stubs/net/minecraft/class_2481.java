// Stand-in for Minecraft (a host program, not rebuilt here): the byte NBT tag.
package net.minecraft;

public record class_2481(byte value) implements class_2514 {
    public static class_2481 method_23233(byte value) { return new class_2481(value); }

    /** Booleans are stored as a byte of 1 or 0. */
    public static class_2481 method_23234(boolean value) { return new class_2481((byte) (value ? 1 : 0)); }
}
