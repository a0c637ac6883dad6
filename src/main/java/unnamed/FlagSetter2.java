/*
 * Turns a mode number into a value stored on the wrapped holder, then adds a flag bit.
 */
package unnamed;

import ads_mobile_sdk.vz0$a;

public final class FlagSetter2 extends vz0$a {
    public final void applyMode(int i) {
        d$3();
        ads_mobile_sdk.d9 flagHolder = (ads_mobile_sdk.d9) this.b;
        if (i == 4) {
            ads_mobile_sdk.yh1.a();
            throw null;
        }
        int i2;
        // Modes 1, 2 and 3 store 0, 1 and 2; any other mode throws instead of storing.
        switch (i) {
            case 1 -> i2 = 0;
            case 2 -> i2 = 1;
            case 3 -> i2 = 2;
            case 4 -> i2 = -1;
            default -> {
                throw null;
            }
        }
        ads_mobile_sdk.d9.g(i2, flagHolder);
        int flags = ads_mobile_sdk.d9.d(flagHolder);
        // The flags are reread after the store, so bit 8 is added without clearing bits already
        // set.
        ads_mobile_sdk.d9.e(flags | 8, flagHolder);
    }

    public FlagSetter2(ads_mobile_sdk.vz0 builder) {
        super(builder);
    }
}
