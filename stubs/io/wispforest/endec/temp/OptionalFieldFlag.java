// Stand-in for the endec library (not served by any registry here), written from this project's callers:
// the attribute under which struct fields may be left out.
package io.wispforest.endec.temp;

import io.wispforest.endec.SerializationAttribute;

public final class OptionalFieldFlag {
    public static final SerializationAttribute.Marker INSTANCE = SerializationAttribute.marker("optional_fields");

    private OptionalFieldFlag() {}
}
