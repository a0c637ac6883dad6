/*
 * Shows recordings with saved locations as clustered markers on a Google map and can hand a chosen
 * recording back to the caller. onCreate reads an optional starting position from the intent,
 * loads all records and requests the map. onMapReady then styles the map and, only if a position
 * was given, centers on it and fills the cluster manager from the records. Records sharing an
 * exact coordinate are fanned out on a small circle before being added. MapContract launches this
 * screen with a position and reads the "_record" extra that returnResult sets.
 */
package com.zensalio.voicerecorder2.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zensalio.voicerecorder2.R;
import app.prefs.RecordRepository;
import com.zensalio.voicerecorder2.model.Location;
import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.ui.dialogs.InfoFragment;
import com.zensalio.voicerecorder2.utils.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends AppCompatActivity implements OnMapReadyCallback {
    private String defaultTitle = "Unknown";
    private InfoFragment infoFragment;

    private GoogleMap map;
    private ClusterManager<RecordItem> clusterManager;
    private List records;
    private LatLng position;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.applyMapTheme(this);
        setContentView(R.layout.activity_map);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        // The "_position" key matches the one MapContract.buildIntent writes. Without it, position
        // stays null and no markers are added.
        if (getIntent().getExtras() != null) {
            position = (LatLng) getIntent().getExtras().getParcelable("_position");
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives later through onMapReady, after this method has already loaded the
        // records.
        mapFragment.getMapAsync(this);

        RecordRepository donePreferences = RecordRepository.Companion.getInstance(getApplicationContext());
        records = donePreferences.getRecords();

        // Canceled is the default result, so leaving by back or up yields null from
        // MapContract.parseResult. Only returnResult switches the result to OK.
        setResult(RESULT_CANCELED);
    }

    public static class MapContract extends ActivityResultContract<LatLng, Record> {

        @Override
        public Intent createIntent(Context context, LatLng input) {
            return buildIntent(context, input);
        }

        public Intent buildIntent(Context context, LatLng location) {
            Intent intent = new Intent(context, MapActivity.class);
            intent.putExtra("_position", location);
            return intent;
        }

        @Override
        public Record parseResult(int resultCode, Intent intent) {
            // A canceled result and a missing intent both give null, so callers must handle a null
            // Record.
            if (resultCode == Activity.RESULT_OK && intent != null) {
                return intent.getParcelableExtra("_record");
            } else {
                return null;
            }
        }
    }

    public void returnResult(Record record) {
        Intent intent = new Intent();
        intent.putExtra("_record", record);
        setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;

        // The style file follows the app's current dark or light theme.
        map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, Utils.isDarkTheme(getApplication()) ? R.raw.dark_map_style : R.raw.map_style));
        if (position != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15.0f));
            clusterManager = new ClusterManager<>(this, map);
            clusterManager.setRenderer(new MapMarkerRenderer(this, this, map, clusterManager));
            clusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<RecordItem>() {
                @Override
                public boolean onClusterItemClick(RecordItem c) {
                    return handleClusterClick(c);
                }

                public boolean handleClusterClick(RecordItem item) {
                    // A new dialog is shown only when none is attached, so quick repeated taps
                    // don't stack several info dialogs.
                    if (infoFragment == null || !infoFragment.isAdded()) {
                        infoFragment = new InfoFragment();
                        infoFragment.setRecord(item.record);
                        infoFragment.show(getSupportFragmentManager(), infoFragment.getTag());
                    }
                    // Returning false reports the click to the cluster manager as not consumed.
                    return false;
                }
            });

            // The cluster manager needs camera idle events to recluster after a zoom or pan. It
            // needs marker clicks to call the item click listener set above.
            map.setOnCameraIdleListener(clusterManager);
            map.setOnMarkerClickListener(clusterManager);

            // Items are added only after the renderer and listeners are in place.
            addClusterItems();
        } else {
            // With no starting position, the map zooms out to world level and shows no markers.
            map.moveCamera(CameraUpdateFactory.zoomTo(1.0f));
        }
    }

    private void addClusterItems() {
        List<RecordItem> clusterItems = new ArrayList<>();
        for (Record record : (List<Record>) records) {
            // Records for which hasLocation is false get no marker.
            if (!record.hasLocation()) continue;
            Location location = record.location;
            RecordItem item = new RecordItem(location.latitude, location.longitude, record);
            clusterItems.add(item);
        }

        clusterItems = spreadItems(clusterItems);

        for (RecordItem item : clusterItems) {
            clusterManager.addItem(item);
        }
    }

    // Moves a point by the given distance along the given bearing (in radians)
    private LatLng offsetPosition(RecordItem clusterItem, double angle, double distanceMeters) {
        double distance = distanceMeters;
        // Earth radius in meters, so angularDistance is the distance in radians of arc; 12 m gives
        // about 1.9e-6 rad.
        double earthRadius = 6378100;
        double lat1 = ((double) Math.PI * clusterItem.position.latitude) / 180;
        double lng1 = ((double) Math.PI * clusterItem.position.longitude) / 180;

        double angularDistance = distance / earthRadius;

        // Spherical destination formula. From start latitude lat1 and a bearing measured clockwise
        // from north, it gives the end latitude, then the longitude change.
        double lat2 = Math.asin(Math.sin(lat1) * Math.cos(angularDistance) +
                Math.cos(lat1) * Math.sin(angularDistance) * Math.cos(angle));
        double lng2 = lng1 + Math.atan2(Math.sin(angle) * Math.sin(angularDistance) * Math.cos(lat1),
                Math.cos(angularDistance) - Math.sin(lat1) * Math.sin(lat2));

        // Converts radians back to degrees for the new LatLng.
        lat2 = 180 * lat2 / (double) Math.PI;
        lng2 = 180 * lng2 / (double) Math.PI;

        return new LatLng(lat2, lng2);
    }

    // Places the items on a small circle so markers at the same place don't overlap
    private List<RecordItem> spreadItems(List<RecordItem> clusterItems) {
        // A single item is returned as is. An empty list also comes back empty, since the loop
        // never runs.
        if (clusterItems.size() == 1) return clusterItems;
        List<RecordItem> updatedItems = new ArrayList<>();
        for (int i = 0; i < clusterItems.size(); i++) {
            RecordItem item = clusterItems.get(i);
            int count = 0;
            int index = 0;
            // Counts items at exactly the same position (LatLng.equals, no tolerance). index
            // counts how many of them come earlier in the list, which gives each one a distinct
            // slot.
            for (int j = 0; j < clusterItems.size(); j++) {
                if (clusterItems.get(j).position.equals(item.position)) {
                    if (j < i) index++;
                    count++;
                }
            }
            if (count == 1) {
                updatedItems.add(item);
                continue;
            }
            // The offset is radius / 2 = 4 * count meters at bearing index * 2π / count. For three
            // records at one spot, that is 12 m at 0°, 120° and 240°.
            double radius = 8 * count;

            double angle = 2 * Math.PI / count;

            LatLng position = offsetPosition(item, angle * index, radius / 2);
            // Moved items become new objects with the same record; items at unique spots are
            // passed through unchanged.
            updatedItems.add(new RecordItem(position.latitude, position.longitude, item.record));
        }

        return updatedItems;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate acts like back, so the result stays canceled.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adapts a Record to the clustering library. The title is the file name, the snippet is the
     * date and time text, and the position is fixed at construction.
     */
    public class RecordItem implements ClusterItem {
        private final LatLng position;
        private final Record record;

        public RecordItem(double lat, double lng, Record record) {
            this.position = new LatLng(lat, lng);
            this.record = record;
        }

        @Override
        public String getSnippet() {
            return record.getDateTime();
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public String getTitle() {
            return record.getFileName();
        }

        @Override
        public Float getZIndex() {
            // Returning null leaves z-order to the library's default.
            return null;
        }
    }

    public class ClusterRenderer extends DefaultClusterRenderer<RecordItem> {
        public ClusterRenderer(Context context, GoogleMap map, ClusterManager<RecordItem> clusterManager) {
            super(context, map, clusterManager);
        }

        @Override
        public int getColor(int clusterSize) {
            // Every cluster size gets the same color, taken from the theme's colorSecondary.
            return ContextCompat.getColor(MapActivity.this, Utils.getThemeResourceId(MapActivity.this, R.attr.colorSecondary));
        }

        /**
         * Rasterizes the drawable at its intrinsic size into an ARGB_8888 bitmap. configureMarker
         * calls it for each rendered item, so each marker gets a fresh bitmap.
         */
        public Bitmap createMarkerBitmap(Context context, int resource) {
            Drawable drawable = ContextCompat.getDrawable(context, resource);
            Bitmap bitmap = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }

        @Override
        protected void onBeforeClusterItemRendered(RecordItem item, MarkerOptions markerOptions) {
            configureMarker(item, markerOptions);
        }

        protected void configureMarker(RecordItem item, MarkerOptions markerOptions) {
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(MapActivity.this, R.drawable.ic_map_marker)));
            // The title shown is the record's file name, from RecordItem.getTitle.
            markerOptions.title(item.getTitle());
        }
    }

}
