package com.google.android.play.core.assetpacks;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

/** STAND-IN (Play Asset Delivery is not served): a failed pack request with its error code. */
public final class AssetPackException extends ApiException {
    public AssetPackException(int errorCode) {
        super(new Status(errorCode, "Asset Pack Download Error(" + errorCode + ")"));
    }

    public int getErrorCode() {
        return getStatusCode();
    }
}
