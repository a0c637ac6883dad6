/*
 * A disposable handle whose a() cancels the wrapped ScheduledFuture.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;

public final class ScheduledFutureHandle implements hr1 {
   public final ScheduledFuture future;

   public ScheduledFutureHandle(ScheduledFuture future) {
      this.future = future;
   }

   @Override
   public final void a() {
      // Passing false lets a task that is already running finish instead of being interrupted.
      this.future.cancel(false);
   }

   @Override
   public final String toString() {
      return "DisposableFutureHandle[" + this.future + "]";
   }
}
