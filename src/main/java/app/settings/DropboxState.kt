package app.settings

import android.content.SharedPreferences
import com.dropbox.core.v2.DbxClientV2

/** The cloud-sync screen's Dropbox session: the saved token, its preferences file and the client built from it. */
class DropboxState {
    var token: String? = null
    lateinit var preferences: SharedPreferences
    var client: DbxClientV2? = null
}
