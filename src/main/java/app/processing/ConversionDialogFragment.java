package app.processing;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.ui.editor.AudioEditorActivity;

import java.util.Locale;

import app.converter.AudioConverter;

/**
 * Shows the progress of the editor's save and lets it be cancelled. It starts the activity's
 * converter; a cancelled conversion leaves no file and closes only this dialog.
 */
public final class ConversionDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AudioEditorActivity activity = (AudioEditorActivity) requireActivity();
        AudioConverter converter = activity.getProcessor();
        View view = getLayoutInflater().inflate(R.layout.dialog_conversion, null);
        // The progress counts seconds of the recording read, out of its whole length.
        int total = converter.controller.getLength() / 1000;
        converter.progress.observe(this, progress -> showProgress(view, progress.currentProgressSec, total));
        // Cancelling the dialog is blocked while the work is running; its button cancels the work.
        setCancelable(false);
        converter.start(activity, this::dismissAllowingStateLoss);
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.editor_saving)
                .setView(view)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> converter.cancel())
                .create();
    }

    /** Shows, in a dialog_conversion view, the seconds done out of the total, and their percent. */
    public static void showProgress(View view, int current, int total) {
        // A zero total leaves the percent at 0 instead of dividing by zero. Integer division
        // rounds down, so 45 of 180 seconds shows 25%.
        int percent = total > 0 ? Math.min(100, current * 100 / total) : 0;
        ((TextView) view.findViewById(R.id.percentText)).setText(String.format(Locale.ROOT, "%d%%", percent));
        ((TextView) view.findViewById(R.id.timeText)).setText(String.format(Locale.ROOT, "%02d:%02d / %02d:%02d", current / 60, current % 60, total / 60, total % 60));
        ((LinearProgressIndicator) view.findViewById(R.id.progressBar)).setProgress(percent);
    }
}
