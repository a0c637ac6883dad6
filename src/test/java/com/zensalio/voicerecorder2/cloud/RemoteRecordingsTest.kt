package com.zensalio.voicerecorder2.cloud

import android.app.Application
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.view.View
import app.cloud.sync.CloudStorageClient
import app.prefs.AppPreferences
import app.prefs.PrefKeys2
import app.prefs.RecordRepository
import app.prefs.RecordingDatabase
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.storage.LocalFirebase
import com.zensalio.voicerecorder2.AppTestRunner
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.ui.AccountActivity
import com.zensalio.voicerecorder2.ui.recordAndSave
import com.zensalio.voicerecorder2.ui.waitOnNetwork
import com.zensalio.voicerecorder2.ui.idleScreens
import com.zensalio.voicerecorder2.ui.startedApp
import androidx.work.WorkManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import java.io.File

/**
 * Remote recordings: switched on in the account screen (signed in, Pro), a new recording is
 * uploaded to the local Firebase replacement, and after the app starts again without it, it comes
 * back from there.
 */
@RunWith(AppTestRunner::class)
class RemoteRecordingsTest {
    private lateinit var app: Application

    private fun waitFor(what: String, detail: () -> String = { "" }, condition: () -> Boolean) =
        waitOnNetwork(app, what, detail = detail, condition = condition)


    @Test
    fun aNewRecordingIsUploadedAndComesBackAfterAFreshStart() {
        app = startedApp()
        // The app runs in its default process, as on a phone: WorkManager runs work only there.
        ShadowApplication.setProcessName(app.packageName)
        app.applicationInfo.processName = app.packageName
        // Firebase keeps its default app across tests: this test's app takes its place, so the
        // local Firebase replacements keep their data in this test's files.
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app)
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ada@example.org", "correct horse").result
        // Paid once the app's start has read the (unpaid) purchase state.
        val prefs = AppPreferences.getInstance(app)
        waitFor("the app's first-run state") { runBlocking { prefs.dataStore.data.first()[PrefKeys2.firstRunDateKey] != null } }
        idleScreens()
        runBlocking { prefs.storePurchase("lifetime_purchase", true, 0L, "token") }
        val account = Robolectric.buildActivity(AccountActivity::class.java).setup().get()
        idleScreens()
        // The screen first shows the stored setting (off), dimming the Wi-Fi row.
        waitFor("the stored setting") { account.findViewById<View>(R.id.sync_wifi_container)!!.alpha == 0.6f }
        val toggle = account.findViewById<View>(R.id.remote_recording_toggle)!!
        assertEquals(View.VISIBLE, toggle.visibility)
        toggle.performClick()
        waitFor("remote recordings on") { RecordRepository.getInstance(app).cloudSyncEnabled }

        val uuid = recordAndSave(app)
        val path = RecordingDatabase.getInstance(app).getRecordingPath(uuid)!!
        val audio = File(path).readBytes()

        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val stored = File(LocalFirebase.root(), "storage/users/$uid/recordings/$uuid.bin")
        val remote = FirebaseDatabase.getInstance().getReference("users").child(uid).child("recordings").child(uuid)
        waitFor("the cloud record") { remote.get().result.exists() }
        waitFor("the upload", { WorkManager.getInstance(app).getWorkInfosByTag("remote-upload").get().toString() }) { stored.isFile && remote.child("isUploading").get().result.value == false }
        assertArrayEquals(audio, stored.readBytes())
        assertEquals(File(path).name, remote.child("name").get().result.value)

        // A fresh start on a device without the recording: it is downloaded and listed again.
        File(path).delete()
        RecordingDatabase.getInstance(app).writableDatabase.delete("recordings", "_uuid= ?", arrayOf(uuid))
        // as the app's start runs it, off the main thread
        Thread { CloudStorageClient.getOrCreateInstance(app)!!.syncRemoteRecordings() }.start()
        waitFor("the download") { RecordRepository.getInstance(app).records.any { it.uuid == uuid && File(it.path).length() == audio.size.toLong() } }
        val back = RecordRepository.getInstance(app).records.first { it.uuid == uuid }
        assertEquals(File(path).name, File(back.path).name)
        assertArrayEquals(audio, File(back.path).readBytes())
        assertEquals(uuid, RecordingDatabase.getInstance(app).getCloudUuid(back.path))
    }
}
