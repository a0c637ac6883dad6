/*
 * Makes a subclass of vz0's nested class a that is bound to a given outer vz0 instance.
 */
package unnamed;

import ads_mobile_sdk.vz0;

public final class AdViewWrapper extends vz0.a {
    public AdViewWrapper(vz0 outer) {
        super(outer);
    }
}
