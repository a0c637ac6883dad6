/*
 * Message for a target that send() hands to the playback thread at most once.
 */
package unnamed;

import android.os.Looper;

public final class PlayerMessage {
    public int type;
    public Object payload;
    public boolean sent;
    public final PlaybackInternals player;
    public final MessageTarget target;
    public final Looper looper;

    public PlayerMessage(PlaybackInternals internals, MessageTarget messageTarget, PlaybackTimeline timeline, int i, Looper looper) {
        this.player = internals;
        this.target = messageTarget;
        this.looper = looper;
    }

    /**
     * Wakes every thread waiting on this message's monitor; the processed flag plays no part here.
     */
    public final synchronized void notifyWaiters(boolean processed) {
        notifyAll();
    }

    public final void send() {
        // The sent flag must still be false before it is set, which keeps a message from being
        // sent twice.
        PlayerChecks.checkState(!this.sent);
        this.sent = true;
        PlaybackInternals internals = this.player;
        // Posts as message 14 only while the player is unreleased and its looper thread is alive;
        // otherwise it logs a warning and wakes waiters with false.
        if (!internals.released && internals.playbackLooper.getThread().isAlive()) {
            internals.handler.obtainMessage(14, this).sendToTarget();
            return;
        }
        PlayerChecks.logWarning("ExoPlayerImplInternal", "Ignoring messages sent after release.");
        notifyWaiters(false);
    }
}
