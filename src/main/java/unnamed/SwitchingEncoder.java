/*
 * Encoder whose behaviour is fixed by a type code. Type 1 writes a map entry's key and value as
 * two fields of the context, and every other type throws an EncodingException naming the value's
 * class.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

public final class SwitchingEncoder implements ValueEncoder {
  public final int type;

  public SwitchingEncoder(int type) {
    this.type = type;
  }

  @Override
  public final void encode(Object value, Object target) throws IOException {
    switch (type) {
      case 0:
        throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
      case 1: {
        Map.Entry entry = (Map.Entry) value;
        EncoderContext context = (EncoderContext) target;
        context.add(FieldDescriptors.KEY, entry.getKey());
        context.add(FieldDescriptors.VALUE, entry.getValue());
        return;
      }
      default:
        throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    }
  }
}
