/*
 * Integer constants identifying styled attributes for alpha, elevation, the drawer layout style
 * and font settings such as provider lookup, style, weight and variation. Code that reads
 * attribute sets uses these values as keys.
 */
package unnamed;

public abstract class AttributeIds {
    public static final int alpha = 2130968629;
    public static final int drawerLayoutStyle;
    public static final int elevation = 2130969062;
    public static final int font = 2130969197;
    public static final int fontProviderAuthority = 2130969199;
    public static final int fontProviderCerts = 2130969200;
    public static final int fontProviderFetchStrategy = 2130969202;
    public static final int fontProviderFetchTimeout = 2130969203;
    public static final int fontProviderPackage = 2130969204;
    public static final int fontProviderQuery = 2130969205;
    public static final int fontStyle = 2130969207;
    public static final int fontVariationSettings = 2130969208;
    public static final int fontWeight = 2130969209;
    public static final int ttcIndex = 2130970106;

    static {
        // Because drawerLayoutStyle is assigned here and not inline, it is not a compile-time
        // constant, so callers read the field at run time instead of having the value copied into
        // their own code.
        drawerLayoutStyle = 2130969051;
    }
}
