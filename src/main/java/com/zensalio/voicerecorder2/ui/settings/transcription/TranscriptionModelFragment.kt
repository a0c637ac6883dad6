/*
 * Shows the transcription model settings screen. When the view is created, it reads the selected
 * model to fill the dataset card, and it uses the ad-free flag to choose between the real-time
 * switch and a pro label. Each resume loads the saved language and real-time flag on an IO
 * coroutine, then applies them on the main thread. Each pause writes the switch state back. The
 * uninstall button removes the selected model's asset pack and then hands control back to the
 * hosting activity.
 */
package com.zensalio.voicerecorder2.ui.settings.transcription

import ai.AiUtils
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.datastore.preferences.core.edit
import androidx.fragment.app.Fragment
import com.zensalio.voicerecorder2.R
import com.google.android.play.core.assetpacks.AssetPackManager
import com.google.android.play.core.assetpacks.AssetPackManagerFactory
import app.ui.binding.TranscriptionSettingsBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.prefs.AppPreferences
import app.prefs.PreferencesRepository

class TranscriptionModelFragment : Fragment() {

    private lateinit var binding: TranscriptionSettingsBinding
    private lateinit var mActivity: TranscriptionSettings
    private lateinit var assetPackManager: AssetPackManager

    /**
     * "base" is checked before "small", so a name that contains both maps to the accuracy label. A
     * name that contains neither gets the performance label.
     */
    private fun variantTitle(model: String): String = when {
        model.contains("base") -> getString(R.string.transcription_variant_accuracy)
        model.contains("small") -> "Pro"
        else -> getString(R.string.transcription_variant_performance)
    }

    private fun startDownload() {
        // With no model selected, this does nothing. The completion listener runs whether the
        // removal succeeded or failed, so the activity redraws its current fragment in both cases.
        val model = AiUtils.getSelectedModel(requireContext()) ?: return
        assetPackManager.removePack(model).addOnCompleteListener {
            mActivity.showCurrentFragment()
        }
    }

    private fun updateDatasetInfo() {
        val model = AiUtils.getSelectedModel(requireContext()) ?: return
        // Any model name containing "_en" counts as English-only, which hides the source-language
        // picker.
        val isEnglish = model.contains("_en")

        binding.sourceLangContainer.visibility = if (isEnglish) View.GONE else View.VISIBLE
        binding.uninstallIcon.setImageResource(if (isEnglish) R.drawable.auto_fix else R.drawable.symbols)
        binding.uninstallTitle.text = getString(
            if (isEnglish) R.string.transcription_dataset_english_title else R.string.transcription_dataset_multi_title
        )
        binding.uninstallVariant.text = variantTitle(model)
        binding.uninstallContent.text = getString(
            if (isEnglish) R.string.transcription_dataset_english_description else R.string.transcription_dataset_multi_description
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TranscriptionSettingsBinding.inflate(inflater, container, false)
        assetPackManager = AssetPackManagerFactory.getInstance(binding.root.context.applicationContext)

        binding.sourceLangButton.setOnClickListener {
            val intent = Intent(requireContext(), TranscriptionLanguageFragment::class.java)
            startActivity(intent)
        }

        binding.uninstallButton.setOnClickListener {
            startDownload()
        }
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        val context = requireContext().applicationContext
        // The switch state is read here, on the calling thread, before launching, because views
        // must not be touched from the IO coroutine.
        val isChecked = binding.realtimeSwitch.isChecked
        CoroutineScope(Dispatchers.IO).launch {
            PreferencesRepository.obtain(context).dataStore.edit { p ->
                p[PreferencesRepository.PreferenceKeys.realTimeTranscriptionKey] = isChecked
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val context = requireContext().applicationContext
        CoroutineScope(Dispatchers.IO).launch {
            // Only the first emission is taken, so later preference changes do not reach the
            // screen until the next resume.
            val preferences = PreferencesRepository.obtain(context).preferencesFlow.first()
            val langCode = preferences.transcriptionLangCode
            val useRealtime = preferences.useRealTimeTranscription

            // View updates must run on the main thread, so the values read on IO are handed over
            // here.
            withContext(Dispatchers.Main) {
                binding.sourceLangButton.text =
                    TranscriptionLanguageFragment.getLanguageName(langCode, binding.root.context)
                binding.realtimeSwitch.isChecked = useRealtime
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host must be a TranscriptionSettings activity, or this cast throws. startDownload
        // relies on this field being set before the uninstall button can be clicked.
        mActivity = requireActivity() as TranscriptionSettings
        // The flag's current value is read once rather than collected, so a change while the
        // screen is open is not shown. Ad-free users see the real-time switch, and others see the
        // pro label instead.
        AppPreferences.getInstance(requireContext()).adsDisabledFlow.value.let {
            binding.realtimeSwitch.visibility = if (it) View.VISIBLE else View.GONE
            binding.proLabel.visibility = if (!it) View.VISIBLE else View.GONE
        }
        updateDatasetInfo()
    }
}
