/*
 * Handles the confirmation dialog of the recently deleted screen, and either permanently removes
 * or restores a list of DeletedRecord items depending on kind. Kind 0 deletes each file and marks
 * its path in the repository's cloud data. Any other kind renames each file to its restore
 * location, removes its recentlyDeleted row, then rebuilds and saves a Record, also pushing
 * metadata to the cloud when sync applies. Both branches count their successes. A positive count
 * shows a plural toast and refreshes the activity's list, menu and empty state. A count of zero
 * shows an error toast and leaves the list unchanged.
 */
package unnamed;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.model.Bookmark;
import com.zensalio.voicerecorder2.model.DeletedRecord;
import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.ui.RecentlyDeletedActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public final class RecentlyDeletedClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final RecentlyDeletedActivity activity;
    public final ArrayList record;

    /**
     * The records argument is the selection; after a successful pass, this same list is removed
     * from the activity's deletedRecords.
     */
    public RecentlyDeletedClickListener(RecentlyDeletedActivity recentlyDeletedActivity, ArrayList records, int kind) {
        this.kind = kind;
        this.activity = recentlyDeletedActivity;
        this.record = records;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        boolean deleted;
        int kind = this.kind;
        final RecentlyDeletedActivity recentlyDeletedActivity = this.activity;
        final ArrayList recordsToDelete = this.record;
        switch (kind) {
            case 0: {
                int stateFlag = RecentlyDeletedActivity.stateFlag;
                RecordingRepository repository = RecordingRepository.sharedLock.getInstance(recentlyDeletedActivity);
                int deletedCount = 0;
                for (Object item : recordsToDelete) {
                    DeletedRecord deletedRecord = (DeletedRecord) item;
                    recentlyDeletedActivity.fileManager.getClass();
                    // An exception fails only the current item, so the loop goes on with the
                    // remaining records.
                    try {
                        deleted = ThemeFileUtils.deleteFileIfMatch(new File(deletedRecord.path), false, true);
                    } catch (Exception ignored) {
                        deleted = false;
                    }
                    if (deleted) {
                        // The cloud marking happens only after the file was actually deleted.
                        repository.markDeletedInCloud(deletedRecord.path);
                        deletedCount++;
                    }
                }
                // Once at least one delete succeeded, removeAll drops every selected item from the
                // shown list, including items whose file was not deleted.
                if (deletedCount > 0) {
                    String message = recentlyDeletedActivity.getResources().getQuantityString(R.plurals.deleted_toast, deletedCount, Integer.valueOf(deletedCount));
                    Toast.makeText(recentlyDeletedActivity, message, 0).show();
                    recentlyDeletedActivity.deletedRecords.removeAll(recordsToDelete);
                    recentlyDeletedActivity.adapter.notifyDataSetChanged();
                    recentlyDeletedActivity.invalidateOptionsMenu();
                    recentlyDeletedActivity.refreshEmptyState();
                    return;
                }
                Toast.makeText(recentlyDeletedActivity, recentlyDeletedActivity.getString(R.string.delete_error), 0).show();
                return;
            }
            default: {
                int stateFlag = RecentlyDeletedActivity.stateFlag;
                RecordingRepository repository = RecordingRepository.sharedLock.getInstance(recentlyDeletedActivity);
                int restoredCount = 0;
                for (Object item : recordsToDelete) {
                    DeletedRecord deletedRecord = (DeletedRecord) item;
                    recentlyDeletedActivity.fileManager.getClass();
                    String cloudUuid = null;
                    File restoredFile;
                    try {
                        File source = new File(deletedRecord.path);
                        restoredFile = RecordFiles.getRestoreFile(deletedRecord);
                        // renameTo reports failure by returning false instead of throwing, so both
                        // failure paths leave restoredFile null and skip the item.
                        if (!source.renameTo(restoredFile)) {
                            restoredFile = null;
                        }
                    } catch (Exception ignored) {
                        restoredFile = null;
                    }
                    if (restoredFile != null) {
                        restoredCount++;
                        String path = deletedRecord.path;
                        String absolutePath = restoredFile.getAbsolutePath();
                        path.getClass();
                        absolutePath.getClass();
                        SQLiteOpenHelper database = repository.database;
                        // The read and the delete run under the helper's monitor, so the cloud
                        // uuid is taken before its row disappears and other code synchronized on
                        // the helper cannot interleave.
                        synchronized (database) {
                            Cursor query = database.getReadableDatabase().query("recentlyDeleted", new String[]{"_cloud_uuid"}, "_path= ?", new String[]{path}, (String) null, (String) null, (String) null, (String) null);
                            if (query.moveToFirst()) {
                                cloudUuid = query.getString(0);
                            }
                            query.close();
                            database.getWritableDatabase().delete("recentlyDeleted", "_path= ?", new String[]{path});
                        }
                        String uuid;
                        // A record that has no stored cloud uuid gets a fresh random UUID, and its
                        // cloudId stays null.
                        if (cloudUuid == null) {
                            uuid = UUID.randomUUID().toString();
                            uuid.getClass();
                        } else {
                            uuid = cloudUuid;
                        }
                        Record restored = new Record(absolutePath, uuid);
                        File file = new File(absolutePath);
                        restored.name = file.getName();
                        restored.category = repository.context.getString(R.string.records);
                        // The duration comes from the restored file, and the cloud code below
                        // parses it with Long.parseLong, so it must be a decimal string.
                        restored.setDuration(ThemeFileUtils.getMediaDuration(file));
                        restored.cloudId = cloudUuid;
                        // The cloud update needs both a stored cloud uuid and sync enabled in the
                        // repository; a null CloudSync instance skips it.
                        if (cloudUuid != null && repository.cloudSyncEnabled) {
                            CloudSync cloudSync = CloudSync.provider.getInstance(repository.context);
                            if (cloudSync != null) {
                                cloudSync.markDeleted(cloudUuid, false);
                                String restoredPath = restored.path;
                                CloudDocument document = ((CloudDocument) cloudSync.root).child(cloudUuid);
                                File file2 = new File(restoredPath);
                                HashMap hashMap = new HashMap();
                                hashMap.put("name", file2.getName());
                                hashMap.put("duration", (int) Long.parseLong(restored.duration));
                                // lastModified is in milliseconds, so dividing by 1000 gives
                                // seconds before the value is narrowed to int; for example, 90500
                                // becomes 90.
                                hashMap.put("date", (int) (file2.lastModified() / 1000));
                                hashMap.put("category", restored.category);
                                hashMap.put("bookmarks", Bookmark.serialize(restored.bookmarks));
                                hashMap.put("favourite", restored.favourite);
                                document.update(hashMap);
                            }
                        }
                        // The record is saved locally whether or not the cloud update ran.
                        repository.updateRecord(restored);
                    }
                }
                if (restoredCount > 0) {
                    String message = recentlyDeletedActivity.getResources().getQuantityString(R.plurals.restored_toast, restoredCount, Integer.valueOf(restoredCount));
                    Toast.makeText(recentlyDeletedActivity, message, 0).show();
                    recentlyDeletedActivity.deletedRecords.removeAll(recordsToDelete);
                    recentlyDeletedActivity.adapter.notifyDataSetChanged();
                    recentlyDeletedActivity.invalidateOptionsMenu();
                    recentlyDeletedActivity.refreshEmptyState();
                    // RESULT_OK is set only by the restore branch, which tells the caller that
                    // records came back.
                    recentlyDeletedActivity.setResult(-1);
                    return;
                }
                Toast.makeText(recentlyDeletedActivity, recentlyDeletedActivity.getString(R.string.error), 0).show();
                return;
            }
        }
    }
}
