package com.sollatra.transclib

/**
 * Loads the speech-to-text runtime ("transclib") and opens a model file as a [WhisperContext].
 */
class LibWhisper {
    /** Throws when the runtime cannot open the model. */
    fun createContextFromFile(modelPath: String): WhisperContext {
        val ptr = initContextFromFile(modelPath)
        if (ptr == 0L) throw RuntimeException("Couldn't create context with path $modelPath")
        return WhisperContext(ptr)
    }

    private external fun initContextFromFile(modelPath: String): Long

    companion object {
        @Volatile
        private var loaded = false

        /** Loads the native library once per process. */
        @Synchronized
        fun initialize() {
            if (!loaded) {
                System.loadLibrary("transclib")
                loaded = true
            }
        }
    }
}
