/*
 * Plays one Record through a MediaPlayer and publishes its state as StateFlows. The constructor
 * launches load() on the IO dispatcher in viewModelScope. load prepares the player, builds the
 * EditionController from the file duration, publishes the seek bar state and then the first
 * LoadedState. Until that succeeds, playbackState holds null and isLoaded is false. In that state
 * seekToPosition, setPosition and pause return without effect, while getController throws.
 * Positions given to seekToPosition and setPosition are on the edited timeline, and the controller
 * maps them to file positions before the player seeks.
 */
package app.processing;

import android.media.MediaPlayer;
import android.os.Build;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.InitializerViewModelFactory;
import androidx.lifecycle.viewmodel.ViewModelInitializer;

import com.zensalio.voicerecorder2.core.editor.EditionController;
import com.zensalio.voicerecorder2.model.Bookmark;
import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.ui.views.waveform.EditorWaveFormSurface;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.JvmClassMappingKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class PlaybackViewModel extends ViewModel
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    public final Record record;
    public boolean isPrepared;
    /**
     * Starts true. A start move in seekToPosition sets it to true and an end move sets it to
     * false. setPosition sets it from whether the position lies within the selection bounds.
     */
    public boolean isPositionInSelection;
    public final MediaPlayer mediaPlayer;
    /** null until the recording is loaded, then its LoadedState. */
    public final MutableStateFlow<LoadedState> mutablePlaybackState;
    public final StateFlow<LoadedState> playbackState;
    /**
     * Holds null until load calls updateSeekBarState.
     */
    public final MutableStateFlow<SeekBarState> mutableSeekBarState;
    public final StateFlow<SeekBarState> seekBarState;
    /** The playback position on the edited timeline, every 50 ms while loaded. */
    public final Flow<Integer> waveformState;
    /**
     * Set by load only after prepare succeeds, and stays null if load fails, so read it through
     * getController.
     */
    public EditionController controller;

    public PlaybackViewModel(Record record) {
        this.record = record;
        this.isPositionInSelection = true;
        this.mediaPlayer = new MediaPlayer();
        this.mutablePlaybackState =
                StateFlowKt.MutableStateFlow(null);
        this.playbackState =
                this.mutablePlaybackState;
        this.mutableSeekBarState =
                StateFlowKt.MutableStateFlow(
                        null);
        this.seekBarState =
                this.mutableSeekBarState;

        this.waveformState =
                PlaybackProgressCollectorKt.playbackPositions(this);

       // launch returns at once. load runs on the IO dispatcher because MediaPlayer.prepare() is
       // synchronous and blocks while the file is opened.
       BuildersKt.launch(
                ViewModelKt.getViewModelScope(this),
                Dispatchers.getIO(),
                CoroutineStart.DEFAULT,
               (scope, continuation) -> load()
        );
    }

    /**
     * Prepares the player on the recording and publishes the loaded state, with the whole
     * recording selected.
     */
    private Unit load() {
        try {
            mediaPlayer.setVolume(1.0f, 1.0f);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setDataSource(record.getFilePath());
            // The player must be prepared before getDuration returns a valid duration.
            mediaPlayer.prepare();
            int duration = mediaPlayer.getDuration();
            // The controller starts from the file duration and an empty list of changes.
            this.controller = new EditionController(duration, new ArrayList<>());

            String filePath = record.getFilePath();
            String start = EditorWaveFormSurface.formatTimeWithTenths(0);
            String end = EditorWaveFormSurface.formatTimeWithTenths(duration);
            LoadedState state = new LoadedState(false, duration, filePath, 0, duration, start, end, 1.0f);

            // The seek bar state is published before the playback state, so when isLoaded turns
            // true the seek bar flow already has a value.
            updateSeekBarState();
            mutablePlaybackState.setValue(state);
        } catch (Exception ex1) {
            // Any failure leaves the state unloaded and releases the player. A released
            // MediaPlayer cannot be used again.
            mediaPlayer.release();
        }
        return Unit.INSTANCE;
    }

    public final boolean hasSamples() {
        // isLoaded is checked first, so before loading this returns false instead of throwing from
        // getController.
        return this.isLoaded() && this.getController().hasChanges();
    }

    public final void seekToPosition(int position, boolean isEnd) {
        if (!this.isLoaded()) {
            return;
        }
        // Read once; both branches clamp against this snapshot of the selection.
        LoadedState loaded = this.playbackState.getValue();

        if (!isEnd) {
            position = Math.max(position, 0);
            // A start move is clamped into 0 .. selectionEnd − 100, so at least 100 stays between
            // start and end. For example, with selectionEnd 5000 a request of 6000 becomes 4900
            // and −20 becomes 0. The min is applied last, so it wins when selectionEnd is below
            // 100.
            position = Math.min(position, loaded.selectionEnd - 100);
            var newState = LoadedState.copy(
                    loaded,
                    false,
                    position,
                    0,
                    EditorWaveFormSurface.formatTimeWithTenths(position),
                    null,
                    0.0F,
                    215);
            this.mutablePlaybackState.setValue(newState);
            // setPosition computes isPositionInSelection, but for a start move the next line
            // overrides it with true.
            setPosition(position);
            this.isPositionInSelection = true;
        } else {
            // An end move is clamped into selectionStart + 100 .. edited length. For example, with
            // selectionStart 1000 a request of 500 becomes 1100. The min is applied last, so the
            // edited length wins if the two bounds cross.
            position = Math.max(position, loaded.selectionStart + 100);
            position =
                    Math.min(position, getController().getEditedLength());
            var newState = LoadedState.copy(
                    loaded,
                    false,
                    0,
                    position,
                    null,
                    EditorWaveFormSurface.formatTimeWithTenths(position),
                    0.0F,
                    175);
            this.mutablePlaybackState.setValue(newState);
            setPosition(position);
            this.isPositionInSelection = false;
        }

    }

    public final void updateSeekBarState() {
        // The change list is copied into a new ArrayList, so later edits inside the controller do
        // not alter the published state.
        var newState = new SeekBarState(getController().getEditedLength(), new ArrayList<>(getController().getChanges()));
        this.mutableSeekBarState.setValue(newState);
    }

    public final EditionController getController() {
        EditionController current = this.controller;
        if (current == null) {
            throw new IllegalStateException("controller");
        }

        return current;
    }

    public final LoadedState getLoadedState() {
        return this.playbackState.getValue();
    }

    public final boolean isLoaded() {
        // instanceof is false for null, so this is true from the first published LoadedState until
        // onCleared resets it.
        return this.playbackState.getValue() instanceof LoadedState;
    }

    public final void pause() {
        LoadedState loaded = this.getLoadedState();
        // Before loading nothing happens and the player is not touched.
        if (loaded != null) {
            this.mediaPlayer.pause();
            var newState = LoadedState.copy(
                    loaded,
                    false,
                    0,
                    0,
                    null,
                    null,
                    0.0F,
                    0xFE);
            this.mutablePlaybackState.setValue(newState);
        }
    }

    public final void seekMediaPlayer(int position) {
        MediaPlayer mp = this.mediaPlayer;
        // A playing player is paused for the seek and restarted afterwards; a paused player stays
        // paused.
        boolean isPlaying = mp.isPlaying();
        if (isPlaying) {
            mp.pause();
        }

        // API 26 and above seek to the closest frame with a long position. Older versions use
        // the int seekTo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mp.seekTo((long) position, MediaPlayer.SEEK_CLOSEST);
        } else {
            mp.seekTo(position);
        }

        if (isPlaying) {
            mp.start();
        }

    }

    public final ArrayList<Bookmark> getVisibleBookmarks() {
        ArrayList<Bookmark> result = new ArrayList();
        // The record's bookmarks are not modified; each visible one becomes a new Bookmark with
        // its time moved to the edited timeline.
        Iterator iterator = this.record.bookmarks.iterator();

        while (iterator.hasNext()) {
            Bookmark bookmark = (Bookmark) iterator.next();
            // Bookmark time is scaled by 1000 into the controller's millisecond units, so 2.5
            // becomes 2500. The int cast drops any fraction of a millisecond.
            int time = (int) (bookmark.getTime() * (float) 1000);
            // isLoaded is tested for each bookmark, so before loading the list comes back empty.
            // Bookmarks in parts the controller does not keep are dropped.
            if (this.isLoaded() && getController().isKept(time)) {
                // Mapped to the edited timeline and scaled back. For example, if
                // toEditedPosition(2500) returns 1500, the copy gets 1.5.
                float timeOnSelection = (float) this.getController().toEditedPosition(time) / (float) 1000;
                result.add(
                        new Bookmark(
                                bookmark.getName(),
                                timeOnSelection));
            }
        }

        return result;
    }

    @Override
    public final void onCleared() {
        // The state is cleared before release so that isLoaded turns false, and seekToPosition,
        // setPosition and pause then return early instead of using the released player.
        mutablePlaybackState.setValue(null);
        mediaPlayer.release();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // On a player error the loaded state is kept, but a copy built the same way as in pause is
        // published.
        LoadedState loaded = getLoadedState();
        if (loaded != null) {
            LoadedState newState = LoadedState.copy(
                    loaded,
                    false,
                    0,
                    0,
                    null,
                    null,
                    0.0F,
                    0xFE);

            mutablePlaybackState.setValue(newState);
        }

        // Returning false tells MediaPlayer the error was not handled, so it goes on to call
        // onCompletion.
        return false;
    }

    public final void setPosition(int position) {

        if (!isLoaded()) {
            return;
        }

        // The position is on the edited timeline; toFilePosition maps it to the file before the
        // player seeks.
        seekMediaPlayer(getController().toFilePosition(position));
        LoadedState loaded = playbackState.getValue();
        // Both ends are inclusive: with a selection of 1000..5000, both 1000 and 5000 count as
        // inside.
        isPositionInSelection = position >= loaded.selectionStart && position <= loaded.selectionEnd;
        var newState = LoadedState.copy(loaded,
                false,
                0,
                0,
                null,
                null,
                0.0F,
                0xFF);
        mutablePlaybackState.setValue(newState);
    }

    /**
     * The key under which the Record is passed in the CreationExtras that VIEW_MODEL_FACTORY
     * reads.
     */
    public static final CreationExtras.Key<Record> HELPER = new CreationExtras.Key<Record>() {
    };
    public static final ViewModelProvider.Factory VIEW_MODEL_FACTORY = new InitializerViewModelFactory(
            // One initializer, registered for PlaybackViewModel: the recording comes in the
            // creation extras under HELPER.
            new ViewModelInitializer<>(JvmClassMappingKt.getKotlinClass(PlaybackViewModel.class),
                    extras -> new PlaybackViewModel(extras.get(HELPER))));
}
