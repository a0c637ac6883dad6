/*
 * Handles the player screen's toolbar for one PlayerFragment: onCreateMenu inflates the menu, and
 * onMenuItemSelected dispatches on the tapped item's id. Each branch reads the current record from
 * the fragment's player view model. When there is no record, the branch returns true without doing
 * anything, so the tap still counts as handled. The transcript branch joins the stored segments
 * and passes them, with the record, to TranscriptDialogFragment under argument keys that fragment
 * reads back. The bookmark branch converts the slider value to seconds and hands the dialog's text
 * to ListenerAdapter.
 */
package com.zensalio.voicerecorder2.ui.player;

import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.LifecycleOwnerKt;

import app.prefs.AppPreferences;
import app.prefs.MetadataInfo;
import app.prefs.TranscriptionDatabase;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.model.Bookmark;
import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.ui.main.DrawerBackHandler;
import com.zensalio.voicerecorder2.ui.main.MainActivity;
import com.zensalio.voicerecorder2.ui.main.MediaHelpers;
import com.zensalio.voicerecorder2.ui.main.RatePromptKt;
import com.sollatra.transclib.TranscriptionSegment;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * The player screen's toolbar: "flag" adds a bookmark at the position shown, "more" shows the
 * transcript, "share" sends the recording, home goes back to the list.
 */
public final class ToolbarMenuProvider implements MenuProvider {
    public final PlayerFragment fragment;

    public ToolbarMenuProvider(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_player, menu);
    }

    @Override
    public boolean onMenuItemSelected(@NonNull MenuItem item) {
        PlayerFragment playerFragment = this.fragment;
        // The more, share and home ids are handled inside the switch. The flag id falls through to
        // the code after it, and every other id returns false so other menu providers can handle
        // it.
        switch (item.getItemId()) {
            case R.id.more:
                Record record = playerFragment.getPlayerViewModel().getCurrentRecord();
                // The dialog is only shown while the fragment is added and resumed, so
                // requireContext and the child fragment manager below are only used on an
                // attached, active fragment; otherwise the tap is swallowed.
                if (record == null || !playerFragment.isAdded() || !playerFragment.isResumed()) {
                    return true;
                }
                MetadataInfo info = TranscriptionDatabase.getInstance(playerFragment.requireContext()).getTranscription(record.getUuid());
                TranscriptDialogFragment transcriptDialogFragment = new TranscriptDialogFragment();
                // Stays empty when no transcription is stored or it has no segments; the dialog
                // then shows an empty message.
                String transcription = "";
                if (info != null) {
                    List<TranscriptionSegment> list = info.segments;
                    if (list != null) {
                        StringBuilder sb = new StringBuilder();
                        Iterator<TranscriptionSegment> it = list.iterator();
                        while (it.hasNext()) {
                            // Each segment is followed by a blank line. For example, segments "Hi"
                            // and "Bye" give "Hi\n\nBye\n\n", trailing blank line included.
                            sb.append(it.next().text + "\n\n");
                        }
                        transcription = sb.toString();
                    }
                }
                Bundle bundle2 = new Bundle();
                // These two keys must match the ones TranscriptDialogFragment reads in
                // onCreateDialog.
                bundle2.putParcelable("current_current", record);
                bundle2.putString("transcription", transcription);
                transcriptDialogFragment.setArguments(bundle2);
                transcriptDialogFragment.show(playerFragment.getChildFragmentManager(), transcriptDialogFragment.getTag());
                return true;
            case R.id.share:
                MainActivity mainActivity = playerFragment.getMainActivity();
                Record sharedRecord = playerFragment.getPlayerViewModel().getCurrentRecord();
                if (sharedRecord == null) {
                    return true;
                }
                MediaHelpers.shareWithChoice(mainActivity, Collections.singletonList(sharedRecord));
                return true;
            case android.R.id.home:
                DrawerBackHandler drawerHandler = playerFragment.getMainActivity().getDrawerHandler();
                // Read before goToMain runs; when playback was running at that moment, the rate
                // dialog is not offered.
                boolean playing = playerFragment.getPlayerViewModel().clock.playing;
                drawerHandler.goToMain();
                if (playing) {
                    return true;
                }
                // The preferences and the coroutine scope both come from the drawer handler's
                // activity, not from this fragment, so the rate prompt is tied to the activity's
                // lifecycle.
                AppPreferences instance = AppPreferences.getInstance(drawerHandler.activity);
                // Back on the list, the rate dialog is offered when the preferences say it is time.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(drawerHandler.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> RatePromptKt.offerRateDialog(instance, drawerHandler.activity, continuation));
                return true;
        }
        if (item.getItemId() != R.id.flag) {
            return false;
        }
        // The slider's milliseconds, in seconds rounded to a tenth.
        float position = Math.round(playerFragment.binding.progressSlider.getValue() / 100.0f) / 10.0f;
        Record currentRecord = playerFragment.getPlayerViewModel().getCurrentRecord();
        if (currentRecord == null) {
            return true;
        }
        // A bookmark close to this position already exists.
        if (!Bookmark.isFarFromOthers(position, currentRecord.bookmarks)) {
            return true;
        }
        // OK hands whatever was typed, an empty string included, with the rounded position to
        // ListenerAdapter; cancel adds nothing.
        EditText editText = new EditText(playerFragment.requireContext());
        editText.setHint(R.string.optional);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        new AlertDialog.Builder(playerFragment.requireContext())
                .setTitle(R.string.add_bookmark)
                .setView(editText)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        new ListenerAdapter(playerFragment, position, 0).accept(editText.getText().toString()))
                .show();
        return true;
    }
}
