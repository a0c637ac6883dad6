/*
 * Holds one process-wide instance that keeps the latest consent status for each type and forwards
 * every update to Firebase Analytics. isGranted reads only the kept map, so a type that was never
 * set counts as not granted.
 */
package analytics;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus;
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType;
import java.util.EnumMap;
import java.util.Map;

public final class AnalyticsManager {
    private static volatile AnalyticsManager instance;
    private final Map<ConsentType, ConsentStatus> consent = new EnumMap<>(ConsentType.class);

    private AnalyticsManager() {
    }

    /**
     * Double-checked locking: the volatile field makes the finished instance visible to other
     * threads.
     */
    public static AnalyticsManager getInstance() {
        if (instance == null) {
            synchronized (AnalyticsManager.class) {
                if (instance == null) {
                    instance = new AnalyticsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the consent and hands it to Firebase Analytics.
     */
    public synchronized void setConsent(Map<ConsentType, ConsentStatus> consent) {
        // Entries are merged, so types missing from a later call keep their earlier status.
        this.consent.putAll(consent);
        FirebaseAnalytics.getInstance(FirebaseApp.getInstance().getApplicationContext()).setConsent(consent);
    }

    public synchronized boolean isGranted(ConsentType type) {
        return consent.get(type) == ConsentStatus.GRANTED;
    }
}
