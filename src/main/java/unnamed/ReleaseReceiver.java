/*
 * Broadcast receiver that, when a broadcast arrives, refreshes every AppInstance in the shared map
 * and then unregisters itself from the context it was built with. A static atomic slot is provided
 * to hold one instance.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicReference;

public final class ReleaseReceiver extends BroadcastReceiver {
    public static final AtomicReference<ReleaseReceiver> INSTANCE_REFERENCE = new AtomicReference<>();
    public final Context context;

    public ReleaseReceiver(Context context) {
        this.context = context;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The loop over the instances runs while holding AppInstance.LOCK.
        synchronized (AppInstance.LOCK) {
            for (AppInstance app : (Iterable<AppInstance>) AppInstance.INSTANCES.values()) {
                app.refresh();
            }
        }
        // Unregisters after a single delivery, so later broadcasts reach it only if it is
        // registered again.
        this.context.unregisterReceiver(this);
    }
}
