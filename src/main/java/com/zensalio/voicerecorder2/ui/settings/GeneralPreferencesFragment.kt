package com.zensalio.voicerecorder2.ui.settings

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceFragmentCompat
import androidx.lifecycle.lifecycleScope
import androidx.preference.SwitchPreferenceCompat
import app.prefs.AppPreferences
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.ui.LockScreenActivity
import com.zensalio.voicerecorder2.ui.settings.preferences.ApperancePreference
import com.zensalio.voicerecorder2.ui.settings.preferences.ProSwitchPreference
import com.zensalio.voicerecorder2.ui.settings.preferences.ThemePreference
import com.zensalio.voicerecorder2.utils.AccentColor
import kotlinx.coroutines.launch

/**
 * General settings: light, dark or system appearance, the accent colour, and location. The location switch ("INCLUDE_LOCATION", read by PreferencesRepository) asks for
 * the location permission first (request 101; GeneralSettingsActivity turns the switch on when it
 * is granted). The PIN lock (securityPreference, Pro) is on while a PIN ("PASSWORD") is stored.
 */
class GeneralPreferencesFragment : PreferenceFragmentCompat() {
    @JvmField
    var securityPreference: ProSwitchPreference? = null

    @JvmField
    var locationPreference: SwitchPreferenceCompat? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        preferenceManager.sharedPreferencesName = "VOICE_RECORDER_PREFERENCE"
        setPreferencesFromResource(R.xml.preferences_general, rootKey)
        val appPreferences = AppPreferences.getInstance(requireContext())
        val appearance = findPreference<ApperancePreference>("appearance")!!
        appearance.setThemeValue(appPreferences.appearance)
        // A new appearance is saved, then the screen is recreated in it; the flag carries the
        // change back through the hub to the main screen (FLAG_THEME_CHANGED).
        appearance.setListener {
            lifecycleScope.launch {
                appPreferences.setAppearance(appearance.themeValue)
                SettingsActivity.isThemeChanged = true
                requireActivity().recreate()
            }
        }
        // A new accent colour (a Pro colour only with Pro) is saved and applied the same way.
        val theme = findPreference<ThemePreference>("theme")!!
        theme.setTheme(appPreferences.getTheme())
        theme.setOnThemeChangedListener(object : ThemePreference.OnThemeChangedListener {
            override fun onThemeChanged(theme: AccentColor) {
                lifecycleScope.launch {
                    appPreferences.setColorTheme(theme.value)
                    SettingsActivity.isThemeChanged = true
                    requireActivity().recreate()
                }
            }
        })
        securityPreference = findPreference("security")
        lifecycleScope.launch {
            securityPreference!!.setChecked(!(appPreferences.getPassword() as String?).isNullOrEmpty())
        }
        // On: the PIN is set on the lock screen first (request 4); GeneralSettingsActivity stores
        // it and turns the switch on. Off: the stored PIN is cleared.
        securityPreference!!.setChangeGuard { checked ->
            if (checked) {
                requireActivity().startActivityForResult(Intent(requireContext(), LockScreenActivity::class.java).setAction("_SETUP_MODE"), 4)
            } else {
                lifecycleScope.launch { appPreferences.saveStringAsync("") }
            }
            false
        }
        locationPreference = findPreference("INCLUDE_LOCATION")
        locationPreference!!.setOnPreferenceChangeListener { _, newValue ->
            val granted = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            if (newValue == true && !granted) {
                requireActivity().requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), 101)
                false
            } else {
                true
            }
        }
    }
}
