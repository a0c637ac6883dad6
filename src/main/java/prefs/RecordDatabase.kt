package prefs

import android.content.Context
import app.prefs.RecordRepository
import com.zensalio.voicerecorder2.model.Record

/** Reads single saved records by id. */
class RecordDatabase private constructor(private val context: Context) {
    fun getRecord(uuid: String): Record? = RecordRepository.getInstance(context).findById(uuid)

    companion object {
        @JvmStatic
        fun getInstance(context: Context): RecordDatabase = RecordDatabase(context.applicationContext)
    }
}
