/*
 * Hosts an editor screen for one Record received by intent and turns a successful save into a new
 * stored Record. The contract puts the Record under ExtraKey; onCreate reads it back and hands it
 * to the editor fragment. startProcessing either cancels a running converter or creates a new one
 * for the record's file and shows a progress dialog. onEditSaved stores or deletes the output
 * file, then onProcessingFinished sets the result, reports it and closes the screen.
 */
package com.zensalio.voicerecorder2.ui.editor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.core.editor.EditionController
import com.zensalio.voicerecorder2.model.Record
import com.zensalio.voicerecorder2.utils.EdgeToEdge
import com.zensalio.voicerecorder2.utils.Utils
import com.google.firebase.analytics.FirebaseAnalytics
import app.converter.AudioConverter
import app.prefs.RecordRepository
import app.processing.AudioEditorFragment
import app.processing.ConversionDialogFragment
import app.ui.TextFormatter
import java.io.File
import java.util.UUID

class AudioEditorActivity : AppCompatActivity() {
    private val editorFragment = AudioEditorFragment()

    /**
     * Stays null when the intent carries no Record under ExtraKey.
     */
    var record: Record? = null
        private set
    var processor: AudioConverter? = null
        private set

    /**
     * On success, adds a new Record with a fresh random id, the current time and the file's
     * duration as text. It copies starred, transcription, position and location from the original,
     * and remaps bookmarks through the converter's controller. Both record and processor must be
     * non-null here. On failure the output file is deleted and nothing is stored.
     */
    fun onEditSaved(success: Boolean, file: File?) {
        if (success) {
            val original = record
            val duration = Utils.getDuration(file)
            val id = UUID.randomUUID().toString()
            val r = Record(file!!.name, System.currentTimeMillis(), duration.toString(), file.absolutePath, id).apply {
                starred = original!!.starred
                transcription = original.getTranscription()
                bookmarks = processor!!.controller.remapBookmarks(original.bookmarks)
                position = original.position
                location = original.location
            }
            RecordRepository.getInstance(this).addRecord(r)
        } else {
            file?.delete()
        }
        // Toasts and finish run on the UI thread, so this method may be called from any thread.
        runOnUiThread { onProcessingFinished(success, this, file) }
    }

    fun startProcessing(controller: EditionController) {
        // A call while the converter is RUNNING only cancels it; any other state replaces
        // processor with a new converter.
        if (processor?.state == AudioConverter.ConverterState.RUNNING) processor?.cancel()
        else {
            val recordPath = record!!.getFilePath()
            processor = AudioConverter(recordPath, controller)
            val dialog = ConversionDialogFragment()
            dialog.show(supportFragmentManager, PROCESS_FRAGMENT_TAG)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.applyDialogTheme(this, true)
        EdgeToEdge.enableEdgeToEdge(this)
        if (intent != null) {
            // API 33 and up use the typed overload; older versions cast, so any other Parcelable
            // yields null.
            record = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(ExtraKey, Record::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Parcelable>(ExtraKey) as? Record
            }
            intent = null
        }
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0f

        setContentView(R.layout.activity_audio_editor)
        // The result stays CANCELED unless onProcessingFinished sets OK, so leaving early reports
        // false through the contract.
        setResult(Activity.RESULT_CANCELED)
        // The editor reads the recording from its arguments.
        editorFragment.arguments = Bundle().apply { putParcelable("currentRecording", record) }
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fragment_container, editorFragment)
            commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up arrow behaves like back and finishes without changing the result.
            super.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * createIntent writes and onCreate reads this same key.
         */
        var ExtraKey = "data"
            private set

        /** The tag of the progress dialog while a save runs. */
        const val PROCESS_FRAGMENT_TAG = "PROCESS_FRAGMENT_TAG"

        private fun onProcessingFinished(success: Boolean, activity: AudioEditorActivity, output: File?) {
            if (success) {
                activity.setResult(Activity.RESULT_OK)
                val extension = TextFormatter.getExtensionByName(output!!.absolutePath)
                // Dots are removed from the extension before its format type is looked up, and the
                // format name is sent with the analytics event.
                val fmt = TextFormatter.getFormatName(TextFormatter.getFormatType(extension.replace(".", "")))
                val bundle = Bundle()
                bundle.putString("audio_format", fmt)
                FirebaseAnalytics.getInstance(activity).logEvent("audio_edit", bundle)
                Toast.makeText(activity, "Saved as: " + TextFormatter.removeExtension(output.name), Toast.LENGTH_LONG).show()
            } else {
                Toast.makeText(activity, "An unknown error occurred during processing audio", Toast.LENGTH_LONG).show()
            }
            activity.finish()
        }
    }

    class AudioEditorContract : ActivityResultContract<Record, Boolean>() {
        override fun createIntent(context: Context, input: Record): Intent {
            val i = Intent(context, AudioEditorActivity::class.java)
            i.putExtra(ExtraKey, input)
            return i
        }

        /**
         * Only RESULT_OK maps to true; a cancel or any other code gives false.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Boolean = resultCode == Activity.RESULT_OK
    }
}
