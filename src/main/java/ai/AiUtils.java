package ai;

import android.content.Context;
import android.content.SharedPreferences;
import analytics.AnalyticsManager;
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType;
import java.util.UUID;

public final class AiUtils {
    private static final String PREFS = "ai_utils";
    private static final String KEY_RANDOM_ID = "random_id";

    private AiUtils() {
    }

    /**
     * Whether the AI features on transcriptions are offered. They run on Firebase AI, which is not
     * in this build.
     */
    public static boolean isAvailable() {
        return false;
    }

    public static boolean isConsentGiven() {
        return AnalyticsManager.getInstance().isGranted(ConsentType.ANALYTICS_STORAGE);
    }

    /**
     * A random id made on first use and kept for this installation.
     */
    public static synchronized String getApiKey(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_RANDOM_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_RANDOM_ID, id).apply();
        }
        return id;
    }
}
