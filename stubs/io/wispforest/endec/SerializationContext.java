// Stand-in for the endec library (not served by any registry here), written from this project's callers:
// the attributes an encode or decode runs with.
package io.wispforest.endec;

import java.util.Set;

public final class SerializationContext {
    private final Set<SerializationAttribute> attributes;

    private SerializationContext(Set<SerializationAttribute> attributes) {
        this.attributes = attributes;
    }

    public static SerializationContext attributes(SerializationAttribute... attributes) {
        return new SerializationContext(Set.of(attributes));
    }

    public boolean hasAttribute(SerializationAttribute attribute) {
        return attributes.contains(attribute);
    }
}
