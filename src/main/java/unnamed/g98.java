/*
 * Extends fe8 with defaults that do nothing. Each Object-returning method ignores its arguments
 * and returns bi7.a at once, and j is empty.
 */
package unnamed;

import java.util.Map;

public interface g98 extends fe8 {
    default Object c(l51 cont) {
        return bi7.a;
    }

    default Object a(Map map, l51 cont) {
        return bi7.a;
    }

    default Object a(c80 assetPack, l51 cont) {
        return bi7.a;
    }

    default Object a(ads_mobile_sdk.ec3 willNotifyModulesOfDeferredInstall, l51 cont) {
        return bi7.a;
    }

    default void j() {
    }
}
