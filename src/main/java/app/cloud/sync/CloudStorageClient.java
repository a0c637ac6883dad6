package app.cloud.sync;

import android.content.Context;
import android.database.Cursor;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.zensalio.voicerecorder2.cloud.operations.DownloadOperation;
import com.zensalio.voicerecorder2.cloud.operations.UploadOperation;
import com.zensalio.voicerecorder2.model.Bookmark;
import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.prefs.RecordRepository;
import app.prefs.RecordingDatabase;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import sync.RemoteRecording;

/**
 * The signed-in user's cloud copy of the recordings: a record per recording under
 * users/<uid>/recordings in the database, its audio as <uuid>.bin under the same path in storage.
 */
public final class CloudStorageClient {
    private static CloudStorageClient instance;
    private final Context context;
    private final String userId;
    public final DatabaseReference recordingsDbRef;
    public final StorageReference recordingsStorageRef;
    public final RecordRepository localRepository;

    private CloudStorageClient(Context context, String userId) {
        this.context = context;
        this.userId = userId;
        recordingsDbRef = FirebaseDatabase.getInstance().getReference("users").child(userId).child("recordings");
        recordingsStorageRef = FirebaseStorage.getInstance().getReference().child("users").child(userId).child("recordings");
        localRepository = RecordRepository.getInstance(context);
    }

    /**
     * Null while nobody is signed in; a new client when another user has signed in since.
     */
    public static synchronized CloudStorageClient getOrCreateInstance(Context context) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            instance = null;
        } else if (instance == null || !instance.userId.equals(user.getUid())) {
            instance = new CloudStorageClient(context.getApplicationContext(), user.getUid());
        }
        return instance;
    }

    /** The remote record of a recording, or null when there is none. */
    public RemoteRecording fetchRecording(String uuid) throws Exception {
        DataSnapshot snapshot = Tasks.await(recordingsDbRef.child(uuid).get());
        return snapshot.exists() ? new RemoteRecording(snapshot) : null;
    }

    /** Writes the recording's cloud record (marked uploading) and schedules the upload of its audio. */
    public void syncAudioFile(Record record) {
        String uuid = record.id;
        record.cloudUuid = uuid;
        localRepository.getDatabase().setCloudUuid(record.getPath(), uuid);
        File file = new File(record.getPath());
        Map<String, Object> map = new HashMap<>();
        map.put("name", file.getName());
        map.put("duration", record.getDurationMs());
        // lastModified is in milliseconds and is stored in whole seconds.
        map.put("date", (int) (file.lastModified() / 1000L));
        map.put("category", record.category);
        map.put("bookmarks", Bookmark.serialize(record.bookmarks));
        map.put("favourite", record.isFavourite());
        // Marked as uploading before the upload starts, so other devices wait for the audio.
        map.put("isUploading", true);
        recordingsDbRef.child(uuid).updateChildren(map);
        try {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> UploadOperation.Companion.enqueueUpload(context, uuid, continuation));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void setDeleted(String uuid, boolean deleted) {
        Map<String, Object> map = new HashMap<>();
        map.put("isTrashed", deleted);
        map.put("deletionTime", ServerValue.TIMESTAMP);
        recordingsDbRef.child(uuid).updateChildren(map);
    }

    /**
     * Brings both sides together once: remote recordings this device lacks are downloaded (unless
     * uploading, trashed, deleted, recently deleted here or clashing with a local file name); local
     * recordings with no cloud copy take the id of a remote one of the same name, or are uploaded.
     */
    public void syncRemoteRecordings() throws Exception {
        RecordingDatabase database = localRepository.getDatabase();
        DataSnapshot all = Tasks.await(recordingsDbRef.get());
        Map<String, String> remoteNames = new HashMap<>();
        for (DataSnapshot child : all.getChildren()) {
            RemoteRecording remote = new RemoteRecording(child);
            remoteNames.put(remote.fileName, remote.uuid);
            if (remote.isUploading || remote.isTrashed || remote.isDeleted) continue;
            if (has(database, "_cloud_uuid= ?", remote.uuid)) continue;
            String path = new File(Utils.getSaveDir(context, false), remote.fileName).getAbsolutePath();
            if (has(database, "_data= ?", path)) {
                FirebaseCrashlytics.getInstance().log("Conflict We have recording with the same file name, so ignoring");
                continue;
            }
            if (localRepository.isRecentlyDeleted(remote.uuid)) continue;
            FirebaseCrashlytics.getInstance().log("Importing new recording from remote:" + remote.uuid);
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> DownloadOperation.Companion.enqueueDownload(context, remote, continuation));
        }
        List<Record> local = database.getRecordings(null, false);
        for (Record record : local) {
            if (database.getCloudUuid(record.getPath()) != null) continue;
            String name = new File(record.getPath()).getName();
            if (remoteNames.containsKey(name)) {
                FirebaseCrashlytics.getInstance().log("We have the same file name in cloud, so use it");
                database.setCloudUuid(record.getPath(), remoteNames.get(name));
            } else {
                FirebaseCrashlytics.getInstance().log("We don't have that file in cloud, so upload");
                syncAudioFile(record);
            }
        }
    }

    private static boolean has(RecordingDatabase database, String where, String value) {
        synchronized (database) {
            try (Cursor cursor = database.getReadableDatabase().query("recordings", new String[]{"_id"}, where,
                    new String[]{value}, null, null, null)) {
                return cursor.getCount() > 0;
            }
        }
    }
}
