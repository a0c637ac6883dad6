package com.zensalio.voicerecorder2.ui.editor

import android.content.Context
import android.media.MediaExtractor
import android.media.MediaFormat
import androidx.lifecycle.MutableLiveData
import app.converter.AudioMerger
import app.converter.InProgress
import app.prefs.RecordRepository
import com.sollatra.voicerecorder.core.AudioEditorProcessorListener
import com.zensalio.voicerecorder2.model.Record
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import java.io.IOException
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference

enum class EditState { IDLE, RUNNING, CANCELLING }

/**
 * A merge of the recordings at [paths], in that order: their total duration, then the merger's
 * progress, and at its end the new recording, listed with the total duration.
 */
class AudioMergeState(@JvmField val paths: List<String>) {
    @JvmField val state = AtomicReference(EditState.IDLE)
    @JvmField var totalDuration = 0L
    @JvmField val merger = AudioMerger()
    /** Seconds joined so far, while the merge runs. */
    @JvmField val progress = MutableLiveData<InProgress>()
    /** At the merge's end: the new recording, or null when it was cancelled or failed. */
    @JvmField val merged = MutableLiveData<Record?>()

    suspend fun merge(context: Context) {
        // The total is reset first, so running the merge again does not add onto
        // the previous sum.
        totalDuration = 0L
        // Sum the durations of the first audio track of every file.
        for (file in paths) {
            val extractor = MediaExtractor()
            try {
            extractor.setDataSource(file)
            var trackCount = extractor.trackCount
            for (i in 0 until trackCount) {
                val format = extractor.getTrackFormat(i)
                val mime: String? = format.getString(MediaFormat.KEY_MIME)
                // Only the first track whose MIME type starts with "audio" is
                // counted. A file with no audio track adds nothing.
                if (mime!=null && mime.startsWith("audio")) {
                    extractor.selectTrack(i)
                    // KEY_DURATION is in microseconds, so dividing by 1000 gives
                    // milliseconds. For example, 2,500,000 µs adds 2500 ms to the
                    // total.
                    val duration = format.getLong(MediaFormat.KEY_DURATION) / 1000L
                    totalDuration += duration
                    break
                }
            }
            // Each extractor is released after its file is read, before the next
            // one is created.
            } catch (e: Exception) {
                e.printStackTrace()
                merged.postValue(null)
                return
            } finally {
                extractor.release()
            }
        }
        val pathArray = paths.toTypedArray()

        channelFlow {
            val output = try {
                merger.merge(context, pathArray, object : AudioEditorProcessorListener() {
                    override fun shouldInterrupt(timeElapsed: Long): Boolean {
                        trySend(InProgress((timeElapsed / 1000).toInt()))
                        return state.get() == EditState.CANCELLING
                    }
                })
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
            // The new recording is listed with the summed duration; a cancel that came after the
            // last block still leaves no file.
            val record = if (output != null && state.get() != EditState.CANCELLING) {
                Record(output.name, System.currentTimeMillis(), totalDuration.toString(), output.absolutePath, UUID.randomUUID().toString())
                    .also { RecordRepository.getInstance(context).addRecord(it) }
            } else {
                output?.delete()
                null
            }
            merged.postValue(record)
        }.onCompletion { state.set(EditState.IDLE) }
            .flowOn(Dispatchers.IO)
            .onStart { state.set(EditState.RUNNING) }
            .collect { progress.value = it }
    }
}
