/*
 * Stand-in for Firebase Authentication's signed-in user (not served here).
 */
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

public abstract class FirebaseUser {
    public abstract String getUid();

    public abstract String getEmail();

    public abstract String getDisplayName();

    public abstract Uri getPhotoUrl();

    public abstract Task<Void> delete();
}
