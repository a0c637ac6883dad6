package app.media

import java.io.File

/**
 * Watches the space left for the recording at [path]. The time left is the free space, or for a
 * WAV file the room left under its 4 GiB size limit (limit type 1), divided by the rate at which
 * the file grew so far.
 */
class StorageMonitor {
    var path: String? = null
        private set
    private var freeBytes = 0L
    private var limitType = 0

    fun setPath(path: String) {
        this.path = path
        refresh()
    }

    fun refresh() {
        var dir: File? = path?.let { File(it).parentFile } ?: File(System.getProperty("java.io.tmpdir") ?: "/")
        while (dir != null && !dir.exists()) dir = dir.parentFile
        freeBytes = dir?.usableSpace ?: 0L
    }

    fun hasSpace(): Boolean = freeBytes > MIN_FREE_BYTES

    /** Seconds of recording left at the rate the file grew over elapsedMs. */
    fun getRemainingSeconds(elapsedMs: Int): Long {
        refresh()
        val file = path?.let { File(it) } ?: return Long.MAX_VALUE
        val size = file.length()
        if (elapsedMs <= 0 || size <= 0) return Long.MAX_VALUE
        val bytesPerSecond = maxOf(1L, size * 1000L / elapsedMs)
        val diskSeconds = freeBytes / bytesPerSecond
        if (file.name.endsWith(".wav", true)) {
            val fileSeconds = maxOf(0L, WAV_MAX_BYTES - size) / bytesPerSecond
            if (fileSeconds < diskSeconds) {
                limitType = 1
                return fileSeconds
            }
        }
        limitType = 0
        return diskSeconds
    }

    /** 1 when the file-size limit is nearer than the end of free space, else 0. */
    fun getLimitType(): Int = limitType

    companion object {
        const val MIN_FREE_BYTES = 5L * 1024 * 1024
        const val WAV_MAX_BYTES = 0xFFFFFFFFL
    }
}
