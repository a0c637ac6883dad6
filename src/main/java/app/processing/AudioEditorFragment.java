/*
 * Drives the editing screen for one recording: it builds the view binding, connects every control,
 * and turns view model state into waveform, slider and label updates. The recording is read from
 * the fragment's arguments and handed to the view model factory through creation extras, so the
 * view model can only be created once arguments are set. Slider releases, waveform drags and the
 * bound buttons send positions and selection bounds back to the view model. renderState replays
 * recorded crops and cuts onto a restored waveform, and renderPlayback shows the selection and
 * play state. Views are reachable only while binding is set, between onCreateView and
 * onDestroyView.
 */
package app.processing;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.MutableCreationExtras;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.core.editor.EditionController;
import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.ui.views.CustomSlider;
import com.zensalio.voicerecorder2.ui.views.ResizableActionButton;
import com.zensalio.voicerecorder2.ui.views.waveform.EditorWaveFormSurface;
import com.zensalio.voicerecorder2.utils.Utils;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

/**
 * Editor screen for one recording. It shows the waveform, the playback slider, the selection
 * bounds and the zoom, and it replays the view model's crop and cut changes onto the waveform. The
 * fragment is the listener for its own slider's touches and value changes, and for the waveform's
 * drags.
 */
public final class AudioEditorFragment extends Fragment implements Slider.OnSliderTouchListener, Slider.OnChangeListener, EditorWaveFormSurface.WaveFormListener {
    /**
     * Views of the inflated layout, set in onCreateView and set to null in onDestroyView. Nearly
     * every method reads it through a null check that throws Kotlin's
     * UninitializedPropertyAccessException naming binding, so calling them without a live view
     * fails at once rather than touching stale views.
     */
    public AudioEditorBinding binding;

    /**
     * Cached view model. It stays null until getViewModel first runs and is only assigned there,
     * so it survives view recreation within this fragment instance.
     */
    public PlaybackViewModel viewModelDelegate;

    /**
     * Bound to the main looper, so tasks posted from other threads update views on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Public no-argument constructor, which the framework uses to recreate the fragment; the
     * recording comes from the arguments rather than from parameters.
     */
    public AudioEditorFragment() {
    }

    /** The view model comes from this factory, which reads the recording from the creation extras. */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return PlaybackViewModel.VIEW_MODEL_FACTORY;
    }

    /**
     * isPrepared is set when a touch starts and cleared only after onStopTrackingTouch has issued
     * its seek, so the flag covers the whole drag, including the final seek.
     */
    @Override
    public void onStartTrackingTouch(Slider slider) {
        getViewModel().isPrepared = true;
    }

    /**
     * On release, seeks once to the slider value cast to int, which truncates: 4321.9 becomes 4321
     * ms. The seek is issued before isPrepared is cleared, so the flag is still set during it.
     */
    @Override
    public void onStopTrackingTouch(Slider slider) {
        int position = (int) ((Slider) slider).getValue();
        getViewModel().setPosition(position);
        getViewModel().isPrepared = false;
    }

    /**
     * During a drag only the labels and playhead move; the player is not sought until release.
     * Values set by code arrive with fromUser false and are ignored, which stops the setValue
     * inside updateTimeLabels from looping back here.
     */
    @Override
    public void onValueChange(Slider slider, float value, boolean fromUser) {
        if (fromUser) updateTimeLabels((int) value);
    }

    /**
     * Builds the extras that the factory above receives: a copy of the default extras plus the
     * recording under PlaybackViewModel.HELPER. requireArguments throws IllegalStateException if
     * the fragment was created without arguments.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        CreationExtras base = Objects.requireNonNull(super.getDefaultViewModelCreationExtras());
        MutableCreationExtras extras = new MutableCreationExtras(base);

        Bundle arguments = requireArguments();
        Parcelable parcelable;
        // On API 34 and later, the typed overload returns the value only if it is a Record. Older
        // releases read it untyped and drop anything else, so both paths yield either a Record or
        // null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            parcelable = arguments.getParcelable("currentRecording", Record.class);
        } else {
            Parcelable stored = arguments.getParcelable("currentRecording");
            parcelable = stored instanceof Record ? stored : null;
        }
        Record recording = (Record) parcelable;
        // A missing or wrong-typed currentRecording is null by here and requireNonNull throws, so the
        // screen cannot start without a recording.
        Objects.requireNonNull(recording);

        CreationExtras.Key<Record> key = PlaybackViewModel.HELPER;
        extras.set(key, recording);
        return extras;
    }

    public void adjustStart(int deltaMs) {
        // Does nothing before the recording is loaded.
        if (!getViewModel().isLoaded()) return;
        PlaybackViewModel viewModel = getViewModel();
        LoadedState state = getViewModel().getLoadedState();
        // isLoaded was checked above, so the loaded state is expected to be present; requireNonNull
        // throws if it is not.
        Objects.requireNonNull(state);
        // Seeks to the current start shifted by deltaMs: a start of 4000 with deltaMs -500
        // requests 3500. The false flag is what onRangeDragged passes for the start handle.
        viewModel.seekToPosition(state.selectionStart + deltaMs, false);
    }

    /**
     * Mirrors adjustStart for the end bound, with the end flag true: an end of 9000 with deltaMs
     * 250 requests 9250.
     */
    public void adjustEnd(int deltaMs) {
        if (!getViewModel().isLoaded()) return;
        PlaybackViewModel viewModel = getViewModel();
        LoadedState state = getViewModel().getLoadedState();
        Objects.requireNonNull(state);
        viewModel.seekToPosition(state.selectionEnd + deltaMs, true);
    }

    /** Samples come from the analysis thread; the waveform is redrawn with the changes on the main thread. */
    @Override
    public void onSamplesUpdated() {
        // binding is checked inside the task because the view can be destroyed between posting and
        // running; a stale task then does nothing.
        mainHandler.post(() -> {
            if (binding == null) return;
            // Edits are replayed first. Selection and play state are applied afterwards, and only
            // once a loaded state exists.
            renderState(getViewModel().seekBarState.getValue());
            LoadedState loaded = getViewModel().getLoadedState();
            if (loaded != null) renderPlayback(loaded);
        });
    }

    /**
     * Seeks to the dragged time, then updates the labels, slider and playhead immediately instead
     * of waiting for the next state.
     */
    @Override
    public void onPlayheadDragged(int time) {
        getViewModel().setPosition(time);
        updateTimeLabels(time);
    }

    /**
     * Seeks to the moved handle's time; the second argument is true for the end handle, so
     * dragging the end handle to 7000 calls seekToPosition(7000, true). binding is read directly
     * here, so it must be set whenever a drag arrives.
     */
    @Override
    public void onRangeDragged(boolean start) {
        EditorWaveFormSurface editor = binding.audioEditor;
        getViewModel().seekToPosition(start ? editor.startHandle.timeMs : editor.endHandle.timeMs, !start);
    }

    /**
     * Created on the first call by a ViewModelProvider scoped to this fragment, which goes through
     * the factory and creation extras above. Later calls return the cached instance.
     */
    public PlaybackViewModel getViewModel() {
        if (this.viewModelDelegate == null) {
            this.viewModelDelegate = new ViewModelProvider(this).get(PlaybackViewModel.class);
        }
        return this.viewModelDelegate;
    }

    /**
     * Shows elapsed and remaining time for a position in ms, moves the slider to it and, once
     * loaded, moves the waveform playhead. Example: position 65400 with a slider maximum of 180000
     * shows 65 s elapsed and (180000 - 65400) / 1000 = 114 s remaining, with a leading minus. Both
     * values truncate toward zero rather than round.
     */
    public void updateTimeLabels(int position) {
        int currentSeconds = position / 1000;

        AudioEditorBinding current = binding;
        // binding is null before onCreateView and after onDestroyView. This check, repeated before
        // each later read, throws UninitializedPropertyAccessException naming binding, and the
        // throw null after it never runs.
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        // Remaining time is measured against the slider maximum, which renderState sets to the
        // current duration; the float maximum is truncated to whole ms.
        float val = current.progressBar.getValueTo();
        int valueTo = (int) val;
        int distanceMs = valueTo - position;
        int remainingSeconds = distanceMs / 1000;

        // A position at least a second past the maximum gives negative seconds, which are clamped
        // to 0 so the label never shows a double minus. For example, 182000 against 180000 gives
        // -2, shown as zero. Integer division already turns -999 ms into 0 s.
        int clampedSeconds = remainingSeconds;
        if (clampedSeconds < 0) {
            clampedSeconds = 0;
        }

        // Seconds are multiplied back to ms as a long, so the formatter sees whole seconds: a
        // position of 65400 is passed as 65000.
        String currentStr = Utils.formatMinutesSeconds(currentSeconds * 1000L);
        String remainStr = Utils.formatMinutesSeconds(clampedSeconds * 1000L);
        String negative = "-" + remainStr;

        current = binding;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        current.currentText.setText(currentStr);

        current = binding;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        current.estimatedText.setText(negative);

        current = binding;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        // Setting the value from code reports fromUser false, so onValueChange skips it.
        current.progressBar.setValue((float) position);

        // Update audio editor playhead
        LoadedState loaded = getViewModel().getLoadedState();
        // Before loading there is no state, and the waveform playhead stays where it was.
        if (loaded != null) {
            current = binding;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            current.audioEditor.setPlayback(position, loaded.playing, loaded.speed);
        }
    }

    /**
     * Applies a seek bar state, or, when it is null, takes only the duration from the playback
     * state. It then refreshes the menu, bookmarks and time labels. The slider maximum is updated
     * before updateTimeLabels runs at the end, so remaining time uses the new duration.
     */
    public void renderState(SeekBarState renderState) {
        AudioEditorBinding current;
        if (renderState != null) {
            int durationMs = renderState.durationMs;
            ArrayList<EditionController.Change> changes = renderState.changes;

            current = binding;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }

            // Restore the original waveform before replaying the edits
            EditorWaveFormSurface editor = current.audioEditor;
            editor.restoreOriginalSamples();

            // Edits are applied in list order, and each trimRange or removeRange works on the
            // samples the earlier ones left. The order therefore matters: a crop then a cut gives
            // a different result from the same cut then the crop. An empty list leaves the
            // original waveform.
            int count = changes.size();

            for (int index = 0; index < count; ++index) {
                EditionController.Change change = changes.get(index);
                EditionController.ChangeType type = change.getType();
                int end = change.getEnd();
                int start = change.getStart();
                current = this.binding;
                if (current == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Only CROP trims; every other change type is removed as a cut.
                if (type == EditionController.ChangeType.CROP) {
                    // Keep only the samples between start and end. Example: 1000 samples over
                    // 10 s with start 2000 and end 5000 keep indexes 200 to 499, and the
                    // duration becomes 3 s.
                    current.audioEditor.trimRange(start, end);
                } else {
                    // Remove the samples between start and end. Example: 1000 samples over 10 s
                    // with start 2000 and end 5000 leave 700 samples and 7 s.
                    current.audioEditor.removeRange(start, end);
                }
            }

            current = this.binding;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }

            // Sets the displayed duration from the state, in seconds, after the replay: 5500 ms
            // becomes 5.5.
            current.audioEditor.setDurationSeconds((float) durationMs / 1000f);

            current = this.binding;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }

            // The slider maximum follows the same duration, and updateTimeLabels computes
            // remaining time from it.
            current.progressBar.setValueTo((float) durationMs);
        } else {
            // Without a seek bar state, the samples are left as they are and only the durations
            // come from the playback state. When that is null too, only the steps after this
            // branch run.
            LoadedState loadedState = getViewModel().playbackState.getValue();
            if (loadedState != null) {
                int duration = loadedState.durationMs;

                current = this.binding;
                if (current == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

                current.audioEditor.setDurationSeconds((float) duration / 1000f);

                current = this.binding;
                if (current == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

                current.progressBar.setValueTo((float) duration);
            }
        }

        // Makes the host rebuild its options menu to match the new state. getActivity is null
        // while the fragment is detached, and the step is then skipped.
        Activity activity = this.getActivity();
        if (activity != null) activity.invalidateOptionsMenu();

        current = binding;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        // Bookmarks are replaced on every render from the view model's visible list.
        current.audioEditor.setBookmarks(getViewModel().getVisibleBookmarks());

        PlaybackViewModel viewModel = getViewModel();
        // Before loading, the labels show position 0. Afterwards, the player's position is
        // converted to edited time by the controller, so the labels match the edited waveform.
        int position = viewModel.isLoaded()
            ? viewModel.getController().toEditedPosition(viewModel.mediaPlayer.getCurrentPosition())
            : 0;
        updateTimeLabels(position);
    }

    /**
     * Shows a loaded state: the selection with its labels and handles, and play or pause on the
     * action button. The first one also starts the waveform's analysis of the recording.
     */
    public void renderPlayback(LoadedState state) {
        AudioEditorBinding current = binding;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        EditorWaveFormSurface editor = current.audioEditor;
        // waveformRequested limits sample loading to one request per view; onDestroyView clears
        // it, so a recreated view loads again.
        if (!waveformRequested) {
            waveformRequested = true;
            // The source duration is the full recording and the displayed duration is the
            // controller's edited length, both in seconds. A 12000 ms file with an edited length
            // of 9000 ms gives 12.0 and 9.0. Both are set before loadSamples starts.
            editor.setSourceDurationSeconds(state.durationMs / 1000f);
            editor.setDurationSeconds(getViewModel().getController().getEditedLength() / 1000f);
            // Starts loading samples from the file at filePath, given the source duration in ms.
            editor.loadSamples(state.filePath, state.durationMs);
        }
        // Labels and handle times come straight from the state; the handles move on screen only
        // with the requestDraw at the end.
        current.selectionStartLabel.setText(state.startText);
        current.selectionEndLabel.setText(state.endText);
        editor.startHandle.timeMs = state.selectionStart;
        editor.endHandle.timeMs = state.selectionEnd;
        // The action button shows pause while playing and play otherwise.
        current.actionButton.setImageResource(state.playing ? R.drawable.pause : R.drawable.play);
        // One redraw after all handle changes shows them together.
        editor.requestDraw();
    }

    /**
     * True once loadSamples has been called for the current view; reset in onDestroyView.
     */
    private boolean waveformRequested;

    /**
     * Animates the waveform zoom over 300 ms with a decelerating curve. The zoom is the span the
     * waveform shows, in units of 15 s: zoom in multiplies it by 0.56 and zoom out doubles it, so
     * from 1.0, in reaches 0.56 and out reaches 2.0. Each animation starts from the current zoom,
     * so repeated taps compound.
     */
    public void animateZoom(boolean zoomIn) {
        // Throws before any animation starts if the view is gone.
        AudioEditorBinding current = binding;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        EditorWaveFormSurface editor = current.audioEditor;
        // Start and target are both taken now, so zooming in again from 0.56 targets 0.56 × 0.56,
        // about 0.31.
        float zoom = editor.getZoom();
        float target = zoom * (zoomIn ? 0.56F : 2f);

        ValueAnimator animator = ValueAnimator.ofFloat(zoom, target);
        // Because of the decelerating curve, most of the change happens early in the 300 ms.
        animator.setDuration(300L);
        animator.setInterpolator(new DecelerateInterpolator());
        // Each frame hands the animated float to zoomTo, so the waveform sees every step between
        // start and target, not just the end value.
        animator.addUpdateListener(animation -> editor.zoomTo((Float) animation.getAnimatedValue()));
        animator.start();
    }

    /**
     * Inflates the layout and looks up each required view, storing its id before each lookup; the
     * first missing view ends the chain and reaches the exception below with that id. With every
     * view present, it builds the binding, makes this fragment the slider and waveform listener,
     * and gives each button a click or long-click listener with its own integer. It then returns
     * the root.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Objects.requireNonNull(inflater);
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_audio_editor, container, false);
        int id = R.id.action_button;
        ResizableActionButton actionButton = (ResizableActionButton) rootView.findViewById(R.id.action_button);

        if (actionButton != null) {
            id = R.id.audio_editor;
            EditorWaveFormSurface audioEditor = (EditorWaveFormSurface) rootView.findViewById(R.id.audio_editor);

            if (audioEditor != null) {
                id = R.id.bookmark_btn;
                ImageButton bookmarkButton = (ImageButton) rootView.findViewById(R.id.bookmark_btn);

                if (bookmarkButton != null) {
                    id = R.id.button_decrease_end;
                    AppCompatImageView decreaseEndButton = (AppCompatImageView) rootView.findViewById(R.id.button_decrease_end);

                    if (decreaseEndButton != null) {
                        id = R.id.button_decrease_start;
                        AppCompatImageView decreaseStartButton = (AppCompatImageView) rootView.findViewById(R.id.button_decrease_start);

                        if (decreaseStartButton != null) {
                            id = R.id.button_increase_end;
                            AppCompatImageView increaseEndButton = (AppCompatImageView) rootView.findViewById(R.id.button_increase_end);

                            if (increaseEndButton != null) {
                                id = R.id.button_increase_start;
                                AppCompatImageView increaseStartButton = (AppCompatImageView) rootView.findViewById(R.id.button_increase_start);

                                if (increaseStartButton != null) {
                                    id = R.id.crop_button;
                                    MaterialButton cropButton = (MaterialButton) rootView.findViewById(R.id.crop_button);

                                    if (cropButton != null) {
                                        id = R.id.current;
                                        TextView currentText = (TextView) rootView.findViewById(R.id.current);

                                        if (currentText != null) {
                                            id = R.id.cut_button;
                                            MaterialButton cutButton = (MaterialButton) rootView.findViewById(R.id.cut_button);

                                            if (cutButton != null) {
                                                id = R.id.estimatedText;
                                                TextView estimatedText = (TextView) rootView.findViewById(R.id.estimatedText);

                                                if (estimatedText != null) {
                                                    id = R.id.guide;
                                                    View guide = rootView.findViewById(R.id.guide);

                                                    if (guide != null) {
                                                        id = R.id.playback_speed;
                                                        TextView playbackSpeedText = (TextView) rootView.findViewById(R.id.playback_speed);

                                                        if (playbackSpeedText != null) {
                                                            id = R.id.progressBar1;
                                                            CustomSlider progressBar = (CustomSlider) rootView.findViewById(R.id.progressBar1);

                                                            if (progressBar != null) {
                                                                id = R.id.selection_end_label;
                                                                TextView selectionEndLabel = (TextView) rootView.findViewById(R.id.selection_end_label);

                                                                if (selectionEndLabel != null) {
                                                                    id = R.id.selection_start_label;
                                                                    TextView selectionStartLabel = (TextView) rootView.findViewById(R.id.selection_start_label);

                                                                    if (selectionStartLabel != null) {
                                                                        id = R.id.zoom_in;
                                                                        ImageButton zoomInButton = (ImageButton) rootView.findViewById(R.id.zoom_in);

                                                                        if (zoomInButton != null) {
                                                                            id = R.id.zoom_out;
                                                                            ImageButton zoomOutButton = (ImageButton) rootView.findViewById(R.id.zoom_out);

                                                                            if (zoomOutButton != null) {
                                                                                // The layout root must be a LinearLayout; any other
                                                                                // type throws ClassCastException here.
                                                                                LinearLayout rootLinearLayout = (LinearLayout) rootView;
                                                                                AudioEditorBinding bindingObj = new AudioEditorBinding(
                                                                                    rootLinearLayout,
                                                                                    actionButton,
                                                                                    audioEditor,
                                                                                    bookmarkButton,
                                                                                    decreaseEndButton,
                                                                                    decreaseStartButton,
                                                                                    increaseEndButton,
                                                                                    increaseStartButton,
                                                                                    cropButton,
                                                                                    currentText,
                                                                                    cutButton,
                                                                                    estimatedText,
                                                                                    playbackSpeedText,
                                                                                    progressBar,
                                                                                    selectionEndLabel,
                                                                                    selectionStartLabel,
                                                                                    zoomInButton,
                                                                                    zoomOutButton
                                                                                );
                                                                                // binding is assigned before any listener is
                                                                                // attached, because the checks that follow and the
                                                                                // listeners' later calls read it.
                                                                                this.binding = bindingObj;

                                                                                // The slider reports touches and value changes to
                                                                                // this fragment, and the waveform reports drags
                                                                                // through setCallback.
                                                                                progressBar.addOnSliderTouchListener(this);
                                                                                AudioEditorBinding checked = this.binding;
                                                                                if (checked == null) {
                                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                    throw null;
                                                                                }

                                                                                checked.progressBar.addOnChangeListener(this);
                                                                                checked = this.binding;
                                                                                if (checked == null) {
                                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                    throw null;
                                                                                }

                                                                                checked.audioEditor.setCallback(this);

                                                                                // Every EditorClickListener gets this fragment and
                                                                                // an integer; the integers differ from control to
                                                                                // control, so each tap reaches its own action.
                                                                                EditorClickListener clickActionButton = new EditorClickListener(this, 5);
                                                                                bindingObj.actionButton.setOnClickListener(clickActionButton);

                                                                                checked = this.binding;
                                                                                if (checked == null) {
                                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                    throw null;
                                                                                }

                                                                                checked.zoomInButton.setOnClickListener(new EditorClickListener(this, 8));
                                                                                checked = this.binding;
                                                                                if (checked == null) {
                                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                    throw null;
                                                                                }

                                                                                checked.zoomOutButton.setOnClickListener(new EditorClickListener(this, 9));
                                                                                checked = this.binding;
                                                                                if (checked == null) {
                                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                    throw null;
                                                                                }

                                                                                checked.cropButton.setOnClickListener(new EditorClickListener(this, 10));
                                                                                checked = this.binding;
                                                                                if (checked == null) {
                                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                    throw null;
                                                                                }

                                                                                checked.cutButton.setOnClickListener(new EditorClickListener(this, 0));
                                                                                checked = this.binding;
                                                                                if (checked == null) {
                                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                    throw null;
                                                                                }

                                                                                checked.increaseStartButton.setOnClickListener(new EditorClickListener(this, 1));
                                                                                checked = this.binding;
                                                                                if (checked == null) {
                                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                    throw null;
                                                                                }

                                                                                checked.decreaseStartButton.setOnClickListener(new EditorClickListener(this, 2));
                                                                                checked = this.binding;
                                                                                if (checked == null) {
                                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                    throw null;
                                                                                }

                                                                                checked.increaseEndButton.setOnClickListener(new EditorClickListener(this, 3));
                                                                                checked = this.binding;
                                                                                if (checked == null) {
                                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                    throw null;
                                                                                }

                                                                                checked.decreaseEndButton.setOnClickListener(new EditorClickListener(this, 4));
                                                                                checked = this.binding;
                                                                                if (checked == null) {
                                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                    throw null;
                                                                                }

                                                                                // Long presses on the four bound buttons use
                                                                                // EditorLongClickListener with the integers 0 to 3,
                                                                                // separate from their tap listeners.
                                                                                checked.increaseStartButton.setOnLongClickListener(new EditorLongClickListener(this, 0));
                                                                                checked = this.binding;
                                                                                if (checked == null) {
                                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                    throw null;
                                                                                }

                                                                                checked.decreaseStartButton.setOnLongClickListener(new EditorLongClickListener(this, 1));

                                                                                // Adjust end
                                                                                checked = this.binding;
                                                                                if (checked == null) {
                                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                    throw null;
                                                                                } else {
                                                                                    checked.increaseEndButton.setOnLongClickListener(new EditorLongClickListener(this, 2));
                                                                                    checked = this.binding;
                                                                                    if (checked == null) {
                                                                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                        throw null;
                                                                                    } else {
                                                                                        checked.decreaseEndButton.setOnLongClickListener(new EditorLongClickListener(this, 3));

                                                                                        EditorClickListener speedClick = new EditorClickListener(this, 6);
                                                                                        checked = this.binding;
                                                                                        if (checked == null) {
                                                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                            throw null;
                                                                                        } else {
                                                                                            checked.playbackSpeedText.setOnClickListener(speedClick);

                                                                                            EditorClickListener bookmarkClick = new EditorClickListener(this, 7);
                                                                                            checked = this.binding;
                                                                                            if (checked == null) {
                                                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                throw null;
                                                                                            } else {
                                                                                                checked.bookmarkButton.setOnClickListener(bookmarkClick);

                                                                                                checked = this.binding;
                                                                                                if (checked == null) {
                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                    throw null;
                                                                                                } else {
                                                                                                    // Returns the binding's root, which is the view
                                                                                                    // inflated above.
                                                                                                    LinearLayout rootLayout = checked.root;
                                                                                                    Objects.requireNonNull(rootLayout);
                                                                                                    return rootLayout;
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup returns null; id still holds that view's id, so the message
        // names the missing resource.
        throw new NullPointerException(
            "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id))
        );
    }

    /**
     * super runs first. The waveform cache is then cleared while binding is still set, and finally
     * binding and waveformRequested are reset for the next view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AudioEditorBinding current = binding;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        // An analysis that is still working is asked to abort, and the shared analyzer keeps no
        // reference back to this screen's waveform; its paths are cleared.
        current.audioEditor.clearCache();
        // With binding null, later view reads throw instead of touching the destroyed layout.
        binding = null;
        waveformRequested = false;
    }

    /**
     * Wires up the menu and three state collectors, all tied to the view lifecycle
     * rather than the fragment's.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Objects.requireNonNull(view);
        super.onViewCreated(view, savedInstanceState);

        FragmentActivity hostActivity = requireActivity();
        Objects.requireNonNull(hostActivity);
        // With the view lifecycle owner and RESUMED, the menu items appear only while the view is
        // resumed, and the provider is removed when the view is destroyed.
        hostActivity.addMenuProvider(new ToolbarMenuProvider(this, 0), this.getViewLifecycleOwner(), Lifecycle.State.RESUMED);

        // The integer passed chooses which collector is started.
        AudioEditorCollectorKt.launchEditorCollector(this, 0);
        AudioEditorCollectorKt.launchEditorCollector(this, 1);
        AudioEditorCollectorKt.launchEditorCollector(this, 2);
    }
}
