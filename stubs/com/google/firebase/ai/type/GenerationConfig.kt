package com.google.firebase.ai.type

/**
 * STAND-IN for Firebase AI (not served by any registry here): how a model is to answer, as plain
 * text or as JSON of a given [Schema].
 */
class GenerationConfig private constructor(val responseMimeType: String?, val responseSchema: Schema?) {
    class Builder {
        @JvmField var responseMimeType: String? = null
        @JvmField var responseSchema: Schema? = null

        fun build() = GenerationConfig(responseMimeType, responseSchema)
    }
}

fun generationConfig(init: GenerationConfig.Builder.() -> Unit): GenerationConfig =
    GenerationConfig.Builder().apply(init).build()
