/*
 * Holds the bullet summary header state for the player transcript and drives the model request
 * that produces one. updateSummary turns stored transcription metadata into a SummaryState.
 * summarize marks a request pending, asks the model, stores the raw answer, then reloads the
 * record and passes it back through updateSummary. currentId tracks the record the header last
 * showed, and summarizedId tracks the record with a request in flight; both are compared against
 * ids when a request finishes.
 */
package com.zensalio.voicerecorder2.ui.player

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.playback.SummaryBullets
import app.playback.SummaryIdle
import app.playback.SummaryPending
import app.playback.SummaryState
import app.playback.SummaryText
import app.playback.SummaryUnavailable
import app.prefs.MetadataInfo
import app.prefs.TranscriptionDatabase
import app.prefs.TranscriptionStore
import com.google.firebase.Firebase
import com.google.firebase.ai.GenerativeModel
import com.google.firebase.ai.ai
import com.google.firebase.ai.type.GenerativeBackend
import com.google.firebase.ai.type.Schema
import com.google.firebase.ai.type.generationConfig
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The player transcript's bullet summary: the state its header shows (from the stored summary),
 * and the request to the model that makes one.
 */
class BulletSummaryViewModel(private val app: Application) : AndroidViewModel(app) {
    val _summary = MutableStateFlow<SummaryState>(SummaryIdle)
    val summary: StateFlow<SummaryState> = _summary.asStateFlow()
    /**
     * Id of the metadata last passed to updateSummary. It is reset to null so that the next
     * updateSummary call with the same id is not skipped as a repeat.
     */
    var currentId: String? = null
    /**
     * Id of the one request in flight. A later summarize call overwrites it.
     */
    var summarizedId: String? = null

    fun updateSummary(metadata: MetadataInfo?) {
        // A repeated id is a no-op, including null after null once unavailable is shown, so repeated
        // calls keep the current state.
        if (currentId == metadata?.id && (metadata != null || _summary.value == SummaryUnavailable)) return
        currentId = metadata?.id

        if (metadata == null) {
            _summary.value = SummaryUnavailable
            return
        } else if (summarizedId == metadata.id) {
            _summary.value = SummaryPending
            return
        } else {
            val transcript = metadata.summary
            if (transcript == null) {
                val currentSummary = metadata.segments
                // With no stored summary, three or more segments give Idle, meaning a summary can
                // be asked for. Two, or null segments, give Unavailable.
                _summary.value = (if ((currentSummary?.size ?: 0) > 2) SummaryIdle else SummaryUnavailable)
                return
            }

            try {
                val json = JSONObject(transcript)
                val bullets = json.optJSONArray("bullets")
                if (bullets != null && bullets.length() > 0) {
                    // Only the first three bullets are kept. JSON that parses but has a missing or
                    // empty "bullets" array falls through and is shown as raw text. For example,
                    // {"bullets":[]} is shown as that string.
                    val first = bullets.getString(0)
                    val second = if (bullets.length() > 1) bullets.getString(1) else null
                    val third = if (bullets.length() > 2) bullets.getString(2) else null
                    _summary.value = SummaryBullets(first, second, third, null)
                    return
                }
            } catch (e: Exception) {
                // Not valid JSON: shown as plain text below
            }
            _summary.value = SummaryText(transcript)
        }
    }

    /**
     * Declares an object with a "bullets" string array. This is the shape the prompt asks for and
     * the shape updateSummary reads.
     */
    val bulletSchema = Schema.Companion.obj(
        properties = mapOf(
            "bullets" to Schema.Companion.array(Schema.Companion.str())
        )
    )

    val generationConfig = generationConfig {
        responseMimeType = "application/json"
        responseSchema = bulletSchema
    }

    /**
     * Uses the Vertex AI backend in the "global" location. It is built once per view model and
     * shared by every createModel call.
     */
    val model = Firebase.ai(backend = GenerativeBackend.vertexAI("global"))

    companion object {
        @JvmStatic
        fun createModel(viewModel: BulletSummaryViewModel): GenerativeModel {
            // The model name is read from Remote Config on each request. A blank value falls back
            // to the built-in name.
            val modelName = FirebaseRemoteConfig.getInstance().getString("ai_model_content_generation").trim()

            return viewModel.model.generativeModel(
                modelName.ifEmpty { "gemini-3.5-flash-lite" },
                viewModel.generationConfig
            )
        }
    }

    /**
     * Asks the model for this transcript's summary. The header shows it as pending until the answer
     * is stored; a failed request stores nothing, so the summary can be asked for again.
     */
    fun summarize(metadata: MetadataInfo) {
        val id = metadata.id
        summarizedId = id
        // Shows pending only if this record is the one in the header.
        if (currentId == id) _summary.value = SummaryPending
        // Each segment's text is trimmed and joined with single spaces into one prompt string.
        val transcription = metadata.segments.joinToString(" ") { it.text.trim() }
        viewModelScope.launch {
            val answer = try {
                // Builds the model and runs the request on the IO dispatcher. Any exception yields
                // a null answer.
                withContext(Dispatchers.IO) { createModel(this@BulletSummaryViewModel).generateContent(buildPrompt(transcription)).text }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                null
            }
            // Stores the answer unparsed; updateSummary parses it when the record is reloaded.
            if (answer != null) TranscriptionStore.getInstance(app).updateSummary(id, answer)
            // A newer request for another id keeps its own marker.
            if (summarizedId == id) summarizedId = null
            if (currentId == id) {
                currentId = null
                // Reloads the stored record so the header shows the new summary. After a failure
                // it shows Idle or Unavailable again.
                updateSummary(TranscriptionDatabase.getInstance(app).getTranscription(id))
            }
        }
    }

    /** The schema's JSON rules, in step with bulletSchema. */
    private fun buildPrompt(transcription: String): String = """
            You summarize transcriptions as bullet points.

            You MUST return ONLY valid JSON that matches the provided schema exactly: { "bullets": [...] }
            with at most three short bullets, each a string, in the SAME language as the transcription.
            Every bullet must be supported by the transcription (do NOT invent facts).

            Transcription:
            <transcription>
            %s
            </transcription>
        """.trimIndent().format(transcription)

    /**
     * Clears the stored summary. Only the header showing this id is reset to Idle.
     */
    fun cancelSummary(id: String) {
        TranscriptionStore.getInstance(app).updateSummary(id, null)

        if (currentId == id) {
            _summary.value = SummaryIdle
        }
    }
}
