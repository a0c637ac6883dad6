package com.google.android.play.core.assetpacks;

/** STAND-IN (Play Asset Delivery is not served): where an installed pack's files lie. */
public final class AssetPackLocation {
    private final String assetsPath;

    AssetPackLocation(String assetsPath) {
        this.assetsPath = assetsPath;
    }

    public String assetsPath() {
        return assetsPath;
    }
}
