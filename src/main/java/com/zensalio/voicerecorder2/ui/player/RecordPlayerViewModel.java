package com.zensalio.voicerecorder2.ui.player;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.media3.common.Player;

import com.zensalio.voicerecorder2.model.Record;

import java.io.File;
import java.util.List;
import java.util.Objects;

import app.prefs.RecordRepository;
import app.prefs.RecordingDatabase;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * The player screen's model: the recording the session plays (recordState), the player's state
 * (playbackState and the clock) and, while playing, its position (positionState, every 50 ms).
 * It listens to the shared RecordingHolder; onCleared removes the same listener.
 */
public final class RecordPlayerViewModel extends AndroidViewModel {
    public final Application app;
    /** The recording the player holds; null when there is none. */
    public final MutableStateFlow<Record> recordState;
    public final MutableStateFlow<PlaybackState> playbackState;
    public final MutableStateFlow<Long> positionState;
    public final RecordingHolder recordingHolder;
    public final PlayerListener listenerOne;
    public PlaybackState clock;
    /** True while the session holds a recording (playing or paused). */
    public boolean playing;
    /** True while the user drags the slider or the waveform: the position updates leave them alone. */
    public boolean sync;
    public FileError error;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable positionUpdate = new Runnable() {
        @Override
        public void run() {
            if (clock.playing) {
                positionState.setValue(clock.getPosition());
                handler.postDelayed(this, 50);
            }
        }
    };

    public enum FileError {FILE_NOT_FOUND, FILE_DAMAGED, INTERNAL_ERROR}

    /** Registers the listener on the shared holder; onCleared must remove this same instance. */
    public RecordPlayerViewModel(@NonNull Application app) {
        super(app);
        this.app = app;
        this.clock = PlaybackState.NONE_STATE;
        this.recordState = StateFlowKt.MutableStateFlow(null);
        this.playbackState = StateFlowKt.MutableStateFlow(null);
        this.positionState = StateFlowKt.MutableStateFlow(null);
        this.listenerOne = new PlayerListener(this);
        RecordingHolder holder = RecordingHolder.getInstance();
        // The holder is shared. Only the first model to see pendingInit connects it; later ones
        // reuse its controller future.
        if (holder.pendingInit) {
            holder.controllerFuture = holder.connect(app);
            holder.pendingInit = false;
        }
        this.recordingHolder = holder;
        holder.addListener(this.listenerOne);
        // A screen opened while the session already plays starts from the session's state.
        if (holder.player != null) {
            handlePlayerState(this, holder.player);
        }
    }

    @Override
    public void onCleared() {
        recordingHolder.removeListener(this.listenerOne);
        handler.removeCallbacks(positionUpdate);
    }

    public Record getCurrentRecord() {
        return recordState.getValue();
    }

    /** Plays the record in the player unless the session already holds it. */
    public void open(Record record) {
        if (record.getPath().equals(recordingHolder.currentPath())) {
            return;
        }
        recordState.setValue(record);
        List<Record> queue = RecordRepository.getInstance(app).getRecordsInSameCategory(record);
        recordingHolder.startPlayback(record, queue);
    }

    /** Brings the current record in line with a player event, then publishes the state. */
    public static void handlePlayerState(RecordPlayerViewModel model, Player player) {
        String path = model.recordingHolder.currentPath();
        PlaybackState state = PlaybackState.of(player, path);
        model.clock = state;
        model.playing = state.started && path != null;
        if (path != null) {
            Record current = model.getCurrentRecord();
            // Lookup happens only when the path changes: first the repository's loaded records, then
            // the database by path.
            if (current == null || !Objects.equals(current.getPath(), path)) {
                Record found = null;
                for (Record record : RecordRepository.getInstance(model.app).getRecords()) {
                    if (record.getPath().equals(path)) {
                        found = record;
                        break;
                    }
                }
                if (found == null) {
                    found = RecordingDatabase.getInstance(model.app).getRecordByPath(path);
                }
                if (found != null) {
                    model.recordState.setValue(found);
                }
            }
        }
        // A missing file gives FILE_NOT_FOUND, an empty or unreadable one FILE_DAMAGED; anything
        // else stays INTERNAL_ERROR.
        model.error = null;
        if (player.getPlayerError() != null) {
            model.error = FileError.INTERNAL_ERROR;
            Record record = model.getCurrentRecord();
            if (record != null) {
                File file = new File(record.getPath());
                if (!file.exists()) {
                    model.error = FileError.FILE_NOT_FOUND;
                } else if (file.length() <= 0 || !file.canRead()) {
                    model.error = FileError.FILE_DAMAGED;
                }
            }
        }
        model.playbackState.setValue(state);
        model.positionState.setValue(state.position);
        model.handler.removeCallbacks(model.positionUpdate);
        if (state.playing) {
            model.handler.postDelayed(model.positionUpdate, 50);
        }
    }

    /**
     * Seeks relative to the clock position, clamped to 0..duration, only while playing with a known
     * position state. Example: 5000 ms and -10 s gives 0; 55000 ms, 10 s, duration 60000 gives
     * 60000.
     */
    public void seekBy(int seconds) {
        if (positionState.getValue() != null) {
            if (this.playing) {
                long position = this.clock.currentPosition();
                long target = this.clock.duration;
                long requested = (long) seconds * 1000L + position;
                if (0L >= requested) {
                    requested = 0L;
                }
                if (target > requested) {
                    target = requested;
                }
                Player player = this.recordingHolder.player;
                if (player != null) {
                    player.seekTo(target);
                }
            }
        }
    }

    public void seekTo(long position) {
        Player player = this.recordingHolder.player;
        if (player != null) {
            player.seekTo(position);
        }
    }

    public void stopIfPlaying() {
        if (this.playing && !this.clock.ended) {
            Player player = this.recordingHolder.player;
            if (player != null) {
                player.stop();
            }
        }
    }

    public void togglePlayback(boolean play) {
        Player player = this.recordingHolder.player;
        if (player == null) {
            return;
        }
        if (play) {
            player.play();
        } else {
            player.pause();
        }
    }

    /** Skips to the next (or previous) recording of the queue. */
    public void changeRecord(boolean next) {
        Player player = this.recordingHolder.player;
        if (player == null) {
            return;
        }
        if (next) {
            player.seekToNextMediaItem();
        } else {
            player.seekToPreviousMediaItem();
        }
    }

    public void setSpeed(float speed) {
        Player player = this.recordingHolder.player;
        if (player != null) {
            player.setPlaybackSpeed(speed);
        }
    }

    public void setRepeatMode(int mode) {
        Player player = this.recordingHolder.player;
        if (player != null) {
            player.setRepeatMode(mode);
        }
    }

    /** Hands each player event to the model. */
    public static final class PlayerListener implements Player.Listener {
        public final RecordPlayerViewModel model;

        public PlayerListener(RecordPlayerViewModel model) {
            this.model = model;
        }

        @Override
        public void onEvents(@NonNull Player player, @NonNull Player.Events events) {
            handlePlayerState(model, player);
        }
    }
}
