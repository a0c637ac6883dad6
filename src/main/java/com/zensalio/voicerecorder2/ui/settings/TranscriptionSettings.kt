/*
 * Shows and controls the on-device transcription models, which are delivered as Play asset packs,
 * and the state of any background transcription job. The screen always shows one of three install
 * states: a model is installed, a download is in progress, or the packs are offered for download.
 * updateInstallStatus chooses among them, and it is driven by button clicks, fetch or remove
 * callbacks, and asset pack state updates. A WorkManager observer separately switches between the
 * transcription progress panel and the pack panels. The language code and the real-time switch are
 * read from the preferences DataStore in onResume and written back in onPause.
 */
package com.zensalio.voicerecorder2.ui.settings

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.datastore.preferences.core.edit
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.core.transcription.TranscriptionOperation
import com.zensalio.voicerecorder2.ui.views.TranscriptionSwitchView
import com.zensalio.voicerecorder2.utils.Utils
import com.google.android.gms.tasks.Task
import com.google.android.material.button.MaterialButton
import com.google.android.material.materialswitch.MaterialSwitch
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.play.core.assetpacks.AssetPackException
import com.google.android.play.core.assetpacks.AssetPackManager
import com.google.android.play.core.assetpacks.AssetPackManagerFactory
import com.google.android.play.core.assetpacks.AssetPackState
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener
import com.google.android.play.core.assetpacks.model.AssetPackStatus
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import ai.AiUtils
import app.prefs.AppPreferences
import app.prefs.PreferencesRepository

/**
 * Acts as its own listener for the switch view and for asset pack state updates, so every callback
 * runs against the views inflated in onCreate.
 */
class TranscriptionSettings : AppCompatActivity(),
    TranscriptionSwitchView.TranscriptionSwitchListener, AssetPackStateUpdateListener {
    /**
     * Pack names must match the asset pack names the Play asset pack manager fetches;
     * updateInstallStatus also tests the _en suffix to choose the English title.
     */
    private val baseModelPack = "asset_model_base"
    private val baseEnglishModelPack = "asset_model_base_en"
    private val tinyModelPack = "asset_model_tiny"
    private val tinyEnglishModelPack = "asset_model_tiny_en"

    /**
     * Assigned in onCreate before any click or state callback can use it.
     */
    private lateinit var packManager: AssetPackManager

    private lateinit var transcriptionSwitchView: TranscriptionSwitchView
    private lateinit var englishDownloadButton: MaterialButton
    private lateinit var multiDownloadButton: MaterialButton
    private lateinit var realTimeTranscriptionSwitch: MaterialSwitch

    /**
     * Written by setPremium and read when a download is requested to pick the base or tiny pack.
     */
    private var isFreeTier = false
    /**
     * recordingName, isTranscribing and progress are copied from the latest WorkInfo before
     * updateTranscriptionState renders them.
     */
    private var recordingName: String? = null
    private var isTranscribing: Boolean = false
    private var progress = 0
    /**
     * Every requested pack name is appended here, duplicates included; cancelPendingDownloads
     * passes the whole list to the manager.
     */
    private val pendingPackNames = mutableListOf<String>();

    /**
     * Needs the content view to be set, because it looks up the size labels and premium badges;
     * onCreate calls it after setContentView.
     */
    override fun setPremium(isPremium: Boolean) {
        isFreeTier = !isPremium

        findViewById<TextView>(R.id.english_size)!!.text = if(isPremium) "70 MB" else "130 MB"
        findViewById<TextView>(R.id.multi_size)!!.text = if(isPremium) "70 MB" else "130 MB"
        findViewById<View>(R.id.premium_multi)!!.visibility = if(isPremium) View.GONE else View.VISIBLE
        findViewById<View>(R.id.premium_english)!!.visibility = if(isPremium) View.GONE else View.VISIBLE
    }

    /**
     * Steps run in a fixed order: theme and action bar, content view, view lookups, then the pack
     * manager. The initial status render comes before registerListener, so the first state
     * callback lands on views that are already set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.applyAppTheme(this)
        setTitle(getString(R.string.transcription_title))
        supportActionBar!!.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setDisplayShowTitleEnabled(true)
        }

        setContentView(R.layout.activity_install_transcription)

        transcriptionSwitchView = findViewById(R.id.switch_container)!!
        transcriptionSwitchView.setListener(this)
        transcriptionSwitchView.setAlternate(true)

        englishDownloadButton = findViewById(R.id.english_download_button)!!
        multiDownloadButton = findViewById(R.id.multi_download_button)!!

        findViewById<View>(R.id.cancel_button)!!.setOnClickListener(this::onCancelClick)
        findViewById<View>(R.id.uninstall_button)!!.setOnClickListener(this::onUninstallClick)
        englishDownloadButton.setOnClickListener(this::onEnglishInstallClick)
        multiDownloadButton.setOnClickListener(this::onMultiInstallClick)
        findViewById<View>(R.id.transcription_cancel_button)!!.setOnClickListener(this::onTranscriptionCancelClick)

        // The ads-disabled flag is treated as the pro flag for the premium badges and the
        // real-time switch.
        val isPro = AppPreferences.getInstance(this).isAdsDisabled.value
        setPremium(isPro)
        realTimeTranscriptionSwitch = findViewById(R.id.realtime_switch)!!
        findViewById<View>(R.id.pro_label)!!.visibility = if (isPro) View.GONE else View.VISIBLE
        realTimeTranscriptionSwitch.visibility = if (isPro) View.VISIBLE else View.GONE

        packManager = AssetPackManagerFactory.getInstance(applicationContext)

        findViewById<View>(R.id.source_lang_button)!!.setOnClickListener(this::onSourceLangClick)

        // Only the first WorkInfo of the unique work "transcribe-work" is read. ENQUEUED counts as
        // transcribing, like RUNNING; any other state clears the progress and the name, and an
        // empty list leaves the last shown state unchanged.
        WorkManager.getInstance(this)
            .getWorkInfosForUniqueWorkLiveData("transcribe-work").observe(this) {
                if (it != null && it.isNotEmpty()) {
                    isTranscribing = it[0].state == WorkInfo.State.RUNNING || it[0].state == WorkInfo.State.ENQUEUED
                    progress = if(isTranscribing) it[0].progress.getInt("_PROGRESS", 0) else 0
                    recordingName = if(isTranscribing) it[0].progress.getString("_AUDIO_NAME") else null
                    updateTranscriptionState()
                }
            }

        // Renders the installed or available state from disk before any pack state update arrives.
        updateInstallStatus(false, null)
        packManager.registerListener(this)
    }

    /**
     * Unregisters before super to pair with the registration in onCreate, so no state update
     * reaches a destroyed activity.
     */
    override fun onDestroy() {
        packManager.unregisterListener(this)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow finishes the activity, and the item is still passed to super.
        if(item.itemId == android.R.id.home)
            finish()
        return super.onOptionsItemSelected(item)
    }

    /**
     * Saves the real-time switch to the DataStore in a new coroutine on the Default dispatcher, so
     * onPause does not wait for the write.
     */
    override fun onPause() {
        super.onPause()

        CoroutineScope(Dispatchers.Default).launch {
            val settingsStore = PreferencesRepository.getInstance(this@TranscriptionSettings)
            settingsStore.dataStore.edit {
                it[PreferencesRepository.PreferenceKeys.realTimeTranscriptionKey] = realTimeTranscriptionSwitch.isChecked
            }
        }
    }

    /**
     * Reads only the first preferences emission, then moves to Main to update the language button
     * and the switch. Returning from the language screen opened by onSourceLangClick passes
     * through here, which refreshes the button label.
     */
    override fun onResume() {
        super.onResume()

        CoroutineScope(Dispatchers.Default).launch {
            val settingsStore = PreferencesRepository.getInstance(this@TranscriptionSettings)
            val userSettings = settingsStore.preferencesFlow.first()
            val lang = userSettings.transcriptionLangCode
            val realTime = userSettings.useRealTimeTranscription
            withContext(Dispatchers.Main) {
                val sourceLangButton = findViewById<MaterialButton>(R.id.source_lang_button)!!
                sourceLangButton.text = TranscriptionLanguageFragment.getLanguageName(lang)
                realTimeTranscriptionSwitch.isChecked = realTime
            }
        }
    }

    override fun onStateUpdate(assetPackState: AssetPackState) {
        handleAssetPackState(assetPackState)
    }

    private fun onCancelClick(v: View) {
        cancelPendingDownloads()
    }

    /**
     * Cancels every name ever added to pendingPackNames, including packs that have already
     * finished.
     */
    private fun cancelPendingDownloads() {
        packManager.cancel(pendingPackNames)
    }

    /**
     * If any work tagged "transcribe" is still ENQUEUED, the whole unique work is cancelled.
     * Otherwise the running operation is told to cancel, and the button is disabled while the text
     * shows the processing title until the observer reports a new state.
     */
    private fun cancelTranscription() {
        val workManager = WorkManager.getInstance(this)
        val workInfo = workManager.getWorkInfosByTag("transcribe")
        var isEnqueued = false
        try {
            // Any enqueued work item decides
            for (info in workInfo.get()) {
                isEnqueued = isEnqueued || info.state == WorkInfo.State.ENQUEUED
            }
        }catch (e: Exception){}
        if(isEnqueued) {
            workManager.cancelUniqueWork("transcribe-work")
        } else {
            TranscriptionOperation.cancel()
            findViewById<View>(R.id.transcription_cancel_button)!!.isEnabled = false
            findViewById<TextView>(R.id.transcription_progress_text)!!.text = getString(R.string.processing_title)
        }
    }

    private fun onUninstallClick(v: View) {
        uninstallModels()
    }

    /**
     * While transcribing, the pending panel replaces the packs view. Once TranscriptionOperation
     * reports a cancel, the cancel button stays disabled and the text shows processing instead of
     * the percentage. For example, progress 42 fills the bar to 42 and fills the format string
     * with 42.
     */
    private fun updateTranscriptionState() {
        if(isTranscribing) {
            findViewById<View>(R.id.transcription_pending)!!.visibility = View.VISIBLE
            findViewById<View>(R.id.transcription_packets_view)!!.visibility = View.GONE
            val processing = TranscriptionOperation.isCancelled()

            findViewById<View>(R.id.transcription_cancel_button)!!.isEnabled = !processing
            findViewById<TextView>(R.id.transcription_recording_name)!!.text = recordingName ?: ""

            findViewById<LinearProgressIndicator>(R.id.transcription_progress)!!.progress = progress
            findViewById<TextView>(R.id.transcription_progress_text)!!.text = if(processing) getString(R.string.processing_title)
                else String.format(getString(R.string.transcription_pending_transcription_progress), progress)
        } else {
            findViewById<View>(R.id.transcription_pending)!!.visibility = View.GONE
            findViewById<View>(R.id.transcription_packets_view)!!.visibility = View.VISIBLE
        }
    }
    
    /**
     * Removes whichever pack AiUtils reports as selected; on null nothing is removed and the UI is
     * left as is.
     */
    private fun uninstallModels() {
        val packName = AiUtils.getSelectedModel(this)
        if (packName != null) {
            packManager.removePack(packName).addOnCompleteListener(this::onUninstallComplete)
        }
    }

    /**
     * Runs on success or failure and re-renders from the pack locations on disk, so a failed
     * removal leaves the installed state shown.
     */
    private fun onUninstallComplete(task: Task<Void?>) {
        updateInstallStatus(false, null)
    }

    private fun onEnglishInstallClick(v: View) = installEnglishModel()

    private fun onMultiInstallClick(v: View) = installMultiModel()

    private fun onTranscriptionCancelClick(v: View) = cancelTranscription()

    /**
     * A free-tier user gets the base English pack and a premium user the tiny one;
     * installMultiModel makes the same choice for the multilingual packs.
     */
    private fun installEnglishModel() {
        requestPackDownload(if(isFreeTier) baseEnglishModelPack else tinyEnglishModelPack)
    }

    private fun installMultiModel() {
        requestPackDownload(if(isFreeTier) baseModelPack else tinyModelPack)
    }

    /**
     * The name is recorded before the fetch so that Cancel can reach it even before any state
     * update arrives.
     */
    private fun requestPackDownload(name: String) {
        val packs = listOf(name)
        pendingPackNames.add(name)
        // Switch UI to downloading state immediately before the network callback
        updateInstallStatus(true, name)
        packManager.fetch(packs).addOnCompleteListener(this::onDownloadComplete)
    }

    /**
     * Only failures are handled here; progress and completion arrive through onStateUpdate. A few
     * AssetPackException codes get their own message, other codes get the internal-error text, and
     * any other exception gets the unknown-error text.
     */
    private fun onDownloadComplete(task: Task<*>) {
        if (!task.isSuccessful) {
            updateInstallStatus(false, null)
            val exception = task.exception
            val exceptionMessage = if (exception is AssetPackException) {
                when (exception.errorCode) {
                    -10 -> "There is not enough space"
                    -6 -> "Failed to download: Network Error"
                    -13, -1, -5 -> "Play Store not available, make sure that app was installed from the Google Play"
                    else -> "Failed to download: Internal Service Error"
                }
            } else {
                "Failed to download: Unknown error"
            }
            // The UI has already been reset to the not-downloading state above, so the available
            // packs reappear under the toast.
            Toast.makeText(this, exceptionMessage, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Updates the UI based on physical disk location and active downloading intent.
     */
    private fun updateInstallStatus(isDownloading: Boolean, packName: String?) {
        // A pack counts as installed when the manager returns a location for it; all four packs
        // are checked.
        val isEnglishInstalled = packManager.getPackLocation(baseEnglishModelPack) != null
        val isMultiInstalled = packManager.getPackLocation(baseModelPack) != null
        val isEnglishTinyInstalled = packManager.getPackLocation(tinyEnglishModelPack) != null
        val isMultiTinyInstalled = packManager.getPackLocation(tinyModelPack) != null

        // The installed state wins even while isDownloading is true. For example, if only the tiny
        // multilingual pack is installed, isEn and isAccuracy are both false, so the multilingual
        // title and description, the performance variant and the source language picker are shown.
        if (isEnglishInstalled || isMultiInstalled || isEnglishTinyInstalled || isMultiTinyInstalled) { // State: a model is installed
            findViewById<View>(R.id.available_packs)!!.visibility = View.GONE
            findViewById<View>(R.id.downloading_container)!!.visibility = View.GONE

            findViewById<View>(R.id.installed_packets)!!.visibility = View.VISIBLE
            // isEn selects the English texts and icon and hides the language picker; isAccuracy is
            // true only for the base packs.
            val isEn = isEnglishInstalled || isEnglishTinyInstalled
            val isAccuracy = isEnglishInstalled || isMultiInstalled
            findViewById<View>(R.id.source_lang_container)!!.visibility =
                if (isEn) View.GONE else View.VISIBLE
            (findViewById<View>(R.id.uninstall_icon)!! as ImageView).setImageResource(if (isEn) R.drawable.auto_fix else R.drawable.symbols)
            (findViewById<View>(R.id.uninstall_tittle)!! as TextView).text =
                if (isEn) getString(R.string.transcription_dataset_english_title) else getString(
                    R.string.transcription_dataset_multi_title
                )
            (findViewById<View>(R.id.uninstall_variant)!! as TextView).text =
                if (isAccuracy) getString(R.string.transcription_variant_accuracy) else getString(
                    R.string.transcription_variant_performance
                )
            (findViewById<View>(R.id.uninstall_content)!! as TextView).text =
                if (isEn) getString(R.string.transcription_dataset_english_description) else getString(
                    R.string.transcription_dataset_multi_description
                )
        } else if (isDownloading) {
            findViewById<View>(R.id.installed_packets)!!.visibility = View.GONE
            findViewById<View>(R.id.available_packs)!!.visibility = View.GONE
            // The title comes from the pack name: "asset_model_tiny_en" contains "_en" and gets
            // the English title, "asset_model_base" gets the multilingual title, and a null name
            // also gets the multilingual title.
            findViewById<TextView>(R.id.current_download_name)!!.text =
                if (packName?.contains("_en") == true) getString(R.string.transcription_dataset_english_title) else getString(R.string.transcription_dataset_multi_title)
            findViewById<View>(R.id.downloading_container)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.download_status)!!.text =
                getString(R.string.transcription_install_status_downloading)
        } else { // State: Neither installed, neither downloading
            findViewById<View>(R.id.installed_packets)!!.visibility = View.GONE
            findViewById<View>(R.id.downloading_container)!!.visibility = View.GONE
            findViewById<View>(R.id.available_packs)!!.visibility = View.VISIBLE
        }
    }

    /**
     * Statuses without a branch here leave the UI unchanged. PENDING, DOWNLOADING and
     * WAITING_FOR_WIFI keep the downloading state, unless a pack is already installed, in which
     * case updateInstallStatus shows the installed state.
     */
    private fun handleAssetPackState(assetPackState: AssetPackState) {
        val packName = assetPackState.name()
        when (assetPackState.status()) {
            AssetPackStatus.PENDING -> {
                updateInstallStatus(true, packName)
            }
            AssetPackStatus.DOWNLOADING -> {
                updateInstallStatus(true, packName)
                // For example, 35,000,000 of 70,000,000 bytes gives 50.0, which is shown as 50.
                // With zero bytes downloaded out of zero the quotient is NaN, and toInt turns NaN
                // into 0.
                val progress = assetPackState.bytesDownloaded() * 100.0 / assetPackState.totalBytesToDownload()
                findViewById<CircularProgressIndicator>(R.id.download_progress)!!.progress = progress.toInt()
            }
            AssetPackStatus.COMPLETED -> {
                // The event carries the pack name, then the UI is re-rendered from disk, which now
                // finds the pack installed.
                FirebaseAnalytics.getInstance(this).run {
                    logEvent("model_downloaded", Bundle().apply { putString("model_name", packName) })
                }
                updateInstallStatus(false, null)
            }
            AssetPackStatus.CANCELED, AssetPackStatus.NOT_INSTALLED -> {
                updateInstallStatus(false, null)
            }
            AssetPackStatus.FAILED -> {
                updateInstallStatus(false, null)
                Toast.makeText(this, "Failed to download: Unknown error", Toast.LENGTH_LONG).show()
            }
            AssetPackStatus.WAITING_FOR_WIFI -> {
                // updateInstallStatus first sets the downloading text, so the WiFi message must be
                // written after it or it would be overwritten.
                updateInstallStatus(true, packName)
                findViewById<TextView>(R.id.download_status)!!.text = "Waiting for WiFi connection"
            }
        }
    }

    /**
     * Starts TranscriptionLanguageFragment through an Intent as an activity; the chosen language
     * is shown when onResume runs again.
     */
    private fun onSourceLangClick(view: View) {
        val intent = Intent(this, TranscriptionLanguageFragment::class.java)
        startActivity(intent)
    }
}
