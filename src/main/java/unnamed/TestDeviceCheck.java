/*
 * Reports whether the app counts as a test device by looking up the context's package name, from
 * AppInfo, in the testDeviceIds list given at construction.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public final class TestDeviceCheck {
    public final AdConfig config;
    public final ArrayList testDeviceIds;
    public final AdSettings settings;

    public TestDeviceCheck(AdConfig config, ArrayList testDeviceIds, AdSettings settings) {
        this.config = config;
        this.testDeviceIds = testDeviceIds;
        this.settings = settings;
    }

    public boolean isTestDevice(Context context) {
        String packageName = AppInfo.getPackageName(context);
        return CollectionsKt.contains(this.testDeviceIds, packageName);
    }
}
