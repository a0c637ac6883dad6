/*
 * Small working replacement of Firebase Cloud Storage (not served here): each object is a file
 * under LocalFirebase.root()/storage/<path>, so a user's files sit in that user's folder. Uploads
 * run in chunks on a background thread and can be resumed from their session; only the members the
 * app calls.
 */
package com.google.firebase.storage;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();
    final ExecutorService executor = Executors.newCachedThreadPool();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    File root() {
        return new File(LocalFirebase.root(), "storage");
    }

    File sessions() {
        return new File(LocalFirebase.root(), "upload-sessions");
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
