/*
 * Singleton encoder that writes a y20 value's four fields into an EncoderContext under the keys
 * baseAddress, size, name and uuid; the first two go through g and the other two through a.
 */
package unnamed;

import java.io.IOException;

public final class MemoryMappingEncoder implements dt4 {
    public static final MemoryMappingEncoder INSTANCE = new MemoryMappingEncoder();
    public static final y92 baseAddressKey = y92.a("baseAddress");
    public static final y92 sizeKey = y92.a("size");
    public static final y92 nameKey = y92.a("name");
    public static final y92 uuidKey = y92.a("uuid");

    @Override
    public final void a(Object obj, Object obj2) throws IOException {
        o81 o81Var = (o81) obj;
        EncoderContext encoderContext = (EncoderContext) obj2;
        encoderContext.g(baseAddressKey, ((y20) o81Var).a);
        encoderContext.g(sizeKey, ((y20) o81Var).b);
        encoderContext.a(nameKey, ((y20) o81Var).c);
        String str = ((y20) o81Var).d;
        // uuid is turned into bytes with the charset f91.a, and a null uuid is written as null.
        encoderContext.a(uuidKey, str != null ? str.getBytes(f91.a) : null);
    }
}
