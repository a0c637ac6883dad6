/*
 * A FrameLayout that reserves space for a banner before one is shown, and that starts loading
 * through an optional loader. updateMinimumSize and startLoading read the bannerAd, adSize and
 * loader fields, which are public and set from outside.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.FrameLayout;

public final class BannerAdView extends FrameLayout {
    public static final int DEFAULT_STATE;
    public BannerAdView2 bannerAd;
    public AdSize adSize;
    public AdLoader loader;

    static {
        DEFAULT_STATE = 0;
    }

    public final BannerAdView2 getBannerAd() {
        return this.bannerAd;
    }

    /**
     * Space is reserved only while no banner is present and a size is known; otherwise both
     * minimums are cleared to 0.
     */
    public final void updateMinimumSize() {
        AdSize adSize = this.adSize;
        if (this.bannerAd != null) {
            setMinimumHeight(0);
            setMinimumWidth(0);
        } else if (adSize == null) {
            setMinimumHeight(0);
            setMinimumWidth(0);
        } else {
            // Sizes are in dp and converted to pixels.
            Context context = getContext();
            float height = adSize.height;
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Unit 1 of applyDimension is dp and the result is rounded up: 50 dp at density 1.5
            // gives 75 px, and 32.5 dp at density 1.5 gives 48.75, which becomes 49.
            setMinimumHeight((int) ((float) Math.ceil(TypedValue.applyDimension(1, height, displayMetrics))));
            Context context2 = getContext();
            float width = adSize.width;
            DisplayMetrics displayMetrics2 = context2.getResources().getDisplayMetrics();
            setMinimumWidth((int) ((float) Math.ceil(TypedValue.applyDimension(1, width, displayMetrics2))));
        }
        // A layout pass is requested in every branch so the new minimums take effect.
        requestLayout();
    }

    public final void startLoading() {
        // Does nothing without a loader; otherwise it launches a LoadTask on a task scope fetched
        // from the SDK component.
        AdLoader loader = this.loader;
        if (loader != null) {
            AdsDefaults.DEFAULT_CONFIG.getClass();
            ArrayFactory.launch((TaskScope) ((ads_mobile_sdk.vf0) ads_mobile_sdk.zz0.a()).u.get(), null, null, new LoadTask(loader, null, 9), 3);
        }
    }

    public BannerAdView(Context context) {
        super(context);
    }
}
