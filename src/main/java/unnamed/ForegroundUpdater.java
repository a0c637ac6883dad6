/*
 * Keeps the task executor, the foreground notifier and a work DAO taken from the WorkDatabase at
 * construction. The static block calls TrackHolder.tag once, when the class initializes.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

public final class ForegroundUpdater {
    static {
        TrackHolder.tag("WMFgUpdater");
    }

    public final TaskExecutor taskExecutor;
    public final ForegroundNotifier foregroundNotifier;
    public final WorkDao workDao;

    public ForegroundUpdater(final WorkDatabase workDatabase, final TaskExecutor taskExecutor, final ForegroundNotifier foregroundNotifier) {

        this.taskExecutor = taskExecutor;
        this.foregroundNotifier = foregroundNotifier;
        this.workDao = workDatabase.x();
    }
}
