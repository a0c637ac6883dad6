/*
 * Pairs a recording with the map coordinate built from the given latitude and longitude.
 */
package unnamed;

import com.zensalio.voicerecorder2.model.Record;
import com.google.android.gms.maps.model.LatLng;

public final class LocationRecord {
    public final LatLng latLng;

    public final Record record;

    public LocationRecord(double latitude, double longitude, Record record) {
        this.latLng = new LatLng(latitude, longitude);
        this.record = record;
    }
}
