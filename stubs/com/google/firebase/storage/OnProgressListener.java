/*
 * Part of the local replacement of Firebase Cloud Storage (see FirebaseStorage).
 */
package com.google.firebase.storage;

public interface OnProgressListener<T> {
    void onProgress(T snapshot);
}
