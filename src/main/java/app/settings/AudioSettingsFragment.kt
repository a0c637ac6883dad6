/*
 * Shows the audio preference screen and keeps the bit-rate list in step with format and sample
 * rate. Format changes, sample-rate changes and presets all end in updateBitRates. That method
 * rebuilds the bit-rate entries and hides the list unless format 4 is chosen.
 */
package app.settings

import android.os.Bundle
import androidx.preference.ListPreference
import androidx.preference.PreferenceFragmentCompat
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.ui.settings.preferences.AudioFormatPreference
import com.zensalio.voicerecorder2.ui.settings.preferences.ProSwitchPreference
import com.zensalio.voicerecorder2.ui.settings.preferences.QuickSettingsPreference
import com.zensalio.voicerecorder2.utils.Utils

/**
 * Audio settings: quality presets, format, sample rate, bit rate and stereo (Pro). The values go to
 * "VOICE_RECORDER_PREFERENCE", the file app.prefs.PreferencesRepository reads for each recording.
 */
class AudioSettingsFragment : PreferenceFragmentCompat() {
    private lateinit var formatPreference: AudioFormatPreference
    private lateinit var bitratePreference: ListPreference

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Set before setPreferencesFromResource so that the inflated preferences read and write
        // this file.
        preferenceManager.sharedPreferencesName = "VOICE_RECORDER_PREFERENCE"
        setPreferencesFromResource(R.xml.preferences_audio, rootKey)
        val prefs = preferenceManager.sharedPreferences!!
        formatPreference = findPreference("FORMAT_PREFERENCE")!!
        bitratePreference = findPreference("BIT_RATE_PREFERENCE")!!
        formatPreference.setSelectedValue(prefs.getString("FORMAT_PREFERENCE", "4")!!)
        formatPreference.setFormatListener { updateBitRates() }
        findPreference<ListPreference>("SAMPLE_RATE_PREFERENCE")!!.setOnPreferenceChangeListener { _, _ ->
            view?.post { updateBitRates() }
            true
        }
        updateBitRates()

        // Presets: M4A at 192, 128 or 64 kbps.
        findPreference<QuickSettingsPreference>("quick_settings")!!.setListener { quality ->
            val bitRate = when (quality) {
                // Quality 1 gives 192000, 2 gives 128000, and any other value gives 64000.
                1 -> "192000"
                2 -> "128000"
                else -> "64000"
            }
            formatPreference.setSelectedValue("4")
            prefs.edit().putString("FORMAT_PREFERENCE", "4").apply()
            // The entries are rebuilt for format 4 before the value is set, so the chosen rate is
            // one of the entry values.
            updateBitRates()
            bitratePreference.value = bitRate
        }

        // Stereo is a Pro option: ProSwitchPreference keeps it off without Pro.
        val stereo = findPreference<ProSwitchPreference>("STEREO_RECORDING_PREF")!!
        stereo.setChecked(prefs.getBoolean("STEREO_RECORDING_PREF", false))
        stereo.setCheckedListener { checked -> prefs.edit().putBoolean("STEREO_RECORDING_PREF", checked).apply() }
    }

    /** The bit rates the format offers (M4A only; WAV's rate follows the sample rate and channels). */
    private fun updateBitRates() {
        val prefs = preferenceManager.sharedPreferences!!
        val format = formatPreference.selectedValue.toInt()
        // Only "48000" counts as 48 kHz; a missing value defaults to 44100.
        val is48kHz = prefs.getString("SAMPLE_RATE_PREFERENCE", "44100") == "48000"
        bitratePreference.setEntries(Utils.getBitRateArrayRes(format, is48kHz))
        // Values are trimmed to the entry count so the two arrays line up: with 4 entries and 6
        // values, only the first 4 values are kept.
        bitratePreference.entryValues = resources.getStringArray(Utils.getBitRateValuesRes(format))
            .take(bitratePreference.entries.size).toTypedArray()
        bitratePreference.isVisible = format == 4
    }
}
