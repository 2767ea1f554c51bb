// Stand-in for the endec library (not served by any registry here), written from this project's callers:
// a flag that a SerializationContext can carry.
package io.wispforest.endec;

public class SerializationAttribute {
    private final String name;

    protected SerializationAttribute(String name) {
        this.name = name;
    }

    public static Marker marker(String name) {
        return new Marker(name);
    }

    @Override
    public String toString() {
        return name;
    }

    public static final class Marker extends SerializationAttribute {
        private Marker(String name) {
            super(name);
        }
    }
}
