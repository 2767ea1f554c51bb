/*
 * Builds one codec for each GenericOps preset and provides the suffix helpers the JSON patch uses
 * to carry number widths through strings. unsuffix reads back what suffix writes for the six
 * number types, so byte 5 becomes 5b and then GenericByte 5 again.
 */
package brisavo.absops.convert;

import brisavo.absops.GenericByte;
import brisavo.absops.GenericDouble;
import brisavo.absops.GenericFloat;
import brisavo.absops.GenericInt;
import brisavo.absops.GenericLong;
import brisavo.absops.GenericShort;
import brisavo.absops.lib.GenericElement;
import brisavo.absops.lib.GenericNumber;

import com.mojang.serialization.Codec;
import com.mojang.serialization.Dynamic;

public class GenericUtils {
  public static final Codec<GenericElement<?, ?>> CODEC = codec(GenericOps.INSTANCE);
  public static final Codec<GenericElement<?, ?>> JSON = codec(GenericOps.JSON);
  public static final Codec<GenericElement<?, ?>> NBT = codec(GenericOps.NBT);

  private static Codec<GenericElement<?, ?>> codec(GenericOps ops) {
    // PASSTHROUGH decodes to a Dynamic that convert rewrites into this ops' elements; encoding
    // wraps the element in a Dynamic tied to the same ops, so the preset's flags apply in both
    // directions.
    return Codec.PASSTHROUGH.xmap(d -> d.convert(ops).getValue(), g -> new Dynamic<GenericElement<?, ?>>(ops, g));
  }

  public static String suffix(GenericNumber<?, ?> in) {
    if (in instanceof GenericByte byteVal) {
      return String.valueOf(byteVal.get()) + "b";
    } else if (in instanceof GenericShort shortVal) {
      return String.valueOf(shortVal.get()) + "s";
    } else if (in instanceof GenericInt intVal) {
      return intVal.get().toString();
    } else if (in instanceof GenericLong longVal) {
      return String.valueOf(longVal.get()) + "l";
    } else if (in instanceof GenericFloat floatVal) {
      return String.valueOf(floatVal.get()) + "f";
    } else if (in instanceof GenericDouble doubleVal) {
      return String.valueOf(doubleVal.get()) + "d";
    } else {
      return null;
    }
  }

  public static GenericNumber<?, ?> unsuffix(String in) {
    if (in.length() > 0) {
      // The last character, matched case-insensitively, picks the type and is cut off before
      // parsing, so 1.5F gives GenericFloat 1.5.
      var c = Character.toLowerCase(in.charAt(in.length() - 1));
      var rest = in.substring(0, in.length() - 1);
      try {
        return switch (c) {
          case 's' -> new GenericShort(Short.parseShort(rest));
          case 'b' -> new GenericByte(Byte.parseByte(rest));
          case 'l' -> new GenericLong(Long.parseLong(rest));
          case 'f' -> new GenericFloat(Float.parseFloat(rest));
          case 'd' -> new GenericDouble(Double.parseDouble(rest));
          // With no known suffix the whole string must be an int: 12 gives GenericInt 12, while
          // hello, or any malformed number in the cases above, yields null through the catch.
          default -> new GenericInt(Integer.parseInt(in));
        };
      } catch (NumberFormatException e) {
        return null;
      }
    }

    return null;
  }
}
