package tools

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.zensalio.voicerecorder2.model.Location
import location.LocationUtils

/** Takes the device position once per recording: the last known fix, then one fresh update. */
class LocationTracker(private val context: Context) {
    @Volatile
    private var fix: android.location.Location? = null
    private val listener = LocationListener { fix = it }

    @SuppressLint("MissingPermission")
    fun execute() {
        val provider = LocationUtils.getBestProvider(context) ?: return
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        fix = manager.getLastKnownLocation(provider)
        manager.requestSingleUpdate(provider, listener, Looper.getMainLooper())
    }

    /** The position taken, unnamed (the address is filled in later); empty without a fix. */
    fun getLocation(): Location {
        val f = fix ?: return Location()
        return Location("", f.latitude, f.longitude).also { it.time = f.time }
    }
}
