package app.prefs

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.model.Category
import com.zensalio.voicerecorder2.model.Record
import java.io.File

/** The list of recordings; a record saved again under its id or path replaces the old entry. */
class RecordRepository private constructor(private val context: Context) {
    private val records = ArrayList<Record>()
    private val changes = MutableLiveData<String?>()

    @Synchronized
    fun insert(record: Record) {
        records.removeAll { it.id == record.id || it.getFilePath() == record.getFilePath() }
        records.add(record)
    }

    @Synchronized
    fun getRecords(): List<Record> = ArrayList(records)

    @Synchronized
    fun findById(uuid: String?): Record? = records.firstOrNull { it.id == uuid }

    /** Tells observers the list changed (path of the changed record, or null for any). */
    fun notifyChanged(path: String?, reload: Boolean) {
        changes.postValue(path)
    }

    fun getChanges(): LiveData<String?> = changes

    /** The record the list selects when it is shown next. */
    @Volatile
    var pendingSelection: String? = null
        private set

    private val categories = ArrayList<Category>()

    /** The categories: the default "records" one, then the user's. */
    @Synchronized
    fun getCategories(): List<Category> {
        if (categories.isEmpty()) categories.add(Category(0, context.getString(R.string.records), true))
        return ArrayList(categories)
    }

    @Synchronized
    fun addCategory(name: String): Category {
        getCategories()
        return Category(categories.size, name, false).also { categories.add(it) }
    }

    @Synchronized
    private fun findByPath(path: String): Record? = records.firstOrNull { it.getFilePath() == path }

    /** Renames the file (same folder and extension) and its record; null if the name is taken. */
    @Synchronized
    fun renameRecordFile(path: String, name: String): File? {
        val file = File(path)
        val target = File(file.parentFile, name + tools.FileUtils.getExtensionByName(file.name))
        if (target.exists() || !file.renameTo(target)) return null
        findByPath(path)?.let {
            it.setFilePath(target.absolutePath)
            it.setFileName(target.name)
        }
        return target
    }

    @Synchronized
    fun setRecordCategory(path: String, category: String) {
        findByPath(path)?.category = category
    }

    @Synchronized
    fun setRecordFavorite(path: String, favourite: Boolean) {
        findByPath(path)?.starred = favourite
    }

    fun setPendingSelection(path: String) {
        pendingSelection = path
    }

    /** Moves the file into the app's trash folder and drops its record. */
    @Synchronized
    fun moveFileToTrash(path: String, uuid: String): Boolean {
        val file = File(path)
        val trash = File(context.filesDir, "trash").apply { mkdirs() }
        if (!file.renameTo(File(trash, file.name))) return false
        records.removeAll { it.id == uuid || it.getFilePath() == path }
        changes.postValue(path)
        return true
    }

    companion object {
        private var instance: RecordRepository? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): RecordRepository =
            instance?.takeIf { it.context === context.applicationContext }
                ?: RecordRepository(context.applicationContext).also { instance = it }
    }
}
