package audio

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import ai.AiUtils
import app.prefs.TranscriptionStore
import audio.mirror.TranscriptionState
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.sollatra.transclib.LibWhisper
import com.sollatra.transclib.TranscriptionSegment
import com.sollatra.transclib.WhisperContext
import com.sollatra.transclib.WhisperListener
import com.sollatra.voicerecorder.core.AudioUtils
import java.util.concurrent.Executors
import state.TranscriptionStateHolder

/**
 * The live transcript of the recording under way, which the record screen's panel
 * (RealtimeTranscriptionContentView) shows. The recorder hands a [Session] the samples it writes;
 * one worker thread transcribes them with the installed model, a second of audio at a time, over
 * the stretch since the last finished segment. When the recording stops the rest is transcribed
 * and the transcript saved as the recording's transcription; the record service waits for that
 * (TranscriptionStateHolder).
 */
class RealtimeTranscriber private constructor() {
    /** The transcript so far; times in hundredths of a second from the start of the recording. */
    @Volatile
    var segments: List<TranscriptionSegment> = emptyList()
        private set

    @Volatile
    private var language: String? = null
    private val state = MutableLiveData(TranscriptionState.IDLE)

    /** The language the model detected, null until it has heard something. */
    fun getLanguage(): String? = language

    fun getStateLiveData(): LiveData<TranscriptionState> = state

    /** A session on this model file in this source language ("auto" detects it); null when the model can't be opened. */
    fun open(modelPath: String, languageCode: String): Session? = try {
        LibWhisper.initialize()
        Session(LibWhisper().createContextFromFile(modelPath), languageCode)
    } catch (e: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(e)
        null
    }

    /** One recording's transcription. Its steps run one at a time on the worker thread. */
    inner class Session internal constructor(
        private val whisper: WhisperContext,
        private val languageCode: String
    ) : WhisperListener {
        private var sampleRate = SAMPLE_RATE
        private var channels = 1
        /** Mono samples at the recorder's rate that no step has taken yet. */
        private var pending = ShortArray(SAMPLE_RATE)
        private var pendingCount = 0
        @Volatile
        private var queued = false
        /** 16 kHz audio from the end of the last finished segment on, and where it starts. */
        private var window = ShortArray(0)
        private var windowStart = 0
        private val finished = ArrayList<TranscriptionSegment>()
        private var detectedLanguage: String? = null

        /** The recorder starts: its rate and channels, and where its audio begins in the file (ms). */
        fun start(sampleRate: Int, channels: Int, offsetMs: Int) {
            this.sampleRate = sampleRate
            this.channels = maxOf(1, channels)
            windowStart = offsetMs / 10
            segments = emptyList()
            language = null
            TranscriptionStateHolder.getInstance().setActive(true)
            state.postValue(TranscriptionState.WAITING_FOR_AUDIO)
        }

        /** 16-bit samples the recorder wrote, channels interleaved (the capture thread). */
        fun write(samples: ShortArray, count: Int) {
            val frames = count / channels
            synchronized(this) {
                if (pendingCount + frames > pending.size) pending = pending.copyOf(maxOf(pending.size * 2, pendingCount + frames))
                for (i in 0 until frames) {
                    var sum = 0
                    for (c in 0 until channels) sum += samples[i * channels + c]
                    pending[pendingCount++] = (sum / channels).toShort()
                }
                // A step for each second of audio; while one waits, the audio joins it.
                if (pendingCount < sampleRate || queued) return
                queued = true
            }
            executor.execute { step(false) }
        }

        /** The same as little-endian bytes. */
        fun write(bytes: ByteArray, count: Int) {
            val samples = ShortArray(count / 2) { ((bytes[2 * it].toInt() and 0xff) or (bytes[2 * it + 1].toInt() shl 8)).toShort() }
            write(samples, samples.size)
        }

        /**
         * The recording stopped: the rest is transcribed, and with a uuid the transcript is saved
         * as that recording's transcription.
         */
        fun end(context: Context, uuid: String?) {
            executor.execute {
                try {
                    step(true)
                    if (uuid != null) {
                        val transcript = ArrayList(finished)
                        AiUtils.normalizeSegments(transcript)
                        TranscriptionStore.getInstance(context).saveTranscription(uuid, transcript, detectedLanguage ?: languageCode, true, 0L)
                    }
                } finally {
                    whisper.release()
                    state.postValue(TranscriptionState.IDLE)
                    TranscriptionStateHolder.getInstance().setActive(false)
                }
            }
        }

        /**
         * Transcribes the window with the audio that came since the last step. Segments followed by a
         * second of audio are finished and leave the window; the others show until the next step.
         * The last step, or a window of 30 s (the model's span), finishes them all.
         */
        private fun step(last: Boolean) {
            val taken: ShortArray
            synchronized(this) {
                taken = pending.copyOf(pendingCount)
                pendingCount = 0
                queued = false
            }
            val added = AudioUtils.resample(taken, sampleRate, SAMPLE_RATE)
            window = window.copyOf(window.size + added.size).also { System.arraycopy(added, 0, it, window.size, added.size) }
            if (window.isEmpty()) return
            // The last step shows nothing: the screen clears as the recording is saved.
            if (!last) state.postValue(TranscriptionState.TRANSCRIBING)
            val found = ArrayList(whisper.transcribeData(FloatArray(window.size) { window[it] / 32768f }, languageCode, this) ?: emptyList())
            AiUtils.cleanSegments(found)
            detectedLanguage = whisper.detectedLanguage
            val length = window.size / FRAME
            val cut = if (last || length >= 3000) length else found.filter { it.endTime <= length - 100 }.maxOfOrNull { it.endTime } ?: 0
            val open = ArrayList<TranscriptionSegment>()
            for (segment in found) {
                val moved = TranscriptionSegment(segment.text, segment.startTime + windowStart, segment.endTime + windowStart)
                if (segment.endTime <= cut) finished.add(moved) else open.add(moved)
            }
            window = window.copyOfRange(minOf(cut * FRAME, window.size), window.size)
            windowStart += cut
            if (last) return
            language = detectedLanguage
            segments = finished + open
            state.postValue(TranscriptionState.WAITING_FOR_AUDIO)
        }

        override fun shouldInterrupt(progress: Int) = false

        override fun shouldInterrupt() = false
    }

    companion object {
        private const val SAMPLE_RATE = 16000
        /** Samples in a hundredth of a second, the unit of segment times. */
        private const val FRAME = SAMPLE_RATE / 100
        private val executor = Executors.newSingleThreadExecutor()

        @JvmStatic
        val instance = RealtimeTranscriber()
    }
}
