/*
 * Holds a RecorderHelper callback and a set that starts empty, and registers a MeasurementListener
 * built around this object with the AppMeasurementSdk during construction.
 */
package unnamed;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.HashSet;

public final class AnalyticsEventBridge {
    public final RecorderHelper eventCallback;
    public final HashSet loggedEvents;

    public AnalyticsEventBridge(AppMeasurementSdk appMeasurementSdk, RecorderHelper recorderHelper) {
        this.eventCallback = recorderHelper;
        appMeasurementSdk.registerOnMeasurementEventListener(new MeasurementListener(this));
        this.loggedEvents = new HashSet();
    }
}
