/*
 * Holds one shared converter wrapper, built during class initialization from the provider
 * factory's webkit-to-compat converter.
 */
package unnamed;

public abstract class CompatConverters {
    public static final ConverterWrapper converter = new ConverterWrapper(ProviderFactoryHolder.instance.getWebkitToCompatConverter(), 7);
}
