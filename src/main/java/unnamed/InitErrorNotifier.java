/*
 * When run, hands an error result built by DynamicLoaderFactory from the stored throwable to the
 * init listener, on whichever thread executes it.
 */
package unnamed;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory;

public final class InitErrorNotifier implements Runnable {
    public final AudienceNetworkAds.InitListener listener;
    public final Throwable error;

    public InitErrorNotifier(AudienceNetworkAds.InitListener listener, Throwable error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public final void run() {
        this.listener.onInitialized(DynamicLoaderFactory.createErrorInitResult(this.error));
    }
}
