/*
 * Shows a recording's transcription area as one of four panels: the transcript text, an empty or
 * not-transcribed message, a prompt to configure a model, or a pending panel with progress.
 * setTranscriptionData binds the recording's uuid and whether a transcript exists.
 * observeTranscription feeds the state of the unique work "transcribe-work" into the running,
 * progress and name fields. Both paths end in updateVisibility, which picks the panel.
 * startTranscription checks the model and memory before enqueuing through TranscriptionOperation,
 * and the cancel button stops queued or running work.
 */
package com.zensalio.voicerecorder2.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.work.Operation;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.core.transcription.TranscriptionOperation;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.List;
import java.util.concurrent.Future;

import ai.AiUtils;

public class TranscriptionViewHolder extends FrameLayout {
    /**
     * These three views stay null until onAttachedToWindow looks them up, and both the pending
     * branch of updateVisibility and the cancel path use them.
     */
    TextView recordingNameView;
    LinearProgressIndicator progressBar;
    TextView progressText;
    private Listener listener;
    /**
     * Fields from here to isRunning are written by the work observer or setTranscriptionData and
     * read only by updateVisibility.
     */
    private int progress = 0;
    private String recordingName;
    private String audioUuid;
    private boolean isEmpty;
    private boolean hasTranscription;
    private boolean isRunning;
    private boolean isInitialized = false;

    public TranscriptionViewHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void onCancelClick(View view) {
        refreshTranscriptionState();
    }

    private void refreshTranscriptionState() {
        WorkManager workManager = WorkManager.getInstance(getContext());

        // get() blocks until WorkManager returns the list, and any exception leaves running false,
        // so the else branch below runs.
        Future<List<WorkInfo>> statuses = workManager.getWorkInfosByTag("transcribe");

        boolean running = false;
        try {
            // Any enqueued work info decides.
            for (WorkInfo workInfo : statuses.get()) {
                // Short-circuit OR: once one entry is ENQUEUED, running stays true.
                running = running || workInfo.getState() == WorkInfo.State.ENQUEUED;
            }
        } catch (Exception ignored) {
        }

        // Only an ENQUEUED entry takes this branch. A job that is already RUNNING is stopped
        // through TranscriptionOperation.cancel() instead.
        if (running) {
            workManager.cancelUniqueWork("transcribe-work");
        } else {
            TranscriptionOperation.cancel();
            // updateVisibility later keeps the button disabled as long as
            // TranscriptionOperation.isCancelled() reports true.
            findViewById(R.id.transcription_cancel_button).setEnabled(false);
            progressText.setText(getContext().getString(R.string.processing_title));
        }
    }

    public void observeTranscription(LifecycleOwner owner) {
        WorkManager.getInstance(getContext())
                .getWorkInfosForUniqueWorkLiveData("transcribe-work")
                .observe(owner, new Observer<List<WorkInfo>>() {
                    @Override
                    public void onChanged(List<WorkInfo> workInfos) {
                        // A null or empty list means no work under that unique name yet, so the
                        // shown state is left as it is.
                        if (workInfos == null || workInfos.size() <= 0) {
                            return;
                        }

                        // Only the first WorkInfo for the unique name is read.
                        WorkInfo info = workInfos.get(0);
                        // ENQUEUED counts as running, so the pending panel appears before the
                        // worker starts, with progress defaulting to 0.
                        isRunning = info.getState() == WorkInfo.State.RUNNING || info.getState() == WorkInfo.State.ENQUEUED;
                        // For example, RUNNING with "_PROGRESS"=42 gives progress 42, while any
                        // other state resets progress to 0 and the name to null.
                        progress = isRunning ? info.getProgress().getInt("_PROGRESS", 0) : 0;
                        recordingName = isRunning ? info.getProgress().getString("_AUDIO_NAME") : null;
                        if (info.getState() == WorkInfo.State.SUCCEEDED) {
                            String uuid = info.getOutputData().getString("_AUDIO_UUID");
                            // The listener fires only when the finished work's uuid matches the
                            // uuid bound by setTranscriptionData. Results for another recording
                            // are ignored here.
                            if (audioUuid != null && audioUuid.equals(uuid) && listener != null) {
                                hasTranscription = true;
                                listener.onTranscribed(uuid);
                            }
                        } else if (info.getState() == WorkInfo.State.FAILED || info.getState() == WorkInfo.State.BLOCKED) {
                            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Failed to transcribe blocked/failed:" + info.getState()));
                        }
                        // Runs on every update, including failed and cancelled states, which fall
                        // back to the not-running panels.
                        updateVisibility();
                    }
                });
    }


    public void startTranscription(String audioPath, String audioUuid) {
        String language = AiUtils.getSelectedModel(getContext());
        // With no selected model it returns silently, and updateVisibility shows the configure
        // prompt in that case.
        if (language == null) {
            return;
        }

        File source = new File(audioPath);

        // The button is enabled before the checks, so it stays enabled even when a check fails and
        // only a toast appears.
        findViewById(R.id.transcription_cancel_button).setEnabled(true);
        // A null reason means enough memory for this audio file and model.
        String noEnoughRamReason = AiUtils.getInsufficientMemoryReason(getContext(), source, language);
        String modelPath = AiUtils.getModelPath(getContext(), language);
        // The model path must be non-null and point to an existing, readable file. Otherwise the
        // dataset toast is shown.
        if (modelPath != null && new File(modelPath).exists() && new File(modelPath).canRead()) {
            if (noEnoughRamReason == null) {
                Operation operation = TranscriptionOperation.enqueue(getContext().getApplicationContext(), audioPath, audioUuid, modelPath);
                FirebaseCrashlytics.getInstance().log("Scheduling transcription operation. WorkManager initialized: " + WorkManager.isInitialized());
                operation.getResult();
            } else {
                Toast.makeText(getContext(), "Not enough RAM memory to start: " + noEnoughRamReason, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getContext(), "Unable to load transcription dataset. Try restarting application.", Toast.LENGTH_LONG).show();
        }
    }

    public void setTranscriptionData(List<String> transcription, String audioUuid) {
        // A null list gives not-transcribed, an empty list gives transcribed-but-empty, and a
        // non-empty list shows the transcript text.
        boolean hasTranscription = transcription != null;
        boolean isEmpty = !hasTranscription || transcription.size() <= 0;

        this.audioUuid = audioUuid;
        this.isEmpty = isEmpty;
        this.hasTranscription = hasTranscription;
        updateVisibility();
    }

    /**
     * Order of checks: transcript present shows the text; otherwise no model shows configure;
     * otherwise running shows pending; otherwise the empty message shows.
     */
    public void updateVisibility() {
        if (isEmpty) {
            if (AiUtils.getSelectedModel(getContext()) == null) {
                findViewById(R.id.transcription_configure).setVisibility(VISIBLE);
                findViewById(R.id.transcription_text).setVisibility(GONE);
                findViewById(R.id.transcription_empty).setVisibility(GONE);
                findViewById(R.id.transcription_pending).setVisibility(GONE);
                return;
            }

            findViewById(R.id.transcription_configure).setVisibility(GONE);
            findViewById(R.id.transcription_text).setVisibility(GONE);
            if (isRunning) {
                findViewById(R.id.transcription_empty).setVisibility(GONE);
                findViewById(R.id.transcription_pending).setVisibility(VISIBLE);
                // After a cancel, the panel keeps showing the generic processing title instead of
                // the percentage until the operation clears its cancelled flag.
                boolean isCancelled = TranscriptionOperation.isCancelled();
                findViewById(R.id.transcription_cancel_button).setEnabled(!isCancelled);
                recordingNameView.setText(recordingName == null ? "" : recordingName);
                progressBar.setProgress(progress);
                // The progress value is formatted into the resource string, e.g. 42 fills its
                // placeholder with 42.
                progressText.setText(isCancelled ? getContext().getString(R.string.processing_title) : String.format(getContext().getString(R.string.transcription_pending_transcription_progress), progress));
            } else {
                findViewById(R.id.transcription_empty).setVisibility(VISIBLE);
                findViewById(R.id.transcription_pending).setVisibility(GONE);
                TextView message = ((TextView) findViewById(R.id.transcription_empty_state_text));

                message.setText(hasTranscription ? getContext().getString(R.string.transcription_empty_transcription) : getContext().getString(R.string.transcription_not_transcribed));
                // The transcribe button is offered only when no transcription exists at all. An
                // empty result hides it.
                findViewById(R.id.transcribe_button).setVisibility(hasTranscription ? GONE : VISIBLE);
            }
        } else {
            findViewById(R.id.transcription_text).setVisibility(VISIBLE);
            findViewById(R.id.transcription_empty).setVisibility(GONE);
            findViewById(R.id.transcription_pending).setVisibility(GONE);
            findViewById(R.id.transcription_configure).setVisibility(GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // These lookups and the click binding happen on each attach.
        recordingNameView = findViewById(R.id.transcription_recording_name);
        progressBar = findViewById(R.id.transcription_progress);
        progressText = findViewById(R.id.transcription_progress_text);

        findViewById(R.id.transcription_cancel_button).setOnClickListener(this::onCancelClick);
    }

    /**
     * The listener is called only from the work observer, on a matching success.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Receives the uuid of the recording whose transcription work succeeded.
     */
    public interface Listener {
        void onTranscribed(String audioUuid);
    }
}
