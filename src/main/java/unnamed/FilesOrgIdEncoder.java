/*
 * Encodes a files payload as two named fields, files first and then orgId, into the encoder
 * context. One shared instance serves every call.
 */
package unnamed;

import java.io.IOException;

public final class FilesOrgIdEncoder implements FieldEncoder {
    public static final FilesOrgIdEncoder INSTANCE = new FilesOrgIdEncoder();
    public static final EncodedField FILES_FIELD = EncodedField.of("files");
    public static final EncodedField ORG_ID_FIELD = EncodedField.of("orgId");

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // Both arguments are cast unchecked, so a payload of any other class throws
        // ClassCastException.
        FilesPayload payload = (FilesPayload) obj;
        EncoderContext encoderContext = (EncoderContext) obj2;
        encoderContext.add(FILES_FIELD, ((FilesPayloadImpl) payload).files);
        encoderContext.add(ORG_ID_FIELD, ((FilesPayloadImpl) payload).orgId);
    }
}
