/*
 * Shows the transcript handed over by ToolbarMenuProvider in a Material alert dialog with a single
 * OK button. The title is the display name of the record under "current_current", and the message
 * is the "transcription" string, or empty when that key is absent.
 */
package com.zensalio.voicerecorder2.ui.player;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.zensalio.voicerecorder2.model.Record;

import ui.FileUtils;

/** The transcript of the player's recording ("transcription"), titled with its name ("current_current"). */
public final class TranscriptDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws when the fragment was created without arguments, so it must be
        // shown through the code that sets them.
        Record record = requireArguments().getParcelable("current_current");
        return new MaterialAlertDialogBuilder(requireContext())
                .setTitle(FileUtils.getDisplayName(record.getName()))
                .setMessage(requireArguments().getString("transcription", ""))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
