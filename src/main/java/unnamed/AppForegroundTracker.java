/*
 * Tracks foreground state for the app. The constructor builds a ForegroundStore from the config
 * provider, initializes the Play services BackgroundDetector on the application context, and
 * registers a ForegroundListener bound to this tracker. The fields are volatile so that other
 * threads can read them.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.common.api.internal.BackgroundDetector;

public final class AppForegroundTracker {
   public volatile boolean isForeground = false;
   public volatile int activityCount = 0;
   public final ForegroundStore store;

   public AppForegroundTracker(FirebaseAppInfo configProvider) {
         configProvider.ensureActive();
         Context context = configProvider.context;
         ForegroundStore store = new ForegroundStore(configProvider);
         this.store = store;
         // initialize has to run before getInstance so that the detector is attached to the
         // Application.
         BackgroundDetector.initialize((Application) context.getApplicationContext());
      BackgroundDetector.getInstance().addListener(new ForegroundListener(this));
   }
}
