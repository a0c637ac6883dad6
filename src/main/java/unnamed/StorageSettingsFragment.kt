/*
 * Binds the storage settings screen to stored values. onCreatePreferences inflates the preference
 * XML and looks up each preference by key, and updateStorageState later pushes a StorageSettings
 * snapshot into them. The recordings folder shown is the second external files directory when the
 * SD card switch is on, and the app's external Recordings folder otherwise.
 * refreshSdCardAvailability checks whether that second directory is writable, turns the switch off
 * and disables it when it is not, and then posts the results to the UI thread. The other methods
 * read lateinit fields set in onCreatePreferences, so calling them before it throws
 * UninitializedPropertyAccessException.
 */
package unnamed

import android.os.Bundle
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.ui.settings.preferences.FileNamingPreference
import com.zensalio.voicerecorder2.ui.settings.preferences.ProSwitchPreference
import com.zensalio.voicerecorder2.ui.settings.preferences.StorageInfoPreference
import kotlinx.coroutines.withContext

class StorageSettingsFragment : BaseSettingsFragment() {
    lateinit var storageInfoPreference: StorageInfoPreference
    lateinit var directoryPreference: Preference
    lateinit var fileNamingPreference: FileNamingPreference
    lateinit var recentlyDeletedSwitch: SwitchPreferenceCompat
    lateinit var sdCardSwitch: ProSwitchPreference
    lateinit var prefixPreference: EditTextPreference
    lateinit var appPreferences: Repository
    lateinit var prefix: String

    /**
     * The two listeners are separate instances of the same class, each holding this fragment. The
     * prefix listener is attached in updateStorageState, and the SD card listener in
     * onCreatePreferences.
     */
    val prefixChangeListener = StorageSettingsListener(this)

    val sdCardChangeListener = StorageSettingsListener(this)

    override fun onCreatePreferences(bundle: Bundle?, str: String?) {
        setPreferencesFromResource(R.xml.preferences_files, str)
        val requireContext = requireContext()
        appPreferences = Repository.getInstance(requireContext)

        // Each lookup is cast to the expected type, so a missing key or a different preference
        // class in the XML makes the cast throw here.
        fileNamingPreference = findPreference<Preference>("file_naming") as FileNamingPreference
        recentlyDeletedSwitch = findPreference<Preference>("recently_deleted") as SwitchPreferenceCompat
        storageInfoPreference = findPreference<Preference>("storage_info") as StorageInfoPreference
        directoryPreference = findPreference("directory")!!
        sdCardSwitch = findPreference<Preference>("storageSwitch") as ProSwitchPreference
        sdCardSwitch.onChangeListener = sdCardChangeListener
        prefixPreference = findPreference<Preference>("key_prefix") as EditTextPreference
    }

    override suspend fun updateStorageState(storageSettings: StorageSettings) {
        sdCardSwitch.K(sdCardSwitchAvailable && storageSettings.enabled)
        // Uses the live state of the switch widget when its view is bound, and falls back to the
        // stored checked state otherwise.
        val useSdCard = sdCardSwitch.switchView?.isChecked ?: sdCardSwitch.checkedState
        val file = if (useSdCard) {
            // Index 0 of getExternalFilesDirs is primary storage and index 1, when present, is a
            // secondary volume. With a single entry no file is chosen.
            val externalFilesDirs = activity!!.getExternalFilesDirs(null)
            if (externalFilesDirs.size > 1) {
                externalFilesDirs[1]
            } else {
                null
            }
        } else {
            context!!.getExternalFilesDir("Recordings")
        }
        // When no directory resolves, the previously shown path is kept.
        file?.let {
            storageInfoPreference.path = it.absolutePath
        }
        refreshSdCardAvailability()
        // The same name goes to the naming preference and to both the summary and the text of the
        // prefix field, so the three agree.
        prefix = storageSettings.name
        fileNamingPreference.value = prefix
        fileNamingPreference.K(storageSettings.fileNamingEnabled)
        prefixPreference.summary = prefix
        prefixPreference.text = prefix
        prefixPreference.onPreferenceChangeListener = prefixChangeListener
        recentlyDeletedSwitch.isChecked = appPreferences.adFreeFlow()
    }

    override suspend fun onRecentlyDeletedChanged(dispatchers: AppDispatchers) {
        // withContext suspends until each block finishes, so the background task on the caller's
        // dispatcher completes before the checked state is written on the repository's dispatcher.
        withContext(dispatchers.dispatcher, BackgroundTask(this, 8))
        withContext(appPreferences.dispatcher, BooleanPreferenceTask(recentlyDeletedSwitch.isChecked, 1))
    }

    fun refreshSdCardAvailability() {
        // Returns early when detached, since the directory lookup needs the activity.
        if (activity == null) return
        val externalFilesDirs = activity!!.getExternalFilesDirs(null)
        val sdCardFile = if (externalFilesDirs.size > 1) {
            externalFilesDirs[1]
        } else {
            null
        }
        val internalFile = context!!.getExternalFilesDir("Recordings")
        val isChecked = sdCardSwitch.switchView?.isChecked ?: sdCardSwitch.checkedState
        // A missing secondary directory counts as not writable.
        val canWrite = sdCardFile?.canWrite() ?: false
        val toastMessage = if (canWrite) "External Storage Available" else "External Storage is not available"
        if (!canWrite) {
            // No writable SD card: turn the switch off and disable it
            sdCardSwitch.K(false)
            sdCardSwitch.isEnabled = false
            sdCardSwitch.M(if (!sdCardSwitch.Q && sdCardSwitch.h()) false else true)
        }
        // runOnUiThread runs the runnable at once when already on the main thread. It receives
        // isChecked as read before the reset above, so it can get true together with canWrite
        // false.
        requireActivity().runOnUiThread(
            UiUpdateRunnable(
                isChecked,
                canWrite,
                this,
                sdCardFile,
                internalFile,
                toastMessage
            )
        )
    }
}
