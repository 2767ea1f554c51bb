/*
 * Bridges GenericElement trees and Mojang's DynamicOps, so codecs can read and write these trees
 * and convertTo can translate them into any other ops. Readers such as get, getStream and
 * getMapValues return a DataResult error when the input has the wrong type, while builders wrap
 * plain values in the matching Generic class. The patchjson flag makes convertTo write numbers as
 * suffixed strings and createString parse such strings back, so number widths survive a format
 * with a single number type. patchnbt makes createNumeric turn a byte of 0 or 1 into a boolean.
 * Null stands for the empty value, and map keys must be strings.
 */
package brisavo.absops.convert;

import brisavo.absops.GenericBoolean;
import brisavo.absops.GenericByte;
import brisavo.absops.GenericCompound;
import brisavo.absops.GenericDouble;
import brisavo.absops.GenericFloat;
import brisavo.absops.GenericInt;
import brisavo.absops.GenericList;
import brisavo.absops.GenericLong;
import brisavo.absops.GenericShort;
import brisavo.absops.GenericString;
import brisavo.absops.lib.GenericElement;
import brisavo.absops.lib.GenericNumber;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.nio.ByteBuffer;
import java.util.stream.IntStream;
import java.util.stream.LongStream;
import java.util.stream.Stream;

import net.minecraft.class_2481;

/** The Generic Dynamic Ops implementation */
public class GenericOps implements DynamicOps<GenericElement<?, ?>> {
  /** The regular, no-frills dynamic ops */
  public static GenericOps INSTANCE = new GenericOps(false, false);
  /** JSON-patched dynamic ops, which suffixes numbers and automatically unsuffixes strings */
  public static GenericOps JSON = new GenericOps(true, false);
  /** NBT-patched dynamic ops, which converts bytes of 0 or 1 to booleans */
  public static GenericOps NBT = new GenericOps(false, true);

  private boolean patchjson = false;
  private boolean patchnbt = false;

  /**
   * @param patchjson toggle JSON patch
   * @param patchnbt toggle NBT patch
   */
  public GenericOps(boolean patchjson, boolean patchnbt) {
    this.patchjson = patchjson;
    this.patchnbt = patchnbt;
  }

  @Override
  public <U> U convertTo(DynamicOps<U> ops, GenericElement<?, ?> gen) {
    // Null is this ops' empty value (see empty()), so it maps to the target ops' own empty value
    // instead of reaching the type dispatch and its final exception.
    if (gen == null)
      return ops.empty();

    // Runs before the type dispatch, so in JSON mode a number becomes a string such as 5b or 1.5f,
    // while an int gets no suffix and is written as 12. suffix returns null only for a
    // GenericNumber outside the six known types, and such a number falls through to the plain
    // dispatch.
    if (gen instanceof GenericNumber<?, ?> num && patchjson) {
      var attempt = GenericUtils.suffix(num);
      if (attempt != null) {
        return ops.createString(attempt);
      }
    }

    if (gen instanceof GenericByte num) {
      return ops.createByte(num.get());
    } else if (gen instanceof GenericShort num) {
      return ops.createShort(num.get());
    } else if (gen instanceof GenericInt num) {
      return ops.createInt(num.get());
    } else if (gen instanceof GenericLong num) {
      return ops.createLong(num.get());
    } else if (gen instanceof GenericFloat num) {
      return ops.createFloat(num.get());
    } else if (gen instanceof GenericDouble num) {
      return ops.createDouble(num.get());
    } else if (gen instanceof GenericBoolean bool) {
      return ops.createBoolean(bool.get());
    } else if (gen instanceof GenericString s) {
      return ops.createString(s.get());
    } else if (gen instanceof GenericCompound map) {
      return convertMap(ops, map);
    } else if (gen instanceof GenericList<?, ?> list) {
      // The list's kind picks the target form: byte lists go through a ByteBuffer sized to the
      // element count, int and long lists become primitive streams, and every other kind is handed
      // to DynamicOps.convertList element by element.
      var kind = list.kind();
      try {
        if (kind == GenericList.Kind.BYTE) {
          var buf = ByteBuffer.allocate(list.size());
          for (var e : list) {
            buf.put(((GenericByte)e).get());
          }
          return ops.createByteList(buf);
        } else if (kind == GenericList.Kind.INT) {
          return ops.createIntList(list.stream()
            .map(x -> (GenericInt)x)
            .map(GenericInt::get)
            .mapToInt(Integer::intValue));
        } else if (kind == GenericList.Kind.LONG) {
          return ops.createLongList(list.stream()
            .map(x -> (GenericLong)x)
            .map(GenericLong::get)
            .mapToLong(Long::longValue));
        } else {
          return convertList(ops, list);
        }
      } catch (ClassCastException e) {
        throw new IllegalStateException("GenericLists must be homogenous!", e);
      }
    }
    throw new IllegalStateException("unrecognized GenericElement!");
  }

  @Override
  public GenericElement<?, ?> createList(Stream<GenericElement<?, ?>> in) {
    // Null elements are dropped because null is the empty value, so an empty entry in the stream
    // adds nothing to the list.
    return new GenericList<>(in
      .filter(x -> x != null)
      .toList());
  }

  @Override
  public GenericElement<?, ?> createByteList(ByteBuffer in) {
    GenericList<GenericByte, class_2481> list = new GenericList<>();
    for (byte b : in.array()) {
      list.add(new GenericByte(b));
    }
    return list;
  }

  @Override
  public GenericElement<?, ?> createIntList(IntStream in) {
    return new GenericList<>(in
      .mapToObj(GenericInt::new)
      .toList());
  }

  @Override
  public GenericElement<?, ?> createLongList(LongStream in) {
    return new GenericList<>(in
      .mapToObj(GenericLong::new)
      .toList());
  }

  @Override
  public GenericElement<?, ?> createMap(Stream<Pair<GenericElement<?, ?>, GenericElement<?, ?>>> in) {
    var gen = new GenericCompound();
    // A non-string key throws here, where mergeToMap and getGeneric return a DataResult error
    // instead.
    in.forEach(p -> {
      var key = p.getFirst();
      if (key instanceof GenericString str) {
        gen.put(str.get(), p.getSecond());
      } else {
        throw new IllegalArgumentException("only string keys are supported");
      }
    });
    return gen;
  }

  @Override
  public GenericElement<?, ?> createBoolean(boolean b) {
    return new GenericBoolean(b);
  }

  @Override
  public GenericElement<?, ?> createNumeric(Number in) {
    // NBT stores booleans as bytes, so with patchnbt a Byte of 0 or 1 becomes false or true; any
    // other byte, for example 2, still becomes a GenericByte.
    if (patchnbt) {
      if (in instanceof Byte b && (b == 0 || b == 1)) {
        return new GenericBoolean(b != 0);
      }
    }

    if (in instanceof Byte b) {
      return new GenericByte(b);
    } else if (in instanceof Short s) {
      return new GenericShort(s);
    } else if (in instanceof Integer i) {
      return new GenericInt(i);
    } else if (in instanceof Long l) {
      return new GenericLong(l);
    } else if (in instanceof Float f) {
      return new GenericFloat(f);
    } else {
      // Any other Number, for example a BigDecimal, is narrowed to a double through doubleValue.
      return new GenericDouble(in.doubleValue());
    }
  }

  @Override
  public GenericElement<?, ?> createString(String in) {
    // In JSON mode a string like 7s or 3 comes back as GenericShort 7 or GenericInt 3, while a
    // string that does not parse, such as hello, stays a GenericString.
    if (patchjson) {
      var attempt = GenericUtils.unsuffix(in);
      if (attempt != null) {
        return attempt;
      }
    }

    return new GenericString(in);
  }

  @Override
  public GenericElement<?, ?> empty() {
    return null;
  }

  @Override
  public DataResult<Stream<Pair<GenericElement<?, ?>, GenericElement<?, ?>>>> getMapValues(GenericElement<?, ?> in) {
    if (in instanceof GenericCompound map) {
      return DataResult.success(map.entrySet().stream()
        .map(e -> Pair.of(new GenericString(e.getKey()), e.getValue())));
    } else {
      return DataResult.error(() -> "not a map");
    }
  }

  @Override
  public DataResult<GenericElement<?, ?>> get(GenericElement<?, ?> in, String key) {
    if (in instanceof GenericCompound map) {
      return DataResult.success(map.get(key));
    } else {
      return DataResult.error(() -> "not a map");
    }
  }

  @Override
  public DataResult<GenericElement<?, ?>> getGeneric(GenericElement<?, ?> in, GenericElement<?, ?> key) {
    if (in instanceof GenericCompound map) {
      if (key instanceof GenericString str) {
        return DataResult.success(map.get(str.get()));
      } else {
        return DataResult.error(() -> "only string keys are supported");
      }
    } else {
      return DataResult.error(() -> "not a map");
    }
  }

  @Override
  public DataResult<Stream<GenericElement<?, ?>>> getStream(GenericElement<?, ?> in) {
    if (in instanceof GenericList<?, ?> l) {
      // The identity map only widens the stream's element type from the list's wildcard to
      // GenericElement<?, ?>.
      return DataResult.success(l.stream().map(x -> x));
    } else {
      return DataResult.error(() -> "not a list");
    }
  }

  @Override
  public DataResult<Boolean> getBooleanValue(GenericElement<?, ?> in) {
    if (in instanceof GenericBoolean b) {
      return DataResult.success(b.get());
    } else {
      return DataResult.error(() -> "not a boolean");
    }
  }

  @Override
  public DataResult<Number> getNumberValue(GenericElement<?, ?> in) {
    if (in instanceof GenericNumber<?, ?> num) {
      return DataResult.success(num.get());
    } else {
      return DataResult.error(() -> "not a number");
    }
  }

  @Override
  public DataResult<String> getStringValue(GenericElement<?, ?> in) {
    if (in instanceof GenericString str) {
      return DataResult.success(str.get());
    } else {
      return DataResult.error(() -> "not a string");
    }
  }

  @Override
  public DataResult<GenericElement<?, ?>> mergeToList(GenericElement<?, ?> list, GenericElement<?, ?> val) {
    GenericList l;
    // Anything that isn't a list, including the null empty value, starts a fresh list, and the add
    // goes to the newly constructed list rather than to the argument.
    if (list instanceof GenericList ins) {
      l = new GenericList<>(ins);
    } else {
      l = new GenericList<>();
    }
    l.add(val);
    return DataResult.success(l);
  }

  @Override
  public DataResult<GenericElement<?, ?>> mergeToMap(
      GenericElement<?, ?> map,
      GenericElement<?, ?> key,
      GenericElement<?, ?> val
  ) {
    GenericCompound m;
    // As in mergeToList, a non-compound starts an empty compound and put goes to the new object;
    // the key check happens afterwards, so a non-string key yields an error result.
    if (map instanceof GenericCompound ins) {
      m = new GenericCompound(ins);
    } else {
      m = new GenericCompound();
    }
    if (key instanceof GenericString str) {
      m.put(str.get(), val);
      return DataResult.success(m);
    } else {
      return DataResult.error(() -> "only string keys are supported");
    }
  }

  @Override
  public GenericElement<?, ?> remove(GenericElement<?, ?> in, String key) {
    if (in instanceof GenericCompound map) {
      // The removal runs on a new compound built from map instead of on the argument, and
      // non-compound inputs come back as they are.
      var copy = new GenericCompound(map);
      copy.remove(key);
      return copy;
    } else {
      return in;
    }
  }
}
