/*
 * Serializer for doubles. Reading goes through decoder.s(). Writing unboxes any Number to a
 * double, so Integer or Float values are also accepted. The shared descriptor is named
 * kotlin.Double.
 */
package unnamed;

public final class DoubleSerializer implements ElementSerializer {
   public static final DoubleSerializer INSTANCE = new DoubleSerializer();
   public static final de5 descriptor;

   static {
      descriptor = new de5("kotlin.Double", yd5.D);
   }

   @Override
   public final Object deserialize(hg1 decoder) {
      return decoder.s();
   }

   @Override
   public final aa6 getDescriptor() {
      return descriptor;
   }

   @Override
   public final void serialize(Encoder2 encoder, Object value) {
      // A value that is not a Number throws ClassCastException here.
      double number = ((Number)value).doubleValue();
      encoder.getClass();
      encoder.writeDouble(number);
   }
}
