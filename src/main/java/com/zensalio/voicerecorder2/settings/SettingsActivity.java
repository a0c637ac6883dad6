/*
 * Hosts the main settings fragment and handles results delivered to the activity: sign-in (request
 * code 3), PIN entry (request code 4) and a permission request (code 101). Each handled result is
 * pushed into the fragment through settingsFragment. That field must point at the attached
 * fragment before any result arrives, which is why onCreate sets it both on first creation and
 * after re-creation.
 */
package com.zensalio.voicerecorder2.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.e;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.data.PinStorage;
import com.zensalio.voicerecorder2.utils.AppUtils;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

public class SettingsActivity extends e {

    /**
     * Read by every result handler below; set in onCreate on both paths.
     */
    private SettingsFragment settingsFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3) {
            // Only a successful sign-in is forwarded, with display name, email and photo URI; a
            // failed or cancelled one is silently ignored.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                String personName = acct.getDisplayName();
                String email = acct.getEmail();
                Uri personPhoto = acct.getPhotoUrl();
                settingsFragment.handleSignIn(email, personName, personPhoto);
            }
        } else if (requestCode == 4) {
            // The PIN is saved and the switch checked only on RESULT_OK; a cancelled entry leaves
            // both the stored PIN and the switch unchanged.
            if (resultCode == Activity.RESULT_OK) {
                String pin = data.getStringExtra("_PASSWORD");
                PinStorage ps = new PinStorage(this);
                ps.savePin(pin);
                Toast.makeText(this, getString(R.string.pin_message), Toast.LENGTH_LONG).show();
                settingsFragment.pinPreference.setChecked(true);
            }
        } else {
            // Other request codes go to the base activity so its own result routing still runs.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);
        h().d(true);

        // After a re-creation the fragment manager has already restored the fragment.
        if (savedInstanceState != null) {
            settingsFragment = (SettingsFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
            return;
        }
        settingsFragment = new SettingsFragment();
        getSupportFragmentManager().a()
                .a(android.R.id.content, settingsFragment)
                .a();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101: {
                // An empty result array, as from an interrupted request, or a denial leaves the
                // storage switch as it was; only a grant checks it.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    settingsFragment.storagePreference.setChecked(true);
                }
            }
        }
    }

}
