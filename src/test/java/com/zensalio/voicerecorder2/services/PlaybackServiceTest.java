package com.zensalio.voicerecorder2.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.session.MediaController;
import androidx.media3.session.MediaSession;
import androidx.media3.session.MediaSessionService;
import androidx.media3.session.SessionToken;
import androidx.test.core.app.ApplicationProvider;

import com.google.common.util.concurrent.ListenableFuture;
import com.zensalio.voicerecorder2.TestWav;
import com.zensalio.voicerecorder2.ui.player.RealTimeAudioTrack;
import com.zensalio.voicerecorder2.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import com.zensalio.voicerecorder2.AppTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The player screen's side of playback: a MediaController connected to PlaybackService the way
 * the app connects (session token of the service, bound through bindService). Recordings take
 * their real time (RealTimeAudioTrack), as on a phone, so the player's state holds while it is read.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = RealTimeAudioTrack.class)
public class PlaybackServiceTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private ServiceController<PlaybackService> service;
    private MediaController controller;
    private File recording;

    /** Runs the main looper (and the player's clock) until done, for at most 20 s of real time. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(1);
        }
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void connect() throws Exception {
        service = Robolectric.buildService(PlaybackService.class).create();
        ComponentName name = new ComponentName(app, PlaybackService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(name,
                service.get().onBind(new Intent(MediaSessionService.SERVICE_INTERFACE)));
        ListenableFuture<MediaController> future =
                new MediaController.Builder(app, new SessionToken(app, name)).buildAsync();
        waitFor(future::isDone);
        controller = future.get();
        recording = TestWav.write(new File(app.getFilesDir(), "Recording 1.wav"), new int[120]);
    }

    @After
    public void release() {
        controller.release();
        service.destroy();
    }

    private void play() throws InterruptedException {
        controller.setMediaItem(MediaItem.fromUri(Uri.fromFile(recording)));
        controller.prepare();
        controller.play();
        waitFor(controller::isPlaying);
    }

    /** Job: play a recording, pause it, skip forward and back (5 s steps). */
    @Test
    public void playPauseAndSkip() throws Exception {
        play();
        assertEquals(120000, controller.getDuration());
        controller.pause();
        // The seeks and the pause run on the service's own player: the waits follow it.
        Player player = session().getPlayer();
        waitFor(() -> !controller.isPlaying() && !player.isPlaying());
        controller.seekTo(2000);
        waitFor(() -> player.getCurrentPosition() == 2000);
        controller.seekForward();
        waitFor(() -> player.getCurrentPosition() == 7000);
        controller.seekBack();
        waitFor(() -> player.getCurrentPosition() == 2000);
        // It plays on from there: the position where the service's player starts playing.
        List<Long> playingFrom = new ArrayList<>();
        player.addListener(new Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if (isPlaying) playingFrom.add(player.getCurrentPosition());
            }
        });
        controller.play();
        waitFor(() -> !playingFrom.isEmpty());
        assertTrue(playingFrom.get(0) >= 2000);
    }

    /** Job: change the playback speed. */
    @Test
    public void speedReachesThePlayer() throws Exception {
        play();
        controller.setPlaybackSpeed(1.5f);
        Player player = session().getPlayer();
        waitFor(() -> player.getPlaybackParameters().speed == 1.5f);
    }

    /** Rule: at the end of the item, repeat off rewinds to 0 and stays paused; repeat one plays again. */
    @Test
    public void endOfItemRepeat() throws Exception {
        play();
        controller.seekTo(119500);
        // The rule runs on the service's own player.
        Player player = session().getPlayer();
        waitFor(() -> !player.getPlayWhenReady() && player.getCurrentPosition() == 0);
        assertFalse(player.isPlaying());

        // Repeat one: the service's player pauses at the end of the item, then plays it again.
        boolean[] ended = {false};
        int[] replays = {0};
        player.addListener(new Player.Listener() {
            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                if (!playWhenReady && reason == Player.PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM) {
                    ended[0] = true;
                } else if (playWhenReady && ended[0]) {
                    replays[0]++;
                }
            }
        });
        controller.setRepeatMode(Player.REPEAT_MODE_ONE);
        controller.seekTo(119500);
        controller.play();
        waitFor(() -> replays[0] > 0);
    }

    /** Job: the notification / media session opens the playing recording in MainActivity. */
    @Test
    public void sessionOpensTheRecordingInMainActivity() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        play();
        // the media notification the service shows while playing opens what the session opens
        waitFor(() -> shadowOf(service.get()).getLastForegroundNotification() != null);
        PendingIntent pending = shadowOf(service.get()).getLastForegroundNotification().contentIntent;
        Intent intent = shadowOf(pending).getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("_ACTION_NOTIFICATION_OPEN_RECORDING", intent.getAction());
        assertEquals(recording.getPath(), intent.getStringExtra("RECORDING_PATH"));
    }

    /** Job: a media button (headset, notification) reaches PlaybackService through the declared receiver. */
    @Test
    public void mediaButtonStartsThePlaybackService() {
        Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .setClass(app, androidx.media3.session.MediaButtonReceiver.class)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY));
        shadowOf(app).clearStartedServices();
        new androidx.media3.session.MediaButtonReceiver().onReceive(app, button);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PlaybackService.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.ACTION_MEDIA_BUTTON, started.getAction());
    }

    private MediaSession session() {
        return service.get().getSessions().get(0);
    }
}
