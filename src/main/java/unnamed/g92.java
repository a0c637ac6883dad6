/*
 * Supplies a d92 array. By default the Uri and Map overload ignores both and returns h().
 */
package unnamed;

import android.net.Uri;

import java.util.Map;

public interface g92 {
    d92[] h();

    default d92[] c(Uri uri, Map map) {
        return h();
    }
}
