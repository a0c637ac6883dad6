/*
 * Selection handler that runs selection collection through a PriorityMutex. The constructor
 * prepares three HelperTask objects numbered 0 to 2 and wraps the first in a LazyHolder.
 */
package unnamed;

import android.view.ActionMode;
import android.view.View;

public final class SelectionActionModeHelper implements SelectionHandler {

    public ActionMode actionMode;
    public Runnable hideRunnable;
    public final View anchorView;
    public final HostFunction host;
    public final Action2 presenter;
    public final PriorityMutex queue;
    public final LazyHolder lazyTask;
    public final HelperTask showAction;
    public final HelperTask hideAction;
    public SelectionCallback callback;

    public SelectionActionModeHelper(View anchorView, HostFunction host, Action2 presenter) {
        this.anchorView = anchorView;
        this.host = host;
        this.presenter = presenter;

        this.queue = new PriorityMutex();
        this.lazyTask = new LazyHolder(new HelperTask(this, 0));

        this.showAction = new HelperTask(this, 1);
        this.hideAction = new HelperTask(this, 2);
    }

    @Override
    public Object collectSelection(SelectionRequest source, ContinuationFrame consumer) {
        SelectionBlock task = new SelectionBlock(this, source, null, 1);
        PriorityMutex queue = this.queue;
        queue.getClass();
        // Runs the SelectionBlock under the mutex at MutationPriority.Default, with consumer
        // passed as the continuation.
        Object result = Scopes.runScoped(
                new MutateBlock(MutationPriority.Default, queue, task, null, 2),
                consumer
        );
        // A suspended run returns COROUTINE_SUSPENDED, so the caller suspends too; any other
        // outcome is reported as UnitValue.INSTANCE, and the block's own result is discarded.
        return result == CoroutineMarkers.COROUTINE_SUSPENDED
                ? result
                : UnitValue.INSTANCE;
    }
}
