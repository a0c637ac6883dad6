package com.google.android.play.core.assetpacks.model;

/** STAND-IN (Play Asset Delivery is not served): the pack states the app handles. */
public final class AssetPackStatus {
    public static final int PENDING = 1;
    public static final int DOWNLOADING = 2;
    public static final int COMPLETED = 4;
    public static final int FAILED = 5;
    public static final int CANCELED = 6;
    public static final int WAITING_FOR_WIFI = 7;
    public static final int NOT_INSTALLED = 8;

    private AssetPackStatus() {
    }
}
