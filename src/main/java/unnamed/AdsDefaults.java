/*
 * Supplies one shared default constant, taken from an ads SDK field.
 */
package unnamed;

public interface AdsDefaults {
    public static final ads_mobile_sdk.zz0 DEFAULT_CONFIG = ads_mobile_sdk.zz0.a;
}
