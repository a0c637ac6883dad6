package app.prefs

import android.content.Context
import android.content.SharedPreferences

/** App-wide settings and counters, in the "VOICE_RECORDER_PREFERENCE" file. */
class AppPreferences private constructor(context: Context) {
    private val appContext: Context = context.applicationContext
    private val prefs: SharedPreferences =
        appContext.getSharedPreferences("VOICE_RECORDER_PREFERENCE", Context.MODE_PRIVATE)

    fun isPremium(): Boolean = prefs.getBoolean("IS_PREMIUM", false)

    /** The category new recordings get, or null for none. */
    fun getDefaultCategory(context: Context): String? = prefs.getString("DEFAULT_CATEGORY", null)

    fun incrementRecordingCount() {
        prefs.edit().putInt("RECORDING_COUNT", prefs.getInt("RECORDING_COUNT", 0) + 1).apply()
    }

    fun isSyncOnlyOverWifi(): Boolean = prefs.getBoolean("SYNC_ONLY_WIFI", false)

    /** 1 dark, 0 light, -1 follows the system. */
    val appearance: Int
        get() = prefs.getInt("APPEARANCE", -1)

    companion object {
        @Volatile
        private var instance: AppPreferences? = null

        @JvmStatic
        fun getInstance(context: Context): AppPreferences =
            synchronized(this) {
                // A new application context (a new process, or a test) gets a new instance.
                instance?.takeIf { it.appContext === context.applicationContext }
                    ?: AppPreferences(context).also { instance = it }
            }
    }
}
