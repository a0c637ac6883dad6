/*
 * An Executor that runs each task at once on the calling thread.
 */
package unnamed;

import java.util.concurrent.Executor;

public enum DirectExecutor implements Executor {
   INSTANCE;

   @Override
   public final void execute(Runnable runnable) {
      // A null runnable fails here with NullPointerException before anything runs.
      runnable.getClass();
      runnable.run();
   }

   @Override
   public final String toString() {
      return "DirectExecutor";
   }
}
