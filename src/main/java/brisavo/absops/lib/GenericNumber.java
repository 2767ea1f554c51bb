package brisavo.absops.lib;

import com.google.gson.JsonPrimitive;

import java.util.function.Function;

import net.minecraft.class_2514;

@SuppressWarnings("UnstableApiUsage")
public abstract class GenericNumber<
        T extends Number,
        N extends class_2514
        > extends GenericPrimitive<T, JsonPrimitive, N>
        implements Comparable<GenericNumber<T, N>>
{

    /**
     * The JSON form is always a JsonPrimitive wrapping the number.
     */
    protected GenericNumber(T value, Function<T, N> nbt) {
        super(value, JsonPrimitive::new, nbt);
    }

    public abstract GenericNumber<T, N> add(GenericNumber<T, N> add);
    public abstract GenericNumber<T, N> sub(GenericNumber<T, N> sub);
    public abstract GenericNumber<T, N> mul(GenericNumber<T, N> mul);
    public abstract GenericNumber<T, N> div(GenericNumber<T, N> div);

    @Override
    public int compareTo(GenericNumber<T, N> other) {
        // Orders by the sign of this minus other as a double. For example, 3 against 5 gives -2.0,
        // which returns -1. Longs, which a double can't always hold exactly, compare as longs.
        if (get() instanceof Long value) return Long.compare(value, other.get().longValue());
        return (int) Math.signum(get().doubleValue() - other.get().doubleValue());
    }
}
