/*
 * Tests the Wi-Fi transfer server over real loopback sockets, the help entry, and how the drawer
 * reaches both. Setup saves one 3000-byte recording and reloads the repository until it stops
 * loading. It then fakes an active Wi-Fi network, launches the main screen and waits until nothing
 * holds the fixed port. The first test reaches the server through the drawer's dialog, while the
 * second starts one directly with PIN 0421 and a listener that logs events. Because the server
 * binds and stops on its own thread, every wait polls with a ten-second limit.
 */
package com.zensalio.voicerecorder2.ui

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.webkit.WebView
import app.prefs.RecordRepository
import app.prefs.RecordingDatabase
import com.zensalio.voicerecorder2.AppTestRunner
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.services.RecorderHarness
import com.zensalio.voicerecorder2.ui.main.MainActivity
import com.zensalio.voicerecorder2.ui.main.WifiShareFragment
import com.zensalio.voicerecorder2.utils.WebShareServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL

/**
 * The drawer's Wi-Fi transfer and help entries: a browser on this machine lists and downloads the
 * recordings with the PIN the dialog shows, and closing the dialog stops the server.
 */
@RunWith(AppTestRunner::class)
class WifiTransferTest {
    private lateinit var app: Application
    private lateinit var dir: File
    private lateinit var main: MainActivity
    /**
     * Set only by the direct-server test; in the other tests it stays null and stopServer does
     * nothing, since the dialog owns and stops its own server.
     */
    private var server: WebShareServer? = null

    /** What a client gets: the status and the body. */
    private class Answer(val status: Int, val body: ByteArray) {
        /**
         * Decodes with the platform's default charset; the tests only look for substrings in it.
         */
        val text get() = String(body)
    }

    @Before
    fun startApp() {
        app = startedApp()
        dir = firstRunWithNoRecordings(app)
        // Each byte is its index cut to a byte, so a truncated or shifted download would fail the
        // byte-for-byte comparison.
        RecordingDatabase.getInstance(app).saveRecord(File(dir, "Idea.m4a").apply { writeBytes(ByteArray(3000) { it.toByte() }) },
            2_000_000L, "Idea", "Records", null, null, false, null, "5000")
        RecordRepository.getInstance(app).reloadAllRecords(false)
        val end = System.currentTimeMillis() + 10000
        // The do-while runs idleScreens at least once so the reload's posted work is processed
        // even if isLoading is already false; after ten seconds it gives up without failing.
        do idleScreens() while (RecordRepository.getInstance(app).isLoading && System.currentTimeMillis() < end)
        // On Wi-Fi.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED))
        main = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        idleScreens()
        // The transfer port is fixed: another run of these tests on this machine may hold it for a while.
        RecorderHarness.waitFor { !isListening() }
    }

    @After
    fun stopServer() {
        server?.stop()
    }

    private fun tapDrawer(name: String) {
        drawerEntry(main, name).performClick()
        idleScreens()
    }

    /** A GET from this machine; waits for the server to listen (it binds on its own thread). */
    private fun get(path: String): Answer {
        // Only ConnectException, meaning nothing listens yet, is retried; any other I/O error
        // propagates at once.
        val end = System.currentTimeMillis() + 10000
        while (true) {
            val connection = URL("http://127.0.0.1:${WebShareServer.PORT}$path").openConnection() as HttpURLConnection
            try {
                val status = connection.responseCode
                // For a 4xx or 5xx status, HttpURLConnection's inputStream throws, so the body of
                // a 403 or 404 must be read from errorStream.
                val stream = if (status < 400) connection.inputStream else connection.errorStream
                return Answer(status, stream.use { it.readBytes() })
            } catch (e: ConnectException) {
                // Past the deadline, the last ConnectException is rethrown and fails the test.
                if (System.currentTimeMillis() > end) throw e
                Thread.sleep(20)
            } finally {
                connection.disconnect()
            }
        }
    }

    /**
     * A successful connect means something is bound to the port; other I/O errors propagate
     * instead of counting as not listening.
     */
    private fun isListening(): Boolean = try {
        java.net.Socket("127.0.0.1", WebShareServer.PORT).close()
        true
    } catch (e: ConnectException) {
        false
    }

    @Test
    fun aBrowserDownloadsARecordingWithThePinAndClosingTheDialogStopsTheServer() {
        tapDrawer("Wi-Fi transfer")
        val dialog = main.supportFragmentManager.findFragmentByTag("WifiShareFragment") as WifiShareFragment
        val pin = dialog.pinText.text.toString()
        assertEquals(4, pin.length)
        assertEquals("http://0.0.0.0:8800", dialog.urlText.text.toString())

        val page = get("/?pin=$pin")
        assertEquals(200, page.status)
        assertTrue(page.text.contains(">Idea</a>"))
        // The wrong PIN is picked so it always differs from the real one: 1111 when the dialog
        // shows 0000, otherwise 0000.
        val wrong = get("/?pin=" + (if (pin == "0000") "1111" else "0000"))
        assertEquals(403, wrong.status)
        assertFalse(wrong.text.contains("Idea"))
        val file = get("/download?pin=$pin&file=Idea.m4a")
        assertEquals(200, file.status)
        assertTrue(file.body.contentEquals(File(dir, "Idea.m4a").readBytes()))

        // The dialog's button (Cancel while serving) closes it, and the server with it.
        dialog.rootView.findViewById<View>(R.id.connection_button)!!.performClick()
        idleScreens()
        assertNull(main.supportFragmentManager.findFragmentByTag("WifiShareFragment"))
        val end = System.currentTimeMillis() + 10000
        // Stopping is asynchronous, so this polls for up to ten seconds before the final check.
        while (isListening() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertFalse(isListening())
    }

    @Test
    fun onlyTheListedRecordingsAreServedAndOnlyWithThePin() {
        val events = ArrayList<String>()
        // Callbacks may arrive on the server's threads, so every access to events is synchronized.
        server = WebShareServer(app, object : WebShareServer.ShareServerListener {
            override fun onFileDownloading(fileName: String) { synchronized(events) { events.add("download $fileName") } }
            override fun onServerStopped() { synchronized(events) { events.add("stopped") } }
            override fun onPageLoaded() { synchronized(events) { events.add("page") } }
        }, "0421").also { it.start() }
        val secret = File(app.filesDir, "secret.txt").apply { writeText("not a recording") }

        // Without the PIN: the PIN form, no list; a wrong PIN gets no file.
        val form = get("/")
        assertEquals(200, form.status)
        assertFalse(form.text.contains("Idea"))
        assertEquals(403, get("/download?pin=0000&file=Idea.m4a").status)
        // Paths, and files that are not listed recordings, are not found.
        assertEquals(404, get("/download?pin=0421&file=../files/secret.txt").status)
        assertEquals(404, get("/download?pin=0421&file=" + secret.absolutePath).status)
        assertEquals(404, get("/download?pin=0421&file=secret.txt").status)
        assertEquals(200, get("/download?pin=0421&file=Idea.m4a").status)
        assertEquals(200, get("/?pin=0421").status)
        // The page's Disconnect stops the server and tells the listener.
        assertEquals(200, get("/disconnect?pin=0421").status)
        val end = System.currentTimeMillis() + 10000
        // Waits for the listener's stopped event rather than the socket, so the event list is
        // complete before it is compared.
        while (synchronized(events) { "stopped" !in events } && System.currentTimeMillis() < end) Thread.sleep(20)
        assertFalse(isListening())
        // The expected order follows the requests above: the download before the page load, and
        // nothing logged for the form, the 403 or the 404s.
        assertEquals(listOf("download Idea.m4a", "page", "stopped"), synchronized(events) { ArrayList(events) })
    }

    @Test
    fun helpShowsTheHelpPage() {
        tapDrawer("Help")
        // nextStartedActivity takes the intent the shadow recorded when the drawer entry started
        // an activity.
        val started = shadowOf(main).nextStartedActivity
        assertEquals(HelpActivity::class.java.name, started.component!!.className)
        val help = Robolectric.buildActivity(HelpActivity::class.java, started).setup().get()
        assertEquals("Help", help.title.toString())
        // The shadow keeps the last HTML passed to loadDataWithBaseURL, so the page's text can be
        // checked without rendering.
        val page = shadowOf(help.findViewById<WebView>(R.id.about_text)!!).lastLoadDataWithBaseURL
        assertTrue(page.data.contains("Wi-Fi transfer"))
    }
}
