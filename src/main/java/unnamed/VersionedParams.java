/*
 * Defines a message holding an int version (field 1) and a nested ParamsMessage (field 3). It
 * registers one shared default instance when the class loads, and parsing and builders start from
 * that default. Presence of params is kept as bit 1 of bitField0_. dynamicMethod answers by
 * ordinal with the initialization flag, the field layout, new instances, builders, the default and
 * a lazily created parser.
 */
package unnamed;

public final class VersionedParams extends LiteMessage {
    public static final int PARAMS_FIELD_NUMBER = 3;
    public static final int VERSION_FIELD_NUMBER = 1;
    private static final VersionedParams DEFAULT_INSTANCE;
    private static volatile Initializer PARSER;
    private int bitField0_;
    private ParamsMessage params_;
    private int version_;

    static {
        DEFAULT_INSTANCE = new VersionedParams();
        LiteMessage.registerDefault(VersionedParams.class, DEFAULT_INSTANCE);
    }

    public static VersionedParams parseFrom(ByteSequence data, StartupRegistry extensionRegistry) {
        return (VersionedParams) LiteMessage.parse(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * Setting params also marks it present in bitField0_, and instance.getClass() rejects a null
     * target.
     */
    public static void setParams(VersionedParams instance, ParamsMessage value) {
        instance.getClass();
        instance.params_ = value;
        instance.bitField0_ |= 1;
    }

    public static VersionedParamsBuilder newBuilder() {
        return (VersionedParamsBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public final ParamsMessage getParams() {
        ParamsMessage params = this.params_;
        // An unset params reads as ParamsMessage.getDefault() instead of null.
        if (params == null) {
            return ParamsMessage.getDefault();
        }
        return params;
    }

    public final int getVersion() {
        return this.version_;
    }

    // Dispatches the generated-message operations by their ordinal.
    @Override
    public final Object dynamicMethod(int i) {
        Object object;
        switch (MethodOrdinals.indexOf(i)) {
            case 0:
                // Reports the message as initialized with byte 1.
                object = (byte) 1;
                break;
            case 2:
                String str = "";
                // Lists the backing fields in the order the layout takes them: presence bits, then
                // version, then params.
                Object[] objArr = new Object[]{"bitField0_", "version_", "params_"};
                VersionedParams versionedParams = DEFAULT_INSTANCE;
                object = new MessageLayout(versionedParams, str, objArr);
                break;
            case 3:
                object = new VersionedParams();
                break;
            case 4:
                object = new VersionedParamsBuilder(DEFAULT_INSTANCE);
                break;
            case 5:
                object = DEFAULT_INSTANCE;
                break;
            case 6:
                // Double-checked locking: the volatile PARSER is read again under the class lock,
                // so only one StartupInitializer is ever stored.
                Initializer parser = PARSER;
                if (parser == null) {
                    Class cls = VersionedParams.class;
                    synchronized (cls) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new StartupInitializer();
                            PARSER = parser;
                        }
                    }
                }
                object = parser;
                break;
            default:
                // Any other ordinal, including 1, throws a NullPointerException through throw
                // null.
                throw null;
        }
        return object;
    }
}
