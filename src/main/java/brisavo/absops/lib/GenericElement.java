/*
 * Contract for values rendered as a Gson JsonElement (J) or an N extending class_2520, and
 * transformable through map.
 */
package brisavo.absops.lib;

import com.google.gson.JsonElement;

import java.util.function.Function;

import net.minecraft.class_2520;

@SuppressWarnings("UnstableApiUsage")
public interface GenericElement<J extends JsonElement, N extends class_2520> {
    J json();
    N nbt();
    GenericElement<?, ?> map(Function<? super GenericElement<?, ?>, ? extends GenericElement<?, ?>> map);
}
