/*
 * Part of the local replacement of Firebase Cloud Storage (see FirebaseStorage): an object's path.
 */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.UUID;

public class StorageReference {
    final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public String getPath() {
        return "/" + path;
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public StorageReference child(String pathString) {
        String clean = pathString.replaceAll("^/+|/+$", "");
        for (String part : clean.split("/")) {
            if (part.isEmpty() || part.equals(".") || part.equals("..")) {
                throw new IllegalArgumentException("Invalid path: " + pathString);
            }
        }
        return new StorageReference(storage, path.isEmpty() ? clean : path + "/" + clean);
    }

    File file() {
        return new File(storage.root(), path);
    }

    /**
     * The metadata is ignored here, unlike Firebase, which stores it with the object.
     */
    public UploadTask putFile(Uri uri, StorageMetadata metadata) {
        File session = new File(storage.sessions(), UUID.randomUUID().toString());
        return new UploadTask(this, new File(uri.getPath()), session).start();
    }

    /** Continues the upload of the given session where it stopped. */
    public UploadTask putFile(Uri uri, StorageMetadata metadata, Uri existingUploadUri) {
        File session = new File(existingUploadUri.getPath());
        if (!session.getParentFile().equals(storage.sessions())) {
            throw new IllegalArgumentException("Unknown upload session " + existingUploadUri);
        }
        return new UploadTask(this, new File(uri.getPath()), session).start();
    }

    public FileDownloadTask getFile(File destination) {
        return new FileDownloadTask(this, destination).start();
    }

    /**
     * The file is deleted at once on the calling thread, and the task returned is already
     * complete, unlike Firebase, which deletes over the network in the background.
     */
    public Task<Void> delete() {
        File file = file();
        if (!file.delete()) {
            return Tasks.forException(new StorageException(new FileNotFoundException("Object does not exist at " + path)));
        }
        return Tasks.forResult(null);
    }
}
