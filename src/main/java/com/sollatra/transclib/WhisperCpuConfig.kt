package com.sollatra.transclib

/** How many threads the runtime is given: the cores, less one for the app, at least one and at most four. */
object WhisperCpuConfig {
    val preferredThreadCount: Int
        get() = (Runtime.getRuntime().availableProcessors() - 1).coerceIn(1, 4)
}
