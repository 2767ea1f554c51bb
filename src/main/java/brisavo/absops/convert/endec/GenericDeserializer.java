/*
 * Walks a GenericElement tree as an endec Deserializer. Each read takes the current element from
 * getValue and casts it to the exact Generic type that the call expects. The Sequence, Map and
 * Struct readers use frame to make one child current while its endec decodes. readAny replays a
 * whole tree into any Serializer, and GenericEndec writes elements into other formats this way.
 * Number reads accept suffixed strings only when the context carries PATCH_JSON, while readAny
 * always tries to parse strings as suffixed numbers.
 */
package brisavo.absops.convert.endec;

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
import brisavo.absops.convert.GenericUtils;
import brisavo.absops.lib.GenericElement;

import io.wispforest.endec.Deserializer;
import io.wispforest.endec.Endec;
import io.wispforest.endec.SelfDescribedDeserializer;
import io.wispforest.endec.SerializationContext;
import io.wispforest.endec.Serializer;
import io.wispforest.endec.temp.OptionalFieldFlag;
import io.wispforest.endec.util.RecursiveDeserializer;

import java.util.Iterator;
import java.util.Optional;

public class GenericDeserializer extends RecursiveDeserializer<GenericElement<?, ?>> implements SelfDescribedDeserializer<GenericElement<?, ?>> {
  public GenericDeserializer(GenericElement<?, ?> in) {
    super(in);
  }

  @Override
  public byte readByte(SerializationContext ctx) {
    // The cast requires an exact type match, so reading a GenericInt through readByte throws
    // ClassCastException instead of narrowing the value.
    return ((GenericByte)reqnum(ctx)).get();
  }

  @Override
  public short readShort(SerializationContext ctx) {
    return ((GenericShort)reqnum(ctx)).get();
  }

  @Override
  public int readInt(SerializationContext ctx) {
    return ((GenericInt)reqnum(ctx)).get();
  }

  @Override
  public long readLong(SerializationContext ctx) {
    return ((GenericLong)reqnum(ctx)).get();
  }

  @Override
  public float readFloat(SerializationContext ctx) {
    return ((GenericFloat)reqnum(ctx)).get();
  }

  @Override
  public double readDouble(SerializationContext ctx) {
    return ((GenericDouble)reqnum(ctx)).get();
  }

  @Override
  public int readVarInt(SerializationContext ctx) {
    // The tree has no variable-length number form, so var ints and var longs are read as plain
    // ints and longs.
    return readInt(ctx);
  }

  @Override
  public long readVarLong(SerializationContext ctx) {
    return readLong(ctx);
  }

  private GenericElement<?, ?> reqnum(SerializationContext ctx) {
    var elem = getValue();

    // With PATCH_JSON, a string such as 5b becomes GenericByte 5 before the caller's cast; a
    // string that does not parse gives null.
    if (ctx.hasAttribute(GenericAttributes.PATCH_JSON) && elem instanceof GenericString str) {
      elem = GenericUtils.unsuffix(str.get());
    }

    return elem;
  }
  
  @Override
  public boolean readBoolean(SerializationContext ctx) {
    return ((GenericBoolean)getValue()).get();
  }

  @Override
  public String readString(SerializationContext ctx) {
    return ((GenericString)getValue()).get();
  }

  @Override
  public byte[] readBytes(SerializationContext ctx) {
    return bytes((GenericList<?, ?>)getValue());    
  }

  @Override
  public <T> Optional<T> readOptional(SerializationContext ctx, Endec<T> endec) {
    // A null current element, the empty value, gives an empty Optional; otherwise the endec
    // decodes from this same deserializer while the same element is still current.
    return Optional.ofNullable(getValue()).map(x -> endec.decode(ctx, this));
  }

  @Override
  public <T> void readAny(SerializationContext ctx, Serializer<T> visitor) {
    visit(ctx, visitor, getValue());
  }

  /**
   * Replays the given element into the visitor; strings that parse as suffixed
   * numbers are written as numbers.
   */
  private <T> void visit(SerializationContext ctx, Serializer<T> visitor, GenericElement<?, ?> elem) {
    // Unlike reqnum, this parse ignores PATCH_JSON, so the string 12 is replayed as an int; only
    // strings that fail to parse are written as strings.
    if (elem instanceof GenericString str) {
      var num = GenericUtils.unsuffix(str.get());
      if (num == null) {
        visitor.writeString(ctx, str.get());
      } else {
        elem = num;
      }
    }
    if (elem instanceof GenericBoolean boolElem) {
      visitor.writeBoolean(ctx, boolElem.get());
    }
    if (elem instanceof GenericByte byteElem) {
      visitor.writeByte(ctx, byteElem.get());
    }
    if (elem instanceof GenericShort shortElem) {
      visitor.writeShort(ctx, shortElem.get());
    }
    if (elem instanceof GenericInt intElem) {
      visitor.writeInt(ctx, intElem.get());
    }
    if (elem instanceof GenericLong longElem) {
      visitor.writeLong(ctx, longElem.get());
    }
    if (elem instanceof GenericFloat floatElem) {
      visitor.writeFloat(ctx, floatElem.get());
    }
    if (elem instanceof GenericDouble doubleElem) {
      visitor.writeDouble(ctx, doubleElem.get());
    }
    if (elem instanceof GenericList<?, ?> list) {
      // Byte-kind lists are written as one byte array; other lists and compounds open a sequence
      // or map whose element endec calls visit again, so nested elements are replayed depth-first.
      if (list.kind() == GenericList.Kind.BYTE) {
        visitor.writeBytes(ctx, bytes(list));
      } else {
        // only the encoder is used here, so the decoder just returns null
        try (Serializer.Sequence<GenericElement<?, ?>> seq = visitor.sequence(ctx, Endec.of((sctx, sVisitor, sElem) -> visit(sctx, sVisitor, sElem), (c, d) -> null), list.size())) {
          list.forEach(seq::element);
        }
      }
    }
    if (elem instanceof GenericCompound tag) {
      // only the encoder is used here, so the decoder just returns null
      try (Serializer.Map<GenericElement<?, ?>> map = visitor.map(ctx, Endec.of((mctx, mVisitor, mElem) -> visit(mctx, mVisitor, mElem), (c, d) -> null), tag.size())) {
        tag.forEach(map::entry);
      }
    }
  }

  private byte[] bytes(GenericList<?, ?> list) {
    var out = new byte[list.size()];
    for (var i = 0; i < list.size(); i++) {
      // Each element must be a GenericByte, and any other type throws ClassCastException.
      out[i] = ((GenericByte)list.get(i)).get();
    }
    return out;
  }

  @Override
  public <T> Deserializer.Sequence<T> sequence(SerializationContext ctx, Endec<T> endec) {
    var list = (GenericList<?, ?>)getValue();
    return new Sequence<>(this, ctx, endec, list.iterator(), list.size());
  }

  public record Sequence<T>(GenericDeserializer parent, SerializationContext ctx, Endec<T> endec, Iterator<? extends GenericElement<?, ?>> elements, int estimatedSize) implements Deserializer.Sequence<T> {
    @Override
    public boolean hasNext() {
      return elements().hasNext();
    }

    @Override
    public T next() {
      var next = this.elements().next();
      // frame makes next the value getValue returns while the endec decodes, so the element endec
      // reads this child rather than the whole list.
      return parent.frame(() -> next, () -> this.endec().decode(this.ctx(), this.parent()), false);
    }
  }

  @Override
  public <T> Deserializer.Map<T> map(SerializationContext ctx, Endec<T> endec) {
    var tag = (GenericCompound)getValue();
    return new Map<>(this, ctx, endec, tag.entrySet().iterator(), tag.size());
  }

  public record Map<T>(GenericDeserializer parent, SerializationContext ctx, Endec<T> endec, Iterator<java.util.Map.Entry<String, GenericElement<?, ?>>> entries, int estimatedSize) implements Deserializer.Map<T> {
    @Override
    public boolean hasNext() {
      return entries().hasNext();
    }

    @Override
    public java.util.Map.Entry<String, T> next() {
      var next = this.entries().next();
      // Works like Sequence.next, but the entry's key is passed through unchanged and only its
      // value is decoded.
      return parent.frame(next::getValue, () -> java.util.Map.entry(next.getKey(), endec().decode(ctx(), parent())), false);
    }
  }

  @Override
  public Deserializer.Struct struct() {
    return new Struct(this, (GenericCompound)getValue());
  }
  
  public record Struct(GenericDeserializer parent, GenericCompound fields) implements Deserializer.Struct {
    @Override
    public <T> T field(String name, SerializationContext ctx, Endec<T> endec) {
      // Delegates with a null default, so a missing field throws even when OptionalFieldFlag is
      // set, and so does a field that decodes to null.
      var ret = field(name, ctx, endec, null);
      if (ret == null) {
        throw new IllegalStateException("Field '" + name + "' was missing from serialized data, but no default value was provided");
      }
      return ret;
    }

    @Override
    public <T> T field(String name, SerializationContext ctx, Endec<T> endec, T def) {
      // A key that is present with a null value counts as missing, the same as an absent key.
      var next = fields.getOrDefault(name, null);
      if (next == null) {
        // A missing field falls back to def only when the context carries OptionalFieldFlag;
        // without it, the read throws.
        if (ctx.hasAttribute(OptionalFieldFlag.INSTANCE)) {
          return def;
        } else {
          throw new IllegalStateException("Field '" + name + "' was missing from serialized data, but no default value was provided");
        }
      }

      return parent.frame(() -> next, () -> endec.decode(ctx, parent()), false);
    }
  }
}
