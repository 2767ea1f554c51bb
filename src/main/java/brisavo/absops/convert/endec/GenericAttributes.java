package brisavo.absops.convert.endec;

import io.wispforest.endec.SerializationAttribute;

/** Serialization attributes used for generic endecs */
public class GenericAttributes {
  /** when present, numbers may be read from suffixed strings */
  public static final SerializationAttribute.Marker PATCH_JSON = SerializationAttribute.marker("patch_json");
  /** marker for NBT-patched handling of generic elements */
  public static final SerializationAttribute.Marker PATCH_NBT = SerializationAttribute.marker("patch_nbt");
}
