package app.prefs

import android.content.Context
import com.zensalio.voicerecorder2.model.Location
import com.zensalio.voicerecorder2.model.Record

/** Look-ups over the saved recordings for the workers. */
class RecordingDatabase private constructor(private val context: Context) {
    private val repository get() = RecordRepository.getInstance(context)

    fun getRecordByAudioUuid(uuid: String?): Record? = repository.findById(uuid)

    fun getLocatedRecords(): List<Record> = repository.getRecords().filter { it.location != null && it.location.hasCoordinates() }

    fun updateLocation(path: String, location: Location) {
        repository.getRecords().filter { it.getFilePath() == path }.forEach { it.location = location }
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): RecordingDatabase = RecordingDatabase(context.applicationContext)
    }
}
