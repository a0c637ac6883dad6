/*
 * Serves recording settings from two stores: the SharedPreferences file written by the settings
 * screens, and a DataStore holding the transcription language and the real-time switch. read
 * merges a snapshot of both into one RecordingPreferences, and getSettings emits that snapshot
 * once per collection. getInstance keeps one repository per application context.
 */
package app.prefs

import android.content.Context
import android.media.MediaRecorder
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import java.io.File

/**
 * Reads the recording settings the settings screens write ("VOICE_RECORDER_PREFERENCE"), and keeps
 * the transcription settings (source language, real-time switch) in a preferences DataStore.
 */
class PreferencesRepository private constructor(private val context: Context) {
    private val prefs = context.getSharedPreferences("VOICE_RECORDER_PREFERENCE", Context.MODE_PRIVATE)

    /**
     * DataStore expects a single active instance per file in a process, so the store is created
     * once per repository, and getInstance keeps one repository per application context.
     */
    val dataStore: DataStore<Preferences> =
        PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("transcription_settings") }

    /** The transcription's source language, "auto" until one is picked. */
    fun getLanguageCode(): String =
        runBlocking { dataStore.data.first()[PreferenceKeys.transcriptionLanguageKey] } ?: "auto"

    /** Whether real-time transcription (the live transcript while recording) is switched on. */
    fun isRealTimeTranscriptionEnabled(): Boolean =
        runBlocking { dataStore.data.first()[PreferenceKeys.realTimeTranscriptionKey] } ?: false

    object PreferenceKeys {
        val transcriptionLanguageKey = stringPreferencesKey("TRANSCRIPTION_LANGUAGE")
        val realTimeTranscriptionKey = booleanPreferencesKey("REALTIME_TRANSCRIPTION")
    }

    /** Each collection reads the settings as they are now. */
    fun getSettings(): Flow<RecordingPreferences> = flow { emit(read(dataStore.data.first())) }

    /**
     * This is a getter, not a stored flow: each access returns a fresh flow from getSettings.
     */
    val preferencesFlow: Flow<RecordingPreferences>
        get() = getSettings()

    /**
     * Format, sample rate and bit rate are stored as strings and parsed with toInt, so a
     * non-numeric stored value throws NumberFormatException; when nothing is stored, the defaults
     * are 4, 44100 and 128000. autoNaming is true only when the naming scheme is "date".
     */
    private fun read(transcription: Preferences) = RecordingPreferences(
        format = prefs.getString("FORMAT_PREFERENCE", "4")!!.toInt(),
        sampleRate = prefs.getString("SAMPLE_RATE_PREFERENCE", "44100")!!.toInt(),
        stereo = prefs.getBoolean("STEREO_RECORDING_PREF", false),
        bitRate = prefs.getString("BIT_RATE_PREFERENCE", "128000")!!.toInt(),
        gain = prefs.getInt("ADJUST_GAIN_PREFERENCE", 0),
        noiseSuppression = prefs.getBoolean("NOISE_REDUCTION", false),
        echoCancellation = prefs.getBoolean("ECHO_CANCELER", false),
        autoGainControl = prefs.getBoolean("GAIN_CONTROL", false),
        microphone = prefs.getInt("AUDIO_SOURCE_PREFERENCE", MediaRecorder.AudioSource.MIC),
        skipSilence = prefs.getBoolean("SKIP_SILENCE_PREFERENCE", false),
        storageDirectory = prefs.getString("DIRECTORY_PREFERENCE", null) ?: defaultDirectory(),
        autoNaming = prefs.getString("FILE_NAMING_SCHEME", "date") == "date",
        showControls = prefs.getBoolean("SHOW_CONTROLS", true),
        addLocation = prefs.getBoolean("INCLUDE_LOCATION", false),
        dropboxEnabled = prefs.getBoolean("DROPBOX_PREFERENCE", false),
        useGoogleDrive = prefs.getBoolean("DRIVE_PREFERENCE", false),
        transcriptionLangCode = transcription[PreferenceKeys.transcriptionLanguageKey] ?: "auto",
        useRealTimeTranscription = transcription[PreferenceKeys.realTimeTranscriptionKey] ?: false,
    )

    /**
     * Falls back to the internal filesDir when getExternalFilesDir returns null, then appends
     * "Recordings".
     */
    private fun defaultDirectory(): String =
        File(context.getExternalFilesDir(null) ?: context.filesDir, "Recordings").absolutePath

    companion object {
        /**
         * Volatile makes a newly stored instance visible to other threads.
         */
        @Volatile
        private var instance: PreferencesRepository? = null

        /**
         * The check and the swap both happen under the companion's lock, so concurrent callers
         * with the same application context share one instance.
         */
        @JvmStatic
        fun getInstance(context: Context): PreferencesRepository =
            synchronized(this) {
                // A new application context (a new process, or a test) gets a new instance.
                instance?.takeIf { it.context === context.applicationContext }
                    ?: PreferencesRepository(context.applicationContext).also { instance = it }
            }
    }
}
