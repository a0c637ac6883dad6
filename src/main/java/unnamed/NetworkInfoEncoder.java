/*
 * Stateless encoder, shared through INSTANCE, that writes a network info value into the encoder
 * context as two named fields, networkType then mobileSubtype.
 */
package unnamed;

import java.io.IOException;

public final class NetworkInfoEncoder implements Encoder {
    public static final NetworkInfoEncoder INSTANCE = new NetworkInfoEncoder();
    public static final FieldDescriptor NETWORK_TYPE_DESCRIPTOR = FieldDescriptor.of("networkType");
    public static final FieldDescriptor MOBILE_SUBTYPE_DESCRIPTOR = FieldDescriptor.of("mobileSubtype");

    @Override
    public final void encode(Object object, Object context) throws IOException {
        NetworkInfo networkInfo = (NetworkInfo) object;
        EncoderContext encoderContext = (EncoderContext) context;
        // The value must be a NetworkInfoData; any other NetworkInfo fails here with
        // ClassCastException.
        NetworkType networkType = ((NetworkInfoData) networkInfo).networkType;
        encoderContext.add(NETWORK_TYPE_DESCRIPTOR, networkType);
        MobileSubtype mobileSubtype = ((NetworkInfoData) networkInfo).mobileSubtype;
        encoderContext.add(MOBILE_SUBTYPE_DESCRIPTOR, mobileSubtype);
    }
}
