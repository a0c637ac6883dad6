/*
 * Lazily resolves one shared LiteRegistry. get() reflectively calls the static getEmptyRegistry on
 * RegistryFactory.registryClass when that is set, and falls back to EMPTY when the class is
 * absent, the call fails or it returns null. The result is cached in a volatile field with
 * double-checked locking.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;

public final class LiteRegistry {
    /**
     * Volatile so that a registry stored inside the lock is seen fully by threads that read it
     * without locking.
     */
    public static volatile LiteRegistry instance;
    public static final LiteRegistry EMPTY;

    static {
        LiteRegistry registry = new LiteRegistry();
        Map map = Collections.EMPTY_MAP;
        EMPTY = registry;
    }

    public static LiteRegistry get() {
        RegistryRuntime runtime = RegistryRuntime.DEFAULT;
        LiteRegistry result;
        LiteRegistry liteRegistry = instance;
        if (liteRegistry == null) {
            synchronized (LiteRegistry.class) {
                // Read again under the lock so that threads which raced past the first null check
                // resolve the registry only once.
                result = instance;
                if (result == null) {
                    Class clz = RegistryFactory.registryClass;
                    LiteRegistry result2 = null;
                    if (clz != null) {
                        try {
                            Method method = clz.getDeclaredMethod("getEmptyRegistry", new Class[0]);
                            result2 = (LiteRegistry) method.invoke(null, new Object[0]);
                        } catch (Exception e) {
                        }
                    }
                    if (result2 == null) {
                        result2 = EMPTY;
                    }
                    result = result2;
                    instance = result;
                }
            }
            return result;
        }
        return liteRegistry;
    }
}
