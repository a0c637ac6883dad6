/*
 * Each load call starts its own coroutine on the IO dispatcher. It names the cache file after the
 * hex hash of the URI string, downloads only when that file is missing, and then calls onLoaded
 * with the path on that IO thread. clearCache deletes the whole directory.
 */
package images

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.net.URL

/** Fetches an image (the account's photo) into the cache once and hands on the cached file's path. */
class ImageLoader(private val context: Context) {
    private val dir = File(context.cacheDir, "images")

    fun load(uri: Uri, onLoaded: (String) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val file = File(dir, Integer.toHexString(uri.toString().hashCode()))
            if (!file.exists()) {
                dir.mkdirs()
                // The data is written to a .tmp file and then renamed, so a half-written file is
                // never found as cached.
                val tmp = File(dir, file.name + ".tmp")
                try {
                    val input = if (uri.scheme == "http" || uri.scheme == "https") URL(uri.toString()).openStream()
                    else context.contentResolver.openInputStream(uri) ?: return@launch
                    input.use { source -> tmp.outputStream().use { source.copyTo(it) } }
                    tmp.renameTo(file)
                } catch (e: IOException) {
                    // On a failed read, the partial temp file is removed and onLoaded is not
                    // called.
                    tmp.delete()
                    return@launch
                }
            }
            onLoaded(file.absolutePath)
        }
    }

    suspend fun clearCache() {
        withContext(Dispatchers.IO) { dir.deleteRecursively() }
    }
}
