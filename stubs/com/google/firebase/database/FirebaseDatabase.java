/*
 * Small working replacement of Firebase Realtime Database (not served here). The data stays on
 * this machine, in a folder tree under LocalFirebase.root(): a node whose path has a JSON file
 * (<path>.json) holds its children as that file's keys; a node without one is a folder whose
 * children are its files and sub-folders. So each user's records live in one folder, a record per
 * JSON file. Writes go to the file of the nearest node that has one, else to a new file at the
 * written node. Only the members the app calls.
 */
package com.google.firebase.database;

import com.google.firebase.storage.LocalFirebase;

import java.io.File;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    File root() {
        return new File(LocalFirebase.root(), "database");
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }
}
