package unnamed

import android.app.Application
import com.google.firebase.ai.type.GenerativeBackend
import com.google.firebase.ai.type.Schema
import com.google.firebase.ai.type.generationConfig
import org.json.JSONObject

class BulletSummaryViewModel(application: Application) : AppViewModel(application) {
    val _summary = FlowStateFactory.mutableState(SummaryIdle)
    val summary = StateFlowUtils.readOnly(_summary)
    var currentId: String? = null
    var summarizedId: String? = null

    fun updateSummary(metadata: MetadataInfo?) {
        // A repeated id is a no-op, including null after null, so repeated calls keep the current
        // state.
        if (currentId == metadata?.id) return
        currentId = metadata?.id

        if (metadata == null) {
            _summary.updateState(null, SummaryUnavailable)
            return
        } else if (summarizedId == metadata.id) {
            _summary.updateState(null, SummaryPending)
            return
        } else {
            val transcript = metadata.summary
            if (transcript == null) {
                val currentSummary = metadata.segments
                // With no stored summary, more than two segments allows a summary (3 gives idle)
                // and two or fewer makes it unavailable.
                _summary.updateState(null, if ((currentSummary?.size ?: 0) > 2) SummaryIdle else SummaryUnavailable)
                return
            }

            try {
                val json = JSONObject(transcript)
                val bullets = json.optJSONArray("bullets")
                // A missing or empty bullets array falls through to plain text. Only the first
                // three bullets are kept, and the fourth slot is always null.
                if (bullets != null && bullets.length() > 0) {
                    val b0 = bullets.getString(0)
                    val b1 = if (bullets.length() > 1) bullets.getString(1) else null
                    val b2 = if (bullets.length() > 2) bullets.getString(2) else null
                    _summary.updateState(null, SummaryBullets(b0, b1, b2, null))
                    return
                }
            } catch (e: Exception) {
                // Not valid JSON: shown as plain text below
            }
            _summary.updateState(null, SummaryText(transcript))
        }
    }

    val bulletSchema = Schema.Companion.obj(
        properties = mapOf(
            "bullets" to Schema.Companion.array(Schema.Companion.str())
        )
    )

    val generationConfig = generationConfig(BoundLambda(this, 21))

    val model = GenerativeModelFactory.create(GenerativeBackend.vertexAI("global"))

    companion object {
        @JvmStatic
        fun createModel(viewModel: BulletSummaryViewModel): SummaryModel {
            val modelName = RemoteSettings.getInstance().getString("ai_model_content_generation").trim()

            return AiClient.modelFor(
                viewModel.model,
                modelName.ifEmpty { "gemini-3.5-flash-lite" },
                viewModel.generationConfig
            )
        }
    }

    fun cancelSummary(id: String) {
        RecordingStore.getInstance(application).saveSummary(id, null)

        // The stored summary is cleared for any id. Visible state resets only when that id is on
        // screen.
        if (currentId == id) {
            _summary.updateState(null, SummaryIdle)
        }
    }
}
