package config;

import android.content.Context;

/**
 * Process-wide settings for the app's network requests, set once when the app starts.
 */
public final class RequestConfig {
    private static volatile Context appContext;

    private RequestConfig() {
    }

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }
}
