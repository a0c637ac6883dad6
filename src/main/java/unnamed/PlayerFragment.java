package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.work.impl.WorkDatabase_Impl;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.ui.main.MainActivity;
import com.zensalio.voicerecorder2.ui.views.CustomSlider;
import com.zensalio.voicerecorder2.ui.views.PlayerContentSwitcher;
import com.zensalio.voicerecorder2.ui.views.ResizableActionButton;
import com.zensalio.voicerecorder2.ui.views.TabsToggleView;
import com.zensalio.voicerecorder2.ui.views.TranscriptionContentView;
import com.zensalio.voicerecorder2.ui.views.TranscriptionViewHolder;
import com.zensalio.voicerecorder2.ui.views.waveform.PlayerWaveFormSurface;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.slider.BaseSlider;
import com.google.android.material.slider.Slider;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * Player screen. It wires the progress slider, waveform, transcription list, tab switch and
 * compose panels to the player view model, and implements the listener interfaces those views call
 * back into. binding is assigned in onCreateView, and every later access throws if it is still
 * unset.
 */
public final class PlayerFragment extends Fragment implements SliderChangeListener, SliderTouchListener, WaveformCallback, TranscriptionContentListener, TabsToggleListener, TranscriptionHolderListener {
    public final ViewModelDelegate playerViewModel$delegate;
    public final ViewModelDelegate errorViewModel$delegate;
    public final ViewModelDelegate bookmarksViewModel$delegate;
    public final ViewModelDelegate settingsViewModel$delegate;
    public final ViewModelDelegate recordingViewModel$delegate;
    public final ViewModelDelegate permissionViewModel$delegate;
    public final ViewModelDelegate tabsViewModel$delegate;
    public BottomSheetBehavior bottomSheetBehavior;
    public ResourceHolder playbackButtonController;
    public FragmentBinding binding;
    public AdContainer adContainer;
    public final RecordingClickListener onSkipNextClick;
    public final RecordingClickListener onSkipPrevClick;
    public int lastSecond;
    public ActivityResultLauncher fileActivityLauncher;
    public PlayerHelper playerHelper;

    public PlayerFragment() {
        ProducerSupplier producerSupplier = new ProducerSupplier(new OwnerFunction(this, 5), 14);
        // Owner resolution is deferred until the view model is first requested through the
        // delegate.
        LazyValue lazyValue = LazyFactory.create(LazyMode.NONE, producerSupplier);
        playerViewModel$delegate = new ViewModelDelegate(Reflection.getOrCreateKotlinClass(RecordPlayerViewModel.class), new ViewModelFactory(lazyValue, 14), new ViewModelInitializer(this, lazyValue, 5), new ViewModelFactory(lazyValue, 15));
        // This delegate is built from three owner functions directly rather than from a lazily
        // resolved owner like the other view models.
        this.errorViewModel$delegate = new ViewModelDelegate(Reflection.getOrCreateKotlinClass(RecordingsViewModel.class), new OwnerFunction(this, 0), new OwnerFunction(this, 2), new OwnerFunction(this, 1));
        LazyValue lazyValue2 = LazyFactory.create(LazyMode.NONE, new ProducerSupplier(new OwnerFunction(this, 8), 15));
        this.bookmarksViewModel$delegate = new ViewModelDelegate(Reflection.getOrCreateKotlinClass(BulletSummaryViewModel.class), new ViewModelFactory(lazyValue2, 16), new ViewModelInitializer(this, lazyValue2, 0), new ViewModelFactory(lazyValue2, 17));
        LazyValue lazyValue3 = LazyFactory.create(LazyMode.NONE, new ProducerSupplier(new OwnerFunction(this, 3), 10));
        this.settingsViewModel$delegate = new ViewModelDelegate(Reflection.getOrCreateKotlinClass(ThemeMetadataState.class), new ViewModelFactory(lazyValue3, 6), new ViewModelInitializer(this, lazyValue3, 1), new ViewModelFactory(lazyValue3, 7));
        LazyValue lazyValue4 = LazyFactory.create(LazyMode.NONE, new ProducerSupplier(new OwnerFunction(this, 4), 11));
        this.recordingViewModel$delegate = new ViewModelDelegate(Reflection.getOrCreateKotlinClass(LyricsMetadataState.class), new ViewModelFactory(lazyValue4, 8), new ViewModelInitializer(this, lazyValue4, 2), new ViewModelFactory(lazyValue4, 9));
        LazyValue lazyValue5 = LazyFactory.create(LazyMode.NONE, new ProducerSupplier(new OwnerFunction(this, 6), 12));
        this.permissionViewModel$delegate = new ViewModelDelegate(Reflection.getOrCreateKotlinClass(ArtistMetadataState.class), new ViewModelFactory(lazyValue5, 10), new ViewModelInitializer(this, lazyValue5, 3), new ViewModelFactory(lazyValue5, 11));
        LazyValue lazyValue6 = LazyFactory.create(LazyMode.NONE, new ProducerSupplier(new OwnerFunction(this, 7), 13));
        this.tabsViewModel$delegate = new ViewModelDelegate(Reflection.getOrCreateKotlinClass(FlashcardViewModel.class), new ViewModelFactory(lazyValue6, 12), new ViewModelInitializer(this, lazyValue6, 4), new ViewModelFactory(lazyValue6, 13));
        // -1 means no second has been drawn yet. Positions from zero upward never divide to -1, so
        // the first updateProgress always draws the labels.
        this.lastSecond = -1;
        // These two listeners are created once per fragment instance and reattached to each newly
        // inflated view.
        this.onSkipNextClick = new RecordingClickListener(this, 2);
        this.onSkipPrevClick = new RecordingClickListener(this, 3);
    }

    public final RecordingsViewModel getErrorViewModel() {
        return (RecordingsViewModel) this.errorViewModel$delegate.getValue();
    }

    public final MainActivity getMainActivity() {
        // requireActivity throws IllegalStateException when the fragment is not attached. The cast
        // fails unless the host is a MainActivity.
        FragmentActivity sVarRequireActivity = requireActivity();
        return (MainActivity) sVarRequireActivity;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewInflate = inflater.inflate(R.layout.fragment_player, container, false);
        // i is set to each view id just before its lookup, so after a failed lookup it identifies
        // which required view was absent. Keep the assignment ahead of each findById when adding
        // views.
        int i = R.id.action_button;
        ResizableActionButton resizableActionButton = (ResizableActionButton) ViewFinder.findById(R.id.action_button, viewInflate);
        if (resizableActionButton != null) {
            i = R.id.ads_layout;
            // This view is only checked for presence and is not stored in the binding. Its absence
            // still aborts inflation with the error below.
            if (((ConstraintLayout) ViewFinder.findById(R.id.ads_layout, viewInflate)) != null) {
                i = R.id.audio_container;
                PlayerContentSwitcher playerContentSwitcher = (PlayerContentSwitcher) ViewFinder.findById(R.id.audio_container, viewInflate);
                if (playerContentSwitcher != null) {
                    i = R.id.back_5;
                    ImageButton imageButton = (ImageButton) ViewFinder.findById(R.id.back_5, viewInflate);
                    if (imageButton != null) {
                        i = R.id.bookmark_btn;
                        ImageButton imageButton2 = (ImageButton) ViewFinder.findById(R.id.bookmark_btn, viewInflate);
                        if (imageButton2 != null) {
                            i = R.id.bottom_sheet;
                            NestedScrollView nestedScrollView = (NestedScrollView) ViewFinder.findById(R.id.bottom_sheet, viewInflate);
                            if (nestedScrollView != null) {
                                i = R.id.configure_button;
                                MaterialButton materialButton = (MaterialButton) ViewFinder.findById(R.id.configure_button, viewInflate);
                                if (materialButton != null) {
                                    i = R.id.currentText;
                                    TextView textView = (TextView) ViewFinder.findById(R.id.currentText, viewInflate);
                                    if (textView != null) {
                                        i = R.id.estimatedText;
                                        TextView textView2 = (TextView) ViewFinder.findById(R.id.estimatedText, viewInflate);
                                        if (textView2 != null) {
                                            i = R.id.flashcards_compose_view;
                                            ComposeView composeView = (ComposeView) ViewFinder.findById(R.id.flashcards_compose_view, viewInflate);
                                            if (composeView != null) {
                                                i = R.id.native_container;
                                                FrameLayout frameLayout = (FrameLayout) ViewFinder.findById(R.id.native_container, viewInflate);
                                                if (frameLayout != null) {
                                                    i = R.id.note_compose_view;
                                                    ComposeView composeView2 = (ComposeView) ViewFinder.findById(R.id.note_compose_view, viewInflate);
                                                    if (composeView2 != null) {
                                                        i = R.id.playback_speed;
                                                        TextView textView3 = (TextView) ViewFinder.findById(R.id.playback_speed, viewInflate);
                                                        if (textView3 != null) {
                                                            // The layout root is cast without a check, so
                                                            // fragment_player must have a CoordinatorLayout as
                                                            // its root. The bottom sheet behavior set up below
                                                            // also depends on that parent.
                                                            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) viewInflate;
                                                            i = R.id.progressBar1;
                                                            CustomSlider customSlider = (CustomSlider) ViewFinder.findById(R.id.progressBar1, viewInflate);
                                                            if (customSlider != null) {
                                                                i = R.id.quiz_compose_view;
                                                                ComposeView composeView3 = (ComposeView) ViewFinder.findById(R.id.quiz_compose_view, viewInflate);
                                                                if (composeView3 != null) {
                                                                    i = R.id.repeatButton;
                                                                    ImageView imageView = (ImageView) ViewFinder.findById(R.id.repeatButton, viewInflate);
                                                                    if (imageView != null) {
                                                                        i = R.id.skip_5;
                                                                        ImageButton imageButton3 = (ImageButton) ViewFinder.findById(R.id.skip_5, viewInflate);
                                                                        if (imageButton3 != null) {
                                                                            i = R.id.skip_next;
                                                                            ImageButton imageButton4 = (ImageButton) ViewFinder.findById(R.id.skip_next, viewInflate);
                                                                            if (imageButton4 != null) {
                                                                                i = R.id.skip_prev;
                                                                                ImageButton imageButton5 = (ImageButton) ViewFinder.findById(R.id.skip_prev, viewInflate);
                                                                                if (imageButton5 != null) {
                                                                                    i = R.id.tabs_switch;
                                                                                    TabsToggleView tabsToggleView = (TabsToggleView) ViewFinder.findById(R.id.tabs_switch, viewInflate);
                                                                                    if (tabsToggleView != null) {
                                                                                        i = R.id.tasks_compose_view;
                                                                                        ComposeView composeView4 = (ComposeView) ViewFinder.findById(R.id.tasks_compose_view, viewInflate);
                                                                                        if (composeView4 != null) {
                                                                                            i = R.id.transcribe_button;
                                                                                            MaterialButton materialButton2 = (MaterialButton) ViewFinder.findById(R.id.transcribe_button, viewInflate);
                                                                                            if (materialButton2 != null) {
                                                                                                i = R.id.transcription_cancel_button;
                                                                                                // Presence-only check, like the other transcription
                                                                                                // views in this chain that are not kept in the
                                                                                                // binding.
                                                                                                if (((MaterialButton) ViewFinder.findById(R.id.transcription_cancel_button, viewInflate)) != null) {
                                                                                                    i = R.id.transcription_configure;
                                                                                                    if (((LinearLayout) ViewFinder.findById(R.id.transcription_configure, viewInflate)) != null) {
                                                                                                        i = R.id.transcription_container;
                                                                                                        TranscriptionViewHolder transcriptionViewHolder = (TranscriptionViewHolder) ViewFinder.findById(R.id.transcription_container, viewInflate);
                                                                                                        if (transcriptionViewHolder != null) {
                                                                                                            i = R.id.transcription_empty;
                                                                                                            if (((LinearLayout) ViewFinder.findById(R.id.transcription_empty, viewInflate)) != null) {
                                                                                                                i = R.id.transcription_empty_state_icon;
                                                                                                                if (((ImageView) ViewFinder.findById(R.id.transcription_empty_state_icon, viewInflate)) != null) {
                                                                                                                    i = R.id.transcription_empty_state_text;
                                                                                                                    if (((TextView) ViewFinder.findById(R.id.transcription_empty_state_text, viewInflate)) != null) {
                                                                                                                        i = R.id.transcription_partially_progress_text;
                                                                                                                        if (((TextView) ViewFinder.findById(R.id.transcription_partially_progress_text, viewInflate)) != null) {
                                                                                                                            i = R.id.transcription_pending;
                                                                                                                            if (((LinearLayout) ViewFinder.findById(R.id.transcription_pending, viewInflate)) != null) {
                                                                                                                                i = R.id.transcription_progress;
                                                                                                                                if (((LinearProgressIndicator) ViewFinder.findById(R.id.transcription_progress, viewInflate)) != null) {
                                                                                                                                    i = R.id.transcription_progress_text;
                                                                                                                                    if (((TextView) ViewFinder.findById(R.id.transcription_progress_text, viewInflate)) != null) {
                                                                                                                                        i = R.id.transcription_recording_name;
                                                                                                                                        if (((TextView) ViewFinder.findById(R.id.transcription_recording_name, viewInflate)) != null) {
                                                                                                                                            i = R.id.transcription_text;
                                                                                                                                            TranscriptionContentView transcriptionContentView = (TranscriptionContentView) ViewFinder.findById(R.id.transcription_text, viewInflate);
                                                                                                                                            if (transcriptionContentView != null) {
                                                                                                                                                i = R.id.waveform_holder;
                                                                                                                                                if (((ConstraintLayout) ViewFinder.findById(R.id.waveform_holder, viewInflate)) != null) {
                                                                                                                                                    i = R.id.waveform_view;
                                                                                                                                                    PlayerWaveFormSurface playerWaveFormSurface = (PlayerWaveFormSurface) ViewFinder.findById(R.id.waveform_view, viewInflate);
                                                                                                                                                    if (playerWaveFormSurface != null) {
                                                                                                                                                        // All required views were found. Only views the
                                                                                                                                                        // fragment later uses are copied into the binding.
                                                                                                                                                        FragmentBinding fragmentBinding = new FragmentBinding();
                                                                                                                                                        fragmentBinding.root = coordinatorLayout;
                                                                                                                                                        fragmentBinding.actionButton = resizableActionButton;
                                                                                                                                                        fragmentBinding.audioContainer = playerContentSwitcher;
                                                                                                                                                        fragmentBinding.back5Button = imageButton;
                                                                                                                                                        fragmentBinding.bookmarkButton = imageButton2;
                                                                                                                                                        fragmentBinding.bottomSheet = nestedScrollView;
                                                                                                                                                        fragmentBinding.configureButton = materialButton;
                                                                                                                                                        fragmentBinding.currentText = textView;
                                                                                                                                                        fragmentBinding.estimatedText = textView2;
                                                                                                                                                        fragmentBinding.flashcardsComposeView = composeView;
                                                                                                                                                        fragmentBinding.nativeContainer = frameLayout;
                                                                                                                                                        fragmentBinding.noteComposeView = composeView2;
                                                                                                                                                        fragmentBinding.playbackSpeed = textView3;
                                                                                                                                                        fragmentBinding.progressSlider = customSlider;
                                                                                                                                                        fragmentBinding.quizComposeView = composeView3;
                                                                                                                                                        fragmentBinding.repeatButton = imageView;
                                                                                                                                                        fragmentBinding.skip5Button = imageButton3;
                                                                                                                                                        fragmentBinding.skipNextButton = imageButton4;
                                                                                                                                                        fragmentBinding.skipPrevButton = imageButton5;
                                                                                                                                                        fragmentBinding.tabsSwitch = tabsToggleView;
                                                                                                                                                        fragmentBinding.tasksComposeView = composeView4;
                                                                                                                                                        fragmentBinding.transcribeButton = materialButton2;
                                                                                                                                                        fragmentBinding.transcriptionContainer = transcriptionViewHolder;
                                                                                                                                                        fragmentBinding.transcriptionText = transcriptionContentView;
                                                                                                                                                        fragmentBinding.waveformView = playerWaveFormSurface;
                                                                                                                                                        this.binding = fragmentBinding;
                                                                                                                                                        // The waveform calls back into this fragment from
                                                                                                                                                        // here on. The callback is registered before any
                                                                                                                                                        // other setup.
                                                                                                                                                        playerWaveFormSurface.setCallback(this);
                                                                                                                                                        FragmentBinding fragmentBinding2 = this.binding;
                                                                                                                                                        // Every access to binding follows this pattern: an
                                                                                                                                                        // unset binding throws instead of being
                                                                                                                                                        // dereferenced.
                                                                                                                                                        if (fragmentBinding2 == null) {
                                                                                                                                                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                            throw null;
                                                                                                                                                        }
                                                                                                                                                        TranscriptionContentView transcriptionContentView2 = (TranscriptionContentView) fragmentBinding2.transcriptionText;
                                                                                                                                                        Context contextRequireContext = requireContext();
                                                                                                                                                        LifecycleCoroutineObserver lifecycleScope = AnimationSpecs.lifecycleScope(this);
                                                                                                                                                        transcriptionContentView2.setLayoutManager(new LinearLayoutManager());
                                                                                                                                                        // Marks the transcription list as holding transient
                                                                                                                                                        // state, and setHasFixedSize(false) lets it
                                                                                                                                                        // re-measure as item content changes.
                                                                                                                                                        transcriptionContentView2.setHasTransientState(true);
                                                                                                                                                        transcriptionContentView2.setHasFixedSize(false);
                                                                                                                                                        transcriptionContentView2.addItemDecoration(new TranscriptionItemDecoration());
                                                                                                                                                        TranscriptionAdapter transcriptionAdapter = new TranscriptionAdapter(contextRequireContext);
                                                                                                                                                        // The adapter is kept in the view's field as well as
                                                                                                                                                        // set on the RecyclerView, so the view can reach it
                                                                                                                                                        // by its concrete type.
                                                                                                                                                        transcriptionContentView2.adapter = transcriptionAdapter;
                                                                                                                                                        transcriptionContentView2.setAdapter(transcriptionAdapter);
                                                                                                                                                        // This collector runs in the fragment's lifecycle
                                                                                                                                                        // scope, not the view's, and feeds the transcription
                                                                                                                                                        // list built just above.
                                                                                                                                                        ArrayFactory.launch(lifecycleScope, null, null, new TranscriptionFlowCollector(contextRequireContext, transcriptionContentView2, null, 8), 3);
                                                                                                                                                        FragmentBinding fragmentBinding3 = this.binding;
                                                                                                                                                        if (fragmentBinding3 == null) {
                                                                                                                                                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                            throw null;
                                                                                                                                                        }
                                                                                                                                                        ((TranscriptionContentView) fragmentBinding3.transcriptionText).setListener(this);
                                                                                                                                                        FragmentBinding fragmentBinding4 = this.binding;
                                                                                                                                                        if (fragmentBinding4 == null) {
                                                                                                                                                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                            throw null;
                                                                                                                                                        }
                                                                                                                                                        ((TranscriptionViewHolder) fragmentBinding4.transcriptionContainer).setListener(this);
                                                                                                                                                        FragmentBinding fragmentBinding5 = this.binding;
                                                                                                                                                        if (fragmentBinding5 == null) {
                                                                                                                                                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                            throw null;
                                                                                                                                                        }
                                                                                                                                                        ((MaterialButton) fragmentBinding5.transcribeButton).setOnClickListener(new RecordingClickListener(this, 4));
                                                                                                                                                        FragmentBinding fragmentBinding6 = this.binding;
                                                                                                                                                        if (fragmentBinding6 == null) {
                                                                                                                                                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                            throw null;
                                                                                                                                                        }
                                                                                                                                                        ((ImageButton) fragmentBinding6.back5Button).setOnClickListener(new RecordingClickListener(this, 5));
                                                                                                                                                        FragmentBinding fragmentBinding7 = this.binding;
                                                                                                                                                        if (fragmentBinding7 == null) {
                                                                                                                                                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                            throw null;
                                                                                                                                                        }
                                                                                                                                                        ((ImageButton) fragmentBinding7.skip5Button).setOnClickListener(new RecordingClickListener(this, 6));
                                                                                                                                                        FragmentBinding fragmentBinding8 = this.binding;
                                                                                                                                                        if (fragmentBinding8 == null) {
                                                                                                                                                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                            throw null;
                                                                                                                                                        }
                                                                                                                                                        ((ResizableActionButton) fragmentBinding8.actionButton).setOnClickListener(new RecordingClickListener(this, 7));
                                                                                                                                                        FragmentBinding fragmentBinding9 = this.binding;
                                                                                                                                                        if (fragmentBinding9 == null) {
                                                                                                                                                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                            throw null;
                                                                                                                                                        }
                                                                                                                                                        ((TextView) fragmentBinding9.playbackSpeed).setOnClickListener(new RecordingClickListener(this, 8));
                                                                                                                                                        FragmentBinding fragmentBinding10 = this.binding;
                                                                                                                                                        if (fragmentBinding10 == null) {
                                                                                                                                                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                            throw null;
                                                                                                                                                        }
                                                                                                                                                        ((ImageView) fragmentBinding10.repeatButton).setOnClickListener(new RecordingClickListener(this, 9));
                                                                                                                                                        FragmentBinding fragmentBinding11 = this.binding;
                                                                                                                                                        if (fragmentBinding11 == null) {
                                                                                                                                                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                            throw null;
                                                                                                                                                        }
                                                                                                                                                        ((ImageButton) fragmentBinding11.bookmarkButton).setOnClickListener(new RecordingClickListener(this, 0));
                                                                                                                                                        FragmentBinding fragmentBinding12 = this.binding;
                                                                                                                                                        if (fragmentBinding12 == null) {
                                                                                                                                                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                            throw null;
                                                                                                                                                        }
                                                                                                                                                        ((TabsToggleView) fragmentBinding12.tabsSwitch).setTabsToggleListener(this);
                                                                                                                                                        FragmentBinding fragmentBinding13 = this.binding;
                                                                                                                                                        if (fragmentBinding13 == null) {
                                                                                                                                                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                            throw null;
                                                                                                                                                        }
                                                                                                                                                        ((TextView) fragmentBinding13.playbackSpeed).setVisibility(0);
                                                                                                                                                        FragmentBinding fragmentBinding14 = this.binding;
                                                                                                                                                        if (fragmentBinding14 == null) {
                                                                                                                                                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                            throw null;
                                                                                                                                                        }
                                                                                                                                                        ((TabsToggleView) fragmentBinding14.tabsSwitch).setVisibility(Build.VERSION.SDK_INT >= 29 ? 0 : 8);
                                                                                                                                                        FragmentBinding fragmentBinding15 = this.binding;
                                                                                                                                                        if (fragmentBinding15 == null) {
                                                                                                                                                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                            throw null;
                                                                                                                                                        }
                                                                                                                                                        ((MaterialButton) fragmentBinding15.configureButton).setOnClickListener(new RecordingClickListener(this, 1));
                                                                                                                                                        // Every new view starts in repeat mode 0, the
                                                                                                                                                        // unhighlighted state, until a collector reports the
                                                                                                                                                        // real mode.
                                                                                                                                                        updateRepeatMode(0);
                                                                                                                                                        // Each inflation creates a new slider, so adding the
                                                                                                                                                        // fragment to its change and touch listener lists
                                                                                                                                                        // does not accumulate duplicates across view
                                                                                                                                                        // recreations.
                                                                                                                                                        FragmentBinding fragmentBinding16 = this.binding;
                                                                                                                                                        if (fragmentBinding16 == null) {
                                                                                                                                                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                            throw null;
                                                                                                                                                        }
                                                                                                                                                        ((CustomSlider) fragmentBinding16.progressSlider).changeListeners.add(this);
                                                                                                                                                        FragmentBinding fragmentBinding17 = this.binding;
                                                                                                                                                        if (fragmentBinding17 == null) {
                                                                                                                                                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                            throw null;
                                                                                                                                                        }
                                                                                                                                                        ((CustomSlider) fragmentBinding17.progressSlider).touchListeners.add(this);
                                                                                                                                                        FragmentBinding fragmentBinding18 = this.binding;
                                                                                                                                                        if (fragmentBinding18 == null) {
                                                                                                                                                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                            throw null;
                                                                                                                                                        }
                                                                                                                                                        ((CustomSlider) fragmentBinding18.progressSlider).setLayerType(2, null);
                                                                                                                                                        FragmentBinding fragmentBinding19 = this.binding;
                                                                                                                                                        if (fragmentBinding19 == null) {
                                                                                                                                                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                            throw null;
                                                                                                                                                        }
                                                                                                                                                        ((ImageButton) fragmentBinding19.skipNextButton).setOnClickListener(this.onSkipNextClick);
                                                                                                                                                        FragmentBinding fragmentBinding20 = this.binding;
                                                                                                                                                        if (fragmentBinding20 == null) {
                                                                                                                                                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                            throw null;
                                                                                                                                                        }
                                                                                                                                                        ((ImageButton) fragmentBinding20.skipPrevButton).setOnClickListener(this.onSkipPrevClick);
                                                                                                                                                        Context contextRequireContext2 = requireContext();
                                                                                                                                                        FragmentBinding fragmentBinding21 = this.binding;
                                                                                                                                                        if (fragmentBinding21 == null) {
                                                                                                                                                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                            throw null;
                                                                                                                                                        }
                                                                                                                                                        // The controller wraps the action button of this
                                                                                                                                                        // inflation and is replaced each time the view is
                                                                                                                                                        // recreated.
                                                                                                                                                        this.playbackButtonController = new ResourceHolder(contextRequireContext2, (ResizableActionButton) fragmentBinding21.actionButton);
                                                                                                                                                        FragmentBinding fragmentBinding22 = this.binding;
                                                                                                                                                        if (fragmentBinding22 == null) {
                                                                                                                                                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                            throw null;
                                                                                                                                                        }
                                                                                                                                                        // BottomSheetBehavior.from throws
                                                                                                                                                        // IllegalArgumentException unless the bottom sheet
                                                                                                                                                        // is a direct child of a CoordinatorLayout and
                                                                                                                                                        // carries a BottomSheetBehavior in its layout
                                                                                                                                                        // params. The behavior is stored so the rest of the
                                                                                                                                                        // fragment can drive the sheet.
                                                                                                                                                        BottomSheetBehavior bottomSheetBehaviorE = BottomSheetBehavior.from((NestedScrollView) fragmentBinding22.bottomSheet);
                                                                                                                                                        this.bottomSheetBehavior = bottomSheetBehaviorE;
                                                                                                                                                        // These three calls configure the sheet right after
                                                                                                                                                        // it is obtained, before the view is returned. They
                                                                                                                                                        // run on every view creation, so a recreated view
                                                                                                                                                        // starts from the same sheet settings.
                                                                                                                                                        bottomSheetBehaviorE.O(true);
                                                                                                                                                        BottomSheetBehavior bottomSheetBehavior = this.bottomSheetBehavior;
                                                                                                                                                        bottomSheetBehavior.P(0);
                                                                                                                                                        BottomSheetBehavior bottomSheetBehavior2 = this.bottomSheetBehavior;
                                                                                                                                                        bottomSheetBehavior2.Q(5);
                                                                                                                                                        FragmentBinding fragmentBinding23 = this.binding;
                                                                                                                                                        if (fragmentBinding23 == null) {
                                                                                                                                                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                            throw null;
                                                                                                                                                        }
                                                                                                                                                        // Each compose panel gets the same content class
                                                                                                                                                        // with its own index: 0 for notes, 1 for tasks, 2
                                                                                                                                                        // for quiz, 3 for flashcards. All four share the
                                                                                                                                                        // same composable key.
                                                                                                                                                        ComposeView controlsComposeView = (ComposeView) fragmentBinding23.noteComposeView;
                                                                                                                                                        RecordPlayerViewModel recordPlayerViewModel = getPlayerViewModel();
                                                                                                                                                        ControlsContent controlsContent = new ControlsContent(recordPlayerViewModel, this, 0);
                                                                                                                                                        controlsComposeView.setContent(new ComposableLambda(controlsContent, true, -1822940149));
                                                                                                                                                        FragmentBinding fragmentBinding24 = this.binding;
                                                                                                                                                        if (fragmentBinding24 == null) {
                                                                                                                                                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                            throw null;
                                                                                                                                                        }
                                                                                                                                                        ComposeView tasksComposeView = (ComposeView) fragmentBinding24.tasksComposeView;
                                                                                                                                                        RecordPlayerViewModel recordPlayerViewModel2 = getPlayerViewModel();
                                                                                                                                                        ControlsContent controlsContent2 = new ControlsContent(recordPlayerViewModel2, this, 1);
                                                                                                                                                        tasksComposeView.setContent(new ComposableLambda(controlsContent2, true, -1822940149));
                                                                                                                                                        FragmentBinding fragmentBinding25 = this.binding;
                                                                                                                                                        if (fragmentBinding25 == null) {
                                                                                                                                                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                            throw null;
                                                                                                                                                        }
                                                                                                                                                        ComposeView quizComposeView = (ComposeView) fragmentBinding25.quizComposeView;
                                                                                                                                                        RecordPlayerViewModel recordPlayerViewModel3 = getPlayerViewModel();
                                                                                                                                                        ControlsContent controlsContent3 = new ControlsContent(recordPlayerViewModel3, this, 2);
                                                                                                                                                        quizComposeView.setContent(new ComposableLambda(controlsContent3, true, -1822940149));
                                                                                                                                                        FragmentBinding fragmentBinding26 = this.binding;
                                                                                                                                                        if (fragmentBinding26 == null) {
                                                                                                                                                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                            throw null;
                                                                                                                                                        }
                                                                                                                                                        ComposeView flashcardsComposeView = (ComposeView) fragmentBinding26.flashcardsComposeView;
                                                                                                                                                        RecordPlayerViewModel recordPlayerViewModel4 = getPlayerViewModel();
                                                                                                                                                        ControlsContent controlsContent4 = new ControlsContent(recordPlayerViewModel4, this, 3);
                                                                                                                                                        flashcardsComposeView.setContent(new ComposableLambda(controlsContent4, true, -1822940149));
                                                                                                                                                        FragmentBinding fragmentBinding27 = this.binding;
                                                                                                                                                        if (fragmentBinding27 == null) {
                                                                                                                                                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                            throw null;
                                                                                                                                                        }
                                                                                                                                                        CoordinatorLayout root = (CoordinatorLayout) fragmentBinding27.root;
                                                                                                                                                        Dispatcher ab = new Dispatcher(14);
                                                                                                                                                        WeakHashMap b = ViewCompatState.viewMap;
                                                                                                                                                        // An insets listener is set on the root so it
                                                                                                                                                        // receives window insets for the whole screen.
                                                                                                                                                        InsetsCompat.setInsetsListener(root, ab);
                                                                                                                                                        FragmentBinding fragmentBinding28 = this.binding;
                                                                                                                                                        if (fragmentBinding28 != null) {
                                                                                                                                                            return (CoordinatorLayout) fragmentBinding28.root;
                                                                                                                                                        }
                                                                                                                                                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                        throw null;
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
        // Reached only when one of the required views is missing. The variable i still holds the
        // id of the first lookup that returned null, so the message names exactly that view. For
        // example, a layout without skip_next reports the resource name of R.id.skip_next.
        Errors.raise("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(i)));
        return null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        // Five collectors, indexed 0 to 4, run in the view lifecycle owner's scope. They are
        // started again for every recreated view.
        ArrayFactory.launch(AnimationSpecs.lifecycleScope(viewLifecycleOwner), null, null, new PlayerCollector(this, null, this, 0), 3);
        LifecycleOwner viewLifecycleOwner2 = getViewLifecycleOwner();
        ArrayFactory.launch(AnimationSpecs.lifecycleScope(viewLifecycleOwner2), null, null, new PlayerCollector(this, null, this, 1), 3);
        LifecycleOwner viewLifecycleOwner3 = getViewLifecycleOwner();
        ArrayFactory.launch(AnimationSpecs.lifecycleScope(viewLifecycleOwner3), null, null, new PlayerCollector(this, null, this, 2), 3);
        LifecycleOwner viewLifecycleOwner4 = getViewLifecycleOwner();
        ArrayFactory.launch(AnimationSpecs.lifecycleScope(viewLifecycleOwner4), null, null, new PlayerCollector(this, null, this, 3), 3);
        LifecycleOwner viewLifecycleOwner5 = getViewLifecycleOwner();
        ArrayFactory.launch(AnimationSpecs.lifecycleScope(viewLifecycleOwner5), null, null, new PlayerCollector(this, null, this, 4), 3);
        // Stream 3 is AudioManager.STREAM_MUSIC, so hardware volume keys change media volume while
        // this screen is shown.
        getMainActivity().setVolumeControlStream(3);
        FragmentBinding fragmentBinding = this.binding;
        if (fragmentBinding == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        TranscriptionViewHolder transcriptionViewHolder = (TranscriptionViewHolder) fragmentBinding.transcriptionContainer;
        Context contextRequireContext = transcriptionViewHolder.getContext();
        // Observe the work tables so the holder follows the transcription work state
        WorkManagerImpl wi = WorkManagerImpl.getInstance(contextRequireContext);
        WorkSpecDao dao = wi.workDatabase.workSpecDao();
        InvalidationTracker tracker = dao.database.getInvalidationTracker();
        // The tracked tables are the work tag, progress, spec and name tables. A change in any of
        // them re-queries the work state.
        String[] tableNames = {"WorkTag", "WorkProgress", "workspec", "workname"};
        TranscriptionCallback computeCallback = new TranscriptionCallback(dao, 3);
        // The table names are validated against the tracker before any LiveData is built over
        // them. The tracking LiveData takes the same array, so a table added to one list must be
        // added to the other.
        tracker.tableValidator.validate(tableNames);
        LiveDataContainer liveDataContainer = tracker.liveDataContainer;
        // The LiveData re-runs the compute callback whenever the invalidation tracker reports a
        // change in any of the four tables. The mediator built below then passes each result
        // through the work-info mapper on the WorkManager task executor.
        RoomTrackingLiveData observable = new RoomTrackingLiveData((WorkDatabase_Impl) liveDataContainer.database, liveDataContainer, tableNames, computeCallback);
        Dispatcher dispatcher = WorkSpecs.WORK_INFO_MAPPER;
        TaskExecutor executor = wi.taskExecutor;
        Object lock = new Object();
        MediatorData observable2 = new MediatorData(0);
        SourceMap sources = new SourceMap();
        observable2.sources = sources;
        // The downstream carries its own lock object and the task executor. Mapping of each
        // changed value runs through this object rather than on the observing thread.
        SingleEventLiveData downstream = new SingleEventLiveData(executor, lock, dispatcher, observable2);
        ChangeFilteringObserver source = new ChangeFilteringObserver(observable, downstream);
        // putIfAbsent returns the source already registered for this LiveData, or null if there
        // was none. A source already wired to a different downstream only logs a warning and then
        // returns from onViewCreated. Everything after this point is then skipped for this view:
        // the state observer, the menu provider, the tabs result listener, the file launcher, the
        // layout check and the ad load.
        ChangeFilteringObserver changeFilteringObserver = (ChangeFilteringObserver) sources.putIfAbsent(observable, source);
        if (changeFilteringObserver != null && changeFilteringObserver.downstream != downstream) {
            Logger2.warn("This source was already added with the different observer");
            return;
        }
        // The source is subscribed here only when the mediator already has active observers.
        // Otherwise subscribing is left until the mediator becomes active, so the tracking
        // LiveData does not query the work tables while nobody observes.
        if (changeFilteringObserver == null && observable2.activeCount > 0) {
            observable.observeForever(source);
        }
        // The observer forwards each mapped work state to the transcription holder.
        TranscriptionCallback stateCallback = new TranscriptionCallback(transcriptionViewHolder, 1);
        // The observer is tied to the fragment's own lifecycle, not the view lifecycle owner used
        // by the collectors above. Each call to onViewCreated adds another observer to a new
        // mediator.
        observable2.observe(this, new ObserverAdapter(7, stateCallback));
        ComponentActivity sVarRequireActivity = requireActivity();
        ToolbarMenuProvider menuProvider = new ToolbarMenuProvider(this, 2);
        LifecycleOwner viewLifecycleOwner7 = getViewLifecycleOwner();
        // addMenuProvider with RESUMED adds the menu only while the view lifecycle is at least
        // resumed, and removes it when the view is destroyed.
        sVarRequireActivity.addMenuProvider(menuProvider, viewLifecycleOwner7, Lifecycle.State.RESUMED);
        // The result is delivered only for this key, on the child fragment manager, once the view
        // lifecycle owner is at least started. A child dialog must set its result under the same
        // key.
        getChildFragmentManager().setFragmentResultListener("manage_tabs_key", getViewLifecycleOwner(), new PlayerResultListener(this));
        // The launcher is registered while the fragment is still in the CREATED state, which
        // registerForActivityResult requires. Moving this call to onStart or later makes the
        // fragment throw IllegalStateException. The launcher is registered again each time the
        // view is recreated, and the field keeps the latest one.
        this.fileActivityLauncher = registerForActivityResult(new ModeContract(2), new PlayerResultListener(this));
        FragmentBinding fragmentBinding2 = this.binding;
        if (fragmentBinding2 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) fragmentBinding2.root;
        // If the root has not been laid out yet, or a new layout is pending, the work waits for
        // the layout listener. Otherwise it runs immediately.
        if (!coordinatorLayout.isLaidOut() || coordinatorLayout.isLayoutRequested()) {
            coordinatorLayout.addOnLayoutChangeListener(new LayoutListener(this, 2));
        } else if (Build.VERSION.SDK_INT >= 29) {
            ComponentActivity hVarD = getActivity();
            if (hVarD != null) {
                hVarD.reportFullyDrawn();
            }
        }
        FragmentBinding fragmentBinding3 = this.binding;
        if (fragmentBinding3 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        FrameLayout root = (FrameLayout) fragmentBinding3.nativeContainer;
        // The ad is loaded only when the fragment is added and has an activity. It runs in the
        // fragment's scope, so it is not cancelled when only the view is destroyed.
        if (getActivity() != null && isAdded()) {
            ArrayFactory.launch(AnimationSpecs.lifecycleScope(this), null, null, new SuspendTask(this, root, null, 21), 3);
        }
    }

    public final RecordPlayerViewModel getPlayerViewModel() {
        return (RecordPlayerViewModel) this.playerViewModel$delegate.getValue();
    }

    public final void onControlClick(View view) {
        // With no current record, an error snackbar is sent and no control acts, including play
        // and pause.
        if (getPlayerViewModel().getCurrentRecord() == null) {
            getErrorViewModel().messages.send(new SnackbarMessage(R.string.error, 0, 125, null));
            return;
        }
        switch (view.getId()) {
            case R.id.action_button:
                RecordPlayerViewModel playerViewModel = getPlayerViewModel();
                // The toggle follows the clock's playing flag. When the holder has no player
                // handle, neither pause nor play happens.
                if (playerViewModel.clock.playing) {
                    RecorderHandle recorderHandle = (RecorderHandle) playerViewModel.recordingHolder.player;
                    if (recorderHandle != null) {
                        recorderHandle.pause();
                        break;
                    }
                } else {
                    RecorderHandle recorderHandle2 = (RecorderHandle) playerViewModel.recordingHolder.player;
                    if (recorderHandle2 != null) {
                        recorderHandle2.play();
                        break;
                    }
                }
                break;
            case R.id.back_5:
                // In right-to-left layouts the two seek buttons swap direction: back_5 seeks by +5
                // and skip_5 by -5. This keeps each button's direction matching its position on
                // screen.
                getPlayerViewModel().seekBy(ThemeFileUtils.isRtl() ? 5 : -5);
                ViewUtils.animateSeek(view, false);
                break;
            case R.id.skip_5:
                // The animation flag stays tied to the button, not to the seek direction.
                getPlayerViewModel().seekBy(ThemeFileUtils.isRtl() ? -5 : 5);
                ViewUtils.animateSeek(view, true);
                break;
        }
    }

    public final void updateRepeatMode(int mode) {
        Context contextRequireContext = requireContext();
        // Only mode 0 is drawn unhighlighted. Every other value, including ones outside 0 to 2,
        // gets the activated background and the primary-container tint.
        boolean z = mode == 0;
        // Mode 1 shows the repeat icon, mode 2 the playlist icon, and any other mode the restart
        // icon. For example, mode 3 shows restart but is still highlighted.
        int i = mode != 1 ? mode != 2 ? R.drawable.restart : R.drawable.playlist_play : R.drawable.repeat;
        // Mode 1 is described as repeat off, mode 2 as repeat all, and anything else as repeat
        // current. Icon and description must be changed together.
        int i2 = mode != 1 ? mode != 2 ? R.string.repeat_current : R.string.repeat_all : R.string.repeat_off;
        FragmentBinding fragmentBinding = this.binding;
        if (fragmentBinding == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((ImageView) fragmentBinding.repeatButton).setImageResource(i);
        FragmentBinding fragmentBinding2 = this.binding;
        if (fragmentBinding2 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((ImageView) fragmentBinding2.repeatButton).setContentDescription(getString(i2));
        FragmentBinding fragmentBinding3 = this.binding;
        if (fragmentBinding3 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((ImageView) fragmentBinding3.repeatButton).setImageTintList(ColorLists.valueOf(ThemeFileUtils.resolveColor(z ? R.attr.colorOnSurfaceVariant : R.attr.colorOnPrimaryContainer, contextRequireContext), contextRequireContext));
        FragmentBinding fragmentBinding4 = this.binding;
        // Mode 0 clears the background with a transparent color instead of a drawable, undoing the
        // activated background from an earlier mode.
        if (z) {
            if (fragmentBinding4 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            ((ImageView) fragmentBinding4.repeatButton).setBackgroundColor(0);
            return;
        }
        if (fragmentBinding4 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((ImageView) fragmentBinding4.repeatButton).setBackgroundResource(R.drawable.player_action_activated_background);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The holder comes from a shared instance, so a reload here is seen by every user of that
        // instance.
        RecordingHolder recordingHolder = RecordingHolder.instance.getInstance();
        Context contextRequireContext = requireContext();
        // Reload the holder's items once it has been marked for reload
        if (recordingHolder.reloadNeeded) {
            // The flag is cleared only after loadItems returns. If loading throws, the flag stays
            // set and the next onStart tries again.
            recordingHolder.items = recordingHolder.loadItems(contextRequireContext);
            recordingHolder.reloadNeeded = false;
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // A breadcrumb is logged to Crashlytics so crash reports show the fragment lifecycle.
        FirebaseCrashlytics.getInstance().log("Player fragment stopped");
        // Playback is stopped only when the player is playing and MainActivity.visible is set.
        // When the flag is not set, playback continues after this fragment stops.
        if (getPlayerViewModel().clock.playing && MainActivity.visible) {
            getPlayerViewModel().stopIfPlaying();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        FirebaseCrashlytics.getInstance().log("Player fragment resumed");
        AdContainer adContainer = this.adContainer;
        // The container is null before an ad is set up and after onDestroy.
        if (adContainer != null) {
            adContainer.getClass();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        AdContainer adContainer = this.adContainer;
        if (adContainer != null) {
            adContainer.getClass();
        }
    }

    @Override
    public final void onDestroy() {
        FirebaseCrashlytics.getInstance().log("Player fragment destroyed");
        RecordPlayerViewModel playerViewModel = getPlayerViewModel();
        // Playback is stopped on destroy only when the view model reports playing and its clock
        // has started. With no player handle, nothing is stopped.
        if (playerViewModel.playing && playerViewModel.clock.started) {
            RecorderHandle recorderHandle = (RecorderHandle) playerViewModel.recordingHolder.player;
            if (recorderHandle != null) {
                recorderHandle.stop();
            }
        }
        // The binding is not cleared when the view is destroyed, so this still reaches the last
        // inflated views. It throws only if onCreateView never ran.
        FragmentBinding fragmentBinding = this.binding;
        if (fragmentBinding == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        PlayerWaveFormSurface playerWaveFormSurface = (PlayerWaveFormSurface) fragmentBinding.waveformView;
        // The waveform listener is detached first, so no callback reaches this fragment while the
        // analyzer and renderer are being shut down.
        playerWaveFormSurface.listener = null;
        WaveformAnalyzer analyzer = playerWaveFormSurface.analyzer;
        // Native processing in progress is not stopped synchronously; only an abort flag is
        // raised. The analyzer's samples and path are cleared right after regardless, so the
        // processing side must tolerate them being reset while it runs.
        if (analyzer.processing) {
            FirebaseCrashlytics.getInstance().log("Aborting native processing");
            analyzer.abortRequested = true;
        }
        analyzer.samples = null;
        // The path is reset to an empty string rather than null.
        analyzer.filePath = "";
        WaveformRenderer waveformRenderer = playerWaveFormSurface.renderer;
        if (waveformRenderer != null) {
            // The renderer may never have been created, so it is only deactivated when present.
            waveformRenderer.active = false;
        }
        AdContainer adContainer = this.adContainer;
        if (adContainer != null) {
            // The container may exist without an ad view, so the view teardown is skipped in that
            // case.
            NativeAdLayout adView = (NativeAdLayout) adContainer.adView;
            if (adView != null) {
                // The ad reference is taken and the field cleared before the layout is torn down.
                // The layout therefore never points at an ad that is being destroyed.
                NativeAdHandle nativeAd = adView.nativeAd;
                adView.nativeAd = null;
                adView.removeAllViews();
                adView.clearViews();
                adView.releaseResources();
                // The ad object is destroyed last, after its views have been removed and the
                // layout has released its resources.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
            }
            // Clearing the container means a later onResume or onPause does nothing with it.
            this.adContainer = null;
        }
        // The superclass is called after all cleanup so the view model and binding are still
        // reachable above.
        super.onDestroy();
    }

    @Override
    public final void onProgressChanged(BaseSlider slider, float value, boolean fromUser) {
        // Only user drags are handled here. Programmatic setValue calls from
        // syncProgressFromPlayer arrive with fromUser false and update the labels themselves.
        if (fromUser) {
            // The slider value is in milliseconds and is truncated toward zero. For example,
            // 12345.9 becomes 12345.
            int i = (int) value;
            updateProgress(i);
            FragmentBinding fragmentBinding = this.binding;
            if (fragmentBinding == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            ((PlayerWaveFormSurface) fragmentBinding.waveformView).updatePosition(i, getPlayerViewModel().recordingHolder.currentItem(), false);
            FragmentBinding fragmentBinding2 = this.binding;
            if (fragmentBinding2 != null) {
                ((TranscriptionContentView) fragmentBinding2.transcriptionText).highlightAt(i);
            } else {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(BaseSlider slider) {
        ((Slider) slider).getValue();
        // The sync flag stays set for the whole drag. onStopTrackingTouch clears it after any
        // seek.
        getPlayerViewModel().sync = true;
    }

    @Override
    public final void onStopTrackingTouch(BaseSlider slider) {
        // The final slider position in milliseconds, truncated to int and then widened to long for
        // seekTo.
        int value = (int) ((Slider) slider).getValue();
        RecordPlayerViewModel playerViewModel = getPlayerViewModel();
        long position = value;
        // The player is seeked only while the view model reports playing. Otherwise the slider
        // moves but no seek is issued to the player.
        if (playerViewModel.playing) {
            RecorderHandle recorderHandle = (RecorderHandle) playerViewModel.recordingHolder.player;
            if (recorderHandle != null) {
                recorderHandle.seekTo(position);
            }
        }
        // Cleared after the seek call, so the flag is never false while the seek is still being
        // issued.
        getPlayerViewModel().sync = false;
    }

    public final void syncProgressFromPlayer() {
        // The clock position is truncated to whole milliseconds for the slider.
        int iA = (int) getPlayerViewModel().clock.getPosition();
        FragmentBinding fragmentBinding = this.binding;
        if (fragmentBinding == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((CustomSlider) fragmentBinding.progressSlider).setValue(iA);
        // The labels are updated explicitly because onProgressChanged ignores changes that are not
        // from the user.
        updateProgress(iA);
    }

    public final void setDurationMillis(int millis) {
        FragmentBinding fragmentBinding = this.binding;
        if (fragmentBinding == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The slider works in milliseconds and the waveform in seconds. For example, 90500 ms sets
        // the slider maximum to 90500 and the waveform duration to 90.5.
        float duration = millis;
        ((PlayerWaveFormSurface) fragmentBinding.waveformView).setDurationSeconds(duration / 1000.0f);
        FragmentBinding fragmentBinding2 = this.binding;
        if (fragmentBinding2 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((CustomSlider) fragmentBinding2.progressSlider).setValueTo(duration);
        // The cache is reset so the next updateProgress redraws both labels against the new
        // duration, even if the position falls in the same second as before.
        this.lastSecond = -1;
    }

    public final void updateProgress(int currentMillis) {
        // Labels are redrawn only when the whole second changes. For example, 65400 ms and 65900
        // ms both fall in second 65, so the second call does nothing.
        int i = currentMillis / 1000;
        if (i != this.lastSecond) {
            this.lastSecond = i;
            FragmentBinding fragmentBinding = this.binding;
            if (fragmentBinding == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // The remaining time is computed from the slider maximum, so setDurationMillis must
            // run before it is meaningful.
            int iRoundToInt = ((int) ((CustomSlider) fragmentBinding.progressSlider).getValueTo()) - currentMillis;
            // A position past the duration is clamped so the remaining label never goes negative.
            if (iRoundToInt < 0) {
                iRoundToInt = 0;
            }
            // Both parts are truncated separately, so they can add up to one second less than the
            // total. With a duration of 180000 ms at 65400 ms, the labels use 65 and 114, which
            // sum to 179.
            int i2 = iRoundToInt / 1000;
            String strD = ViewUtils.formatTime(i);
            // The remaining time is shown with a leading minus sign, for example "-" followed by
            // the formatted 114 seconds.
            String strConcat = "-".concat(ViewUtils.formatTime(i2));
            FragmentBinding fragmentBinding2 = this.binding;
            if (fragmentBinding2 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            ((TextView) fragmentBinding2.currentText).setText(strD);
            FragmentBinding fragmentBinding3 = this.binding;
            if (fragmentBinding3 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            ((TextView) fragmentBinding3.estimatedText).setText(strConcat);
        }
    }

    public final void updateBookmarks(ArrayList bookmarks) {
        Record currentRecord = getPlayerViewModel().getCurrentRecord();
        // A current record must exist when this is called; the new list is stored on it directly.
        currentRecord.bookmarks = bookmarks;
        FragmentBinding fragmentBinding = this.binding;
        if (fragmentBinding == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((PlayerWaveFormSurface) fragmentBinding.waveformView).setBookmarks(bookmarks);
        FragmentBinding fragmentBinding2 = this.binding;
        if (fragmentBinding2 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((TranscriptionContentView) fragmentBinding2.transcriptionText).setBookmarks(bookmarks);
        FragmentBinding fragmentBinding3 = this.binding;
        if (fragmentBinding3 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        TranscriptionContentView transcriptionContentView = (TranscriptionContentView) fragmentBinding3.transcriptionText;
        // The transcription is set again from the latest query state so its segments are redrawn
        // with the new bookmarks. Null metadata passes null segments.
        MetadataInfo metadataInfo = (MetadataInfo) getPlayerViewModel().queryState.data.getValue();
        transcriptionContentView.setTranscription(metadataInfo != null ? metadataInfo.segments : null);
    }
}
