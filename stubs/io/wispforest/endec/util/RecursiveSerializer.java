// Stand-in for the endec library (not served by any registry here), written from this project's callers:
// a Serializer that builds a tree; each nested value is encoded inside a frame that catches it.
package io.wispforest.endec.util;

import io.wispforest.endec.Serializer;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Consumer;

public abstract class RecursiveSerializer<T> implements Serializer<T> {
    private final Deque<EncodedValue<T>> frames = new ArrayDeque<>();
    private T result;

    protected RecursiveSerializer(T initialResult) {
        this.result = initialResult;
    }

    /** Hands the value to the innermost open frame, or makes it the result when none is open. */
    protected void consume(T value) {
        if (frames.isEmpty()) {
            result = value;
        } else {
            frames.peek().set(value);
        }
    }

    protected void frame(Consumer<EncodedValue<T>> action, boolean isStructField) {
        var encoded = new EncodedValue<T>();
        frames.push(encoded);
        try {
            action.accept(encoded);
        } finally {
            frames.pop();
        }
    }

    @Override
    public T result() {
        return result;
    }

    public static final class EncodedValue<T> {
        private T value;
        private boolean encoded;

        private void set(T value) {
            this.value = value;
            this.encoded = true;
        }

        public boolean wasEncoded() {
            return encoded;
        }

        public T require(String name) {
            if (!encoded) {
                throw new IllegalStateException("Endec for " + name + " serialized nothing");
            }
            return value;
        }
    }
}
