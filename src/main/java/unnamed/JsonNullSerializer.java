/*
 * Serializer for the JSON null element: decoding accepts only a null literal and returns the
 * JsonNullValue singleton, and encoding writes null.
 */
package unnamed;

public final class JsonNullSerializer implements ElementSerializer {

    public static final JsonNullSerializer INSTANCE = new JsonNullSerializer();
    public static final DescriptorImpl descriptor = ArrayFactory.buildDescriptor("kotlinx.serialization.json.JsonNull", DescriptorKind.PLAIN, new ElementDescriptor[0]);

    @Override
    public final Object deserialize(ElementDecoder decoder) {
        Invalidator.verifyDecoder(decoder);
        // Any non-null token fails with a DecodingError rather than being turned into null.
        if (decoder.isNotNull()) {
            throw new DecodingError("Expected 'null' literal");
        }
        return JsonNullValue.INSTANCE;
    }

    @Override
    public final ElementDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder2 encoder, Object obj) {
        // The cast makes a value of any other type fail before anything is encoded.
        JsonNullValue value = (JsonNullValue) obj;
        Invalidator.verifyEncoder(encoder);
        encoder.encodeNull();
    }
}
