/*
 * Handles a finished Task in one of four ways chosen by kind, with first and second holding the
 * two objects each case casts and uses. Kind 0 ends an account deletion. Kind 1 reconciles local
 * records with a cloud snapshot and starts uploads or storage requests. Kind 2 applies remote
 * configuration flags. Any other kind removes a completion source from a collector's pending set
 * under its lock. The constructor fixes kind and both objects, so one handler serves one purpose.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.zensalio.voicerecorder2.VoiceRecorder;
import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.ui.AccountActivity;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class TaskCompletionHandler implements OnCompleteListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public TaskCompletionHandler(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void onComplete(Task task) {
        switch (this.kind) {
            case 0: {
                ResourceHolder resourceHolder = (ResourceHolder) this.first;
                AccountActivity accountActivity = (AccountActivity) this.second;

                // The dialog is dismissed before the outcome is checked, so it closes on success
                // and on both failure paths.
                resourceHolder.getDialog().dismiss();

                // On success the stored account is cleared, the deletion follow-up is launched in
                // the activity's lifecycle scope, and the UI is refreshed with updateUi(false).
                if (task.isSuccessful()) {
                    accountActivity.account = null;
                    ArrayFactory.launch(
                        AnimationSpecs.getLifecycleScope(accountActivity),
                            null,
                            null,
                        new DeleteAccountAction(accountActivity, null, 0),
                            3);
                    accountActivity.updateUi(false);
                    return;
                }

                // A RecentLoginException gets its own message asking the user to log in again;
                // every other failure falls through to the network message.
                if (task.getException() instanceof RecentLoginException) {
                    Toast.makeText(
                        accountActivity,
                            "Recent login is required. We require you to re-login to proceed with the account deletion process.",
                            1
                    ).show();
                    return;
                }

                Toast.makeText(
                    accountActivity,
                        "Failed to delete account. Check network connection.",
                        1
                ).show();
                return;
            }
            case 1: {
                CloudSync cloudSync = (CloudSync) this.first;
                List list = (List) this.second;

                // A failed query ends the handler silently and leaves local records untouched.
                if (!task.isSuccessful()) {
                    return;
                }

                CloudSnapshot snapshot = (CloudSnapshot) task.getResult();

                HashMap map = new HashMap<>();
                Set isUploadingSet = new LinkedHashSet<>();
                ArrayList uploadingIds = new ArrayList<>();
                // Each cloud entry is rebuilt into a snapshot. Its id is recorded under its name,
                // its id is flagged if it is uploading, and the snapshot is passed to the holder
                // as a remote change.
                for (CloudEntry entry : (Iterable<CloudEntry>) snapshot.entries) {
                    DocumentRef doc1 = snapshot.resolver.resolve(entry.document.fullPath);
                    DataCodec codec = DataCodec.decode(entry.data);

                    CloudSnapshot recordingSnapshot = new CloudSnapshot(doc1, codec);

                    String cloudId = doc1.getId();

                    // Entries without a name are keyed by the empty string, and entries without
                    // isUploading count as not uploading.
                    String title = recordingSnapshot.has("name") ? (String) recordingSnapshot.get("name").getValue() : "";

                    boolean booleanValue;
                    if (recordingSnapshot.has("isUploading")) {
                        Object stored = recordingSnapshot.get("isUploading").getValue();
                        booleanValue = (Boolean) stored;
                    } else {
                        booleanValue = false;
                    }

                    if (booleanValue) {
                        String safeId = cloudId == null ? "" : cloudId;
                        isUploadingSet.add(safeId);
                    }

                    // When two cloud entries share a name, only the later id stays in the map.
                    map.put(title, cloudId);
                    MultiTypeHolder multiTypeHolder = (MultiTypeHolder) cloudSync.holder;
                    multiTypeHolder.applyRemoteChange(recordingSnapshot);
                }

                // Local records are matched to cloud entries by file name. A record with no cloud
                // id adopts the id of a same-named entry, on the object and through the dao.
                // Otherwise it is uploaded in a scope on BackgroundDispatchers.io.
                for (Record record : (List<Record>) list) {
                    String filePath = record.filePath;
                    String name = new File(filePath).getName();
                    String cloudId = record.cloudId;
                    if (cloudId == null) {
                        if (map.containsKey(name)) {
                            FirebaseCrashlytics.getInstance()
                                    .log("We have the same file name in cloud, so use it");
                            String matchedId = record.cloudId = (String) map.get(name);
                            RecordRepository repository = (RecordRepository) cloudSync.repository;
                            String recordPath = record.filePath;
                            repository.dao.updateCloudId(recordPath, matchedId);
                            continue;
                        }
                        FirebaseCrashlytics.getInstance().log("We don't have that file in cloud, so upload");
                        ArrayFactory.launch(
                            ScopeFactory.create(BackgroundDispatchers.io),
                                null,
                                null,
                            new RecordSyncAction(record, cloudSync, null, 4),
                                3);
                        continue;
                    }
                    // A record that already has a cloud id is collected only when that id is
                    // flagged as still uploading.
                    if (isUploadingSet.contains(cloudId)) {
                        uploadingIds.add(record.cloudId);
                    }
                }

                // Nothing more happens unless some record is collected and the availability check
                // returns 0.
                if (uploadingIds.isEmpty() || GooglePlayServices.checkAvailability((Context) cloudSync.context) != 0) {
                    return;
                }

                uploadingIds.size();
                int size = uploadingIds.size();
                int index = 0;
                while (index < size) {
                    Object item = uploadingIds.get(index);
                    index++;
                    String value = (String) item;
                    // Each id addresses a child object named after it; for example, id abc maps to
                    // abc.bin.
                    StorageRef reference = ((StorageRef) cloudSync.storage).child(value + ".bin");
                    Uri referenceUri = reference.uri;

                    TaskCompletionSource taskCompletionSource = new TaskCompletionSource<>();
                    StorageTask storageTask = new StorageTask(1);
                    Preconditions.checkNotNull(reference);
                    Preconditions.checkNotNull(taskCompletionSource);
                    storageTask.reference = reference;
                    storageTask.completionSource = taskCompletionSource;

                    // The reference URI with its path emptied stands for the bucket root.
                    Uri rootUri = referenceUri.buildUpon().path("").build();

                    StorageBackend backend = reference.backend;

                    Preconditions.checkArgument(rootUri != null, "storageUri cannot be null");
                    Preconditions.checkArgument(backend != null, "FirebaseApp cannot be null");

                    // Only the last path segment of each URI is compared. If they match, the
                    // handler logs and returns, and any remaining ids are skipped.
                    String rootPath = rootUri.getPath();
                    int rootSeparatorIndex = rootPath.lastIndexOf('/');
                    if (rootSeparatorIndex != -1) {
                        rootPath = rootPath.substring(rootSeparatorIndex + 1);
                    }

                    String referencePath = referenceUri.getPath();
                    int referenceSeparatorIndex = referencePath.lastIndexOf('/');
                    if (referenceSeparatorIndex != -1) {
                        referencePath = referencePath.substring(referenceSeparatorIndex + 1);
                    }

                    if (rootPath.equals(referencePath)) {
                        Logger2.i("getDownloadUrl() is not supported at the root of the bucket.");
                        return;
                    }

                    // The fetcher is built from the app's context and the auth and app-check
                    // providers, each null when its supplier is absent.
                    AppInfo appInfo = backend.appInfo;
                    appInfo.ensureInitialized();
                    Context appContext = appInfo.context;

                    Supplier authProviderSupplier = backend.authProvider;
                    AuthProvider authProvider = authProviderSupplier != null ? (AuthProvider) authProviderSupplier.get() : null;

                    Supplier tokenProviderSupplier = backend.appCheckProvider;
                    AppCheckProvider appCheckProvider = tokenProviderSupplier != null ? (AppCheckProvider) tokenProviderSupplier.get() : null;

                    storageTask.fetcher = new UrlFetcher(appContext, authProvider, appCheckProvider, 120000L);

                    // The task runs on the shared executor and completes the source. The success
                    // and failure listeners then act on cloudSync with this id.
                    StatusLine.DEFAULT.execute(storageTask);

                    Task completionTask = taskCompletionSource.getTask();
                    TaskBinding binding = new TaskBinding(19, cloudSync, value);
                    completionTask.addOnSuccessListener(new TaskSuccessListener(binding, 5))
                            .addOnFailureListener(new TaskFailureListener(2, cloudSync, value));
                }
                return;
            }
            case 2: {
                RemoteConfig remoteConfig = (RemoteConfig) this.first;
                VoiceRecorder voiceRecorder = (VoiceRecorder) this.second;

                // Both static flags are copied from remoteConfig without checking whether the task
                // succeeded.
                VoiceRecorder.isNBU = remoteConfig.getBoolean("isNBU");
                VoiceRecorder.isFirstTier = remoteConfig.getBoolean("isFirstTier");

                PremiumStatusFactory factory = PremiumStatus.companion;
                Context appContext = voiceRecorder.getApplicationContext();

                PremiumStatus premiumStatus = factory.getInstance(appContext);

                // The remove-ads switch is read from the singleton instance, not the remoteConfig
                // field. When it is false, the lifetime flow is not changed.
                boolean removeAds = RemoteConfig.getInstance().getBoolean("android_remove_ads");
                if (!removeAds) {
                    return;
                }

                MutableFlowState mutableFlowState = premiumStatus.lifetimeFlow;
                Object expected;
                // The compare-and-set loop retries until TRUE is stored, even if another writer
                // changes the value between the read and the swap.
                do {
                    expected = mutableFlowState.getValue();
                } while (!mutableFlowState.compareAndSet(expected, Boolean.TRUE));

                return;
            }
            default: {
                ads_mobile_sdk.lc3 collector = (ads_mobile_sdk.lc3) this.first;
                TaskCompletionSource taskCompletionSource2 = (TaskCompletionSource) this.second;

                // The removal runs while holding the monitor of collector.f, the same object this
                // code locks around e.
                synchronized (collector.f) {
                    collector.e.remove(taskCompletionSource2);
                }
                return;
            }
        }
    }
}
