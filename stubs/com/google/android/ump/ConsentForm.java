/*
 * Stand-in for the UMP consent SDK's form callbacks (see UserMessagingPlatform).
 */
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        /** Called when the form closes; the error is null when nothing went wrong. */
        void onConsentFormDismissed(FormError error);
    }
}
