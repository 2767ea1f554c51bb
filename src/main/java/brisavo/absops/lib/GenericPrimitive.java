/*
 * Wraps a single value together with two conversion functions supplied by subclasses. json and nbt
 * apply those functions to the value at every call, so nothing is cached. Because a primitive has
 * no children, map applies the function to this element itself.
 */
package brisavo.absops.lib;

import com.google.gson.JsonElement;

import java.util.function.Function;

import net.minecraft.class_2520;

public abstract class GenericPrimitive<
        T,
        J extends JsonElement,
        N extends class_2520
        > implements GenericElement<J, N>
{

    private T value;

    private Function<T, J> json;
    private Function<T, N> nbt;

    protected GenericPrimitive(T value, Function<T, J> json, Function<T, N> nbt) {
        this.value = value;
        this.json = json;
        this.nbt = nbt;
    }

    public T get() {
        return value;
    }

    @Override
    public J json() {
        return json.apply(value);
    }
    @Override
    public N nbt() {
        return nbt.apply(value);
    }

    @Override
    public GenericElement<?, ?> map(Function<? super GenericElement<?, ?>, ? extends GenericElement<?, ?>> map) {
        return map.apply(this);
    }

    @Override
    public String toString() {
        // Prints only the wrapped value.
        return get().toString();
    }
}
