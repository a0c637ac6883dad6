package com.zensalio.voicerecorder2

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.media.MediaMetadataRetriever
import app.encoder.Mp4Writer
import app.prefs.RecordingDatabase
import app.prefs.RecordingStatus
import com.zensalio.voicerecorder2.ui.startedApp
import androidx.work.Data
import com.zensalio.voicerecorder2.core.recovery.RecoveryWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import recovery.WavRecoverer
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Recordings cut off while recording: the app's start hands them to the recovery worker, which
 * repairs a WAV's header and rebuilds an M4A's index, and tells the user.
 */
@RunWith(AppTestRunner::class)
class RecoveryTest {
    private fun wavSizes(file: File): Pair<Int, Int> {
        val b = ByteBuffer.wrap(file.readBytes()).order(ByteOrder.LITTLE_ENDIAN)
        return b.getInt(4) to b.getInt(40)
    }

    @Test
    fun unfinishedWavAndM4aAreRepairedAtTheAppsStart() {
        val app: Application = startedApp()
        val dir = app.getExternalFilesDir("Recordings")!!
        val wav = TestWav.write(File(dir, "Talk.wav"), 9000, 9000)
        RandomAccessFile(wav, "rw").use { it.seek(4); it.writeInt(0); it.seek(40); it.writeInt(0) }
        // An M4A whose recording stopped before the index: header and frames, and the encoder's log.
        val frames = intArrayOf(300, 280, 310, 290)
        val m4a = File(dir, "Meeting.m4a")
        Mp4Writer(44100, 64000, 1, m4a.path, m4a.path).apply {
            writeHeader()
            frames.forEachIndexed { i, size -> outputFile.write(ByteArray(size) { i.toByte() }) }
            outputFile.write(ByteArray(100)) // a frame cut short
            outputFile.close()
        }
        DataOutputStream(FileOutputStream(File(app.cacheDir, "Meeting.m4a.recovery"))).use { log ->
            intArrayOf(44100, 1, 64000, *frames, 320).forEach { log.writeInt(it) }
        }
        val db = RecordingDatabase.getInstance(app)
        for (file in listOf(wav, m4a)) db.saveRecord(file, 1_000L, file.nameWithoutExtension, "", null, null, false, null, "0")
        ShadowMediaMetadataRetriever.addMetadata(wav.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000")

        RecordingStatus(app).refresh()
        // As WorkManager runs the work refresh enqueued (RecoveryWorker.enqueue, one per path).
        for (file in listOf(wav, m4a)) RecoveryWorker(app, LocationDecodeTest.workerParameters(
            Data.Builder().putString("_DAMAGED_FILE_PATH", file.path).build())).doWork()
        assertFalse(File(app.cacheDir, "Meeting.m4a.recovery").exists())
        assertEquals(wav.length().toInt() - 8 to wav.length().toInt() - 44, wavSizes(wav))
        assertEquals(2000L, db.getRecordByPath(wav.path)!!.durationMs)
        // The rebuilt index lists the whole frames, and the cut-short one is gone.
        val check = Mp4Writer(44100, 64000, 1, File(app.cacheDir, "check.m4a").path, m4a.path)
        check.readSampleTable()
        assertEquals(frames.toList(), check.sampleSizes)
        assertEquals(3.toByte(), m4a.readBytes()[40 + frames.sum() - 1])
        val shown = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertTrue(shown.single().extras.getString("android.text")!!.endsWith("was recovered"))
    }

    @Test
    fun aTruncatedWavKeepsWholeFramesAndFollowingChunks() {
        val dir = startedApp().cacheDir
        // Cut mid-frame, with the sizes of the finished file still in its header.
        val cut = TestWav.write(File(dir, "cut.wav"), 9000)
        RandomAccessFile(cut, "rw").use { it.setLength(44L + 1001) }
        WavRecoverer(cut).recover()
        assertEquals(44 + 1000L, cut.length())
        assertEquals(1000 + 36 to 1000, wavSizes(cut))
        // A complete file with a chunk after its data keeps its data size.
        val whole = TestWav.write(File(dir, "whole.wav"), 9000)
        whole.appendBytes("LIST".toByteArray() + byteArrayOf(4, 0, 0, 0) + "INFO".toByteArray())
        WavRecoverer(whole).recover()
        assertEquals(whole.length().toInt() - 8 to 16000, wavSizes(whole))
    }
}
