/*
 * Checks what the element types of brisavo.absops return from get, json, nbt, toString, their
 * arithmetic, compareTo and map. The expected NBT values are built from the net.minecraft class_
 * types, so the tests also fix which of those types each element turns into. Every test makes
 * fresh elements, and no state is shared between tests.
 */
package brisavo.absops;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_2479;
import net.minecraft.class_2481;
import net.minecraft.class_2487;
import net.minecraft.class_2495;
import net.minecraft.class_2497;
import net.minecraft.class_2499;
import net.minecraft.class_2501;
import net.minecraft.class_2503;
import net.minecraft.class_2519;

class GenericElementTest {
	/**
	 * GenericBoolean becomes a class_2481 holding 1 or 0 in NBT but a real boolean in JSON, and
	 * toString of a GenericString wraps it in quotes and escapes each inner quote with a
	 * backslash.
	 */
	@Test void primitivesReadBackAndTurnIntoJsonNbtAndText() {
		assertEquals(5, new GenericInt(5).get());
		assertEquals(new JsonPrimitive(1.5), new GenericDouble(1.5).json());
		assertEquals(new class_2503(7L), new GenericLong(7L).nbt());
		assertEquals(new class_2481((byte) 1), new GenericBoolean(true).nbt());
		assertEquals(new class_2481((byte) 0), new GenericBoolean(false).nbt());
		assertEquals(new JsonPrimitive(true), new GenericBoolean(true).json());
		assertEquals("2.5", new GenericFloat(2.5f).toString());
		assertEquals("\"say \\\"hi\\\"\"", new GenericString("say \"hi\"").toString());
	}

	@Test void numbersWrapDivideAndOrderByTheirRules() {
		// Byte and short addition wrap like Java's narrowing casts: 127 + 1 gives -128, and 32767
		// + 1 gives -32768.
		assertEquals((byte) -128, new GenericByte((byte) 127).add(new GenericByte((byte) 1)).get());
		assertEquals((short) -32768, new GenericShort((short) 32767).add(new GenericShort((short) 1)).get());
		// Integer division truncates toward zero, so -7 / 2 is -3, not -4. Integral division by
		// zero throws, while float and double division by zero give infinities.
		assertEquals(-3, new GenericInt(-7).div(new GenericInt(2)).get());
		assertEquals(12L, new GenericLong(3L).mul(new GenericLong(4L)).get());
		assertEquals(0.5, new GenericDouble(2.0).sub(new GenericDouble(1.5)).get());
		assertThrows(ArithmeticException.class, () -> new GenericInt(1).div(new GenericInt(0)));
		assertThrows(ArithmeticException.class, () -> new GenericLong(1L).div(new GenericLong(0L)));
		assertEquals(Float.POSITIVE_INFINITY, new GenericFloat(1f).div(new GenericFloat(0f)).get());
		assertEquals(Double.NEGATIVE_INFINITY, new GenericDouble(-1.0).div(new GenericDouble(0.0)).get());
		// compareTo must return exactly -1, 0 or 1. The extreme cases rule out a result taken from
		// subtraction: Long.MAX_VALUE - Long.MIN_VALUE overflows to -1, and Integer.MIN_VALUE - 1
		// overflows to a positive number, either of which would give the wrong sign. NaN against 1
		// is expected to compare as 0.
		assertEquals(1, new GenericByte((byte) 100).compareTo(new GenericByte((byte) -100)));
		assertEquals(-1, new GenericInt(Integer.MIN_VALUE).compareTo(new GenericInt(1)));
		assertEquals(1, new GenericLong(Long.MAX_VALUE).compareTo(new GenericLong(Long.MAX_VALUE - 1)));
		assertEquals(1, new GenericLong(Long.MAX_VALUE).compareTo(new GenericLong(Long.MIN_VALUE)));
		assertEquals(0, new GenericFloat(Float.NaN).compareTo(new GenericFloat(1f)));
	}

	/**
	 * A null value put into a compound is left out of every form, and the key holding a quote is
	 * escaped in JSON and in the text form.
	 */
	@Test void compoundSkipsNullValuesAndMapsChildrenFirst() {
		var inner = new GenericCompound();
		inner.put("x", new GenericInt(1));
		var compound = new GenericCompound();
		compound.put("a\"", inner);
		compound.put("gone", null);
		assertEquals(JsonParser.parseString("{\"a\\\"\": {\"x\": 1}}"), compound.json());
		var innerNbt = new class_2487();
		innerNbt.put("x", new class_2497(1));
		var nbt = new class_2487();
		nbt.put("a\"", innerNbt);
		assertEquals(nbt, compound.nbt());
		assertEquals("{\"a\\\"\": {\"x\": 1}}", compound.toString());

		// map visits children before their parent: the inner int first, then the inner compound
		// already emptied of it, then the outer compound. Returning null from the function drops
		// that entry.
		var seen = new ArrayList<String>();
		var mapped = compound.map(e -> {
			seen.add(e.toString());
			return e instanceof GenericInt ? null : e;
		});
		assertEquals(List.of("1", "{}", "{\"a\\\"\": {}}"), seen);
		assertEquals("{\"a\\\"\": {}}", mapped.toString());
	}

	/**
	 * A list's NBT type is set by the kind of its first element and is kept after clear(). Bytes,
	 * ints and longs give class_2479, class_2495 and class_2501, while strings and never-filled
	 * lists give class_2499.
	 */
	@Test void listKindComesFromTheFirstElementEverAdded() {
		var bytes = GenericList.from(new byte[] { 1, 2 });
		assertInstanceOf(class_2479.class, bytes.nbt());
		// List.of(...).equals only accepts another List with equal elements, so this also shows
		// the byte-array NBT is a List of class_2481.
		assertEquals(List.of(new class_2481((byte) 1), new class_2481((byte) 2)), bytes.nbt());
		assertInstanceOf(class_2495.class, GenericList.from(new int[] { 1 }).nbt());
		assertInstanceOf(class_2501.class, GenericList.from(new long[] { 1 }).nbt());
		var strings = new GenericList<GenericString, class_2519>();
		strings.add(new GenericString("a"));
		assertInstanceOf(class_2499.class, strings.nbt());
		assertInstanceOf(class_2499.class, new GenericList<>().nbt());
		var emptied = GenericList.from(new int[] { 1 });
		emptied.clear();
		assertEquals(GenericList.Kind.INT, emptied.kind());
		assertEquals(JsonParser.parseString("[1, 2]"), bytes.json());
		assertEquals("[1, 2]", bytes.toString());
		assertEquals("[]", new GenericList<>().toString());

		// Mapping the bytes to strings turns the result's kind into LIST, so the kind is taken
		// from the mapped elements, not from the source list.
		var mapped = (GenericList<?, ?>) bytes.map(e -> e instanceof GenericByte b ? new GenericString("" + b.get()) : e);
		assertEquals("[\"1\", \"2\"]", mapped.toString());
		assertEquals(GenericList.Kind.LIST, mapped.kind());
	}
}
