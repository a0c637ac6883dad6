/*
 * Runnable base whose run calls doWork and forwards any thrown Exception to the
 * TaskCompletionSource via trySetException. With the no-argument constructor there is no source,
 * so such exceptions are dropped.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class TaskRunnable2 implements Runnable {
    public final TaskCompletionSource completionSource;

    public TaskRunnable2() {
        this.completionSource = null;
    }

    public TaskRunnable2(TaskCompletionSource completionSource) {
        this.completionSource = completionSource;
    }

    @Override
    public final void run() {
        try {
            this.doWork();
        } catch (Exception e) {
            TaskCompletionSource source = this.completionSource;
            if (source != null) {
                source.trySetException(e);
            }
        }
    }

    public abstract void doWork();
}
