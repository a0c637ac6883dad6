package unnamed;

/**
 * Shared key constants, created once when the class loads; each wraps one fixed name string.
 */
public abstract class PrefKeys2 {
    public static final PrefKey themeKey;
    public static final PrefKey appearanceKey;
    public static final PrefKey totalLaunchesKey;
    public static final PrefKey afterMigrationKey;
    public static final PrefKey firstRunVersionKey;
    public static final PrefKey firstRunDateKey;
    public static final PrefKey firstRecordingKey;
    public static final PrefKey useRemoteRecordingsKey;
    public static final PrefKey syncOnlyOverWifiKey;
    public static final PrefKey aiConsentObtainedKey;
    public static final PrefKey totalRecordingsCompletedKey;
    public static final PrefKey passwordKey;
    public static final PrefKey subscriptionsAdLastShowKey;
    public static final PrefKey sortModeKey;
    public static final PrefKey sortAscendingKey;
    public static final PrefKey pinFavouritesRecordingsKey;
    public static final PrefKey enableRecentlyDeletedKey;
    public static final PrefKey latestDismissedMessageIdKey;
    public static final PrefKey hasEncounteredIssueKey;
    public static final PrefKey askForAppRateKey;
    public static final PrefKey appRateDateKey;
    public static final PrefKey hasUsedTrialKey;
    public static final PrefKey defaultCategoryKey;
    public static final PrefKey isActiveKey;
    public static final PrefKey skuKey;
    public static final PrefKey tokenKey;
    public static final PrefKey dataSchemeKey;
    public static final PrefKey dataValueKey;

    static {
        // These strings are the lookup names: renaming one leaves values stored under the old name
        // unfound, and two fields with one string would share a value.
        themeKey = new PrefKey("THEME");
        appearanceKey = new PrefKey("APPEARANCE");
        totalLaunchesKey = new PrefKey("TOTAL_LAUNCHES");
        afterMigrationKey = new PrefKey("AFTER_MIGRATION");
        firstRunVersionKey = new PrefKey("FIRST_RUN_VERSION");
        firstRunDateKey = new PrefKey("FIRST_RUN_DATE");
        firstRecordingKey = new PrefKey("FIRST_RECORDING");
        useRemoteRecordingsKey = new PrefKey("USE_REMOTE_RECORDINGS");
        syncOnlyOverWifiKey = new PrefKey("SYNC_ONLY_OVER_WIFI");
        aiConsentObtainedKey = new PrefKey("AI_CONSENT_OBTAINED");
        totalRecordingsCompletedKey = new PrefKey("TOTAL_RECORDINGS_COMPLETED");
        passwordKey = new PrefKey("PASSWORD");
        subscriptionsAdLastShowKey = new PrefKey("SUBSCRIPTIONS_AD_LAST_SHOW");
        // The _KEY suffix here and on the pinned-favourites key belongs to the name; keep it.
        sortModeKey = new PrefKey("SORT_MODE_KEY");
        sortAscendingKey = new PrefKey("SORT_ASCENDING");
        pinFavouritesRecordingsKey = new PrefKey("PIN_FAVOURITES_RECORDINGS_KEY");
        enableRecentlyDeletedKey = new PrefKey("ENABLE_RECENTLY_DELETED");
        // Case differs between keys; lower-case and camel-case names here must match exactly as
        // written.
        latestDismissedMessageIdKey = new PrefKey("latest_dismissed_message_id");
        hasEncounteredIssueKey = new PrefKey("HAS_ENCOUNTERED_ISSUE");
        askForAppRateKey = new PrefKey("ASK_FOR_APP_RATE");
        appRateDateKey = new PrefKey("APP_RATE_DATE");
        hasUsedTrialKey = new PrefKey("HAS_USED_TRIAL");
        defaultCategoryKey = new PrefKey("default_category");
        isActiveKey = new PrefKey("isActive");
        skuKey = new PrefKey("SKU");
        tokenKey = new PrefKey("token");
        dataSchemeKey = new PrefKey("DATA_SCHEME");
        dataValueKey = new PrefKey("DATA_VALUE");
    }
}
