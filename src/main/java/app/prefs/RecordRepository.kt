package app.prefs

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zensalio.voicerecorder2.model.Record

/** The list of recordings; a record saved again under its id or path replaces the old entry. */
class RecordRepository private constructor() {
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

    companion object {
        private val instance = RecordRepository()

        @JvmStatic
        fun getInstance(context: Context): RecordRepository = instance
    }
}
