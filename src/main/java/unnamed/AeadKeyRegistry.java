/*
 * Builds static objects for an AES-EAX key type once, at class load: a primitive factory that maps
 * EaxKey to AeadPrimitive, the type descriptor for the AES-EAX type URL, and a registration
 * factory.
 */
package unnamed;

public abstract class AeadKeyRegistry {
    public static final PrimitiveFactory aesEaxKeyManager;
    public static final Request2 aesEaxKeyType;
    public static final EaxKeyFactory registrationFactory;

    static {
        int variant = 21;
        aesEaxKeyManager = new PrimitiveFactory(EaxKey.class, AeadPrimitive.class, new ConsentFailureCallback(variant));
        EaxKeyProto.ensureLoaded();
        aesEaxKeyType = new Request2("type.googleapis.com/google.crypto.tink.AesEaxKey", AeadPrimitive.class, KeyMaterialKind.SYMMETRIC);
        registrationFactory = new EaxKeyFactory();
    }
}
