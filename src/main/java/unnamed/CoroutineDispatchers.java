/*
 * Exposes the DefaultDispatcher and MainDispatcher singletons as static fields, set once at class
 * initialization.
 */
package unnamed;

public abstract class CoroutineDispatchers {
    public static final DefaultDispatcher defaultDispatcher;
    public static final MainDispatcher mainDispatcher;

    static {
        defaultDispatcher = DefaultDispatcher.INSTANCE;
        mainDispatcher = MainDispatcher.INSTANCE;
    }
}
