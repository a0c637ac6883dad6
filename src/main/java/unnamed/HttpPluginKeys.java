/*
 * Declares two typed attribute keys, SkipSaveBody and ResponseBodySaved, and a DoubleReceivePlugin
 * binding. All three are built once in the static initializer.
 */
package unnamed;

public abstract class HttpPluginKeys {
    public static final AttributeKey SKIP_SAVE_BODY;
    public static final AttributeKey RESPONSE_BODY_SAVED;
    public static final InputMethodBinding DOUBLE_RECEIVE_PLUGIN;

    static {
        ClassReference skipType = Reflection.classOf(Unit.class);
        TypeReference typeOf;
        // If Reflection.typeOf throws, the key is still created, with a null type reference beside
        // the class reference, so class initialization does not fail here.
        try {
            typeOf = Reflection.typeOf(Unit.class);
        } catch (Throwable ignored) {
            typeOf = null;
        }
        SKIP_SAVE_BODY = new AttributeKey("SkipSaveBody", new TypeInfo(skipType, typeOf));
        ClassReference savedType = Reflection.classOf(Unit.class);
        TypeReference typeOf2;
        try {
            typeOf2 = Reflection.typeOf(Unit.class);
        } catch (Throwable ignored) {
            typeOf2 = null;
        }
        RESPONSE_BODY_SAVED = new AttributeKey("ResponseBodySaved", new TypeInfo(savedType, typeOf2));

        NewTargetReference lookup = NewTargetReference.instance;
        DispatchFunction lookupFn = new DispatchFunction(16);
        DOUBLE_RECEIVE_PLUGIN = new InputMethodBinding("DoubleReceivePlugin", lookup, lookupFn);
    }
}
