package com.google.firebase.ai

import com.google.firebase.ai.type.GenerateContentResponse
import com.google.firebase.ai.type.GenerationConfig
import com.google.firebase.ai.type.Schema
import org.json.JSONArray
import org.json.JSONObject

/**
 * STAND-IN for a Firebase AI generative model (a remote service, not rebuilt here). It understands
 * nothing: it answers from the prompt's own text. The text between <transcription> and
 * </transcription> (or the whole prompt without them) is cut into sentences, and the answer is
 * built of those sentences, in order and without repeats: as JSON of the configured schema (an
 * array of strings takes every sentence, a string the next one), or else as plain text.
 */
class GenerativeModel internal constructor(val modelName: String, private val config: GenerationConfig?) {

    suspend fun generateContent(prompt: String): GenerateContentResponse {
        val start = prompt.indexOf("<transcription>")
        val end = prompt.lastIndexOf("</transcription>")
        val source = if (start >= 0 && end > start) prompt.substring(start + "<transcription>".length, end) else prompt
        val sentences = source.split(Regex("(?<=[.!?])\\s+|\\n+")).map { it.trim() }.filter { it.isNotEmpty() }.distinct()
        val schema = config?.responseSchema
        if (schema == null || config.responseMimeType != "application/json") {
            return GenerateContentResponse(sentences.joinToString(" "))
        }
        return GenerateContentResponse(answer(schema, sentences.iterator(), sentences).toString())
    }

    private fun answer(schema: Schema, next: Iterator<String>, all: List<String>): Any = when (schema.type) {
        "OBJECT" -> JSONObject().apply { schema.properties!!.forEach { (name, shape) -> put(name, answer(shape, next, all)) } }
        "ARRAY" -> JSONArray().apply {
            if (schema.items!!.type == "STRING") all.forEach { put(it) } else put(answer(schema.items, next, all))
        }
        else -> if (next.hasNext()) next.next() else ""
    }
}
