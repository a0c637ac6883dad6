/*
 * Stand-in for Firebase Authentication's sign-in result (not served here).
 */
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
