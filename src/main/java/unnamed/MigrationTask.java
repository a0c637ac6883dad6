/*
 * Runnable that switches among several unrelated jobs on kind, with four generic fields whose
 * meaning depends on that kind. The jobs are: moving voice recordings and their trash folder into
 * app-specific storage with progress and analytics reporting; closing a submenu and opening an
 * item's submenu; applying a merge update to a synced document; removing a media browser
 * subscription; serving a get from cache or server; starting a prepared animation; launching an
 * activity for a result; and forwarding a request over a remote service binder. Each case casts
 * the fields to the types it needs, so the constructor used must put objects where that case reads
 * them.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Environment;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.ui.MigrationActivity;
import com.google.android.gms.internal.playcore_hsdp.zza;
import com.google.android.gms.internal.playcore_hsdp.zzc;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class MigrationTask implements Runnable {
    /**
     * Selects the branch in run. Values 0 to 6 each have their own case, 3 is the migration, and
     * any other value takes the remote-service branch.
     */
    public final int kind;
    public final Object target;
    public final Object context;
    public final Object state;
    public final Object extra;

    /**
     * Migration setup: kind is 3, state holds a DeletedFilesRecovery bound to the app context, and
     * extra holds the recording database instance; migrateRecord uses both.
     */
    public MigrationTask(MigrationActivity activity, Context appContext) {
        this.kind = 3;
        this.target = activity;
        this.context = appContext;
        DeletedFilesRecovery recovery = new DeletedFilesRecovery();
        recovery.context = appContext;
        this.state = recovery;
        this.extra = RecordingDatabase.getInstance(appContext);
    }

    /**
     * Moves one record's file into the app's Recordings folder under the same file name and
     * returns whether the record counts as migrated. An existing target returns false. A missing
     * source with no target returns true, so a file that is already gone does not count as a
     * failure.
     */
    public boolean migrateRecord(Record record) {
        String sourcePath = record.path;
        File sourceFile = new File(sourcePath);
        String targetPath = ((Context) this.context).getExternalFilesDir("Recordings") + "/" + sourceFile.getName();
        File targetFile = new File(targetPath);
        if (!targetFile.exists()) {
            if (!sourceFile.exists()) {
                return true;
            }
            // renameTo returns false on failure, for example across file systems, and the method
            // then returns false. The media index entry is removed and the database path rewritten
            // only after a successful move.
            if (sourceFile.renameTo(targetFile)) {
                DeletedFilesRecovery recovery = (DeletedFilesRecovery) this.state;
                try {
                    // Removes the media-store row whose _data column equals the old path, using
                    // the volume URI on API 29 and above; any exception is ignored so the database
                    // update still runs.
                    recovery.context.getContentResolver()
                            .delete(Build.VERSION.SDK_INT >= 29 ? MediaStore.Audio.Media.getContentUri("external")
                            : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data = ?", new String[]{sourcePath});
                } catch (Exception ignored) {
                }
                ((RecordingDatabase) this.extra).updatePath(sourcePath, targetPath, record.id);
                return true;
            }
        }
        return false;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Case 0: close the open submenu with closingImmediately raised only for the
                // duration of close(false), then perform the item's action with argument 4 when
                // the item is enabled and has a submenu.
                SubmenuPopup popup = (SubmenuPopup) ((ConsentContext) this.target).host;
                MenuEntry item = (MenuEntry) this.state;
                SubmenuInfo info = (SubmenuInfo) this.context;
                if (info != null) {
                    popup.closingImmediately = true;
                    info.menu.close(false);
                    popup.closingImmediately = false;
                }
                if (item.isEnabled() && item.hasSubMenu()) {
                    ((ActionMenu) this.extra).performItemAction(item, null, 4);
                }
                return;
            }
            case 1: {
                // Case 1: apply a multi-path update under the document's path. writes holds the
                // changes and extra holds the raw value map sent to the server.
                CloudDocument document = (CloudDocument) this.target;
                SyncRepo repo = document.repo;
                DataPath path = document.path;
                WriteSet writes = (WriteSet) this.context;
                PathTree changes = writes.entries;
                CompletionCallback callback = (CompletionCallback) ((ListenerHolder) this.state).listener;
                Map values = (Map) this.extra;
                RecordingSession dataLog = repo.dataLog;
                RecordingSession operationLog = repo.operationLog;
                if (operationLog.isDebugEnabled()) {
                    operationLog.debug("update: " + path, null);
                }
                if (dataLog.isDebugEnabled()) {
                    dataLog.debug("update: " + path + " " + values, null);
                }
                // An empty change set only notifies the callback with no error and writes nothing.
                if (changes.isEmpty()) {
                    if (operationLog.isDebugEnabled()) {
                        operationLog.debug("update called with no changes. No-op", null);
                    }
                    repo.notifyCompletion(callback, null, path);
                } else {
                    // For the local merge, the writes are resolved with server values taken from
                    // repo.clock, while the connection receives the original values map.
                    HashMap serverValues = SpanUnit.serverValues(repo.clock);
                    WriteSet resolved = SpanUnit.resolveServerValues(writes, repo.syncTree, path, serverValues);
                    // Post-increment: this update takes the current id and the next update gets
                    // one more, for example 7 and then 8.
                    long writeId = repo.nextWriteId++;
                    ViewTree syncTree = repo.syncTree;
                    repo.postEvents((List) syncTree.persistence.runInTransaction(
                            new MergeTask(syncTree, true, path, writes, writeId, resolved, 1)));
                    repo.connection.merge("m", path.asList(), values, null, new MergeCallback(repo, path, writeId, callback, 0));
                    // After the merge has been applied locally and sent, transactions on each
                    // changed child path are aborted and rerun.
                    for (Map.Entry entry : (Iterable<Map.Entry>) changes) {
                        repo.rerunTransactions(repo.abortTransactions(path.child((DataPath) entry.getKey())));
                    }
                }
                return;
            }
            case 2: {
                // Case 2: remove the subscription for id from the connection registered under the
                // callback's binder.
                String id = (String) this.state;
                IBinder binder = ((ServiceCallbacks) this.context).messenger.getBinder();
                ViewAdapterHolder holder = (ViewAdapterHolder) this.target;
                ConnectionRecord connection = (ConnectionRecord) ((BrowserService) holder.delegate).connections.get(binder);
                if (connection == null) {
                    StringBuilders.logWarning("removeSubscription for callback that isn't registered id=", id, "MBServiceCompat");
                } else {
                    HashMap subscriptions = connection.subscriptions;
                    BrowserService service = (BrowserService) holder.delegate;
                    IBinder token = (IBinder) this.extra;
                    boolean removed;
                    try {
                        // A null token drops every callback for id. Otherwise only pairs whose
                        // first is that same token object are removed, and id is dropped once its
                        // list is empty.
                        if (token == null) {
                            removed = subscriptions.remove(id) != null;
                        } else {
                            List callbacks = (List) subscriptions.get(id);
                            if (callbacks != null) {
                                Iterator iterator = callbacks.iterator();
                                removed = false;
                                while (iterator.hasNext()) {
                                    if (token == ((BinderPair) iterator.next()).first) {
                                        iterator.remove();
                                        removed = true;
                                    }
                                }
                                if (callbacks.isEmpty()) {
                                    subscriptions.remove(id);
                                }
                            } else {
                                removed = false;
                            }
                        }
                    } finally {
                        // currentConnection is cleared even if the removal throws.
                        service.currentConnection = null;
                    }
                    // Both an unknown id and a token missing from the list end here with removed
                    // false, which only logs a warning.
                    if (!removed) {
                        PermissionChecker.warn("MBServiceCompat", "removeSubscription called for " + id + " which is not subscribed");
                    }
                }
                return;
            }
            case 3: {
                // Case 3: the migration itself, running on this thread and posting progress to the
                // activity's handler.
                Context appContext = (Context) this.context;
                ArrayList records = RecordingDatabase.getInstance(appContext).getRecords();
                int total = records.size();
                MigrationActivity activity = (MigrationActivity) this.target;
                // The first progress update carries the total and later ones carry the countdown
                // index; for example, 3 records post 3, then 2, 1 and 0.
                activity.handler.post(new ProgressUpdate(total, 7, this));
                double failures = 0.0;
                // Records are handled from last to first. An exception is reported to Crashlytics
                // and counted as one failure instead of stopping the loop.
                for (int index = records.size() - 1; index >= 0; index--) {
                    boolean migrated;
                    try {
                        migrated = migrateRecord((Record) records.get(index));
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        migrated = false;
                    }
                    if (!migrated) {
                        failures += 1.0;
                    }
                    activity.handler.post(new ProgressUpdate(index, 7, this));
                }
                // Failure ratio: for example, 1 failure out of 4 records gives 0.25. With no
                // records it is 1.0, while recordings_migrated is still true because no failure
                // was counted.
                double failureRatio = records.size() > 0 ? failures / records.size() : 1.0;
                Bundle bundle = new Bundle();
                bundle.putBoolean("recordings_migrated", failures == 0.0);
                bundle.putDouble("recordings_status", failureRatio);
                File storageRoot = Environment.getExternalStorageDirectory();
                String rootPath;
                if (storageRoot != null) {
                    rootPath = storageRoot.getAbsolutePath();
                } else {
                    rootPath = null;
                }
                String externalSd = Closeables.concat(rootPath, "/external_sd");
                String sd = Closeables.concat(rootPath, "/sd");
                // Candidates are checked in order, and the first one that exists, is a directory
                // and is writable wins; null or empty entries are skipped.
                String[] candidates = new String[]{rootPath, rootPath, externalSd, sd, "/sdcard2", "/mnt/emmc",
                        "/mnt/sdcard-ext", "/mnt/external1", "/mnt/sdcard2", "/mnt/extSdCard", "/mnt/ext_card",
                        "/mnt/extsd", "/mnt/external_sd", "/mnt/sdcard1"};
                // first writable legacy storage root holding the old recordings folder
                File legacyFolder = null;
                // 14 is the length of candidates.
                for (int i = 0; i < 14; i++) {
                    String candidate = candidates[i];
                    if (candidate != null && !candidate.isEmpty()) {
                        File candidateDir = new File(candidates[i]);
                        if (candidateDir.exists() && candidateDir.isDirectory() && candidateDir.canWrite()) {
                            legacyFolder = new File(candidateDir.getAbsolutePath() + "/VoiceRecorder");
                            break;
                        }
                    }
                }
                File recordingsDir = appContext.getExternalFilesDir("Recordings");
                // With no writable root, the trash step is reported as failed with the status No
                // Permissions.
                if (legacyFolder == null) {
                    bundle.putBoolean("trash_migrated", false);
                    bundle.putString("trash_status", "No Permissions");
                } else {
                    File oldTrash = new File(legacyFolder.getAbsolutePath() + "/.deleted");
                    File newTrash = new File(recordingsDir.getAbsolutePath() + "/.deleted");
                    // The mkdir result is ignored; if creation fails, the renames below fail and
                    // are counted as failed moves.
                    if (!newTrash.exists()) {
                        newTrash.mkdir();
                    }
                    File[] trashFiles = oldTrash.listFiles();
                    // listFiles returns null when the old trash folder is missing or is not a
                    // directory, and that case is reported as success with the status Not Exist.
                    if (trashFiles != null) {
                        int failedMoves = 0;
                        for (File trashFile : trashFiles) {
                            File movedFile = new File(newTrash.getAbsolutePath() + "/" + trashFile.getName());
                            boolean moved = false;
                            try {
                                moved = trashFile.renameTo(movedFile);
                            } catch (Exception ignored) {
                            }
                            if (!moved) {
                                failedMoves++;
                            }
                        }
                        // The old folder is scheduled for deletion only when every file moved; a
                        // single failed move reports Failed to move and leaves the folder in
                        // place.
                        if (failedMoves == 0) {
                            oldTrash.deleteOnExit();
                            bundle.putBoolean("trash_migrated", true);
                            bundle.putString("trash_status", "Success");
                        } else {
                            bundle.putBoolean("trash_migrated", false);
                            bundle.putString("trash_status", "Failed to move");
                        }
                    } else {
                        bundle.putBoolean("trash_migrated", true);
                        bundle.putString("trash_status", "Not Exist");
                    }
                }
                // The bundle and the name migration_completed go to the analytics instance;
                // trash_migrated is then read back from the same bundle for the result task.
                FirebaseAnalytics.getInstance(appContext).a(bundle, "migration_completed");
                boolean trashMigrated = bundle.getBoolean("trash_migrated");
                boolean recordingsMigrated = failures == 0.0;
                // The result task runs on the activity's handler and carries the trash and
                // recordings outcomes.
                activity.handler.post(new MigrationResultTask(this, trashMigrated, recordingsMigrated, 0));
                return;
            }
            case 4: {
                // Case 4: answer a get for the document, completing source from the local cache
                // when possible and otherwise from the server.
                TaskCompletionSource source = (TaskCompletionSource) this.state;
                SyncRepo repo = (SyncRepo) this.target;
                ViewTree syncTree = repo.syncTree;
                RepoContext repoContext = repo.context;
                CloudDocument document = (CloudDocument) this.context;
                SyncRepo documentRepo = document.repo;
                DataPath path = document.path;
                QuerySpec spec = document.getSpec();
                TreeNode cached = (TreeNode) syncTree.persistence.runInTransaction(new CacheLookup(5, syncTree, spec));
                // A cached node completes source at once, without contacting the server.
                if (cached != null) {
                    CloudDocument resultDocument = new CloudDocument(documentRepo, path);
                    IndexedTree tree = IndexedTree.from(cached);
                    source.setResult(new Snapshot(resultDocument, tree));
                } else {
                    ViewTree registerTree = repo.syncTree;
                    QuerySpec registerSpec = document.getSpec();
                    // The query spec is registered with the sync tree before the cache is loaded
                    // and the request is sent.
                    registerTree.persistence.runInTransaction(new QueryRegistration(registerTree, registerSpec, 0));
                    ViewTree cacheTree = repo.syncTree;
                    CloudDocument resultDocument = new CloudDocument(documentRepo, path);
                    IndexedTree cachedTree = (IndexedTree) cacheTree.persistence.loadCache(document.getSpec()).node;
                    Snapshot snapshot = new Snapshot(resultDocument, cachedTree);
                    // When the cache holds data, a TimeoutResult carrying that snapshot is
                    // scheduled on the worker pool for 3000 ms later.
                    if (!cachedTree.node.isEmpty()) {
                        TimeoutResult timeoutResult = new TimeoutResult(16, source, snapshot);
                        ((WorkerPool) repoContext.eventTarget.executor).schedule(timeoutResult, 3000L, TimeUnit.MILLISECONDS);
                    }
                    ServerConnection connection = repo.connection;
                    ArrayList pathList = path.asList();
                    HashMap queryParams = document.getSpec().params.toMap();
                    TaskCompletionSource getSource = new TaskCompletionSource<>();
                    // Request ids come from a per-connection counter that is post-incremented, so
                    // each get gets its own key in outstandingGets.
                    long requestId = connection.nextRequestId;
                    connection.nextRequestId = requestId + 1L;
                    HashMap request = new HashMap<>();
                    // Request body: p is the path string and q is the map of query parameters.
                    request.put("p", PathUtils.toPathString(pathList));
                    request.put("q", queryParams);
                    GetRequest getRequest = new GetRequest(request, new GetResultHandler(getSource));
                    connection.outstandingGets.put(requestId, getRequest);
                    // The request is sent now only when the connection is Connected; otherwise it
                    // stays in outstandingGets.
                    if (connection.state == ConnectionState.Connected) {
                        connection.sendGet(requestId);
                    }
                    connection.checkIdle();
                    Task task = getSource.getTask();
                    WorkerPool executor = (WorkerPool) repoContext.eventTarget.executor;
                    SyncRepo callbackRepo = (SyncRepo) this.extra;
                    // GetCompleteListener handles completion on the same worker pool and is given
                    // source, the cached snapshot, the document and the repo from extra.
                    task.addOnCompleteListener(executor, new GetCompleteListener(this, source, snapshot, document, callbackRepo));
                }
                return;
            }
            case 5:
                // Case 5: the view motion is prepared with its spec and listener before the
                // animator is started.
                ViewMotion.prepare((View) this.context, (MotionSpec) this.state, (MotionListener) this.extra);
                ((ValueAnimator) this.target).start();
                return;
            case 6: {
                String first = (String) this.state;
                String second = (String) this.extra;
                ((Activity) this.context).startActivityForResult(IntentFactory.create(first, second, (Map) this.target), 0);
                return;
            }
            default: {
                // Any other kind forwards the package name, both strings, the bundle and the
                // client callback over the remote service when one is bound. A null service sends
                // nothing, and binder failures are logged and swallowed.
                HsdpClient client = (HsdpClient) this.context;
                String first = (String) this.state;
                String second = (String) this.extra;
                Bundle bundle = (Bundle) this.target;
                try {
                    HsdpService service = (HsdpService) client.connection.service;
                    if (service != null) {
                        String packageName = client.context.getPackageName();
                        HsdpCallback callback = client.callback;
                        zza proxy = (HsdpServiceProxy) service;
                        Parcel parcel = proxy.zza();
                        parcel.writeString(packageName);
                        parcel.writeString(first);
                        parcel.writeString(second);
                        zzc.zzc(parcel, bundle);
                        zzc.zzd(parcel, callback);
                        proxy.zzb(2, parcel);
                    }
                } catch (DeadObjectException e) {
                    Log.e("HsdpClientImpl", "hsdpService is dead", e);
                } catch (RemoteException e) {
                    Log.e("HsdpClientImpl", "Failed to call hsdpService.show", e);
                }
                return;
            }
        }
    }

    /**
     * Field order differs from the other constructor: first goes to context, second to state,
     * third to extra and fourth to target.
     */
    public MigrationTask(Object first, Object second, Object third, Object fourth, int kind, boolean alternateOrder) {
        this.kind = kind;
        this.context = first;
        this.state = second;
        this.extra = third;
        this.target = fourth;
    }

    /**
     * Field order here: first goes to target, then context, state and extra.
     */
    public MigrationTask(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.target = first;
        this.context = second;
        this.state = third;
        this.extra = fourth;
    }
}
