/*
 * Serializer for the single Unit value. Encoding, decoding and the descriptor all go through an
 * object serializer named kotlin.Unit, and deserialize discards the decoded result and always
 * returns the Unit instance.
 */
package unnamed;

public final class UnitSerializer implements Serializer {
    public static final UnitSerializer INSTANCE = new UnitSerializer();
    public final SerializerDelegate delegate = new SerializerDelegate("kotlin.Unit", Unit.INSTANCE);

    @Override
    public final void serialize(Encoder2 encoder, Object obj) {
        Unit value = (Unit) obj;
        encoder.getClass();
        // The getClass calls make a null encoder or value throw before anything is written.
        value.getClass();

        delegate.serialize(encoder, value);
    }

    @Override
    public final Object deserialize(DataDecoder decoder) {
        delegate.deserialize(decoder);

        return Unit.INSTANCE;
    }

    @Override
    public final DescriptorSpec getDescriptor() {
        return delegate.getDescriptor();
    }
}
