/*
 * Sets up process-wide state when the app process starts, and shows an app-open ad when the app
 * returns to the foreground. onCreate initializes the databases and request config on the calling
 * thread. It then starts two coroutines that run concurrently with no ordering between them: one
 * on Dispatchers.Default handles remote config, first-run preferences, purchases and consent, and
 * one on Dispatchers.IO reloads records, optionally syncs, and refreshes status. Activity
 * callbacks record an activity to host the ad, and the process observer shows the ad there.
 */
package com.zensalio.voicerecorder2

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.work.Configuration
import app.prefs.AppPreferences
import app.prefs.RecordRepository
import app.prefs.RecordingDatabase
import app.prefs.RecordingStatus
import app.prefs.TranscriptionDatabase
import app.cloud.sync.CloudStorageClient
import app.ui.MainThreadExecutor
import adresult.AppOpenAdManager
import config.RequestConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.zensalio.voicerecorder2.services.RecordService
import com.zensalio.voicerecorder2.ui.iap.PurchaseManager
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import ai.AiUtils
import analytics.AnalyticsManager
import events.AnalyticsEvents
import java.util.concurrent.atomic.AtomicBoolean

class VoiceRecorder : Application(), Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver, Configuration.Provider {
    /**
     * Last activity started while no ad was showing; onStart uses it as the ad's host, and it is
     * never cleared because onActivityDestroyed is empty.
     */
    private var currentActivity: Activity? = null
    private var adManager: AppOpenAdManager? = null

    override fun onCreate() {
        super<Application>.onCreate()

        // These finish before either coroutine below is launched.
        RecordingDatabase.initialize(this)
        TranscriptionDatabase.initialize(this)
        RequestConfig.initialize(this)
        
        val appScope = CoroutineScope(Dispatchers.Default)
        
        // initRemoteConfig catches its own exceptions, so a failure there does not stop first-run
        // setup, purchases or consent.
        appScope.launch {
            initRemoteConfig()
            AppPreferences.getInstance(this@VoiceRecorder).initializeFirstRun()
            PurchaseManager.initialize(this@VoiceRecorder)
            val analyticsManager = AnalyticsManager.getInstance()
            val defaultConsent = AnalyticsEvents.getDefault()
            analyticsManager.setConsent(defaultConsent)
        }
        
        CoroutineScope(Dispatchers.IO).launch {
            // Checked first because reloadAllRecords takes as its argument whether RecordService
            // is already running.
            val isServiceRunning = isServiceRunning(this@VoiceRecorder, RecordService::class.java)
            RecordRepository.getInstance(this@VoiceRecorder).reloadAllRecords(isServiceRunning)

            val prefs = AppPreferences.getInstance(this@VoiceRecorder)
            // Cloud sync is considered only when this preference is set; a null client sets
            // cloudSyncEnabled to false and skips the sync.
            if (prefs.shouldUseRemoteRecordings()) {
                // A non-null client counts as an authenticated user
                val client = CloudStorageClient.getOrCreateInstance(applicationContext)
                val isAuthenticated = client != null
                FirebaseCrashlytics.getInstance().log("User authenticated: $isAuthenticated")
                RecordRepository.getInstance(this@VoiceRecorder).cloudSyncEnabled = isAuthenticated
                client?.syncRemoteRecordings()
            }

            // Called only after the reload and any sync call in this coroutine.
            RecordingStatus(this@VoiceRecorder).refresh()

            setCrashlyticsUserId()
        }
        
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        registerActivityLifecycleCallbacks(this)
        
        adManager = AppOpenAdManager.getInstance()
    }

    private fun initRemoteConfig() {
        try {
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(40000L).build()
            remoteConfig.setConfigSettingsAsync(configSettings)
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
            // Reads the active value at once so nbuEnabled is set before the fetch completes;
            // onRemoteConfigFetched overwrites it when fetchAndActivate finishes.
            nbuEnabled = remoteConfig.getBoolean("isNBU")
            remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
                onRemoteConfigFetched(remoteConfig, task)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setCrashlyticsUserId() {
        try {
            // The user id is set only when consent is given and the value is non-empty; any
            // exception is recorded to Crashlytics rather than escaping the IO coroutine.
            if (AiUtils.isConsentGiven()) {
                val randomId = AiUtils.getApiKey(applicationContext)
                if (!randomId.isNullOrEmpty()) {
                    val crashlytics = FirebaseCrashlytics.getInstance()
                    crashlytics.setUserId(randomId)
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private fun isRecording(): Boolean {
        // onStart uses this check to keep the app-open ad from showing during a recording.
        return RecordService.getRecorder().getState() == 1
    }

    companion object {
        /**
         * Written only through setForeground, which nothing in this class calls; isAppInForeground
         * exposes it read-only.
         */
        private var isForeground = false
        @JvmField
        var nbuEnabled = false
        private var startTimeMillis = System.currentTimeMillis()
        private val startupFlag = AtomicBoolean(false)
        private val eventBus = MainThreadExecutor()
        val isAppInForeground: Boolean
            get() = isForeground

        /**
         * Scans every service the ActivityManager reports, with Int.MAX_VALUE as the limit, and
         * matches on the fully qualified class name; an empty list or no match gives false.
         */
        fun isServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            for (service in manager.getRunningServices(Int.MAX_VALUE)) {
                if (serviceClass.name == service.service.className) {
                    return true
                }
            }
            return false
        }

        fun setForeground(inForeground: Boolean) {
            isForeground = inForeground
        }

        fun getStartupFlag(): AtomicBoolean {
            return startupFlag
        }

        fun getEventBus(): MainThreadExecutor {
            return eventBus
        }

        private fun onRemoteConfigFetched(remoteConfig: FirebaseRemoteConfig, task: Task<*>) {
            // The task's success is not checked, so after a failed fetch this re-reads the value
            // that is still active.
            nbuEnabled = remoteConfig.getBoolean("isNBU")
        }


        /**
         * Both handlers have identical bodies; this one receives WorkManager scheduling errors,
         * and recordNonFatal receives its initialization errors.
         */
        private fun recordUnhandled(it: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(it)
            it.printStackTrace()
        }

        private fun recordNonFatal(it: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(it)
            it.printStackTrace()
        }

    }

    /**
     * Runs when the whole process comes to the foreground; the ad is shown only if an activity has
     * been seen and no recording is in progress.
     */
    override fun onStart(owner: LifecycleOwner) {
        if (currentActivity != null) {
            owner.lifecycleScope.launch {
                if (!isRecording()) {
                    adManager!!.showAdIfReady(currentActivity!!, null)
                }
            }
        }
    }
    override fun onActivityStarted(activity: Activity) {
        // While an ad is showing, a newly started activity is ignored, so currentActivity keeps
        // the last activity opened outside an ad.
        if (!adManager!!.isShowingAd) {
            currentActivity = activity
        }
    }

    /**
     * As a Configuration.Provider, the app supplies this when WorkManager initializes on demand;
     * each read of the getter builds a new Configuration.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setInitializationExceptionHandler { recordNonFatal(it) }
            .setSchedulingExceptionHandler { recordUnhandled(it) }
            .setMinimumLoggingLevel(5)
            .build()

    /**
     * These empty bodies only satisfy ActivityLifecycleCallbacks.
     */
    override fun onActivityCreated(activity: Activity, state: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
