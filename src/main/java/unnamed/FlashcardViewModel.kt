/*
 * Exposes the flashcard UI state and builds the two halves of a generation request: a response
 * schema and a prompt that embeds a transcription. Both describe the same shape, a root object
 * with a cards array of front/back strings, so renaming a key means changing both. The prompt also
 * asks for 4 to 16 cards in the transcription's language, drawn only from its content. State
 * starts at Idle.
 */
package unnamed

import android.app.Application
import com.google.firebase.ai.type.Schema
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class FlashcardViewModel(private val app: Application) : AppViewModel(app) {
    /**
     * Only this class can emit states; observers get the read-only view from asStateFlow.
     */
    private val _uiState = MutableStateFlow<FlashcardUiState>(FlashcardUiState.Idle)
    val uiState: StateFlow<FlashcardUiState> = _uiState.asStateFlow()
    private val requestQueue = VertexAiClient()
    private var languageCode: String? = null
    private var transcription: String? = null

    /**
     * Keys cards, front and back must stay identical to the ones spelled out in buildPrompt's JSON
     * requirements.
     */
    private val cardSchema: Schema = Schema.obj(
            mapOf(
                    "cards" to Schema.array(
                            Schema.obj(
                                    mapOf(
                                            "front" to Schema.str(),
                                            "back"  to Schema.str()
                                    )
                            )
                    )
            )
    )

    /**
     * trimIndent runs before the transcription is inserted, so transcription lines with less
     * indentation do not change the amount stripped from the template.
     */
    private fun buildPrompt(
            transcription: String
    ): String = """
            You are an automated flashcard generator for studying.

            You MUST return ONLY valid JSON that matches the provided schema exactly.
            No extra text, no markdown outside JSON, no code fences.

            Goal:
            Create study flashcards from the transcription in the SAME language as the transcription.

            JSON requirements:
            - Root object must contain ONLY: { "cards": [...] }
            - cards: array of card objects
            - Each card object MUST contain ONLY these keys:
              - front: string (a key term, concept, name or short question)
              - back: string (its definition, explanation or answer)
            - Do NOT include other keys.

            Card count:
            - Base the number of cards on how many distinct, study-worthy facts and concepts the transcription contains, not on its length alone.
            - Dense content (lecture, training, technical discussion): roughly one card per key concept.
            - Light content (casual conversation, small talk): only a few cards, covering what is genuinely worth remembering.
            - Typical range: 4–16 cards.
            - Do NOT exceed 16 cards total.

            Quality rules:
            - Every card must be answerable strictly from the transcription (do NOT invent facts).
            - One idea per card; do not combine several facts on one card.
            - front: short (usually 1–12 words). Prefer the term itself or a direct question.
            - back: concise (usually under 25 words), self-contained, and must not simply repeat the front.
            - No duplicate or near-duplicate cards.
            - Skip filler, greetings and off-topic remarks.
            - Keep wording consistent with transcript terminology.

            Transcription:
            <transcription>
            %s
            </transcription>
        """.trimIndent().format(transcription)

}
