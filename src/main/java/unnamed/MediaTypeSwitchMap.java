/*
 * A lookup table indexed by vz0.d ordinal and sized to that enum's value count. Five ordinals map
 * to case numbers 1 to 5, and every other ordinal keeps 0.
 */
package unnamed;

import ads_mobile_sdk.vz0;

public abstract class MediaTypeSwitchMap {
    public static final int[] $SwitchMap$ads_mobile_sdk$vz0$d = new int[vz0.d.values().length];

    static {
        // Each write has its own try, so a NoSuchFieldError from one entry leaves the other
        // entries in place.
        try {
            $SwitchMap$ads_mobile_sdk$vz0$d[3] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$ads_mobile_sdk$vz0$d[4] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$ads_mobile_sdk$vz0$d[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$ads_mobile_sdk$vz0$d[5] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$ads_mobile_sdk$vz0$d[6] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}
