/*
 * Settings screen for general preferences that hosts its preferences fragment and acts on results
 * that come back to it. A PIN entry result saves the PIN, tells the user, and turns the security
 * preference on. A granted permission result turns the location preference on. In onCreate, the
 * shared theme-changed flag decides whether this screen reports FLAG_THEME_CHANGED back to its
 * caller.
 */
package com.zensalio.voicerecorder2.ui.settings

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.prefs.AppPreferences
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.utils.Utils
import kotlinx.coroutines.launch
import messages.showMessage

class GeneralSettingsActivity : AppCompatActivity() {
    private var settingsFragment: GeneralPreferencesFragment? = null
    private lateinit var appPreferences: AppPreferences

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 4 marks the PIN entry result; results with any other code go to super
        // instead.
        if (requestCode == 4) {
            // Pin entry result
            if (RESULT_OK == resultCode) {
                val pin = data!!.getStringExtra("_PASSWORD")
                // The work runs in lifecycleScope, so it is cancelled if the activity is destroyed
                // first.
                lifecycleScope.launch {
                    // A missing "_PASSWORD" extra is saved as an empty string.
                    appPreferences.saveStringAsync(pin ?: "")
                    this@GeneralSettingsActivity.showMessage(getString(R.string.pin_message))
                    // The switch is turned on only after the save call has returned and the
                    // message has been shown.
                    settingsFragment!!.securityPreference!!.setChecked(true)
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Utils.applyAppTheme(this)
        setContentView(R.layout.activity_settings)
        appPreferences = AppPreferences.getInstance(this)
        title = getString(R.string.general_settings)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        settingsFragment = GeneralPreferencesFragment()
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.settings_container, settingsFragment!!)
            .commit()

        // The flag comes from SettingsActivity's companion object; when it is set, RESULT_OK is
        // returned with FLAG_THEME_CHANGED so the caller can react to the theme change.
        if (SettingsActivity.isThemeChanged) {
            val intent = Intent()
            intent.putExtra("FLAG_THEME_CHANGED", true)
            setResult(RESULT_OK, intent)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            super.onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 101 is handled, and only the first grant result is checked before the
        // location preference is turned on.
        if (requestCode == 101 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            settingsFragment!!.locationPreference!!.isChecked = true
        }
    }
}
