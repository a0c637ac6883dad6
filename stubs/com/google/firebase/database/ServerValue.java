/*
 * Part of the local replacement of Firebase Realtime Database (see FirebaseDatabase): the server
 * time placeholder, set to the time of the write.
 */
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}
