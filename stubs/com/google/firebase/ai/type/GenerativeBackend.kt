package com.google.firebase.ai.type

/**
 * STAND-IN for Firebase AI (not served by any registry here): which backend a model is asked on.
 * Nothing is reached over the network; see [com.google.firebase.ai.GenerativeModel].
 */
class GenerativeBackend private constructor(val location: String) {
    companion object {
        fun vertexAI(location: String): GenerativeBackend = GenerativeBackend(location)
    }
}
