package com.google.android.play.core.assetpacks;

/** STAND-IN (Play Asset Delivery is not served): receives pack state updates on the main thread. */
public interface AssetPackStateUpdateListener {
    void onStateUpdate(AssetPackState state);
}
