/*
 * Turns the stored coordinates of recordings into address strings in the background. enqueue
 * schedules one unique run that needs a network connection and replaces any pending run; doWork
 * loads the located records from RecordingDatabase, resolves each through the platform Geocoder or
 * Geocoder2, and saves a new Location that carries the address. If any record fails, the run asks
 * WorkManager to retry with exponential backoff, and doWork then starts again from the beginning.
 */
package com.zensalio.voicerecorder2.ui.tasks;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import androidx.annotation.NonNull;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.prefs.RecordingDatabase;
import app.ui.Geocoder2;

import com.zensalio.voicerecorder2.model.Location;
import com.zensalio.voicerecorder2.model.Record;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * Resolves recording coordinates to address in the background
 */
public class LocationDecodeWorker extends Worker {

    public LocationDecodeWorker(@NonNull Context context,
                                @NonNull WorkerParameters params) {
        super(context, params);
    }

    /**
     * Asks for a single result and formats the first; an empty list throws at get(0), and doWork
     * counts that as a failure for the record.
     */
    private String resolveAddress(
            com.zensalio.voicerecorder2.model.Location location
    ) throws IOException, JSONException {

        LatLng latLng = new LatLng(location.latitude, location.longitude);
        // Falls back to a custom lookup when the platform geocoder is unavailable
        List<Address> resultAddresses = !Geocoder.isPresent()
                ? Geocoder2.reverseGeocode(latLng.latitude, latLng.longitude, 1)
                : new Geocoder(getApplicationContext(), Locale.getDefault())
                .getFromLocation(latLng.latitude, latLng.longitude, 1);

        // A null formatted address is stored as an empty string.
        String address = Geocoder2.formatAddress(resultAddresses.get(0));
        return address != null ? address : "";
    }

    /**
     * Repeated calls replace a pending request under the same unique name, so they merge into one
     * run.
     */
    public static void enqueue(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        // Waits 1 second before running; retries start one minute apart and the delay grows
        // exponentially.
        OneTimeWorkRequest request =
                new OneTimeWorkRequest.Builder(LocationDecodeWorker.class)
                        .setConstraints(constraints)
                        .setInitialDelay(1, TimeUnit.SECONDS)
                        .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1, TimeUnit.MINUTES)
                        .build();

        WorkManager.getInstance(context)
                .enqueueUniqueWork("update-locations", ExistingWorkPolicy.REPLACE, request);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        // Starts true and turns false at the first failure, while the loop goes on through the
        // rest.
        boolean isDone = true;
        RecordingDatabase database = RecordingDatabase.getInstance(getApplicationContext());
        List<Record> records = database.getLocatedRecords();
        for (Record record : records) {
            // Records without coordinates are skipped and do not affect the result.
            if (!record.hasLocation()) continue;
            com.zensalio.voicerecorder2.model.Location l = record.location;
            try {
                String address = resolveAddress(l);
                // The Location constructor takes the address, then latitude, then longitude.
                database.updateLocation(record.getFilePath(), new com.zensalio.voicerecorder2.model.Location(address, l.latitude, l.longitude));
            } catch (Exception e) {
                // A failed record does not stop the others, but the whole run is retried.
                isDone = false;
            }
        }
        return isDone ? ListenableWorker.Result.success() : ListenableWorker.Result.retry();
    }
}
