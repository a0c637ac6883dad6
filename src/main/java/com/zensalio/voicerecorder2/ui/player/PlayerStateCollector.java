/*
 * Feeds values from Kotlin flows into the player screen, with one collector per flow and a variant
 * fixed at construction choosing the branch in emit. Each branch reads views from the fragment's
 * binding and state from its player view model, then writes views or asks the model to open a
 * record. The playback-state branch may also correct the record's stored duration in the
 * repository and in memory. emit always returns Unit directly and never suspends.
 */
package com.zensalio.voicerecorder2.ui.player;

import android.content.Context;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.ui.main.SnackbarMessage;
import com.zensalio.voicerecorder2.ui.views.waveform.PlayerWaveFormSurface;
import com.zensalio.voicerecorder2.utils.Utils;

import java.io.File;

import app.playback.SummaryState;
import app.prefs.RecordRepository;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Routes each emitted value to the PlayerFragment handler picked by variant: 0 current record,
 * 1 playback state, 2 playback position, 3 the recording the main screen hands to the player,
 * 4 the transcript's summary.
 * The value passed in must match the type its variant casts to.
 */
public final class PlayerStateCollector implements FlowCollector<Object> {

    /**
     * Only 0, 1, 2 and 4 have their own cases; 3 and every other value fall to the default branch,
     * which opens a record.
     */
    public final int variant;
    public final PlayerFragment receiver;

    public PlayerStateCollector(PlayerFragment playerFragment, int i) {
        this.variant = i;
        this.receiver = playerFragment;
    }

    @Override
    public final Object emit(Object obj, Continuation<? super Unit> continuation) {
        int i = this.variant;
        Unit unit = Unit.INSTANCE;
        PlayerFragment playerFragment = this.receiver;
        // The binding is read before branching, so any branch that touches views needs it set when
        // a value arrives.
        FragmentBinding fragmentBinding = playerFragment.binding;
        switch (i) {
            case 0:
                Record record = (Record) obj;
                // A null record is ignored and leaves the screen as it was.
                if (record != null) {
                    fragmentBinding.waveformView.setBookmarks(record.bookmarks);
                    // The title bar shows the record name.
                    if (playerFragment.getMainActivity().getSupportActionBar() != null) {
                        playerFragment.getMainActivity().getSupportActionBar().setTitle(record.getName());
                    }
                    // Progress is resynced only after the bookmarks and title have been set for
                    // the new record.
                    playerFragment.syncProgressFromPlayer();
                    playerFragment.showTranscription(record);
                }
                return unit;
            case 1:
                PlaybackState playbackState = (PlaybackState) obj;
                if (playbackState == null) {
                    return unit;
                }
                // When the model reports a file error, the duration and waveform step is skipped,
                // but the speed, repeat and button updates below still run.
                RecordPlayerViewModel.FileError error = playerFragment.getPlayerViewModel().error;
                String path = playbackState.path;
                if (error != null) {
                    Record currentRecord = playerFragment.getPlayerViewModel().getCurrentRecord();
                    // A missing or damaged file resets the shown duration to 0 and reports through
                    // a snackbar.
                    playerFragment.setDurationMillis(0);
                    playerFragment.getErrorViewModel().post(new SnackbarMessage(R.string.open_error, 0, 125, null));
                    if (currentRecord != null) {
                        // FILE_NOT_FOUND logs the missing event and any other error logs the
                        // damaged one; nothing is logged without a current record.
                        FirebaseAnalytics.getInstance(playerFragment.requireContext()).logEvent(
                                error == RecordPlayerViewModel.FileError.FILE_NOT_FOUND ? "recording_file_missing" : "recording_file_damaged", null);
                    }
                } else if (path != null && playbackState.duration > 0) {
                    // Reached only with a path and a positive duration; the long duration is cast
                    // to int milliseconds.
                    int durationMillis = (int) playbackState.duration;
                    PlayerWaveFormSurface playerWaveFormSurface = fragmentBinding.waveformView;
                    playerFragment.setDurationMillis(durationMillis);
                    // A new file clears the old amplitudes before analysis; the same file keeps
                    // a waveform already made.
                    playerWaveFormSurface.loadWaveform(path, (int) new File(path).length());
                    Record currentRecord = playerFragment.getPlayerViewModel().getCurrentRecord();
                    // The stored duration is checked only when this state belongs to the current
                    // record's file.
                    if (currentRecord != null && currentRecord.getPath().equals(path)) {
                        try {
                            // The stored duration is a string of milliseconds compared in whole
                            // seconds: stored "125400" gives 125 and actual 125999 gives 125, so
                            // nothing changes; actual 126100 gives 126, which differs, so 126000
                            // is written. A non-numeric string throws and is caught below.
                            long storedSeconds = Long.parseLong(currentRecord.getDuration()) / 1000;
                            int actualSeconds = durationMillis / 1000;
                            if (storedSeconds != actualSeconds) {
                                FirebaseCrashlytics.getInstance().log("Duration in database did not match real duration");
                                RecordRepository repository = RecordRepository.getInstance(playerFragment.requireContext());
                                // The repository and the in-memory record get the same
                                // rounded-down value, so the next comparison on this file matches.
                                repository.updateDuration(actualSeconds * 1000, currentRecord.getPath());
                                currentRecord.setDurationMs(actualSeconds * 1000L);
                            }
                        } catch (Exception e) {
                            // A parse or update failure is only printed, and the rest of the
                            // screen update still runs.
                            e.printStackTrace();
                        }
                    }
                }
                float speed = playbackState.speed;
                TextView speedLabel = fragmentBinding.playbackSpeed;
                Context context = speedLabel.getContext();
                // This is an exact float comparison, so only exactly 1.0 shows the plain "x1"
                // label; 1.5 is shown as "1.5x" on the highlighted background.
                if (speed == 1.0f) {
                    speedLabel.setText("x1");
                    speedLabel.setBackgroundColor(0);
                    // Unit 1 is density-independent pixels, so normal speed uses 18dp and other
                    // speeds use 16dp.
                    speedLabel.setTextSize(1, 18.0f);
                    speedLabel.setTextColor(Utils.getThemeColor(context, R.attr.colorOnSurfaceVariant));
                } else {
                    speedLabel.setText(speed + "x");
                    speedLabel.setBackgroundResource(R.drawable.player_action_activated_background);
                    speedLabel.setTextSize(1, 16.0f);
                    speedLabel.setTextColor(Utils.getThemeColor(context, R.attr.colorOnPrimaryContainer));
                }
                playerFragment.updateRepeatMode(playbackState.repeatMode);
                boolean playing = playbackState.playing;
                androidx.media3.common.Player player = playerFragment.getPlayerViewModel().recordingHolder.player;
                // Both buttons ask about the next item. In left-to-right layouts previous stays
                // enabled and next needs a following item; right-to-left swaps them. With no
                // player, the button that needs a next item is disabled.
                boolean previousEnabled = !Utils.isRtl() || (player != null && player.hasNextMediaItem());
                boolean nextEnabled = Utils.isRtl() || (player != null && player.hasNextMediaItem());
                fragmentBinding.skipPrevButton.setEnabled(previousEnabled);
                fragmentBinding.skipNextButton.setEnabled(nextEnabled);
                // Disabled buttons are drawn at half opacity.
                fragmentBinding.skipPrevButton.setAlpha(previousEnabled ? 1.0f : 0.5f);
                fragmentBinding.skipNextButton.setAlpha(nextEnabled ? 1.0f : 0.5f);
                // While playing, the button shows the pause icon, announces pause and collapses.
                // Otherwise it shows play and expands.
                if (playing) {
                    fragmentBinding.actionButton.setImageResource(R.drawable.pause);
                    fragmentBinding.actionButton.setContentDescription(playerFragment.getString(R.string.media3_controls_pause_description));
                    fragmentBinding.actionButton.setExpanded(false);
                } else {
                    fragmentBinding.actionButton.setImageResource(R.drawable.play);
                    fragmentBinding.actionButton.setContentDescription(playerFragment.getString(R.string.media3_controls_play_description));
                    fragmentBinding.actionButton.setExpanded(true);
                }
                // The long position is truncated to int milliseconds for the waveform.
                fragmentBinding.waveformView.updatePlayback((int) playbackState.position, playing, speed);
                playerFragment.syncProgressFromPlayer();
                return unit;
            case 2:
                Long value = (Long) obj;
                // While the user drags, the position updates leave the slider and waveform alone.
                if (value == null || playerFragment.getPlayerViewModel().sync) {
                    return unit;
                }
                // Positions are cast to int, so values beyond the int range wrap.
                int position = (int) value.longValue();
                RecordPlayerViewModel model = playerFragment.getPlayerViewModel();
                // The playing flag and speed come from the model's clock, not from this emission.
                fragmentBinding.waveformView.updatePlayback(position, model.clock.playing, model.clock.speed);
                // The position is clamped to the slider's range: -20 becomes 0, and a value past
                // getValueTo() becomes that end.
                fragmentBinding.progressSlider.setValue(Math.min(Math.max(position, 0), fragmentBinding.progressSlider.getValueTo()));
                playerFragment.updateProgress(position);
                // The transcript highlight follows the same position as the slider and waveform.
                fragmentBinding.transcriptionText.setPosition(position, true);
                return unit;
            case 4:
                // The transcript's header shows the summary's state.
                fragmentBinding.transcriptionText.setSummaryState((SummaryState) obj);
                return unit;
            default:
                // A null record is ignored; otherwise the view model opens it for playback.
                Record chosen = (Record) obj;
                if (chosen != null) {
                    playerFragment.getPlayerViewModel().open(chosen);
                }
                return unit;
        }
    }
}
