/*
 * Tests RecordingSession under the app's Robolectric runner with the recording permission granted.
 * Every session made by the helper adds its errors to one shared list and its state changes, as
 * "previous>new", to another. The assertions read the order of both after start, pause, resume and
 * stop.
 */
package app.encoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.zensalio.voicerecorder2.AppTestRunner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class RecordingSessionTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Application app;
    private final List<String> transitions = new ArrayList<>();
    private final List<Integer> errors = new ArrayList<>();

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    private RecordingSession session(int format) {
        RecordingSession session = new RecordingSession(app, format, 8000, 1, 64000, false, new RecordingSession.RecordingListener() {
            @Override
            public void onResumed() {
            }

            @Override
            public void onPaused() {
            }

            @Override
            public void onError(int error) {
                errors.add(error);
            }
        });
        // The callback gets the new state first and the previous one second; the string swaps
        // them, so "0>5" means going from state 0 to state 5.
        session.setStateCallback((state, prev) -> transitions.add(prev + ">" + state));
        return session;
    }

    @Test
    public void fileNamesCountOrDate() throws Exception {
        File dir = folder.newFolder("rec");
        new File(dir, "a.wav").createNewFile();
        new File(dir, "b.m4a").createNewFile();
        new File(dir, "c.mp3").createNewFile();
        new File(dir, "notes.txt").createNewFile();
        // Three audio files already exist and notes.txt is not counted, so the "count" scheme
        // gives 4. The second call gives 5, so the file made by the first call is counted.
        assertEquals("recording #4.wav", RecordingSession.createAudioFile("recording", ".wav", "count", dir).getName());
        assertEquals("recording #5.wav", RecordingSession.createAudioFile("recording", ".wav", "count", dir).getName());

        File first = RecordingSession.createAudioFile("recording", ".m4a", "date", dir);
        File second = RecordingSession.createAudioFile("recording", ".m4a", "date", dir);
        // The "date" scheme puts the time stamp right after the prefix, with no space between
        // them.
        assertTrue(first.getName(), first.getName().matches("recording\\d{4}-\\d\\d-\\d\\d \\d\\d-\\d\\d-\\d\\d\\.m4a"));
        // Started within the same second: the suffix keeps the extension last.
        if (second.getName().length() > first.getName().length()) {
            assertEquals(first.getName().replace(".m4a", "-1.m4a"), second.getName());
        }
        // If the second call falls in a later second, the names differ only in their stamps, so
        // only the extension is checked.
        assertTrue(second.getName().endsWith(".m4a"));
    }

    @Test
    public void stateMachine() throws Exception {
        RecordingSession session = session(5);
        assertTrue(session.start(folder.newFolder("a").getPath(), false, null, null, app));
        assertEquals("[0>5, 5>1]", transitions.toString());
        // A second start on a session that is already started is refused, whatever folder it is
        // given.
        assertFalse("no second start while recording", session.start(folder.getRoot().getPath(), false, null, null, app));

        session.pause();
        assertTrue(session.isPaused());
        // Elapsed time is frozen while paused: two reads 30 ms apart must give the same value.
        int frozen = session.getElapsedTime();
        Thread.sleep(30);
        assertEquals(frozen, session.getElapsedTime());
        session.resume();
        assertFalse(session.isPaused());

        session.stop(false);
        // The repeated stop adds no transition, so only one "1>0" appears, and it reports no
        // error.
        session.stop(false);
        assertEquals("[0>5, 5>1, 1>0]", transitions.toString());
        // After stop the elapsed time is back to 0, but getFile still returns the recording's
        // file, which ends in .wav for format 5.
        assertEquals(0, session.getElapsedTime());
        assertTrue(session.getFile().getName().endsWith(".wav"));
        assertTrue(errors.isEmpty());
    }

    @Test
    public void failedStartsReportErrorsAndLeaveNoFile() throws Exception {
        RecordingSession unknownOrigin = session(5);
        // An origin uuid that matches no recording makes start fail with error 1, and the state
        // stays 0.
        assertFalse(unknownOrigin.start(folder.getRoot().getPath(), false, "old", "no-such-uuid", app));
        assertEquals(Integer.valueOf(1), errors.get(0));
        assertEquals(0, unknownOrigin.getState());

        File dir = folder.newFolder("none");
        RecordingSession noEncoder = session(1);
        // Format 1 fails to start here with error 5. The folder must stay empty, so the failed
        // start leaves no file behind, and the shared transitions list must stay empty, so neither
        // session ever changed state.
        assertFalse(noEncoder.start(dir.getPath(), false, null, null, app));
        assertEquals(Integer.valueOf(5), errors.get(1));
        assertEquals(0, dir.list().length);
        assertTrue(transitions.isEmpty());
    }
}
