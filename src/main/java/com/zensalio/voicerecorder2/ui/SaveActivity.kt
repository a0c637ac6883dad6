/*
 * Shows a just-finished recording so the user can name it, pick a category, mark it as a
 * favourite, share it or move it to trash, and reports the outcome to the caller.
 * SaveActivityContract builds the launch intent from a path and uuid. It turns the result into a
 * SaveResult: cancelled unless RESULT_OK, deleted when the action is "ACTION_DELETE", otherwise
 * saved with the chosen category name. onCreate takes its state from the saved bundle or the
 * intent extras. It loads categories in a coroutine when none were restored and fills the file
 * details. A successful save renames the file if needed, writes category, favourite and pending
 * selection to the repository and notifies the recorder service. It also sets the flag that stops
 * onDestroy from deleting the service's recording for this uuid.
 */
package com.zensalio.voicerecorder2.ui

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import app.dialog.SaveResult
import app.dialog.SaveResult2
import app.dialogs.AlertDialogBuilder
import app.prefs.AppPreferences
import app.prefs.RecordRepository
import app.prefs.TranscriptionStore
import app.recording.RecorderServiceManager
import app.recording.RecordingSavedPayload
import messages.showMessage
import app.ui.TextFormatter
import app.ui.binding.SaveBinding
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.model.Category
import com.zensalio.voicerecorder2.utils.EdgeToEdge
import com.zensalio.voicerecorder2.utils.Utils
import com.google.android.material.chip.Chip
import kotlinx.coroutines.launch
import java.io.File

class SaveActivity : AppCompatActivity() {

    /**
     * Name of the file at path without its extension, set once in onCreate; saveChanges compares
     * the edited name against it to decide whether to rename.
     */
    private lateinit var originName: String
    private lateinit var path: String
    private lateinit var uuid: String
    /**
     * Set only after saveChanges succeeds; onDestroy reads it to decide whether to delete the
     * recording.
     */
    private var saved = false
    private var favourites = false
    /**
     * Null until buildCategoryList finishes or the saved bundle restores it; its order matches the
     * chip order in tagGroup, so currentCategory indexes both.
     */
    private var categories: ArrayList<Category>? = null
    /**
     * Index of the checked chip; 0 selects the first entry, which is the default category when one
     * matches.
     */
    private var currentCategory = 0
    private lateinit var recordServiceConnection: RecorderServiceManager
    private lateinit var dataProvider: RecordRepository
    private lateinit var binding: SaveBinding

    companion object

    class SaveActivityContract : ActivityResultContract<RecordingSavedPayload, SaveResult>() {
        override fun createIntent(context: Context, input: RecordingSavedPayload): Intent {
            return buildIntent(context, input)
        }

        /**
         * The "_path" and "_uuid" extra keys must match the keys onCreate reads, or startup fails
         * on the non-null assertions there.
         */
        fun buildIntent(context: Context, input: RecordingSavedPayload): Intent {
            val intent = Intent(context, SaveActivity::class.java)
            intent.putExtra("_path", input.path)
            intent.putExtra("_uuid", input.uuid)
            return intent
        }

        /**
         * onCreate sets RESULT_CANCELED up front, so leaving through back or up without saving
         * yields CANCELLED.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): SaveResult {
            if (resultCode != Activity.RESULT_OK) {
                return SaveResult(SaveResult2.CANCELLED)
            }
            return when (intent?.action) {
                "ACTION_DELETE" -> SaveResult(SaveResult2.DELETED)
                else -> {
                    // Null when saveChanges found no category for the selected index.
                    val category: String? = intent?.getStringExtra("_selected_category")
                    SaveResult(SaveResult2.SAVED, category)
                }
            }
        }
    }

    /**
     * A chip's position in tagGroup becomes currentCategory when it is clicked, so chips have to
     * be added in the same order as categories.
     */
    private fun addCategoryChip(category: Category, resId: Int) {
        val inflater = LayoutInflater.from(this)
        val chip = inflater.inflate(R.layout.save_category_item, binding.tagGroup, false) as Chip
        chip.chipIcon = ContextCompat.getDrawable(this, resId)
        val name = category.name
        chip.text = name
        chip.setOnClickListener {
            currentCategory = binding.tagGroup.indexOfChild(chip)
            updateChipSelection()
        }
        binding.tagGroup.addView(chip)
    }

    // Default category first, then the non-default categories plus the records category
    private suspend fun buildCategoryList(): ArrayList<Category> {

        val defaultCategory = AppPreferences.getInstance(this).getDefaultCategory(this)
        val categories = dataProvider.getCategories()

        // Categories whose name equals the stored default name go to the first list; only the
        // first of them is placed at the front.
        var (defaultCategories, otherCategories) = categories.partition {
            it.name == defaultCategory
        }

        val newCategories = ArrayList<Category>()
        defaultCategories.firstOrNull()?.let {
            newCategories.add(it)
        }

        // Other default categories are dropped, except one whose name equals the R.string.records
        // string.
        newCategories.addAll(otherCategories.filter { !it.isDefault || it.name == getString(R.string.records) })

        return newCategories
    }

    /**
     * Returns false and changes nothing when the sanitized name is shorter than 3 characters; e.g.
     * "ab" stops here. Sanitizing can shorten the text, so a name the text watcher accepted can
     * still fail.
     */
    private fun saveChanges(): Boolean {
        var name = binding.recordingName.text.toString()
        name = Utils.sanitizeFileName(name)

        if (name.length < 3)
            return false

        if (name != originName) {
            // A null return is reported to the user as a name clash, and the save is abandoned.
            val file = dataProvider.renameRecordFile(path, name)
            if (file === null) {
                showMessage("File with the same name already exists")
                return false
            }
            // Later repository calls and the service rename must use the renamed file's path.
            path = file.absolutePath
        }

        // The bounds check covers categories still being null; e.g. index 0 with a null list gives
        // size 0, so no category is stored and null is returned.
        val categoryName = if (currentCategory < (categories?.size ?: 0)) categories?.get(currentCategory)?.name else null
        if (categoryName != null)
            dataProvider.setRecordCategory(path, categoryName)
        if (favourites)
            dataProvider.setRecordFavorite(path, true)

        // A RemoteException from the service is swallowed, so the save still completes even when
        // the service calls fail.
        dataProvider.setPendingSelection(path)
        try {
            if (recordServiceConnection.isConnected) {
                recordServiceConnection.recordService!!.renameRecording(name, path)
                recordServiceConnection.recordService!!.deleteRecording(uuid)
            }
        } catch (_: RemoteException) {
        }

        // Setting this before finishing keeps onDestroy from deleting the recording for uuid.
        saved = true

        // Any action other than "ACTION_DELETE" makes parseResult report SAVED.
        val intent = Intent("ACTION_SAVE")
        intent.putExtra("_selected_category", categoryName)
        setResult(RESULT_OK, intent)
        return true
    }

    /**
     * Does nothing while categories is null or empty, so no chip is cast or checked before the
     * list exists.
     */
    private fun updateChipSelection() {
        if(!categories.isNullOrEmpty()) {
            (0 until binding.tagGroup.childCount).forEach {
                val chip = binding.tagGroup.getChildAt(it) as Chip
                chip.isChecked = currentCategory == it
            }
        }
    }

    /**
     * Runs once synchronously in onCreate, when categories may still be null and the chips are
     * skipped, and again after the coroutine has loaded the list.
     */
    private fun updateFileInfo() {
        val f = File(path)
        val extension = TextFormatter.getExtensionByName(path)
        val type = TextFormatter.getFormatType(extension.replace(".",""))
        // Whole KiB, truncated: 1500 bytes gives 1, and 2560 KiB is shown below as "2.50 MB".
        val size: Int = (f.length() / 1024).toInt()
        // Milliseconds turned into whole seconds; 125 seconds is formatted as "02:05".
        val duration: Int = Utils.getDuration(f) / 1000
        binding.encoding.setText("%s".format(TextFormatter.getFormatName(type)))
        binding.duration.setText("%02d:%02d".format(duration/60, duration%60))
        binding.size.setText("%.2f MB".format(size / 1024.0f))
        binding.directory.setText(f.parent)
        binding.recordingName.setText(originName)
        categories?.let {
            // Clearing first lets repeated calls rebuild the chips without duplicates.
            binding.tagGroup.removeAllViews()
            it.forEach { category ->
                addCategoryChip(category, Utils.getCategoryDrawable(category, this@SaveActivity))
            }
            updateChipSelection()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.applyDialogTheme(this, false)
        EdgeToEdge.enableEdgeToEdge(this)

        dataProvider = RecordRepository.getInstance(this)
        recordServiceConnection = RecorderServiceManager .getInstance(application)

        if (savedInstanceState != null) {
            currentCategory = savedInstanceState.getInt("_current_category", 0)
            favourites = savedInstanceState.getBoolean("_favourites", false)
            // From API 33 on, the type-checked overload is used; older versions fall back to the
            // deprecated one.
            categories = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                savedInstanceState.getParcelableArrayList<Category>("_categories", Category::class.java)
            } else {
                @Suppress("DEPRECATION")
                savedInstanceState.getParcelableArrayList<Category>("_categories")
            }
            // Path and uuid are required; a bundle or intent without them throws on the non-null
            // assertion.
            path = savedInstanceState.getString("_path")!!
            uuid = savedInstanceState.getString("_uuid")!!
        } else if (intent.extras != null) {
            path = intent.extras!!.getString("_path")!!
            uuid = intent.extras!!.getString("_uuid")!!
        }

        // If neither the bundle nor the extras supplied a path, this access throws because path is
        // still uninitialized.
        originName = TextFormatter.removeExtension(TextFormatter.getFileName(path))

        binding = SaveBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar!!.title = ""
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        binding.deleteButton.setOnClickListener {
            showDeleteDialog()
        }
        binding.shareButton.setOnClickListener {
            shareRecording()
        }
        // The listener receives the heart's new state; it is stored only in memory and applied
        // when the user saves.
        binding.heart.setListener {
            favourites = it
        }
        binding.saveButton.setOnClickListener {
            if (saveChanges())
                finish()
        }
        binding.recordingName.apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                    // More than 2 characters matches the 3-character minimum that saveChanges
                    // checks; a disabled button is drawn at half opacity.
                    val enabled = charSequence.length > 2
                    binding.saveButton.alpha = if (enabled) 1.0f else 0.5f
                    binding.saveButton.isEnabled = enabled
                }

                override fun afterTextChanged(editable: Editable) {
                }

            })
        }
        // Skipped when the list came back from the saved bundle. The coroutine resumes after
        // onCreate, so its updateFileInfo runs after the synchronous call below.
        if(categories == null) {
            lifecycleScope.launch {
                categories = buildCategoryList()
                updateFileInfo()
            }
        }

        // The missing-transcription notice is shown only when the service state is true and the
        // service is both paused and preparing.
        if (recordServiceConnection.serviceState.value == true) {
            binding.transcriptionMissingInfo.visibility =
                if (recordServiceConnection.recordService?.isPaused == true && recordServiceConnection.recordService?.isPreparing == true) View.VISIBLE else View.GONE
        }

        updateFileInfo()
        // Posted so it runs after layout. Each child fades from 0 back to the alpha it had, which
        // is read before being zeroed. Start times are staggered: child 0 at 200 ms, child 2 at
        // 400 ms.
        binding.content.post {
            var i = 0
            while(i < binding.content.childCount) {
                val child = binding.content.getChildAt(i)
                val anim: ObjectAnimator = ObjectAnimator.ofFloat(child, "alpha", 0.0f, child.alpha)
                anim.duration = 140
                anim.startDelay = (200 + i*100).toLong()
                anim.start()
                child.alpha = 0.0f
                i++
            }
        }
        // This default result stands until saveChanges or a delete replaces it.
        val result = Intent()
        result.putExtra("_path", path)
        setResult(RESULT_CANCELED, result)
    }

    override fun onDestroy() {
        // Without a completed save, the service's recording for this uuid is deleted when the
        // activity finishes while the service is connected.
        if (!saved && isFinishing) {
            try {
                if (recordServiceConnection.isConnected) {
                    recordServiceConnection.recordService!!.deleteRecording(uuid)
                }
            } catch (_: RemoteException) {
            }
        }
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            // Finishing here without saving leads onDestroy to delete the recording when the
            // service is connected.
            android.R.id.home -> {
                finish()
                return true
            }
            R.id.action_save -> {
                if (saveChanges())
                    finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        bundle.putString("_path", path)
        bundle.putString("_uuid", uuid)
        bundle.putInt("_current_category", currentCategory)
        // Saving the list lets onCreate skip the reload after recreation and keeps currentCategory
        // pointing at the same chip.
        bundle.putParcelableArrayList("_categories", categories)
        bundle.putBoolean("_favourites", favourites)
        super.onSaveInstanceState(bundle)
    }

    private fun showDeleteDialog() {
        // Quantity 1 picks the singular plural form for a single recording.
        val contentText = resources.getQuantityString(R.plurals.permanently_delete_content, 1, 1)
        val dialog = AlertDialogBuilder.createDestructiveString(this, getString(R.string.delete), contentText)
        dialog.setNegativeLabelRes(android.R.string.cancel)
        dialog.setPositiveButtonRes(R.string.delete) { _, _ ->
            lifecycleScope.launch {
                // The trash move runs inside lifecycleScope; the result and finish happen only
                // when it reports success.
                val wasDeleted = RecordRepository.getInstance(this@SaveActivity).moveFileToTrash(path, uuid)
                if (wasDeleted) {
                    try {
                        if (recordServiceConnection.isConnected)
                            recordServiceConnection.recordService!!.releaseRecorder()
                    } catch (_: RemoteException) {
                    }
                    TranscriptionStore.getInstance(this@SaveActivity).setActivePath(uuid)
                    this@SaveActivity.showMessage("$originName successfully deleted")
                    val intent = Intent("ACTION_DELETE")
                    // saved stays false, so onDestroy also calls deleteRecording(uuid) when the
                    // service is connected.
                    this@SaveActivity.setResult(RESULT_OK, intent)
                    this@SaveActivity.finish()
                } else {
                    this@SaveActivity.showMessage("An error occurred while deleting recording")
                }
            }
        }
        dialog.show()
    }

    private fun shareRecording() {
        val shareIntent = Intent(Intent.ACTION_SEND)
        // The read-grant flag lets the receiving app open the content URI without storage
        // permission.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        shareIntent.type = "audio/*"

        val f = File(path)
        // The authority packageName + ".provider" must match a FileProvider declared with that
        // authority, and the file has to lie under one of its configured paths, or getUriForFile
        // throws.
        val uri = FileProvider.getUriForFile(this, applicationContext.packageName + ".provider", f)
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)

        startActivity(Intent.createChooser(shareIntent, "Share via"))
    }

}
