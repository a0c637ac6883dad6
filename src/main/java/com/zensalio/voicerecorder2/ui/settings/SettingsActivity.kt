/*
 * Top-level settings screen that themes itself, shows the main preferences fragment, and closes
 * when Up is pressed. Its companion object holds a theme-changed flag that is shared with the
 * other settings screens for the whole process.
 */
package com.zensalio.voicerecorder2.ui.settings

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.utils.Utils

class SettingsActivity : AppCompatActivity() {
    private var settingsFragment: MainPreferencesFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Utils.applyAppTheme(this)
        setContentView(R.layout.activity_settings)
        title = getString(R.string.action_settings)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        settingsFragment = MainPreferencesFragment()
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.settings_container, settingsFragment!!)
            .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            // Unlike the other settings screens, Up calls finish directly here instead of going
            // through the back press.
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Global mutable state that GeneralSettingsActivity reads; nothing shown here resets it,
         * so it lasts as long as the process.
         */
        var isThemeChanged: Boolean = false
    }
}
