package com.zensalio.voicerecorder2

import android.content.Context
import app.prefs.RecordRepository
import com.zensalio.voicerecorder2.data.RecordImporter
import java.io.File

/**
 * Adds a recording that was written outside the recorder (e.g. one received from the watch) to the
 * app's list where it lies, in the category named by album, and reloads the list.
 */
class MediaSaver(context: Context) {
    private val context = context.applicationContext

    /** duration in seconds; the list keeps no MIME type, so mimeType is not stored. */
    fun addRecording(file: File, duration: Int, mimeType: String, title: String, album: String) {
        RecordImporter(context).importFile(file, duration, title, file.lastModified(), album)
        RecordRepository.getInstance(context).notifyChanged(null, false)
    }
}
