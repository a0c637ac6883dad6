/*
 * Settings screen for cloud sync that hosts the cloud sync preferences fragment and passes Drive
 * authorization results back to it. The fragment is created in onCreate and kept in a field so
 * that onActivityResult can tell it whether access to Drive files was granted.
 */
package com.zensalio.voicerecorder2.ui.settings

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import app.settings.CloudSyncPreferencesFragment
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.sync.DriveAuthorizer
import com.zensalio.voicerecorder2.utils.Utils

class CloudSyncSettingsActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate; onActivityResult depends on it having been set before any result
     * arrives.
     */
    private lateinit var cloudSettingsFragment: CloudSyncPreferencesFragment

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only Drive authorization request codes are handled here, and the grant is judged from
        // the returned data, not from resultCode.
        if (DriveAuthorizer.isAuthRequestCode(requestCode)) {
            val authorized: Boolean = DriveAuthorizer.isDriveFileScopeGranted(this, data)
            cloudSettingsFragment.onResult(authorized)
        }
        // super is always called, so other handlers still see every result, including the Drive
        // ones.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Utils.applyAppTheme(this)
        setContentView(R.layout.activity_settings)
        title = getString(R.string.cloud_sync_title)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        cloudSettingsFragment = CloudSyncPreferencesFragment()
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.settings_container, cloudSettingsFragment)
            .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            super.onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }
}
