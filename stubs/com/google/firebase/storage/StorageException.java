/*
 * Part of the local replacement of Firebase Cloud Storage (see FirebaseStorage).
 */
package com.google.firebase.storage;

public class StorageException extends RuntimeException {
    public StorageException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
