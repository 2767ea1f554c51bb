/*
 * Puts a byte, a boolean, an int list and a nested compound holding a string into one
 * GenericCompound and prints it as text, JSON and NBT. It then encodes the compound with the
 * GenericUtils.JSON codec over GenericOps.INSTANCE, parses that output back, and copies the
 * compound through GenericEndec.ENDEC into a GenericSerializer, printing each result.
 */
import brisavo.absops.GenericBoolean;
import brisavo.absops.GenericByte;
import brisavo.absops.GenericCompound;
import brisavo.absops.GenericList;
import brisavo.absops.GenericString;
import brisavo.absops.convert.GenericOps;
import brisavo.absops.convert.GenericUtils;
import brisavo.absops.convert.endec.GenericEndec;
import brisavo.absops.convert.endec.GenericSerializer;

import io.wispforest.endec.SerializationContext;

/**
*	Builds a compound, prints it in each form, and sends it through a codec and the endec.
*/
public class Example {
	public static void main(String[] args) {
		var inner = new GenericCompound();
		inner.put("name", new GenericString("steve"));
		var compound = new GenericCompound();
		compound.put("count", new GenericByte((byte) 5));
		compound.put("enabled", new GenericBoolean(true));
		compound.put("scores", GenericList.from(new int[] { 3, 1, 4 }));
		compound.put("owner", inner);

		System.out.println("text: " + compound);
		System.out.println("json: " + compound.json());
		System.out.println("nbt:  " + compound.nbt());

		// result() is empty when encoding or parsing fails, so orElseThrow stops the program with
		// NoSuchElementException rather than printing nothing.
		var encoded = GenericUtils.JSON.encodeStart(GenericOps.INSTANCE, compound).result().orElseThrow();
		System.out.println("GenericUtils.JSON encoded: " + encoded);
		System.out.println("GenericUtils.JSON parsed:  " + GenericUtils.JSON.parse(GenericOps.INSTANCE, encoded).result().orElseThrow());

		var serializer = new GenericSerializer();
		GenericEndec.ENDEC.encode(SerializationContext.attributes(), serializer, compound);
		System.out.println("GenericEndec copy: " + serializer.result());
	}
}
