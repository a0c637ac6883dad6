/*
 * Builds one CryptoBundle of integer codes when the class loads and exposes it as ALLOWED_CODES.
 * The SDK level of the running device decides what the bundle holds.
 */
package unnamed;

import android.os.Build;

public abstract class AllowedCodes {
    public static final CryptoBundle ALLOWED_CODES;

    static {
        CryptoBundle codes;
        Integer value4 = Integer.valueOf(4);
        Integer value6396 = Integer.valueOf(6396);
        Integer value252 = Integer.valueOf(252);
        Integer value12 = Integer.valueOf(12);
        // On API 32 and above the bundle holds the four shared values plus fourteen more. Older
        // levels pass only those four to construct, after a leading 4.
        if (Build.VERSION.SDK_INT >= 32) {
            codes = CryptoBundle.of(value12, value252, value6396, value4, Integer.valueOf(3145980), Integer.valueOf(82172), new Integer[]{Integer.valueOf(737532), Integer.valueOf(9126140), Integer.valueOf(33904892), Integer.valueOf(202070268), Integer.valueOf(744444), Integer.valueOf(67108860), Integer.valueOf(743676), Integer.valueOf(3152124), Integer.valueOf(88316), Integer.valueOf(81980), Integer.valueOf(205215996), Integer.valueOf(3890172)});
        } else {
            codes = CryptoBundle.construct(4, value12, value252, value6396, value4);
        }
        ALLOWED_CODES = codes;
    }
}
