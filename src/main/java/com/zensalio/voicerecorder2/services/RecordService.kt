/*
 * Runs audio recording as an Android service: it builds a RecordingSession from the stored
 * settings, starts it off the main thread, and reacts to the session's callbacks by entering or
 * leaving the foreground, updating the notification and both widgets, and saving the file as a
 * Record. While the session is in state 1, a main-looper handler repeatedly runs updateProgress,
 * which refreshes the elapsed time and runs the long-recording, storage and silence checks. The
 * session lives in the companion object, so receivers and other callers reach the same instance
 * through getRecorder. The bound flag and startId decide whether the service stops itself once
 * idle, and its broadcast receivers and transcription observer are registered in onCreate and
 * removed in onDestroy.
 */
package com.zensalio.voicerecorder2.services

import android.Manifest
import android.app.ActivityManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.appwidget.WidgetControler
import com.zensalio.voicerecorder2.appwidget.WidgetSmallControler
import com.zensalio.voicerecorder2.model.Bookmark
import com.zensalio.voicerecorder2.model.Location
import com.zensalio.voicerecorder2.model.Record
import com.zensalio.voicerecorder2.sync.DriveUploadWorker
import com.zensalio.voicerecorder2.sync.DropBoxUploadWorker
import com.zensalio.voicerecorder2.ui.tasks.LocationDecodeWorker
import com.zensalio.voicerecorder2.utils.Utils
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import location.LocationUtils
import ai.AiUtils
import audio.RealtimeTranscriber
import app.recorder.NotificationHelper
import app.recorder.RecorderBinder
import app.prefs.AppPreferences
import app.prefs.PreferencesRepository
import prefs.RecordDatabase
import app.prefs.RecordRepository
import app.prefs.RecordingPreferences
import recorder.RecorderEngine
import app.encoder.RecordingSession
import state.TranscriptionStateHolder
import app.media.StorageMonitor
import tools.FileUtils
import tools.LocationTracker

/**
 * Implements both callback interfaces, so state changes and pause, resume and error events all
 * arrive here; prepareRecorder registers this instance as the session's state callback.
 */
class RecordService : Service(), RecorderEngine.StateCallback, RecordingSession.RecordingListener {
    private lateinit var notificationManager: NotificationHelper
    /**
     * Counts consecutive progress ticks that read zero amplitude; any non-zero reading resets it.
     */
    private var silentCount = 0
    /**
     * Limits the long-recording notice to once per recording; cleared on each start attempt.
     */
    private var longRecordingWarned = false
    /**
     * Assigned in onCreate; every reader takes the first emitted value, so settings are read fresh
     * at each use.
     */
    private lateinit var recordingPreferences: Flow<RecordingPreferences>
    /**
     * Created only when state 1 is entered with location tracking on; while null, saveRecording
     * stores an empty Location.
     */
    private var locationTracker: LocationTracker? = null
    /**
     * While true, the service does not call stopSelf after a recording ends, fails or cannot
     * start.
     */
    private var bound = false
    /**
     * Set by onStartCommand; if state 1 is reached while this is false, onStateChanged starts the
     * service itself.
     */
    private var started = false
    /**
     * The latest start request; its running flag rejects new requests while it is still preparing.
     */
    private var starter: RecordingStarter? = null
    private lateinit var mStopListener: StopRecordingReceiver
    private lateinit var mFirebaseAnalytics: FirebaseAnalytics
    /**
     * Allows one low-storage warning per recording; re-armed on each start.
     */
    private var reminderPending = true
    /**
     * Turns off once the silence warning shows, so it fires once; re-armed on each start.
     */
    private var silenceCheckActive = true
    private val widgetController: WidgetControler = WidgetControler.getInstance()
    private val binder = RecorderBinder(this)
    private val smallWidgetController: WidgetSmallControler = WidgetSmallControler.getInstance()
    private val storageMonitor = StorageMonitor()
    /**
     * Latest id from onStartCommand; stopSelf(startId) only stops the service if no newer start
     * request has arrived.
     */
    private var startId = -1
    private val handler = Handler(Looper.getMainLooper())
    private val stateHolder: TranscriptionStateHolder = TranscriptionStateHolder.getInstance()
    /**
     * When the transcription holder reports inactive and the session is in state 0, drops the
     * foreground notification and stops if unbound; this finishes the case where onStateChanged
     * kept the service alive to show the waiting notice.
     */
    private val stateObserver = Observer<Boolean> { active ->
        if (!active && activeRecorder.getState() == 0) {
            notificationManager.cancel()
            stopForeground(true)
            if (!bound) stopSelf(startId)
        }
    }
    /**
     * One shared instance, so removeCallbacks in updateProgress can cancel a pending tick before
     * reposting.
     */
    private val progressRunnable = Runnable { updateProgress() }

    /**
     * On power-off, a session in state 1 is stopped and saved before the device goes down; the
     * event is logged either way.
     */
    private val shutdownReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == Intent.ACTION_SHUTDOWN ||
                intent.action == "android.intent.action.QUICKBOOT_POWEROFF"
            ) {
                if (getRecorder().getState() == 1) {
                    // The engine is stopped first so its duration and file are final when
                    // stopRecording saves them.
                    getRecorder().stop(false)
                    this@RecordService.stopRecording(false)
                }
                mFirebaseAnalytics.logEvent("handle_shutdown", null)
            }
        }
    }

    /**
     * Renames the session file to the given name with its current extension in the same folder,
     * then inserts a Record for it and returns the session uuid. Example: /x/a.m4a saved as
     * "Meeting" becomes /x/Meeting.m4a. If that target already exists or the rename fails, the
     * file keeps its old name, so no existing file is replaced. Called on an IO coroutine from
     * stopRecording.
     */
    private fun saveRecording(name: String, category: String?): String {
        val extension = FileUtils.getExtensionByName(activeRecorder.getFile().name)
        val originUuid = activeRecorder.getOriginUuid()
        val parent = activeRecorder.getFile().parent!!
        val targetPath = "$parent/$name$extension"
        var file = File(targetPath)
        if (file.absolutePath != activeRecorder.getFile().absolutePath) {
            if (file.exists()) {
                file = activeRecorder.getFile()
            }
            if (!activeRecorder.getFile().renameTo(file)) {
                file = activeRecorder.getFile()
            }
        }
        // Points the session at whichever file survived, so stopRecording reads the final path
        // afterwards.
        activeRecorder.setFile(file)
        val uuid = activeRecorder.getUuid()
        val repository = RecordRepository.getInstance(applicationContext)
        val record = Record(
            name,
            System.currentTimeMillis(),
            "" + activeRecorder.getDuration(),
            activeRecorder.getFile().absolutePath,
            uuid
        )
        record.category = category
        record.bookmarks = activeRecorder.getBookmarks()
        val tracker = locationTracker
        if (tracker != null) {
            record.location = tracker.getLocation()
        } else {
            record.location = Location()
        }
        if (originUuid != null) {
            // Continued recording: shift new bookmarks behind the original audio and keep its metadata
            val original = RecordDatabase.getInstance(applicationContext).getRecord(originUuid)
            // Start offset in milliseconds, rounded to the nearest 100 ms and turned into seconds
            // as in addBookmark, e.g. 65,432 ms gives 654 and then 65.4 s, which is added to every
            // bookmark of this session.
            val offset = Math.round(activeRecorder.getStartOffset() / 100.0f) / 10.0f
            for (bookmark in record.bookmarks) {
                bookmark.setTime(bookmark.getTime() + offset)
            }
            // If the original record is not found, the new bookmarks are still shifted but
            // category and location stay those of this session.
            if (original != null) {
                record.category = original.category
                // Original bookmarks are appended after the shifted new ones; the list is not
                // re-sorted.
                record.bookmarks.addAll(original.bookmarks)
                record.location = original.location
                record.description = original.description
                record.starred = original.starred
                logContinuedRecording(record.getData())
            }
        }
        repository.insert(record)
        // Queued after every save, whether or not a location was captured.
        LocationDecodeWorker.enqueue(applicationContext)
        // Throws if the session has no uuid.
        return uuid!!
    }

    /**
     * Returns true and shows a notice only on API 28 and later when the app is
     * background-restricted; otherwise returns false.
     */
    private fun checkBackgroundRestricted(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            if (am.isBackgroundRestricted) {
                FirebaseCrashlytics.getInstance().log("Background restricted")
                notificationManager.showBackgroundRestricted()
                return true
            }
        }
        return false
    }

    private fun checkLongRecording() {
        // 2760 seconds is 46 minutes; since this runs once per tick, the notice appears within one
        // tick interval of that mark.
        if (!longRecordingWarned && recordingState == 1 && activeRecorder.getElapsedTime() / 1000 >= 2760) {
            longRecordingWarned = true
            notificationManager.showLongRecordingWarning()
        }
    }

    // Warns once after four consecutive ticks with zero amplitude
    private fun checkSilence() {
        if (!silenceCheckActive) {
            return
        }
        if (activeRecorder.getState() == 1 && !activeRecorder.isPaused()) {
            // Only an amplitude of exactly zero counts as silent.
            if (activeRecorder.getAmplitude() == 0.0f) {
                silentCount++
            } else {
                silentCount = 0
            }
            if (silentCount >= 4) {
                silenceCheckActive = false
                notificationManager.showSilenceWarning()
            }
        }
    }

    private fun hasAudioPermission(): Boolean {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
    }

    // Finishes the recording when less than a minute is left, warns once below 30 minutes
    private fun checkStorage() {
        // The monitor's path is set lazily from the session file; with no file yet, this tick
        // skips the check.
        if (storageMonitor.path == null) {
            if (activeRecorder.getFile() == null) {
                return
            }
            storageMonitor.setPath(activeRecorder.getFile().absolutePath)
        }
        val remaining = storageMonitor.getRemainingSeconds(activeRecorder.getElapsedTime())
        // At 60 seconds or less the recording is completed and saved, and the notice is told
        // whether getLimitType() returns 1.
        if (remaining <= 60L) {
            completeRecordingFor()
            notificationManager.showStorageLimitReached(storageMonitor.getLimitType() == 1)
        } else if (remaining <= 1800L && reminderPending && storageMonitor.getLimitType() != 1) {
            reminderPending = false
            // Minutes shown exclude the final 60 seconds and round up: 1000 s remaining gives 940
            // / 60 = 15.67, shown as 16.
            notificationManager.showLowStorageWarning(Math.ceil((remaining - 60) / 60.0).toInt())
        }
    }

    /**
     * Reads the settings once, builds a new session, stores it as the shared recorder, configures
     * effects, silence skipping and the optional transcriber, then starts it and returns what
     * start reports. Location capture needs the setting, premium and an available provider.
     */
    private suspend fun prepareRecorder(name: String?, originAudioUUID: String?): Boolean {
        val settings = recordingPreferences.first()
        val premium = AppPreferences.getInstance(this).isPremium()
        val addLocation = if (settings.isAddLocation() && premium) {
            LocationUtils.getBestProvider(this) != null
        } else {
            false
        }
        Log.d(javaClass.name, "settings: format=" + settings.getFormat() + " rate=" + settings.getSampleRate())
        val session = RecordingSession(
            applicationContext,
            settings.getFormat(),
            settings.getSampleRate(),
            if (settings.isStereo()) 2 else 1,
            settings.getBitRate(),
            addLocation,
            this
        )
        // Replaces the shared session before start, so getRecorder callers see the new one even if
        // start fails.
        activeRecorder = session
        session.setStateCallback(this)
        activeRecorder.setAudioEffects(
            settings.getGain(),
            settings.isNoiseSuppression(),
            settings.isEchoCancellation(),
            settings.isAutoGainControl(),
            settings.getMicrophone()
        )
        activeRecorder.setSkipSilence(settings.getSkipSilence())
        // The live transcript (Pro, as the transcription settings and the record screen show it)
        // runs when it is switched on in the transcription settings and a model is installed.
        val modelPath = AiUtils.getModelPath(this, AiUtils.getSelectedModel(this))
        if (settings.useRealTimeTranscription && AppPreferences.getInstance(this).isAdsDisabled.value && modelPath != null) {
            session.transcriber = RealtimeTranscriber.instance.open(modelPath, settings.transcriptionLangCode)
        }
        // A continuation is passed only when both name and origin are present; otherwise start
        // runs as a new recording. The second argument is the inverse of the auto-naming setting.
        return if (name != null && originAudioUUID != null) {
            activeRecorder.start(settings.getStorageDirectory(), !settings.isAutoNaming(), name, originAudioUUID, applicationContext)
        } else {
            activeRecorder.start(settings.getStorageDirectory(), !settings.isAutoNaming(), null, null, applicationContext)
        }
    }

    /**
     * Shows a toast, stops the engine keeping the audio, then saves through stopRecording; used by
     * the widget click, the stop broadcast and the storage limit.
     */
    private fun completeRecordingFor() {
        Toast.makeText(this, getString(R.string.record_completed), Toast.LENGTH_SHORT).show()
        activeRecorder.stop(false)
        stopRecording(false)
    }

    /**
     * Logs the format derived from the saved path's extension, and as success whether the saved
     * file has a positive duration.
     */
    private fun logContinuedRecording(path: String) {
        val bundle = Bundle()
        val extension = FileUtils.getExtensionByName(path)
        val format = FileUtils.getFormatByExtension(extension.replace(".", ""))
        val success = Utils.getDuration(File(path)) > 0
        bundle.putString("audio_format", FileUtils.getFormatName(format))
        bundle.putBoolean("success", success)
        mFirebaseAnalytics.logEvent("continued_recording", bundle)
    }

    /**
     * The recording count is incremented on its own IO coroutine, which is not awaited.
     */
    private fun logCompletion() {
        val params = Bundle()
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "p1")
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Recording Completed")
        params.putString("audio_format", activeRecorder.getFormatName())
        params.putInt("recording_duration", activeRecorder.getRecordingDuration())
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params)
        CoroutineScope(Dispatchers.IO).launch {
            AppPreferences.getInstance(applicationContext).incrementRecordingCount()
        }
    }

    /**
     * prev is not used; pause and resume call this with (1, 1) so the binder and widgets still
     * refresh.
     */
    private fun notifyStateChanged(state: Int, prev: Int) {
        binder.onStateChanged(state)
        widgetController.update(this)
        smallWidgetController.update(this)
    }

    /**
     * Widgets refresh on every call; notification time and the three checks only run in state 1.
     * The tick reposts itself only while not paused, so pausing ends the loop and onResumed
     * restarts it; removing pending callbacks first keeps at most one tick queued when this is
     * called from several places.
     */
    private fun updateProgress() {
        widgetController.update(this)
        smallWidgetController.update(this)
        if (activeRecorder.getState() == 1) {
            val elapsed = activeRecorder.getElapsedTime()
            notificationManager.updateTime(elapsed)
            checkLongRecording()
            checkStorage()
            checkSilence()
            if (!activeRecorder.isPaused()) {
                handler.removeCallbacks(progressRunnable)
                // Update every second during the first hour, then once a minute
                val delay = if (elapsed < 3600000) 1000L else 60000L
                handler.postDelayed(progressRunnable, delay)
            }
        }
    }

    fun refreshNotification() {
        notificationManager.clear()
    }

    val sampleCount: Int
        get() = activeRecorder.getSampleCount()

    fun getCachedAmplitudes(count: Int): FloatArray {
        return activeRecorder.getCachedAmplitudes(count)
    }

    /**
     * Null unless the session is in state 1.
     */
    val currentPath: String?
        get() = if (activeRecorder.getState() == 1) activeRecorder.getFile().absolutePath else null

    val isPaused: Boolean
        get() = activeRecorder.isPaused()

    fun getRecorderInstance(): RecordingSession {
        return activeRecorder
    }

    /**
     * Example: positionMs 12,345 gives 123.45, rounded to 123, stored as 12.3 seconds.
     */
    fun addBookmark(description: String, positionMs: Int) {
        // Strip characters used as separators in the saved bookmark data
        val safeName = description.replace(";", "").replace(",", "")
        // Round to the nearest 100 ms and convert to seconds
        val timeSec = Math.round(positionMs / 100.0f) / 10.0f
        activeRecorder.addBookmark(Bookmark(safeName, timeSec))
    }

    val elapsedTime: Int
        get() = activeRecorder.getElapsedTime()

    /**
     * Does nothing when the session duration is 0. Otherwise, on IO, takes the name from the
     * recording info or the file, passes it through FileUtils.replaceExtension, saves it with the
     * default category, and tells the binder the saved path and uuid. The discard flag only skips
     * uploads and the repository change notice; the record is saved either way.
     */
    fun stopRecording(discard: Boolean) {
        if (activeRecorder.getDuration() == 0L) return
        CoroutineScope(Dispatchers.IO).launch {
            val name: String = if (getRecorder().hasRecordingInfo()) {
                getRecorder().getRecordingInfo().name
            } else {
                getRecorder().getFile().name
            }
            val category = AppPreferences.getInstance(applicationContext).getDefaultCategory(this@RecordService)
            val uuid: String = saveRecording(FileUtils.replaceExtension(name), category)
            // Read after saveRecording, so this is the renamed path.
            val path = getRecorder().getFile().absolutePath
            if (!discard) {
                uploadRecording(uuid)
                RecordRepository.getInstance(applicationContext).notifyChanged(null, true)
            }
            binder.onRecordingSaved(path!!, uuid, discard)
        }
    }

    /**
     * Starts a recording that continues the one identified by originAudioUUID, with the same
     * guards as startRecording.
     */
    fun startRecordingWithUuid(name: String?, originAudioUUID: String) {
        val current = starter
        if (current != null && current.running.get()) {
            // A start is already in progress
            return
        }
        // A session already in state 1 ignores new start requests.
        if (recordingState == 1) {
            return
        }
        // startAsync sets the running flag before returning, so a second call made right away is
        // rejected.
        val newStarter = RecordingStarter(name, originAudioUUID)
        starter = newStarter
        newStarter.startAsync()
    }

    fun startRecording() {
        val current = starter
        if (current != null && current.running.get()) {
            // A start is already in progress
            return
        }
        if (recordingState == 1) {
            return
        }
        val newStarter = RecordingStarter()
        starter = newStarter
        newStarter.startAsync()
    }

    val recordingState: Int
        get() = activeRecorder.getState()

    fun stopRecorder() {
        activeRecorder.stop(false)
    }

    /**
     * States other than 0 and 1 are only logged and forwarded. Entering state 1 ensures the
     * service is started, then reads settings on IO and switches to Main to go foreground with
     * notification id 1, begin progress ticks and optionally start location tracking. In state 0,
     * a previous state 1 logs completion and shows the saved notice; then the service either shows
     * the waiting notice or leaves the foreground and stops if unbound. Logging and
     * notifyStateChanged run before those coroutines do.
     */
    override fun onStateChanged(state: Int, prev: Int) {
        if (state != 0) {
            if (state == 1) {
                if (!started) {
                    try {
                        FirebaseCrashlytics.getInstance().log("RECORD SERVICE NOT STARTED SO WE HAVE TO START IT")
                        val wrapper = ContextWrapper(applicationContext)
                        // If the platform refuses this start, the exception is ignored and
                        // recording continues.
                        wrapper.startService(Intent(wrapper, RecordService::class.java))
                    } catch (e: IllegalStateException) {
                    }
                }
                CoroutineScope(Dispatchers.IO).launch {
                    // The settings flow is read twice, once per value.
                    val showControls = recordingPreferences.first().isShowControls()
                    val trackLocation = recordingPreferences.first().isLocationEnabled()
                    withContext(Dispatchers.Main) {
                        val notification = notificationManager.buildNotification(showControls)
                        startForeground(1, notification)
                        updateProgress()
                        if (trackLocation) {
                            // A new tracker replaces any earlier one each time state 1 is entered.
                            locationTracker = LocationTracker(applicationContext)
                            locationTracker!!.execute()
                        }
                    }
                }
            }
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                if (prev == 1) {
                    FirebaseCrashlytics.getInstance().log("Recording finished")
                    logCompletion()
                    if (getRecorder().getDuration() >= 3600000L) {
                        mFirebaseAnalytics.logEvent("ultra_long_recording", null)
                    }
                    notificationManager.showRecordingSaved(getRecorder().getFile())
                }
                // While the session is waiting and transcription is active, the service stays in
                // the foreground; stateObserver ends it once transcription reports inactive.
                if (getRecorder().isWaiting() && stateHolder.getState().value == true) {
                    notificationManager.showWaiting()
                } else {
                    notificationManager.cancel()
                    stopForeground(true)
                    if (!bound) {
                        stopSelf(startId)
                    }
                }
            }
        }
        FirebaseCrashlytics.getInstance().log("Recording state changed from $prev to $state")
        notifyStateChanged(state, prev)
    }

    /**
     * Stops the engine with discard set; if the duration is 0, returns before the notification is
     * cleared. Otherwise the file is deleted and the session's file cleared on IO while the
     * notification is cleared at once.
     */
    fun discardRecording() {
        activeRecorder.stop(true)
        if (activeRecorder.getDuration() == 0L) {
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            Utils.deleteFileSafely(getRecorder().getFile())
            getRecorder().setFile(null)
        }
        notificationManager.clear()
    }

    /**
     * Calling updateProgress restarts the tick loop, which stopped posting while paused.
     */
    override fun onResumed() {
        FirebaseCrashlytics.getInstance().log("Recording resumed")
        CoroutineScope(Dispatchers.Main).launch {
            notificationManager.showResumed()
            updateProgress()
        }
        notifyStateChanged(1, 1)
    }

    /**
     * Each enabled upload target is enqueued on its own, for the same uuid.
     */
    fun uploadRecording(uuid: String) {
        CoroutineScope(Dispatchers.Default).launch {
            if (recordingPreferences.first().isDropboxEnabled()) {
                DropBoxUploadWorker.enqueueUpload(this@RecordService, uuid)
            }
            if (recordingPreferences.first().isDriveEnabled()) {
                DriveUploadWorker.enqueueUpload(this@RecordService, uuid)
            }
        }
    }

    /**
     * A session still in state 1 is saved with what was recorded; in every case the service leaves
     * the foreground, passes the error code to the binder and stops if unbound.
     */
    override fun onError(error: Int) {
        if (activeRecorder.getState() == 1) {
            mFirebaseAnalytics.logEvent("recording_error", null)
            FirebaseCrashlytics.getInstance().log("Recording finished after issue")
            stopRecording(false)
        }
        notificationManager.cancel()
        stopForeground(true)
        binder.onError(error)
        if (!bound) {
            stopSelf(startId)
        }
    }

    /**
     * Writes the elapsed time once so the notification shows the paused time; no further tick is
     * posted.
     */
    override fun onPaused() {
        FirebaseCrashlytics.getInstance().log("Recording paused")
        CoroutineScope(Dispatchers.Main).launch {
            notificationManager.showPaused()
            notificationManager.updateTime(getRecorder().getElapsedTime())
        }
        notifyStateChanged(1, 1)
    }

    fun renameRecording(newName: String, newPath: String) {
        notificationManager.updateName(newName, newPath)
    }

    /**
     * The same binder is returned on every bind.
     */
    override fun onBind(intent: Intent): IBinder {
        bound = true
        return binder
    }

    /**
     * Preferences are loaded first and the notification helper is created before the transcription
     * observer is attached, since the observer uses it. The shutdown receiver is exported on API
     * 33 and later so system broadcasts reach it; the control receiver is not exported, and a
     * failure to register it is ignored.
     */
    override fun onCreate() {
        super.onCreate()
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        recordingPreferences = PreferencesRepository.getInstance(applicationContext).getSettings()
        val filter = IntentFilter()
        filter.addAction("android.intent.action.QUICKBOOT_POWEROFF")
        filter.addAction(Intent.ACTION_SHUTDOWN)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                shutdownReceiver,
                filter, RECEIVER_EXPORTED
            )
        } else {
            registerReceiver(shutdownReceiver, filter)
        }
        notificationManager = NotificationHelper(this)
        notificationManager.createChannels()
        stateHolder.getState().observeForever(stateObserver)
        mStopListener = StopRecordingReceiver()
        val filter1 = IntentFilter()
        filter1.addAction("com.zensalio.voicerecorder2.STOP_RECORDING")
        filter1.addAction("com.zensalio.voicerecorder2.PAUSE_RECORDING")
        filter1.addAction("com.zensalio.voicerecorder2.PLACE_FLAG")
        try {
            ContextCompat.registerReceiver(
                this,
                mStopListener,
                filter1, ContextCompat.RECEIVER_NOT_EXPORTED
            )
        } catch (e: Exception) {
        }
    }

    /**
     * A session in state 1 is stopped, saved and reported as interrupted. All unregistering shares
     * one try, so if the first call throws the later ones are skipped.
     */
    override fun onDestroy() {
        val state = recordingState
        if (state == 1) {
            activeRecorder.stop(false)
            stopRecording(false)
            notificationManager.showRecordingInterrupted()
        }
        stopForeground(true)
        try {
            unregisterReceiver(shutdownReceiver)
            unregisterReceiver(mStopListener)
            stateHolder.getState().removeObserver(stateObserver)
        } catch (ignored: Exception) {
        }
        super.onDestroy()
    }

    /**
     * The widget click action completes a recording in state 1 and starts one in state 0; other
     * states are ignored. Not sticky: the system does not recreate the service after killing it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        this.startId = startId
        if (intent?.action == "com.zensalio.voicerecorder2.CLICK") {
            FirebaseCrashlytics.getInstance().log("Handle widget toggle click")
            if (activeRecorder.getState() == 1) {
                completeRecordingFor()
            } else if (activeRecorder.getState() == 0) {
                startRecording()
            }
        }
        started = true
        return START_NOT_STICKY
    }

    /**
     * Stops unless the session is in state 1 or 5 or transcription is active; returning true asks
     * the system to call onRebind on later binds.
     */
    override fun onUnbind(intent: Intent): Boolean {
        bound = false
        if (activeRecorder.getState() != 1 &&
            activeRecorder.getState() != 5 &&
            stateHolder.getState().value != true
        ) {
            stopForeground(true)
            stopSelf(startId)
        }
        return true
    }

    /**
     * Holds the arguments of one start request; running stays true from startAsync until
     * startIfAllowed finishes.
     */
    private inner class RecordingStarter {
        val running: AtomicBoolean
        private var name: String? = null
        private var originAudioUUID: String? = null

        constructor() {
            running = AtomicBoolean(false)
        }

        constructor(name: String?, originAudioUUID: String) {
            running = AtomicBoolean(false)
            this.name = name
            this.originAudioUUID = originAudioUUID
        }

        /**
         * Checks the audio permission, then free space, then prepares and starts the session;
         * warning flags are reset whenever there is space, even if preparing fails. Toasts are
         * posted to Main because this runs on IO. On success the storage monitor follows the new
         * file and the background check runs on Main; on failure the service leaves the foreground
         * and stops if unbound.
         */
        private suspend fun startIfAllowed() {
            running.set(true)
            var success = false
            if (!hasAudioPermission()) {
                CoroutineScope(Dispatchers.Main).launch {
                    Toast.makeText(
                        applicationContext,
                        "No permission to start recording. Open app and allow to access storage and record audio.",
                        Toast.LENGTH_LONG
                    ).show()
                }
            } else {
                storageMonitor.refresh()
                if (storageMonitor.hasSpace()) {
                    success = prepareRecorder(name, originAudioUUID)
                    silenceCheckActive = true
                    reminderPending = true
                    longRecordingWarned = false
                    if (success) {
                        storageMonitor.setPath(getRecorder().getFile().absolutePath)
                    }
                } else {
                    CoroutineScope(Dispatchers.Main).launch {
                        Toast.makeText(applicationContext, "No disk space available", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            if (!success) {
                stopForeground(true)
                if (!bound) {
                    stopSelf(startId)
                }
            } else {
                CoroutineScope(Dispatchers.Main).launch {
                    checkBackgroundRestricted()
                }
            }
            running.set(false)
        }

        fun startAsync() {
            running.set(true)
            CoroutineScope(Dispatchers.IO).launch {
                startIfAllowed()
            }
        }
    }

    /**
     * Pause toggles pause and resume; place-flag adds an unnamed bookmark at the current elapsed
     * time and tells the binder.
     */
    inner class StopRecordingReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.zensalio.voicerecorder2.STOP_RECORDING" -> completeRecordingFor()
                "com.zensalio.voicerecorder2.PAUSE_RECORDING" -> {
                    if (getRecorder().isPaused()) {
                        getRecorder().resume()
                    } else {
                        getRecorder().pause()
                    }
                }
                "com.zensalio.voicerecorder2.PLACE_FLAG" -> {
                    addBookmark("", getRecorder().getElapsedTime())
                    binder.onBookmarkAdded()
                }
            }
        }
    }

    /**
     * The session is held here rather than per instance, so it outlives any service instance and
     * is reachable through getRecorder; it starts as an empty session so reads before the first
     * start have an object to call.
     */
    companion object {
        private var activeRecorder = RecordingSession()

        fun getRecorder(): RecordingSession {
            return activeRecorder
        }
    }
}
