package com.zensalio.voicerecorder2.ui.player;

import android.os.SystemClock;

import androidx.media3.common.Player;

/**
 * The player's state as the screen last saw it (the "clock"): while playing, the position runs
 * on from the time it was read at the playback speed.
 */
public final class PlaybackState {
    public static final PlaybackState NONE_STATE = new PlaybackState(null, false, false, false, 0L, 0L, 1.0f, 0, 0L);

    /** The path of the recording the session holds, or null. */
    public final String path;
    public final boolean playing;
    /** A recording is loaded (the player is past STATE_IDLE). */
    public final boolean started;
    public final boolean ended;
    public final long position;
    public final long duration;
    public final float speed;
    public final int repeatMode;
    /** SystemClock.elapsedRealtime when the position was read. */
    public final long time;

    public PlaybackState(String path, boolean playing, boolean started, boolean ended, long position, long duration,
                         float speed, int repeatMode, long time) {
        this.path = path;
        this.playing = playing;
        this.started = started;
        this.ended = ended;
        this.position = position;
        this.duration = duration;
        this.speed = speed;
        this.repeatMode = repeatMode;
        this.time = time;
    }

    public static PlaybackState of(Player player, String path) {
        long duration = player.getDuration();
        return new PlaybackState(path, player.isPlaying(), player.getPlaybackState() != Player.STATE_IDLE,
                player.getPlaybackState() == Player.STATE_ENDED, player.getCurrentPosition(),
                duration < 0 ? 0 : duration, player.getPlaybackParameters().speed, player.getRepeatMode(),
                SystemClock.elapsedRealtime());
    }

    /** The position now: while playing it has run on since it was read, up to the duration. */
    public long getPosition() {
        if (!playing) {
            return position;
        }
        long now = position + (long) ((SystemClock.elapsedRealtime() - time) * speed);
        return duration > 0 ? Math.min(now, duration) : now;
    }

    public long currentPosition() {
        return getPosition();
    }
}
