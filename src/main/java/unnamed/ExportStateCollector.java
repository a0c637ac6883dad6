/*
 * Reacts to values emitted for an export dialog, with kind choosing the stream. Kind 0 handles
 * share results. A ready result wraps the output file in a new Record and hands it to the main
 * activity's share helper. A failed result shows a long toast. Each of the three known outcomes
 * dismisses the dialog. Any other kind handles conversion state: it drives the action button,
 * percent text and progress bar, and the first ready state starts processing once.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.ui.main.MainActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

public final class ExportStateCollector implements EventEmitter {
    public final int kind;
    public final ExportDialogFragment fragment;

    public ExportStateCollector(ExportDialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object emit(Object p0, Continuation2 continuation) {
        Unit result = Unit.INSTANCE;
        ExportDialogFragment fragment = this.fragment;
        switch (this.kind) {
            case 0: {
                ShareResult shareResult = (ShareResult) p0;
                if (shareResult instanceof ShareReady) {
                    // The Record is built from the file's absolute path and a fresh random UUID
                    // string.
                    Record record = new Record(((ShareReady) shareResult).file.getAbsolutePath(), UUID.randomUUID().toString());
                    androidx.fragment.app.s activity = fragment.getActivity();
                    MainActivity mainActivity;
                    // If the host activity is not a MainActivity, nothing is shared but the dialog
                    // is still dismissed.
                    if (activity instanceof MainActivity) {
                        mainActivity = (MainActivity) activity;
                    } else {
                        mainActivity = null;
                    }
                    if (mainActivity != null) {
                        AudioShareHelper shareHelper = mainActivity.audioShareHelper;
                        if (shareHelper == null) {
                            // A null share helper ends in an exception. If throwUninitialized
                            // returns, throw null raises a NullPointerException.
                            Checks.throwUninitialized("audioShareHelper");
                            throw null;
                        }
                        shareHelper.share(Lists.of(record));
                    }
                    fragment.dismiss();
                } else if (shareResult instanceof ShareFailed) {
                    // A duration of 1 is Toast.LENGTH_LONG.
                    Toast.makeText(fragment.requireContext(), fragment.getString(R.string.file_processing_error_message), 1)
                            .show();
                    fragment.dismiss();
                } else if (shareResult instanceof ShareCancelled) {
                    fragment.dismiss();
                } else {
                    // An unknown result type returns null instead of Unit, and the dialog stays
                    // open.
                    Failures.noBranchMatched();
                    result = null;
                }
                return result;
            }
            default: {
                ConversionState state = (ConversionState) p0;
                int percent = 0;
                if (state instanceof ConversionPending) {
                    // While conversion is pending, the action button stays disabled.
                    ExportDialogBinding binding = fragment.binding;
                    if (binding == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                    }
                    ((MaterialButton) binding.actionButton).setEnabled(false);
                } else if (state instanceof ConversionReady) {
                    // The started flag makes processing start only on the first ready state, even
                    // if ready is emitted again.
                    if (!fragment.started) {
                        fragment.started = true;
                        String name = FileNames.baseName(((Record) fragment.record.getValue()).filePath);
                        AudioProcessor processor = (AudioProcessor) fragment.processor.getValue();
                        Context context = fragment.requireContext();
                        ProcessCallback callback = new ProcessCallback(0);
                        processor.process(context, callback, 1, 48, name, true);
                    }
                } else if (state instanceof ConversionProgress) {
                    ExportDialogBinding binding = fragment.binding;
                    if (binding == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                    }
                    ((MaterialButton) binding.actionButton).setEnabled(true);
                    // Once progress arrives, the button is enabled and the dialog can no longer be
                    // cancelled.
                    fragment.setCancelable(false);
                    ConversionProgress progress = (ConversionProgress) state;
                    int total = progress.total;
                    // Example: done 3 and total 8 give 300 / 8 = 37 by integer division. A total
                    // of 0 or less leaves percent at 0 and avoids dividing by zero.
                    if (total > 0) {
                        percent = progress.done * 100 / total;
                    }
                    // Locale.ROOT keeps the digits ASCII in every locale, so 37 shows as "37%".
                    ExportDialogBinding binding1 = fragment.binding;
                    if (binding1 == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                    }
                    ((TextView) binding1.progressText)
                            .setText(String.format(Locale.ROOT, "%d%%",
                            Arrays.copyOf(new Object[]{Integer.valueOf(percent)}, 1)));
                    ExportDialogBinding binding2 = fragment.binding;
                    if (binding2 == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                    }
                    ((LinearProgressIndicator) binding2.progressBar).setProgress(percent);
                } else if (state instanceof ConversionDone) {
                    // Done forces the text and bar to 100 but leaves the button state and
                    // cancelability unchanged.
                    ExportDialogBinding binding = fragment.binding;
                    if (binding == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                    }
                    ((TextView) binding.progressText)
                            .setText(String.format(Locale.ROOT, "%d%%",
                            Arrays.copyOf(new Object[]{Integer.valueOf(100)}, 1)));
                    ExportDialogBinding binding1 = fragment.binding;
                    if (binding1 == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                    }
                    ((LinearProgressIndicator) binding1.progressBar).setProgress(100);
                } else {
                    Failures.noBranchMatched();
                    result = null;
                }
                return result;
            }
        }
    }
}
