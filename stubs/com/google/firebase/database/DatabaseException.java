/*
 * Part of the local replacement of Firebase Realtime Database (see FirebaseDatabase).
 */
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
