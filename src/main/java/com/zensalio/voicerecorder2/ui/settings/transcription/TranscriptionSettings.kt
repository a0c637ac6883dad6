/*
 * Screen for transcription settings that shows either a settings fragment or a module install
 * fragment, plus a panel tracking the unique work named transcribe-work. onCreate observes that
 * work's info list and copies its state, progress and recording name into fields that
 * updatePendingView renders. It then calls showCurrentFragment, which picks the fragment by
 * whether the asset pack manager reports any pack locations. The cancel button either cancels
 * still-enqueued work through WorkManager or asks TranscriptionOperation to cancel running work.
 */
package com.zensalio.voicerecorder2.ui.settings.transcription

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.core.transcription.TranscriptionOperation
import com.zensalio.voicerecorder2.utils.Utils
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.play.core.assetpacks.AssetPackManager
import com.google.android.play.core.assetpacks.AssetPackManagerFactory
import install.ModuleInstallFragment

class TranscriptionSettings : AppCompatActivity() {
    enum class ScreenState { MODULE_INSTALL, TRANSCRIPTION_SETTINGS, NONE }

    private var transcribing = false
    private var progress = 0
    private var recordingName: String? = null
    /**
     * Starts as NONE, so the first showCurrentFragment call always commits a fragment; later calls
     * replace it only when the choice changes.
     */
    private var state = ScreenState.NONE
    private lateinit var packManager: AssetPackManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setupActivity(this, true)
        title = getString(R.string.transcription_title)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(true)
        setContentView(R.layout.activity_install_transcription)

        findViewById<View>(R.id.transcription_cancel_button).setOnClickListener {
            stopTranscription()
        }

        packManager = AssetPackManagerFactory.getInstance(applicationContext)

        val workInfos = WorkManager.getInstance(this).getWorkInfosForUniqueWorkLiveData("transcribe-work")
        workInfos.observe(this) { workInfoList: List<WorkInfo>? ->
            if (workInfoList != null && workInfoList.size > 0) {
                val workInfo = workInfoList[0]
                transcribing = workInfo.state == WorkInfo.State.RUNNING || workInfo.state == WorkInfo.State.ENQUEUED
                progress = if (transcribing) workInfo.progress.getInt("_PROGRESS", 0) else 0
                recordingName = if (transcribing) workInfo.progress.getString("_AUDIO_NAME") else null
                updatePendingView()
            }
        }

        showCurrentFragment()
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // Up navigation closes the activity, and the item still goes on to the superclass.
        if (menuItem.itemId == android.R.id.home)
            finish()
        return super.onOptionsItemSelected(menuItem)
    }

    fun showCurrentFragment() {
        val assetPacks = packManager.packLocations
        val newState = if (assetPacks.isNotEmpty()) ScreenState.TRANSCRIPTION_SETTINGS else ScreenState.MODULE_INSTALL
        if (state == newState) return
        state = newState
        val transaction = supportFragmentManager.beginTransaction()
        if (state == ScreenState.TRANSCRIPTION_SETTINGS) {
            transaction.replace(R.id.fragment_container, TranscriptionSettingsFragment::class.java, null)
        } else {
            transaction.replace(R.id.fragment_container, ModuleInstallFragment::class.java, null)
        }
        transaction.commit()
    }

    private fun stopTranscription() {
        val workManager = WorkManager.getInstance(this)
        // Reflects whether the last listed work is still waiting to run
        var isEnqueued = false
        try {
            // get() blocks until the work list is available. If the lookup throws, the exception
            // is ignored and isEnqueued stays false, so control takes the running-work branch.
            val workInfos = workManager.getWorkInfosForUniqueWork("transcribe-work").get()
            for (workInfo in workInfos) {
                isEnqueued = workInfo.state == WorkInfo.State.ENQUEUED
            }
        } catch (ignored: Exception) {
        }
        // Work that is still enqueued is dropped through WorkManager. In every other case,
        // including a failed lookup, the operation is cancelled and the panel switches to the
        // processing text with cancellation disabled.
        if (isEnqueued) {
            workManager.cancelUniqueWork("transcribe-work")
        } else {
            TranscriptionOperation.cancel()
            findViewById<View>(R.id.transcription_cancel_button).isEnabled = false
            findViewById<TextView>(R.id.transcription_progress_text).text = getString(R.string.processing_title)
        }
    }

    private fun updatePendingView() {
        if (!transcribing) {
            findViewById<View>(R.id.transcription_pending).visibility = View.GONE
            return
        }
        findViewById<View>(R.id.transcription_pending).visibility = View.VISIBLE
        // While TranscriptionOperation reports processing, the cancel button is disabled and the
        // processing title replaces the formatted progress text, which otherwise receives progress
        // as its only argument.
        val processing = TranscriptionOperation.isProcessing()
        val cancelButton = findViewById<View>(R.id.transcription_cancel_button)
        cancelButton.isEnabled = !processing
        val recordingNameTextView = findViewById<TextView>(R.id.transcription_recording_name)
        recordingNameTextView.text = recordingName ?: ""
        val progressIndicator = findViewById<LinearProgressIndicator>(R.id.transcription_progress)
        progressIndicator.progress = progress
        val progressText = findViewById<TextView>(R.id.transcription_progress_text)
        progressText.text = if (processing) getString(R.string.processing_title)
            else String.format(getString(R.string.transcription_pending_transcription_progress), progress)
    }
}
