// Stand-in for the endec library (not served by any registry here), written from this project's callers:
// encodes a value into any Serializer and decodes it from any Deserializer.
package io.wispforest.endec;

public interface Endec<T> {
    void encode(SerializationContext ctx, Serializer<?> serializer, T value);

    T decode(SerializationContext ctx, Deserializer<?> deserializer);

    static <T> Endec<T> of(Encoder<T> encoder, Decoder<T> decoder) {
        return new Endec<>() {
            @Override
            public void encode(SerializationContext ctx, Serializer<?> serializer, T value) {
                encoder.encode(ctx, serializer, value);
            }

            @Override
            public T decode(SerializationContext ctx, Deserializer<?> deserializer) {
                return decoder.decode(ctx, deserializer);
            }
        };
    }

    @FunctionalInterface
    interface Encoder<T> {
        void encode(SerializationContext ctx, Serializer<?> serializer, T value);
    }

    @FunctionalInterface
    interface Decoder<T> {
        T decode(SerializationContext ctx, Deserializer<?> deserializer);
    }
}
