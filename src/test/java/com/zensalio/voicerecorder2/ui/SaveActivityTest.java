/*
 * Checks the save screen that follows a recording. recordOne records through a real RecordService
 * fed by the RecorderHarness fake microphone and returns its database record. open then builds
 * SaveActivity from that record through the activity's own result contract. The tests use the name
 * field, category chips, heart, save, delete and share buttons. They check whether the screen is
 * finishing, the result parsed back through the same contract, the file on disk and the database
 * row. The harness is finished after every test.
 */
package com.zensalio.voicerecorder2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.zensalio.voicerecorder2.AppTestRunner;
import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.services.RecordService;
import com.zensalio.voicerecorder2.services.RecorderHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.dialog.SaveResult;
import app.dialog.SaveResult2;
import app.prefs.RecordingDatabase;
import app.recorder.IRecordService;
import app.recording.RecordingSavedPayload;

@RunWith(AppTestRunner.class)
public class SaveActivityTest {
    /**
     * Set by recordOne, so each test must call it before using the database or open.
     */
    private Application app;

    @After
    public void finishRecorder() throws Exception {
        RecorderHarness.finish();
    }

    /** Records one second through the service, as the record screen does before opening this screen. */
    private Record recordOne() throws Exception {
        app = RecorderHarness.setUp("5", 8000, true);
        RecordService service = Robolectric.buildService(RecordService.class).create().get();
        IRecordService binder = IRecordService.asInterface(service.onBind(new Intent()));
        // The calls go straight to the binder, with no activity involved.
        binder.startRecording();
        // Waits until the service is recording and the harness's fed counter has reached 8000.
        RecorderHarness.waitFor(() -> binder.state() == 1 && RecorderHarness.fed >= 8000);
        // The uuid is read before stopping and then used to look up the saved row.
        String uuid = RecordService.Companion.getRecorder().getUuid();
        binder.stop();
        // The database row appears after the service stops; waiting for it keeps the lookup below
        // from returning null.
        RecorderHarness.waitFor(() -> binder.state() == 0 && RecordingDatabase.getInstance(app).getRecord(uuid) != null);
        return RecordingDatabase.getInstance(app).getRecord(uuid);
    }

    private ActivityController<SaveActivity> open(Record record) {
        // The screen's own contract builds the intent from the file path and the record id.
        Intent intent = new SaveActivity.SaveActivityContract()
                .buildIntent(app, new RecordingSavedPayload(record.getData(), record.id));
        ActivityController<SaveActivity> controller = Robolectric.buildActivity(SaveActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void renameCategoryAndFavourite() throws Exception {
        Record record = recordOne();
        RecordingDatabase.getInstance(app).addCategory("Work", 0);
        SaveActivity activity = open(record).get();

        ChipGroup chips = activity.findViewById(R.id.tagGroup);
        // Clicks every chip labelled Work; the category was added before the screen opened, so it
        // has a chip.
        for (int i = 0; i < chips.getChildCount(); i++) {
            Chip chip = (Chip) chips.getChildAt(i);
            if (chip.getText().toString().equals("Work")) chip.performClick();
        }
        long now = SystemClock.uptimeMillis();
        // The heart is pressed by a touch down and then a touch up at (1,1), both with the same
        // timestamp.
        activity.findViewById(R.id.heart).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        activity.findViewById(R.id.heart).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        ((EditText) activity.findViewById(R.id.recordingName)).setText("Team meeting");
        activity.findViewById(R.id.saveButton).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        SaveResult result = new SaveActivity.SaveActivityContract().parseResult(Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        assertEquals(SaveResult2.SAVED, result.getKind());
        assertEquals("Work", result.getCategory());
        // The new name keeps the recording's folder and its .wav extension.
        File renamed = new File(new File(record.getData()).getParent(), "Team meeting.wav");
        assertTrue(renamed.exists());
        Record saved = RecordingDatabase.getInstance(app).getRecordByPath(renamed.getAbsolutePath());
        // The id is unchanged under the new path, so the row was renamed rather than replaced.
        assertEquals(record.id, saved.id);
        assertEquals("Work", saved.category);
        assertTrue(saved.starred);
    }

    @Test
    public void nameTooShortOrTakenIsNotSaved() throws Exception {
        Record record = recordOne();
        File other = new File(new File(record.getData()).getParent(), "Taken.wav");
        // An empty file with the name typed below makes that name taken.
        other.createNewFile();
        SaveActivity activity = open(record).get();
        EditText name = activity.findViewById(R.id.recordingName);

        name.setText("ab");
        // Two characters disable the save button at once.
        assertFalse(activity.findViewById(R.id.saveButton).isEnabled());
        name.setText("Taken");
        activity.findViewById(R.id.saveButton).performClick();
        // A taken name keeps the screen open and leaves the recording where it was.
        assertFalse(activity.isFinishing());
        assertTrue(new File(record.getData()).exists());
    }

    @Test
    public void deleteRemovesTheRecording() throws Exception {
        Record record = recordOne();
        File file = new File(record.getData());
        SaveActivity activity = open(record).get();

        activity.findViewById(R.id.deleteButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Delete finishes the screen asynchronously, so the test waits for it.
        RecorderHarness.waitFor(() -> activity.isFinishing());

        assertFalse(file.exists());
        assertNull(RecordingDatabase.getInstance(app).getRecord(record.id));
        // The result intent carries ACTION_DELETE, which the contract parses as DELETED even under
        // RESULT_OK.
        assertEquals("ACTION_DELETE", shadowOf(activity).getResultIntent().getAction());
        assertEquals(SaveResult2.DELETED, new SaveActivity.SaveActivityContract()
                .parseResult(Activity.RESULT_OK, shadowOf(activity).getResultIntent()).getKind());
    }

    @Test
    public void shareSendsTheFileThroughTheProvider() throws Exception {
        Record record = recordOne();
        SaveActivity activity = open(record).get();
        activity.findViewById(R.id.shareButton).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        android.net.Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is offered as a content URI from the app's provider authority, not as a file
        // path.
        assertEquals("content", uri.getScheme());
        assertEquals("com.zensalio.voicerecorder2.provider", uri.getAuthority());
        // The path is the assertion message, shown if it does not end with the file name.
        assertTrue(uri.getPath(), uri.getPath().endsWith(new File(record.getData()).getName()));
    }
}
