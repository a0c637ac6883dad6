package app.ui

import tools.FileUtils

/** File-name helpers of the screens (the recorder's format codes: 1 MP3, 2 WAV, 3 M4A, 4 FLAC). */
object TextFormatter {
    @JvmStatic
    fun getExtensionByName(name: String): String = FileUtils.getExtensionByName(name)

    @JvmStatic
    fun getFormatType(extension: String): Int = FileUtils.getFormatByExtension(extension)

    @JvmStatic
    fun getFormatName(type: Int): String = FileUtils.getFormatName(type)

    @JvmStatic
    fun removeExtension(name: String): String = FileUtils.replaceExtension(name)

    @JvmStatic
    fun getFileName(path: String): String = path.substring(path.lastIndexOf('/') + 1)
}
