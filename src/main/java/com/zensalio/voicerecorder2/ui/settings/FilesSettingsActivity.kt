/*
 * Settings screen that themes itself, puts the file settings fragment in the shared settings
 * container, and makes the toolbar Up arrow behave like Back.
 */
package com.zensalio.voicerecorder2.ui.settings

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import app.settings.FileSettingsFragment
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.utils.Utils

class FilesSettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The theme goes before setContentView so the inflated layout uses it.
        Utils.applyAppTheme(this)
        setContentView(R.layout.activity_settings)
        title = getString(R.string.files_settings)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Using replace lets a recreated activity swap out the restored fragment instead of
        // stacking a second one.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.settings_container, FileSettingsFragment())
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
