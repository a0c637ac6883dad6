/*
 * Stores the newest location from each Play Services location result into the owning tracker's
 * lastLocation field, replacing the previous value.
 */
package unnamed;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

public final class LastLocationCallback extends LocationCallback {
    public final LocationTracker owner;

    public LastLocationCallback(LocationTracker owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        this.owner.lastLocation = locationResult.getLastLocation();
    }
}
