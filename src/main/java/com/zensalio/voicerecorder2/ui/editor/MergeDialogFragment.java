package com.zensalio.voicerecorder2.ui.editor;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zensalio.voicerecorder2.R;

import java.util.concurrent.atomic.AtomicReference;

import app.processing.ConversionDialogFragment;

/**
 * The merge of the paths in its "audioList" argument: its button starts the merge and cancels a
 * running one; the progress shows against the recordings' total. The new recording goes on to
 * the merge screen.
 */
public final class MergeDialogFragment extends DialogFragment {
    private EditingController controller;

    public EditingController getController() {
        if (controller == null) controller = new ViewModelProvider(this).get(EditingController.class);
        return controller;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AudioMergeState operation = getController().operation;
        View view = getLayoutInflater().inflate(R.layout.dialog_conversion, null);
        operation.progress.observe(this, progress ->
                ConversionDialogFragment.showProgress(view, progress.currentProgressSec, (int) (operation.totalDuration / 1000)));
        AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.merge_title)
                .setView(view)
                .setPositiveButton(R.string.merge, null)
                .create();
        // The button stays in the dialog: it starts the merge and cancels it.
        dialog.setOnShowListener(shown -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(this::onMergeClick));
        operation.merged.observe(this, record -> {
            if (record != null) {
                dismissAllowingStateLoss();
                ((MergeActivity) requireActivity()).onMerged(record);
            } else {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.merge);
            }
        });
        return dialog;
    }

    private void onMergeClick(View button) {
        EditingController controller = getController();
        AtomicReference atomicReference = (AtomicReference) controller.operation.state;
        // The same button cancels a running edit and starts one when none is winding down. Cancelling only
        // flips the state to CANCELLING, and the running operation has to observe that
        // flag.
        if (atomicReference.get() == EditState.RUNNING) {
            atomicReference.set(EditState.CANCELLING);
            FirebaseCrashlytics.getInstance().log("Terminating editing operation");
            return;
        }
        if (atomicReference.get() == EditState.CANCELLING) return;
        controller.start();
        ((Button) button).setText(android.R.string.cancel);
    }
}
