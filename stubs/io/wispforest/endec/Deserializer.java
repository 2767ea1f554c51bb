// Stand-in for the endec library (not served by any registry here), written from this project's callers:
// the reading side of a format.
package io.wispforest.endec;

import java.util.Iterator;
import java.util.Optional;

/**
 * Unlike the library's interface, which also declares tryRead to roll back a read that throws,
 * this stub has only the read methods.
 */
public interface Deserializer<T> {
    byte readByte(SerializationContext ctx);

    short readShort(SerializationContext ctx);

    int readInt(SerializationContext ctx);

    int readVarInt(SerializationContext ctx);

    long readLong(SerializationContext ctx);

    long readVarLong(SerializationContext ctx);

    float readFloat(SerializationContext ctx);

    double readDouble(SerializationContext ctx);

    boolean readBoolean(SerializationContext ctx);

    String readString(SerializationContext ctx);

    byte[] readBytes(SerializationContext ctx);

    <V> Optional<V> readOptional(SerializationContext ctx, Endec<V> endec);

    <E> Sequence<E> sequence(SerializationContext ctx, Endec<E> elementEndec);

    <V> Map<V> map(SerializationContext ctx, Endec<V> valueEndec);

    Struct struct();

    interface Sequence<E> extends Iterator<E> {
        int estimatedSize();
    }

    interface Map<E> extends Iterator<java.util.Map.Entry<String, E>> {
        int estimatedSize();
    }

    interface Struct {
        <F> F field(String name, SerializationContext ctx, Endec<F> endec);

        <F> F field(String name, SerializationContext ctx, Endec<F> endec, F defaultValue);
    }
}
