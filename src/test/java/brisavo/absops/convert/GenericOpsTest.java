/*
 * Tests GenericOps, the DynamicOps for the generic elements, and the codecs and suffix helpers in
 * GenericUtils. The early tests build lists and maps through the ops, read them back, and check
 * the error each reader returns for the wrong kind of element. Later tests check that merging and
 * removing build new elements, that the JSON and NBT variants of the ops rewrite numbers as
 * suffixed strings or bytes as booleans, and that suffixes round-trip. OPS is the unpatched shared
 * instance.
 */
package brisavo.absops.convert;

import static org.junit.jupiter.api.Assertions.*;

import brisavo.absops.GenericBoolean;
import brisavo.absops.GenericByte;
import brisavo.absops.GenericCompound;
import brisavo.absops.GenericInt;
import brisavo.absops.GenericList;
import brisavo.absops.GenericLong;
import brisavo.absops.GenericShort;
import brisavo.absops.GenericString;
import brisavo.absops.lib.GenericElement;

import com.mojang.datafixers.util.Pair;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Optional;
import java.util.stream.IntStream;
import java.util.stream.LongStream;
import java.util.stream.Stream;

import net.minecraft.class_2479;
import net.minecraft.class_2495;
import net.minecraft.class_2501;

import org.junit.jupiter.api.Test;

class GenericOpsTest {
  private static final GenericOps OPS = GenericOps.INSTANCE;

  @Test
  void opsCreateReadAndConvertElements() {
    // The empty() element in the middle is dropped, so the printed list has only two elements.
    var list = OPS.createList(Stream.of(OPS.createBoolean(true), OPS.empty(), OPS.createString("s")));
    assertEquals("[true, \"s\"]", list.toString());
    var map = OPS.createMap(Stream.of(Pair.of(OPS.createString("n"), OPS.createByte((byte) 5)), Pair.of(OPS.createString("l"), list)));
    assertEquals((byte) 5, OPS.getNumberValue(OPS.get(map, "n").result().orElseThrow()).result().orElseThrow());
    // getGeneric hands back the very element stored in the map, not a copy, which assertSame
    // checks.
    assertSame(list, OPS.getGeneric(map, OPS.createString("l")).result().orElseThrow());
    assertEquals(List.of(true, "s"), OPS.getStream(list).result().orElseThrow()
      .map(e -> e instanceof GenericBoolean ? OPS.getBooleanValue(e).result().orElseThrow() : OPS.getStringValue(e).result().orElseThrow())
      .toList());
    // Both entries come back with GenericString keys, so the filter keeps a count of 2.
    assertEquals(2, OPS.getMapValues(map).result().orElseThrow().filter(p -> p.getFirst() instanceof GenericString).count());

    // Each primitive list builder keeps its element kind, which is why the three NBT types differ;
    // createNumeric given a Long builds a GenericLong.
    var bytes = OPS.createByteList(ByteBuffer.wrap(new byte[] { 1, 2 }));
    assertInstanceOf(class_2479.class, bytes.nbt());
    assertInstanceOf(class_2495.class, OPS.createIntList(IntStream.of(1)).nbt());
    assertInstanceOf(class_2501.class, OPS.createLongList(LongStream.of(1)).nbt());
    assertInstanceOf(GenericLong.class, OPS.createNumeric(1L));
    // Converting into the same ops rebuilds the element with the same NBT form, and a null input
    // converts to null.
    assertEquals(bytes.nbt(), OPS.convertTo(OPS, bytes).nbt());
    assertEquals(map.nbt(), OPS.convertTo(OPS, map).nbt());
    assertNull(OPS.convertTo(OPS, null));
  }

  @Test
  void opsReportWrongKindsAndMixedLists() {
    var map = new GenericCompound();
    var number = new GenericInt(1);
    // The readers report the wrong kind as an error DataResult with a fixed message instead of
    // throwing, while createMap with a non-string key throws IllegalArgumentException.
    assertEquals(Optional.of("not a map"), OPS.getMapValues(number).error());
    assertEquals(Optional.of("not a map"), OPS.get(number, "k").error());
    assertEquals(Optional.of("only string keys are supported"), OPS.getGeneric(map, number).error());
    assertEquals(Optional.of("not a list"), OPS.getStream(map).error());
    assertEquals(Optional.of("not a boolean"), OPS.getBooleanValue(number).error());
    assertEquals(Optional.of("not a number"), OPS.getNumberValue(map).error());
    assertEquals(Optional.of("not a string"), OPS.getStringValue(number).error());
    assertThrows(IllegalArgumentException.class, () -> OPS.createMap(Stream.of(Pair.of(number, number))));

    // The list's type allows a byte and a string side by side, so the mixed list can be built; it
    // is convertTo that refuses it with IllegalStateException.
    var mixed = new GenericList<GenericElement<?, ?>, net.minecraft.class_2520>();
    mixed.add(new GenericByte((byte) 1));
    mixed.add(new GenericString("x"));
    var e = assertThrows(IllegalStateException.class, () -> OPS.convertTo(OPS, mixed));
    assertEquals("GenericLists must be homogenous!", e.getMessage());
  }

  @Test
  void opsMergeAndRemoveLeaveTheirInputUnchanged() {
    // mergeToList and mergeToMap return new elements and leave their input unchanged; merging into
    // empty() starts a fresh list, and a non-string map key yields an error result rather than an
    // exception.
    var list = GenericList.from(new int[] { 1 });
    assertEquals("[1, 2]", OPS.mergeToList(list, new GenericInt(2)).result().orElseThrow().toString());
    assertEquals("[3]", OPS.mergeToList(OPS.empty(), new GenericInt(3)).result().orElseThrow().toString());
    assertEquals("[1]", list.toString());

    var map = new GenericCompound();
    map.put("a", new GenericInt(1));
    assertEquals("{\"a\": 1, \"b\": 2}", OPS.mergeToMap(map, new GenericString("b"), new GenericInt(2)).result().orElseThrow().toString());
    assertTrue(OPS.mergeToMap(map, new GenericInt(0), new GenericInt(2)).error().isPresent());
    assertEquals("{}", OPS.remove(map, "a").toString());
    assertEquals("{\"a\": 1}", map.toString());
    // remove on an element that is not a map returns that same element.
    assertSame(list, OPS.remove(list, "a"));
  }

  @Test
  void patchedOpsSuffixNumbersAndTakeBytesAsBooleans() {
    // GenericOps.JSON writes a byte as a string with a b suffix and an int as bare digits, and its
    // createString turns a suffixed numeral back into that number type. GenericOps.NBT turns bytes
    // 1 and 0 into booleans and leaves byte 2 alone. Plain OPS does neither.
    assertEquals("\"5b\"", GenericOps.JSON.convertTo(OPS, new GenericByte((byte) 5)).toString());
    assertEquals("\"5\"", GenericOps.JSON.convertTo(OPS, new GenericInt(5)).toString());
    assertInstanceOf(GenericShort.class, GenericOps.JSON.createString("7s"));
    assertInstanceOf(GenericString.class, GenericOps.JSON.createString("hello"));
    assertInstanceOf(GenericString.class, OPS.createString("7s"));
    assertEquals(true, ((GenericBoolean) GenericOps.NBT.createByte((byte) 1)).get());
    assertEquals(false, ((GenericBoolean) GenericOps.NBT.createNumeric((byte) 0)).get());
    assertInstanceOf(GenericByte.class, GenericOps.NBT.createByte((byte) 2));
    assertInstanceOf(GenericByte.class, OPS.createByte((byte) 1));
  }

  @Test
  void codecsEncodeAndParseThroughTheirOwnOps() {
    var compound = new GenericCompound();
    compound.put("b", new GenericByte((byte) 1));
    // GenericUtils.JSON applies the JSON rewriting even when called with plain OPS, so byte 1
    // comes out as "1b" and parses back to the same NBT. CODEC rewrites nothing, leaving "1b" a
    // string, and NBT turns byte 1 into a boolean.
    var json = GenericUtils.JSON.encodeStart(OPS, compound).result().orElseThrow();
    assertEquals("{\"b\": \"1b\"}", json.toString());
    assertEquals(compound.nbt(), GenericUtils.JSON.parse(OPS, json).result().orElseThrow().nbt());
    assertEquals("{\"b\": 1}", GenericUtils.CODEC.encodeStart(OPS, compound).result().orElseThrow().toString());
    assertInstanceOf(GenericString.class, GenericUtils.CODEC.parse(OPS, new GenericString("1b")).result().orElseThrow());
    assertInstanceOf(GenericBoolean.class, GenericUtils.NBT.parse(OPS, new GenericByte((byte) 1)).result().orElseThrow());
  }

  @Test
  void suffixesRoundTripAndUnsuffixFallsBackToInt() {
    // suffix writes 3l for a long but a bare 3 for an int. unsuffix accepts an upper-case suffix,
    // reads bare digits as an int, and returns null for a decimal such as 4.5.
    assertEquals("3l", GenericUtils.suffix(new GenericLong(3L)));
    assertEquals("3", GenericUtils.suffix(new GenericInt(3)));
    assertEquals((byte) 5, ((GenericByte) GenericUtils.unsuffix("5B")).get());
    assertEquals(12, ((GenericInt) GenericUtils.unsuffix("12")).get());
    assertNull(GenericUtils.unsuffix("4.5"));
    assertNull(GenericUtils.unsuffix(""));
  }
}
