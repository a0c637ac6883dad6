/*
 * Keeps the in-memory list of recordings and their categories, and writes changes to
 * RecordingDatabase, passing most of them on to a mirror or upload call. notifyChanged loads rows
 * in a coroutine, and sortRecords orders them with the saved comparator and rebuilds the category
 * list. refreshRecords then filters by selectedCategoryIndex and tells each RecordListener.
 * Category positions are fixed: index 0 is all recordings, 1 is favourites, and the stored and
 * record categories follow. moveFileToTrash either renames a file into a recovery folder and adds
 * a recentlyDeleted row, or deletes it, and restoreFromTrash reads that row back.
 */
package app.prefs

import android.content.ContentValues
import android.content.Context
import android.widget.Toast
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.data.LostRecordingFinder
import com.zensalio.voicerecorder2.model.Bookmark
import com.zensalio.voicerecorder2.model.Category
import com.zensalio.voicerecorder2.model.Record
import com.zensalio.voicerecorder2.utils.Utils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import data.Notes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ui.FileUtils
import java.io.File
import java.io.IOException

/** Told when the loaded records or their order change. */
fun interface RecordListener {
    fun onRecordsChanged()
}

class RecordRepository(val context: Context) {

    companion object {
        @JvmField
        var instance: RecordRepository? = null

        @JvmStatic
        fun getInstance(context: Context): RecordRepository {
            // The check and the creation share the companion lock, so two first calls cannot build
            // two instances; the application context is kept so the singleton does not hold the
            // caller's context.
            synchronized(this) {
                if (instance == null) {
                    instance = RecordRepository(context.applicationContext)
                }
                return instance!!
            }
        }
        /**
         * Builds the drawer list from stored categories plus any category a record names, with two
         * built-in entries first; a record with an empty category gets the default name, written
         * back. Example: stored [Work], records in "" and Home give categories [Work, default,
         * Home], so the result is [all, favourites, Work, default, Home], with the default entry
         * found, flagged and its color set to -1.
         */
        @JvmStatic
        suspend fun buildCategoryList(context: Context, records: List<Record>): ArrayList<Category> {
            val categories = RecordingDatabase.getInstance(context).getCategories().toMutableList()
            // The set stops a category named by many records from being added twice.
            val names = categories.map { it.name }.toMutableSet()
            for (record in records) {
                if (record.category.length == 0) {
                    record.category = context.getString(R.string.records)
                    RecordRepository.getInstance(context).setRecordCategory(record.path, record.category)
                }
                if (!names.contains(record.category)) {
                    categories.add(Category(record.category, false))
                    names.add(record.category)
                }
            }
            // Built-in entries come first: all recordings, then favourites
            val result = ArrayList<Category>()
            val all = Category(context.getString(R.string.all_record), true)
            all.isBuiltIn = true
            result.add(all)
            val favourites = Category(context.getString(R.string.fav_records), true)
            favourites.isBuiltIn = true
            result.add(favourites)
            val defaultName = context.getString(R.string.records)
            val defaultCategory = categories.firstOrNull { it.name == defaultName }
            if (defaultCategory != null) {
                defaultCategory.isDefault = true
                defaultCategory.color = -1
            } else {
                // When no stored or record category has the default name it is still listed, right
                // after the two built-in entries.
                result.add(Category(defaultName, true))
            }
            result.addAll(categories)
            // associateBy keeps the last entry for a repeated name, so counts and colors go to
            // that entry.
            val byName = result.associateBy { it.name }
            // Favourites counts every record flagged isFavourite, whatever its category; the all
            // entry takes the total afterwards.
            val favouritesCategory = result[1]
            for (record in records) {
                if (record.isFavourite) {
                    favouritesCategory.count++
                }
                val category = byName[record.category]
                if (category != null) {
                    record.color = category.color
                    category.count++
                }
            }
            result[0].count = records.size
            return result
        }
    }

    /**
     * Told in insertion order by refreshRecords, on the thread that called it.
     */
    val listeners = ArrayList<RecordListener>()

    val scope = CoroutineScope(Dispatchers.IO)

    /**
     * True until the first sortRecords; while true, getSelectedCategory returns an unnamed
     * Category instead of indexing categories.
     */
    var isAllCategory = true
    /**
     * Index into categories in buildCategoryList order; it must stay below categories.size or
     * lookups throw.
     */
    var selectedCategoryIndex = 0
    var lastQuery: String? = null
    
    val database = RecordingDatabase.getInstance(context)
    
    var categories = ArrayList<Category>()
    var records: List<Record> = listOf()
    var filteredRecords: List<Record> = listOf()

    /** The path the list selects when it is next shown (a recording just saved). */
    var pendingPath: String? = null

    /**
     * Set under the instance lock by notifyChanged and cleared when the load coroutine ends; a
     * call made while it is true is dropped, not queued.
     */
    var isLoading = false

    var cloudSyncEnabled: Boolean = false

    init {
        // Fills categories early from the database; the first sortRecords replaces it with the
        // built list, built-in entries included.
        CoroutineScope(Dispatchers.IO).launch {
            categories = database.getCategories()
        }
    }

    /**
     * When nothing is loaded the record alone is returned; otherwise the result is the loaded
     * records sharing its category.
     */
    fun getRecordsInSameCategory(record: Record?): List<Record> {
        if (record == null) return listOf()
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

    /**
     * Positions follow buildCategoryList: 0 is a copy of all records, 1 the favourites, and higher
     * indexes filter by that entry's name.
     */
    fun getRecordsForCategory(index: Int): List<Record> {
        return when (index) {
            0 -> return records.toList()
            1 -> records.filter { it.isFavourite }
            else -> {
                val category = categories[index].name
                return records.filter { it.category == category }
            }
        }
    }

    /**
     * The row is written first with the given uuid, then a known cloudUuid is stored for the path,
     * then the record goes to uploadRecord.
     */
    fun updateRecord(record: Record, uuid: String? = null) {
        val file = File(record.path)
        database.saveRecord(file, record.timestamp.toLong(),
            record.name, record.category, record.bookmarks, record.note, record.isFavourite, record.location, record.duration, uuid)
        // An existing cloud uuid is stored again for the path.
        if (record.cloudUuid != null) {
            database.setCloudUuid(record.path, record.cloudUuid)
        }
        uploadRecord(record)
    }

    fun isRecentlyDeleted(uuid: String): Boolean {
        // Locks on database like the insert in moveFileToTrash; true when any recentlyDeleted row
        // has this cloud uuid.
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

    fun updateDuration(duration: Int, path: String) {
        database.setDuration(path, duration)
        mirrorDuration(duration, path)
    }

    fun setRecordFavorite(path: String, favourite: Boolean) {
        database.setFavourite(path, favourite)
        mirrorFavourite(path, favourite)
    }

    fun updateNote(path: String, note: String?, uuid: String) {
        database.setNote(path, note, uuid)
        mirrorNote(path, note)
    }

    /** The recording's note (HTML) and its title; null when the path has no row. */
    fun getRecordingInfo(path: String): Notes.NoteInfo? = database.getNoteInfo(path)

    fun updateRecordMetadata(path: String, note: String, title: String?) {
        // Writes only to the database, with no mirror call after it.
        database.setNoteInfo(path, note, title)
    }

    // Updates the bookmarks in the database and in the cloud copy
    fun updateBookmarks(uuid: String, bookmarks: ArrayList<Bookmark>) {
        database.setBookmarks(uuid, bookmarks)
        mirrorBookmarks(uuid, bookmarks)
    }

    fun setRecordCategory(path: String, category: String) {
        database.setCategory(path, category)
        mirrorCategory(path, category)
    }

    // Starts loading the recordings unless a load is already running. excludedPath is the file
    // being recorded; rescan also adds the audio files of the recordings folder.
    fun notifyChanged(excludedPath: String?, rescan: Boolean) {
        // The check and the flag set share the instance lock, so two callers cannot both start a
        // load.
        synchronized(this) {
            if (isLoading) return

            isLoading = true

            // The suspend calls resume on the main dispatcher, so sortRecords and the listeners
            // run on the main thread.
            CoroutineScope(Dispatchers.Main).launch {
                records = database.getRecordings(excludedPath, rescan)
                sortRecords()
                isLoading = false
            }
        }
    }

    /**
     * Sorts by the comparator held in AppPreferences, rebuilds categories from the sorted list
     * (which may write default categories back), then refreshes the filtered list.
     */
    suspend fun sortRecords() {
        val comparator = AppPreferences.getInstance(context).getRecordComparator()
        records = records.sortedWith(comparator)
        categories = buildCategoryList(context, records)
        // From now on the selected category is the one at selectedCategoryIndex (index 0 is all).
        isAllCategory = false
        refreshRecords()
    }

    fun refreshRecords() {
        // With no categories the filtered list is emptied; listeners are told in either case.
        filteredRecords = if (categories.size > 0)
            getRecordsForCategory(selectedCategoryIndex) else listOf()
        listeners.forEach { it.onRecordsChanged() }
    }

    /**
     * The new file keeps the old folder and the extension from getExtension: /x/a.m4a renamed to b
     * becomes /x/b followed by that extension. Null comes back for an empty path, for a name
     * already taken (with no message) and for a failed rename (after a toast); the row is renamed
     * only on success.
     */
    fun renameRecordFile(oldPath: String?, newName: String): File? {
        if (!oldPath.isNullOrEmpty()) {
            val file = File(oldPath)
            var extension = FileUtils.getExtension(oldPath)
            val newPath = "${file.parent}/$newName$extension"
            val newFile = File(newPath)
            if (!newFile.exists()) {
                val renameSuccess = file.renameTo(newFile)
                if (renameSuccess) {
                    database.renameRecord(oldPath, newPath, newName)
                    mirrorName(newPath, newName, extension)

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
    suspend fun moveFileToTrash(path: String, cloudUuid: String?): Boolean {
        // Removing ads decides the branch: with it the file is kept in a recovery folder, without
        // it the file is deleted.
        val isPremium = AppPreferences.getInstance(context).isAdsRemoved()

        var deleteSuccess = true
        val fileToDelete = File(path)
        // A missing file still counts as success, so its recordings row is removed below.
        if (fileToDelete.exists()) {
            if (isPremium) {
                val trashDirectory = try {
                    DeletedRecordManager.ensureRecoveryFolder(fileToDelete.parentFile)
                } catch (e: IOException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    null
                }
                val trashFile = trashDirectory?.let {
                    // Base-62 encoding of the current time as a unique suffix
                    val chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789abcdefghijklmnopqrstuvwxyz"
                    // Digits come out least significant first; for example 62 gives index 0 and
                    // then index 1, so id is "AB".
                    var num = System.currentTimeMillis()
                    var id = ""
                    while (num > 0) {
                        val ch = chars[(num % chars.length).toInt()]
                        id += ch
                        num /= chars.length
                    }
                    // Repeated deletions of one file get different names unless they fall in the
                    // same millisecond.
                    val trashName = ".deleted${fileToDelete.name}#$id"
                    File("${it.absolutePath}/$trashName")
                }
                if (trashFile != null) {
                    try {
                        deleteSuccess = fileToDelete.renameTo(trashFile)
                    } catch (e: Exception) {
                        return false
                    }
                    if (!deleteSuccess) return false

                    // The uuid stored for the old path is read before the row is deleted below,
                    // and is kept with the trash path so restoreFromTrash can read it back.
                    val cloudId = database.getCloudUuid(path)
                    synchronized(database) {
                         val values = ContentValues().apply {
                            put("_path", trashFile.absolutePath)
                            put("_cloud_uuid", cloudId)
                        }
                        database.writableDatabase.insert("recentlyDeleted", null, values)
                    }
                    // Transcription rows are removed by the cloudUuid argument, not by the uuid
                    // read from the database.
                    val transcriptionHolder = TranscriptionStore.getInstance(context).apply {
                        setActivePath(cloudUuid)
                    }
                    transcriptionHolder.database.writableDatabase.delete("transcriptions",
                        "_audio_uuid= ?", arrayOf(cloudUuid))
                } else return false
            } else deleteSuccess = try {
                fileToDelete.delete()
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }
        if (deleteSuccess) {
            synchronized(database) {
                // The row goes only once the file was moved, deleted or found missing.
                database.writableDatabase.delete("recordings",
                    "_data= ?", arrayOf(path))
            }
            return true
        } else return false
    }

    suspend fun trashRecording(uuid: String) {

        // An unknown uuid returns early, with no reload.
        val path = database.getPathForUuid(uuid) ?: return
        val moved = moveFileToTrash(path, uuid)
        FirebaseCrashlytics.getInstance().log("Recording trashed sucess=${moved}")

        // Reloads with a rescan whether or not the move succeeded; a load that is already running
        // makes this call do nothing.
        notifyChanged(null, true)
    }

    /** Saves the record and reloads the list. */
    fun addRecord(record: Record) {
        // A new recording keeps the uuid it was recorded under (uploads and "continue" use it).
        updateRecord(record, record.id)
        // No rescan here, so only the database rows are reloaded.
        notifyChanged(null, false)
    }

    fun insert(record: Record) = addRecord(record)

    /** Loads the recordings at start-up; while the recorder runs, the folder is not rescanned. */
    fun reloadAllRecords(recording: Boolean) = notifyChanged(null, !recording)

    fun setPendingSelection(path: String?) {
        pendingPath = path
    }

    /** The record of a restored trash file, its row put back; the trash row goes. */
    fun restoreFromTrash(trashPath: String, restoredPath: String): Record {
        // The cloud uuid is read before deleteRecord removes the row that holds it.
        val cloudUuid = synchronized(database) {
            database.readableDatabase.query("recentlyDeleted", arrayOf("_cloud_uuid"), "_path= ?",
                arrayOf(trashPath), null, null, null).use { if (it.moveToFirst()) it.getString(0) else null }
        }
        deleteRecord(trashPath)
        val file = File(restoredPath)
        // The restored record gets a new random id and a duration string from durationOf.
        val record = Record(FileUtils.getDisplayName(file.name), file.lastModified(),
            "" + database.durationOf(file), restoredPath, java.util.UUID.randomUUID().toString())
        record.cloudUuid = cloudUuid
        // An empty category makes the next buildCategoryList give it the default name and store
        // that.
        record.category = ""
        return record
    }

    /** Forgets a trash file for good (its file is deleted by the caller). */
    fun deleteRecord(trashPath: String) {
        synchronized(database) {
            database.writableDatabase.delete("recentlyDeleted", "_path= ?", arrayOf(trashPath))
        }
    }

    /** Moves the records to the trash (or deletes them, see moveFileToTrash); the number gone. */
    suspend fun delete(list: List<Record>): Int {
        // Failures are left out of the count, not thrown, and the list is not reloaded here.
        var deleted = 0
        for (record in list) {
            if (moveFileToTrash(record.path, record.uuid)) deleted++
        }
        return deleted
    }

    /** The category list as the drawer has it, read afresh (the save screen lists them). */
    suspend fun getCategories(): List<Category> = kotlinx.coroutines.withContext(Dispatchers.IO) { buildCategoryList(context, records) }

    /** Audio files of the recordings folder that the list lacks, imported ones aside (the import screen). */
    fun findMissingRecords(imported: List<Record>, rescan: Boolean): ArrayList<Record> =
        if (rescan) ArrayList(LostRecordingFinder(context).findFiles(Utils.getRecordingsDir(context), imported)) else ArrayList()
}
