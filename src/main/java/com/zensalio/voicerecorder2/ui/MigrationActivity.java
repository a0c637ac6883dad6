/*
 * Moves recordings and the trash folder from external storage into the app's recordings directory,
 * then opens the main screen. startMigration checks permissions and starts one MigrationTask on a
 * single-thread executor; if permission is missing, the permission callback or onActivityResult
 * calls startMigration again. The task renames each file, updates its database path and deletes
 * the old path's media entry, posting progress counts to the main thread through mainHandler. It
 * then logs an analytics event with the outcome and posts onMigrationFinished, which increments
 * the launch count and starts MainActivity.
 */
package com.zensalio.voicerecorder2.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zensalio.voicerecorder2.R;
import app.prefs.AppPreferences;
import app.prefs.MediaStoreDeleter;
import app.prefs.RecordingDatabase;
import app.ui.PermissionUtils;
import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.ui.main.MainActivity;
import com.zensalio.voicerecorder2.utils.Utils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

public class MigrationActivity extends AppCompatActivity {
    private TextView statusView;
    /**
     * Shared by the permission request and onActivityResult, so both callbacks recognize the same
     * request.
     */
    private final int requestCode = 101;

    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * All UI updates from the worker go through this handler, because views may only be touched on
     * the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    class MigrationTask implements Runnable {
        private final RecordingDatabase recordRepository;
        private final MediaStoreDeleter trashStore;
        private final Context context;

        public MigrationTask(Context context) {
            this.context = context;
            this.trashStore = new MediaStoreDeleter(context);
            this.recordRepository = RecordingDatabase.getInstance(context);
        }

        private void onMigrationFinished(boolean trashMigrated, boolean recordingsMigrated) {
            openMainActivity(trashMigrated, recordingsMigrated);
        }

        private void showProgress(int counter) {
            // Touches a view, so it must run on the main thread; reportProgress posts it there.
            statusView.setText("Recordings to process: " + counter);
        }

        private Bundle migrateTrash(Bundle analyticsBundle) {
            File externalRecordingsDirectory = Utils.getExternalRecordingsDir();
            File recordingsDirectory = Utils.getRecordingsDir(context);

            // A null external directory is reported as "No Permissions", and the trash is left
            // untouched.
            if (externalRecordingsDirectory == null) {
                analyticsBundle.putBoolean("trash_migrated", false);
                analyticsBundle.putString("trash_status", "No Permissions");
                return analyticsBundle;
            }

            File externalTrashDirectory = new File(externalRecordingsDirectory.getAbsolutePath() + "/.deleted");
            File trashDirectory = new File(recordingsDirectory.getAbsolutePath() + "/.deleted");
            if (!trashDirectory.exists()) trashDirectory.mkdir();

            // listFiles returns null when the external trash folder doesn't exist or can't be
            // read. That case counts as migrated, with status "Not Exist".
            File[] files = externalTrashDirectory.listFiles();
            if (files != null) {
                int failedToMove = 0;
                for (File file : files) {
                    File newFile = new File(trashDirectory.getAbsolutePath() + "/" + file.getName());

                    boolean isMoved;
                    try {
                        // renameTo returns false on failure; the catch turns a thrown exception
                        // into a failure too.
                        isMoved = file.renameTo(newFile);
                    } catch (Exception ex) {
                        isMoved = false;
                    }

                    if (!isMoved)
                        failedToMove++;
                }

                // The old folder is deleted only when every file moved.
                if (failedToMove == 0) {
                    externalTrashDirectory.delete();
                    analyticsBundle.putBoolean("trash_migrated", true);
                    analyticsBundle.putString("trash_status", "Success");
                } else {
                    analyticsBundle.putBoolean("trash_migrated", false);
                    analyticsBundle.putString("trash_status", "Failed to move");
                }
            } else {
                analyticsBundle.putBoolean("trash_migrated", true);
                analyticsBundle.putString("trash_status", "Not Exist");
            }

            return analyticsBundle;
        }

        private boolean migrateRecording(Record record) {
            String oldFilePath = record.getFilePath();
            File oldFile = new File(oldFilePath);
            String title = record.getFileName();

            String newFilePath = Utils.getRecordingsDir(context) + "/" + oldFile.getName();
            File newFile = new File(newFilePath);

            // An existing file at the target is never overwritten and counts as a failure. A
            // missing source counts as success, since there is nothing to move.
            if (newFile.exists()) {
                return false;
            }

            if (!oldFile.exists()) {
                return true;
            }

            if (!oldFile.renameTo(newFile)) {
                return false;
            }

            // The database is updated only after the rename succeeds, so a failed move leaves the
            // record pointing at the old path.
            trashStore.deleteMediaByPath(oldFilePath);
            recordRepository.updateTitleAndPath(oldFilePath, newFilePath, title);

            return true;
        }

        private void reportProgress(int counter) {
            mainHandler.post(() -> showProgress(counter));
        }

        @Override
        public void run() {
            RecordingDatabase db = RecordingDatabase.getInstance(context);
            List<Record> records = db.getAllRecords();

            reportProgress(records.size());

            double numberOfMigrationErrors = 0;
            // Walks from the last record down, so the posted value i is the number still left.
            // With five records, the screen shows 5, then 4 after the first, down to 0.
            for (int i = records.size() - 1; i >= 0; i--) {
                boolean isMigrationSuccessful = false;
                try {
                    Record record = records.get(i);
                    isMigrationSuccessful = migrateRecording(record);
                } catch (Exception ex) {
                    // Any exception is reported to Crashlytics and counted as one failed record
                    // instead of stopping the loop.
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }

                if (!isMigrationSuccessful) {
                    numberOfMigrationErrors++;
                }

                reportProgress(i);
            }

            // Status is the failure fraction: 2 failures out of 8 gives 0.25. With no records it
            // is 1, while recordings_migrated is true.
            double recordingsMigrationStatus = records.size() > 0 ? numberOfMigrationErrors / records.size() : 1;

            Bundle analyticsBundle = new Bundle();
            analyticsBundle.putBoolean("recordings_migrated", numberOfMigrationErrors == 0);
            analyticsBundle.putDouble("recordings_status", recordingsMigrationStatus);

            // migrateTrash adds its keys to this same bundle, which is read just below for
            // trash_migrated.
            migrateTrash(analyticsBundle);

            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            firebaseAnalytics.logEvent("migration_completed", analyticsBundle);

            boolean isTrashMigrated = analyticsBundle.getBoolean("trash_migrated");
            boolean isMigrated = numberOfMigrationErrors == 0;

            // Finishing is posted to the main thread because it starts an activity and does UI
            // work.
            mainHandler.post(() -> onMigrationFinished(isTrashMigrated, isMigrated));
        }
    }

    private void onMigrateClicked(View v) {
        startMigration();
    }

    private void startMigration() {
        // When this returns false, nothing starts here. The migration resumes from
        // onRequestPermissionsResult or onActivityResult with the same request code.
        boolean hasPermissions = PermissionUtils.checkPermissions(this, true, requestCode);
        if (hasPermissions) {
            findViewById(R.id.migrate_button).setVisibility(View.GONE);
            findViewById(R.id.migration_status_box).setVisibility(View.VISIBLE);

            MigrationTask migrationTask = new MigrationTask(getApplicationContext());
            executor.execute(migrationTask);
        }
    }

    public void openMainActivity(boolean isTrashMigrated, boolean isMigrated) {
        AppPreferences appPreferences = AppPreferences.Companion.getInstance(MigrationActivity.this);
        try {
            // runBlocking waits on the main thread until the launch count has been incremented,
            // before MainActivity is started.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> appPreferences.incrementLaunchCount(continuation));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        FirebaseCrashlytics.getInstance().log("Loading main activity, trash migrated: " + isTrashMigrated + ", recordings migrated: " + isMigrated);
        Intent intent = new Intent(MigrationActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        // Finishing removes this screen, so back from MainActivity does not return to it.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for this request code restarts the migration; other results
        // still reach super.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            startMigration();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** The storage permission that startMigration asked for: once granted, the migration goes on. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == this.requestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startMigration();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.applyDialogTheme(this, false);
        setContentView(R.layout.activity_files_migration);
        statusView = (TextView) findViewById(R.id.migration_status);

        findViewById(R.id.migrate_button).setOnClickListener(this::onMigrateClicked);
    }

    @Override
    protected void onDestroy() {
        // shutdown stops new tasks but does not interrupt a running migration, which keeps going
        // and still posts its result.
        executor.shutdown();
        super.onDestroy();
    }
}
