/*
 * Builds an authorized Google Drive client from an OAuth access token, finds or creates a
 * top-level "Recordings" folder and uploads audio files into it. Callers obtain the folder from
 * getRecordingsFolder and pass it to uploadFile, which places each upload under that folder's id.
 * The companion builds an authorization request for the drive.file scope.
 */
package com.zensalio.voicerecorder2.sync

import com.google.android.gms.auth.api.identity.AuthorizationRequest
import com.google.android.gms.common.api.Scope
import com.google.api.client.extensions.android.json.AndroidJsonFactory
import com.google.api.client.googleapis.auth.oauth2.GoogleCredential
import com.google.api.client.http.InputStreamContent
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.File
import java.io.FileInputStream
import java.io.IOException

class GoogleDriveClient(accessToken: String) {

    private var drive: Drive

    /**
     * Only an access token is set on the credential, with no refresh token, so a new token needs a
     * new client instance.
     */
    init {
        // Build a new authorized API client service.
        val credential = GoogleCredential().setAccessToken(accessToken)
        drive = Drive.Builder(
            NetHttpTransport(),
            AndroidJsonFactory(),
            credential
        )
            .setApplicationName("Voice Recorder")
            // The Drive server stand-in on this machine, where the system property names one
            // (README, "Stand-ins").
            .apply { System.getProperty("drive.root.url")?.let { setRootUrl(it) } }
            .build()
    }

    /**
     * Creates the folder with no parent, in the Drive root. Its name and MIME type must match the
     * query in findFolder, or each call to getRecordingsFolder would create another folder.
     */
    private fun createFolder(): File {
        val folderMetadata = File()
            .setMimeType(FOLDER_MIME_TYPE)
            .setFolderColorRgb("#eb4034")
            .setName("Recordings")
            .setDescription("Created using the Voice Recorder application.")
        // A null response becomes an IOException, so callers only ever receive a non-null folder.
        return drive.files().create(folderMetadata).execute()
            ?: throw IOException("Null result when requesting file creation.")
    }

    /**
     * Matches any non-trashed folder named Recordings. When several match, the most recently
     * modified one wins. Only the first page of results is read.
     */
    private fun findFolder(): File? {
        val folder = drive.files().list()
            .setSpaces("drive")
            .setOrderBy("modifiedTime desc")
            .setQ("name = 'Recordings' and mimeType ='$FOLDER_MIME_TYPE' and trashed = false")
            .execute()

        // An empty list means no folder exists, and getRecordingsFolder turns that into a create
        // call.
        if(folder.files.size == 0) {
            return null
        }

        return folder.files[0]
    }

    fun getRecordingsFolder() : File {
        val folder = findFolder()
        return if(folder == null) {
            createFolder()
        } else
            folder
    }

    /**
     * Returns silently when the local file is gone. Drive allows duplicate names, so uploading the
     * same path twice creates two Drive files in the container.
     */
    fun uploadFile(filePath: String, container: File) {
        val file = java.io.File(filePath)
        if(!file.exists()) return
        val metadata = File()
            .setName(file.name)
            .setParents(listOf(container.id))
        // The use block closes the stream even when execute throws. Drive errors still propagate
        // to the caller.
        FileInputStream(file).use { stream ->
            val inputStreamContent = InputStreamContent("audio/*", stream)
            drive.files().create(metadata, inputStreamContent).execute()
        }
    }

    companion object {
        private var FOLDER_MIME_TYPE = "application/vnd.google-apps.folder"
        private var FILE_MIME_TYPE = "application/vnd.google-apps.file"
        private var AUDIO_MIME_TYPE = "application/vnd.google-apps.audio"

        fun buildAuthorizationRequest(): AuthorizationRequest {
            // drive.file limits access to files this app creates or opens, so findFolder only sees
            // a Recordings folder that the app made itself.
            val requestedScopes = listOf(Scope("https://www.googleapis.com/auth/drive.file"))
            return AuthorizationRequest.builder()
                .setRequestedScopes(requestedScopes)
                .build()
        }
    }
}
