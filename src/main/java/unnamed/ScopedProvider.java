/*
 * get uses double-checked locking on the volatile instance field: the first call under the lock
 * asks the delegate, stores the result and drops the delegate, and later calls return the stored
 * value without locking.
 */
package unnamed;

/**
 * Caches the first value returned by its delegate and hands it out on every later call.
 */
public final class ScopedProvider implements Provider2 {
    /**
     * A private sentinel object rather than null, so a delegate that returns null still gets
     * cached.
     */
    public static final Object UNINITIALIZED = new Object();
    public volatile Object instance;
    public volatile DelegateProvider delegate;

    public static Provider2 of(DelegateProvider delegate) {
        // A provider that is already a ScopedProvider is returned unwrapped instead of being
        // wrapped a second time.
        if ((Object) delegate instanceof ScopedProvider) {
            return delegate;
        }
        ScopedProvider provider = new ScopedProvider();
        provider.instance = UNINITIALIZED;
        provider.delegate = delegate;
        return provider;
    }

    @Override
    public final Object get() {
        Object val = instance;
        if (val == UNINITIALIZED) {
            synchronized (this) {
                val = instance;
                if (val == UNINITIALIZED) {
                    val = delegate.get();
                    // The lock is reentrant, so a delegate that calls back into this provider may
                    // already have stored a value; the same value is accepted, while a different
                    // one throws.
                    Object currentVal = instance;
                    if (currentVal != UNINITIALIZED && currentVal != val) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + currentVal + " & " + val + ". This is likely " + "due to a circular dependency.");
                    }
                    instance = val;
                    // The delegate is released once instance holds a value; later calls never
                    // reach it because instance is no longer UNINITIALIZED.
                    delegate = null;
                }
            }
        }
        return val;
    }
}
