// Stand-in for Minecraft (a host program, not rebuilt here): the int array NBT tag.
package net.minecraft;

public class class_2495 extends class_2483<class_2497> {
    public class_2495(int[] values) {
        for (int value : values) add(class_2497.method_23247(value));
    }
}
