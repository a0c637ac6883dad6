/*
 * Builds the cloud sync settings screen on the "VOICE_RECORDER_PREFERENCE" file, with a Wi-Fi-only
 * switch forwarded to AppPreferences and Drive and Dropbox switches driven by SyncToggleListener.
 * onCreatePreferences must run first: it fills the lateinit fields and rebuilds a Dropbox client
 * from the stored token. onResume then takes a token from a finished Dropbox sign-in, stores it
 * and rebuilds the client. After each resume the Dropbox switch shows whether a token is held, and
 * onResult sets the Drive switch.
 */
package app.settings

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.android.Auth
import com.dropbox.core.v2.DbxClientV2
import app.prefs.AppPreferences
import com.zensalio.voicerecorder2.sync.DriveAuthorizer
import com.zensalio.voicerecorder2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Settings screen for cloud sync. Each provider switch has its own listener, told apart by index.
 * The Drive and Dropbox switches keep their state under the keys PreferencesRepository reads
 * ("DRIVE_PREFERENCE", "DROPBOX_PREFERENCE" in "VOICE_RECORDER_PREFERENCE").
 */
class CloudSyncPreferencesFragment : PreferenceFragmentCompat(), DriveAuthorizer.AuthListener {
    lateinit var mDbx: DropboxState
    lateinit var appPreferences: AppPreferences
    lateinit var syncOnlyWifiPreference: SwitchPreferenceCompat
    lateinit var googleDrivePreference: SwitchPreferenceCompat
    lateinit var dropBoxPreference: SwitchPreferenceCompat

    /**
     * Index 0 marks Drive and 1 marks Dropbox for the shared listener class.
     */
    val gdriveListener = SyncToggleListener(this, 0)
    val dropboxListener = SyncToggleListener(this, 1)

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Set before inflating, so the switches read and persist their keys in the same file that
        // holds the Dropbox token.
        preferenceManager.sharedPreferencesName = "VOICE_RECORDER_PREFERENCE"
        setPreferencesFromResource(R.xml.preferences_cloud_sync, rootKey)

        val context = requireContext()
        val dropbox = DropboxState()
        dropbox.token = null
        val preferences = context.getSharedPreferences("VOICE_RECORDER_PREFERENCE", Context.MODE_PRIVATE)
        dropbox.preferences = preferences
        // Restores a token saved by onResume; when none is stored, no client is built and
        // mDbx.token stays null.
        dropbox.token = preferences.getString("CCESS_TOKEN_PREF", null)
        val config = DbxRequestConfig.newBuilder("VoiceRecorder/2.0").withAutoRetryEnabled().build()
        val token = dropbox.token
        if (token != null) {
            dropbox.client = DbxClientV2(config, token)
        }
        mDbx = dropbox
        appPreferences = AppPreferences.getInstance(requireContext())
        syncOnlyWifiPreference = findPreference("pref_key_only_wifi")!!
        syncOnlyWifiPreference.setOnPreferenceChangeListener { _, newValue ->
            lifecycleScope.launch { observeWifiSetting(newValue as Boolean) }
            true
        }
        googleDrivePreference = findPreference("DRIVE_PREFERENCE")!!
        googleDrivePreference.onPreferenceChangeListener = gdriveListener
        dropBoxPreference = findPreference("DROPBOX_PREFERENCE")!!
        dropBoxPreference.onPreferenceChangeListener = dropboxListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Launched in the view's lifecycle, so the load is cancelled if the view is destroyed
        // first.
        viewLifecycleOwner.lifecycleScope.launch { loadSyncPreferences() }
    }

    /** The Wi-Fi switch shows the flag the upload workers read; Drive restores its own key. */
    suspend fun loadSyncPreferences() {
        syncOnlyWifiPreference.isChecked = appPreferences.isSyncOnlyOverWifi()
    }

    /** The Wi-Fi switch's new state is written to the flag the upload workers read. */
    suspend fun observeWifiSetting(onlyWifi: Boolean) {
        appPreferences.setSyncOnlyOverWifi(onlyWifi)
    }

    /** The Drive authorization outcome: the switch (and so "DRIVE_PREFERENCE") is on only if granted. */
    override fun onResult(granted: Boolean) {
        googleDrivePreference.isChecked = granted
    }

    override fun onResume() {
        super.onResume()
        // Non-null only once a Dropbox sign-in has handed a token back to the app.
        val token = Auth.getOAuth2Token()
        if (token != null) {
            dropBoxPreference.isChecked = true

            val dropbox = DropboxState()
            dropbox.token = null
            val prefs = activity!!.getSharedPreferences("VOICE_RECORDER_PREFERENCE", Context.MODE_PRIVATE)
            dropbox.preferences = prefs
            dropbox.token = token
            // Saved under the same key onCreatePreferences reads, so the token survives a restart.
            prefs
                .edit()
                .putString("CCESS_TOKEN_PREF", token)
                .apply()
            val config = DbxRequestConfig.newBuilder("VoiceRecorder/2.0").withAutoRetryEnabled().build()
            val accessToken = dropbox.token
            if (accessToken != null) {
                dropbox.client = DbxClientV2(config, accessToken)
            }
            mDbx = dropbox
        }
        // Runs on every resume, so a Dropbox switch turned on without a completed sign-in is
        // switched back off.
        dropBoxPreference.isChecked = mDbx.token != null
    }

    /**
     * The write runs on the IO dispatcher in a scope not bound to this fragment, so closing the
     * screen does not cancel it.
     */
    fun setSyncEnabled(isEnabled: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            appPreferences.setUseRemoteRecordings(isEnabled)
        }
    }
}
