/*
 * Builds one shared ScanConfig when the class is first loaded, and every reader of CONFIG sees
 * that same instance.
 */
package unnamed;

public abstract class ConfigHolder2 {
    public static final ScanConfig CONFIG;

    static {
        ElementFactory elementFactory = new ElementFactory(8);
        IndexedFunction indexedFunction = new IndexedFunction(13);
        CONFIG = new ScanConfig(1, elementFactory, indexedFunction, false);
    }
}
