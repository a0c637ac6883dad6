package com.google.android.play.core.assetpacks;

import com.google.android.gms.tasks.Task;

import java.util.List;

/**
 * STAND-IN for Play Asset Delivery's pack manager (the library is not served): see
 * AssetPackManagerFactory for where the packs come from. Only the members the app calls.
 */
public interface AssetPackManager {
    void registerListener(AssetPackStateUpdateListener listener);

    void unregisterListener(AssetPackStateUpdateListener listener);

    Task<Void> fetch(List<String> packNames);

    void cancel(List<String> packNames);

    AssetPackLocation getPackLocation(String packName);

    Task<Void> removePack(String packName);
}
