/*
 * Holds the option bundles for a credential sign-in request. Both bundles come from
 * MediaHelpers.createSignInRequestBundle, both allow auto-select and both get type priority 2000.
 * The object also holds an empty scope set and a server client id.
 */
package unnamed;

import android.os.Bundle;

import java.util.Set;

public final class CredentialRequestOptions {
    public final Bundle standardBundle;
    public final Bundle fallbackBundle;
    /**
     * Starts as EmptySet2.INSTANCE and, being final, stays that set.
     */
    public final Set scopes;
    public final String serverClientId;

    public CredentialRequestOptions() {
        Bundle createSignInRequestBundle = MediaHelpers.createSignInRequestBundle();
        Bundle createSignInRequestBundle2 = MediaHelpers.createSignInRequestBundle();
        this.standardBundle = createSignInRequestBundle;
        this.fallbackBundle = createSignInRequestBundle2;
        this.scopes = EmptySet2.INSTANCE;
        this.standardBundle.putBoolean("androidx.credentials.BUNDLE_KEY_IS_AUTO_SELECT_ALLOWED", true);
        this.fallbackBundle.putBoolean("androidx.credentials.BUNDLE_KEY_IS_AUTO_SELECT_ALLOWED", true);
        this.standardBundle.putInt("androidx.credentials.BUNDLE_KEY_TYPE_PRIORITY_VALUE", 2000);
        this.fallbackBundle.putInt("androidx.credentials.BUNDLE_KEY_TYPE_PRIORITY_VALUE", 2000);
        this.serverClientId = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";
    }
}
