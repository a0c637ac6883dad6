package com.zensalio.voicerecorder2.ui.editor;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zensalio.voicerecorder2.R;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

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
        TextView percentText = view.findViewById(R.id.percentText);
        TextView timeText = view.findViewById(R.id.timeText);
        LinearProgressIndicator progressBar = view.findViewById(R.id.progressBar);
        operation.progress.observe(this, progress -> {
            int current = progress.currentProgressSec;
            int total = (int) (operation.totalDuration / 1000);
            int percent = total > 0 ? Math.min(100, current * 100 / total) : 0;
            percentText.setText(String.format(Locale.ROOT, "%d%%", percent));
            timeText.setText(String.format(Locale.ROOT, "%02d:%02d / %02d:%02d", current / 60, current % 60, total / 60, total % 60));
            progressBar.setProgress(percent);
        });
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
        // The same button cancels a running edit and starts one otherwise. Cancelling only
        // flips the state to CANCELLING, and the running operation has to observe that
        // flag.
        if (atomicReference.get() == EditState.RUNNING) {
            atomicReference.set(EditState.CANCELLING);
            FirebaseCrashlytics.getInstance().log("Terminating editing operation");
            return;
        }
        controller.start();
        ((Button) button).setText(android.R.string.cancel);
    }
}
