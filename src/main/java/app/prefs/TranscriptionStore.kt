package app.prefs

import android.content.Context

/** Transcriptions of recordings; the active path names the recording the transcription view follows. */
class TranscriptionStore private constructor() {
    @Volatile
    var activePath: String? = null
        private set

    fun setActivePath(path: String?) {
        activePath = path
    }

    companion object {
        private val instance = TranscriptionStore()

        @JvmStatic
        fun getInstance(context: Context): TranscriptionStore = instance
    }
}
