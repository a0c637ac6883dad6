package ui

/**
 * File-name helpers: the extension is the part from the last dot of the last path segment.
 */
object FileUtils {
    /** ".m4a" for "a/clip.m4a", "" without a dot. */
    @JvmStatic
    fun getExtension(name: String): String {
        val fileName = name.substringAfterLast('/')
        val dot = fileName.lastIndexOf('.')
        return if (dot <= 0) "" else fileName.substring(dot)
    }

    /** The file name without its extension. */
    @JvmStatic
    fun getBaseName(name: String): String {
        val fileName = name.substringAfterLast('/')
        return fileName.substring(0, fileName.length - getExtension(fileName).length)
    }

    /** The name shown for a recording: its file name without the extension. */
    @JvmStatic
    fun getDisplayName(name: String?): String = if (name == null) "" else getBaseName(name)
}
