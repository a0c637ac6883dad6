/*
 * Sets up an older install's layout: a WAV file and a trash entry in the external recordings
 * folder, a database row for the file, and a media provider that records deletions. It then checks
 * that MainActivity hands off to MigrationActivity and finishes. The migration asks for audio
 * media permission and, once granted, moves the file and the trash entry into app storage,
 * re-points the database row and deletes only the moved file from the media index. A second start
 * must open the main screen with no migration.
 */
package com.zensalio.voicerecorder2.ui

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import app.prefs.AppPreferences
import app.prefs.RecordingDatabase
import com.zensalio.voicerecorder2.AppTestRunner
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.TestWav
import com.zensalio.voicerecorder2.ui.main.MainActivity
import com.zensalio.voicerecorder2.utils.Utils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The start of a user of an older version whose recordings lie outside the app's folder: the move
 * into app storage is offered once, then the main screen opens.
 */
@RunWith(AppTestRunner::class)
class MigrationTest {
    /** The platform's media index, which the migration clears of the moved files. */
    class MediaIndex : ContentProvider() {
        /**
         * Collects the selection arguments of every delete call, so the test can compare them with
         * the moved file's path.
         */
        val deleted = ArrayList<String>()
        override fun onCreate() = true
        /**
         * Queries find nothing, so the migration sees an empty cursor (null).
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        /**
         * Reports one row deleted every time. The !! throws if a delete ever arrives without
         * selection arguments.
         */
        override fun delete(uri: Uri, s: String?, a: Array<String>?): Int {
            deleted.addAll(a!!)
            return 1
        }
    }

    @Test
    fun oldRecordingsAndTrashAreMovedOnce() {
        val app = startedApp()
        // Registered under MediaStore's authority, so the app's resolver calls against the media
        // index reach this provider.
        val media = Robolectric.setupContentProvider(MediaIndex::class.java, MediaStore.AUTHORITY)
        // Emptied first, so files left by other tests do not join the migration.
        val oldDir = Utils.getExternalRecordingsDir().apply { deleteRecursively(); mkdirs() }
        val old = TestWav.write(File(oldDir, "Interview.wav"), 9000)
        // A ten-byte file inside the .deleted folder, standing for a trashed recording that must
        // move along with it.
        val trashed = File(oldDir, ".deleted").apply { mkdirs() }.resolve(".deletedDraft.wav#Ab").apply { writeBytes(ByteArray(10)) }
        val db = RecordingDatabase.getInstance(app)
        db.saveRecord(old, 1000L, "Interview", "", null, null, false, null, "1000")

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Idles for up to ten seconds until MainActivity finishes itself after starting the
        // migration screen.
        val shown = System.currentTimeMillis() + 10000
        while (!main.isFinishing && System.currentTimeMillis() < shown) idleScreens()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(MigrationActivity::class.java.name, started.component!!.className)
        assertTrue(main.isFinishing)

        val migration = Robolectric.buildActivity(MigrationActivity::class.java, started).setup().get()
        migration.findViewById<View>(R.id.migrate_button)!!.performClick()
        // Storage access is asked first; the move starts once it is granted.
        val asked = shadowOf(migration).lastRequestedPermission
        // Only READ_MEDIA_AUDIO is asked for.
        assertEquals(listOf(Manifest.permission.READ_MEDIA_AUDIO), asked.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        // Robolectric does not answer permission requests itself, so the grant and the callback
        // are both done by hand.
        migration.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val end = System.currentTimeMillis() + 10000
        // The move runs off the main thread. This loop idles for up to ten seconds until the
        // screen finishes.
        while (!migration.isFinishing && System.currentTimeMillis() < end) idleScreens()
        assertEquals(MainActivity::class.java.name, shadowOf(migration).nextStartedActivity.component!!.className)
        val moved = File(Utils.getRecordingsDir(app), "Interview.wav")
        assertTrue(moved.exists())
        assertFalse(old.exists())
        // The same database row now points at the new path and keeps its name.
        assertEquals("Interview", db.getRecordByPath(moved.path)!!.name)
        assertTrue(File(Utils.getRecordingsDir(app), ".deleted/" + trashed.name).exists())
        // Only the old WAV path reached the media provider; the trash entry was never deleted
        // there.
        assertEquals(listOf(old.path), media.deleted)

        // Once: the next start opens the main screen itself.
        assertFalse(runBlocking { AppPreferences.getInstance(app).isFirstLaunch() })
        // A fresh MainActivity must stay open, because the first-launch flag is now cleared.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        repeat(5) { idleScreens() }
        assertFalse(again.isFinishing)
        // generateSequence drains every started activity until none is left, checking that none is
        // the migration screen.
        assertTrue(generateSequence { shadowOf(again).nextStartedActivity }.none { it.component?.className == MigrationActivity::class.java.name })
    }
}
