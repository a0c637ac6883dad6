/*
 * Process-wide map from key strings to weak references to Releasable2 values; every access in
 * removeIfSame goes through one lock.
 */
package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class WeakInstanceCache {
    public static final WeakInstanceCache INSTANCE = new WeakInstanceCache();
    public final HashMap cache = new HashMap();
    public final Object lock = new Object();

    public final void removeIfSame(Releasable2 value) {
        synchronized (this.lock) {
            HashMap map = this.cache;
            // The key is converted with toString, so two keys with equal string forms share one
            // entry.
            String k = value.getKey().toString();
            Reference reference = (WeakReference) map.get(k);

            Releasable2 alive = null;
            if (reference != null) {
                alive = (Releasable2) reference.get();
            }

            // The entry is removed when its referent has been collected or is this same instance.
            // A different live value stored under the key stays in place.
            if (alive == null || alive == value) {
                this.cache.remove(k);
            }
        }
    }
}
