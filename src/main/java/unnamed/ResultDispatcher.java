/*
 * Callback that, once a provider is available, registers a wrapper around the stored executor and
 * target. Type 0 registers an ExecutorListener on a listener registry, and any other type adds an
 * ExecutorCallback to a callback registry.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

public final class ResultDispatcher implements ProviderCallback {
  public final int type;
  public final ExecutorService executor;
  public final ResultTarget target;

  public ResultDispatcher(ExecutorService service, ResultTarget target, int type) {
    this.type = type;
    this.executor = service;
    this.target = target;
  }

  @Override
  public final void onAvailable(ValueProvider provider) {
    int type = this.type;
    ResultTarget target = this.target;
    ExecutorService executor = this.executor;
    switch (type) {
      case 0: {
        // provider.get() is cast according to type, so a mismatched type fails with
        // ClassCastException.
        ListenerRegistry registry = (ListenerRegistry) provider.get();
        ExecutorListener listener = new ExecutorListener(executor, target);
        ((ListenerRegistryImpl) registry).register(listener);
        return;
      }
      default: {
        ((CallbackRegistry) provider.get()).addCallback(new ExecutorCallback(executor, target));
        return;
      }
    }
  }
}
