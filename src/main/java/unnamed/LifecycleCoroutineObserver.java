/*
 * Binds a coroutine context to a lifecycle. If the lifecycle is already DESTROYED, the constructor
 * cancels the context at once. Otherwise cancellation happens at the first event that finds the
 * state at or below DESTROYED, after the observer has handed itself to lifecycle.b.
 */
package unnamed;

public final class LifecycleCoroutineObserver implements lq3, f71 {
   public final fq3 lifecycle;
   public final CoroutineContextRef coroutineContext;

   public LifecycleCoroutineObserver(fq3 lifecycle, CoroutineContextRef coroutineContext) {
      coroutineContext.getClass();
      this.lifecycle = lifecycle;
      this.coroutineContext = coroutineContext;
      qq3 registry = (qq3)lifecycle;
      if (registry.i == LifecycleState.DESTROYED) {
         BlockingUtils.cancel(coroutineContext, null);
      }

   }

   @Override
   public final CoroutineContextRef e() {
      return this.coroutineContext;
   }

   @Override
   public final void h(EventArgs source, LifecycleEvent event) {
      fq3 lifecycle = this.lifecycle;
      // A compareTo result at or below zero means the state is DESTROYED or earlier in the enum
      // order.
      if (((qq3)lifecycle).i.compareTo(LifecycleState.DESTROYED) <= 0) {
         lifecycle.b(this);
         BlockingUtils.cancel(this.coroutineContext, null);
      }

   }
}
