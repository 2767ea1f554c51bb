// Stand-in for the endec library (not served by any registry here), written from this project's callers:
// an intermediate tree of boxed values, byte[], List and Map<String, ?>. A self-described format
// carries it as it is; any other gets a type tag before each value.
package io.wispforest.endec.format.edm;

import io.wispforest.endec.Deserializer;
import io.wispforest.endec.Endec;
import io.wispforest.endec.SelfDescribedDeserializer;
import io.wispforest.endec.SelfDescribedSerializer;
import io.wispforest.endec.SerializationContext;
import io.wispforest.endec.Serializer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This stub encodes and decodes plain boxed Objects; the library's EdmEndec works on EdmElement
 * wrappers that carry their own type.
 */
public final class EdmEndec implements Endec<Object> {
    public static final EdmEndec INSTANCE = new EdmEndec();

    /** A value's type tag is its index here. */
    private static final List<Class<?>> TYPES = List.of(Byte.class, Short.class, Integer.class, Long.class,
        Float.class, Double.class, Boolean.class, String.class, byte[].class, List.class, Map.class);

    private EdmEndec() {}

    @Override
    public void encode(SerializationContext ctx, Serializer<?> serializer, Object value) {
        var type = 0;
        while (type < TYPES.size() && !TYPES.get(type).isInstance(value)) type++;
        if (!(serializer instanceof SelfDescribedSerializer)) serializer.writeByte(ctx, (byte) type);
        switch (type) {
            case 0 -> serializer.writeByte(ctx, (Byte) value);
            case 1 -> serializer.writeShort(ctx, (Short) value);
            case 2 -> serializer.writeInt(ctx, (Integer) value);
            case 3 -> serializer.writeLong(ctx, (Long) value);
            case 4 -> serializer.writeFloat(ctx, (Float) value);
            case 5 -> serializer.writeDouble(ctx, (Double) value);
            case 6 -> serializer.writeBoolean(ctx, (Boolean) value);
            case 7 -> serializer.writeString(ctx, (String) value);
            case 8 -> serializer.writeBytes(ctx, (byte[]) value);
            case 9 -> {
                var list = (List<?>) value;
                try (var sequence = serializer.sequence(ctx, this, list.size())) {
                    list.forEach(sequence::element);
                }
            }
            case 10 -> {
                var map = (Map<?, ?>) value;
                try (var entries = serializer.map(ctx, this, map.size())) {
                    map.forEach((key, entry) -> entries.entry((String) key, entry));
                }
            }
            default -> throw new IllegalArgumentException("not an EDM value: " + value);
        }
    }

    @Override
    public Object decode(SerializationContext ctx, Deserializer<?> deserializer) {
        if (deserializer instanceof SelfDescribedDeserializer<?> self) {
            var builder = new EdmSerializer();
            self.readAny(ctx, builder);
            return builder.result();
        }
        return switch (deserializer.readByte(ctx)) {
            case 0 -> deserializer.readByte(ctx);
            case 1 -> deserializer.readShort(ctx);
            case 2 -> deserializer.readInt(ctx);
            case 3 -> deserializer.readLong(ctx);
            case 4 -> deserializer.readFloat(ctx);
            case 5 -> deserializer.readDouble(ctx);
            case 6 -> deserializer.readBoolean(ctx);
            case 7 -> deserializer.readString(ctx);
            case 8 -> deserializer.readBytes(ctx);
            case 9 -> {
                var list = new ArrayList<>();
                deserializer.sequence(ctx, this).forEachRemaining(list::add);
                yield list;
            }
            case 10 -> {
                var map = new LinkedHashMap<String, Object>();
                deserializer.map(ctx, this).forEachRemaining(entry -> map.put(entry.getKey(), entry.getValue()));
                yield map;
            }
            default -> throw new IllegalStateException("unknown EDM type tag");
        };
    }
}
