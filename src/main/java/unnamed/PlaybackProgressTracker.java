/*
 * Detects a stalled player. Each checkProgress call samples the period uid, the ad indices and the
 * position, and compares them with the snapshot that started the current window. If nothing moved
 * and timeoutMs has elapsed, it reports a playback failure through the error callback. Any change
 * takes a new snapshot and reposts delayed message 2 on the handler.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Objects;

public final class PlaybackProgressTracker {
    public final PlaybackComponents components;
    public final int timeoutMs;
    /**
     * Snapshot of the last observed change: started says whether a window is open, and startTimeMs
     * is its elapsedRealtime start.
     */
    public boolean started;
    public long startTimeMs;
    public Object lastPeriodUid;
    public int lastAdGroupIndex;
    public int lastAdIndexInGroup;
    public long lastPositionMs;

    public PlaybackProgressTracker(PlaybackComponents playerComponents, int timeoutMs) {
        this.components = playerComponents;
        this.timeoutMs = timeoutMs;
    }

    /**
     * Reports an error once the playback position has not moved for the timeout.
     */
    public final void checkProgress() {
        PlaybackComponents playerComponents = this.components;
        HandlerWrapper handlerWrapper = (HandlerWrapper) playerComponents.handler;
        PlaybackPlayer player = (PlaybackPlayer) playerComponents.player;
        Object periodUid = null;
        // An inactive player drops the pending message 2 and closes the window, so the next active
        // call starts fresh.
        if (!player.isActive()) {
            if (this.started) {
                handlerWrapper.removeMessages(2);
            }
            this.started = false;
            return;
        }
        PlaybackTimeline timeline = player.getTimeline();
        if (!timeline.isEmpty()) {
            periodUid = timeline.getUidOfPeriod(player.getCurrentPeriodIndex());
        }
        int adGroupIndex = player.getAdGroupIndex();
        int adIndexInGroup = player.getAdIndexInGroup();
        long positionMs = player.getCurrentPosition();
        // Outside ads (adGroupIndex -1), the position is made relative to the period by
        // subtracting its window offset, converted from microseconds with StringConstants.usToMs.
        if (periodUid != null && adGroupIndex == -1) {
            positionMs -= StringConstants.usToMs(timeline.getPeriodByUid(periodUid, (TimelinePeriod) playerComponents.period).positionInWindowUs);
        }
        ((SystemClockWrapper) playerComponents.clock).getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (this.started) {
            if (Objects.equals(periodUid, this.lastPeriodUid) && adGroupIndex == this.lastAdGroupIndex && adIndexInGroup == this.lastAdIndexInGroup && positionMs == this.lastPositionMs) {
                // The stuck path neither resets the snapshot nor posts a message, so every later
                // unchanged call past the timeout reports again.
                if (elapsedRealtime - this.startTimeMs >= this.timeoutMs) {
                    ErrorCallback errorCallback = (ErrorCallback) playerComponents.errorCallback;
                    StuckPlaybackException exception = new StuckPlaybackException(2, this.timeoutMs);
                    errorCallback.target.handlePlaybackError(new PlaybackFailure(2, exception, 1003));
                }
                return;
            }
        }
        this.started = true;
        this.startTimeMs = elapsedRealtime;
        this.lastPeriodUid = periodUid;
        this.lastAdGroupIndex = adGroupIndex;
        this.lastAdIndexInGroup = adIndexInGroup;
        this.lastPositionMs = positionMs;
        // Clearing message 2 first keeps this path from queueing a second delayed copy.
        handlerWrapper.removeMessages(2);
        handlerWrapper.handler.sendEmptyMessageDelayed(2, this.timeoutMs);
    }
}
