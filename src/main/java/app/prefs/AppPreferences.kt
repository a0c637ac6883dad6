/*
 * Keeps the app's settings, usage counters and purchase state in a preferences DataStore, reading
 * each value with first() on its data flow and writing through edit. Three state flows mirror
 * derived purchase state (premium, ads removed, full access) for observers; initializeFirstRun,
 * updateUserFlag and storePurchase refresh all three after editing the store, while
 * setPurchaseFlag and updateAdsState change one each. Premium is derived from the active flag, the
 * lifetime purchase flag or a stored JSON value, and ads removal and full access build on it.
 * Appearance and colour theme are cached in fields after a blocking first read, and their setters
 * update store and cache together.
 */
package app.prefs

import com.zensalio.voicerecorder2.utils.AccentColor
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.model.Record
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONException
import org.json.JSONObject
import java.io.File

/**
 * The app's own settings and purchase flags, kept in a preferences DataStore.
 */
class AppPreferences(val context: Context, val dataStore: DataStore<Preferences>) {

    /**
     * Holds the one shared instance that getInstance creates lazily.
     */
    companion object {
        @JvmField
        var instance: AppPreferences? = null

        @JvmStatic
        fun getInstance(context: Context): AppPreferences {
            // Locking keeps two threads that call first at once from building two DataStores over
            // the same file, which DataStore does not allow within one process.
            synchronized(this) {
                if (instance == null) {
                    // The application context is kept, so the shared instance does not hold on to
                    // the caller's activity.
                    val appContext = context.applicationContext
                    instance = AppPreferences(appContext, PreferenceDataStoreFactory.create {
                        File(appContext.filesDir, "datastore/app_preferences.preferences_pb")
                    })
                }
                return instance!!
            }
        }
    }

    /**
     * Starts false until initializeFirstRun or storePurchase sets it, and is exposed read-only as
     * isAdsDisabled.
     */
    private val premiumFlow = MutableStateFlow(false)
    val isAdsDisabled: StateFlow<Boolean> = premiumFlow.asStateFlow()
    private val adsRemovedFlow = MutableStateFlow(false)
    val adsDisabledFlow: StateFlow<Boolean> = adsRemovedFlow.asStateFlow()
    /**
     * Starts true, so observers see full access until initializeFirstRun computes the real value.
     */
    private val fullAccessFlow = MutableStateFlow(true)
    val fullAccessState: StateFlow<Boolean> = fullAccessFlow.asStateFlow()

    // -2 marks the value as not loaded yet
    var cachedIntPreference = -2
    /**
     * Null means not loaded yet; when no theme is stored the read gives null again, so every
     * getColorTheme call reads the store until a theme is set.
     */
    var cachedColorTheme: String? = null

    suspend fun isRecentlyDeletedEnabled(): Boolean {
        return dataStore.data.first()[PrefKeys2.enableRecentlyDeletedKey] ?: true
    }

    suspend fun isRemoteRecordingsActive(): Boolean {
        // Both conditions must hold: the setting must be on (absent counts as off) and the user
        // must be premium.
        if ((dataStore.data.first()[PrefKeys2.useRemoteRecordingsKey]
                ?: false
                ).not()
        ) return false
        return isPremium()
    }

    suspend fun initializeFirstRun() {
        dataStore.edit {
            // The first-run date and version are only written once, and later runs keep them;
            // isPreMigrationUser and hasFullAccess compare against that version.
            if (it[PrefKeys2.firstRunDateKey] == null) {
                it[PrefKeys2.firstRunDateKey] = System.currentTimeMillis()
                it[PrefKeys2.firstRunVersionKey] = versionCode()
            }
        }
        // These are read after the edit, so the flags reflect the store as it now stands.
        val premium = isPremium()
        val adsRemoved = isAdsRemoved()
        val fullAccess = hasFullAccess()
        // Each loop retries if another writer changed the flow between the read and the
        // compare-and-set, so the flow ends holding the computed value.
        do {
            val previous = premiumFlow.value
        } while (!premiumFlow.compareAndSet(previous, premium))
        do {
            val previous = adsRemovedFlow.value
        } while (!adsRemovedFlow.compareAndSet(previous, adsRemoved))
        do {
            val previous = fullAccessFlow.value
        } while (!fullAccessFlow.compareAndSet(previous, fullAccess))
    }

    suspend fun updateUserFlag(key: String) {
        // Removing the key makes isPurchased(key) false, and the three flags are then computed
        // again from what remains.
        dataStore.edit { it.remove(booleanPreferencesKey(key)) }
        do {
            val previous = adsRemovedFlow.value
        } while (!adsRemovedFlow.compareAndSet(previous, isAdsRemoved()))
        do {
            val previous = premiumFlow.value
        } while (!premiumFlow.compareAndSet(previous, isPremium()))
        do {
            val previous = fullAccessFlow.value
        } while (!fullAccessFlow.compareAndSet(previous, hasFullAccess()))
    }

    /**
     * Any stored purchase sets all three flags to true without re-reading the store. The product
     * is stored as bought whatever its renewal (a one-time product never renews), so that
     * isPremium and isAdsRemoved read it at the next start.
     */
    suspend fun storePurchase(key: String, enabled: Boolean, timestamp: Long, value: String) {
        // The product flag is set, and the last product key and token replace any earlier ones.
        dataStore.edit {
            it[booleanPreferencesKey(key)] = true
            it[PrefKeys2.skuKey] = key
            it[PrefKeys2.tokenKey] = value
        }
        do {
            val previous = adsRemovedFlow.value
        } while (!adsRemovedFlow.compareAndSet(previous, true))
        do {
            val previous = premiumFlow.value
        } while (!premiumFlow.compareAndSet(previous, true))
        do {
            val previous = fullAccessFlow.value
        } while (!fullAccessFlow.compareAndSet(previous, true))
    }

    /** The secret of the licence handshake with the pro app (LicenseCallbackReceiver). */
    fun setLicenseSecret(secret: String) {
        // runBlocking holds the calling thread until the write is done.
        runBlocking { dataStore.edit { it[PrefKeys2.dataSchemeKey] = secret } }
    }

    /**
     * Gives an empty string when no value is stored, and blocks the caller until the store
     * answers.
     */
    fun getDataScheme(): String = runBlocking { dataStore.data.first()[PrefKeys2.dataSchemeKey] ?: "" }

    /** The pro app's licence answer: a valid one removes the ads; a refusal keeps what was bought. */
    fun updateAdsState(purchased: Boolean) {
        // For example, a refusal (false) with ads_p01 stored still leaves the flow true.
        runBlocking { adsRemovedFlow.value = purchased || isAdsRemoved() }
    }

    suspend fun isPreMigrationUser(): Boolean {
        // Users marked as after migration are never pre-migration; otherwise a first-run version
        // below 590 counts, and a missing version counts as 0 and so also counts.
        if (dataStore.data.first()[PrefKeys2.afterMigrationKey] ?: false
        ) return false
        return (dataStore.data.first()[PrefKeys2.firstRunVersionKey] ?: 0) < 590
    }

    suspend fun isSyncOnlyOverWifi(): Boolean {
        return dataStore.data.first()[PrefKeys2.syncOnlyOverWifiKey] ?: true
    }

    suspend fun saveStringAsync(value: String) {
        // Stored under the password key, which getPassword reads back.
        dataStore.edit { it[PrefKeys2.passwordKey] = value }
    }

    suspend fun shouldAskForRate(): Boolean {
        val askForRate = dataStore.data.first()[PrefKeys2.askForAppRateKey]
            ?: true
        if (!askForRate) return false
        val appRateDate = dataStore.data.first()[PrefKeys2.appRateDateKey]
            ?: 0L
        // wait at least one day (in minutes) since the last rate prompt
        if ((System.currentTimeMillis() - appRateDate) / 60000 < 1440) return false
        val launches = dataStore.data.first()[PrefKeys2.totalLaunchesKey] ?: 0
        val firstRunDate = dataStore.data.first()[PrefKeys2.firstRunDateKey] ?: 0L
        val recordings = dataStore.data.first()[PrefKeys2.totalRecordingsCompletedKey] ?: 0
        // Score is launches, plus one if first run was over an hour ago, plus recordings beyond
        // the first; for example 2 launches, first run 2 hours ago and 0 recordings give 2+1+0 =
        // 3, so true, and any 2 recordings are enough on their own.
        return launches + (if ((System.currentTimeMillis() - firstRunDate) / 60000 > 60) 1 else 0) + maxOf(0, recordings - 1) >= 3 || recordings >= 2
    }

    suspend fun isRateReminderDue(): Boolean {
        // Only a stored false stops the reminder; a missing flag lets it through.
        if ((dataStore.data.first()[PrefKeys2.askForAppRateKey])?.not() == true
        ) return false
        val rateDate = dataStore.data.first()[PrefKeys2.appRateDateKey] ?: 0L
        // A missing rate date counts as 0, so the reminder is due at once.
        return (System.currentTimeMillis() - rateDate) / 60000 >= 1440
    }

    suspend fun hasEnoughLaunches(): Boolean {
        return (dataStore.data.first()[PrefKeys2.totalLaunchesKey] ?: 0) >= 3
    }

    suspend fun hasCompletedTenRecordings(): Boolean {
        // Only exactly ten matches; eleven or more gives false.
        return (dataStore.data.first()[PrefKeys2.totalRecordingsCompletedKey] ?: 0) == 10
    }

    suspend fun shouldShowSubscriptionAd(): Boolean {
        // Buyers of an ad-free product or premium users are never shown it.
        if (hasAdFreePurchase()) return false
        val lastShown = dataStore.data.first()[PrefKeys2.subscriptionsAdLastShowKey] ?: 0L
        // show at most once every six hours
        if (System.currentTimeMillis() - lastShown <= 21600000) return false
        // The show time is saved before returning true, so each true answer starts a new six-hour
        // wait.
        dataStore.edit { it[PrefKeys2.subscriptionsAdLastShowKey] = System.currentTimeMillis() }
        return true
    }

    suspend fun shouldShowMessage(messageId: Int): Boolean {
        if (isPremium()) return false
        // A missing dismissed id counts as 0, so any positive message id shows to a non-premium
        // user.
        return messageId > (dataStore.data.first()[PrefKeys2.latestDismissedMessageIdKey] ?: 0)
    }

    suspend fun hasFullAccess(): Boolean {
        if (isPremium()) return true
        // Non-premium users keep full access only when their first-run version is below 730; a
        // missing version counts as 0 and passes.
        return (dataStore.data.first()[PrefKeys2.firstRunVersionKey] ?: 0) < 730
    }

    suspend fun setUseRemoteRecordings(enabled: Boolean) {
        dataStore.edit { it[PrefKeys2.useRemoteRecordingsKey] = enabled }
    }

    suspend fun setSyncOnlyOverWifi(enabled: Boolean) {
        dataStore.edit { it[PrefKeys2.syncOnlyOverWifiKey] = enabled }
    }

    /** The Pro state shown (isAdsDisabled); it can be cleared, and is only set while a purchase is stored. */
    suspend fun setPurchaseFlag(enabled: Boolean) {
        // Passing true only sets the flow when isPremium confirms a stored purchase; passing false
        // always clears it.
        premiumFlow.value = enabled && isPremium()
    }

    fun getIntPreference(): Int {
        val cached = cachedIntPreference
        // -2 means not loaded; a stored value of -1 (also the default) is cached like any other.
        if (cached != -2) return cached
        return runBlocking { dataStore.data.first()[PrefKeys2.appearanceKey] ?: -1 }.also { cachedIntPreference = it }
    }

    suspend fun getSortSettings(): SortSettings {
        // The stored mode is mapped for SortSettings: 0 becomes 2, 1 becomes 0, and any other
        // value becomes 1.
        val sortMode = getSortMode()
        val pinFavourites = isPinFavourites()
        val ascending = isSortAscending()
        val settings = SortSettings(
            if (sortMode == 0) 2
            else if (sortMode == 1) 0
            else 1
        )
        settings.pinFavourites = pinFavourites
        settings.ascending = ascending
        return settings
    }

    suspend fun getDefaultCategory(context: Context): String {
        // Without a stored category the localized records label is used.
        return dataStore.data.first()[PrefKeys2.defaultCategoryKey] ?: context.getString(R.string.records)
    }

    suspend fun getSortMode(): Int {
        return dataStore.data.first()[PrefKeys2.sortModeKey] ?: 0
    }

    suspend fun isPinFavourites(): Boolean {
        return dataStore.data.first()[PrefKeys2.pinFavouritesRecordingsKey] ?: true
    }

    suspend fun isSortAscending(): Boolean {
        return dataStore.data.first()[PrefKeys2.sortAscendingKey] ?: false
    }

    /**
     * Gives null when no password is stored.
     */
    suspend fun getPassword(): Any? {
        return dataStore.data.first()[PrefKeys2.passwordKey]
    }

    suspend fun isActive(): Boolean {
        return dataStore.data.first()[PrefKeys2.isActiveKey] ?: false
    }

    fun getColorTheme(): String? {
        cachedColorTheme?.let { return it }
        return runBlocking { dataStore.data.first()[PrefKeys2.themeKey] }.also { cachedColorTheme = it }
    }

    /** Stores the accent colour chosen in the settings (its number, as getTheme reads it). */
    suspend fun setColorTheme(value: Int) {
        // Stored as text, so getTheme parses it back with toIntOrNull, falling back to 0.
        dataStore.edit { it[PrefKeys2.themeKey] = value.toString() }
        cachedColorTheme = value.toString()
    }

    suspend fun hasEncounteredIssue(): Boolean {
        return dataStore.data.first()[PrefKeys2.hasEncounteredIssueKey] ?: false
    }

    suspend fun isPurchased(key: String): Boolean {
        // Any key name may be asked for; a key never stored reads as false.
        return dataStore.data.first()[booleanPreferencesKey(key)] ?: false
    }

    suspend fun isPremium(): Boolean {
        // Checked in order: the active flag, the lifetime purchase flag, then the stored JSON
        // value.
        if (isActive()) return true
        if (isPurchased("lifetime_purchase")) return true
        return try {
            // A missing value gives false; malformed JSON or a missing field throws JSONException,
            // which also gives false.
            val json = dataStore.data.first()[PrefKeys2.dataValueKey] ?: return false
            JSONObject(json).getBoolean("samsung")
        } catch (e: JSONException) {
            false
        }
    }

    suspend fun isAdsRemoved(): Boolean {
        // Firebase must be initialized before FirebaseRemoteConfig.getInstance is called; when the
        // remote flag is on, ads are removed for every user.
        if (FirebaseApp.getApps(context).isNotEmpty()
            && FirebaseRemoteConfig.getInstance().getBoolean("android_remove_ads")) return true
        if (isPurchased("ads_p01")) return true
        if (isPurchased("ads_p02")) return true
        return isPremium()
    }

    suspend fun hasAdFreePurchase(): Boolean {
        // Same checks as isAdsRemoved, but without the remote config flag.
        if (isPurchased("ads_p01")) return true
        if (isPurchased("ads_p02")) return true
        return isPremium()
    }

    suspend fun hasUsedTrial(): Boolean {
        return dataStore.data.first()[PrefKeys2.hasUsedTrialKey] ?: false
    }

    suspend fun isFirstLaunch(): Boolean {
        // A missing count counts as 0, so a fresh install is a first launch.
        return (dataStore.data.first()[PrefKeys2.totalLaunchesKey] ?: 0) == 0
    }

    suspend fun isFirstRecording(): Boolean {
        return dataStore.data.first()[PrefKeys2.firstRecordingKey] ?: true
    }

    suspend fun isAiConsentObtained(): Boolean {
        return dataStore.data.first()[PrefKeys2.aiConsentObtainedKey] ?: false
    }

    /**
     * Served from cachedIntPreference after the first read.
     */
    val appearance: Int
        get() = getIntPreference()

    /** System -1, light 0, dark 1 (ApperancePreference.getThemeValue). */
    suspend fun setAppearance(value: Int) {
        // The cache is only updated after the write returns, so a failed edit leaves the cache as
        // it was.
        dataStore.edit { it[PrefKeys2.appearanceKey] = value }
        cachedIntPreference = value
    }

    suspend fun shouldUseRemoteRecordings(): Boolean = isRemoteRecordingsActive()

    suspend fun incrementLaunchCount() {
        // Reading and writing inside one edit block means two concurrent increments cannot lose a
        // count.
        dataStore.edit { it[PrefKeys2.totalLaunchesKey] = (it[PrefKeys2.totalLaunchesKey] ?: 0) + 1 }
    }

    suspend fun incrementRecordingCount() {
        dataStore.edit {
            it[PrefKeys2.totalRecordingsCompletedKey] = (it[PrefKeys2.totalRecordingsCompletedKey] ?: 0) + 1
            // Completing any recording ends the first-recording state for good.
            it[PrefKeys2.firstRecordingKey] = false
        }
    }

    suspend fun setSortSettings(sortMode: Int, ascending: Boolean, pinFavourites: Boolean) {
        dataStore.edit {
            // The raw sort mode is stored; getSortSettings maps it when reading.
            it[PrefKeys2.sortModeKey] = sortMode
            it[PrefKeys2.sortAscendingKey] = ascending
            it[PrefKeys2.pinFavouritesRecordingsKey] = pinFavourites
        }
    }

    /** The list order the stored sort settings ask for. */
    suspend fun getRecordComparator(): Comparator<Record> = getSortSettings().comparator()

    /**
     * The version code of the installed package, stored once as the first-run version.
     */
    private fun versionCode(): Int =
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode

    /** The accent colour chosen in the settings (stored as its number). */
    fun getTheme(): AccentColor = AccentColor.fromValue(getColorTheme()?.toIntOrNull() ?: 0)
}
