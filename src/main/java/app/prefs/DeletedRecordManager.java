/*
 * Keeps a trash folder named ".deleted" inside a recordings folder. ensureRecoveryFolder creates
 * the folder with a .nomedia marker. listDeletedRecords turns each ".deleted<name>#<code>" file in
 * it into a DeletedRecord, decoding the code with decodeBase62. getDeletedRecords lists the folder
 * under the external "Recordings" directory and purges expired entries, deleting the file first
 * and then its RecordRepository trash row. restoreRecord renames a trash file into the folder
 * above, at the name that resolveRestoreFile picks.
 */
package app.prefs;

import android.content.Context;
import android.util.Log;

import com.zensalio.voicerecorder2.model.DeletedRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import ui.FileUtils;

/**
 * The Recently Deleted folder: files moved to ".deleted" beside the recordings, named
 * ".deleted<name>#<base62 deletion time>", kept for DeletedRecord.DEFAULT_RETENTION_MS.
 */
public final class DeletedRecordManager {
    /**
     * Holds the application context, so an activity passed to the constructor is not kept alive by
     * this object.
     */
    public final Context context;

    public DeletedRecordManager(Context context) {
        this.context = context.getApplicationContext();
    }

    // The first character is the least significant digit.
    public static long decodeBase62(String text) {
        if (text.length() == 0) {
            return 0L;
        }
        long value = 0;
        // Reads from the last character back, multiplying by 62 before adding each character's
        // position in the alphabet, so the first character ends up least significant; "AB" gives 1
        // from 'B', then 1*62+0 = 62 from 'A'.
        for (int index = text.length() - 1; index >= 0; index--) {
            value = (value * 62) + "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789abcdefghijklmnopqrstuvwxyz".indexOf(text.charAt(index));
        }
        return value;
    }


    public static File resolveRestoreFile(DeletedRecord rec) {
        File file = new File(rec.getPath());
        // Trash files sit in <recordings>/.deleted, so two getParentFile calls reach the
        // recordings folder that the file is restored into.
        File targetFolder = file.getParentFile().getParentFile();

        String originalName = rec.getName();
        String ext = FileUtils.getExtension(originalName);
        String base = FileUtils.getBaseName(originalName);
        File dest = new File(targetFolder, originalName);
        if (!dest.exists()) {
            return dest;
        }
        // When the original name is taken, names built as base + "-" + i + ext are tried for i
        // from 0 to 19, stopping at the first one that does not exist.
        for (int i = 0; i < 20; i++) {
            dest = new File(targetFolder, base + "-" + i + ext);
            if (!dest.exists()) break;
        }
        return dest;
    }

    public static File ensureRecoveryFolder(File parentDir) {
        if (parentDir == null) {
            Log.e("DeletedRecordManager", "Root file is null");
            return null;
        }
        // mkdir below creates only this last level, so parentDir must already exist for the folder
        // to be made.
        File folder = new File(parentDir.getAbsolutePath() + "/.deleted");
        File nomediaFile = new File(folder.getAbsolutePath() + "/.nomedia");
        if (!folder.exists() || !folder.isDirectory()) {
            if (folder.exists() && folder.isFile()) {
                if (folder.isFile() && folder.exists()) {
                    folder.delete();
                }
            }
            if (!folder.mkdir()) {
                Log.e("DeletedRecordManager", "Unable to create recovery folder");
                return null;
            }
        }
        // The .nomedia marker makes Android's media scanner skip the folder; a failure to create
        // it is ignored and the folder is still returned.
        if (!nomediaFile.exists()) {
            try {
                File newNomediaFile = new File(folder.getAbsolutePath() + "/.nomedia");
                newNomediaFile.createNewFile();
            } catch (Exception ignored) {}
        }
        return folder;
    }


    public ArrayList<DeletedRecord> listDeletedRecords(File folder) {
        if (folder == null) {
            return new ArrayList<>();
        }
        File[] files = folder.listFiles();
        if (files == null) {
            return new ArrayList<>();
        }
        ArrayList records = new ArrayList();
        for (File file : files) {
            // Names look like ".deleted<name>#<base62 number>".
            if (file.getName().startsWith(".deleted") && file.getName().contains("#")) {
                // A file whose name or data fails to parse is skipped instead of failing the whole
                // listing.
                try {
                    // Drops the 8-character ".deleted" prefix; splitting at the last "#" lets
                    // recording names contain "#", e.g. ".deletedmy#clip#AB" gives name "my#clip"
                    // and code "AB".
                    String suffix = file.getName().substring(8);
                    int hashIndex = suffix.lastIndexOf("#");
                    String name = suffix.substring(0, hashIndex);
                    String deletedAtText = suffix.substring(hashIndex + 1);
                    records.add(new DeletedRecord(name, file.getAbsolutePath(), decodeBase62(deletedAtText), file.lastModified(), file.length(), (int) RecordingDatabase.getInstance(context).durationOf(file)));
                } catch (Exception ignored) {}
            }
        }
        return records;
    }

    public ArrayList<DeletedRecord> getDeletedRecords() {
        File recordingsDir = context.getExternalFilesDir("Recordings");
        File deletedDir = null;
        if (recordingsDir != null) {
            try {
                deletedDir = ensureRecoveryFolder(recordingsDir);
            } catch (Exception e) {
                deletedDir = null;
            }
        }
        File recordingsDir2 = context.getExternalFilesDir("Recordings");
        File deletedDir2 = null;
        if (recordingsDir2 != null) {
            try {
                deletedDir2 = ensureRecoveryFolder(recordingsDir2);
            } catch (Exception e2) {
                deletedDir2 = null;
            }
        }

        ArrayList<DeletedRecord> records = listDeletedRecords(deletedDir);
        // The second folder is merged only when its absolute path differs from the first, so the
        // same folder is not listed twice.
        if (deletedDir2 != null && deletedDir != null && !deletedDir2.getAbsolutePath().equals(deletedDir.getAbsolutePath())) {

            records.addAll(listDeletedRecords(deletedDir2));
        }
        // Past the retention time a trash file is deleted for good.
        for (Iterator<DeletedRecord> iterator = records.iterator(); iterator.hasNext(); ) {
            DeletedRecord record = iterator.next();
            // The trash row and the list entry are removed only when the file was actually
            // deleted, so a file that could not be deleted stays listed.
            if (record.isExpired() && deleteRecord(record, false)) {
                RecordRepository.getInstance(context).deleteRecord(record.getPath());
                iterator.remove();
            }
        }
        return records;
    }

    /** Newest deletion first. */
    public static void sortRecords(ArrayList<DeletedRecord> records) {
        Collections.sort(records, new DeletedRecord.DeletedRecordComparator());
    }

    /** Deletes the trash file; with deleteOnExit a file that can't go now goes when the VM exits. */
    public boolean deleteRecord(DeletedRecord record, boolean deleteOnExit) {
        File file = new File(record.getPath());
        boolean deleted = file.delete();
        // With deleteOnExit the method still returns false, because the file is not gone yet.
        if (!deleted && deleteOnExit) file.deleteOnExit();
        return deleted;
    }

    /** Moves the trash file back beside the recordings; null when that fails. */
    public File restoreRecord(DeletedRecord record) {
        File restored = resolveRestoreFile(record);
        return new File(record.getPath()).renameTo(restored) ? restored : null;
    }
}
