/*
 * Runs LocationDecodeWorker.doWork directly on a recording saved with coordinates but no place
 * name, with Android's Geocoder shadowed, then reads the record back. PlatformGeocoder reports a
 * geocoder as present and answers with one address only near a single point, and with an empty
 * list anywhere else. workerParameters builds the WorkerParameters a worker needs without a
 * running WorkManager. The test expects a success result, the address line as the location name,
 * and coordinates left as saved.
 */
package com.zensalio.voicerecorder2;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.location.Address;
import android.location.Geocoder;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.zensalio.voicerecorder2.model.Location;
import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.ui.tasks.LocationDecodeWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Executors;

import kotlinx.coroutines.Dispatchers;

import app.prefs.RecordingDatabase;

/** The location of a new recording is turned into its address in the background, as RecordService asks. */
@RunWith(AppTestRunner.class)
@Config(shadows = LocationDecodeTest.PlatformGeocoder.class)
public class LocationDecodeTest {
    /** The platform geocoder: it knows one place, at 48.8584 N 2.2945 E. */
    @Implements(Geocoder.class)
    public static class PlatformGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> found = new ArrayList<>();
            // Tolerance is 0.001 degrees on each axis: 48.8589 is 0.0005 off and matches, 48.86 is
            // 0.0016 off and gets no address; maxResults is ignored.
            if (Math.abs(latitude - 48.8584) < 0.001 && Math.abs(longitude - 2.2945) < 0.001) {
                Address address = new Address(Locale.FRANCE);
                address.setAddressLine(0, "Champ de Mars, 75007 Paris");
                found.add(address);
            }
            // Any other point gets an empty list, not null.
            return found;
        }
    }

    /** What WorkManager hands a worker it runs, with this input. */
    public static WorkerParameters workerParameters(Data input) {
        // A fresh random id, no tags and a run attempt count of 0; the two trailing nulls pass no
        // progress or foreground updater.
        return new WorkerParameters(UUID.randomUUID(), input, new ArrayList<>(), new WorkerParameters.RuntimeExtras(), 0, 0,
                Executors.newSingleThreadExecutor(), Dispatchers.getDefault(), new WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()),
                new WorkerFactory() {
                    @Override
                    public ListenableWorker createWorker(android.content.Context context, String name, WorkerParameters parameters) {
                        // The test constructs the worker itself, so this factory never has to
                        // produce one.
                        return null;
                    }
                }, null, null);
    }

    @Test
    public void aRecordingsLocationGetsItsAddress() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // The file lives in the app's external Recordings folder, and its path is the key the
        // record is read back by.
        File file = TestWav.write(new File(app.getExternalFilesDir("Recordings"), "Tower.wav"), 9000);
        RecordingDatabase db = RecordingDatabase.getInstance(app);
        // The location has an empty name and coordinates inside the geocoder's tolerance, so the
        // worker has an address to fill in.
        db.saveRecord(file, 1000L, "Tower", "", null, null, false, new Location("", 48.8584, 2.2945), "1000", null);

        // As WorkManager runs the work that RecordService enqueues (LocationDecodeWorker.enqueue).
        assertEquals(ListenableWorker.Result.success(), new LocationDecodeWorker(app, workerParameters(Data.EMPTY)).doWork());
        Record record = db.getRecordByPath(file.getPath());
        assertEquals("Champ de Mars, 75007 Paris", record.location.name);
        // A delta of 1e-9 checks that the coordinates come back exactly as saved.
        assertEquals(48.8584, record.location.latitude, 1e-9);
        assertEquals(2.2945, record.location.longitude, 1e-9);
    }
}
