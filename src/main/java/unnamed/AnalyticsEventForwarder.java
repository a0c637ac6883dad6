/*
 * Forwards measurement SDK events to the reporter's callback. An event is dropped when its origin
 * is null or its name is in EventFilter.IGNORED_EVENTS. Otherwise its name, timestamp and params
 * are repacked into a new Bundle and dispatched with code 3.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

public final class AnalyticsEventForwarder implements AppMeasurementSdk.OnEventListener {
   public final AnalyticsReporter reporter;

   public AnalyticsEventForwarder(AnalyticsReporter reporter) {
      this.reporter = reporter;
   }

   @Override
   public final void onEvent(String origin, String name, Bundle params, long timestamp) {
      if(origin != null && !EventFilter.IGNORED_EVENTS.contains(name)) {
         Bundle event = new Bundle();
         event.putString("name", name);
         event.putLong("timestampInMillis", timestamp);
         event.putBundle("params", params);
         this.reporter.callback.dispatch(3, event);
      }

   }
}
