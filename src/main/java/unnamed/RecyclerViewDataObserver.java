/*
 * Fans adapter change notifications out to registered RecyclerView observers. The item-range
 * methods queue an update op on each view's update helper and tag it with a type flag: 4 for
 * changed, 1 for inserted, 2 for removed, 8 for moved. They OR that flag into existingUpdateTypes
 * and call the observer's a() only when the op is the first pending one. refreshAllViews and
 * notifyStateRestored instead request layout on each view directly. Every method walks the
 * observer list by index from the end down to 0.
 */
package unnamed;

import android.database.Observable;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class RecyclerViewDataObserver extends Observable {
    public final boolean isObserved() {
        return !this.mObservers.isEmpty();
    }

    public final void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
        // recyclerView.i(null) runs for each observer before the count check, so it still runs
        // when nothing is queued.
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            androidx.recyclerview.widget.i observer = (androidx.recyclerview.widget.i) ((RegisteredObserver) this.mObservers.get(size));
            RecyclerView recyclerView = observer.a;
            recyclerView.i(null);
            AdapterUpdateHelper updateHelper = recyclerView.d;
            // itemCount of 0 or less queues no op and sets no flag.
            if (itemCount >= 1) {
                ((ArrayList) updateHelper.pendingUpdates).add(updateHelper.obtainUpdateOp(payload, 4, positionStart, itemCount));
                updateHelper.existingUpdateTypes |= 4;
                // a() fires only on the transition from no pending ops to one; ops queued after
                // that just accumulate in the list.
                if (((ArrayList) updateHelper.pendingUpdates).size() == 1) {
                    observer.a();
                }
            }
        }
    }

    public final void notifyItemRangeInserted(int positionStart, int itemCount) {
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            androidx.recyclerview.widget.i observer = (androidx.recyclerview.widget.i) ((RegisteredObserver) this.mObservers.get(size));
            RecyclerView recyclerView = observer.a;
            recyclerView.i(null);
            AdapterUpdateHelper updateHelper = recyclerView.d;
            if (itemCount >= 1) {
                ((ArrayList) updateHelper.pendingUpdates).add(updateHelper.obtainUpdateOp(null, 1, positionStart, itemCount));
                updateHelper.existingUpdateTypes |= 1;
                if (((ArrayList) updateHelper.pendingUpdates).size() == 1) {
                    observer.a();
                }
            }
        }
    }

    public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            androidx.recyclerview.widget.i observer = (androidx.recyclerview.widget.i) ((RegisteredObserver) this.mObservers.get(size));
            RecyclerView recyclerView = observer.a;
            recyclerView.i(null);
            AdapterUpdateHelper updateHelper = recyclerView.d;
            if (itemCount >= 1) {
                ((ArrayList) updateHelper.pendingUpdates).add(updateHelper.obtainUpdateOp(null, 2, positionStart, itemCount));
                updateHelper.existingUpdateTypes |= 2;
                if (((ArrayList) updateHelper.pendingUpdates).size() == 1) {
                    observer.a();
                }
            }
        }
    }

    public final void refreshAllViews() {
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            RecyclerView recyclerView = ((androidx.recyclerview.widget.i) ((RegisteredObserver) this.mObservers.get(size))).a;
            recyclerView.i(null);
            // The view's g0.f is set and W(true) is called; requestLayout is requested only when
            // the helper has no pending updates.
            recyclerView.g0.f = true;
            recyclerView.W(true);
            if (!recyclerView.d.hasPendingUpdates()) {
                recyclerView.requestLayout();
            }
        }
    }

    public final void notifyStateRestored() {
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            RecyclerView recyclerView = ((androidx.recyclerview.widget.i) ((RegisteredObserver) this.mObservers.get(size))).a;
            // A view is laid out again only when its c field is non-null and the object in l is
            // present and reports canRestoreState.
            if (recyclerView.c != null) {
                androidx.recyclerview.widget.e adapter = recyclerView.l;
                if (adapter != null && adapter.canRestoreState()) {
                    recyclerView.requestLayout();
                }
            }
        }
    }

    public final void notifyItemMoved(int fromPosition, int toPosition) {
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            androidx.recyclerview.widget.i observer = (androidx.recyclerview.widget.i) ((RegisteredObserver) this.mObservers.get(size));
            RecyclerView recyclerView = observer.a;
            recyclerView.i(null);
            AdapterUpdateHelper updateHelper = recyclerView.d;
            // A move to the same position queues nothing. Otherwise the op stores fromPosition and
            // toPosition in the slots the other methods use for positionStart and itemCount, with
            // a null payload.
            if (fromPosition != toPosition) {
                ((ArrayList) updateHelper.pendingUpdates).add(updateHelper.obtainUpdateOp(null, 8, fromPosition, toPosition));
                updateHelper.existingUpdateTypes |= 8;
                if (((ArrayList) updateHelper.pendingUpdates).size() == 1) {
                    observer.a();
                }
            }
        }
    }
}
