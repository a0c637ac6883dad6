/*
 * Stand-in for Firebase Authentication (not served here): a sign-in service, not rebuilt. It keeps
 * its accounts on this machine, in the app's files (firebase-auth/accounts.json): e-mail and a
 * salted password hash per account, and the one user signed in. No mail is sent and no Google
 * token can be checked here, so a password reset only confirms the account exists and a Google
 * credential is refused.
 */
package com.google.firebase.auth;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    private File store() {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        return new File(context.getFilesDir(), "firebase-auth/accounts.json");
    }

    private JSONObject read() {
        File file = store();
        try {
            if (file.exists()) return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            return new JSONObject().put("accounts", new JSONObject());
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Unreadable account store " + file, e);
        }
    }

    private void write(JSONObject data) {
        File file = store();
        file.getParentFile().mkdirs();
        try {
            Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Can't write the account store " + file, e);
        }
    }

    private static String hash(String salt, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String key(String email) {
        return email.trim().toLowerCase();
    }

    public synchronized FirebaseUser getCurrentUser() {
        JSONObject data = read();
        String email = data.optString("current", null);
        JSONObject account = email == null ? null : data.optJSONObject("accounts").optJSONObject(email);
        return account == null ? null : new LocalUser(account.optString("uid"), account.optString("email"));
    }

    /**
     * Neither the e-mail's form nor the password's length is checked, so addresses Firebase would
     * reject as malformed and passwords under six characters are accepted. Every task from this
     * class is already complete when returned, whereas Firebase's complete later, after a server
     * call.
     */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        try {
            JSONObject data = read();
            JSONObject accounts = data.getJSONObject("accounts");
            if (accounts.has(key(email))) {
                return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE",
                        "The email address is already in use by another account."));
            }
            byte[] saltBytes = new byte[16];
            new SecureRandom().nextBytes(saltBytes);
            String salt = UUID.nameUUIDFromBytes(saltBytes).toString();
            JSONObject account = new JSONObject()
                    .put("uid", UUID.randomUUID().toString().replace("-", ""))
                    .put("email", email.trim())
                    .put("salt", salt)
                    .put("hash", hash(salt, password));
            accounts.put(key(email), account);
            data.put("current", key(email));
            write(data);
            return signedIn(account);
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        JSONObject data = read();
        JSONObject account = data.optJSONObject("accounts").optJSONObject(key(email));
        if (account == null) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND",
                    "There is no user record corresponding to this identifier."));
        }
        if (!hash(account.optString("salt"), password).equals(account.optString("hash"))) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD",
                    "The password is invalid."));
        }
        try {
            data.put("current", key(email));
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
        write(data);
        return signedIn(account);
    }

    /** No mail service here: succeeds when the account exists. */
    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (!read().optJSONObject("accounts").has(key(email))) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND",
                    "There is no user record corresponding to this identifier."));
        }
        return Tasks.forResult(null);
    }

    /** Google's ID tokens can't be checked on this machine. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL",
                "Sign-in with " + credential.getProvider() + " is not available here."));
    }

    public synchronized void signOut() {
        JSONObject data = read();
        data.remove("current");
        write(data);
    }

    synchronized Task<Void> delete(String uid) {
        JSONObject data = read();
        String current = data.optString("current", null);
        JSONObject account = current == null ? null : data.optJSONObject("accounts").optJSONObject(current);
        if (account == null || !account.optString("uid").equals(uid)) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND",
                    "There is no user record corresponding to this identifier."));
        }
        data.optJSONObject("accounts").remove(current);
        data.remove("current");
        write(data);
        return Tasks.forResult(null);
    }

    private Task<AuthResult> signedIn(JSONObject account) {
        final FirebaseUser user = new LocalUser(account.optString("uid"), account.optString("email"));
        return Tasks.forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    private final class LocalUser extends FirebaseUser {
        private final String uid;
        private final String email;

        LocalUser(String uid, String email) {
            this.uid = uid;
            this.email = email;
        }

        @Override
        public String getUid() {
            return uid;
        }

        @Override
        public String getEmail() {
            return email;
        }

        @Override
        public String getDisplayName() {
            return null;
        }

        @Override
        public Uri getPhotoUrl() {
            return null;
        }

        @Override
        public Task<Void> delete() {
            // Succeeds only for the signed-in user and never asks for a recent sign-in, unlike
            // Firebase, which fails with FirebaseAuthRecentLoginRequiredException when the last
            // sign-in is too old.
            return FirebaseAuth.this.delete(uid);
        }
    }
}
