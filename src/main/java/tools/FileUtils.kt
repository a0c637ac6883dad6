package tools

/**
 * File-name and format helpers of the recorder. Format codes are the engine's: 1 MP3, 2 WAV,
 * 3 M4A (AAC), 4 FLAC.
 */
object FileUtils {
    private val AUDIO_EXTENSIONS = setOf("wav", "m4a", "mp3", "flac", "aac", "3gpp", "amr", "ogg")

    /** The extension with its dot (".wav"), or "" when the name has none. */
    @JvmStatic
    fun getExtensionByName(name: String): String {
        val slash = name.lastIndexOf('/')
        val dot = name.lastIndexOf('.')
        return if (dot > slash && dot >= 0) name.substring(dot) else ""
    }

    /** The name without its extension. */
    @JvmStatic
    fun replaceExtension(name: String): String {
        val ext = getExtensionByName(name)
        return name.substring(0, name.length - ext.length)
    }

    @JvmStatic
    fun isAudioExtension(extension: String): Boolean = extension.lowercase() in AUDIO_EXTENSIONS

    @JvmStatic
    fun extensionFor(format: Int): String = when (format) {
        1 -> ".mp3"
        2 -> ".wav"
        4 -> ".flac"
        else -> ".m4a"
    }

    /** Format code of an extension given without its dot; 3 (M4A) when unknown. */
    @JvmStatic
    fun getFormatByExtension(extension: String): Int = when (extension.lowercase()) {
        "mp3" -> 1
        "wav" -> 2
        "flac" -> 4
        else -> 3
    }

    @JvmStatic
    fun getFormatName(format: Int): String = when (format) {
        1 -> "MP3"
        2 -> "WAV"
        4 -> "FLAC"
        else -> "M4A"
    }
}
