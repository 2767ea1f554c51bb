/*
 * Tests GenericEndec.ENDEC together with GenericSerializer and GenericDeserializer, using small
 * endecs built with Endec.of for ints, shorts, bytes, optionals, lists and maps. A
 * GenericSerializer is written into and its result() read afterwards, while a GenericDeserializer
 * wraps an element and hands out typed values. TapeSerializer and TapeDeserializer form a minimal
 * format that stores untyped values in write order, so a round trip through them shows ENDEC also
 * works with a format that cannot describe its own values. The context's attributes decide whether
 * the JSON and NBT rewriting and the optional-field handling apply.
 */
package brisavo.absops.convert.endec;

import static org.junit.jupiter.api.Assertions.*;

import brisavo.absops.GenericBoolean;
import brisavo.absops.GenericByte;
import brisavo.absops.GenericCompound;
import brisavo.absops.GenericInt;
import brisavo.absops.GenericList;
import brisavo.absops.GenericShort;
import brisavo.absops.GenericString;

import com.google.gson.JsonParser;

import io.wispforest.endec.Deserializer;
import io.wispforest.endec.Endec;
import io.wispforest.endec.SerializationContext;
import io.wispforest.endec.Serializer;
import io.wispforest.endec.temp.OptionalFieldFlag;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class GenericEndecTest {
  /**
   * A context with no attributes: nothing is rewritten, and fields that are missing or wrote
   * nothing fail instead of being skipped.
   */
  private static final SerializationContext PLAIN = SerializationContext.attributes();
  private static final Endec<Integer> INT = Endec.of((c, s, v) -> s.writeInt(c, v), (c, d) -> d.readInt(c));
  private static final Endec<Short> SHORT = Endec.of((c, s, v) -> s.writeShort(c, v), (c, d) -> d.readShort(c));
  private static final Endec<byte[]> BYTES = Endec.of((c, s, v) -> s.writeBytes(c, v), (c, d) -> d.readBytes(c));
  private static final Endec<Optional<Integer>> OPTIONAL = Endec.of((c, s, v) -> s.writeOptional(c, INT, v), (c, d) -> d.readOptional(c, INT));
  /**
   * Writes nothing and reads null, so it triggers the failure for a sequence element that left no
   * value.
   */
  private static final Endec<Integer> NOTHING = Endec.of((c, s, v) -> {}, (c, d) -> null);
  private static final Endec<List<Integer>> LIST = Endec.of((c, s, v) -> {
    // try-with-resources closes the sequence once every element is written; the size passed in
    // comes from the list itself.
    try (var seq = s.sequence(c, INT, v.size())) {
      v.forEach(seq::element);
    }
  }, (c, d) -> {
    var out = new ArrayList<Integer>();
    d.sequence(c, INT).forEachRemaining(out::add);
    return out;
  });
  private static final Endec<Map<String, Integer>> MAP = Endec.of((c, s, v) -> {
    try (var map = s.map(c, INT, v.size())) {
      v.forEach(map::entry);
    }
  }, (c, d) -> {
    var out = new java.util.HashMap<String, Integer>();
    d.map(c, INT).forEachRemaining(e -> out.put(e.getKey(), e.getValue()));
    return out;
  });

  /**
   * A nested compound, a long list, a byte list, a boolean and a string, so one sample covers each
   * kind ENDEC has to carry.
   */
  private static GenericCompound sample() {
    var inner = new GenericCompound();
    inner.put("list", GenericList.from(new long[] { 1, 2 }));
    var compound = new GenericCompound();
    compound.put("inner", inner);
    compound.put("bytes", GenericList.from(new byte[] { 3 }));
    compound.put("flag", new GenericBoolean(true));
    compound.put("name", new GenericString("x"));
    return compound;
  }

  @Test
  void encodeWritesSelfDescribedDirectlyAndOthersThroughEdm() {
    var direct = new GenericSerializer();
    // With a GenericSerializer as target, the copy must have the same NBT as the source.
    GenericEndec.ENDEC.encode(PLAIN, direct, sample());
    assertEquals(sample().nbt(), direct.result().nbt());

    var tape = new TapeSerializer();
    // The tape holds no types, yet decoding it again through ENDEC must rebuild the same NBT,
    // including the boolean and the byte list.
    GenericEndec.ENDEC.encode(PLAIN, tape, sample());
    assertEquals(sample().nbt(), GenericEndec.ENDEC.decode(PLAIN, new TapeDeserializer(tape.result())).nbt());
  }

  @Test
  void decodeReplaysSuffixedStringsAsNumbersUnderTheSerializersPatches() {
    var compound = new GenericCompound();
    compound.put("s", new GenericString("7s"));
    compound.put("b", new GenericByte((byte) 1));
    // With no attributes, the GenericDeserializer still replays "7s" as a short. Byte 1 turns into
    // a boolean only when the context holds PATCH_NBT.
    var decoded = (GenericCompound) GenericEndec.ENDEC.decode(PLAIN, new GenericDeserializer(compound));
    assertInstanceOf(GenericShort.class, decoded.get("s"));
    assertInstanceOf(GenericByte.class, decoded.get("b"));
    var patched = GenericEndec.ENDEC.decode(SerializationContext.attributes(GenericAttributes.PATCH_NBT), new GenericDeserializer(compound));
    assertInstanceOf(GenericBoolean.class, ((GenericCompound) patched).get("b"));
  }

  @Test
  void serializerBuildsTreesAndLeavesOutOptionalFieldsThatWroteNothing() {
    // With OptionalFieldFlag, a field whose optional is empty writes nothing and is left out, as
    // the missing "absent" key in the JSON below shows.
    var ctx = SerializationContext.attributes(OptionalFieldFlag.INSTANCE, GenericAttributes.PATCH_JSON, GenericAttributes.PATCH_NBT);
    var serializer = new GenericSerializer();
    try (var struct = serializer.struct()) {
      struct.field("bytes", ctx, BYTES, new byte[] { 2 })
        .field("list", ctx, LIST, List.of(1))
        .field("map", ctx, MAP, Map.of("k", 1))
        .field("absent", ctx, OPTIONAL, Optional.empty())
        .field("present", ctx, OPTIONAL, Optional.of(4));
    }
    assertEquals(JsonParser.parseString("{\"bytes\": [2], \"list\": [1], \"map\": {\"k\": 1}, \"present\": 4}"), serializer.result().json());
    // writeBytes stores a GenericList whose elements are GenericByte.
    assertInstanceOf(GenericByte.class, ((GenericList<?, ?>) ((GenericCompound) serializer.result()).get("bytes")).get(0));

    // result() holds only the last value written; each write replaces the one before.
    var patched = new GenericSerializer();
    // Under ctx, byte 1 turns into a boolean but byte 2 stays a byte, and "5b" becomes a byte;
    // with PLAIN the same string stays a GenericString.
    patched.writeByte(ctx, (byte) 1);
    assertInstanceOf(GenericBoolean.class, patched.result());
    patched.writeByte(ctx, (byte) 2);
    assertInstanceOf(GenericByte.class, patched.result());
    patched.writeString(ctx, "5b");
    assertInstanceOf(GenericByte.class, patched.result());
    patched.writeString(PLAIN, "5b");
    assertInstanceOf(GenericString.class, patched.result());
  }

  @Test
  void serializerFailsWhenARequiredValueWroteNothing() {
    // Without OptionalFieldFlag, an empty optional in a struct field and a sequence element whose
    // endec writes nothing both throw IllegalStateException, as neither leaves a value to store.
    var struct = new GenericSerializer().struct();
    assertThrows(IllegalStateException.class, () -> struct.field("absent", PLAIN, OPTIONAL, Optional.empty()));
    var seq = new GenericSerializer().sequence(PLAIN, NOTHING, 1);
    assertThrows(IllegalStateException.class, () -> seq.element(1));
  }

  @Test
  void deserializerReadsTypedValuesAndStructs() {
    var compound = new GenericCompound();
    compound.put("n", new GenericString("7s"));
    compound.put("bytes", GenericList.from(new byte[] { 1, 2 }));
    compound.put("list", GenericList.from(new int[] { 1, 2 }));
    compound.put("map", new GenericCompound(Map.of("k", new GenericInt(3))));
    compound.put("opt", new GenericInt(4));
    // PATCH_JSON lets the string "7s" be read as a short, and OptionalFieldFlag lets a missing
    // field fall back to its default.
    var ctx = SerializationContext.attributes(GenericAttributes.PATCH_JSON, OptionalFieldFlag.INSTANCE);
    var struct = new GenericDeserializer(compound).struct();
    assertEquals((short) 7, struct.field("n", ctx, SHORT));
    assertArrayEquals(new byte[] { 1, 2 }, struct.field("bytes", ctx, BYTES));
    assertEquals(List.of(1, 2), struct.field("list", ctx, LIST));
    assertEquals(Map.of("k", 3), struct.field("map", ctx, MAP));
    assertEquals(Optional.of(4), struct.field("opt", ctx, OPTIONAL));
    assertEquals(9, struct.field("gone", ctx, INT, 9));
    // A deserializer over null reads as an empty optional.
    assertEquals(Optional.empty(), new GenericDeserializer(null).readOptional(ctx, INT));

    // A missing field with no default throws even under OptionalFieldFlag, and under PLAIN even a
    // given default is not used.
    assertThrows(IllegalStateException.class, () -> struct.field("gone", ctx, INT));
    assertThrows(IllegalStateException.class, () -> struct.field("gone", PLAIN, INT, 9));
    // Under PLAIN the string "7s" is not converted, so reading it as a short fails with
    // ClassCastException.
    assertThrows(ClassCastException.class, () -> struct.field("n", PLAIN, SHORT));
  }

  /** A format that records no types: values in write order, with sizes and keys before contents. */
  private static final class TapeSerializer implements Serializer<Deque<Object>> {
    /**
     * One queue holds everything: nested sequences and maps encode their contents back into this
     * same serializer, so all nesting is flattened into a single stream.
     */
    private final Deque<Object> tape = new ArrayDeque<>();

    /**
     * Each value goes into the queue boxed in its own type, such as a byte as a Byte.
     * TapeDeserializer relies on this, because its casts accept only that same boxed type.
     */
    @Override public void writeByte(SerializationContext ctx, byte value) { tape.add(value); }
    @Override public void writeShort(SerializationContext ctx, short value) { tape.add(value); }
    @Override public void writeInt(SerializationContext ctx, int value) { tape.add(value); }
    @Override public void writeVarInt(SerializationContext ctx, int value) { tape.add(value); }
    @Override public void writeLong(SerializationContext ctx, long value) { tape.add(value); }
    @Override public void writeVarLong(SerializationContext ctx, long value) { tape.add(value); }
    @Override public void writeFloat(SerializationContext ctx, float value) { tape.add(value); }
    @Override public void writeDouble(SerializationContext ctx, double value) { tape.add(value); }
    @Override public void writeBoolean(SerializationContext ctx, boolean value) { tape.add(value); }
    @Override public void writeString(SerializationContext ctx, String value) { tape.add(value); }
    @Override public void writeBytes(SerializationContext ctx, byte[] value) { tape.add(value); }
    /**
     * Optionals and structs throw UnsupportedOperationException, so any value written to the tape
     * must not need them.
     */
    @Override public <V> void writeOptional(SerializationContext ctx, Endec<V> endec, Optional<V> optional) { throw new UnsupportedOperationException(); }
    @Override public Struct struct() { throw new UnsupportedOperationException(); }
    @Override public Deque<Object> result() { return tape; }

    @Override public <E> Sequence<E> sequence(SerializationContext ctx, Endec<E> endec, int size) {
      // The size goes first so the reader knows how many elements follow; end() has nothing to
      // finish.
      tape.add(size);
      return new Sequence<>() {
        @Override public void element(E element) { endec.encode(ctx, TapeSerializer.this, element); }
        @Override public void end() {}
      };
    }

    @Override public <V> Map<V> map(SerializationContext ctx, Endec<V> endec, int size) {
      tape.add(size);
      return new Map<>() {
        @Override public void entry(String key, V value) {
          // The key is written before its encoded value, matching the order in which
          // TapeDeserializer.map reads them.
          tape.add(key);
          endec.encode(ctx, TapeSerializer.this, value);
        }
        @Override public void end() {}
      };
    }
  }

  /**
   * Consumes the same deque that TapeSerializer filled, from the front. Reading a different type
   * than was written throws ClassCastException, and reading past the end throws
   * NoSuchElementException.
   */
  private record TapeDeserializer(Deque<Object> tape) implements Deserializer<Deque<Object>> {
    @Override public byte readByte(SerializationContext ctx) { return (byte) tape.remove(); }
    @Override public short readShort(SerializationContext ctx) { return (short) tape.remove(); }
    @Override public int readInt(SerializationContext ctx) { return (int) tape.remove(); }
    @Override public int readVarInt(SerializationContext ctx) { return (int) tape.remove(); }
    @Override public long readLong(SerializationContext ctx) { return (long) tape.remove(); }
    @Override public long readVarLong(SerializationContext ctx) { return (long) tape.remove(); }
    @Override public float readFloat(SerializationContext ctx) { return (float) tape.remove(); }
    @Override public double readDouble(SerializationContext ctx) { return (double) tape.remove(); }
    @Override public boolean readBoolean(SerializationContext ctx) { return (boolean) tape.remove(); }
    @Override public String readString(SerializationContext ctx) { return (String) tape.remove(); }
    @Override public byte[] readBytes(SerializationContext ctx) { return (byte[]) tape.remove(); }
    @Override public <V> Optional<V> readOptional(SerializationContext ctx, Endec<V> endec) { throw new UnsupportedOperationException(); }
    @Override public Struct struct() { throw new UnsupportedOperationException(); }

    @Override public <E> Sequence<E> sequence(SerializationContext ctx, Endec<E> endec) {
      // The size was stored as an Integer, so readInt can take it. left counts down so that
      // hasNext stops after exactly that many elements. Elements are decoded only when next() is
      // called, so the caller must drain the sequence before reading anything else from the tape.
      var size = readInt(ctx);
      return new Sequence<>() {
        private int left = size;
        @Override public int estimatedSize() { return size; }
        @Override public boolean hasNext() { return left > 0; }
        @Override public E next() {
          left--;
          return endec.decode(ctx, TapeDeserializer.this);
        }
      };
    }

    @Override public <V> Map<V> map(SerializationContext ctx, Endec<V> endec) {
      // Counts entries the same way as sequence; each entry reads its key before its value, and
      // Map.entry throws NullPointerException if either is null.
      var size = readInt(ctx);
      return new Map<>() {
        private int left = size;
        @Override public int estimatedSize() { return size; }
        @Override public boolean hasNext() { return left > 0; }
        @Override public java.util.Map.Entry<String, V> next() {
          left--;
          return java.util.Map.entry(readString(ctx), endec.decode(ctx, TapeDeserializer.this));
        }
      };
    }
  }
}
