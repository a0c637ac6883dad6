package app.settings

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.ui.settings.preferences.FileNamingPreference
import com.zensalio.voicerecorder2.ui.settings.preferences.StorageInfoPreference

/**
 * Files settings: how new recordings are named ("FILE_NAMING_SCHEME": "date" or "count"), in
 * "VOICE_RECORDER_PREFERENCE", which app.prefs.PreferencesRepository reads for each recording.
 */
class FileSettingsFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        preferenceManager.sharedPreferencesName = "VOICE_RECORDER_PREFERENCE"
        setPreferencesFromResource(R.xml.preferences_files, rootKey)
        val naming = findPreference<FileNamingPreference>("FILE_NAMING_SCHEME")!!
        naming.setSelectedMode(preferenceManager.sharedPreferences!!.getString("FILE_NAMING_SCHEME", "date")!!)
        // The recorder's file prefix (RecordingSession.filePrefix).
        naming.setPrefix("recording")
        // Used and free space of the volume that holds the recordings.
        requireContext().getExternalFilesDir("Recordings")?.let {
            findPreference<StorageInfoPreference>("storage_info")!!.setPath(it.absolutePath)
        }
    }
}
