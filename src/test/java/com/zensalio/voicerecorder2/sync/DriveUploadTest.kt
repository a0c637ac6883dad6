/*
 * Checks that recordings reach Google Drive. Play services' authorization is answered by
 * PlayAuthorization through its Identity shadow, and Drive calls are answered by a
 * LocalDriveServer over a temporary directory. The server keeps each file as JSON metadata plus
 * content named by the file's id in driveDir, so the tests check results by reading that
 * directory. Two tests go through the settings screen, record service and WorkManager; the third
 * calls GoogleDriveClient directly. setUp must assign driveDir before the lazy server is first
 * touched, and the static allowed flag and the drive.root.url property are process-wide.
 */
package com.zensalio.voicerecorder2.sync

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.widget.TextView
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import androidx.work.NetworkType
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.prefs.AppPreferences
import app.prefs.PreferencesRepository
import app.prefs.RecordingDatabase
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zensalio.voicerecorder2.AppTestRunner
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.services.RecorderHarness
import com.zensalio.voicerecorder2.ui.connectNetwork
import com.zensalio.voicerecorder2.ui.idleScreens
import com.zensalio.voicerecorder2.ui.recordAndSave
import com.zensalio.voicerecorder2.ui.waitOnNetwork
import com.zensalio.voicerecorder2.ui.layoutChildren
import com.zensalio.voicerecorder2.ui.settings.CloudSyncSettingsActivity
import com.zensalio.voicerecorder2.ui.startedApp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import localdrive.LocalDriveServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowApplication
import java.io.File
import java.nio.file.Files

/**
 * Google Drive uploads against the Drive stand-in on this machine (stubs/localdrive), with Play
 * services' authorization answered by PlayAuthorization.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [PlayAuthorization.ShadowIdentity::class])
class DriveUploadTest {
    private lateinit var app: Application
    private lateinit var driveDir: File
    /**
     * Lazy: it is built at its first use in setUp, after driveDir is assigned; an earlier use
     * would read the lateinit before it is set.
     */
    private val server by lazy { LocalDriveServer(driveDir) }
    /**
     * Read through lambdas given to waitOnNetwork and recordAndSave, so a change made mid-test is
     * seen at the lambda's next call.
     */
    private var wifi = true

    @Before
    fun setUp() {
        app = startedApp()
        // The app runs in its default process, as on a phone: WorkManager runs work only there.
        ShadowApplication.setProcessName(app.packageName)
        app.applicationInfo.processName = app.packageName
        // The flag is static and survives between tests; false makes authorize return the consent
        // PendingIntent, which the settings test waits for.
        PlayAuthorization.allowed = false
        driveDir = Files.createTempDirectory("drive").toFile()
        // start gives the server's root URL; the property is process-wide, so tearDown clears it.
        System.setProperty("drive.root.url", server.start())
    }

    @After
    fun tearDown() {
        System.clearProperty("drive.root.url")
        server.stop()
        RecorderHarness.finish()
    }

    @Test
    fun driveSwitchedOnInCloudSyncSettingsGetsEachSavedRecording() {
        val screen = Robolectric.buildActivity(CloudSyncSettingsActivity::class.java).setup().get()
        idleScreens()
        val fragment = screen.supportFragmentManager.findFragmentById(R.id.settings_container) as PreferenceFragmentCompat
        layoutChildren(fragment.listView)
            .first { it.findViewById<TextView>(android.R.id.title)?.text.toString() == "Google Drive" }
            .performClick()
        // Once the app launches the consent PendingIntent, it shows as the activity's last
        // IntentSender request.
        waitFor("the consent screen") { shadowOf(screen).lastIntentSenderRequest != null }
        assertEquals(5445, shadowOf(screen).lastIntentSenderRequest.requestCode)
        // allow() runs while the argument is built, so the flag is already true when the app reads
        // the result; otherwise reading it throws ApiException with RESULT_CANCELED.
        shadowOf(screen).callOnActivityResult(5445, Activity.RESULT_OK, PlayAuthorization.allow())
        idleScreens()
        assertTrue(fragment.findPreference<SwitchPreferenceCompat>("DRIVE_PREFERENCE")!!.isChecked)
        assertTrue(runBlocking { PreferencesRepository.getInstance(app).getSettings().first() }.isDriveEnabled())

        val path = saveRecording()
        waitFor("the upload") { driveFiles().any { it["name"].asString == File(path).name } }
        // single() fails on zero or several folders, so one upload must make exactly one
        // Recordings folder.
        val folder = driveFiles().single { it["mimeType"].asString == "application/vnd.google-apps.folder" }
        assertEquals("Recordings", folder["name"].asString)
        val uploaded = driveFiles().single { it["name"].asString == File(path).name }
        assertEquals(folder["id"], uploaded["parents"].asJsonArray[0])
        // Content is stored under the file's Drive id, so equal bytes show that the whole
        // recording arrived.
        assertArrayEquals(File(path).readBytes(), File(driveDir, uploaded["id"].asString).readBytes())
    }

    @Test
    fun wifiOnlyHoldsTheUploadUntilTheDeviceIsOnWifi() {
        PlayAuthorization.allow()
        // Turns Drive on by writing its preference straight to storage; commit finishes the write
        // before the recording is saved.
        app.getSharedPreferences("VOICE_RECORDER_PREFERENCE", Context.MODE_PRIVATE).edit()
            .putBoolean("DRIVE_PREFERENCE", true).commit()
        runBlocking { AppPreferences.getInstance(app).setSyncOnlyOverWifi(true) }
        wifi = false
        connectNetwork(app, wifi)

        val path = saveRecording()
        val uuid = RecordingDatabase.getInstance(app).getRecordByPath(path)!!.uuid
        val work = { WorkManager.getInstance(app).getWorkInfosForUniqueWork("gdrive-upload-$uuid").get() }
        waitFor("the upload's work") { work().isNotEmpty() }
        // On mobile data the work waits for an unmetered network.
        idleScreens()
        // Wi-Fi only appears as the UNMETERED constraint; ENQUEUED work and an empty server mean
        // the upload is held, not failed.
        assertEquals(NetworkType.UNMETERED, work().single().constraints.requiredNetworkType)
        assertEquals(WorkInfo.State.ENQUEUED, work().single().state)
        assertTrue(driveFiles().isEmpty())

        // Only the field changes; the wait's network lambda sees true from its next call, after
        // which the held work is expected to upload.
        wifi = true
        waitFor("the upload on Wi-Fi") { driveFiles().any { it["name"].asString == File(path).name } }
    }

    /**
     * The client sends a file in resumable pieces of 10 MiB: a recording longer than one arrives
     * whole, and a second upload goes into the Recordings folder found, not a new one.
     */
    @Test
    fun aFileOverOneUploadPieceArrivesWholeInTheFolderFound() {
        val long = File(app.filesDir, "long.m4a")
        // 10 MiB plus 1000 bytes gives one full 10,485,760-byte piece and a 1000-byte last piece.
        // Values cycle through 0..250, and 10,485,760 mod 251 is 235, so the second piece starts
        // at 235, not 0; a piece placed at the wrong offset would change the bytes.
        long.writeBytes(ByteArray(10 * 1024 * 1024 + 1000) { (it % 251).toByte() })
        val client = GoogleDriveClient(PlayAuthorization.TOKEN)
        client.uploadFile(long.path, client.getRecordingsFolder())
        val short = File(app.filesDir, "short.m4a").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // getRecordingsFolder runs again for the second upload; the single folder asserted below
        // shows that this call found the first one.
        client.uploadFile(short.path, client.getRecordingsFolder())

        val folders = driveFiles().filter { it["mimeType"].asString == "application/vnd.google-apps.folder" }
        assertEquals(1, folders.size)
        for (local in listOf(long, short)) {
            val uploaded = driveFiles().single { it["name"].asString == local.name }
            assertEquals(folders[0]["id"], uploaded["parents"].asJsonArray[0])
            assertArrayEquals(local.readBytes(), File(driveDir, uploaded["id"].asString).readBytes())
        }
    }

    /** Records a short tone through the record service and waits until it is saved; gives its path. */
    private fun saveRecording(): String = RecordingDatabase.getInstance(app).getRecordingPath(recordAndSave(app) { wifi })!!

    /** The files the Drive stand-in keeps: each one's metadata. */
    private fun driveFiles(): List<JsonObject> =
        driveDir.listFiles { f -> f.name.endsWith(".json") }!!.map { JsonParser.parseString(it.readText()).asJsonObject }

    private fun waitFor(what: String, condition: () -> Boolean) = waitOnNetwork(app, what, { wifi }, condition = condition)

}
