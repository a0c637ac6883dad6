/*
 * Runs a stored task and delivers its outcome to the ed7 future. e() calls the task, b(result)
 * passes the outcome on, a(error) hands the error to setException, d() reports whether the future
 * is done, and f() describes the task by its toString. The constructor fixes kind, 0 for rv and 1
 * for Callable, and each switch reads it.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Callable;

// Completes its future from a task: kind 0 runs an async callable, kind 1 a plain callable.
public final class CallableFutureTask extends aa3 {
   public final int kind;
   public final ed7 future;
   public final Object task;

   public CallableFutureTask(ed7 future, Callable task) {
      super();
      this.kind = 1;
      this.future = future;
      // rejects a null task
      task.getClass();
      this.task = task;
   }

   public CallableFutureTask(ed7 future, rv task) {
      super();
      this.kind = 0;
      this.future = future;
      // rejects a null task
      task.getClass();
      this.task = task;
   }

   @Override
   public final String f() {
      Object task = this.task;
      return task.toString();
   }

   @Override
   public final boolean d() {
      return this.future.isDone();
   }

   @Override
   public final void a(Throwable error) {
      this.future.setException(error);
   }

   @Override
   public final void b(Object result) {
      switch (this.kind) {
         case 0:
            // Kind 0 results are futures themselves, so they go to setFuture instead of being
            // stored as the value.
            this.future.setFuture((ListenableFuture) result);
            return;
         default:
            this.future.set(result);
            return;
      }
   }

   @Override
   public final Object e() throws Exception {
      switch (this.kind) {
         case 0: {
            rv callable = (rv) this.task;
            ListenableFuture result = callable.call();
            StringBuilder message = new StringBuilder("AsyncCallable.call returned null instead of a Future. Did you mean to return immediateFuture(null)? %s");
            // The message is written for a null result from call(), and the callable is passed to
            // fill its %s slot.
            pv.o(result, message.toString(), callable);
            return result;
         }
         default:
            return ((Callable) this.task).call();
      }
   }
}
