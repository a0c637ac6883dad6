/*
 * Drives the record screen: it inflates and checks the layout, binds the buttons and transcript
 * switch, and reflects the recording service's state in the buttons, hints, timer and waveform or
 * transcript panel. State comes from the activity-scoped RecordViewModel as LiveData, which is
 * observed on the view lifecycle, while commands such as pause, resume, stop, start and adding a
 * flag go straight to the IRecordService binder held by its service holder. A start first needs a
 * bound service, the microphone permission and enough free external storage, in that order. The
 * timer polls the service from a self-reposting Runnable on the main handler while recording runs
 * unpaused; onPause and onStop break that loop and onResume restarts it. The binding is created in
 * onCreateView and the activity field in onViewCreated, so the other methods assume both have
 * already run.
 */
package com.zensalio.voicerecorder2.ui.main;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.StatFs;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelLazy;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionInflater;
import androidx.transition.TransitionManager;

import app.prefs.AppPreferences;
import app.recorder.IRecordService;
import app.recording.RecordingSavedPayload;
import app.ui.TextFormatter;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.ui.SaveActivity;
import com.zensalio.voicerecorder2.ui.views.PerformanceTextView;
import com.zensalio.voicerecorder2.ui.views.RealtimeTranscriptionContentView;
import com.zensalio.voicerecorder2.ui.views.ResizableActionButton;
import com.zensalio.voicerecorder2.ui.views.TranscriptionSwitchView;
import com.zensalio.voicerecorder2.utils.EdgeToEdge;
import com.zensalio.voicerecorder2.utils.UiHelper;
import com.zensalio.voicerecorder2.ui.views.waveform.RecordingWaveFormSurface;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;

import kotlin.Lazy;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * The record screen: the record, pause/resume, flag and stop buttons, the timer and the live
 * waveform, all on the record service (RecordViewModel), the live transcript beside the waveform,
 * and its native ad (RecordAdTask).
 */
public final class RecordFragment extends Fragment implements TranscriptionSwitchView.ModeListener {
    /**
     * Assigned in onCreateView only after every required view has been found, so every other
     * method reads it without a null check and must not run before the view is created.
     */
    public FragmentRecordBetaBinding binding;
    /**
     * Assigned in onViewCreated from requireActivity, so it stays null during onCreateView, which
     * is why the layout listener checks it before reporting fully drawn.
     */
    public MainActivity activity;
    /**
     * Snapshot of the actions container's constraints as inflated. updateRecordingState reapplies
     * it whenever the state is not recording, undoing the moves it makes to the flag and stop
     * buttons.
     */
    public ConstraintSet initialConstraintSet;
    /**
     * Counts consecutive calls to ensureServiceRunning that found the service unbound. A
     * successful bind resets it to zero.
     */
    public int startAttempts;
    /**
     * Both lazies resolve on the first getValue call, and their suppliers call requireActivity, so
     * the getters below only work while the fragment is attached.
     */
    public final Lazy serviceViewModel;
    public final Lazy recordViewModel;
    /**
     * Uses the main looper so the timer Runnable touches views on the UI thread.
     */
    public final Handler mainHandler;
    /**
     * Kept as one instance so removeCallbacks and hasCallbacks can find the posted Runnable; a new
     * lambda per post would never match either call.
     */
    public final Runnable timerRunnable;
    public final ActivityResultLauncher<RecordingSavedPayload> activityLauncher;

    /**
     * Only wires the lazies, the handler and the launcher here; nothing touches the activity until
     * a getter or the launcher's result actually runs.
     */
    public RecordFragment() {
        // Both view models belong to the activity: the list and MainActivity share them.
        this.serviceViewModel = new ViewModelLazy(
                Reflection.getOrCreateKotlinClass(RecordingsViewModel.class),
                () -> this.requireActivity().getViewModelStore(),
                () -> this.requireActivity().getDefaultViewModelProviderFactory(),
                () -> this.requireActivity().getDefaultViewModelCreationExtras()
        );
        this.recordViewModel = new ViewModelLazy(
                Reflection.getOrCreateKotlinClass(RecordViewModel.class),
                () -> this.requireActivity().getViewModelStore(),
                () -> this.requireActivity().getDefaultViewModelProviderFactory(),
                () -> this.requireActivity().getDefaultViewModelCreationExtras()
        );
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.timerRunnable = this::updateTimer;
        // Result launchers must be registered before the fragment is created, which is why this
        // happens in the constructor. The list follows the save screen's result.
        this.activityLauncher = this.registerForActivityResult(new SaveActivity.SaveActivityContract(), result -> {
            // Runs for any result the save screen returns, since the result value is never read:
            // the recordings list refreshes its service state and the main view model checks its
            // milestone.
            this.getServiceViewModel().updateServiceState();
            ((MainActivity) this.requireActivity()).getMainViewModel().checkMilestone();
        });
    }

    /** Messages go to the main activity's snackbar. */
    public final void showMessage(String text) {
        ((MainActivity) this.requireActivity()).getMainViewModel().post(new SnackbarMessage(0, 0, 0, text));
    }

    /**
     * Casts the lazily created activity-scoped view model; the first call creates it or fetches it
     * from the activity's store.
     */
    public final RecordingsViewModel getServiceViewModel() {
        return (RecordingsViewModel) this.serviceViewModel.getValue();
    }

    public final RecordViewModel getRecordViewModel() {
        return (RecordViewModel) this.recordViewModel.getValue();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_record_beta, container, false);
        // Holds the id being looked up, so the exception after the labeled block names the first
        // view that is absent.
        int missingId;
        // Any break leaves this block before the return and falls through to the throw, so a
        // layout lacking any of the checked ids fails at inflation time instead of later with a
        // null binding field.
        missing:
        {
            missingId = R.id.actionButton;
            ResizableActionButton actionButton = (ResizableActionButton) view.findViewById(R.id.actionButton);
            if (actionButton == null) break missing;
            missingId = R.id.actions_container;
            ConstraintLayout actionsContainer = (ConstraintLayout) view.findViewById(R.id.actions_container);
            if (actionsContainer == null) break missing;
            missingId = R.id.audio_container;
            FrameLayout audioContainer = (FrameLayout) view.findViewById(R.id.audio_container);
            if (audioContainer == null) break missing;
            missingId = R.id.flagButton;
            ImageButton flagButton = (ImageButton) view.findViewById(R.id.flagButton);
            if (flagButton == null) break missing;
            missingId = R.id.flag_hint;
            TextView flagHint = (TextView) view.findViewById(R.id.flag_hint);
            if (flagHint == null) break missing;
            missingId = R.id.go_premium_button;
            MaterialButton goPremiumButton = (MaterialButton) view.findViewById(R.id.go_premium_button);
            if (goPremiumButton == null) break missing;
            missingId = R.id.native_container;
            FrameLayout nativeContainer = (FrameLayout) view.findViewById(R.id.native_container);
            if (nativeContainer == null) break missing;
            missingId = R.id.record_info;
            TextView recordInfo = (TextView) view.findViewById(R.id.record_info);
            if (recordInfo == null) break missing;
            missingId = R.id.save_hint;
            TextView saveHint = (TextView) view.findViewById(R.id.save_hint);
            if (saveHint == null) break missing;
            missingId = R.id.space1;
            // The three spaces are only checked for presence and are not kept in the binding.
            if ((Space) view.findViewById(R.id.space1) == null) break missing;
            missingId = R.id.space2;
            if ((Space) view.findViewById(R.id.space2) == null) break missing;
            missingId = R.id.space3;
            if ((Space) view.findViewById(R.id.space3) == null) break missing;
            missingId = R.id.stopButton;
            ImageButton stopButton = (ImageButton) view.findViewById(R.id.stopButton);
            if (stopButton == null) break missing;
            missingId = R.id.timer;
            PerformanceTextView timer = (PerformanceTextView) view.findViewById(R.id.timer);
            if (timer == null) break missing;
            missingId = R.id.transcription_configure;
            LinearLayout transcriptionConfigure = (LinearLayout) view.findViewById(R.id.transcription_configure);
            if (transcriptionConfigure == null) break missing;
            missingId = R.id.transcription_container;
            FrameLayout transcriptionContainer = (FrameLayout) view.findViewById(R.id.transcription_container);
            if (transcriptionContainer == null) break missing;
            missingId = R.id.transcription_premium;
            LinearLayout transcriptionPremium = (LinearLayout) view.findViewById(R.id.transcription_premium);
            if (transcriptionPremium == null) break missing;
            missingId = R.id.transcription_switch;
            TranscriptionSwitchView transcriptionSwitch = (TranscriptionSwitchView) view.findViewById(R.id.transcription_switch);
            if (transcriptionSwitch == null) break missing;
            missingId = R.id.transcription_text;
            RealtimeTranscriptionContentView transcriptionText = (RealtimeTranscriptionContentView) view.findViewById(R.id.transcription_text);
            if (transcriptionText == null) break missing;
            missingId = R.id.waveform_container;
            ConstraintLayout waveformContainer = (ConstraintLayout) view.findViewById(R.id.waveform_container);
            if (waveformContainer == null) break missing;
            missingId = R.id.waveform_view;
            RecordingWaveFormSurface waveformView = (RecordingWaveFormSurface) view.findViewById(R.id.waveform_view);
            if (waveformView == null) break missing;

            // Casting the root assumes the layout's top view is a ConstraintLayout; any other root
            // would fail here with a ClassCastException.
            ConstraintLayout root = (ConstraintLayout) view;
            this.binding = new FragmentRecordBetaBinding(root, actionButton, actionsContainer,
                    audioContainer, flagButton, flagHint, goPremiumButton,
                    nativeContainer, recordInfo, saveHint, stopButton, timer,
                    transcriptionConfigure, transcriptionContainer, transcriptionPremium, transcriptionSwitch, transcriptionText,
                    waveformContainer, waveformView);

            // Each button gets its own RecordClickListener, told apart only by the int passed in,
            // so the same listener type serves all four buttons.
            this.binding.stopButton.setOnClickListener(new RecordClickListener(this, 2));
            this.binding.flagButton.setOnClickListener(new RecordClickListener(this, 3));
            this.binding.actionButton.setOnClickListener(new RecordClickListener(this, 0));
            this.binding.goPremiumButton.setOnClickListener(new RecordClickListener(this, 1));
            // The switch calls back into onModeChanged, which forwards to switchView.
            this.binding.transcriptionSwitch.setListener(this);
            EdgeToEdge.Companion.applyBottomPadding(this.binding.rootView);

            // Cloned before any state update changes the container, so it captures the layout as
            // inflated; this is the set reapplied when not recording.
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(this.binding.actionsContainer);
            this.initialConstraintSet = constraintSet;

            View mainButton = this.binding.actionButton;
            // If the action button already has a settled layout, fully drawn is reported at once;
            // otherwise the report waits for its first layout change. Either way it only happens
            // on API Q and above and when the activity field is set, and that field is assigned in
            // onViewCreated, which runs after this method.
            if (mainButton.isLaidOut() && !mainButton.isLayoutRequested()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    MainActivity mainActivity = this.activity;
                    if (mainActivity != null) {
                        mainActivity.reportFullyDrawn();
                    }
                }
            } else {
                mainButton.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Removed first so the report happens at most once per listener, not on
                        // every later relayout.
                        v.removeOnLayoutChangeListener(this);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && RecordFragment.this.activity != null) {
                            RecordFragment.this.activity.reportFullyDrawn();
                        }
                    }
                });
            }
            return this.binding.rootView;
        }
        // Reached only by a break out of the labeled block; getResourceName turns the id into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity fragmentActivity = this.requireActivity();
        // The cast assumes the host is a MainActivity; any other host throws ClassCastException
        // here.
        this.activity = (MainActivity) fragmentActivity;
        // All observers are tied to the view lifecycle, so they stop when the view is destroyed
        // and never write into a binding whose views are gone.
        this.getRecordViewModel().serviceHolder.serviceState.observe(this.getViewLifecycleOwner(), new ObserverWrapper(1, new RecordingEventHandler(this, 1)));
        RecordViewModel recordViewModel = this.getRecordViewModel();
        LifecycleOwner lifecycleOwner = this.getViewLifecycleOwner();
        Observer observer = new ServiceStateConsumer(this, 1);
        // serviceInfo is observed directly with ServiceStateConsumer instead of through an
        // ObserverWrapper like the other LiveData sources.
        recordViewModel.serviceHolder.serviceInfo.observe(lifecycleOwner, observer);
        this.getRecordViewModel().stateEvents.observe(this.getViewLifecycleOwner(), new ObserverWrapper(1, new RecordingEventHandler(this, 2)));
        this.getRecordViewModel().statusEvents.observe(this.getViewLifecycleOwner(), new ObserverWrapper(1, new RecordingEventHandler(this, 3)));
        this.getRecordViewModel().errorEvents.observe(this.getViewLifecycleOwner(), new ObserverWrapper(1, new RecordingEventHandler(this, 4)));
        // The transcript view observes its own state on the same view lifecycle.
        this.binding.transcriptionText.observeState(this.getViewLifecycleOwner());
        Transition transition = TransitionInflater.from(this.activity)
                .inflateTransition(android.R.transition.slide_right);
        this.setEnterTransition(transition);
        // The action bar title is cleared only when animations are not skipped.
        if (!MainActivity.skipAnimations) this.activity.getSupportActionBar().setTitle("");
        FrameLayout adContainer = this.binding.nativeContainer;
        // The ad load runs in the fragment's lifecycle scope, not the view's, so the coroutine is
        // cancelled when the fragment is destroyed; it is only launched when the activity is set
        // and the fragment is added.
        if (this.activity != null && this.isAdded()) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT, (scope, continuation) -> RecordAdTask.load(this, adContainer, continuation));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
        CharSequence charSequence = "Recording fragment resum" + "ed";
        firebaseCrashlytics.log(charSequence.toString());
        // Runs only once the service is bound. updateTimer both redraws the time and restarts the
        // polling loop that onPause stopped, and updateRecordingState reapplies the buttons for
        // the current state.
        if (activity != null && this.getRecordViewModel().serviceHolder.isBound()) {
            this.updateTimer();
            int state = this.getRecordViewModel().getState();
            Object info = this.getRecordViewModel().serviceHolder.serviceInfo.getValue();
            // Assumes serviceInfo already holds a RecordUpdate once the service is bound.
            this.updateRecordingState(state, ((RecordUpdate) info).paused);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        FirebaseCrashlytics.getInstance().log("Recording fragment stopp" + "ed");
        // Stopping the polling loop here and in onPause means no timer update reaches the views
        // while the fragment is not in the foreground.
        this.mainHandler.removeCallbacks(this.timerRunnable);
    }

    @Override
    public final void onPause() {
        this.mainHandler.removeCallbacks(this.timerRunnable);
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        FirebaseCrashlytics.getInstance().log("Recording fragment destro" + "yed");
        super.onDestroy();
    }

    /**
     * Flow: bind the service, then check the permission, then pause or resume if recording,
     * otherwise try to start. Any RemoteException from the binder calls is swallowed, leaving the
     * UI to follow the service's LiveData.
     */
    public final void toggleRecording() {
        // When the service is not bound yet this returns without acting; bind() was still
        // requested, so a later tap can go through.
        if (!this.ensureServiceRunning()) return;
        // A result other than 0, which is PackageManager.PERMISSION_GRANTED, means the microphone
        // is not granted, so the request sheet is shown and the action waits for its callback.
        if (ContextCompat.checkSelfPermission(this.getContext(), "android.permission.RECORD_AUDIO") != 0) {
            PermissionsRequestSheetFragment fragment = new PermissionsRequestSheetFragment();
            // Once the microphone is granted, the button's action runs again.
            fragment.resultCallback = granted -> {
                if (granted) this.toggleRecording();
            };
            fragment.show(this.getChildFragmentManager(), "PermissionsRequestDialog");
            return;
        }
        try {
            // State 1 is the value this class treats as recording elsewhere, and there the button
            // toggles pause; every other state goes to the storage check and a start.
            if (this.getRecordViewModel().getState() == 1) {
                IRecordService service = this.getRecordViewModel().serviceHolder.service;
                // The holder can report bound while this field is still null, so the toggle
                // quietly does nothing in that case.
                if (service == null) return;
                if (service.isPaused()) service.resumeRecording();
                else service.pauseRecording();
            } else {
                this.checkStorageAndStart();
            }
        } catch (RemoteException exception) {
        }
    }

    /**
     * Acts only while the transcript is showing: it resets the switch and then updates the panels
     * directly through switchView.
     */
    public final void hideTranscriptionView() {
        if (this.binding.transcriptionSwitch.transcriptionSelected) {
            this.binding.transcriptionSwitch.setAlternate(false);
            this.switchView(false);
        }
    }

    /**
     * Slides the chosen panel in and the other out over 300 ms, then sets the transcript and
     * premium views for Pro status. With MainActivity.skipAnimations set, the visibility changes
     * happen at once.
     */
    public final void switchView(boolean showTranscription) {
        String target = showTranscription ? "transcription view" : "audio waveform view";
        FirebaseCrashlytics.getInstance().log("Record screen: user switched to ".concat(target));
        this.binding.rootView.performHapticFeedback(6);
        // The audio container's width is the slide distance. For example, with a width of 1080 and
        // the transcript chosen, the transcript enters from x 1080 to 0 while the waveform leaves
        // from 0 to -1080; choosing the waveform mirrors both.
        int width = this.binding.audioContainer.getWidth();
        View shownView = showTranscription ? this.binding.transcriptionContainer : this.binding.waveformView;
        shownView.setVisibility(View.VISIBLE);
        if (!MainActivity.skipAnimations) {
            Animation animation = new TranslateAnimation(!showTranscription ? (float) -width : width, 0.0F, 0.0F, 0.0F);
            animation.setDuration(300L);
            shownView.startAnimation(animation);
        }
        View hiddenView = showTranscription ? this.binding.waveformView : this.binding.transcriptionContainer;
        if (MainActivity.skipAnimations) {
            // Without animations the old panel goes GONE at once; with them it stays visible until
            // the slide ends, so it does not vanish before leaving the screen.
            hiddenView.setVisibility(View.GONE);
        } else {
            Animation animation = new TranslateAnimation(0.0F, showTranscription ? -width : width, 0.0F, 0.0F);
            animation.setDuration(300L);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation anim) {
                }

                @Override
                public void onAnimationEnd(Animation anim) {
                    hiddenView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation anim) {
                }
            });
            hiddenView.startAnimation(animation);
        }
        // The live transcript is Pro: a free user sees the premium panel in its place.
        boolean pro = AppPreferences.getInstance(this.requireContext()).isAdsDisabled().getValue();
        // Premium panel shows only for a free user on the transcript; the transcript text shows
        // only for a Pro user on the transcript; on the waveform both are GONE.
        this.binding.transcriptionPremium.setVisibility(showTranscription && !pro ? View.VISIBLE : View.GONE);
        if (showTranscription && pro) {
            this.binding.transcriptionText.setVisibility(View.VISIBLE);
            return;
        }
        this.binding.transcriptionText.setVisibility(View.GONE);
    }

    /**
     * Asks the holder to bind on every call and reports whether it is bound right now.
     */
    public final boolean ensureServiceRunning() {
        if (!this.isAdded()) return false;
        this.getRecordViewModel().serviceHolder.bind();
        if (this.getRecordViewModel().serviceHolder.isBound()) {
            this.startAttempts = 0;
            return true;
        }
        // Example: the first unbound call sets the count to 1 and returns false silently; a second
        // consecutive one reaches 2, records the exception and shows the message, and so does
        // every later one until a bind succeeds and resets the count.
        ++this.startAttempts;
        if (this.startAttempts >= 2) {
            IllegalStateException exception = new IllegalStateException("Service is dead - failed to start the recording");
            FirebaseCrashlytics.getInstance().recordException(exception);
            this.showMessage("Recording Service failure. Please restart the app.");
            return false;
        }
        return false;
    }

    /**
     * Checks storage, then starts through the view model unless the service is already recording.
     */
    public final void checkStorageAndStart() {
        File storage = Environment.getExternalStorageDirectory();
        String state = Environment.getExternalStorageState();
        // The string is the value of Environment.MEDIA_MOUNTED; any other state refuses to start.
        if (!Intrinsics.areEqual(state, "mounted")) {
            this.showMessage("No external storage available");
            return;
        }
        // When the storage cannot be queried, the recording is allowed to start
        boolean found = true;
        StatFs fs = null;
        try {
            fs = new StatFs(storage.getAbsolutePath());
        } catch (Exception ignored) {
        }
        if (fs != null) {
            // Sixty-four blocks are held back before the space is measured. Example: 1000 free
            // blocks of 4096 bytes give (1000 - 64) * 4096 = 3,833,856 bytes, not above 6291456,
            // so the start is refused; 2000 blocks give 7,929,856 and pass.
            long blocks = fs.getAvailableBlocksLong() - 64L;
            long blockSize = fs.getBlockSizeLong();
            // Fewer than 64 free blocks clamp to zero, which always fails the comparison.
            found = (blocks < 0L ? 0L : blocks) * blockSize > 6291456L;
        }
        if (!found) {
            this.showMessage("There is not enough available storage to start the recording.");
            return;
        }
        // Rechecked because getRecordViewModel needs an attached activity.
        if (this.isAdded()) {
            RecordViewModel viewModel = this.getRecordViewModel();
            IRecordService service = viewModel.serviceHolder.service;
            if (service != null) {
                try {
                    // State 1 returns without restarting. Any other nonzero state stops the
                    // service before the new start, and state 0 starts directly; a RemoteException
                    // from these calls still lets the start go ahead.
                    int state2 = service.state();
                    if (state2 == 1) {
                        return;
                    }
                    if (service.state() != 0) service.stop();
                } catch (RemoteException exception) {
                }
                // The service starts the recording on its own threads.
                viewModel.startRecording();
            }
        }
    }

    /**
     * Sets the action, flag and stop buttons, the hints and the transcript switch for a service
     * state. State 1 lays out the recording controls, paused or not; any other state restores the
     * initial layout.
     */
    public final void updateRecordingState(int state, boolean isPaused) {
        this.binding.actionButton.setVisibility(View.VISIBLE);
        // When transcription is unsupported the switch is
        // always GONE. When it is supported, the switch is visible while recording and INVISIBLE
        // otherwise, so it keeps its space.
        int visibility = View.GONE;
        if (state == 1) {
            this.binding.transcriptionSwitch.setVisibility(this.getRecordViewModel().isTranscriptionSupported() ? View.VISIBLE : visibility);
            // Hints stay hidden while recording runs. They fade in when the recording is paused.
            if (!isPaused) {
                this.binding.saveHint.setVisibility(View.INVISIBLE);
                this.binding.flagHint.setVisibility(View.INVISIBLE);
            } else {
                fadeIn(this.binding.saveHint);
                fadeIn(this.binding.flagHint);
            }
            // While paused the flag button turns into discard and the action button expands to
            // offer resume; while running it places a flag and the button collapses to offer
            // pause.
            if (isPaused) {
                this.binding.flagHint.setText(R.string.discard);
                this.binding.flagButton.setImageResource(R.drawable.discard);
                this.binding.flagButton.setContentDescription(this.getString(R.string.discard));
                this.binding.actionButton.setExpanded(true);
                this.binding.actionButton.setContentDescription(this.getString(R.string.notification_resume));
            } else {
                this.binding.flagHint.setText(R.string.place_pin);
                this.binding.flagButton.setImageResource(R.drawable.bookmark_add);
                this.binding.flagButton.setContentDescription(this.getString(R.string.place_pin));
                this.binding.actionButton.setExpanded(false);
                this.binding.actionButton.setContentDescription(this.getString(R.string.notification_pause));
                this.binding.actionButton.setEnabled(true);
            }
            ConstraintSet append = new ConstraintSet();
            append.clone(this.binding.actionsContainer);
            // Built from the container's current constraints, so only the flag and stop buttons'
            // horizontal links and visibility change.
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(this.binding.actionsContainer);
            // Place the flag and stop buttons on either side of the action button
            constraintSet.clear(this.binding.flagButton.getId(), ConstraintSet.START);
            constraintSet.connect(this.binding.flagButton.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            constraintSet.connect(this.binding.flagButton.getId(), ConstraintSet.END, this.binding.actionButton.getId(), ConstraintSet.START);
            constraintSet.clear(this.binding.stopButton.getId(), ConstraintSet.END);
            constraintSet.connect(this.binding.stopButton.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            constraintSet.connect(this.binding.stopButton.getId(), ConstraintSet.START, this.binding.actionButton.getId(), ConstraintSet.END);
            // Made visible in the constraint set itself, since applyTo also writes visibility from
            // the set and would otherwise keep the old value.
            constraintSet.getConstraint(this.binding.stopButton.getId()).propertySet.visibility = ConstraintSet.VISIBLE;
            constraintSet.getConstraint(this.binding.flagButton.getId()).propertySet.visibility = ConstraintSet.VISIBLE;
            // Must come before applyTo so the transition records the old positions and animates
            // the buttons to the new ones.
            TransitionManager.beginDelayedTransition(this.binding.actionsContainer, new AutoTransition());
            ConstraintLayout container = this.binding.actionsContainer;
            constraintSet.applyTo(container);
            // Clears any set stored on the container, so the next layout uses the parameters that
            // applyTo just wrote.
            container.setConstraintSet(null);
            container.requestLayout();
        } else {
            // Only state 5 collapses the action button; every other non-recording state expands
            // it.
            if (state == 5) {
                this.binding.actionButton.setExpanded(false);
            } else {
                this.binding.actionButton.setExpanded(true);
            }

            // When supported, the switch turns INVISIBLE here rather than GONE, so it keeps its
            // space for when recording starts.
            this.binding.transcriptionSwitch.setVisibility(this.getRecordViewModel().isTranscriptionSupported() ? View.INVISIBLE : visibility);
            this.binding.saveHint.setVisibility(View.INVISIBLE);
            this.binding.flagHint.setVisibility(View.INVISIBLE);
            this.binding.actionButton.setEnabled(true);
            this.binding.actionButton.setContentDescription(this.getString(R.string.guide_start_recording));
            TransitionManager.beginDelayedTransition(this.binding.actionsContainer, new AutoTransition());
            // Reapplying the snapshot taken in onCreateView returns the flag and stop buttons to
            // their inflated places and visibility.
            ConstraintSet constraintSet2 = this.initialConstraintSet;
            ConstraintLayout container = this.binding.actionsContainer;
            constraintSet2.applyTo(container);
            container.setConstraintSet(null);
            container.requestLayout();
        }
    }

    /**
     * Does nothing when the service reference is null; otherwise it asks for an optional flag
     * label.
     */
    public final void showAddBookmarkDialog() {
        RecordViewModel recViewModel = this.getRecordViewModel();
        IRecordService service = recViewModel.serviceHolder.service;
        if (service == null) return;
        // The service places the flag at the time the dialog is confirmed.
        EditText editText = new EditText(this.requireContext());
        editText.setHint(R.string.optional);
        editText.setInputType(1);
        new AlertDialog.Builder(this.requireContext())
                .setTitle(R.string.add_bookmark)
                .setView(editText)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    try {
                        service.addFlag(editText.getText().toString());
                    } catch (RemoteException exception) {
                    }
                })
                .show();
    }

    /**
     * Shows the elapsed time and, while recording runs unpaused, posts itself again, which forms
     * the polling loop.
     */
    public final void updateTimer() {
        Runnable timerRunnable = this.timerRunnable;
        Handler mainHandler = this.mainHandler;
        IRecordService service = this.getRecordViewModel().serviceHolder.service;
        if (service == null) return;
        try {
            boolean recording = service.state() == 1;
            boolean running = recording && !service.isPaused();
            // Any state other than 1 shows zero; a paused recording still shows its elapsed time
            // but does not repost.
            long duration = 0L;
            if (recording) duration = service.getElapsedMillis();
            String formattedDuration = UiHelper.formatTimeWithMillis((int) duration);
            this.binding.timer.setText(formattedDuration);
            // The hasCallbacks check keeps at most one pending post, so calls from onResume or
            // observers do not stack parallel loops.
            if (running && !mainHandler.hasCallbacks(timerRunnable)) {
                // A 95 ms delay gives roughly ten redraws a second while recording.
                mainHandler.postDelayed(timerRunnable, 95L);
            }
        } catch (RemoteException exception) {
        }
    }

    /**
     * Shows the file's name without its directory, passed through TextFormatter.removeExtension. A
     * null or empty result hides the label but keeps its space.
     */
    public final void setFileName(String fileName) {
        String displayName = fileName != null ? TextFormatter.removeExtension(new File(fileName).getName()) : "";
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this.binding.waveformContainer);
        if (displayName != null && displayName.length() != 0) {
            this.binding.recordInfo.setText(displayName);
            constraintSet.getConstraint(this.binding.recordInfo.getId()).propertySet.visibility = ConstraintSet.VISIBLE;
        } else {
            // INVISIBLE rather than GONE, so the waveform container's layout does not shift when
            // the name disappears.
            constraintSet.getConstraint(this.binding.recordInfo.getId()).propertySet.visibility = ConstraintSet.INVISIBLE;
            this.binding.recordInfo.setText("");
        }

        // A null transition makes TransitionManager use its default one for the label change.
        TransitionManager.beginDelayedTransition(this.binding.waveformContainer, null);
        ConstraintLayout container = this.binding.waveformContainer;
        constraintSet.applyTo(container);
        container.setConstraintSet(null);
        container.requestLayout();
    }

    /** The hint fades in from transparent. */
    private static void fadeIn(View view) {
        // Alpha is zeroed before the view turns visible so the hint never shows at full opacity
        // before the fade starts.
        view.setAlpha(0.0F);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1.0F).setDuration(300L);
    }

    @Override
    public final void onModeChanged(boolean transcriptionSelected) {
        this.switchView(transcriptionSelected);
    }
}
