/*
 * Runs submitted tasks one at a time by queueing them and handing a single worker runnable to a
 * delegate executor. runState starts at 1, is set to 2 while a worker is being handed over, and is
 * set to 3 once the delegate has accepted it; in states 3 and 4 new tasks are only queued.
 * runSequence lets a submitter detect whether state changed while the lock was released. Both
 * fields are guarded by the queue's monitor.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class SequentialExecutor implements Executor {
    public static final ClassLogger LOG = new ClassLogger(SequentialExecutor.class);
    public final ArrayDeque queue = new ArrayDeque();
    public int runState = 1;
    public long runSequence = 0;
    public final TaskRunnable3 workerRunnable = new TaskRunnable3(this, 25);
    public final Executor delegate;

    public SequentialExecutor(Executor executor) {
        executor.getClass();
        this.delegate = executor;
    }

    @Override
    public final void execute(final Runnable runnable) {
        runnable.getClass();
        long sequence;
        RunnableWrapper task;
        synchronized (this.queue) {
            int state = this.runState;
            // A worker is already queued or running and will pick up the new task.
            if (state == 4 || state == 3) {
                this.queue.add(runnable);
                return;
            }
            // The current sequence is captured so that the check after the handoff can tell
            // whether a worker run has happened in between.
            sequence = this.runSequence;
            // Only a task that triggers scheduling is wrapped, so that this exact queued object
            // can be removed again if the delegate rejects the worker.
            task = new RunnableWrapper(runnable, 3);
            this.queue.add(task);
            this.runState = 2;
        }
        try {
            // The delegate is called outside the lock, so other threads may change runState before
            // this call returns.
            this.delegate.execute(this.workerRunnable);
        } catch (Throwable error) {
            final ArrayDeque lock;
            lock = this.queue;
            synchronized (lock) {
                int state = this.runState;
                boolean removed = true;
                // The task is pulled back out only while the state is still 1 or 2. A
                // RejectedExecutionException is swallowed only when the task was not found,
                // because by then a worker has already taken it.
                if ((state != 1 && state != 2) || !this.queue.removeLastOccurrence(task)) {
                    removed = false;
                }
                if ((error instanceof RejectedExecutionException) && !removed) {
                    return;
                }
                throw error;
            }
        }
        // The unlocked read is only a shortcut. Under the lock, the state moves from 2 to 3 only
        // if runSequence is unchanged since the task was queued.
        if (this.runState == 2) {
            synchronized (this.queue) {
                if (this.runSequence == sequence && this.runState == 2) {
                    this.runState = 3;
                }
            }
        }
    }

    @Override
    public final String toString() {
        return "SequentialExecutor@" + System.identityHashCode(this) + "{" + this.delegate + "}";
    }
}
