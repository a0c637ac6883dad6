/*
 * Builds a lookup table once, when the class loads, which a switch over vz0.d indexes by ordinal
 * to pick one of five case labels.
 */
package unnamed;

import ads_mobile_sdk.vz0;

// Maps enum ordinals to the case labels of a switch statement
public abstract class AdEventSwitchMap {
    public static final int[] $SwitchMap$ads_mobile_sdk$vz0$d = new int[vz0.d.values().length];

    static {
        // Ordinals 3, 4, 2, 5 and 6 get labels 1 to 5 in that order, and every other slot keeps 0.
        try {
            $SwitchMap$ads_mobile_sdk$vz0$d[3] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$ads_mobile_sdk$vz0$d[4] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$ads_mobile_sdk$vz0$d[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$ads_mobile_sdk$vz0$d[5] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$ads_mobile_sdk$vz0$d[6] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
