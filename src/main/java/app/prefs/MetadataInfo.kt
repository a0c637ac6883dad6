package app.prefs

import com.sollatra.transclib.TranscriptionSegment

/**
 * One row of the transcriptions table: the segments of a recording's transcription and what was
 * made from it.
 */
class MetadataInfo(
    @JvmField val id: String,
    @JvmField val segments: List<TranscriptionSegment>,
    @JvmField val summary: String?,
    @JvmField val language: String?,
    @JvmField val complete: Boolean,
    @JvmField val durationMs: Long,
    @JvmField val activeTabs: String?,
    @JvmField val noteJson: String?,
    @JvmField val quizJson: String?,
    @JvmField val tasksJson: String?,
    @JvmField val flashcardsJson: String?
)
