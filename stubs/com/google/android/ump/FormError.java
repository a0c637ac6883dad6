/*
 * Stand-in for the UMP consent SDK's form error (see UserMessagingPlatform); the stand-in form
 * never fails.
 */
package com.google.android.ump;

public final class FormError {
    public String getMessage() {
        return "";
    }
}
