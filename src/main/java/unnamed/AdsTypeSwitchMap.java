/*
 * Holds a table sized to the number of zv2 enum values, and the static block sets slot 1 to 1.
 */
package unnamed;

public abstract class AdsTypeSwitchMap {
    public static final int[] $SwitchMap$ads_mobile_sdk$zv2 = new int[ads_mobile_sdk.zv2.values().length];

    static {
        try {
            $SwitchMap$ads_mobile_sdk$zv2[1] = 1;
        } catch (NoSuchFieldError e) {
        }
    }
}
