// Stand-in for Minecraft (a host program, not rebuilt here): the float NBT tag.
package net.minecraft;

public record class_2494(float value) implements class_2514 {
    public static class_2494 method_23244(float value) { return new class_2494(value); }
}
