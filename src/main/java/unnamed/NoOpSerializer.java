/*
 * A serializer that only describes its structure: it holds one child serializer and has no type
 * parameters, while getDescriptor, serialize and deserialize all throw IllegalStateException.
 */
package unnamed;

public final class NoOpSerializer implements StructuredSerializer {
   public final ElementSerializer childDescriptor;

   public NoOpSerializer(ElementSerializer childDescriptor) {
      this.childDescriptor = childDescriptor;
   }

   @Override
   public final ElementSerializer[] typeParametersSerializers() {
      return AdapterDelegateBase.EMPTY_SERIALIZERS;
   }

   @Override
   public final SerialDescriptor getDescriptor() {
      throw new IllegalStateException("unsupported");
   }

   @Override
   public final void serialize(Encoder2 encoder, Object value) {
      throw new IllegalStateException("unsupported");
   }

   @Override
   public final Object deserialize(Decoder decoder) {
      throw new IllegalStateException("unsupported");
   }

   @Override
   public final ElementSerializer[] childSerializers() {
      // Each call builds a new one-element array around the child given to the constructor.
      return new ElementSerializer[]{this.childDescriptor};
   }
}
