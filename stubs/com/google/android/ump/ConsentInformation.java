/*
 * Stand-in for the UMP consent SDK's consent state (see UserMessagingPlatform): privacy options
 * are not required, as no ads are shown.
 */
package com.google.android.ump;

public final class ConsentInformation {
    static final ConsentInformation INSTANCE = new ConsentInformation();

    public enum PrivacyOptionsRequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    }
}
