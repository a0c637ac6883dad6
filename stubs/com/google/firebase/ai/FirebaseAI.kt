package com.google.firebase.ai

import com.google.firebase.Firebase
import com.google.firebase.ai.type.GenerationConfig
import com.google.firebase.ai.type.GenerativeBackend

/**
 * STAND-IN for Firebase AI (a remote generative-model service; its SDK is not served by any
 * registry here): hands out the models of one backend. See [GenerativeModel] for how they answer.
 */
class FirebaseAI internal constructor(val backend: GenerativeBackend) {
    fun generativeModel(modelName: String, generationConfig: GenerationConfig? = null): GenerativeModel =
        GenerativeModel(modelName, generationConfig)
}

fun Firebase.ai(backend: GenerativeBackend): FirebaseAI = FirebaseAI(backend)
