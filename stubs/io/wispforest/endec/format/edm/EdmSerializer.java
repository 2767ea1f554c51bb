// Stand-in for the endec library (not served by any registry here), written from this project's callers:
// builds the EDM tree from the writes of a self-described deserializer's readAny.
package io.wispforest.endec.format.edm;

import io.wispforest.endec.Endec;
import io.wispforest.endec.SelfDescribedSerializer;
import io.wispforest.endec.SerializationContext;
import io.wispforest.endec.util.RecursiveSerializer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Optional;

final class EdmSerializer extends RecursiveSerializer<Object> implements SelfDescribedSerializer<Object> {
    EdmSerializer() {
        super(null);
    }

    @Override public void writeByte(SerializationContext ctx, byte value) { consume(value); }
    @Override public void writeShort(SerializationContext ctx, short value) { consume(value); }
    @Override public void writeInt(SerializationContext ctx, int value) { consume(value); }
    @Override public void writeVarInt(SerializationContext ctx, int value) { consume(value); }
    @Override public void writeLong(SerializationContext ctx, long value) { consume(value); }
    @Override public void writeVarLong(SerializationContext ctx, long value) { consume(value); }
    @Override public void writeFloat(SerializationContext ctx, float value) { consume(value); }
    @Override public void writeDouble(SerializationContext ctx, double value) { consume(value); }
    @Override public void writeBoolean(SerializationContext ctx, boolean value) { consume(value); }
    @Override public void writeString(SerializationContext ctx, String value) { consume(value); }
    @Override public void writeBytes(SerializationContext ctx, byte[] value) { consume(value); }

    @Override
    public <V> void writeOptional(SerializationContext ctx, Endec<V> endec, Optional<V> optional) {
        // An empty optional writes nothing here, so an enclosing sequence or map entry fails in
        // require; the library's EDM serializer wraps the value, present or empty, in an optional
        // element.
        optional.ifPresent(value -> endec.encode(ctx, this, value));
    }

    @Override
    public <E> Sequence<E> sequence(SerializationContext ctx, Endec<E> elementEndec, int size) {
        var list = new ArrayList<>(size);
        return new Sequence<>() {
            @Override
            public void element(E element) {
                frame(encoded -> {
                    elementEndec.encode(ctx, EdmSerializer.this, element);
                    list.add(encoded.require("sequence element"));
                }, false);
            }

            @Override
            public void end() {
                consume(list);
            }
        };
    }

    @Override
    public <V> Map<V> map(SerializationContext ctx, Endec<V> valueEndec, int size) {
        var map = new LinkedHashMap<String, Object>();
        return new Map<>() {
            @Override
            public void entry(String key, V value) {
                frame(encoded -> {
                    valueEndec.encode(ctx, EdmSerializer.this, value);
                    map.put(key, encoded.require("map value"));
                }, false);
            }

            @Override
            public void end() {
                consume(map);
            }
        };
    }

    @Override
    public Struct struct() {
        // This stub throws for structs; the library's EDM serializer builds them as maps.
        throw new UnsupportedOperationException("readAny writes no structs");
    }
}
