package unnamed

import android.content.Context
import com.zensalio.voicerecorder2.R
import org.json.JSONException
import org.json.JSONObject

class PremiumStatus(val dataStore: DataStoreHolder) {

    companion object {
        var instance: PremiumStatus? = null
    }

    var cachedColorTheme: ColorTheme? = null

    private val premiumFlow = StateFlowFactory.create(false)
    val premiumState: ReadOnlyState<Boolean> = StateFlowUtils.readOnly(premiumFlow)
    private val adsRemovedFlow = StateFlowFactory.create(false)
    val adsRemovedState: ReadOnlyState<Boolean> = StateFlowUtils.readOnly(adsRemovedFlow)
    /**
     * Full access starts as true until refreshFlags or another update replaces it.
     */
    private val fullAccessFlow = StateFlowFactory.create(true)
    val fullAccessState: ReadOnlyState<Boolean> = StateFlowUtils.readOnly(fullAccessFlow)

    // -2 marks the value as not loaded yet
    var cachedIntPreference = -2

    suspend fun isRecentlyDeletedEnabled(): Boolean {
        return (StateFlowUtils.firstValue(dataStore.getData()) as ActionScope).get(
            PrefKeys2.enableRecentlyDeletedKey
        ) as Boolean? ?: true
    }

    suspend fun isRemoteRecordingsActive(): Boolean {
        if (((StateFlowUtils.firstValue(dataStore.getData()) as ActionScope).get(PrefKeys2.useRemoteRecordingsKey) as Boolean?
                ?: false
                ).not()
        ) return false
        // Remote recordings need both the stored setting and premium.
        return isPremium()
    }

    suspend fun refreshFlags() {
        // Values are read before any flow is written. Each flow is then updated on its own, so an
        // observer can briefly see a new premium value next to an old adsRemoved value.
        PreferenceEdits.edit(dataStore, PreferencesEditBlock(2, null, 9))
        val premium = isPremium()
        val adsRemoved = isAdsRemoved()
        val fullAccess = hasFullAccess()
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

    /**
     * The order differs from refreshFlags: adsRemoved is published first. Each check is re-run on
     * every retry of its compareAndSet loop.
     */
    suspend fun updateUserFlag(key: String) {
        PreferenceEdits.edit(dataStore, KeyedEditBlock(key, null, 3))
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
     * Any stored purchase sets all three flags to true without re-reading the store.
     */
    suspend fun storePurchase(key: String, enabled: Boolean, timestamp: Long, value: String) {
        PreferenceEdits.edit(dataStore, PurchaseEditBlock(key, value, null, 0))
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

    suspend fun isPreMigrationUser(): Boolean {
        // The after-migration flag overrides the version check.
        if ((StateFlowUtils.firstValue(dataStore.getData()) as ActionScope).get(
                PrefKeys2.afterMigrationKey
            ) as Boolean? ?: false
        ) return false
        return ((StateFlowUtils.firstValue(dataStore.getData()) as ActionScope).get(
            PrefKeys2.firstRunVersionKey
        ) as Int? ?: 0) < 590
    }

    suspend fun isSyncOnlyOverWifi(): Boolean {
        return (StateFlowUtils.firstValue(dataStore.getData()) as ActionScope).get(
            PrefKeys2.syncOnlyOverWifiKey
        ) as Boolean? ?: true
    }

    suspend fun storeString(value: String) {
        PreferenceEdits.edit(dataStore, KeyedEditBlock(value, null, 4))
    }

    suspend fun shouldAskForRate(): Boolean {
        val askForRate = (StateFlowUtils.firstValue(dataStore.getData()) as ActionScope).get(PrefKeys2.askForAppRateKey) as Boolean?
            ?: true
        if (!askForRate) return false
        val appRateDate = (StateFlowUtils.firstValue(dataStore.getData()) as ActionScope).get(PrefKeys2.appRateDateKey) as Long?
            ?: 0L
        // wait at least one day (in minutes) since the last rate prompt
        if ((System.currentTimeMillis() - appRateDate) / 60000 < 1440) return false
        val launches = (StateFlowUtils.firstValue(dataStore.getData()) as ActionScope).get(PrefKeys2.totalLaunchesKey) as Int? ?: 0
        val firstRunDate = (StateFlowUtils.firstValue(dataStore.getData()) as ActionScope).get(PrefKeys2.firstRunDateKey) as Long? ?: 0L
        val recordings = (StateFlowUtils.firstValue(dataStore.getData()) as ActionScope).get(PrefKeys2.totalRecordingsCompletedKey) as Int? ?: 0
        // Each launch scores 1, being more than 60 minutes past the first run scores 1, and each
        // recording after the first scores 1; a total of 3 qualifies. For example, 2 launches, a
        // first run 2 hours ago and no recordings gives 2+1+0=3, so it returns true. Two
        // recordings qualify on their own.
        return launches + (if ((System.currentTimeMillis() - firstRunDate) / 60000 > 60) 1 else 0) + maxOf(0, recordings - 1) >= 3 || recordings >= 2
    }

    suspend fun isRateReminderDue(): Boolean {
        // Only an explicit false blocks the reminder; a missing value lets it through.
        if (((StateFlowUtils.firstValue(dataStore.getData()) as ActionScope).get(
                PrefKeys2.askForAppRateKey
            ) as Boolean?)?.not() == true
        ) return false
        val rateDate = (StateFlowUtils.firstValue(dataStore.getData()) as ActionScope).get(
            PrefKeys2.appRateDateKey
        ) as Long? ?: 0L
        // A missing rate date counts as 0, so the reminder is due at once.
        return (System.currentTimeMillis() - rateDate) / 60000 >= 1440
    }

    suspend fun hasEnoughLaunches(): Boolean {
        return ((StateFlowUtils.firstValue(dataStore.getData()) as ActionScope).get(
            PrefKeys2.totalLaunchesKey
        ) as Int? ?: 0) >= 3
    }

    suspend fun hasCompletedTenRecordings(): Boolean {
        return ((StateFlowUtils.firstValue(dataStore.getData()) as ActionScope).get(
            PrefKeys2.totalRecordingsCompletedKey
        ) as Int? ?: 0) == 10
    }

    suspend fun shouldShowSubscriptionAd(): Boolean {
        if (hasAdFreePurchase()) return false
        val lastShown = (StateFlowUtils.firstValue(dataStore.getData()) as ActionScope).get(
            PrefKeys2.subscriptionsAdLastShowKey
        ) as Long? ?: 0L
        // show at most once every six hours
        if (System.currentTimeMillis() - lastShown <= 21600000) return false
        // Returning true also writes to the store, so this check is not read-only.
        PreferenceEdits.edit(dataStore, PreferencesEditBlock(2, null, 0))
        return true
    }

    suspend fun shouldShowMessage(messageId: Int): Boolean {
        if (isPremium()) return false
        // Only ids strictly above the last dismissed one are shown. With nothing dismissed, any id
        // of 1 or more is shown.
        return messageId > ((StateFlowUtils.firstValue(dataStore.getData()) as ActionScope).get(
            PrefKeys2.latestDismissedMessageIdKey
        ) as Int? ?: 0)
    }

    suspend fun hasFullAccess(): Boolean {
        if (isPremium()) return true
        return ((StateFlowUtils.firstValue(dataStore.getData()) as ActionScope).get(
            PrefKeys2.firstRunVersionKey
        ) as Int? ?: 0) < 730
    }

    suspend fun saveFlag(enabled: Boolean) {
        PreferenceEdits.edit(dataStore, FlagEditBlock(enabled, null, 0))
    }

    fun getIntPreference(): Int {
        val cached = cachedIntPreference
        // Any value other than -2 is returned without touching the store. Otherwise the calling
        // thread blocks on a read.
        if (cached != -2) return cached
        return (ArrayFactory.runBlocking(EmptyContext.INSTANCE, PremiumStatusBlock(this, null, 3)) as Number).toInt()
    }

    suspend fun getSortSettings(): SortSettings {
        val sortMode = getSortMode()
        val pinFavourites = isPinFavourites()
        val ascending = isSortAscending()
        // Stored mode 0 maps to 2 and 1 maps to 0. Any other value maps to 1.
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
        return (StateFlowUtils.firstValue(dataStore.getData()) as ActionScope).get(
            PrefKeys2.defaultCategoryKey
        ) as String? ?: context.getString(R.string.records)
    }

    suspend fun getSortMode(): Int {
        return (StateFlowUtils.firstValue(dataStore.getData()) as ActionScope).get(
            PrefKeys2.sortModeKey
        ) as Int? ?: 0
    }

    suspend fun isPinFavourites(): Boolean {
        return (StateFlowUtils.firstValue(dataStore.getData()) as ActionScope).get(
            PrefKeys2.pinFavouritesRecordingsKey
        ) as Boolean? ?: true
    }

    suspend fun isSortAscending(): Boolean {
        return (StateFlowUtils.firstValue(dataStore.getData()) as ActionScope).get(
            PrefKeys2.sortAscendingKey
        ) as Boolean? ?: false
    }

    suspend fun getPassword(): Any? {
        return (StateFlowUtils.firstValue(dataStore.getData()) as ActionScope).get(
            PrefKeys2.passwordKey
        )
    }

    suspend fun isActive(): Boolean {
        return (StateFlowUtils.firstValue(dataStore.getData()) as ActionScope).get(
            PrefKeys2.isActiveKey
        ) as Boolean? ?: false
    }

    fun getColorTheme(): ColorTheme {
        cachedColorTheme?.let { return it }
        // Without a cached theme, this blocks the calling thread until the theme is loaded.
        return ArrayFactory.runBlocking(EmptyContext.INSTANCE, SuspendBlockLambda(this, null, 7)) as ColorTheme
    }

    suspend fun hasEncounteredIssue(): Boolean {
        return (StateFlowUtils.firstValue(dataStore.getData()) as ActionScope).get(
            PrefKeys2.hasEncounteredIssueKey
        ) as Boolean? ?: false
    }

    suspend fun isPurchased(key: String): Boolean {
        return (StateFlowUtils.firstValue(dataStore.getData()) as ActionScope).get(
            PrefKey<Boolean>(key)
        ) as Boolean? ?: false
    }

    suspend fun isPremium(): Boolean {
        // Checks run in order: active subscription, lifetime purchase, then the "samsung" field of
        // a JSON string.
        if (isActive()) return true
        if (isPurchased("lifetime_purchase")) return true
        return try {
            val json = ArrayFactory.runBlocking(EmptyContext.INSTANCE, PremiumStatusBlock(this, null, 5)) as String
            JSONObject(json).getBoolean("samsung")
        } catch (e: JSONException) {
            false
        }
    }

    suspend fun isAdsRemoved(): Boolean {
        // The remote flag counts here but not in hasAdFreePurchase.
        if (RemoteFlags.getInstance().getBoolean("android_remove_ads")) return true
        if (isPurchased("ads_p01")) return true
        if (isPurchased("ads_p02")) return true
        return isPremium()
    }

    suspend fun hasAdFreePurchase(): Boolean {
        if (isPurchased("ads_p01")) return true
        if (isPurchased("ads_p02")) return true
        return isPremium()
    }

    suspend fun hasUsedTrial(): Boolean {
        return (StateFlowUtils.firstValue(dataStore.getData()) as ActionScope).get(
            PrefKeys2.hasUsedTrialKey
        ) as Boolean? ?: false
    }

    suspend fun isFirstLaunch(): Boolean {
        return ((StateFlowUtils.firstValue(dataStore.getData()) as ActionScope).get(
            PrefKeys2.totalLaunchesKey
        ) as Int? ?: 0) == 0
    }

    suspend fun isFirstRecording(): Boolean {
        return (StateFlowUtils.firstValue(dataStore.getData()) as ActionScope).get(
            PrefKeys2.firstRecordingKey
        ) as Boolean? ?: true
    }

    suspend fun isAiConsentObtained(): Boolean {
        return (StateFlowUtils.firstValue(dataStore.getData()) as ActionScope).get(
            PrefKeys2.aiConsentObtainedKey
        ) as Boolean? ?: false
    }
}
