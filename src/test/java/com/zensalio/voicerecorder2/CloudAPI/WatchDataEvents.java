/*
 * Builds a one-event DataEventBuffer that looks like what a watch's put of a recording at "/count"
 * gives the phone, for handing straight to DataLayerListenerService.onDataChanged. recording()
 * fills a PutDataMapRequest with the audio asset, file name, length and flag, and wraps the
 * resulting PutDataRequest's URI and bytes in a fixed DataItem. Each asset's id is stored with the
 * audio in ShadowWatchLink.SENT, where the shadowed getFdForAsset looks it up by digest to stream
 * the bytes back.
 */
package com.zensalio.voicerecorder2.CloudAPI;

import android.net.Uri;

import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemAsset;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The data event a watch's put of a recording at /count gives on the phone: the item's data and
 * asset references as the data layer hands them over, the asset's bytes kept by the link
 * (ShadowWatchLink).
 */
final class WatchDataEvents extends DataEventBuffer {
    private final List<DataEvent> events;

    private WatchDataEvents(DataEvent event) {
        // A null holder works only because ShadowEventBuffer replaces DataEventBuffer's
        // constructor with an empty one; getCount and iterator are overridden so nothing reads the
        // absent holder.
        super(null);
        events = Collections.singletonList(event);
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public Iterator<DataEvent> iterator() {
        return events.iterator();
    }

    /**
     * fileName becomes both the FILE_NAME value and the prefix of every asset id, and seconds is
     * stored under SAMPLE_LENGHT_KEY as the data map spells it.
     */
    static DataEventBuffer recording(String fileName, byte[] audio, int seconds) {
        PutDataMapRequest request = PutDataMapRequest.create("/count");
        request.getDataMap().putAsset("recording", Asset.createFromBytes(audio));
        request.getDataMap().putString("FILE_NAME", fileName);
        request.getDataMap().putInt("SAMPLE_LENGHT_KEY", seconds);
        request.getDataMap().putBoolean("ONLY_OPEN_KEY", false);
        PutDataRequest put = request.asPutDataRequest();
        Map<String, DataItemAsset> assets = new HashMap<>();
        // The asset put under "recording" is in put.getAssets() under that key, so the loop runs
        // once for it.
        for (String key : put.getAssets().keySet()) {
            // For example, recording("Walk.wav", audio, 2) gives the id "Walk.wav#recording".
            String id = fileName + "#" + key;
            // SENT is static and shared, so a later recording with the same file name replaces
            // these bytes.
            ShadowWatchLink.SENT.put(id, audio);
            assets.put(key, new DataItemAsset() {
                @Override public String getId() { return id; }
                @Override public String getDataItemKey() { return key; }
                @Override public DataItemAsset freeze() { return this; }
                @Override public boolean isDataValid() { return true; }
            });
        }
        DataItem item = new DataItem() {
            @Override public Uri getUri() { return put.getUri(); }
            @Override public byte[] getData() { return put.getData(); }
            @Override public Map<String, DataItemAsset> getAssets() { return assets; }
            // The item is fixed once built: setData ignores its argument and freeze returns the
            // same object.
            @Override public DataItem setData(byte[] data) { return this; }
            @Override public DataItem freeze() { return this; }
            @Override public boolean isDataValid() { return true; }
        };
        return new WatchDataEvents(new DataEvent() {
            @Override public int getType() { return TYPE_CHANGED; }
            @Override public DataItem getDataItem() { return item; }
            @Override public DataEvent freeze() { return this; }
            @Override public boolean isDataValid() { return true; }
        });
    }
}
