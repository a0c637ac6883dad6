package com.zensalio.voicerecorder2.ui.settings

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.ui.settings.preferences.ProSwitchPreference

/**
 * General settings. The location switch ("INCLUDE_LOCATION", read by PreferencesRepository) asks for
 * the location permission first (request 101; GeneralSettingsActivity turns the switch on when it
 * is granted). The PIN lock (securityPreference) needs the lock screen, which is not in the build.
 */
class GeneralPreferencesFragment : PreferenceFragmentCompat() {
    @JvmField
    var securityPreference: ProSwitchPreference? = null

    @JvmField
    var locationPreference: SwitchPreferenceCompat? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        preferenceManager.sharedPreferencesName = "VOICE_RECORDER_PREFERENCE"
        setPreferencesFromResource(R.xml.preferences_general, rootKey)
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
