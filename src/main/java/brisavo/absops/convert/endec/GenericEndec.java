/*
 * Moves GenericElement trees through any endec format. Self-described serializers and
 * deserializers exchange data with the tree directly through readAny. Any other format goes
 * through an intermediate EDM value, which EdmEndec decodes from one side and encodes to the
 * other.
 */
package brisavo.absops.convert.endec;

import brisavo.absops.lib.GenericElement;

import io.wispforest.endec.Deserializer;
import io.wispforest.endec.Endec;
import io.wispforest.endec.SelfDescribedDeserializer;
import io.wispforest.endec.SelfDescribedSerializer;
import io.wispforest.endec.SerializationContext;
import io.wispforest.endec.Serializer;
import io.wispforest.endec.format.edm.EdmEndec;

public class GenericEndec implements Endec<GenericElement<?, ?>> {
  /** The default endec for serializing to any type */
  public static final GenericEndec ENDEC = new GenericEndec();

  @Override
  public void encode(SerializationContext ctx, Serializer<?> ser, GenericElement<?, ?> val) {
    var deser = new GenericDeserializer(val);
    if (ser instanceof SelfDescribedSerializer<?> self) {
      deser.readAny(ctx, self);
    } else {
      // fall back to EDM as an intermediate format
      EdmEndec.INSTANCE.encode(ctx, ser, EdmEndec.INSTANCE.decode(ctx, deser));
    }
  }

  @Override
  public GenericElement<?, ?> decode(SerializationContext ctx, Deserializer<?> deser) {
    var ser = new GenericSerializer();
    if (deser instanceof SelfDescribedDeserializer<?> self) {
      self.readAny(ctx, ser);
    } else {
      // fall back to EDM as an intermediate format
      EdmEndec.INSTANCE.encode(ctx, ser, EdmEndec.INSTANCE.decode(ctx, deser));
    }
    // result() returns what the GenericSerializer collected during the readAny call or the EDM
    // encode above.
    return ser.result();
  }
}
