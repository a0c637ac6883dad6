package unnamed

import android.content.Context
import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.android.Auth
import com.dropbox.core.v2.DbxClientV2
import com.zensalio.voicerecorder2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Settings screen for cloud sync. Each provider switch has its own listener, told apart by index.
 */
class CloudSyncSettingsFragment : PreferenceFragmentCompat(), SettingsContract {
    lateinit var mDbx: DropboxState
    lateinit var appPreferences: PremiumStatus
    lateinit var syncOnlyWifiPreference: SwitchPreferenceCompat
    lateinit var googleDrivePreference: SwitchPreferenceCompat
    lateinit var dropBoxPreference: SwitchPreferenceCompat

    val gdriveListener = SyncToggleListener(this, 0)
    val dropboxListener = SyncToggleListener(this, 1)

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences_cloud_sync, rootKey)

        val context = requireContext()
        val dropbox = DropboxState()
        dropbox.token = null
        val preferences = context.getSharedPreferences("VOICE_RECORDER_PREFERENCE", Context.MODE_PRIVATE)
        dropbox.preferences = preferences
        // Restores the token saved under the key onResume writes. A client is built only when a
        // token exists.
        dropbox.token = preferences.getString("CCESS_TOKEN_PREF", null)
        val config = DbxRequestConfig.newBuilder("VoiceRecorder/2.0").withAutoRetryEnabled().build()
        val token = dropbox.token
        if (token != null) {
            dropbox.client = DbxClientV2(config, token)
        }
        mDbx = dropbox
        appPreferences = PremiumStatus.getInstance(requireContext())
        // These keys must exist in preferences_cloud_sync, or the !! throws while the screen is
        // created.
        syncOnlyWifiPreference = findPreference("pref_key_only_wifi")!!
        googleDrivePreference = findPreference("pref_key_gdrive")!!
        googleDrivePreference.onPreferenceChangeListener = gdriveListener
        dropBoxPreference = findPreference("pref_key_dropbox")!!
        dropBoxPreference.onPreferenceChangeListener = dropboxListener
    }

    override suspend fun loadSyncPreferences(snapshot: PreferenceSnapshot) {
        syncOnlyWifiPreference.isChecked = appPreferences.hasLifetimeFlag()
        googleDrivePreference.isChecked = snapshot.gdriveEnabled
    }

    override suspend fun observeWifiSetting(
        prefs: StateMachineRunner
    ) {
        withContext(prefs.dispatcher) {
            appPreferences.observeBooleanPreference(
                PreferenceKeys.SYNC_REQUIRED_WIFI,
                null
            ) {
                syncOnlyWifiPreference.isChecked = it
            }
        }
        // The switch state read after observing is written back to the stored preference.
        val preferences = appPreferences
        val onlyWifi = syncOnlyWifiPreference.isChecked
        withContext(preferences.dispatcher) {
            preferences.updateBooleanPreference(
                PreferenceKeys.SYNC_REQUIRED_WIFI,
                onlyWifi
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Non-null once the Dropbox sign-in flow has handed a token back to the app.
        val token = Auth.getOAuth2Token()
        if (token != null) {
            dropBoxPreference.isChecked = true

            val dropbox = DropboxState()
            dropbox.token = null
            val prefs = activity!!.getSharedPreferences("VOICE_RECORDER_PREFERENCE", Context.MODE_PRIVATE)
            dropbox.preferences = prefs
            dropbox.token = token
            // Saved under the same key onCreatePreferences reads, so the next screen creation
            // restores the client.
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
            DropboxSyncTask(dropbox, 1).execute()
        }
        // Without a new token, the switch reflects whether a saved token exists.
        dropBoxPreference.isChecked = mDbx.token != null
    }

    fun setSyncEnabled(isEnabled: Boolean) {
        // The write runs in a new scope on IO and is not cancelled when the fragment goes away.
        CoroutineScope(Dispatchers.IO).launch {
            appPreferences.updateBooleanPreference(
                PreferenceKeys.SYNC_ENABLED,
                isEnabled
            )
        }
    }
}
