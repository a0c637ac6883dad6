package app.ui;

import android.location.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * Address look-up used when the platform has no Geocoder. No other geocoding service is built
 * in, so the look-up finds nothing; formatAddress joins an address's lines.
 */
public final class Geocoder2 {
    private Geocoder2() {
    }

    public static List<Address> reverseGeocode(double latitude, double longitude, int maxResults) {
        return new ArrayList<>();
    }

    public static String formatAddress(Address address) {
        if (address == null) return null;
        StringBuilder out = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (out.length() > 0) out.append(", ");
            out.append(address.getAddressLine(i));
        }
        return out.length() > 0 ? out.toString() : address.getLocality();
    }
}
