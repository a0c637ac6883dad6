/*
 * Runnable that applies a mute setting to a VideoAdController's player. kind chooses between
 * changing the playback volume and only storing the flag.
 */
package unnamed;

import android.media.MediaPlayer;

public final class MediaPlayerTask implements Runnable {
    public final int kind;
    public final boolean muted;
    public final VideoAdController player;

    public MediaPlayerTask(VideoAdController player, boolean muted, int kind) {
        this.kind = kind;
        this.player = player;
        this.muted = muted;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        boolean muted = this.muted;
        VideoAdController player = this.player;
        switch (kind) {
            case 0:
                // Nothing happens when the controller is destroyed or has no player. Otherwise the
                // mute state is recorded and the MediaPlayer volume is set to 0 or 1 on both
                // channels.
                if (!player.isDestroyed() && VideoAdController.getPlayer(player) != null) {
                    try {
                        VideoAdController.setMuted(player, muted);
                        MediaPlayer mediaPlayer = ((AdMediaPlayer) VideoAdController.getPlayer(player)).mediaPlayer;
                        if (mediaPlayer != null) {
                            if (muted) {
                                mediaPlayer.setVolume(0.0F, 0.0F);
                            } else {
                                mediaPlayer.setVolume(1.0F, 1.0F);
                            }
                        }
                    } catch (Throwable error) {
                        // Any failure is passed to the reporting call with code 1291 and not
                        // rethrown, so errors here do not escape run.
                        com.bytedance.sdk.openadsdk.fpz.rz.kgy(error, "", "", "", 1291);
                    }
                }
                return;
            // Any other kind only sets the player's muted field, without the destroyed check and
            // without changing the volume.
            default:
                if (VideoAdController.getPlayer(player) != null) {
                    ((AdMediaPlayer) VideoAdController.getPlayer(player)).muted = muted;
                }
                return;
        }
    }
}
