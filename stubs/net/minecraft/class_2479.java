// Stand-in for Minecraft (a host program, not rebuilt here): the byte array NBT tag.
package net.minecraft;

public class class_2479 extends class_2483<class_2481> {
    public class_2479(byte[] values) {
        for (byte value : values) add(class_2481.method_23233(value));
    }
}
