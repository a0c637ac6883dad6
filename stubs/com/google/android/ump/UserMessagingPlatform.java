/*
 * Stand-in for Google's User Messaging Platform (the UMP consent SDK), which no package registry
 * serves here. This app shows no ads, so no consent is needed: privacy options are never required,
 * and the privacy options form closes at once without an error.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public final class UserMessagingPlatform {
    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return ConsentInformation.INSTANCE;
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }
}
