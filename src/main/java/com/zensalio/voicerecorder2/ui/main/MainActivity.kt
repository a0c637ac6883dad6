package com.zensalio.voicerecorder2.ui.main

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.prefs.AppPreferences
import app.prefs.RecordListener
import app.prefs.RecordRepository
import app.prefs.RecordingDatabase
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.model.Record
import com.zensalio.voicerecorder2.ui.LockScreenActivity
import com.zensalio.voicerecorder2.ui.editor.AudioEditorActivity
import com.zensalio.voicerecorder2.ui.editor.MergeActivity
import com.zensalio.voicerecorder2.ui.MapActivity
import com.zensalio.voicerecorder2.ui.MigrationActivity
import com.zensalio.voicerecorder2.ui.player.PlayerFragment
import com.zensalio.voicerecorder2.utils.Utils
import androidx.work.WorkManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.FileUtils
import java.util.function.Consumer

/**
 * The launcher: one container for the screen of the current state (recorder, recordings list,
 * player; a second pane on tablets), a drawer with the categories, and back handling through
 * DrawerBackHandler.
 */
class MainActivity : AppCompatActivity() {

    companion object {
        /** The fragment of each screen (DrawerBackHandler shows them). */
        @JvmField
        val screens = hashMapOf<MainDispatcher, Class<out Fragment>>(
            MainDispatcher.MAIN to RecordingsFragment::class.java,
            MainDispatcher.RECORD to RecordFragment::class.java,
            MainDispatcher.PLAYER to PlayerFragment::class.java,
        )

        @JvmField
        var isTwoPane = false

        @JvmField
        var isTablet = false

        /** True between onStart and onStop. */
        @JvmField
        var isRunning = false

        /** True between onResume and onPause. */
        @JvmField
        var active = false

        @JvmField
        var skipAnimations = false
    }

    lateinit var navController: DrawerBackHandler
    lateinit var drawerNavigationManager: DrawerNavigationManager
    private val drawerUpdater = RecordListener { drawerNavigationManager.rebuild() }
    lateinit var drawerToggle: ActionBarDrawerToggle
    val mainViewModel: MainViewModel by viewModels()
    val recordsViewModel: RecordingsViewModel by viewModels()
    val recordViewModel: RecordViewModel by viewModels()

    /** Opens the settings; a theme changed there (FLAG_THEME_CHANGED) recreates this screen. */
    val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.data?.getBooleanExtra("FLAG_THEME_CHANGED", false) == true) recreate()
    }

    /**
     * Opens a recording in the audio editor (ModeActivityResultContract case 4); a saved edit is a
     * new recording, which the list then loads.
     */
    val editLauncher = registerForActivityResult(AudioEditorActivity.AudioEditorContract()) {
        if (it) RecordRepository.getInstance(this).notifyChanged(null, false)
    }

    /**
     * Merges the selected recordings (ModeActivityResultContract case 10); the merged recording is
     * new, which the list then loads.
     */
    val mergeLauncher = registerForActivityResult(MergeActivity.MergeContract()) {
        if (it) RecordRepository.getInstance(this).notifyChanged(null, false)
    }

    /** Opens the map of located recordings at a position; the record picked there opens in the player. */
    val mapLauncher = registerForActivityResult(MapActivity.MapContract()) { record -> if (record != null) mainViewModel.openRecord(record) }

    /** Asks for the stored PIN (ModeActivityResultContract case 8); without it the app closes. */
    private val unlockLauncher = registerForActivityResult(LockScreenActivity.PinContract()) { if (!it) finish() }

    /** Asks before the recordings are deleted (DeleteConfirmationCoroutine). */
    fun confirmDelete(records: List<Record>) {
        lifecycleScope.launch { confirmDeleteRecords(records) }
    }

    /** Asks for the recording's new name; a name already taken leaves the recording as it was. */
    fun showRenameDialog(record: Record) {
        val input = EditText(this)
        input.isSingleLine = true
        input.setText(FileUtils.getDisplayName(record.fileName))
        // As on the save screen, a name of fewer than three characters is refused.
        fun acceptable(name: String) = Utils.sanitizeFileName(name).length > 2
        val dialog = MaterialAlertDialogBuilder(this)
            .setTitle(R.string.rename)
            .setView(input)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val name = input.text.toString().trim()
                if (!acceptable(name)) return@setPositiveButton
                val renamed = recordsViewModel.recordingStore.renameRecordFile(record.path, name)
                if (renamed != null) recordsViewModel.updateServiceState()
            }
            .show()
        input.doAfterTextChanged { dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = acceptable(it.toString().trim()) }
    }

    fun getDrawerBackHandler(): DrawerBackHandler = navController

    fun getDrawerHandler(): DrawerBackHandler = navController

    override fun onCreate(savedInstanceState: Bundle?) {
        // The chosen accent colour and light/dark appearance, as on the other screens.
        Utils.applyAppTheme(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        isTablet = resources.getBoolean(R.bool.isTabletSupported)
        isTwoPane = isTablet && resources.configuration.smallestScreenWidthDp >= 600
        findViewById<View>(R.id.activity_player)!!.visibility = if (isTwoPane) View.VISIBLE else View.GONE

        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)!!
        drawerToggle = ActionBarDrawerToggle(this, drawer, R.string.drawer_open, R.string.drawer_close)
        drawer.addDrawerListener(drawerToggle)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        drawerToggle.syncState()
        navController = DrawerBackHandler(this, drawer, findViewById<View>(R.id.drawer_list)!!, drawerToggle)
        val repository = RecordRepository.getInstance(this)
        drawerNavigationManager = DrawerNavigationManager(this, repository, findViewById(R.id.drawer_list)!!)
        // The drawer's categories and counts follow the loaded records.
        repository.listeners.add(drawerUpdater)

        val recordButton = findViewById<View>(R.id.record_button)!!
        recordButton.setOnClickListener { onRecordButtonClick() }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch { mainViewModel.screen.collect(MainActivityCollector(this@MainActivity, 1)) }
                // The record button belongs to the recordings list.
                launch { mainViewModel.screen.collect { recordButton.visibility = if (it == MainDispatcher.MAIN) View.VISIBLE else View.GONE } }
                launch { recordsViewModel.records.collect(MainActivityCollector(this@MainActivity, 2)) }
                launch { mainViewModel.messages.collect(MainActivityCollector(this@MainActivity, 3)) }
                launch { mainViewModel.sideEffects.receiveAsFlow().collect(MainActivityCollector(this@MainActivity, 4)) }
            }
        }
        // A quick launch waits for the record service to be bound.
        recordViewModel.serviceHolder.serviceState.observe(this) { MainActivityHandler(this, 1).invoke(it) }
        if (mainViewModel.screen.value == MainDispatcher.NOT_INITIALIZED) {
            mainViewModel.show(MainDispatcher.MAIN)
        }
        handleIntent(intent)
        if (savedInstanceState == null) lifecycleScope.launch {
            // Recordings that an older version kept outside the app's folder are moved in, once.
            val prefs = AppPreferences.getInstance(this@MainActivity)
            if (prefs.isPreMigrationUser() && prefs.isFirstLaunch() && RecordingDatabase.getInstance(this@MainActivity)
                    .getAllRecords().any { !it.path.startsWith(Utils.getRecordingsDir(this@MainActivity).path) }) {
                startActivity(Intent(this@MainActivity, MigrationActivity::class.java))
                finish()
                return@launch
            }
            val password = AppPreferences.getInstance(this@MainActivity).getPassword() as String?
            if (!password.isNullOrEmpty()) unlockLauncher.launch(password)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        if (handleNotificationOpen(intent)) return
        // Quick launch (launcher shortcut, Samsung remote action): the recorder screen starts it.
        MainActivityHandler(this, 1).invoke(recordViewModel.serviceHolder.isBound)
        if (intent.action == "_ACTION_OPEN_CURRENTLY_TRANSCRIBING") {
            // The running transcription's notification: its recording (which the work's progress
            // names) opens in the player.
            lifecycleScope.launch {
                val uuid = withContext(Dispatchers.IO) {
                    WorkManager.getInstance(this@MainActivity).getWorkInfosForUniqueWork("transcribe-work").get()
                }.firstOrNull { !it.state.isFinished }?.progress?.getString("_AUDIO_UUID") ?: return@launch
                val record = RecordRepository.getInstance(this@MainActivity).records.firstOrNull { it.getUuid() == uuid }
                    ?: withContext(Dispatchers.IO) { RecordingDatabase.getInstance(this@MainActivity).getRecord(uuid) }
                if (record != null) mainViewModel.openRecord(record)
            }
            intent.action = Intent.ACTION_MAIN
        }
    }

    /**
     * The record button: without the microphone the permission sheet asks for it first; then a
     * recording starts, unless one is running, and the record screen opens.
     */
    fun onRecordButtonClick() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            val sheet = PermissionsRequestSheetFragment()
            sheet.resultCallback = Consumer { granted -> if (granted) onRecordButtonClick() }
            sheet.show(supportFragmentManager, "PermissionsRequestDialog")
            return
        }
        if (recordViewModel.state != 1) recordViewModel.startRecording()
        mainViewModel.show(MainDispatcher.RECORD)
    }

    /** The player's notification: opens its recording (RECORDING_PATH) in the player. */
    fun handleNotificationOpen(intent: Intent): Boolean {
        // Returns true for this action even when the path is missing or no record is found for
        // it.
        if (intent.action == "_ACTION_NOTIFICATION_OPEN_RECORDING") {
            val path = intent.getStringExtra("RECORDING_PATH")
            if (path != null) {
                val record = RecordRepository.getInstance(this).records.firstOrNull { it.path == path }
                    ?: RecordingDatabase.getInstance(this).getRecordByPath(path)
                if (record != null) {
                    mainViewModel.openRecord(record)
                }
            }
            // Resetting the activity's own intent to MAIN keeps a later check of that intent
            // from acting on this action again.
            intent.action = Intent.ACTION_MAIN
            return true
        }
        return false
    }

    override fun onDestroy() {
        RecordRepository.getInstance(this).listeners.remove(drawerUpdater)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        isRunning = true
    }

    override fun onStop() {
        isRunning = false
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        active = true
    }

    override fun onPause() {
        active = false
        super.onPause()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (drawerToggle.onOptionsItemSelected(item)) return true
        // The player's toolbar has its own home (ui.player.ToolbarMenuProvider).
        if (item.itemId == android.R.id.home && navController.state != MainDispatcher.PLAYER) {
            navController.goToMain()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun invalidateToolbar() {
        // The list shows the title it starts with (the screen's label); the other screens set their own.
        if (navController.state == MainDispatcher.MAIN) supportActionBar?.title = title
        invalidateOptionsMenu()
    }
}
