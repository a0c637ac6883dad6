/*
 * Dispatches the player screen's taps by the kind given when the listener is built. Each kind
 * opens a sheet, launches settings, moves through the queue, starts transcription or passes the
 * view on to the fragment's control handler. It reads the current record, the playback clock and
 * the controller from the fragment's view model, and the sheets it opens report back through
 * PlayerSheetCallback.
 */
package com.zensalio.voicerecorder2.ui.player;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.ui.settings.TranscriptionSettings;

/**
 * The player screen's clicks: 0 the bookmarks list, 1 the transcription settings, 2 and 3 the next and previous recording,
 * 4 transcribes the recording, 5 to 7 the playback controls, 8 the speed sheet, any other kind the
 * repeat sheet.
 */
public final class RecordingClickListener implements View.OnClickListener {
    public final int kind;
    public final PlayerFragment owner;

    public RecordingClickListener(PlayerFragment playerFragment, int i) {
        this.kind = i;
        this.owner = playerFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PlayerFragment owner = this.owner;
        switch (this.kind) {
            case 0:
                // With no current record the tap does nothing.
                if (owner.getViewModel().getCurrentRecord() != null) {
                    owner.bookmarksFragment = new BookmarksFragment();
                    Bundle bundle = new Bundle();
                    Record record = owner.getViewModel().getCurrentRecord();
                    // BookmarksFragment reads this key back to build its rows.
                    bundle.putParcelableArrayList("_PARCELABLE_BOOKMARKS_DATASET", record.bookmarks);
                    Record current = owner.getViewModel().getCurrentRecord();
                    bundle.putString("_RECORDING_PATH", current.getPath());
                    // The sheet goes on this fragment's child manager so that, when a bookmark is
                    // tapped, it can reach PlayerFragment as its parent.
                    // commitNowAllowingStateLoss adds it at once and does not throw if state was
                    // already saved.
                    owner.bookmarksFragment.setArguments(bundle);
                    // show the bookmarks fragment through a transaction on the child fragment manager
                    owner.getChildFragmentManager().beginTransaction()
                            .add(owner.bookmarksFragment, owner.bookmarksFragment.getTag())
                            .commitNowAllowingStateLoss();
                }
                return;
            case 1: {
                owner.settingsLauncher.launch(new Intent(owner.getContext(), TranscriptionSettings.class));
                return;
            }
            case 2: {
                // Passing true asks for the next recording.
                owner.getViewModel().changeRecord(true);
                FragmentBinding binding = owner.binding;
                // The slider is reset at once to the start of a 0 to 100 range, not from the new
                // recording's length.
                binding.progressSlider.setValue(0.0F);
                binding.progressSlider.setValueTo(100.0F);
                return;
            }
            case 3: {
                // Passing false asks for the previous recording.
                owner.getViewModel().changeRecord(false);
                FragmentBinding binding = owner.binding;
                binding.progressSlider.setValue(0.0F);
                binding.progressSlider.setValueTo(100.0F);
                return;
            }
            case 4: {
                Record record = owner.getViewModel().getCurrentRecord();
                // With no current record, no transcription starts.
                if (record != null) {
                    owner.binding.transcriptionContainer.startTranscription(record.getPath(), record.getUuid());
                }
                return;
            }
            case 5:
                // Kinds 5 to 7 share one handler, which receives the clicked view.
                owner.onControlClick(view);
                return;
            case 6:
                owner.onControlClick(view);
                return;
            case 7:
                owner.onControlClick(view);
                return;
            case 8: {
                // The speed comes from the last saved playback state, so the sheet marks that
                // speed.
                float speed = owner.getViewModel().clock.speed;
                PlaybackSpeedBottomSheet sheet = new PlaybackSpeedBottomSheet();
                Bundle bundle = new Bundle();
                bundle.putFloat("initial_value", speed);
                sheet.setArguments(bundle);
                // Kind 1 routes the choice to the view model's setSpeed.
                sheet.listener = new PlayerSheetCallback(owner, 1);
                sheet.show(owner.getChildFragmentManager(), "PlaybackSpeedBottomSheet");
                return;
            }
            default: {
                androidx.media3.common.Player player = owner.getViewModel().recordingHolder.player;
                // Before the controller connects, off (0) is offered as the current mode.
                int repeatMode = player != null ? player.getRepeatMode() : 0;
                PlaybackRepeatBottomSheet sheet = new PlaybackRepeatBottomSheet();
                Bundle bundle = new Bundle();
                bundle.putInt("initial_value", repeatMode);
                sheet.setArguments(bundle);
                // Kind 0 routes the choice to setRepeatMode.
                sheet.listener = new PlayerSheetCallback(owner, 0);
                sheet.show(owner.getChildFragmentManager(), "PlaybackRepeatBottomSheetTag");
                return;
            }
        }
    }
}
