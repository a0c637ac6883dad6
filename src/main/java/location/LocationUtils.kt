/*
 * Returns the name of a location provider only when fine or coarse location permission is granted
 * and the location service is available, otherwise null.
 */
package location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.LocationManager
import androidx.core.content.ContextCompat

object LocationUtils {
    /** The best enabled location provider, or null without location permission or provider. */
    @JvmStatic
    fun getBestProvider(context: Context): String? {
        val fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
        val coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
        if (fine != PackageManager.PERMISSION_GRANTED && coarse != PackageManager.PERMISSION_GRANTED) return null
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return null
        // An empty Criteria imposes no requirements, and true restricts the choice to enabled
        // providers, so the result is null when none is enabled.
        return manager.getBestProvider(Criteria(), true)
    }
}
