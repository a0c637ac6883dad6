/*
 * Keeps maps keyed by each callback's key. register stores in registry a py2 built from the
 * handler already stored for that key (null the first time) and the new handler. It adds an
 * ActionDispatcher to items only for a key not seen before, and LinkedHashMap keeps
 * first-insertion order.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CallbackRegistry {
    public final LinkedHashMap items = new LinkedHashMap<>();
    public final LinkedHashMap registry = new LinkedHashMap<>();
    public final LinkedHashMap pending = new LinkedHashMap<>();
    public boolean active = true;
    public boolean ready = true;

    public CallbackRegistry() {
        int ignored = n65.a;
    }

    public final void register(yy2 callback, so2 handler) {
        // A null callback fails here with NullPointerException before any map changes.
        callback.getClass();
        nw key = callback.getKey();
        LinkedHashMap map = registry;
        so2 existing = (so2) map.get(key);
        map.put(callback.getKey(), new py2(existing, handler, 0));
        nw key2 = callback.getKey();
        Map items2 = items;
        if (items2.containsKey(key2)) {
            return;
        }
        items2.put(callback.getKey(), new ActionDispatcher(callback, 5));
    }
}
