/*
 * Static setup for the default response validation plugin. It builds type information for
 * UnitValue, then a key named "ValidateMark" that carries it, and a logger named after Ktor's
 * default response validation plugin.
 */
package unnamed;

public abstract class ResponseValidationPlugin {

    public static final TypedKey validationPlugin;

    public static final LoggerHandle validationPluginKey;

    static {
        Class<UnitValue> rawType = UnitValue.class;
        ClassRef kClass = ReflectionHelper.classOf(rawType);
        TypeRef kType;
        // Full type information may be unavailable; fall back to none
        try {
            kType = ReflectionHelper.typeOf(rawType);
        } catch (Throwable unused) {
            kType = null;
        }
        TypeDescriptor typeInfo = new TypeDescriptor(kClass, kType);

        validationPlugin = new TypedKey("ValidateMark", typeInfo);
        validationPluginKey = Loggers.named("io.ktor.client.plugins.DefaultResponseValidation");
    }
}
