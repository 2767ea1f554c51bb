/*
 * Builds an in-memory GenericElement tree from endec encode calls: each write method wraps a
 * primitive in a Generic* value and passes it to consume, which fills the current frame of the
 * RecursiveSerializer. Sequences, maps and structs collect children into a GenericList or
 * GenericCompound, encode each child in a nested frame and consume the finished container on end.
 * Two context attributes change primitive output: PATCH_NBT turns bytes 0 and 1 into booleans, and
 * PATCH_JSON lets number-like strings become numbers.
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
import brisavo.absops.lib.GenericNumber;

import io.wispforest.endec.Endec;
import io.wispforest.endec.SelfDescribedSerializer;
import io.wispforest.endec.SerializationContext;
import io.wispforest.endec.Serializer;
import io.wispforest.endec.temp.OptionalFieldFlag;
import io.wispforest.endec.util.RecursiveSerializer;

import java.util.Optional;

public class GenericSerializer extends RecursiveSerializer<GenericElement<?, ?>> implements SelfDescribedSerializer<GenericElement<?, ?>> {

    public GenericSerializer() {
        // Starts with no result; the first consume at the top level supplies the element.
        super(null);
    }

    @Override
    public void writeBoolean(SerializationContext ctx, boolean value) {
        consume(new GenericBoolean(value));
    }
    @Override public void writeBytes(SerializationContext ctx, byte[] value) { consume(GenericList.from(value)); }
    @Override public void writeShort(SerializationContext ctx, short value) { consume(new GenericShort(value)); }
    @Override public void writeInt(SerializationContext ctx, int value) { consume(new GenericInt(value)); }
    /**
     * The var-length variants yield the same GenericInt and GenericLong as the fixed-width ones,
     * so the encoding width leaves no trace in the tree.
     */
    public void writeVarInt(SerializationContext ctx, int value) { consume(new GenericInt(value)); }
    @Override public void writeFloat(SerializationContext ctx, float value) { consume(new GenericFloat(value)); }
    @Override public void writeLong(SerializationContext ctx, long value) { consume(new GenericLong(value)); }
    public void writeVarLong(SerializationContext ctx, long value) { consume(new GenericLong(value)); }

    @Override public void writeDouble(SerializationContext ctx, double value) { consume(new GenericDouble(value)); }
    @Override public void writeByte(SerializationContext ctx, byte value) {
        // Only with PATCH_NBT does this apply: byte 1 becomes GenericBoolean(true) and 0 becomes
        // false, while byte 2 still falls through to GenericByte.
        if (ctx.hasAttribute(GenericAttributes.PATCH_NBT)) {
            if (value == 0 || value == 1) {
                consume(new GenericBoolean(value != 0)); // NBT BOOL/BYTE PATCH
                return;
            }
        }
        consume(new GenericByte(value));
    }

    @Override public void writeString(SerializationContext ctx, String value) {
        if (ctx.hasAttribute(GenericAttributes.PATCH_JSON)) {
            // With PATCH_JSON, a string that GenericUtils.unsuffix turns into a number is consumed
            // as that number; a null result falls back to a plain GenericString.
            GenericNumber<?, ?> attempt = GenericUtils.unsuffix(value); // JSON NUMBER PATCH
            if (attempt != null) {
                consume(attempt);
                return;
            }
        }
        consume(new GenericString(value));
    }
    public <T> void writeOptional(SerializationContext ctx, Endec<T> endec, Optional<T> value) {
        // An empty Optional writes nothing and leaves the enclosing frame unfilled, which
        // Struct.field detects through wasEncoded.
        value.ifPresent(content -> endec.encode(ctx, this, content));
    }
    @Override public <T> Serializer.Sequence<T> sequence(SerializationContext ctx, Endec<T> endec, int size) {
        return new Sequence<>(this, ctx, endec, new GenericList());
    }

    public record Sequence<T>(GenericSerializer parent, SerializationContext ctx, Endec<T> endec, GenericList result) implements Serializer.Sequence<T> {
        /**
         * Each element is encoded in its own nested frame and appended in call order; require,
         * labelled for error reporting, takes what the element wrote.
         */
        @Override public void element(T element) { parent().frame(encoded -> {
            endec().encode(ctx(), parent(), element);
            result().add(encoded.require("sequence element"));
        }, false); }
        /**
         * Hands the finished list to the parent's current frame, so end must follow the last
         * element.
         */
        public void end() { parent().consume(result()); }
    }

    @Override public <T> Serializer.Map<T> map(SerializationContext ctx, Endec<T> endec, int size) {
        return new Map<>(this, ctx, endec, new GenericCompound());
    }
    public record Map<T>(GenericSerializer parent, SerializationContext ctx, Endec<T> endec, GenericCompound result) implements Serializer.Map<T> {
        /**
         * Follows the same nested-frame pattern as Sequence, storing each encoded value under its
         * key.
         */
        @Override public void entry(String key, T value) { parent().frame(encoded -> {
            endec().encode(ctx(), parent(), value);
            result().put(key, encoded.require("map value"));
        }, false); }
        public void end() { parent().consume(result()); }
    }

    public Serializer.Struct struct() {
        return new Struct(this, new GenericCompound());
    }
    public record Struct(GenericSerializer parent, GenericCompound result) implements Serializer.Struct {
        /**
         * Returns this so fields chain; without OptionalFieldFlag, every field goes through
         * require.
         */
        @Override public <T> Struct field(String name, SerializationContext ctx, Endec<T> endec, T value) { parent().frame(encoded -> {
            endec.encode(ctx, parent(), value);
            // optional fields that wrote nothing are left out
            if (encoded.wasEncoded() || !ctx.hasAttribute(OptionalFieldFlag.INSTANCE)) result().put(name, encoded.require("struct field"));
        }, false); return this; }
        public void end() { parent().consume(result()); }
    }
}
