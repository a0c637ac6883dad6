/*
 * Runs a Dropbox sign-in and upload end to end. The test starts a DropboxServer that accepts one
 * token and publishes its address and certificate as system properties. It then signs in through
 * the SDK's AuthActivity with a redirect carrying that token, records, and waits for the upload's
 * unique work to succeed. The uploaded copy is compared byte for byte with the saved recording,
 * and tearDown undoes the process-wide properties and stops the server if one was started.
 */
package com.zensalio.voicerecorder2.sync

import android.app.Application
import android.content.Intent
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.widget.TextView
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.prefs.RecordingDatabase
import com.dropbox.core.android.AuthActivity
import com.zensalio.voicerecorder2.AppTestRunner
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.services.RecorderHarness
import com.zensalio.voicerecorder2.ui.recordAndSave
import com.zensalio.voicerecorder2.ui.waitOnNetwork
import com.zensalio.voicerecorder2.ui.idleScreens
import com.zensalio.voicerecorder2.ui.layoutChildren
import com.zensalio.voicerecorder2.ui.settings.CloudSyncSettingsActivity
import com.zensalio.voicerecorder2.ui.startedApp
import dropboxserver.DropboxServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import java.io.File

/** Dropbox switched on in the cloud-sync settings: a recording saved then lands on the local Dropbox server. */
@RunWith(AppTestRunner::class)
class DropboxUploadTest {
    @get:Rule
    val serverFolder = TemporaryFolder()
    private lateinit var app: Application
    /**
     * Nullable so tearDown stops a server only when the test got as far as starting one; the
     * test's local val of the same name shadows it.
     */
    private var server: DropboxServer? = null

    @After
    fun tearDown() {
        server?.stop()
        System.clearProperty("dropbox.server")
        System.clearProperty("dropbox.server.certificate")
        RecorderHarness.finish()
    }

    /**
     * Unlike the Drive test, no network lambda is passed, so waitOnNetwork uses its default.
     */
    private fun waitFor(what: String, condition: () -> Boolean) = waitOnNetwork(app, what, condition = condition)


    @Test
    fun aRecordingSavedWithDropboxOnLandsOnTheServer() {
        app = startedApp()
        // The app runs in its default process, as on a phone: WorkManager runs work only there.
        ShadowApplication.setProcessName(app.packageName)
        app.applicationInfo.processName = app.packageName
        // The server is started with this token and the redirect returns it as oauth_token_secret,
        // so the app ends up holding the token the server accepts.
        val token = "token-of-the-signed-in-user"
        val server = DropboxServer.start(serverFolder.root, token).also { server = it }
        System.setProperty("dropbox.server", server.address)
        System.setProperty("dropbox.server.certificate", server.certificate.path)

        val settings = Robolectric.buildActivity(CloudSyncSettingsActivity::class.java).setup()
        idleScreens()
        val fragment = settings.get().supportFragmentManager.findFragmentById(R.id.settings_container) as PreferenceFragmentCompat
        layoutChildren(fragment.listView)
            .first { it.findViewById<TextView>(android.R.id.title)?.text.toString() == "Dropbox" }
            .performClick()
        // Dropbox's sign-in: the SDK's AuthActivity opens Dropbox's page in the browser; the user
        // signs in there, and the page sends the browser back to the app with the token.
        val auth = Robolectric.buildActivity(AuthActivity::class.java, shadowOf(settings.get()).nextStartedActivity).setup()
        idleScreens()
        val page = shadowOf(auth.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        // The state parameter is copied from the page the SDK opened, so the redirect matches the
        // sign-in it started.
        auth.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("db-localvoicerecorder://1/connect?oauth_token=oauth2:" +
            "&oauth_token_secret=$token&uid=42&state=" + page.data!!.getQueryParameter("state"))))
        idleScreens()
        assertTrue(auth.get().isFinishing)
        // Pausing and resuming the settings screen, as on return from the browser, comes before
        // the switch is checked.
        settings.pause().resume()
        assertTrue(fragment.findPreference<SwitchPreferenceCompat>("DROPBOX_PREFERENCE")!!.isChecked)

        val uuid = recordAndSave(app)
        val recording = File(RecordingDatabase.getInstance(app).getRecordingPath(uuid)!!)
        // Taken before the wait: this is the server's file for /Records/ plus the recording's
        // name, and it is read once the work has succeeded.
        val uploaded = server.file("/Records/" + recording.name)
        waitFor("the upload") {
            // singleOrNull gives null until the work is enqueued, so the wait keeps polling until
            // the one upload work is SUCCEEDED.
            WorkManager.getInstance(app).getWorkInfosForUniqueWork("dropbox-upload-$uuid").get().singleOrNull()?.state == WorkInfo.State.SUCCEEDED
        }
        assertArrayEquals(recording.readBytes(), uploaded.readBytes())
    }
}
