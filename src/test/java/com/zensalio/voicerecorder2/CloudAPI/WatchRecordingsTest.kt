/*
 * Drives DataLayerListenerService through onDataChanged with events from WatchDataEvents, while
 * ShadowWatchLink stands in for the Play services link. The first test starts the app and
 * MainActivity, posts a recording event on the service's looper, and idles the screens until the
 * list shows the name; it then compares the saved file with the sent bytes. The second sends a
 * name that climbs out of the watch folder, waits on a latch for the handler to finish, and checks
 * that neither a file nor a database row appeared.
 */
package com.zensalio.voicerecorder2.CloudAPI

import android.os.Handler
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.prefs.RecordingDatabase
import com.zensalio.voicerecorder2.AppTestRunner
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.TestWav
import com.zensalio.voicerecorder2.ui.idleScreens
import com.zensalio.voicerecorder2.ui.layoutChildren
import com.zensalio.voicerecorder2.ui.main.MainActivity
import com.zensalio.voicerecorder2.ui.startedApp
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Recordings sent from the watch over the data layer: one lands in the app's list; a name outside its folder is skipped. */
@RunWith(AppTestRunner::class)
@Config(shadows = [ShadowWatchLink.ShadowClient::class, ShadowWatchLink.ShadowDataApi::class, ShadowWatchLink.ShadowEventBuffer::class],
    // only the two shadowed classes (prefixes): Robolectric cannot instrument all of their packages
    instrumentedPackages = ["com.google.android.gms.common.api.internal.zabe", "com.google.android.gms.wearable.internal.zzcv",
        "com.google.android.gms.wearable.DataEventBuffer"])
class WatchRecordingsTest {

    @Test
    fun aRecordingFromTheWatchLandsInTheList() {
        val app = startedApp()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleScreens()
        // The bytes of a WAV written to the cache dir are the asset's contents, which the saved
        // copy must match byte for byte.
        val audio = TestWav.write(File(app.cacheDir, "watch.wav"), 9000, 9000).readBytes()
        val service = Robolectric.buildService(DataLayerListenerService::class.java).create().get()
        // Google Play services hands data events to the service on the service's own thread.
        Handler(service.looper).post { service.onDataChanged(WatchDataEvents.recording("Walk.wav", audio, 2)) }
        val list = main.findViewById<RecyclerView>(R.id.recycler_view)!!
        // A lambda, so each call lays the list out again and reads the names it shows at that
        // moment.
        val names = { layoutChildren(list).map { it.findViewById<TextView>(R.id.name)!!.text.toString() } }
        val end = System.currentTimeMillis() + 10000
        // The service works off the main thread, so this polls for up to 10 s, idling the screens
        // between checks; on timeout the assertion below fails and prints the names that were
        // shown.
        while ("Walk" !in names() && System.currentTimeMillis() < end) idleScreens()
        assertTrue(names().toString(), "Walk" in names())
        // The watch's recordings go under VoiceRecorderWear in the storage dir, with the name as
        // sent.
        val saved = File(DataLayerListenerService.getStorageDir(), "VoiceRecorderWear/Walk.wav")
        assertArrayEquals(audio, saved.readBytes())
    }

    @Test
    fun aNameOutsideTheWatchFolderIsSkipped() {
        val app = startedApp()
        val service = Robolectric.buildService(DataLayerListenerService::class.java).create().get()
        // Counted down only after onDataChanged returns, so the checks below see everything the
        // handler did.
        val handled = CountDownLatch(1)
        Handler(service.looper).post {
            service.onDataChanged(WatchDataEvents.recording("../Escaped.wav", ByteArray(100), 1))
            handled.countDown()
        }
        // await returns false if 10 s pass first, which fails the test here.
        assertTrue(handled.await(10, TimeUnit.SECONDS))
        // "../Escaped.wav" resolved against VoiceRecorderWear would land directly in the storage
        // dir, so that is where its absence is checked.
        assertFalse(File(DataLayerListenerService.getStorageDir(), "Escaped.wav").exists())
        assertTrue(RecordingDatabase.getInstance(app).getAllRecords().isEmpty())
    }
}
