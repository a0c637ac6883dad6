/*
 * Keeps one SQLite row per recording file, keyed by its absolute path in the UNIQUE _data column,
 * plus tables for categories and deleted files, all behind one shared helper from getInstance or
 * initialize. Reads go through readRecords and toRecord, which turn rows into Record objects
 * newest first; queryString fetches single columns. Every write holds this helper's lock, either
 * through update, which matches by path, or directly by _uuid. saveRecord updates first and
 * inserts only when no row matched. getRecordings can rescan the app's Recordings folder to add
 * files that have no row, then drops rows whose file is gone.
 */
package app.prefs

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.media.MediaMetadataRetriever
import com.zensalio.voicerecorder2.model.Bookmark
import com.zensalio.voicerecorder2.model.Category
import com.zensalio.voicerecorder2.model.Location
import com.zensalio.voicerecorder2.model.Record
import data.Notes
import java.io.File
import java.util.UUID

/**
 * The recordings, their categories and the recently deleted files, one row per audio file (keyed
 * by its path, _data).
 */
class RecordingDatabase(val context: Context) : SQLiteOpenHelper(context, "recordings.db", null, 1) {

    /**
     * The single shared helper; initialize and getInstance both lock the companion object, so they
     * never race on it.
     */
    companion object {
        private var instance: RecordingDatabase? = null

        /** Opens the database of this application at start-up. */
        @JvmStatic
        fun initialize(context: Context) {
            // Replaces any existing helper unconditionally, so later getInstance calls return this
            // one; the application context keeps no activity alive.
            synchronized(this) { instance = RecordingDatabase(context.applicationContext) }
        }

        @JvmStatic
        fun getInstance(context: Context): RecordingDatabase {
            synchronized(this) {
                // Creates the helper lazily when initialize was not called first.
                if (instance == null) instance = RecordingDatabase(context.applicationContext)
                return instance!!
            }
        }

        /**
         * Extensions accepted by a rescan; the file's extension is lowercased before the check, so
         * "M4A" matches too.
         */
        private val AUDIO_EXTENSIONS = setOf("m4a", "mp3", "wav", "aac", "flac", "ogg", "opus", "amr", "3gp", "mp4")
    }

    override fun onCreate(db: SQLiteDatabase) {
        // Because _data is UNIQUE, no two rows share a path, and every path-based method relies on
        // that. Coordinates default to 0, which getLocatedRecords reads as no location.
        db.execSQL("CREATE TABLE recordings (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT, _uuid TEXT, _cloud_uuid TEXT, _date INTEGER, _duration INTEGER DEFAULT 0, _category TEXT DEFAULT '', _favourite INTEGER DEFAULT 0, _bookmarks TEXT DEFAULT '', _note TEXT, _note_title TEXT, _latitude REAL DEFAULT 0, _longitude REAL DEFAULT 0, _location_name TEXT DEFAULT '', _upload_session TEXT, _not_recoverable INTEGER DEFAULT 0)")
        // _name is UNIQUE, so a second category with the same name is rejected.
        db.execSQL("CREATE TABLE categories (_id INTEGER PRIMARY KEY AUTOINCREMENT, _name TEXT UNIQUE, _position INTEGER DEFAULT -1, _icon INTEGER DEFAULT -1, _color INTEGER DEFAULT -1)")
        db.execSQL("CREATE TABLE recentlyDeleted (_path TEXT, _cloud_uuid TEXT, _date INTEGER)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * A null column list returns every column, which toRecord needs. The use block closes the
     * cursor even if toRecord throws, and no match gives an empty list.
     */
    private fun readRecords(selection: String?, args: Array<String>?): ArrayList<Record> {
        val result = ArrayList<Record>()
        readableDatabase.query("recordings", null, selection, args, null, null, "_date DESC").use { c ->
            while (c.moveToNext()) result.add(toRecord(c))
        }
        return result
    }

    /**
     * Column lookups by name throw if a column is missing. A null _category or _bookmarks becomes
     * "" before use, and the duration number is passed on as decimal text, so 90500 becomes
     * "90500".
     */
    private fun toRecord(c: Cursor): Record {
        // Reads a column's text by name; it is null when the cell is null.
        fun s(column: String) = c.getString(c.getColumnIndexOrThrow(column))
        val record = Record(s("_display_name"), c.getLong(c.getColumnIndexOrThrow("_date")),
            "" + c.getLong(c.getColumnIndexOrThrow("_duration")), s("_data"), s("_uuid"))
        record.category = s("_category") ?: ""
        record.cloudUuid = s("_cloud_uuid")
        record.starred = c.getInt(c.getColumnIndexOrThrow("_favourite")) == 1
        record.bookmarks = Bookmark.parse(s("_bookmarks") ?: "")
        record.note = s("_note")
        record.location = Location(s("_location_name") ?: "",
            c.getDouble(c.getColumnIndexOrThrow("_latitude")), c.getDouble(c.getColumnIndexOrThrow("_longitude")))
        return record
    }

    /**
     * Returns the number of rows changed, 0 when no row has this path. The lock keeps it from
     * interleaving with saveRecord's update-then-insert.
     */
    private fun update(path: String, values: ContentValues): Int = synchronized(this) {
        writableDatabase.update("recordings", values, "_data= ?", arrayOf(path))
    }

    /**
     * Gives the first matching row's column as text, or null when nothing matches or the cell is
     * null.
     */
    private fun queryString(column: String, where: String, arg: String): String? =
        readableDatabase.query("recordings", arrayOf(column), where, arrayOf(arg), null, null, null).use {
            if (it.moveToFirst()) it.getString(0) else null
        }

    fun getAllRecords(): List<Record> = readRecords(null, null)

    /**
     * A row counts as located when either coordinate is nonzero, so a point exactly at 0,0 is
     * treated as having none.
     */
    fun getLocatedRecords(): List<Record> = readRecords("_latitude != 0 OR _longitude != 0", null)

    /**
     * A null uuid returns null without querying.
     */
    fun getRecordByAudioUuid(uuid: String?): Record? = uuid?.let { readRecords("_uuid= ?", arrayOf(it)).firstOrNull() }

    fun getRecord(uuid: String): Record? = getRecordByAudioUuid(uuid)

    fun getRecordByPath(path: String): Record? = readRecords("_data= ?", arrayOf(path)).firstOrNull()

    fun getRecordingPath(uuid: String): String? = queryString("_data", "_uuid= ?", uuid)

    fun getPathForUuid(uuid: String): String? = getRecordingPath(uuid)

    fun getCloudUuid(path: String): String? = queryString("_cloud_uuid", "_data= ?", path)

    fun getCloudIdForPath(path: String): String? = getCloudUuid(path)

    fun getUploadUri(uuid: String): String? = queryString("_upload_session", "_uuid= ?", uuid)

    /**
     * Matches by _uuid, not by path; an unknown uuid changes no row.
     */
    fun saveUploadUri(uuid: String, uri: String) {
        synchronized(this) {
            writableDatabase.update("recordings", ContentValues().apply { put("_upload_session", uri) },
                "_uuid= ?", arrayOf(uuid))
        }
    }

    fun removeEntry(uuid: String) {
        synchronized(this) { writableDatabase.delete("recordings", "_uuid= ?", arrayOf(uuid)) }
    }

    /** Inserts or replaces the row of the file. */
    fun saveRecord(file: File, timestamp: Long, name: String?, category: String?, bookmarks: ArrayList<Bookmark>?,
                   note: String?, favourite: Boolean, location: Location?, duration: String?, uuid: String? = null) {
        // A null name falls back to the file name with its extension. A duration that is not a
        // whole number, such as null, "" or "12.5", is stored as 0. A null location stores 0,0 and
        // an empty name.
        val values = ContentValues().apply {
            put("_data", file.absolutePath)
            put("_display_name", name ?: file.name)
            put("_date", timestamp)
            put("_duration", duration?.toLongOrNull() ?: 0L)
            put("_category", category ?: "")
            put("_favourite", if (favourite) 1 else 0)
            put("_bookmarks", Bookmark.serialize(bookmarks))
            put("_note", note)
            put("_latitude", location?.latitude ?: 0.0)
            put("_longitude", location?.longitude ?: 0.0)
            put("_location_name", location?.name ?: "")
        }
        synchronized(this) {
            // If a row already has this path, its fields are overwritten in place and it keeps its
            // _id and _uuid. Only when 0 rows change is a row inserted, with the given uuid or a
            // fresh random one. Holding the lock makes the check and the insert one step for
            // writers on this helper.
            if (writableDatabase.update("recordings", values, "_data= ?", arrayOf(file.absolutePath)) == 0) {
                values.put("_uuid", uuid ?: UUID.randomUUID().toString())
                writableDatabase.insert("recordings", null, values)
            } else if (uuid != null) {
                // An existing row keeps its uuid unless the caller passes one, which then replaces
                // it.
                update(file.absolutePath, ContentValues().apply { put("_uuid", uuid) })
            }
        }
    }

    fun setCloudUuid(path: String, uuid: String?) {
        update(path, ContentValues().apply { put("_cloud_uuid", uuid) })
    }

    fun setDuration(path: String, duration: Int) {
        update(path, ContentValues().apply { put("_duration", duration) })
    }

    fun setFavourite(path: String, favourite: Boolean) {
        update(path, ContentValues().apply { put("_favourite", if (favourite) 1 else 0) })
    }

    fun setNote(path: String, note: String?, uuid: String?) {
        update(path, ContentValues().apply { put("_note", note) })
    }

    /** A row without a note gives an empty note. */
    fun getNoteInfo(path: String): Notes.NoteInfo? =
        readableDatabase.query("recordings", arrayOf("_note", "_note_title"), "_data= ?", arrayOf(path), null, null, null).use {
            // No row for the path gives null. A null note becomes "" while the title is passed on
            // as stored, possibly null.
            if (it.moveToFirst()) Notes.NoteInfo(it.getString(0) ?: "", it.getString(1)) else null
        }

    fun setNoteInfo(path: String, note: String, title: String?) {
        update(path, ContentValues().apply {
            put("_note", note)
            put("_note_title", title)
        })
    }

    fun setBookmarks(path: String, bookmarks: ArrayList<Bookmark>) {
        update(path, ContentValues().apply { put("_bookmarks", Bookmark.serialize(bookmarks)) })
    }

    fun setCategory(path: String, category: String) {
        update(path, ContentValues().apply { put("_category", category) })
    }

    fun updateLocation(path: String, location: Location) {
        update(path, ContentValues().apply {
            put("_latitude", location.latitude)
            put("_longitude", location.longitude)
            put("_location_name", location.name)
        })
    }

    /**
     * RecordingStatus.refresh skips rows with this flag when it looks for recordings to recover.
     */
    fun markNotRecoverable(path: String) {
        update(path, ContentValues().apply { put("_not_recoverable", 1) })
    }

    /**
     * Moves the row to newPath; the UNIQUE _data constraint rejects this if another row already
     * uses newPath.
     */
    fun renameRecord(oldPath: String, newPath: String, newName: String) {
        update(oldPath, ContentValues().apply {
            put("_data", newPath)
            put("_display_name", newName)
        })
    }

    fun updateTitleAndPath(oldPath: String, newPath: String, title: String) = renameRecord(oldPath, newPath, title)

    /** The stored categories in their sort order. */
    fun getCategories(): ArrayList<Category> {
        val result = ArrayList<Category>()
        // Sorted by _position, with _id breaking ties, so categories still at the default -1 come
        // first in insertion order.
        readableDatabase.query("categories", null, null, null, null, null, "_position, _id").use { c ->
            while (c.moveToNext()) {
                val category = Category(c.getString(c.getColumnIndexOrThrow("_name")), c.getInt(c.getColumnIndexOrThrow("_id")))
                category.startPosition = c.getInt(c.getColumnIndexOrThrow("_position"))
                category.endPosition = c.getInt(c.getColumnIndexOrThrow("_icon"))
                category.color = c.getInt(c.getColumnIndexOrThrow("_color"))
                result.add(category)
            }
        }
        return result
    }

    /** -1 when a category of that name is stored already (_name is unique). */
    @JvmOverloads
    fun addCategory(name: String, icon: Int, color: Int = -1): Long = synchronized(this) {
        // _position is not set here, so a new category keeps -1.
        writableDatabase.insert("categories", null, ContentValues().apply {
            put("_name", name)
            put("_icon", icon)
            put("_color", color)
        })
    }

    /**
     * The recordings in the database whose files exist. With rescan, audio files of the recordings
     * folder that have no row yet are added first. excludedPath (the file being recorded) is left
     * out.
     */
    fun getRecordings(excludedPath: String?, rescan: Boolean): List<Record> {
        // Known paths are collected once, so each file in the folder costs a set lookup instead of
        // a query.
        if (rescan) {
            val known = getAllRecords().map { it.filePath }.toSet()
            // A null folder or listing skips the scan without error.
            context.getExternalFilesDir("Recordings")?.listFiles()?.forEach { file ->
                if (file.isFile && !file.name.startsWith(".") && file.absolutePath != excludedPath
                    && file.extension.lowercase() in AUDIO_EXTENSIONS && file.absolutePath !in known) {
                    // A new row gets the file's modification time as its date, its name without
                    // extension as its title and the read duration as text. saveRecord gives it a
                    // random uuid.
                    saveRecord(file, file.lastModified(), file.nameWithoutExtension, "", null, null, false, null,
                        "" + durationOf(file))
                }
            }
        }
        // The table is read again so rows added by the scan are included. Rows whose file no
        // longer exists stay in the table but are left out of the result.
        return getAllRecords().filter { it.filePath != excludedPath && File(it.filePath).exists() }
    }

    /**
     * Gives the METADATA_KEY_DURATION value in milliseconds, or 0 when the file cannot be read,
     * has no duration value, or any step throws.
     */
    fun durationOf(file: File): Long = try {
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(file.absolutePath)
        val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        retriever.release()
        duration
    } catch (e: Exception) {
        0L
    }
}
