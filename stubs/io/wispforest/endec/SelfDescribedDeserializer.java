// Stand-in for the endec library (not served by any registry here), written from this project's callers:
// a Deserializer that knows each value's type and can replay it into any Serializer.
package io.wispforest.endec;

public interface SelfDescribedDeserializer<T> extends Deserializer<T> {
    <S> void readAny(SerializationContext ctx, Serializer<S> visitor);
}
