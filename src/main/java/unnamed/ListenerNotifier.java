/*
 * Forwards a stored PlayerEvents to a player holder reached through a weak reference. The dispatch
 * is skipped if the holder has already been collected. The method returns an already completed
 * future in every case.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.lang.ref.WeakReference;

public final class ListenerNotifier implements AsyncAction {
    public final PlayerEvents events;
    public final InputMethodBinding binding;

    public ListenerNotifier(InputMethodBinding inputMethodBinding, PlayerEvents playerEvents, NotifyContext context) {
        this.binding = inputMethodBinding;
        this.events = playerEvents;
    }

    @Override
    public final ListenableFuture run() {
        PlayerHolder playerHolder = (PlayerHolder) ((WeakReference) this.binding.holderRef).get();
        if (playerHolder != null) {
            playerHolder.dispatchEvents(this.events);
        }
        return CompletedFutures.immediateVoid;
    }
}
