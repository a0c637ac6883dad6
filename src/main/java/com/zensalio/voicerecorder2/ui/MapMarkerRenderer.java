/*
 * Customises how the map clustering library draws recordings. The cluster colour is read from the
 * hosting activity's theme on every request. Each single item's marker icon is rasterised from a
 * drawable just before the library creates that marker. The renderer keeps the activity it was
 * built with and uses it for both of these resource lookups.
 */
package com.zensalio.voicerecorder2.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.utils.Utils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

/** The map's markers: clusters in the theme's secondary colour, each recording as a pin with its name. */
public final class MapMarkerRenderer extends DefaultClusterRenderer<MapActivity.RecordItem> {
    public final MapActivity activity;

    /**
     * The first argument is kept for the theme and drawable lookups. The second is passed to the
     * base renderer as its context, along with the map and the cluster manager.
     */
    public MapMarkerRenderer(MapActivity mapActivity, MapActivity context, GoogleMap googleMap, ClusterManager<MapActivity.RecordItem> clusterManager) {
        super(context, googleMap, clusterManager);
        this.activity = mapActivity;
    }

    @Override
    public final int getColor(int i) {
        MapActivity mapActivity = this.activity;
        return mapActivity.getColor(Utils.getThemeResourceId(mapActivity, R.attr.colorSecondary));
    }

    @Override
    protected final void onBeforeClusterItemRendered(MapActivity.RecordItem locationRecord, MarkerOptions markerOptions) {
        Drawable drawable = this.activity.getDrawable(R.drawable.ic_map_marker);
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        // A drawable with no intrinsic size reports -1, which createBitmap rejects with an
        // exception.
        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A drawable paints nothing until its bounds are set. Filling the whole canvas draws the
        // icon at its intrinsic size, with no scaling.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        markerOptions.title(locationRecord.getTitle());
    }
}
