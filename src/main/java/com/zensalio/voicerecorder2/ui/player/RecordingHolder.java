package com.zensalio.voicerecorder2.ui.player;

import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;

import androidx.core.content.ContextCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;
import androidx.media3.session.MediaController;
import androidx.media3.session.SessionToken;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.services.PlaybackService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's one connection to PlaybackService: a MediaController bound through the service's
 * session token, shared by the player screen and MainActivity. Listeners added before the
 * controller is connected are attached to it once it is.
 */
public final class RecordingHolder {
    public static RecordingHolder instance;

    public static RecordingHolder getInstance() {
        if (instance == null) {
            instance = new RecordingHolder();
        }
        return instance;
    }

    /** True until the first view model connects the holder. */
    public boolean pendingInit = true;
    public ListenableFuture<MediaController> controllerFuture;
    /** The connected controller, null until the connection is made. */
    public MediaController player;
    public final List<Player.Listener> listeners = new CopyOnWriteArrayList<>();
    /** Run once the controller is connected (a playback asked for before that). */
    public Runnable pendingCommand;

    public ListenableFuture<MediaController> connect(Context context) {
        Context app = context.getApplicationContext();
        SessionToken token = new SessionToken(app, new ComponentName(app, PlaybackService.class));
        ListenableFuture<MediaController> future = new MediaController.Builder(app, token).buildAsync();
        future.addListener(() -> {
            try {
                player = future.get();
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                pendingInit = true;
                return;
            }
            for (Player.Listener listener : listeners) {
                player.addListener(listener);
            }
            Runnable command = pendingCommand;
            pendingCommand = null;
            if (command != null) {
                command.run();
            }
            // The listeners learn the state the session already had.
            for (Player.Listener listener : listeners) {
                listener.onEvents(player, new Player.Events(new androidx.media3.common.FlagSet.Builder().build()));
            }
        }, ContextCompat.getMainExecutor(app));
        return future;
    }

    public void addListener(Player.Listener listener) {
        listeners.add(listener);
        if (player != null) {
            player.addListener(listener);
        }
    }

    public void removeListener(Player.Listener listener) {
        listeners.remove(listener);
        if (player != null) {
            player.removeListener(listener);
        }
    }

    /** Plays the record, with the queue (its category) for skipping to the next or previous one. */
    public void startPlayback(Record record, List<Record> queue) {
        if (player == null) {
            pendingCommand = () -> startPlayback(record, queue);
            return;
        }
        List<MediaItem> items = new ArrayList<>();
        int index = 0;
        for (Record item : queue) {
            if (item.getPath().equals(record.getPath())) {
                index = items.size();
            }
            items.add(toMediaItem(item));
        }
        if (items.isEmpty()) {
            items.add(toMediaItem(record));
        }
        player.setMediaItems(items, index, 0);
        player.prepare();
        player.play();
    }

    /** The path of the recording the session holds, or null. */
    public String currentPath() {
        MediaItem item = player != null ? player.getCurrentMediaItem() : null;
        return item != null ? item.mediaId : null;
    }

    public long getDuration() {
        return player != null ? Math.max(0, player.getDuration()) : 0;
    }

    static MediaItem toMediaItem(Record record) {
        return new MediaItem.Builder()
                .setMediaId(record.getPath())
                .setUri(Uri.fromFile(new File(record.getPath())))
                .setMediaMetadata(new MediaMetadata.Builder().setTitle(record.getName()).build())
                .build();
    }
}
