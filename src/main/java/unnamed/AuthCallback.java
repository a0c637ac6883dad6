/*
 * Callback delivering an authentication result together with a Firebase user.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzaia;
import com.google.firebase.auth.FirebaseUser;

public interface AuthCallback {
    void onAuthResult(zzaia resultCode, FirebaseUser user);
}
