package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.ui.MapActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

public final class MapMarkerRenderer extends BaseClusterRenderer {
    public final MapActivity activity;

    public MapMarkerRenderer(MapActivity mapActivity, MapActivity context, GoogleMap googleMap, MarkerClusterManager clusterManager) {
        super(context, googleMap, clusterManager);
        this.activity = mapActivity;
    }

    @Override
    public final int getTextColor(int i) {
        MapActivity mapActivity = this.activity;
        return mapActivity.getColor(ThemeFileUtils.resolveAttrResourceId(R.attr.colorSecondary, mapActivity));
    }

    @Override
    public final void configureMarkerOptions(LocationRecord locationRecord, MarkerOptions markerOptions) {
        Drawable drawable = this.activity.getDrawable(R.drawable.ic_map_marker);
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        markerOptions.title(locationRecord.recording.title);
    }
}
