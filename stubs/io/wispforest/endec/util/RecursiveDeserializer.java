// Stand-in for the endec library (not served by any registry here), written from this project's callers:
// a Deserializer over a tree; each nested value is read inside a frame that makes it current.
package io.wispforest.endec.util;

import io.wispforest.endec.Deserializer;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Supplier;

public abstract class RecursiveDeserializer<T> implements Deserializer<T> {
    private final Deque<Supplier<T>> frames = new ArrayDeque<>();

    protected RecursiveDeserializer(T serialized) {
        frames.push(() -> serialized);
    }

    /** The value of the innermost frame. */
    protected T getValue() {
        return frames.peek().get();
    }

    protected <V> V frame(Supplier<T> nextValue, Supplier<V> action, boolean isStructField) {
        frames.push(nextValue);
        try {
            return action.get();
        } finally {
            frames.pop();
        }
    }
}
