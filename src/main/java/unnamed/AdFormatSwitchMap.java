/*
 * Builds a table that maps ordinals of vz0$d to consecutive case numbers 1 to 7, for use by a
 * switch over that enum.
 */
package unnamed;

import ads_mobile_sdk.vz0$d;

public abstract class AdFormatSwitchMap {
    /**
     * The table has one slot per enum constant; ordinals not assigned below keep 0, which matches
     * no case.
     */
    public static final int[] $SwitchMap$ads_mobile_sdk$vz0$d = new int[vz0$d.values().length];

    static {
        // Each assignment is guarded on its own, so one failure leaves only that entry at 0 and
        // the rest are still filled.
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
        try {
            $SwitchMap$ads_mobile_sdk$vz0$d[0] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$ads_mobile_sdk$vz0$d[1] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
