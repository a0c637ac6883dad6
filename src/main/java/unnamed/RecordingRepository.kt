package unnamed

import android.content.ContentValues
import android.content.Context
import android.widget.Toast
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.model.Bookmark
import com.zensalio.voicerecorder2.model.Category
import com.zensalio.voicerecorder2.model.Record
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.ServerValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException

/**
 * Holds the cached records and categories and writes every edit to the local database first, then
 * to the cloud copy only when cloudSyncEnabled is set and a cloud uuid exists.
 */
class RecordingRepository(val context: Context) {

    companion object {
        @JvmField
        var instance: RecordingRepository? = null

        /**
         * Synchronized so that concurrent first calls create one instance. Only the application
         * context is kept, so an activity is not held by the singleton.
         */
        fun getInstance(context: Context): RecordingRepository {
            synchronized(this) {
                if (instance == null) {
                    instance = RecordingRepository(context.applicationContext)
                }
                return instance!!
            }
        }
    }

    val listeners = ArrayList<RecordListener>()

    val scope = ViewAdapterHolder().apply { dispatcher = Dispatchers.IO }

    var isAllCategory = true
    var selectedCategoryIndex = 0
    var lastQuery: String? = null
    
    val database = RecordingDatabase.getInstance(context)
    
    var categories = ArrayList<Category>()
    var records: List<Record> = listOf()
    var filteredRecords: List<Record> = listOf()

    var isLoading = false

    var cloudSyncEnabled: Boolean = false

    init {
        // Categories load in the background. Until they arrive the list is empty and
        // refreshRecords yields an empty filteredRecords.
        CoroutineScope(Dispatchers.IO).launch {
            categories = database.getCategories()
        }
    }

    fun getRecordsInSameCategory(record: Record?): List<Record> {
        if (record == null) return listOf()
        // Before records are loaded, the given record is returned on its own.
        if (records.isEmpty()) return listOf(record)
        val category = record.category
        return records.filter { it.category == category }
    }

    fun getSelectedCategory() : Category {
        return if (isAllCategory)
            Category("")
        else
            categories[selectedCategoryIndex]
    }

    fun getRecordsForCategory(index: Int): List<Record> {
        // Index 0 means all records and 1 means favourites. Any other index is used directly as a
        // position in categories and throws when out of range.
        return when (index) {
            0 -> return records.toList()
            1 -> records.filter { it.isFavourite }
            else -> {
                val category = categories[index].name
                return records.filter { it.category == category }
            }
        }
    }

    fun updateRecord(record: Record) {
        val file = File(record.path)
        database.saveRecord(file, record.timestamp.toLong(),
            record.name, record.category, record.bookmarks, record.note, record.isFavourite, record.location, record.duration)
        // An existing cloud uuid is stored again for the path. Without one and with sync on, an
        // upload starts in the background.
        if (record.cloudUuid != null) {
            database.setCloudUuid(record.path, record.cloudUuid)
        } else if (cloudSyncEnabled && record.cloudUuid == null) {
            CloudSync.getInstance(context)?.let {
                CoroutineScope(Dispatchers.IO).launch {
                    it.syncAudioFile(record)
                }
            }
        }
    }

    fun isRecentlyDeleted(uuid: String): Boolean {
        // Locks on database, the same lock moveToTrash uses when inserting into recentlyDeleted.
        return synchronized(database) {
            val db = database.readableDatabase
            val cursor = db.query("recentlyDeleted", arrayOf("_cloud_uuid"),
                "_cloud_uuid= ?", arrayOf(uuid),
                null, null, null, null)
            val deleted = cursor.count > 0
            cursor.close()
            deleted
        }
    }

    fun markDeletedInCloud(path: String) {
        val uuid = database.getCloudIdForPath(path)
        if (uuid != null && cloudSyncEnabled) {
            CloudSync.getInstance(context)?.let { cloudSync ->
                val recordRef = cloudSync.databaseRef.child(uuid)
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
                cloudSync.storageRef.child(uuid + ".bin").delete()
            }
        }
    }

    fun updateDuration(duration: Int, path: String) {
        database.setDuration(duration, path)
        if (cloudSyncEnabled) {
            CloudSync.getInstance(context)?.let { cloudSync ->
                val uuid = database.getCloudUuid(path)
                if (uuid != null) {
                    val map = HashMap<String, Any>()
                    map["duration"] = duration
                    cloudSync.databaseRef.child(uuid).updateChildren(map)
                }
            }
        }
    }

    fun updateFavourite(path: String, favourite: Boolean) {
        database.setFavourite(path, favourite)
        if (cloudSyncEnabled) {
            CloudSync.getInstance(context)?.let { cloudSync ->
                val uuid = database.getCloudUuid(path)
                if (uuid != null) {
                    val map = HashMap<String, Any>()
                    map["favourite"] = favourite
                    cloudSync.databaseRef.child(uuid).updateChildren(map)
                }
            }
        }
    }

    fun updateNote(path: String, note: String?, uuid: String) {
        database.setNote(path, note, uuid)
        if (cloudSyncEnabled) {
            CloudSync.getInstance(context)?.let { cloudSync ->
                val cloudUuid = database.getCloudUuid(path)
                if (cloudUuid != null) {
                    val map = HashMap<String, Any>()
                    // A null note is sent as an empty string, because a null value in
                    // updateChildren would remove the field.
                    map["note"] = note ?: ""
                    cloudSync.databaseRef.child(cloudUuid).updateChildren(map)
                }
            }
        }
    }

    // Updates the bookmarks in the database and in the cloud copy
    fun updateBookmarks(uuid: String, bookmarks: ArrayList<Bookmark>) {
        database.setBookmarks(uuid, bookmarks)
        if (cloudSyncEnabled) {
            CloudSync.getInstance(context)?.let { cloudSync ->
                val cloudUuid = database.getCloudUuid(uuid)
                if (cloudUuid != null) {
                    val map = HashMap<String, Any>()
                    map["bookmarks"] = Bookmark.serialize(bookmarks)
                    cloudSync.databaseRef.child(cloudUuid).updateChildren(map)
                }
            }
        }
    }

    fun updateCategory(path: String, category: String) {
        database.setCategory(path, category)
        if (cloudSyncEnabled) {
            CloudSync.getInstance(context)?.let { cloudSync ->
                val uuid = database.getCloudUuid(path)
                if (uuid != null) {
                    val map = HashMap<String, Any>()
                    map["category"] = category
                    cloudSync.databaseRef.child(uuid).updateChildren(map)
                }
            }
        }
    }

    // Starts loading the recordings unless a load is already running
    fun startRefresh(categoryName: String?, force: Boolean) {
        // Synchronized so that only one caller passes the isLoading check and starts a load.
        synchronized(this) {
            if (isLoading) return

            isLoading = true

            CoroutineScope(Dispatchers.Main).launch {
                records = database.getRecordings(categoryName, force)
                sortRecords()
            }
        }
    }

    suspend fun sortRecords() {
        val comparator = PremiumStatus.from(context).computeUsageSummary()
        records = records.sortedWith(comparator)
        refreshRecords()
    }

    fun refreshRecords() {
        // With no categories the result is an empty list, since getRecordsForCategory would index
        // into categories.
        filteredRecords = if (categories.size > 0)
            getRecordsForCategory(selectedCategoryIndex) else listOf()
        listeners.forEach { it.onRecordsChanged() }
    }

    fun renameFile(oldPath: String?, newName: String): File? {
        if (!oldPath.isNullOrEmpty()) {
            val file = File(oldPath)
            var extension = FileNames.getExtension(oldPath)
            // The new name excludes the extension; the old file's extension is appended.
            val newPath = "${file.parent}/$newName$extension"
            val newFile = File(newPath)
            // If the target already exists, nothing is renamed and null is returned.
            if (!newFile.exists()) {
                val renameSuccess = file.renameTo(newFile)
                if (renameSuccess) {
                    database.renameRecord(oldPath, newPath, newName)

                    if (cloudSyncEnabled) {
                        CloudSync.getInstance(context)?.let { cloudSync ->
                            val uuid = database.getCloudUuid(newPath)
                            if (uuid != null) {
                                val map = HashMap<String, Any>()
                                // The cloud name includes the extension.
                                map["name"] = newName + extension
                                cloudSync.databaseRef.child(uuid).updateChildren(map)
                            }
                        }
                    }
                    return newFile

                } else Toast.makeText(context, context.getString(R.string.error),
                    Toast.LENGTH_SHORT).show()
            }

        }
        return null
    }

    /**
     * Moves the file to the recycle bin if ads are removed, otherwise deletes it.
     */
    suspend fun moveToTrash(path: String, cloudUuid: String?): Boolean {
        val isPremium = PremiumStatus.from(context).isAdsRemoved()

        var deleteSuccess = true
        val fileToDelete = File(path)
        if (fileToDelete.exists()) {
            if (isPremium) {
                // A failure to create the folder is reported to Crashlytics and makes the method
                // return false.
                val trashDirectory = try {
                    DeletedFilesRecovery.ensureRecoveryFolder(fileToDelete.parentFile)
                } catch (e: IOException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    null
                }
                val trashFile = trashDirectory?.let {
                    // Base-62 encoding of the current time as a unique suffix
                    val chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789abcdefghijklmnopqrstuvwxyz"
                    // Digits are appended least significant first. For 62 the id is "AB": 62 % 62
                    // = 0 gives 'A', then 1 gives 'B'.
                    var num = System.currentTimeMillis()
                    var id = ""
                    while (num > 0) {
                        val ch = chars[(num % chars.length).toInt()]
                        id += ch
                        num /= chars.length
                    }
                    // Gives a name such as ".deletedclip#AB" inside the recovery folder.
                    val trashName = ".deleted${fileToDelete.name}#$id"
                    File("${it.absolutePath}/$trashName")
                }
                if (trashFile != null) {
                    try {
                        // If renameTo returns false, deleteSuccess stays false and the recordings
                        // row is kept.
                        deleteSuccess = fileToDelete.renameTo(trashFile)
                    } catch (e: Exception) {
                        return false
                    }

                    // Read before the recordings row is deleted below.
                    val cloudId = database.getCloudUuid(path)
                    synchronized(database) {
                         val values = ContentValues().apply {
                            put("_path", trashFile.absolutePath)
                            put("_cloud_uuid", cloudId)
                        }
                        database.writableDatabase.insert("recentlyDeleted", null, values)
                    }
                    val transcriptionHolder = TranscriptionHolder.of(context).apply {
                        variant = cloudUuid
                    }
                    transcriptionHolder.instance.writableDatabase.delete("transcriptions",
                        "_audio_uuid= ?", arrayOf(cloudUuid))
                    if (cloudUuid != null && cloudSyncEnabled)
                        CloudSync.getInstance(context)?.setDeleted(cloudUuid, true)
                } else return false
            } else deleteSuccess = try {
                FileDeletion.delete(fileToDelete, false, false)
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }
        // A file that no longer exists counts as success, so its row is still removed.
        if (deleteSuccess) {
            synchronized(database) {
                database.writableDatabase.delete("recordings",
                    "_data= ?", arrayOf(path))
            }
            return true
        } else return false
    }

    suspend fun trashRecording(uuid: String) {

        // An unknown uuid returns without refreshing.
        val path = database.getPathForUuid(uuid) ?: return
        val moved = moveToTrash(path, uuid)
        FirebaseCrashlytics.getInstance().log("Recording trashed sucess=${moved}")

        // Forced reload so the removed row disappears from records.
        startRefresh(null, true)
    }
}
