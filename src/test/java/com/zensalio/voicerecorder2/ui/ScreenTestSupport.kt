package com.zensalio.voicerecorder2.ui

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.session.MediaSessionService
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.prefs.AppPreferences
import app.prefs.RecordRepository
import app.prefs.RecordingDatabase
import app.recorder.IRecordService
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.services.PlaybackService
import com.zensalio.voicerecorder2.services.RecordService
import com.zensalio.voicerecorder2.services.RecorderHarness
import com.zensalio.voicerecorder2.ui.main.MainActivity
import com.zensalio.voicerecorder2.ui.main.RecordOptionsFragment
import com.zensalio.voicerecorder2.ui.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking

/** The app once its start (VoiceRecorder.onCreate's background loading) has made the repository. */
internal fun startedApp(): Application {
    val app = ApplicationProvider.getApplicationContext<Application>()
    val end = System.currentTimeMillis() + 10000
    while (RecordRepository.instance == null && System.currentTimeMillis() < end) Thread.sleep(5)
    idleScreens()
    return app
}

/** The app as at a first run, its recordings folder emptied of what earlier tests made; the folder. */
internal fun firstRunWithNoRecordings(app: Application): File {
    runBlocking { AppPreferences.getInstance(app).initializeFirstRun() }
    val dir = app.getExternalFilesDir("Recordings")!!
    dir.listFiles()?.forEach { it.deleteRecursively() }
    return dir
}

/** Runs the main looper a few times, with real time between for the app's background work. */
internal fun idleScreens() {
    repeat(20) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

/** Lays a list out on a phone-sized area and gives the rows it shows. */
internal fun layoutChildren(list: ViewGroup, height: Int = 4000): List<View> {
    list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 720, height)
    return (0 until list.childCount).map { list.getChildAt(it) }
}

/** PlaybackService, created and answering the app's bindService as Android would. */
internal fun boundPlaybackService(app: Application): ServiceController<PlaybackService> {
    val service = Robolectric.buildService(PlaybackService::class.java).create()
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlaybackService::class.java),
        service.get().onBind(Intent(MediaSessionService.SERVICE_INTERFACE)))
    return service
}

/** The main list's row of the recording named [name], once the list shows it. */
internal fun listRow(main: MainActivity, name: String): View {
    var row: View? = null
    RecorderHarness.waitFor {
        row = layoutChildren(main.findViewById<RecyclerView>(R.id.recycler_view)!!)
            .firstOrNull { it.findViewById<TextView>(R.id.name)?.text.toString() == name }
        row != null
    }
    return row!!
}

/** The row's menu button opens the recording's options sheet. */
internal fun openOptions(main: MainActivity, name: String): RecordOptionsFragment {
    listRow(main, name).findViewById<View>(R.id.vertical_menu)!!.performClick()
    RecorderHarness.waitFor { main.supportFragmentManager.findFragmentByTag("RecordOptionsFragment") != null }
    return main.supportFragmentManager.findFragmentByTag("RecordOptionsFragment") as RecordOptionsFragment
}

/** The repository reloaded from the database, then the app's launcher screen as a user opens it. */
internal fun launchMain(app: Application): ActivityController<MainActivity> {
    RecordRepository.getInstance(app).reloadAllRecords(false)
    RecorderHarness.waitFor { !RecordRepository.getInstance(app).isLoading }
    val main = Robolectric.buildActivity(MainActivity::class.java,
        app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
    idleScreens()
    return main
}

/** The device on a working network, Wi-Fi or else mobile data (metered), as WorkManager's network callbacks hear. */
internal fun connectNetwork(app: Application, wifi: Boolean = true) {
    val cm = app.getSystemService(ConnectivityManager::class.java)!!
    shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        if (wifi) ConnectivityManager.TYPE_WIFI else ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED))
    val network = cm.activeNetwork ?: return
    val caps = ShadowNetworkCapabilities.newInstance()
    for (capability in listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED,
            NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED, NetworkCapabilities.NET_CAPABILITY_TRUSTED,
            NetworkCapabilities.NET_CAPABILITY_NOT_VPN)) shadowOf(caps).addCapability(capability)
    if (wifi) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
    shadowOf(caps).addTransportType(if (wifi) NetworkCapabilities.TRANSPORT_WIFI else NetworkCapabilities.TRANSPORT_CELLULAR)
    shadowOf(cm).setNetworkCapabilities(network, caps)
    shadowOf(cm).networkCallbacks.toList().forEach { it.onCapabilitiesChanged(network, caps) }
}

/** Runs the main looper, the device on the network given, until the condition holds (at most 30 s). */
internal fun waitOnNetwork(app: Application, what: String, wifi: () -> Boolean = { true }, detail: () -> String = { "" },
                           condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 30000
    while (!condition()) {
        if (System.currentTimeMillis() > end) throw AssertionError("Timed out waiting for $what ${detail()}")
        connectNetwork(app, wifi())
        idleScreens()
    }
}

/** Records a tone (1 s at 8 kHz unless longer) in the format given (M4A unless another) through the record service, stops, and waits until it is saved; gives its uuid. */
internal fun recordAndSave(app: Application, format: String = "4", samples: Long = 8000, wifi: () -> Boolean = { true }): String {
    RecorderHarness.setUp(format, samples, true)
    val service = Robolectric.buildService(RecordService::class.java, Intent(app, RecordService::class.java)).create().get()
    val binder = IRecordService.asInterface(service.onBind(Intent()))
    binder.startRecording()
    RecorderHarness.waitFor { binder.state() == 1 && RecorderHarness.fed >= samples }
    RecorderHarness.waitWritten()
    val uuid = RecordService.getRecorder().uuid
    binder.stop()
    waitOnNetwork(app, "the saved recording", wifi) { RecordingDatabase.getInstance(app).getRecord(uuid) != null }
    return uuid
}

/** Runs the main looper and its clock until done, for at most 20 s of real time. */
internal fun waitTicking(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(2)
    }
    assertTrue(done())
}

/** The drawer's entry of this name, laid out. */
internal fun drawerEntry(main: MainActivity, name: String): View =
    layoutChildren(main.findViewById(R.id.drawer_list)!!).first { it.findViewById<TextView>(R.id.drawer_item_name)!!.text.toString() == name }

/** The first text field in a view's tree, such as a dialog's input. */
internal fun editTextIn(view: View): EditText? = view as? EditText ?: (view as? ViewGroup)?.let { group ->
    (0 until group.childCount).firstNotNullOfOrNull { editTextIn(group.getChildAt(it)) }
}

/** The drawer's Settings entry, then the hub's entry of this title: the settings screen it opens. */
internal fun <T : AppCompatActivity> openFromHub(main: MainActivity, entry: String, screen: Class<T>): ActivityController<T> {
    drawerEntry(main, "Settings").performClick()
    val hub = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    idleScreens()
    layoutChildren((hub.supportFragmentManager.findFragmentById(R.id.settings_container) as PreferenceFragmentCompat).listView)
        .first { it.findViewById<TextView>(android.R.id.title)?.text.toString() == entry }
        .performClick()
    val intent = shadowOf(hub).nextStartedActivity
    assertEquals(screen.name, intent.component!!.className)
    val opened = Robolectric.buildActivity(screen, intent).setup()
    idleScreens()
    return opened
}
