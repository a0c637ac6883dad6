/*
 * Stand-in for the app-open ad manager: the ads SDK it wraps is not served here, so no ad
 * ever loads and none is shown.
 */
package adresult;

import android.app.Activity;

public final class AppOpenAdManager {
    private static final AppOpenAdManager INSTANCE = new AppOpenAdManager();

    public static AppOpenAdManager getInstance() {
        return INSTANCE;
    }

    public boolean isShowingAd() {
        return false;
    }

    /** No ad is ever ready; the callback, if any, runs at once. */
    public void showAdIfReady(Activity activity, Runnable onComplete) {
        if (onComplete != null) {
            onComplete.run();
        }
    }
}
