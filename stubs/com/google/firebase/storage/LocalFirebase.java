/*
 * The folder on this machine that the local replacements of Firebase Realtime Database and
 * Storage keep their data in (stubs, not Firebase classes): the system property
 * "firebase.local.dir" when it is set, else "firebase-local" in the app's no-backup files.
 */
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.io.File;

public final class LocalFirebase {
    private LocalFirebase() {
    }

    public static File root() {
        String dir = System.getProperty("firebase.local.dir");
        if (dir != null) return new File(dir);
        return new File(FirebaseApp.getInstance().getApplicationContext().getNoBackupFilesDir(), "firebase-local");
    }
}
