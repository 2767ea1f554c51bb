// Stand-in for Minecraft (a host program, not rebuilt here): the long array NBT tag.
package net.minecraft;

public class class_2501 extends class_2483<class_2503> {
    public class_2501(long[] values) {
        for (long value : values) add(class_2503.method_23251(value));
    }
}
