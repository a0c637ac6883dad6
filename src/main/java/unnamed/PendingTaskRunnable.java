/*
 * Runs one attempt for its owner: it starts a fetch from the owner's d with a value derived from
 * the attempt number, and runs an sz0 continuation once that task and the owner's e task have both
 * completed.
 */
package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.ScheduledExecutorService;

public final class PendingTaskRunnable implements Runnable {
    public final r7 owner;
    public final int attempt;
    public final long startTime;

    public PendingTaskRunnable(r7 owner, int attempt, long startTime) {
        this.owner = owner;
        this.attempt = attempt;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        r7 owner = this.owner;
        int attempt = this.attempt;
        long startTime = this.startTime;
        // Holding the owner's lock serializes this with other code that locks the same owner.
        synchronized (owner) {
            int index = attempt - 1;
            // The argument is 3 - (attempt - 1), so attempt 1 passes 3 and attempt 3 passes 1.
            Task fetchTask = ((ItemRecordingBinding) owner.d).d(3 - index);
            Task otherTask = ((xz0) owner.e).b();
            // The continuation runs on the owner's executor after both tasks finish, whether they
            // succeed or fail, and gets both tasks, the start time and the zero-based index.
            Tasks.whenAllComplete(fetchTask, otherTask).continueWithTask((ScheduledExecutorService) owner.g, new sz0(owner, fetchTask, otherTask, startTime, index));
        }
    }
}
