package events;

import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus;
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType;
import java.util.EnumMap;
import java.util.Map;

public final class AnalyticsEvents {
    private AnalyticsEvents() {
    }

    /**
     * The consent in force until the user answers: every kind of storage denied.
     */
    public static Map<ConsentType, ConsentStatus> getDefault() {
        Map<ConsentType, ConsentStatus> consent = new EnumMap<>(ConsentType.class);
        for (ConsentType type : ConsentType.values()) {
            consent.put(type, ConsentStatus.DENIED);
        }
        return consent;
    }
}
