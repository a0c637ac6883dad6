/*
 * Carries a PendingIntent to two consumers: a sender that receives it along with an index, and a
 * connected player whose stored intent is replaced when it differs.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Looper;
import android.os.RemoteException;

import java.util.Objects;

public final class PendingIntentSetter implements ConnectionCallback, ServiceCallback {
    public final PendingIntent pendingIntent;

    /**
     * The int argument is ignored; both constructors keep only the intent.
     */
    public PendingIntentSetter(int i, PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public PendingIntentSetter(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    @Override
    public void send(Sender sender, int i) throws RemoteException {
        sender.sendPendingIntent(i, this.pendingIntent);
    }

    @Override
    public void update(Player player) {
        // Disconnected players, and players already holding an equal intent, are left untouched;
        // Objects.equals also treats two nulls as equal.
        if (!player.isConnected() || Objects.equals(player.pendingIntent, this.pendingIntent)) {
            return;
        }
        player.pendingIntent = this.pendingIntent;
        RecorderHandle recorderHandle = player.handle;
        recorderHandle.getClass();
        // Checks that the current thread's looper is the looper of the handle's handler.
        PermissionChecker.check(Looper.myLooper() == recorderHandle.handler.getLooper());
        recorderHandle.callbacks.getClass();
    }
}
