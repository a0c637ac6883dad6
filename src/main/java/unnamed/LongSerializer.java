/*
 * Serializer for 64-bit values described as kotlin.Long: decoding reads a long from the decoder,
 * and encoding writes one.
 */
package unnamed;

public final class LongSerializer implements ElementSerializer {
    public static final LongSerializer INSTANCE = new LongSerializer();
    public static final PrimitiveDescriptor descriptor = new PrimitiveDescriptor("kotlin.Long", PrimitiveKinds.LONG);

    @Override
    public final Object deserialize(ValueDecoder decoder) {
        return decoder.decodeLong();
    }

    @Override
    public final TypeDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder2 encoder, Object value) {
        // Any Number is accepted and narrowed by longValue, so 3.9 becomes 3; a non-Number throws
        // ClassCastException.
        long longValue = ((Number) value).longValue();
        encoder.encodeLong(longValue);
    }
}
