// Stand-in for the endec library (not served by any registry here), written from this project's callers:
// a Serializer whose format records each value's type, so it can be written without a schema.
package io.wispforest.endec;

public interface SelfDescribedSerializer<T> extends Serializer<T> {}
