/*
 * Static one-line forwarders to newer Android platform APIs. They cover the media metrics event
 * builders and their setters, render-node effects and a text-selection option. They also check for
 * the foreground-service start restriction and for the empty log session id. Each method makes one
 * platform call or one type check and adds no logic of its own.
 */
package unnamed;

import android.app.ForegroundServiceStartNotAllowedException;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.media.metrics.LogSessionId;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;
import android.view.textclassifier.TextSelection;

public abstract class MediaMetricsHelper {
    /**
     * Replaces any effect already set on the node.
     */
    public static void applyRenderEffect(RenderNode renderNode, RenderEffect renderEffect) {
        renderNode.setRenderEffect(renderEffect);
    }

    public static NetworkEvent.Builder createNetworkEventBuilder() {
        return new NetworkEvent.Builder();
    }

    public static PlaybackErrorEvent.Builder createPlaybackErrorBuilder() {
        return new PlaybackErrorEvent.Builder();
    }

    public static PlaybackMetrics.Builder createPlaybackMetricsBuilder() {
        return new PlaybackMetrics.Builder();
    }

    public static PlaybackStateEvent.Builder createPlaybackStateBuilder() {
        return new PlaybackStateEvent.Builder();
    }

    /**
     * The int is passed straight through as the track type.
     */
    public static TrackChangeEvent.Builder createTrackChangeBuilder(int i) {
        return new TrackChangeEvent.Builder(i);
    }

    public static void enableTextClassification(TextSelection.Request.Builder builder) {
        builder.setIncludeTextClassification(true);
    }

    /**
     * True only for that exception type; any other throwable, including other
     * IllegalStateExceptions, gives false, and instanceof also gives false for null.
     */
    public static boolean isForegroundStartDisallowedError(Throwable th) {
        return th instanceof ForegroundServiceStartNotAllowedException;
    }

    /**
     * Compares with equals against the platform's NONE constant.
     */
    public static boolean isNoneSessionId(LogSessionId logSessionId) {
        return logSessionId.equals(LogSessionId.LOG_SESSION_ID_NONE);
    }

    public static void setMetricsMediaDuration(PlaybackMetrics.Builder builder, long j) {
        builder.setMediaDurationMillis(j);
    }

    public static void setMetricsPlaybackType(PlaybackMetrics.Builder builder, int i) {
        builder.setPlaybackType(i);
    }

    public static void setTrackLanguage(TrackChangeEvent.Builder builder, String str) {
        builder.setLanguage(str);
    }

    public static void setTrackLanguageRegion(TrackChangeEvent.Builder builder, String str) {
        builder.setLanguageRegion(str);
    }

    /**
     * 1 is TrackChangeEvent.TRACK_STATE_ON, and the 0 used below is TRACK_STATE_OFF.
     */
    public static void setTrackStateActive(TrackChangeEvent.Builder builder) {
        builder.setTrackState(1);
    }

    public static void setTrackStateInactive(TrackChangeEvent.Builder builder) {
        builder.setTrackState(0);
    }

    public static void setTrackVideoFrameRate(TrackChangeEvent.Builder builder, float f) {
        builder.setVideoFrameRate(f);
    }

    /**
     * Shifts by zero in both directions, so applying it does not move the content.
     */
    public static RenderEffect zeroOffsetEffect() {
        return RenderEffect.createOffsetEffect(0.0f, 0.0f);
    }

    /**
     * The same check as isForegroundStartDisallowedError, typed for IllegalStateException, which
     * is the superclass of that exception.
     */
    public static boolean isForegroundStartDisallowed(IllegalStateException illegalStateException) {
        return illegalStateException instanceof ForegroundServiceStartNotAllowedException;
    }
}
