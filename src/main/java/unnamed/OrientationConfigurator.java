/*
 * Maps an orientation code from 1 to 5 onto 0 to 4, stores it on the target object held in the
 * base class, and sets bit 0x4 in the target's flags. Code 6, and any code outside 1 to 6, ends in
 * throw null, so only codes 1 to 5 complete.
 */
package unnamed;

import ads_mobile_sdk.kk2;
import ads_mobile_sdk.vz0;
import ads_mobile_sdk.vz0$a;
import ads_mobile_sdk.yh1;

public final class OrientationConfigurator extends vz0$a {
    public final void setOrientation(final int n) {
        this.d$3();
        final kk2 target = (kk2)super.b;
        if (n == 6) {
            yh1.a();
            throw null;
        }
        final int value;
        // Example: code 3 stores 2. Any code outside 1 to 6 throws NullPointerException through
        // throw null.
        switch (n) {
            case 1: {
                value = 0;
                break;
            }
            case 2: {
                value = 1;
                break;
            }
            case 3: {
                value = 2;
                break;
            }
            case 4: {
                value = 3;
                break;
            }
            case 5: {
                value = 4;
                break;
            }
            case 6: {
                value = -1;
                break;
            }
            default: {
                throw null;
            }
        }
        kk2.g(target, value);
        // Reads the current flags and ORs in 0x4, so the other bits are kept.
        kk2.e(target, kk2.d(target) | 0x4);
    }

    public OrientationConfigurator(final vz0 vz) {
        super(vz);
    }
}
