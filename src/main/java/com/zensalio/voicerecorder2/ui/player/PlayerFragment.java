package com.zensalio.voicerecorder2.ui.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.Player;

import com.google.android.material.slider.Slider;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.model.Bookmark;
import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.ui.main.MainActivity;
import com.zensalio.voicerecorder2.ui.main.MainViewModel;
import com.zensalio.voicerecorder2.ui.main.SnackbarMessage;
import com.zensalio.voicerecorder2.ui.views.PlayerContentSwitcher;
import com.zensalio.voicerecorder2.ui.views.ResizableActionButton;
import com.zensalio.voicerecorder2.ui.views.TranscriptionContentView;
import com.zensalio.voicerecorder2.ui.views.TranscriptionViewHolder;
import com.zensalio.voicerecorder2.ui.views.waveform.PlayerWaveFormSurface;
import com.zensalio.voicerecorder2.utils.UiHelper;
import com.zensalio.voicerecorder2.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import adapters.TranscriptionAdapter2;
import app.prefs.MetadataInfo;
import app.prefs.TranscriptionDatabase;
import com.sollatra.transclib.TranscriptionSegment;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Player screen. It wires the progress slider, waveform and the playback buttons to the player
 * view model, and implements the listener interfaces those views call back into. binding is
 * assigned in onCreateView, and every later access throws if it is still unset.
 * The transcription panel sits below the waveform, its header the transcript's bullet summary; the
 * tabs and the other AI panels (notes, tasks, quiz, flashcards) of this screen are not in this build
 * (see README).
 */
public final class PlayerFragment extends Fragment implements Slider.OnChangeListener, Slider.OnSliderTouchListener, PlayerWaveFormSurface.PositionListener, TranscriptionContentView.TranscriptionListener, TranscriptionViewHolder.Listener {
    public FragmentBinding binding;
    public final RecordingClickListener onSkipNextClick;
    public final RecordingClickListener onSkipPrevClick;
    public int lastSecond;
    public BookmarksFragment bookmarksFragment;
    /** The transcription settings; on return the panel shows the model state again. */
    public final ActivityResultLauncher<Intent> settingsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                Record record = getPlayerViewModel().getCurrentRecord();
                if (record != null && binding != null) showTranscription(record);
            });

    public PlayerFragment() {
        // -1 means no second has been drawn yet. Positions from zero upward never divide to -1, so
        // the first updateProgress always draws the labels.
        this.lastSecond = -1;
        // These two listeners are created once per fragment instance and reattached to each newly
        // inflated view.
        this.onSkipNextClick = new RecordingClickListener(this, 2);
        this.onSkipPrevClick = new RecordingClickListener(this, 3);
    }

    public final MainViewModel getErrorViewModel() {
        return getMainActivity().getMainViewModel();
    }

    public final MainActivity getMainActivity() {
        // requireActivity throws IllegalStateException when the fragment is not attached. The cast
        // fails unless the host is a MainActivity.
        return (MainActivity) requireActivity();
    }

    public final RecordPlayerViewModel getPlayerViewModel() {
        return new ViewModelProvider(requireActivity()).get(RecordPlayerViewModel.class);
    }

    /** The bullet summary of the transcript this screen shows. */
    public final BulletSummaryViewModel getSummaryViewModel() {
        return new ViewModelProvider(this).get(BulletSummaryViewModel.class);
    }

    public final RecordPlayerViewModel getViewModel() {
        return getPlayerViewModel();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewInflate = inflater.inflate(R.layout.fragment_player, container, false);
        FragmentBinding fragmentBinding = new FragmentBinding();
        // The layout root is cast without a check, so fragment_player must have a CoordinatorLayout
        // as its root.
        fragmentBinding.root = (CoordinatorLayout) viewInflate;
        fragmentBinding.actionButton = viewInflate.findViewById(R.id.action_button);
        fragmentBinding.audioContainer = viewInflate.findViewById(R.id.audio_container);
        fragmentBinding.back5Button = viewInflate.findViewById(R.id.back_5);
        fragmentBinding.bookmarkButton = viewInflate.findViewById(R.id.bookmark_btn);
        fragmentBinding.currentText = viewInflate.findViewById(R.id.currentText);
        fragmentBinding.estimatedText = viewInflate.findViewById(R.id.estimatedText);
        fragmentBinding.playbackSpeed = viewInflate.findViewById(R.id.playback_speed);
        fragmentBinding.progressSlider = viewInflate.findViewById(R.id.progressBar1);
        fragmentBinding.repeatButton = viewInflate.findViewById(R.id.repeatButton);
        fragmentBinding.skip5Button = viewInflate.findViewById(R.id.skip_5);
        fragmentBinding.skipNextButton = viewInflate.findViewById(R.id.skip_next);
        fragmentBinding.skipPrevButton = viewInflate.findViewById(R.id.skip_prev);
        fragmentBinding.waveformView = viewInflate.findViewById(R.id.waveform_view);
        fragmentBinding.transcriptionContainer = viewInflate.findViewById(R.id.transcription_container);
        fragmentBinding.transcriptionText = viewInflate.findViewById(R.id.transcription_text);
        fragmentBinding.transcribeButton = viewInflate.findViewById(R.id.transcribe_button);
        fragmentBinding.configureButton = viewInflate.findViewById(R.id.configure_button);
        this.binding = fragmentBinding;
        // The transcript list: its layout, spacing and adapter, then the listeners of the panel.
        fragmentBinding.transcriptionText.setUp(requireContext(), LifecycleOwnerKt.getLifecycleScope(this));
        fragmentBinding.transcriptionText.setListener(this);
        ((TranscriptionAdapter2) fragmentBinding.transcriptionText.getAdapter()).setSummarizeListener(this::onSummarizeClick);
        fragmentBinding.transcriptionContainer.setListener(this);
        fragmentBinding.transcribeButton.setOnClickListener(new RecordingClickListener(this, 4));
        fragmentBinding.configureButton.setOnClickListener(new RecordingClickListener(this, 1));
        // The waveform calls back into this fragment from here on. The callback is registered
        // before any other setup.
        fragmentBinding.waveformView.setCallback(this);
        fragmentBinding.back5Button.setOnClickListener(new RecordingClickListener(this, 5));
        fragmentBinding.skip5Button.setOnClickListener(new RecordingClickListener(this, 6));
        fragmentBinding.actionButton.setOnClickListener(new RecordingClickListener(this, 7));
        fragmentBinding.playbackSpeed.setOnClickListener(new RecordingClickListener(this, 8));
        fragmentBinding.repeatButton.setOnClickListener(new RecordingClickListener(this, 9));
        fragmentBinding.bookmarkButton.setOnClickListener(new RecordingClickListener(this, 0));
        fragmentBinding.playbackSpeed.setVisibility(View.VISIBLE);
        // Every new view starts in repeat mode 0, the unhighlighted state, until a collector
        // reports the real mode.
        updateRepeatMode(0);
        // Each inflation creates a new slider, so adding the fragment to its change and touch
        // listener lists does not accumulate duplicates across view recreations.
        fragmentBinding.progressSlider.addOnChangeListener(this);
        fragmentBinding.progressSlider.addOnSliderTouchListener(this);
        fragmentBinding.progressSlider.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        fragmentBinding.skipNextButton.setOnClickListener(this.onSkipNextClick);
        fragmentBinding.skipPrevButton.setOnClickListener(this.onSkipPrevClick);
        return fragmentBinding.root;
    }

    /** Runs the collector over the flow in the view lifecycle owner's scope. */
    private void collect(Flow<?> flow, FlowCollector collector) {
        LifecycleOwner owner = getViewLifecycleOwner();
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(owner), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, (scope, continuation) -> flow.collect(collector, continuation));
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecordPlayerViewModel model = getPlayerViewModel();
        // The collectors run in the view lifecycle owner's scope. They are started again for every
        // recreated view.
        collect(model.recordState, new PlayerStateCollector(this, 0));
        collect(model.playbackState, new PlayerStateCollector(this, 1));
        collect(model.positionState, new PlayerStateCollector(this, 2));
        // The recording chosen in the list (or opened from the notification) plays here.
        collect(getMainActivity().getMainViewModel().getCurrentRecord(), new PlayerStateCollector(this, 3));
        collect(getSummaryViewModel().getSummary(), new PlayerStateCollector(this, 4));
        // Stream 3 is AudioManager.STREAM_MUSIC, so hardware volume keys change media volume while
        // this screen is shown.
        getMainActivity().setVolumeControlStream(3);
        // addMenuProvider with RESUMED adds the menu only while the view lifecycle is at least
        // resumed, and removes it when the view is destroyed.
        requireActivity().addMenuProvider(new ToolbarMenuProvider(this), getViewLifecycleOwner(), Lifecycle.State.RESUMED);
        // The panel follows the transcription work's state.
        this.binding.transcriptionContainer.observeTranscription(getViewLifecycleOwner());
    }

    /** Shows the stored transcription of the record, or the panel's state without one. */
    public final void showTranscription(Record record) {
        MetadataInfo metadataInfo = TranscriptionDatabase.getInstance(requireContext()).getTranscription(record.getUuid());
        List<TranscriptionSegment> segments = metadataInfo != null ? metadataInfo.segments : null;
        this.binding.transcriptionText.setBookmarks(record.bookmarks);
        this.binding.transcriptionText.setTranscription(segments != null ? segments : new ArrayList<>());
        List<String> texts = null;
        if (segments != null) {
            texts = new ArrayList<>();
            for (TranscriptionSegment segment : segments) texts.add(segment.text);
        }
        this.binding.transcriptionContainer.setTranscriptionData(texts, record.getUuid());
        getSummaryViewModel().updateSummary(metadataInfo);
    }

    /** The header's summarize button: asks for the summary of the transcript shown. */
    public final void onSummarizeClick(View view) {
        Record record = getPlayerViewModel().getCurrentRecord();
        MetadataInfo metadataInfo = record != null ? TranscriptionDatabase.getInstance(requireContext()).getTranscription(record.getUuid()) : null;
        if (metadataInfo != null) getSummaryViewModel().summarize(metadataInfo);
    }

    @Override
    public void onTranscribed(String audioUuid) {
        Record record = getPlayerViewModel().getCurrentRecord();
        if (record != null && audioUuid.equals(record.getUuid())) showTranscription(record);
    }

    /** A tap on a segment plays the recording from the segment's start. */
    @Override
    public void onSegmentClick(int index) {
        Record record = getPlayerViewModel().getCurrentRecord();
        MetadataInfo metadataInfo = record != null ? TranscriptionDatabase.getInstance(requireContext()).getTranscription(record.getUuid()) : null;
        if (metadataInfo == null || index < 0 || index >= metadataInfo.segments.size()) return;
        int position = (int) metadataInfo.segments.get(index).getStartTimeMs();
        getPlayerViewModel().seekTo(position);
        this.binding.progressSlider.setValue(Math.min(position, this.binding.progressSlider.getValueTo()));
        updateProgress(position);
    }

    @Override
    public void onSegmentLongClick(int index) {
    }

    @Override
    public void onBackPressed() {
    }

    public final void onControlClick(View view) {
        // With no current record, an error snackbar is sent and no control acts, including play
        // and pause.
        if (getPlayerViewModel().getCurrentRecord() == null) {
            getErrorViewModel().post(new SnackbarMessage(R.string.error, 0, 125, null));
            return;
        }
        int id = view.getId();
        if (id == R.id.action_button) {
            // The toggle follows the clock's playing flag. When the holder has no player handle,
            // neither pause nor play happens.
            getPlayerViewModel().togglePlayback(!getPlayerViewModel().clock.playing);
        } else if (id == R.id.back_5) {
            // In right-to-left layouts the two seek buttons swap direction: back_5 seeks by +5 and
            // skip_5 by -5. This keeps each button's direction matching its position on screen.
            getPlayerViewModel().seekBy(Utils.isRtl() ? 5 : -5);
        } else if (id == R.id.skip_5) {
            getPlayerViewModel().seekBy(Utils.isRtl() ? -5 : 5);
        }
    }

    public final void updateRepeatMode(int mode) {
        Context context = requireContext();
        // Only mode 0 is drawn unhighlighted. Every other value, including ones outside 0 to 2,
        // gets the activated background and the primary-container tint.
        boolean off = mode == 0;
        // Mode 1 shows the repeat icon, mode 2 the playlist icon, and any other mode the restart
        // icon. For example, mode 3 shows restart but is still highlighted.
        int iconRes = mode != 1 ? mode != 2 ? R.drawable.restart : R.drawable.playlist_play : R.drawable.repeat;
        // Mode 1 is described as repeat current, mode 2 as repeat all, and anything else as repeat
        // off. Icon and description must be changed together.
        int descriptionRes = mode != 1 ? mode != 2 ? R.string.repeat_off : R.string.repeat_all : R.string.repeat_current;
        this.binding.repeatButton.setImageResource(iconRes);
        this.binding.repeatButton.setContentDescription(getString(descriptionRes));
        this.binding.repeatButton.setImageTintList(ColorStateList.valueOf(Utils.getThemeColor(context, off ? R.attr.colorOnSurfaceVariant : R.attr.colorOnPrimaryContainer)));
        // Mode 0 clears the background with a transparent color instead of a drawable, undoing the
        // activated background from an earlier mode.
        if (off) {
            this.binding.repeatButton.setBackgroundColor(Color.TRANSPARENT);
            return;
        }
        this.binding.repeatButton.setBackgroundResource(R.drawable.player_action_activated_background);
    }


    @Override
    public final void onStop() {
        super.onStop();
        // A breadcrumb is logged to Crashlytics so crash reports show the fragment lifecycle.
        FirebaseCrashlytics.getInstance().log("Player fragment stopped");
        // Playback is stopped only when the player is playing and MainActivity is still visible
        // (the screen was left). When the app goes to the background, playback continues.
        if (getPlayerViewModel().clock.playing && MainActivity.isRunning) {
            getPlayerViewModel().stopIfPlaying();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        FirebaseCrashlytics.getInstance().log("Player fragment resumed");
    }

    @Override
    public final void onDestroy() {
        FirebaseCrashlytics.getInstance().log("Player fragment destroyed");
        if (this.binding != null) {
            PlayerWaveFormSurface playerWaveFormSurface = this.binding.waveformView;
            // The waveform listener is detached first, so no callback reaches this fragment while
            // the view is shut down.
            playerWaveFormSurface.removeCallback();
            playerWaveFormSurface.release();
        }
        super.onDestroy();
    }

    @Override
    public final void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
        // Only user drags are handled here. Programmatic setValue calls from
        // syncProgressFromPlayer arrive with fromUser false and update the labels themselves.
        if (fromUser) {
            // The slider value is in milliseconds and is truncated toward zero. For example,
            // 12345.9 becomes 12345.
            int i = (int) value;
            updateProgress(i);
            this.binding.waveformView.updatePlayback(i, false, getPlayerViewModel().clock.speed);
            this.binding.transcriptionText.setPosition(i, false);
        }
    }

    @Override
    public final void onStartTrackingTouch(@NonNull Slider slider) {
        // The sync flag stays set for the whole drag. onStopTrackingTouch clears it after any
        // seek.
        getPlayerViewModel().sync = true;
    }

    @Override
    public final void onStopTrackingTouch(@NonNull Slider slider) {
        // The final slider position in milliseconds, truncated to int and then widened to long for
        // seekTo.
        int value = (int) slider.getValue();
        RecordPlayerViewModel playerViewModel = getPlayerViewModel();
        // The player is seeked only while the view model reports a recording loaded. Otherwise the
        // slider moves but no seek is issued to the player.
        if (playerViewModel.playing) {
            playerViewModel.seekTo(value);
        }
        // Cleared after the seek call, so the flag is never false while the seek is still being
        // issued.
        getPlayerViewModel().sync = false;
    }

    @Override
    public void onScrollStart(int positionInMs) {
        getPlayerViewModel().sync = true;
    }

    @Override
    public void onSeek(int positionInMs) {
        // Dragging the waveform moves the slider and the labels with it.
        this.binding.progressSlider.setValue(Math.min(positionInMs, this.binding.progressSlider.getValueTo()));
        updateProgress(positionInMs);
    }

    @Override
    public void onScrollEnd(int positionInMs) {
        RecordPlayerViewModel playerViewModel = getPlayerViewModel();
        if (playerViewModel.playing) {
            playerViewModel.seekTo(positionInMs);
        }
        playerViewModel.sync = false;
    }

    public final void syncProgressFromPlayer() {
        // The clock position is truncated to whole milliseconds for the slider.
        int positionMillis = (int) getPlayerViewModel().clock.getPosition();
        // The slider holds the value inside its range.
        this.binding.progressSlider.setValue(Math.min(Math.max(positionMillis, 0), this.binding.progressSlider.getValueTo()));
        // The labels are updated explicitly because onValueChange ignores changes that are not
        // from the user.
        updateProgress(positionMillis);
    }

    public final void setDurationMillis(int millis) {
        // The slider works in milliseconds and the waveform in seconds. For example, 90500 ms sets
        // the slider maximum to 90500 and the waveform duration to 90.5.
        float duration = millis;
        this.binding.waveformView.setDurationSeconds(duration / 1000.0f);
        // A slider needs a range: an unknown (0) duration keeps one of 1 ms.
        this.binding.progressSlider.setValueTo(Math.max(duration, 1.0f));
        // The cache is reset so the next updateProgress redraws both labels against the new
        // duration, even if the position falls in the same second as before.
        this.lastSecond = -1;
    }

    public final void updateProgress(int currentMillis) {
        // Labels are redrawn only when the whole second changes. For example, 65400 ms and 65900
        // ms both fall in second 65, so the second call does nothing.
        int currentSecond = currentMillis / 1000;
        if (currentSecond != this.lastSecond) {
            this.lastSecond = currentSecond;
            // The remaining time is computed from the slider maximum, so setDurationMillis must
            // run before it is meaningful.
            int remainingMillis = ((int) this.binding.progressSlider.getValueTo()) - currentMillis;
            // A position past the duration is clamped so the remaining label never goes negative.
            if (remainingMillis < 0) {
                remainingMillis = 0;
            }
            // Both parts are truncated separately, so they can add up to one second less than the
            // total. With a duration of 180000 ms at 65400 ms, the labels use 65 and 114, which
            // sum to 179.
            int remainingSeconds = remainingMillis / 1000;
            String currentLabel = UiHelper.formatTime(currentSecond);
            // The remaining time is shown with a leading minus sign, for example "-" followed by
            // the formatted 114 seconds.
            String remainingLabel = "-".concat(UiHelper.formatTime(remainingSeconds));
            this.binding.currentText.setText(currentLabel);
            this.binding.estimatedText.setText(remainingLabel);
        }
    }


    public final void updateBookmarks(ArrayList<Bookmark> bookmarks) {
        Record currentRecord = getPlayerViewModel().getCurrentRecord();
        // A current record must exist when this is called; the new list is stored on it directly.
        currentRecord.bookmarks = bookmarks;
        this.binding.waveformView.setBookmarks(bookmarks);
    }
}
