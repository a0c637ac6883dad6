/*
 * Handles the cloud sync switches on the settings screen. Type 0 is the drive switch and any other
 * type is the Dropbox switch. Turning a switch on starts that service's sign-in and returns false,
 * so the preference is not stored yet. Turning it off drops the stored credentials and returns
 * true, so the off value is kept.
 */
package app.settings;

import android.content.SharedPreferences;

import androidx.preference.Preference;

import com.dropbox.core.android.Auth;
import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.sync.DriveAuthorizer;
import java.util.Objects;

public final class SyncToggleListener implements Preference.OnPreferenceChangeListener {
    public final int type;
    public final CloudSyncPreferencesFragment fragment;

    public SyncToggleListener(CloudSyncPreferencesFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        switch (this.type) {
            case 0:
                // The switch value must be a Boolean: another type throws ClassCastException and
                // null throws NullPointerException.
                Boolean driveEnabled = (Boolean) newValue;
                Objects.requireNonNull(driveEnabled);
                if (driveEnabled) {
                    // Enabling launches an authorization request for the drive.file scope on the
                    // default dispatcher; the fragment's onResult gets the outcome.
                    DriveAuthorizer.Companion.requestAuthorization(this.fragment.requireActivity(), this.fragment);
                } else {
                    DriveAuthorizer.Companion.clearCredentials(this.fragment.requireContext());
                }
                // Enabling waits for authorization, so the change is applied later
                return !driveEnabled;

            default:
                Boolean dropboxEnabled = (Boolean) newValue;
                Objects.requireNonNull(dropboxEnabled);
                if (dropboxEnabled) {
                    // requireContext and requireActivity throw IllegalStateException when the
                    // fragment is not attached. The OAuth flow gets the key resource string
                    // without its first three characters.
                    String substring = this.fragment.requireContext().getString(R.string.dropbox_app_key).substring(3);
                    Objects.requireNonNull(substring);
                    Auth.Companion.startOAuth2Authentication(this.fragment.requireActivity(), substring);
                } else {
                    DropboxState session = this.fragment.mDbx;
                    // Drops the client and the token, and clears the cached photo and token
                    // preferences. apply writes them asynchronously.
                    session.setClient(null);
                    session.setToken(null);
                    SharedPreferences.Editor edit = session.getPreferences().edit();
                    edit.putBoolean("_DROPBOX_PREFERENCE_CACHED_PHOTO", false);
                    edit.putString("_DROPBOX_PREFERENCE_PERSONAL_PHOTO", null);
                    edit.putString("CCESS_TOKEN_PREF", null);
                    edit.apply();
                }
                // As in the drive branch, only turning the switch off is accepted here.
                return !dropboxEnabled;
        }
    }
}
