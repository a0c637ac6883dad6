/*
 * Contract that receives ad events and creates ads, bindings and renderers from SDK inputs, and
 * binds views with callbacks.
 */
package unnamed;

import android.view.View;

public interface AdBinder extends AdEventListener {

    Object createAd(ads_mobile_sdk.c04 source);

    Object bindView(View view, ads_mobile_sdk.tx0 options, ViewBindCallback callback);

    Object bindOptions(View view, OptionsCallback callback);

    Object createBinding(ads_mobile_sdk.c04 source);

    Object createRenderer(ads_mobile_sdk.bz0 config);
}
