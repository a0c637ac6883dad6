/*
 * Lazy factory with two modes, chosen by which constructor is used. The mode decides which kinds
 * of values the holder and the provider must contain. Mode 0 reads a Context from the holder and a
 * CoroutineContextRef from the provider, then builds a JobKey. Mode 1 reads a ServiceClient from
 * the provider and a CoroutineContextRef from the holder, then wraps them in a ClientSession. Each
 * get call builds a new object.
 */
package unnamed;

import android.content.Context;

public final class ProviderFactory implements Lifecycled {
    public final int mode;
    public final ValueHolder contextHolder;
    public final LazyProvider provider;

    /**
     * Provider first selects mode 1, where the holder must contain a CoroutineContextRef.
     */
    public ProviderFactory(LazyProvider provider, ValueHolder contextHolder) {
        this.mode = 1;
        this.provider = provider;
        this.contextHolder = contextHolder;
    }

    /**
     * Holder first selects mode 0, where the holder must contain a Context.
     */
    public ProviderFactory(ValueHolder contextHolder, LazyProvider provider) {
        this.mode = 0;
        this.contextHolder = contextHolder;
        this.provider = provider;
    }

    @Override
    public final Object get() {
        int mode = this.mode;
        ValueHolder contextHolder = this.contextHolder;
        Provider2 provider = this.provider;
        switch (mode) {
            case 0: {
                Context context = (Context) contextHolder.value;

                CoroutineContextRef coroutineContextRef = (CoroutineContextRef) provider.get();
                // Both values are null-checked here, so a missing context or coroutine reference
                // throws NullPointerException before anything is built.
                context.getClass();
                coroutineContextRef.getClass();

                // A new task queue is created on every get, so separate JobKeys never share one.
                MultiRoleHelper taskQueue = new MultiRoleHelper(new DispatchFunction(21), 11);
                return JobKey.create(EmptyValue.DEFAULT, taskQueue, CoroutineScopes.create(coroutineContextRef), new ContextSupplier(context, 0));
            }


            default: {
                ServiceClient client = (ServiceClient) provider.get();
                CoroutineContextRef coroutineContextRef = (CoroutineContextRef) contextHolder.value;
                return new ClientSession(client, coroutineContextRef);
            }
        }
    }
}
