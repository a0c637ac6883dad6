/*
 * Extension functions on RecordRepository that repeat its local edits in the cloud copy. Each one
 * runs only when cloudSyncEnabled is set and a cloud uuid is known; most also need
 * CloudStorageClient.getOrCreateInstance to return a client. Most look up the record's cloud uuid
 * in the local database by path, then write only the changed fields under that uuid in
 * recordingsDbRef. The caller has already made its local write before these run, so a skipped
 * cloud write leaves the local change in place.
 */
package app.prefs

import app.cloud.sync.CloudStorageClient
import com.google.firebase.database.ServerValue
import com.zensalio.voicerecorder2.model.Bookmark
import com.zensalio.voicerecorder2.model.Record
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/*
 * The cloud copy of RecordRepository's edits (Firebase database and storage through
 * CloudStorageClient); each function is called at the end of the RecordRepository method named
 * beside it.
 */

// in updateRecord
fun RecordRepository.uploadRecord(record: Record) {
    // Only records without a cloud uuid are uploaded. The upload runs in a new IO coroutine, so
    // this function returns before syncAudioFile finishes.
    if (cloudSyncEnabled && record.cloudUuid == null) {
        CloudStorageClient.getOrCreateInstance(context)?.let {
            CoroutineScope(Dispatchers.IO).launch {
                it.syncAudioFile(record)
            }
        }
    }
}

fun RecordRepository.markDeletedInCloud(path: String) {
    val uuid = database.getCloudIdForPath(path)
    if (uuid != null && cloudSyncEnabled) {
        CloudStorageClient.getOrCreateInstance(context)?.let { cloudSync ->
            val recordRef = cloudSync.recordingsDbRef.child(uuid)
            // isDeleted and a server-side timestamp are written first. Each descriptive field is
            // then removed in its own request, so the node keeps the deletion flag, the time and
            // any fields not listed here.
            val map = HashMap<String, Any>()
            map["isDeleted"] = true
            map["deletionTime"] = ServerValue.TIMESTAMP
            recordRef.updateChildren(map)
            recordRef.child("name").removeValue()
            recordRef.child("bookmarks").removeValue()
            recordRef.child("category").removeValue()
            recordRef.child("date").removeValue()
            recordRef.child("favourite").removeValue()
            recordRef.child("duration").removeValue()
            recordRef.child("note").removeValue()
            // Also remove the uploaded audio file
            cloudSync.recordingsStorageRef.child(uuid + ".bin").delete()
        }
    }
}


// in updateDuration
fun RecordRepository.mirrorDuration(duration: Int, path: String) {
    if (cloudSyncEnabled) {
        CloudStorageClient.getOrCreateInstance(context)?.let { cloudSync ->
            val uuid = database.getCloudUuid(path)
            if (uuid != null) {
                // updateChildren with a one-key map changes only that child and leaves the rest of
                // the node alone; the functions below use the same pattern.
                val map = HashMap<String, Any>()
                map["duration"] = duration
                cloudSync.recordingsDbRef.child(uuid).updateChildren(map)
            }
        }
    }
}

// in setRecordFavorite
fun RecordRepository.mirrorFavourite(path: String, favourite: Boolean) {
    if (cloudSyncEnabled) {
        CloudStorageClient.getOrCreateInstance(context)?.let { cloudSync ->
            val uuid = database.getCloudUuid(path)
            if (uuid != null) {
                val map = HashMap<String, Any>()
                map["favourite"] = favourite
                cloudSync.recordingsDbRef.child(uuid).updateChildren(map)
            }
        }
    }
}

// in updateNote
fun RecordRepository.mirrorNote(path: String, note: String?) {
    if (cloudSyncEnabled) {
        CloudStorageClient.getOrCreateInstance(context)?.let { cloudSync ->
            val cloudUuid = database.getCloudUuid(path)
            if (cloudUuid != null) {
                val map = HashMap<String, Any>()
                // A null note is sent as an empty string, because a null value in
                // updateChildren would remove the field.
                map["note"] = note ?: ""
                cloudSync.recordingsDbRef.child(cloudUuid).updateChildren(map)
            }
        }
    }
}

// in updateBookmarks
fun RecordRepository.mirrorBookmarks(uuid: String, bookmarks: ArrayList<Bookmark>) {
    if (cloudSyncEnabled) {
        CloudStorageClient.getOrCreateInstance(context)?.let { cloudSync ->
            val cloudUuid = database.getCloudUuid(uuid)
            if (cloudUuid != null) {
                val map = HashMap<String, Any>()
                map["bookmarks"] = Bookmark.serialize(bookmarks)
                cloudSync.recordingsDbRef.child(cloudUuid).updateChildren(map)
            }
        }
    }
}

// in setRecordCategory
fun RecordRepository.mirrorCategory(path: String, category: String) {
    if (cloudSyncEnabled) {
        CloudStorageClient.getOrCreateInstance(context)?.let { cloudSync ->
            val uuid = database.getCloudUuid(path)
            if (uuid != null) {
                val map = HashMap<String, Any>()
                map["category"] = category
                cloudSync.recordingsDbRef.child(uuid).updateChildren(map)
            }
        }
    }
}

// in renameRecordFile
fun RecordRepository.mirrorName(newPath: String, newName: String, extension: String) {
    if (cloudSyncEnabled) {
        CloudStorageClient.getOrCreateInstance(context)?.let { cloudSync ->
            val uuid = database.getCloudUuid(newPath)
            if (uuid != null) {
                val map = HashMap<String, Any>()
                // The cloud name includes the extension.
                map["name"] = newName + extension
                cloudSync.recordingsDbRef.child(uuid).updateChildren(map)
            }
        }
    }
}

// in moveFileToTrash
fun RecordRepository.mirrorTrashed(cloudUuid: String?) {
    // This one needs no database lookup: the caller passes the cloud uuid, and setDeleted performs
    // the cloud write.
    if (cloudUuid != null && cloudSyncEnabled)
        CloudStorageClient.getOrCreateInstance(context)?.setDeleted(cloudUuid, true)
}
