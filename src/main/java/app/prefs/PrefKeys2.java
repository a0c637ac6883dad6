/*
 * Defines typed DataStore preference keys as static constants, so that all code reading or writing
 * these settings shares one name and one value type per setting. Every field is assigned in the
 * static initializer, so each is set before any other class can read it; there is no other state
 * and no call order to follow. The class is abstract and has no instance members, so it only holds
 * these constants.
 */
package app.prefs;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

/**
 * Shared key constants, created once when the class loads; each wraps one fixed name string.
 */
public abstract class PrefKeys2 {
    /**
     * Each field's type argument fixes the value type stored under its name; changing, say, an int
     * key to a long key for a name that already holds data would no longer match the values saved
     * under it.
     */
    public static final Preferences.Key<String> themeKey;
    public static final Preferences.Key<Integer> appearanceKey;
    public static final Preferences.Key<Integer> totalLaunchesKey;
    /**
     * A boolean key that has never been written reads back as absent rather than false, so each
     * caller must supply its own default.
     */
    public static final Preferences.Key<Boolean> afterMigrationKey;
    public static final Preferences.Key<Integer> firstRunVersionKey;
    /**
     * Stored as a long, so this value is not limited to the 32-bit range of the int keys.
     */
    public static final Preferences.Key<Long> firstRunDateKey;
    public static final Preferences.Key<Boolean> firstRecordingKey;
    public static final Preferences.Key<Boolean> useRemoteRecordingsKey;
    public static final Preferences.Key<Boolean> syncOnlyOverWifiKey;
    public static final Preferences.Key<Boolean> aiConsentObtainedKey;
    public static final Preferences.Key<Integer> totalRecordingsCompletedKey;
    public static final Preferences.Key<String> passwordKey;
    public static final Preferences.Key<Long> subscriptionsAdLastShowKey;
    public static final Preferences.Key<Integer> sortModeKey;
    public static final Preferences.Key<Boolean> sortAscendingKey;
    public static final Preferences.Key<Boolean> pinFavouritesRecordingsKey;
    public static final Preferences.Key<Boolean> enableRecentlyDeletedKey;
    public static final Preferences.Key<Integer> latestDismissedMessageIdKey;
    public static final Preferences.Key<Boolean> hasEncounteredIssueKey;
    public static final Preferences.Key<Boolean> askForAppRateKey;
    public static final Preferences.Key<Long> appRateDateKey;
    public static final Preferences.Key<Boolean> hasUsedTrialKey;
    public static final Preferences.Key<String> defaultCategoryKey;
    public static final Preferences.Key<Boolean> isActiveKey;
    public static final Preferences.Key<String> skuKey;
    public static final Preferences.Key<String> tokenKey;
    public static final Preferences.Key<String> dataSchemeKey;
    public static final Preferences.Key<String> dataValueKey;

    static {
        // These strings are the lookup names: renaming one leaves values stored under the old name
        // unfound, and two fields with one string would share a value.
        themeKey = PreferencesKeys.stringKey("THEME");
        // Int keys hold 32-bit values; a counter stored here that passes Integer.MAX_VALUE would
        // wrap to a negative number before it is written back.
        appearanceKey = PreferencesKeys.intKey("APPEARANCE");
        totalLaunchesKey = PreferencesKeys.intKey("TOTAL_LAUNCHES");
        afterMigrationKey = PreferencesKeys.booleanKey("AFTER_MIGRATION");
        firstRunVersionKey = PreferencesKeys.intKey("FIRST_RUN_VERSION");
        firstRunDateKey = PreferencesKeys.longKey("FIRST_RUN_DATE");
        firstRecordingKey = PreferencesKeys.booleanKey("FIRST_RECORDING");
        useRemoteRecordingsKey = PreferencesKeys.booleanKey("USE_REMOTE_RECORDINGS");
        syncOnlyOverWifiKey = PreferencesKeys.booleanKey("SYNC_ONLY_OVER_WIFI");
        aiConsentObtainedKey = PreferencesKeys.booleanKey("AI_CONSENT_OBTAINED");
        totalRecordingsCompletedKey = PreferencesKeys.intKey("TOTAL_RECORDINGS_COMPLETED");
        passwordKey = PreferencesKeys.stringKey("PASSWORD");
        subscriptionsAdLastShowKey = PreferencesKeys.longKey("SUBSCRIPTIONS_AD_LAST_SHOW");
        // The _KEY suffix here and on the pinned-favourites key belongs to the name; keep it.
        sortModeKey = PreferencesKeys.intKey("SORT_MODE_KEY");
        sortAscendingKey = PreferencesKeys.booleanKey("SORT_ASCENDING");
        pinFavouritesRecordingsKey = PreferencesKeys.booleanKey("PIN_FAVOURITES_RECORDINGS_KEY");
        enableRecentlyDeletedKey = PreferencesKeys.booleanKey("ENABLE_RECENTLY_DELETED");
        // Case differs between keys; lower-case and camel-case names here must match exactly as
        // written.
        latestDismissedMessageIdKey = PreferencesKeys.intKey("latest_dismissed_message_id");
        hasEncounteredIssueKey = PreferencesKeys.booleanKey("HAS_ENCOUNTERED_ISSUE");
        askForAppRateKey = PreferencesKeys.booleanKey("ASK_FOR_APP_RATE");
        // A long key like the first-run date, kept apart from the boolean ask flag above it, so
        // each must be written on its own.
        appRateDateKey = PreferencesKeys.longKey("APP_RATE_DATE");
        hasUsedTrialKey = PreferencesKeys.booleanKey("HAS_USED_TRIAL");
        defaultCategoryKey = PreferencesKeys.stringKey("default_category");
        isActiveKey = PreferencesKeys.booleanKey("isActive");
        skuKey = PreferencesKeys.stringKey("SKU");
        tokenKey = PreferencesKeys.stringKey("token");
        // The scheme and value are separate entries, so an edit that writes one leaves the other
        // unchanged unless both are updated in the same edit.
        dataSchemeKey = PreferencesKeys.stringKey("DATA_SCHEME");
        dataValueKey = PreferencesKeys.stringKey("DATA_VALUE");
    }
}
