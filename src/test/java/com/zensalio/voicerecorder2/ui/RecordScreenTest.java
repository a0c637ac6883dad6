/*
 * Runs the record screen against a real RecordService built by Robolectric, with a fake microphone
 * supplied by RecorderHarness. startApp routes the app's bindService for that service to its
 * binder before launching MainActivity, so the screen and the tests drive the same IRecordService.
 * recording() and stop() bring the service to state 1 or 0 and wait for the screen to follow. Each
 * test taps buttons on the RecordFragment in the activity's container and polls service state,
 * recorder data or views until they change. The harness is finished after every test.
 */
package com.zensalio.voicerecorder2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zensalio.voicerecorder2.AppTestRunner;
import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.services.RecordService;
import com.zensalio.voicerecorder2.services.RecorderHarness;
import com.zensalio.voicerecorder2.ui.main.MainActivity;
import com.zensalio.voicerecorder2.ui.main.PermissionsRequestSheetFragment;
import com.zensalio.voicerecorder2.ui.main.RecordFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import app.recorder.IRecordService;

/** The record screen in the running app, on the real record service and a fake microphone. */
@RunWith(AppTestRunner.class)
public class RecordScreenTest {
    private MainActivity activity;
    /**
     * The interface over the record service's binder; the tests read state() as 1 while recording
     * and 0 once stopped.
     */
    private IRecordService service;

    @After
    public void finishRecorder() throws Exception {
        RecorderHarness.finish();
    }

    /** Starts the app with the record service bindable and plenty of free storage. */
    private void startApp(Intent intent) throws Exception {
        Application app = RecorderHarness.setUp("5", 800000, true);
        // Storage is reported as mounted with a million free blocks, so the free-space check
        // passes.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
        RecordService recordService = Robolectric.buildService(RecordService.class).create().get();
        // onBind is called directly and its binder wrapped, which gives the tests their own handle
        // on the service.
        service = IRecordService.asInterface(recordService.onBind(new Intent()));
        // Every bindService for RecordService's component now receives this binder, so the
        // activity talks to the same service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RecordService.class), service.asBinder());
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The view model binds asynchronously, and the binding must be in place before record is
        // tapped.
        RecorderHarness.waitFor(() -> activity.getRecordViewModel().serviceHolder.isBound());
    }

    private RecordFragment screen() {
        // Returns the fragment in the main container; the cast fails if another screen is showing,
        // and the result is null before any fragment is added.
        return (RecordFragment) activity.getSupportFragmentManager().findFragmentById(R.id.activity_fragment);
    }

    private void click(int id) throws Exception {
        screen().requireView().findViewById(id).performClick();
    }

    /** The list's record button starts a recording on the record screen. */
    private RecordFragment recording() throws Exception {
        startApp(new Intent(Intent.ACTION_MAIN));
        activity.findViewById(R.id.record_button).performClick();
        // Waits until the service is recording, the fake microphone has fed data, and the record
        // screen is in the container.
        RecorderHarness.waitFor(() -> service.state() == 1 && RecorderHarness.fed > 0 && screen() != null);
        return screen();
    }

    private void stop() throws Exception {
        click(R.id.stopButton);
        // Stopping counts as done once the service is idle and the activity has started another
        // activity for a result, the save screen.
        RecorderHarness.waitFor(() -> service.state() == 0 && shadowOf(activity).peekNextStartedActivityForResult() != null);
    }

    @Test
    public void listRecordButtonStartsARecording() throws Exception {
        RecordFragment screen = recording();
        RecorderHarness.waitFor(() -> screen.binding.stopButton.isShown());
        assertTrue(screen.binding.flagButton.isShown());
        // While recording, the list's record button is hidden.
        assertFalse(activity.findViewById(R.id.record_button).isShown());
    }

    @Test
    public void screenButtonStartsTheNextRecording() throws Exception {
        recording();
        // The recorder's uuid identifies the recording, and the next recording must get a
        // different one.
        String first = RecordService.Companion.getRecorder().getUuid();
        stop();
        // After stop, the same action button starts recording again.
        click(R.id.actionButton);
        RecorderHarness.waitFor(() -> service.state() == 1);
        assertNotEquals(first, RecordService.Companion.getRecorder().getUuid());
    }

    @Test
    public void recordButtonPausesAndResumes() throws Exception {
        RecordFragment screen = recording();
        click(R.id.actionButton);
        RecorderHarness.waitFor(() -> service.isPaused());
        // While paused, the flag hint reads as the discard text.
        RecorderHarness.waitFor(() -> screen.binding.flagHint.getText().toString().equals(activity.getString(R.string.discard)));
        click(R.id.actionButton);
        RecorderHarness.waitFor(() -> !service.isPaused());
        // After resuming, the service reports recording rather than stopped.
        assertEquals(1, service.state());
    }

    /** The record button's spoken label says what a tap does: pause while recording, start after. */
    @Test
    public void recordButtonLabelSaysWhatATapDoes() throws Exception {
        RecordFragment screen = recording();
        RecorderHarness.waitFor(() -> activity.getString(R.string.notification_pause).equals(String.valueOf(screen.binding.actionButton.getContentDescription())));
        stop();
        RecorderHarness.waitFor(() -> activity.getString(R.string.guide_start_recording).equals(String.valueOf(screen.binding.actionButton.getContentDescription())));
    }

    @Test
    public void flagButtonPlacesAFlag() throws Exception {
        recording();
        click(R.id.flagButton);
        // The flag button opens a dialog, and the flag is placed only after its positive button.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecorderHarness.waitFor(() -> RecordService.Companion.getRecorder().getBookmarks().size() == 1);
    }

    @Test
    public void stopOpensTheSaveScreen() throws Exception {
        recording();
        stop();
        Intent save = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SaveActivity.class.getName(), save.getComponent().getClassName());
        // The save intent's _path extra names the recorded file, which must exist on disk.
        assertTrue(new java.io.File(save.getStringExtra("_path")).exists());
    }

    /** The screen's button starts nothing with 6 MiB or less free: 64 blocks are held back. */
    @Test
    public void screenButtonNeedsMoreThanSixMiB() throws Exception {
        recording();
        stop();
        // 1600 blocks of Robolectric's 4096 bytes, minus the 64 held back, leave 1536 blocks. That
        // is exactly 6 MiB, which is not more than six, so the start is refused.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1600, 1600, 1600);
        click(R.id.actionButton);
        // The refusal appears as a snackbar, whose text is checked below.
        RecorderHarness.waitFor(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("There is not enough available storage to start the recording.",
                ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertEquals(0, service.state());
    }

    /** Without the microphone the record button asks for it and starts nothing. */
    @Test
    public void withoutMicrophoneThePermissionSheetOpens() throws Exception {
        startApp(new Intent(Intent.ACTION_MAIN));
        // The permission is denied only after startup, so the tap is the first thing to meet its
        // absence.
        shadowOf((Application) activity.getApplicationContext()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        activity.findViewById(R.id.record_button).performClick();
        // The sheet is looked up after the main looper has run its queued work.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("PermissionsRequestDialog") instanceof PermissionsRequestSheetFragment);
        assertEquals(0, service.state());
    }

    @Test
    public void quickLaunchStartsARecording() throws Exception {
        // The START_RECORDING action starts recording at launch without any tap.
        startApp(new Intent("START_RECORDING"));
        RecorderHarness.waitFor(() -> service.state() == 1);
        assertTrue(screen() != null);
    }
}
