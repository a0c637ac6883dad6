/*
 * Wraps a BlockableTask in an AbstractOwnableSynchronizer so that a thread can be recorded as its
 * exclusive owner. run does nothing, and toString shows the wrapped task.
 */
package unnamed;

import java.util.concurrent.locks.AbstractOwnableSynchronizer;

public final class ThreadOwnedTask extends AbstractOwnableSynchronizer implements Runnable {
    public final BlockableTask task;

    public ThreadOwnedTask(BlockableTask task) {
        this.task = task;
    }

    /**
     * Static so that callers outside the class can reach the protected setExclusiveOwnerThread.
     */
    public static void setOwner(ThreadOwnedTask blocker, Thread thread) {
        blocker.setExclusiveOwnerThread(thread);
    }

    @Override
    public final void run() {
    }

    @Override
    public final String toString() {
        return this.task.toString();
    }
}
