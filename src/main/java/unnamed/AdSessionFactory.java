/*
 * Adds no behavior of its own; the constructor passes its context, scope, loader, counters,
 * load-split data, attempt info and base data unchanged to the ads_mobile_sdk.ms base class.
 */
package unnamed;

import android.content.Context;

public final class AdSessionFactory extends ads_mobile_sdk.ms {
    public AdSessionFactory(Context context, AdScope scope, AdLoaderComponent adLoaderImpl, ads_mobile_sdk.ao0 urlLoaderImpl, Counter adLoaderCountsStruct, ads_mobile_sdk.ex0 bannerAdCountsStruct, ads_mobile_sdk.j53 adFormatToLoadSplitStruct, ads_mobile_sdk.f0 adLoadAttemptInfo, ads_mobile_sdk.i2 adBaseData) {
        super(context, scope, adLoaderImpl, urlLoaderImpl, adLoaderCountsStruct, bannerAdCountsStruct, adFormatToLoadSplitStruct, adLoadAttemptInfo, adBaseData);
    }
}
