package unnamed;

import android.media.MediaPlayer;
import android.os.Build;

import com.zensalio.voicerecorder2.model.Bookmark;
import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.ui.views.waveform.EditorWaveFormSurface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * playbackState and seekBarState are the same objects as their mutable fields, kept as separate
 * fields for readers.
 */
public final class PlaybackViewModel extends ViewModelBase
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    public final Record record;
    public boolean isPrepared;
    public boolean isPositionInSelection;
    public final MediaPlayer mediaPlayer;
    public final MutableFlowState mutablePlaybackState;
    public final MutableFlowState playbackState;
    public final MutableFlowState mutableSeekBarState;
    public final MutableFlowState seekBarState;
    public final ReadOnlyState waveformState;
    public EditorController controller;

    public PlaybackViewModel(Record record) {
        this.record = record;
        // This starts as true before any position has been set.
        this.isPositionInSelection = true;
        this.mediaPlayer = new MediaPlayer();
        this.mutablePlaybackState =
                FlowStateFactory.create(InitialState.INSTANCE);
        this.playbackState =
                this.mutablePlaybackState;
        this.mutableSeekBarState =
                FlowStateFactory.create(
                        null);
        this.seekBarState =
                this.mutableSeekBarState;

        this.waveformState =
                StateFlowUtils.stateIn(
                        new FlowWrapper(
                                new PlaybackProgressCollector(this, null),
                                4),
                        ViewModelScopes.of(this),
                        new SharingPolicy(0L, Long.MAX_VALUE),
                        0);

        CoroutineDispatcherRef defaultDispatcher = CoroutineDispatchers.DEFAULT;
       // Starts background work on the IO dispatcher as soon as the model is constructed.
       ArrayFactory.launch(
                CoroutineScopes.create(IoDispatcher.INSTANCE),
                null,
                null,
               new BackgroundTaskContinuation(this, null, 6),
                3
        );
    }

    public final boolean hasSamples() {
        // Returns false until the model is loaded and the controller has at least one segment.
        return this.isLoaded() && this.getController().segments.size() > 0;
    }

    public final void seekToPosition(int position, boolean selection) {
        if (!this.isLoaded()) {
            return;
        }
        // isLoaded was checked just above, so the state is a LoadedState.
        LoadedState loaded = (LoadedState) this.playbackState.getValue();

        if (selection) {
            // Moves the selection start, clamped to the range 0 to selectionEnd - 100. For
            // example, end 5000 and request 4950 give 4900.
            position = Math.max(position, 0);
            position = Math.min(position, loaded.selectionEnd - 100);
            var newState = LoadedState.copy(
                    loaded,
                    false,
                    position,
                    0,
                    EditorWaveFormSurface.formatTime(position),
                    null,
                    0.0F,
                    215);
            this.mutablePlaybackState.update(null, newState);
            setPosition(position);
            // This overrides the value setPosition computed just above.
            this.isPositionInSelection = true;
        } else {
            // Moves the selection end, at least 100 past the start. min is applied last, so the
            // duration wins when it is shorter.
            position = Math.max(position, loaded.selectionStart + 100);
            position =
                    Math.min(position, getController().getDuration());
            var newState = LoadedState.copy(
                    loaded,
                    false,
                    0,
                    position,
                    null,
                    EditorWaveFormSurface.formatTime(position),
                    0.0F,
                    175);
            this.mutablePlaybackState.update(null, newState);
            setPosition(position);
            this.isPositionInSelection = false;
        }

    }

    public final void updateSeekBarState() {
        // Fails if the controller has not been assigned yet.
        var newState = new SeekBarState(getController().getDuration(), getController().segments);
        this.mutableSeekBarState.update(null, newState);
    }

    public final EditorController getController() {
        EditorController current = this.controller;
        // Reading the controller before it is assigned fails rather than returning null.
        if (current == null) {
            KotlinErrors.throwUninitialized("controller");
            throw null;
        }

        return current;
    }

    public final LoadedState getLoadedState() {
        Object value = this.playbackState.getValue();
                return value instanceof LoadedState ? (LoadedState) value : null;
    }

    public final boolean isLoaded() {
        return this.playbackState.getValue() instanceof LoadedState;
    }

    public final void pause() {
        LoadedState loaded = this.getLoadedState();
        // Does nothing when the model is not loaded.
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
            this.mutablePlaybackState.update(null, newState);
        }
    }

    public final void seekMediaPlayer(int position) {
        MediaPlayer mp = this.mediaPlayer;
        boolean isPlaying = mp.isPlaying();
        // Pauses before seeking and resumes afterwards, but only if the player was already
        // playing.
        if (isPlaying) {
            mp.pause();
        }

        // API 26 and above seek through MediaPlayerApi26 with a long position. Older versions use
        // the int seekTo.
        if (Build.VERSION.SDK_INT >= 26) {
            MediaPlayerApi26.seekTo(mp, (long) position);
        } else {
            mp.seekTo(position);
        }

        if (isPlaying) {
            mp.start();
        }

    }

    public final ArrayList<Bookmark> getVisibleBookmarks() {
        ArrayList<Bookmark> result = new ArrayList();
        Iterator iterator = this.record.bookmarks.iterator();

        while (iterator.hasNext()) {
            Bookmark bookmark = (Bookmark) iterator.next();
            // Bookmark times are in seconds and become int milliseconds here. For example, 2.5
            // becomes 2500.
            int time = (int) (bookmark.time * (float) 1000);
            // Bookmarks outside the kept regions are dropped, and all of them are dropped when the
            // model is not loaded.
            if (this.isLoaded() && getController().containsPosition(time)) {
                // Mapped onto the edited timeline and converted back to seconds.
                float timeOnSelection = (float) this.getController().toEditedPosition(time) / (float) 1000;
                result.add(
                        new Bookmark(
                                bookmark.name,
                                timeOnSelection));
            }
        }

        return result;
    }

    @Override
    public final void onCleared() {
        // The state is reset before the player is released, so observers never see a loaded state
        // backed by a released player.
        mutablePlaybackState.update(null, InitialState.INSTANCE);
        mediaPlayer.release();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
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

            mutablePlaybackState.update(null, newState);
        }

        // Returning false leaves the error unhandled, so MediaPlayer will also call onCompletion.
        return false;
    }

    public final void setPosition(int position) {

        if (!isLoaded()) {
            return;
        }

        // The position is on the edited timeline and is mapped to a media position before seeking.
        seekMediaPlayer(getController().toMediaPosition(position));
        LoadedState loaded = (LoadedState) playbackState.getValue();
        // Both ends of the selection count as inside it.
        isPositionInSelection = position >= loaded.selectionStart && position <= loaded.selectionEnd;
        var newState = LoadedState.copy(loaded,
                false,
                0,
                0,
                null,
                null,
                0.0F,
                0xFF);
        mutablePlaybackState.update(null, newState);
    }

    public static final Lock helper = new Lock(19);
    public static final InitializerFactory VIEW_MODEL_FACTORY;

    static {
        // Builds a factory holding one initializer, registered for PlaybackViewModel.
        LinkedHashMap map = new LinkedHashMap<>();
        DispatchFunction initializer = new DispatchFunction(20);
        KotlinClassRef kClass = KotlinClasses.of(PlaybackViewModel.class);
        if (!map.containsKey(kClass)) {
            map.put(kClass, new InitializerEntry(kClass, initializer));
            Collection collection = map.values();
            InitializerEntry[] initializers =
                    (InitializerEntry[]) collection
                            .toArray(new InitializerEntry[0]);

            InitializerEntry[] o = Arrays.copyOf(
                    initializers,
                    initializers.length);

            VIEW_MODEL_FACTORY = new InitializerFactory(o);
        } else {
            Logger2.fail(FloatMath.concat("A `initializer` with the same `clazz` has already been added: ", kClass.getQualifiedName(), "."));
            VIEW_MODEL_FACTORY = null;
        }
    }
}
