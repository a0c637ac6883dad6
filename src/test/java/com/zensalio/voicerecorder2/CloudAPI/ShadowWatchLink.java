package com.zensalio.voicerecorder2.CloudAPI;

import android.os.ParcelFileDescriptor;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.WearableStatusCodes;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * The link to a paired watch, a device that Google Play services reaches and this machine lacks:
 * Robolectric shadows of the served play-services-base 18.5.0 / -wearable 19.0.0 classes behind
 * GoogleApiClient (common.api.internal.zabe) and Wearable.DataApi (wearable.internal.zzcv). The
 * client connects at once, and an asset's bytes are those the watch sent under its id. The data
 * events come in a DataEventBuffer, whose DataHolder the JVM's verifier refuses to load: the buffer
 * is built without one (WatchDataEvents).
 */
public class ShadowWatchLink {
    /** The assets the watch has sent, by id. */
    static final Map<String, byte[]> SENT = new ConcurrentHashMap<>();

    @Implements(className = "com.google.android.gms.common.api.internal.zabe", isInAndroidSdk = false)
    public static class ShadowClient {
        @Implementation
        protected void connect() {
        }

        @Implementation
        protected ConnectionResult blockingConnect(long time, TimeUnit unit) {
            return ConnectionResult.RESULT_SUCCESS;
        }
    }

    @Implements(className = "com.google.android.gms.wearable.internal.zzcv", isInAndroidSdk = false)
    public static class ShadowDataApi {
        @Implementation
        protected PendingResult<DataApi.GetFdForAssetResult> getFdForAsset(GoogleApiClient client, Asset asset) {
            byte[] bytes = SENT.get(asset.getDigest());
            InputStream in = bytes == null ? null : new ByteArrayInputStream(bytes);
            return PendingResults.immediatePendingResult(new DataApi.GetFdForAssetResult() {
                @Override public ParcelFileDescriptor getFd() { return null; }
                @Override public InputStream getInputStream() { return in; }
                @Override public Status getStatus() { return bytes == null ? new Status(WearableStatusCodes.ASSET_UNAVAILABLE) : Status.RESULT_SUCCESS; }
                @Override public void release() { }
            });
        }
    }

    @Implements(value = DataEventBuffer.class, isInAndroidSdk = false)
    public static class ShadowEventBuffer {
        @Implementation
        protected void __constructor__(DataHolder holder) {
        }
    }
}
