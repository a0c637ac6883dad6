package app.prefs

import android.content.Context
import android.provider.MediaStore

/** Removes the MediaStore audio entry of a file that moved. */
class MediaStoreDeleter(val context: Context) {
    fun deleteMediaByPath(path: String): Int =
        context.contentResolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            MediaStore.Audio.Media.DATA + "= ?", arrayOf(path))
}
