/*
 * Contract for a media player: queries for buffered and current position, duration and session,
 * state flags for looping, playing and prepared, and transport commands such as start, pause,
 * seekTo and stop. It also sets the output, surface, track, volume and logging, and releases or
 * resets the player.
 */
package unnamed;

import android.graphics.SurfaceTexture;

public interface PlaybackControl {
    long getBufferedPosition();

    int getBufferedPercentage();

    long getCurrentPosition();

    long getDuration();

    int getAudioSessionId();

    PlayerMetadata getMetadata();

    PlayerSession getSession();

    boolean isLooping();

    boolean isPlaying();

    boolean isPrepared();

    void pause();

    void release();

    void reset();

    void seekTo(long position);

    void setLogging(boolean enabled, String tag);

    void setOutput(PlayerOutput output);

    void setSurface(SurfaceTexture surfaceTexture);

    boolean setTrack(RecordingRef recordingRef);

    boolean setVolume(float volume);

    void start();

    void stop();
}
