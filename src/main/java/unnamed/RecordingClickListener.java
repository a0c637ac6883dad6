package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.zensalio.voicerecorder2.core.transcription.TranscriptionOperation;
import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.ui.settings.transcription.TranscriptionSettingsActivity;
import com.zensalio.voicerecorder2.ui.views.CustomSlider;
import com.zensalio.voicerecorder2.ui.views.TranscriptionViewHolder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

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
                if (owner.getViewModel().getCurrentRecord() != null) {
                    owner.bookmarksFragment = new BookmarksFragment();
                    Bundle bundle = new Bundle();
                    Record record = owner.getViewModel().getCurrentRecord();
                    bundle.putParcelableArrayList("_PARCELABLE_BOOKMARKS_DATASET", record.bookmarks);
                    Record current = owner.getViewModel().getCurrentRecord();
                    bundle.putString("_RECORDING_PATH", current.path);
                    owner.bookmarksFragment.setArguments(bundle);
                    // show the bookmarks fragment through a transaction on the child fragment manager
                    androidx.fragment.app.a transaction = new androidx.fragment.app.a(owner.getChildFragmentManager());
                    transaction.c(0, owner.bookmarksFragment, owner.bookmarksFragment.getTag(), 1);
                    transaction.h(true, true);
                }
                return;
            case 1: {
                ResultLauncher launcher = owner.settingsLauncher;
                launcher.launch(new Intent(owner.getContext(), TranscriptionSettingsActivity.class), null);
                return;
            }
            case 2: {
                owner.getViewModel().changeRecord(true);
                ScreenBinding binding = owner.binding;
                if (binding == null) {
                    KotlinChecks.throwUninitialized("binding");
                    throw null;
                }
                ((CustomSlider) binding.slider).setValue(0.0F);
                ((CustomSlider) binding.slider).setValueTo(100.0F);
                return;
            }
            case 3: {
                owner.getViewModel().changeRecord(false);
                ScreenBinding binding = owner.binding;
                if (binding == null) {
                    KotlinChecks.throwUninitialized("binding");
                    throw null;
                }
                ((CustomSlider) binding.slider).setValue(0.0F);
                ((CustomSlider) binding.slider).setValueTo(100.0F);
                return;
            }
            case 4: {
                ScreenBinding binding = owner.binding;
                if (binding == null) {
                    KotlinChecks.throwUninitialized("binding");
                    throw null;
                }
                TranscriptionViewHolder transcriptionView = (TranscriptionViewHolder) binding.transcriptionView;
                Record record = owner.getViewModel().getCurrentRecord();
                String audioPath = record.path;
                Record current = owner.getViewModel().getCurrentRecord();
                String audioUuid = current.uuid;
                String modelName = TranscriptionModels.getSelectedModel(transcriptionView.getContext());
                if (modelName != null) {
                    File audioFile = new File(audioPath);
                    if (transcriptionView.cancellable) {
                        View cancelButton = transcriptionView.cancelButton;
                        if (cancelButton == null) {
                            KotlinChecks.throwUninitialized("cancelButton");
                            throw null;
                        }
                        cancelButton.setEnabled(true);
                    }
                    String modelPath = TranscriptionModels.getModelPath(transcriptionView.getContext(), modelName);
                    if (modelPath != null && new File(modelPath).exists() && new File(modelPath).canRead()) {
                        Context context = transcriptionView.getContext();
                        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
                        long availableMb = memoryInfo.availMem / 1048576L;
                        boolean baseModel = modelName.equals("asset_model_base") || modelName.equals("asset_model_base_en");
                        // model overhead plus twice the audio size in MB, with a 20% margin
                        long requiredMb = (long) (((baseModel ? 240L : 150L) + audioFile.length() * 2L / 1048576L) * 1.2F);
                        String shortage = null;
                        if (requiredMb >= availableMb) {
                            shortage = String.format("%dMB (required: %dMB)", Long.valueOf(availableMb), Long.valueOf(requiredMb));
                        }
                        if (shortage == null) {
                            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                            Object lock = WorkScheduler.LOCK;
                            WorkScheduler scheduler;
                            synchronized (lock) {
                                scheduler = WorkScheduler.instance;
                                if (scheduler == null) {
                                    scheduler = WorkScheduler.defaultInstance;
                                }
                            }
                            crashlytics.log("Scheduling transcription operation. WorkManager initialized: "
                                    + (scheduler != null));
                            AtomicBoolean running = TranscriptionOperation.isRunning;
                            Context applicationContext = transcriptionView.getContext().getApplicationContext();
                            LinkedHashMap map = new LinkedHashMap<>();
                            map.put("_AUDIO_PATH", audioPath);
                            map.put("_AUDIO_UUID", audioUuid);
                            map.put("_MODEL_PATH", modelPath);
                            WorkData data = new WorkData(map);
                            WorkDataChecks.validate(data);
                            WorkRequestBuilder builder = new WorkRequestBuilder(TranscriptionOperation.class);
                            builder.setInitialDelay(0L, TimeUnit.SECONDS);
                            ((WorkSpecification) builder.workSpec).input = data;
                            ((Set) builder.tags).add("transcribe");
                            ScheduledWorkRequest request = builder.build();
                            WorkScheduler workScheduler = WorkScheduler.getInstance(applicationContext);
                            workScheduler.beginUniqueWork("transcribe-work", UniqueWorkPolicy.KEEP, request).enqueue();
                        } else {
                            Toast.makeText(transcriptionView.getContext(), "Not enough RAM memory to start: ".concat(shortage), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(transcriptionView.getContext(),
                                "Unable to load transcription dataset. Try restarting application.", Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
            case 5:
                owner.onControlClick(view);
                return;
            case 6:
                owner.onControlClick(view);
                return;
            case 7:
                owner.onControlClick(view);
                return;
            case 8: {
                float speed = owner.getViewModel().playback.getSpeed();
                PlaybackSpeedBottomSheet sheet = new PlaybackSpeedBottomSheet();
                Bundle bundle = new Bundle();
                bundle.putFloat("initial_value", speed);
                sheet.setArguments(bundle);
                sheet.listener = new PlayerSheetCallback(owner, 1);
                sheet.show(owner.getChildFragmentManager(), "PlaybackSpeedBottomSheet");
                return;
            }
            default: {
                RepeatablePlayer player = (RepeatablePlayer) owner.getViewModel().playback.player;
                int repeatMode = player != null ? player.getRepeatMode() : 0;
                PlaybackRepeatBottomSheet sheet = new PlaybackRepeatBottomSheet();
                Bundle bundle = new Bundle();
                bundle.putInt("initial_value", repeatMode);
                sheet.setArguments(bundle);
                sheet.listener = new PlayerSheetCallback(owner, 0);
                sheet.show(owner.getChildFragmentManager(), "PlaybackRepeatBottomSheetTag");
                return;
            }
        }
    }
}
