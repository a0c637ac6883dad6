package unnamed;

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

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.core.editor.EditionController$Change;
import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.ui.views.CustomSlider;
import com.zensalio.voicerecorder2.ui.views.ResizableActionButton;
import com.zensalio.voicerecorder2.ui.views.waveform.EditorWaveFormSurface;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Editor screen for one recording. It shows the waveform, the playback slider, the selection
 * bounds and the zoom, and it replays the view model's crop and cut changes onto the waveform. The
 * fragment is the listener for its own slider's touches and value changes.
 */
public final class AudioEditorFragment extends androidx.fragment.app.n implements SliderTouchListener, SliderChangeListener, SliderEventListener {
    /**
     * Set in onCreateView. Every access below checks it and throws if it is null.
     */
    public AudioEditorBinding binding;
    public ResourceHolder actionPopup;

    public final BidiHolder viewModelDelegate;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AudioEditorFragment() {
        KindHolder kind = new KindHolder(25);
        ProviderWrapper fragmentProvider = new ProviderWrapper(this, 4);
        ProviderWrapper storeProvider = new ProviderWrapper(fragmentProvider, 5);

        LazyValue lazyValue = Invalidator.lazy(LazyMode.NONE, storeProvider);
        ClassRef viewModelClass = Reflection.kotlinClass(PlaybackViewModel.class);
        ProducerWrapper viewModelProducer = new ProducerWrapper(lazyValue, 2);
        ProducerWrapper factoryProducer = new ProducerWrapper(lazyValue, 3);
        // The view model comes through this delegate, and getViewModel casts whatever it yields to
        // PlaybackViewModel.
        this.viewModelDelegate = new BidiHolder(viewModelClass, viewModelProducer, kind, factoryProducer);
    }

    /**
     * A drag sets prepared on the view model. onStopTrackingTouch clears it again, so it holds
     * only while the thumb is down.
     */
    @Override
    public void onStartTrackingTouch(com.google.android.material.slider.b slider) {
        getViewModel().prepared = true;
    }

    @Override
    public void onStopTrackingTouch(com.google.android.material.slider.b slider) {
        // The seek happens once, on release, with the slider value truncated to whole
        // milliseconds. The flag is cleared only after setPosition.
        int position = (int) ((Slider) slider).getValue();
        getViewModel().setPosition(position);
        getViewModel().prepared = false;
    }

    @Override
    public void onValueChange(com.google.android.material.slider.b slider, float value, boolean fromUser) {
        // Only user drags refresh the labels here. The programmatic setValue in updateTimeLabels
        // reports fromUser false, so it does not call back into itself.
        if (fromUser) updateTimeLabels((int) value);
    }

    /**
     * Hands the recording from the arguments to the view model factory under the
     * PlaybackViewModel.HELPER key.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        CreationExtras base = Objects.requireNonNull(super.getDefaultViewModelCreationExtras());
        CreationExtras extras = new MutableCreationExtras(base);

        Bundle arguments = requireArguments();
        Parcelable parcelable;
        // From API 34 the typed lookup is used. Older levels read the untyped parcelable and keep
        // it only if it is a Record.
        if (Build.VERSION.SDK_INT >= 34) {
            parcelable = (Parcelable) ApiCompat.getRecordingApi34(arguments);
        } else {
            Parcelable stored = arguments.getParcelable("currentRecording");
            parcelable = stored instanceof Record ? stored : null;
        }
        Record recording = (Record) parcelable;
        // A missing or wrong-typed currentRecording is null by here and getClass throws, so the
        // screen cannot start without a recording.
        recording.getClass();

        Lock key = PlaybackViewModel.HELPER;
        extras.map.put(key, recording);
        return extras;
    }

    /**
     * Shifts the selection start by deltaMs, which may be negative. It does nothing until the view
     * model is loaded. adjustEnd is identical except that it starts from selectionEnd and passes
     * true where this passes false.
     */
    public void adjustStart(int deltaMs) {
        if (!getViewModel().isLoaded()) return;
        PlaybackViewModel viewModel = getViewModel();
        LoadedState state = getViewModel().getLoadedState();
        // isLoaded was checked above, so the loaded state is expected to be present; getClass
        // throws if it is not.
        state.getClass();
        viewModel.seekToPosition(state.selectionStart + deltaMs, false);
    }

    public void adjustEnd(int deltaMs) {
        if (!getViewModel().isLoaded()) return;
        PlaybackViewModel viewModel = getViewModel();
        LoadedState state = getViewModel().getLoadedState();
        state.getClass();
        viewModel.seekToPosition(state.selectionEnd + deltaMs, true);
    }

    public PlaybackViewModel getViewModel() {
        return (PlaybackViewModel) this.viewModelDelegate.getValue();
    }

    /**
     * Refreshes the elapsed and remaining labels, the slider and the waveform playhead for a
     * position in milliseconds. Example: valueTo 65000 and position 20000 give 20 s elapsed and
     * -45 s remaining, each passed through formatTime.
     */
    public void updateTimeLabels(int position) {
        // Integer division drops partial seconds, so 1999 ms shows as 1 s.
        int currentSeconds = position / 1000;

        AudioEditorBinding current = binding;
        if (current == null) {
            Checks.fail("binding");
            throw null;
        }

        // valueTo is the slider maximum, set from the duration in renderState.
        float val = current.progressBar.getValueTo();
        int valueTo = (int) val;
        int distanceMs = valueTo - position;
        int remainingSeconds = distanceMs / 1000;

        int clampedSeconds = remainingSeconds;
        // A position past valueTo would give a negative remainder. It is clamped so the label
        // reads as minus zero instead.
        if (clampedSeconds < 0) {
            clampedSeconds = 0;
        }

        String currentStr = TimeFormatter.formatTime(currentSeconds);
        String remainStr = TimeFormatter.formatTime(clampedSeconds);
        String negative = "-" + remainStr;

        current = binding;
        if (current == null) {
            Checks.fail("binding");
            throw null;
        }

        current.currentText.setText(currentStr);

        current = binding;
        if (current == null) {
            Checks.fail("binding");
            throw null;
        }

        current.estimatedText.setText(negative);

        current = binding;
        if (current == null) {
            Checks.fail("binding");
            throw null;
        }

        // This setValue is not from the user, so onValueChange does not call back into this
        // method.
        current.progressBar.setValue((float) position);

        // Update audio editor playhead
        LoadedState loaded = getViewModel().getLoadedState();
        if (loaded != null) {
            current = binding;
            if (current == null) {
                Checks.fail("binding");
                throw null;
            }
            // The playhead is drawn only once loaded state exists. Before that, only the labels
            // and the slider move.
            current.audioEditor.updateSelection(position, loaded.zoomLevel, loaded.showBounds);
        }
    }

    /**
     * Applies a render state. With one, the waveform is rebuilt from the original samples and
     * every change is replayed in order. Without one, only the durations are taken from loaded
     * playback state, if there is any. Both paths then refresh the menu, the bookmarks and the
     * labels.
     */
    public void renderState(RenderState renderState) {
        AudioEditorBinding current;
        if (renderState != null) {
            int durationMs = renderState.durationMs;
            ArrayList changes = renderState.changes;

            current = binding;
            if (current == null) {
                Checks.fail("binding");
                throw null;
            }

            // Restore the original waveform before replaying the edits
            EditorWaveFormSurface editor = current.audioEditor;
            // Replay must start from the untouched samples. Replaying the list onto an already
            // edited waveform would apply each change twice.
            editor.samples = editor.originalSamples;
            editor.durationSeconds = editor.originalDurationSeconds;
            editor.needsRedraw = true;
            editor.refresh();

            int count = changes.size();

            // Order matters here. Each change's start and end are scaled against the duration left
            // by the changes before it.
            for (int index = 0; index < count; ++index) {
                EditionController$Change change = (EditionController$Change) changes.get(index);
                ChangeType type = change.type;
                int end = change.end;
                int start = change.start;
                current = this.binding;
                if (type == ChangeType.CROP) {
                    if (current == null) {
                        Checks.fail("binding");
                        throw null;
                    }

                    // Keep only the samples between start and end
                    EditorWaveFormSurface surface = current.audioEditor;
                    float startMs = start;
                    float totalMs = surface.durationSeconds * 1000.0F;
                    float endMs = end;
                    float[] samples = surface.samples;
                    // Example: 1000 samples over 10 s with start 2000 and end 5000 keep indexes
                    // 200 to 499, and the duration becomes 3 s.
                    int from = (int) ((double) samples.length * (startMs / totalMs));
                    int to = (int) ((double) samples.length * (endMs / totalMs));
                    float[] cropped = new float[to - from];
                    for (int k = from; k < to; k++) {
                        cropped[k - from] = surface.samples[k];
                    }
                    surface.samples = cropped;
                    surface.needsRedraw = true;
                    float duration = surface.durationSeconds;
                    // This reduces to (end - start) / 1000 seconds, the length of the kept range.
                    surface.durationSeconds = duration - (duration * 1000.0F - endMs + startMs) / 1000.0F;
                } else {
                    if (current == null) {
                        Checks.fail("binding");
                        throw null;
                    }

                    // Remove the samples between start and end
                    EditorWaveFormSurface surface = current.audioEditor;
                    float totalMs = surface.durationSeconds * 1000.0F;
                    float[] samples = surface.samples;
                    // Example: 1000 samples over 10 s with start 2000 and end 5000 give cutFrom
                    // 200 and cutLength 300, leaving 700 samples and 7 s.
                    int cutFrom = (int) ((double) samples.length * (start / totalMs));
                    int cutLength = (int) ((double) samples.length * (end / totalMs)) - cutFrom;
                    int newLength = samples.length - cutLength;
                    float[] remaining = new float[newLength];
                    for (int k = 0; k < newLength; k++) {
                        float[] source = surface.samples;
                        remaining[k] = k <= cutFrom ? source[k] : source[k + cutLength];
                    }
                    surface.samples = remaining;
                    surface.needsRedraw = true;
                    surface.durationSeconds -= (end - start) / 1000.0F;
                }
            }

            current = this.binding;
            if (current == null) {
                Checks.fail("binding");
                throw null;
            }

            // The duration from the render state replaces the value computed during replay, and it
            // also becomes the slider maximum.
            current.audioEditor.setDurationSeconds((float) durationMs / 1000f);

            current = this.binding;
            if (current == null) {
                Checks.fail("binding");
                throw null;
            }

            current.progressBar.setValueTo((float) durationMs);
        } else {
            // Without a render state, durations come only from loaded playback state. Any other
            // state leaves the waveform and the slider as they were.
            Object state = getViewModel().playbackState.getValue();
            if (!(state instanceof LoadedState)) {
                state = null;
            }

            LoadedState loadedState = (LoadedState) state;
            if (loadedState != null) {
                int duration = loadedState.durationMs;

                current = this.binding;
                if (current == null) {
                    Checks.fail("binding");
                    throw null;
                }

                current.audioEditor.setDurationSeconds((float) duration / 1000f);

                current = this.binding;
                if (current == null) {
                    Checks.fail("binding");
                    throw null;
                }

                current.progressBar.setValueTo((float) duration);
            }
        }

        Activity activity = this.getActivity();
        // Asks the host to rebuild its options menu. This is skipped while the fragment has no
        // activity.
        if (activity != null) activity.invalidateOptionsMenu();

        current = binding;
        if (current == null) {
            Checks.fail("binding");
            throw null;
        }

        current.audioEditor.setBookmarks(getViewModel().getVisibleBookmarks());

        PlaybackViewModel viewModel = getViewModel();
        // The player position is mapped through the controller before display. 0 is used until the
        // view model is loaded.
        int position = viewModel.isLoaded()
            ? viewModel.getController().convertPosition(viewModel.mediaPlayer.getCurrentPosition())
            : 0;
        updateTimeLabels(position);
    }

    /**
     * Animates the waveform zoom over 300 ms with a decelerating curve. Zoom in doubles the
     * current zoom and zoom out multiplies it by 0.56: from 1.0, in reaches 2.0 and out reaches
     * 0.56. Each animation starts from the current zoom, so repeated taps compound.
     */
    public void animateZoom(boolean zoomOut) {
        AudioEditorBinding current = binding;
        if (current == null) {
            Checks.fail("binding");
            throw null;
        }

        EditorWaveFormSurface editor = current.audioEditor;
        float zoom = editor.zoom;
        float target = zoom * (zoomOut ? 0.56F : 2f);

        ValueAnimator animator = ValueAnimator.ofFloat(zoom, target);
        animator.setDuration(300L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ViewAnimatorUpdateListener(editor, 5));
        animator.start();
    }

    /**
     * Inflates the layout and binds every required view. Each lookup records its id before
     * searching, so when a view is missing, the error names the first one that was not found.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater.getClass();
        View rootView = inflater.inflate(R.layout.fragment_audio_editor, container, false);
        int id = R.id.action_button;
        ResizableActionButton actionButton = (ResizableActionButton) ViewFinder.find(R.id.action_button, rootView);

        if (actionButton != null) {
            id = R.id.audio_editor;
            EditorWaveFormSurface audioEditor = (EditorWaveFormSurface) ViewFinder.find(R.id.audio_editor, rootView);

            if (audioEditor != null) {
                id = R.id.bookmark_btn;
                ImageButton bookmarkButton = (ImageButton) ViewFinder.find(R.id.bookmark_btn, rootView);

                if (bookmarkButton != null) {
                    id = R.id.button_decrease_end;
                    AppCompatImageView decreaseEndButton = (AppCompatImageView) ViewFinder.find(R.id.button_decrease_end, rootView);

                    if (decreaseEndButton != null) {
                        id = R.id.button_decrease_start;
                        AppCompatImageView decreaseStartButton = (AppCompatImageView) ViewFinder.find(R.id.button_decrease_start, rootView);

                        if (decreaseStartButton != null) {
                            id = R.id.button_increase_end;
                            AppCompatImageView increaseEndButton = (AppCompatImageView) ViewFinder.find(R.id.button_increase_end, rootView);

                            if (increaseEndButton != null) {
                                id = R.id.button_increase_start;
                                AppCompatImageView increaseStartButton = (AppCompatImageView) ViewFinder.find(R.id.button_increase_start, rootView);

                                if (increaseStartButton != null) {
                                    id = R.id.crop_button;
                                    MaterialButton cropButton = (MaterialButton) ViewFinder.find(R.id.crop_button, rootView);

                                    if (cropButton != null) {
                                        id = R.id.current;
                                        TextView currentText = (TextView) ViewFinder.find(R.id.current, rootView);

                                        if (currentText != null) {
                                            id = R.id.cut_button;
                                            MaterialButton cutButton = (MaterialButton) ViewFinder.find(R.id.cut_button, rootView);

                                            if (cutButton != null) {
                                                id = R.id.estimatedText;
                                                TextView estimatedText = (TextView) ViewFinder.find(R.id.estimatedText, rootView);

                                                if (estimatedText != null) {
                                                    id = R.id.guide;
                                                    View guide = ViewFinder.find(R.id.guide, rootView);

                                                    if (guide != null) {
                                                        id = R.id.playback_speed;
                                                        TextView playbackSpeedText = (TextView) ViewFinder.find(R.id.playback_speed, rootView);

                                                        if (playbackSpeedText != null) {
                                                            id = R.id.progressBar1;
                                                            CustomSlider progressBar = (CustomSlider) ViewFinder.find(R.id.progressBar1, rootView);

                                                            if (progressBar != null) {
                                                                id = R.id.selection_end_label;
                                                                TextView selectionEndLabel = (TextView) ViewFinder.find(R.id.selection_end_label, rootView);

                                                                if (selectionEndLabel != null) {
                                                                    id = R.id.selection_start_label;
                                                                    TextView selectionStartLabel = (TextView) ViewFinder.find(R.id.selection_start_label, rootView);

                                                                    if (selectionStartLabel != null) {
                                                                        id = R.id.zoom_in;
                                                                        ImageButton zoomInButton = (ImageButton) ViewFinder.find(R.id.zoom_in, rootView);

                                                                        if (zoomInButton != null) {
                                                                            id = R.id.zoom_out;
                                                                            ImageButton zoomOutButton = (ImageButton) ViewFinder.find(R.id.zoom_out, rootView);

                                                                            if (zoomOutButton != null) {
                                                                                // The root of this layout must be a LinearLayout,
                                                                                // because the binding stores it as root.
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
                                                                                // attached. The checks below read it back and throw
                                                                                // if it is null.
                                                                                this.binding = bindingObj;

                                                                                // The fragment is both the touch listener and the
                                                                                // change listener of the slider, and it is also the
                                                                                // waveform's callback.
                                                                                progressBar.addOnSliderTouchListener(this);
                                                                                AudioEditorBinding checked = this.binding;
                                                                                if (checked == null) {
                                                                                    Checks.fail("binding");
                                                                                    throw null;
                                                                                }

                                                                                checked.progressBar.addOnChangeListener(this);
                                                                                checked = this.binding;
                                                                                if (checked == null) {
                                                                                    Checks.fail("binding");
                                                                                    throw null;
                                                                                }

                                                                                checked.audioEditor.setCallback(this);

                                                                                EditorClickListener clickActionButton = new EditorClickListener(this, 5);
                                                                                bindingObj.actionButton.setOnClickListener(clickActionButton);

                                                                                Context context = requireContext();
                                                                                context.getClass();
                                                                                bindingObj = this.binding;
                                                                                if (bindingObj == null) {
                                                                                    Checks.fail("binding");
                                                                                    throw null;
                                                                                }
                                                                                ResizableActionButton actionBtn = bindingObj.actionButton;
                                                                                // Built from the context and the action button taken
                                                                                // from the binding, so it can only be created after
                                                                                // binding is set.
                                                                                this.actionPopup = new ResourceHolder(context, actionBtn);

                                                                                checked = this.binding;
                                                                                if (checked == null) {
                                                                                    Checks.fail("binding");
                                                                                    throw null;
                                                                                }

                                                                                // Every click handler is the same listener type,
                                                                                // told apart only by its integer tag, so tags must
                                                                                // not be swapped between buttons.
                                                                                checked.zoomInButton.setOnClickListener(new EditorClickListener(this, 8));
                                                                                checked = this.binding;
                                                                                if (checked == null) {
                                                                                    Checks.fail("binding");
                                                                                    throw null;
                                                                                }

                                                                                checked.zoomOutButton.setOnClickListener(new EditorClickListener(this, 9));
                                                                                checked = this.binding;
                                                                                if (checked == null) {
                                                                                    Checks.fail("binding");
                                                                                    throw null;
                                                                                }

                                                                                checked.cropButton.setOnClickListener(new EditorClickListener(this, 10));
                                                                                checked = this.binding;
                                                                                if (checked == null) {
                                                                                    Checks.fail("binding");
                                                                                    throw null;
                                                                                }

                                                                                checked.cutButton.setOnClickListener(new EditorClickListener(this, 0));
                                                                                checked = this.binding;
                                                                                if (checked == null) {
                                                                                    Checks.fail("binding");
                                                                                    throw null;
                                                                                }

                                                                                checked.increaseStartButton.setOnClickListener(new EditorClickListener(this, 1));
                                                                                checked = this.binding;
                                                                                if (checked == null) {
                                                                                    Checks.fail("binding");
                                                                                    throw null;
                                                                                }

                                                                                checked.decreaseStartButton.setOnClickListener(new EditorClickListener(this, 2));
                                                                                checked = this.binding;
                                                                                if (checked == null) {
                                                                                    Checks.fail("binding");
                                                                                    throw null;
                                                                                }

                                                                                checked.increaseEndButton.setOnClickListener(new EditorClickListener(this, 3));
                                                                                checked = this.binding;
                                                                                if (checked == null) {
                                                                                    Checks.fail("binding");
                                                                                    throw null;
                                                                                }

                                                                                checked.decreaseEndButton.setOnClickListener(new EditorClickListener(this, 4));
                                                                                checked = this.binding;
                                                                                if (checked == null) {
                                                                                    Checks.fail("binding");
                                                                                    throw null;
                                                                                }

                                                                                // The start and end step buttons also take long
                                                                                // clicks, through a separate listener type with its
                                                                                // own tags.
                                                                                checked.increaseStartButton.setOnLongClickListener(new EditorLongClickListener(this, 0));
                                                                                checked = this.binding;
                                                                                if (checked == null) {
                                                                                    Checks.fail("binding");
                                                                                    throw null;
                                                                                }

                                                                                checked.decreaseStartButton.setOnLongClickListener(new EditorLongClickListener(this, 1));

                                                                                // Adjust end
                                                                                checked = this.binding;
                                                                                if (checked == null) {
                                                                                    Checks.fail("binding");
                                                                                    throw null;
                                                                                } else {
                                                                                    checked.increaseEndButton.setOnLongClickListener(new EditorLongClickListener(this, 2));
                                                                                    checked = this.binding;
                                                                                    if (checked == null) {
                                                                                        Checks.fail("binding");
                                                                                        throw null;
                                                                                    } else {
                                                                                        checked.decreaseEndButton.setOnLongClickListener(new EditorLongClickListener(this, 3));

                                                                                        EditorClickListener speedClick = new EditorClickListener(this, 6);
                                                                                        checked = this.binding;
                                                                                        if (checked == null) {
                                                                                            Checks.fail("binding");
                                                                                            throw null;
                                                                                        } else {
                                                                                            checked.playbackSpeedText.setOnClickListener(speedClick);

                                                                                            EditorClickListener bookmarkClick = new EditorClickListener(this, 7);
                                                                                            checked = this.binding;
                                                                                            if (checked == null) {
                                                                                                Checks.fail("binding");
                                                                                                throw null;
                                                                                            } else {
                                                                                                checked.bookmarkButton.setOnClickListener(bookmarkClick);

                                                                                                checked = this.binding;
                                                                                                if (checked == null) {
                                                                                                    Checks.fail("binding");
                                                                                                    throw null;
                                                                                                } else {
                                                                                                    LinearLayout rootLayout = checked.root;
                                                                                                    rootLayout.getClass();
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

        // Reached only when a required view is missing. The message carries the resource name of
        // the id tried last.
        ErrorReporter.nullPointer(
            "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id))
        );
        return null;
    }

    /**
     * Stops the waveform's analyzer. This requires binding, which onCreateView sets.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AudioEditorBinding current = binding;
        if (current == null) {
            Checks.fail("binding");
            throw null;
        }

        PixelAnalyzer analyzer = current.audioEditor.analyzer;
        // An analyzer that is still working is asked to abort, and the request is logged to
        // Crashlytics first.
        if (analyzer.processing) {
            FirebaseCrashlytics.getInstance().log("Aborting native processing");
            analyzer.abortRequested = true;
        }

        // The listener is dropped so the analyzer keeps no reference back to this fragment, and
        // both paths are cleared.
        analyzer.listener = null;
        analyzer.pendingPath = "";
        analyzer.filePath = null;
    }

    /**
     * Wires up the menu, back handling and three state collectors, all tied to the view lifecycle
     * rather than the fragment's.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.getClass();
        super.onViewCreated(view, savedInstanceState);

        ActivityFragmentKt hostActivity = requireActivity();
        hostActivity.getClass();
        // The menu items are present only while the view lifecycle is at least RESUMED, and they
        // are removed with the view.
        hostActivity.addMenuProvider(new ToolbarMenuProvider(this, 0), this.getViewLifecycleOwner(), State.RESUMED);

        BackPressedHandler callback = new BackPressedHandler(this, 1);
        OnBackPressedDispatcher dispatcher = this.requireActivity().getOnBackPressedDispatcher();
        EventArgs owner = this.getViewLifecycleOwner();
        owner.getClass();
        // The callback is bound to the view lifecycle owner, so it is removed when the view is
        // destroyed.
        dispatcher.addCallback(owner, callback);

        EventArgs scope = this.getViewLifecycleOwner();
        scope.getClass();

        // Each collector runs in the view lifecycle scope and is cancelled with the view. The
        // three launches differ only by the collector's integer tag.
        ArrayFactory.launch(
            AnimationSpecs.getLifecycleScope(scope),
            null,
            null,
            new LifecycleCollector(this, null, this, 0),
            3
        );

        EventArgs secondScope = this.getViewLifecycleOwner();
        secondScope.getClass();

        ArrayFactory.launch(
            AnimationSpecs.getLifecycleScope(secondScope),
            null,
            null,
            new LifecycleCollector(this, null, this, 1),
            3
        );

        EventArgs thirdScope = this.getViewLifecycleOwner();
        thirdScope.getClass();

        ArrayFactory.launch(
            AnimationSpecs.getLifecycleScope(thirdScope),
            null,
            null,
            new LifecycleCollector(this, null, this, 2),
            3
        );
    }
}
