// Stand-in for Minecraft (a host program, not rebuilt here): the compound NBT tag, named tags.
package net.minecraft;

import java.util.HashMap;

public class class_2487 extends HashMap<String, class_2520> implements class_2520 {
    public class_2520 method_10566(String key, class_2520 tag) { return put(key, tag); }
}
