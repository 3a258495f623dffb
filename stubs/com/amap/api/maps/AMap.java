/* Stand-in for the AMap SDK (not the vendor's code): the map controller of a MapView. It keeps the
 * camera (moveCamera applies at once), the markers and polylines, and the listeners.
 * A tap on the MapView goes to the marker under it (OnMarkerClickListener; when that returns false,
 * the default centres the marker and shows its info window) or else to OnMapClickListener with
 * the tapped LatLng. Enabling "my location" activates the LocationSource (posted to the main
 * looper), whose first fix centres the camera. Screen projection is Web Mercator, 256 px tiles. */
package com.amap.api.maps;

import android.graphics.PointF;
import android.location.Location;
import android.view.View;

import com.amap.api.PlaceData;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 19f;
    private static final int DEFAULT_WIDTH = 1080, DEFAULT_HEIGHT = 1920;

    private final MapView view;
    final List<Marker> markers = new ArrayList<Marker>();
    final List<Polyline> polylines = new ArrayList<Polyline>();
    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            view.postInvalidate();
        }
    };

    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);

    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    InfoWindowAdapter infoWindowAdapter;

    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean sourceActive;
    private boolean released;
    private boolean firstFix = true;
    Location myLocation;

    private final LocationSource.OnLocationChangedListener myLocationListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (location == null || released) {
                        return;
                    }
                    if (location instanceof AMapLocation && ((AMapLocation) location).getErrorCode() != 0) {
                        return;
                    }
                    myLocation = location;
                    if (firstFix) {
                        firstFix = false;
                        camera = new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()),
                                camera.zoom, camera.tilt, camera.bearing);
                    }
                    redraw.run();
                }
            };

    AMap(MapView view) {
        this.view = view;
    }

    // ---- camera ----

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        if (update == null) {
            return;
        }
        CameraPosition c = camera;
        switch (update.kind) {
            case CameraUpdate.POSITION:
                c = new CameraPosition(update.position.target, clampZoom(update.position.zoom),
                        update.position.tilt, update.position.bearing);
                break;
            case CameraUpdate.LATLNG:
                c = new CameraPosition(update.latLng, c.zoom, c.tilt, c.bearing);
                break;
            case CameraUpdate.LATLNG_ZOOM:
                c = new CameraPosition(update.latLng, clampZoom(update.zoom), c.tilt, c.bearing);
                break;
            case CameraUpdate.BOUNDS:
                c = fit(update.bounds, update.padding, c);
                break;
            default:
                break;
        }
        camera = c;
        redraw.run();
    }

    private CameraPosition fit(LatLngBounds b, int padding, CameraPosition c) {
        double x1 = worldX(b.southwest.longitude, 0), x2 = worldX(b.northeast.longitude, 0);
        double y1 = worldY(b.southwest.latitude, 0), y2 = worldY(b.northeast.latitude, 0);
        LatLng centre = new LatLng(latFromWorldY((y1 + y2) / 2, 0), lngFromWorldX((x1 + x2) / 2, 0));
        double aw = Math.max(width() - 2.0 * padding, 1), ah = Math.max(height() - 2.0 * padding, 1);
        double dx = Math.abs(x2 - x1), dy = Math.abs(y2 - y1);
        double z = MAX_ZOOM;
        if (dx > 0) {
            z = Math.min(z, Math.log(aw / dx) / Math.log(2));
        }
        if (dy > 0) {
            z = Math.min(z, Math.log(ah / dy) / Math.log(2));
        }
        return new CameraPosition(centre, clampZoom((float) z), c.tilt, c.bearing);
    }

    private static float clampZoom(float z) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
    }

    // ---- overlays ----

    public Marker addMarker(MarkerOptions options) {
        if (options == null || options.getPosition() == null) {
            return null;
        }
        Marker m = new Marker(options, markers, redraw);
        markers.add(m);
        redraw.run();
        return m;
    }

    public Polyline addPolyline(PolylineOptions options) {
        if (options == null) {
            return null;
        }
        Polyline p = new Polyline(options, polylines, redraw);
        polylines.add(p);
        redraw.run();
        return p;
    }

    /** Removes all markers and polylines (the "my location" dot stays). */
    public void clear() {
        for (Marker m : new ArrayList<Marker>(markers)) {
            m.hideInfoWindow();
        }
        markers.clear();
        polylines.clear();
        redraw.run();
    }

    /**
     * Returns every marker on the map, whether or not it is inside the current view, while the
     * SDK's method gives only the markers shown on screen.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<Marker>(markers);
    }

    // ---- listeners ----

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
        redraw.run();
    }

    // ---- my location ----

    public void setLocationSource(LocationSource source) {
        if (sourceActive && locationSource != null) {
            locationSource.deactivate();
        }
        sourceActive = false;
        locationSource = source;
        if (myLocationEnabled) {
            activateLater();
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (enabled) {
            activateLater();
        } else {
            if (sourceActive && locationSource != null) {
                locationSource.deactivate();
            }
            sourceActive = false;
            myLocation = null;
            redraw.run();
        }
    }

    private void activateLater() {
        PlaceData.post(new Runnable() {
            @Override
            public void run() {
                if (myLocationEnabled && !sourceActive && !released && locationSource != null) {
                    sourceActive = true;
                    locationSource.activate(myLocationListener);
                }
            }
        });
    }

    // ---- used by MapView ----

    void restoreCamera(CameraPosition c) {
        camera = c;
    }

    void release() {
        if (sourceActive && locationSource != null) {
            locationSource.deactivate();
        }
        sourceActive = false;
        released = true;
        markers.clear();
        polylines.clear();
    }

    int width() {
        int w = view.getWidth();
        return w > 0 ? w : DEFAULT_WIDTH;
    }

    int height() {
        int h = view.getHeight();
        return h > 0 ? h : DEFAULT_HEIGHT;
    }

    /** Screen pixel of a point for the current camera. */
    PointF toScreen(LatLng p) {
        // Tilt and bearing are left out here, so points are placed on a flat, north-up view. The
        // SDK's map rotates and tilts its projection by them.
        float z = camera.zoom;
        double cx = worldX(camera.target.longitude, z), cy = worldY(camera.target.latitude, z);
        return new PointF((float) (worldX(p.longitude, z) - cx + width() / 2.0),
                (float) (worldY(p.latitude, z) - cy + height() / 2.0));
    }

    LatLng fromScreen(float x, float y) {
        float z = camera.zoom;
        double wx = worldX(camera.target.longitude, z) + x - width() / 2.0;
        double wy = worldY(camera.target.latitude, z) + y - height() / 2.0;
        return new LatLng(latFromWorldY(wy, z), lngFromWorldX(wx, z));
    }

    /** A tap at view pixel (x, y); tolerance in px around a marker's pin. */
    void onTap(float x, float y, float tolerance) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker m = markers.get(i);
            if (!m.isVisible()) {
                continue;
            }
            PointF s = toScreen(m.getPosition());
            if (Math.abs(x - s.x) <= tolerance && y <= s.y + tolerance / 2 && y >= s.y - 2 * tolerance) {
                boolean consumed = markerClickListener != null && markerClickListener.onMarkerClick(m);
                if (!consumed && markers.contains(m)) {
                    moveCamera(CameraUpdateFactory.newLatLng(m.getPosition()));
                    m.showInfoWindow();
                }
                return;
            }
        }
        for (Marker m : new ArrayList<Marker>(markers)) {
            if (m.isInfoWindowShown()) {
                m.hideInfoWindow();
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    private static double worldSize(float zoom) {
        return 256.0 * Math.pow(2, zoom);
    }

    static double worldX(double lng, float zoom) {
        return (lng + 180.0) / 360.0 * worldSize(zoom);
    }

    static double worldY(double lat, float zoom) {
        double l = Math.max(-85.05112878, Math.min(85.05112878, lat));
        double s = Math.sin(Math.toRadians(l));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * worldSize(zoom);
    }

    static double lngFromWorldX(double x, float zoom) {
        return x / worldSize(zoom) * 360.0 - 180.0;
    }

    static double latFromWorldY(double y, float zoom) {
        double n = Math.PI - 2 * Math.PI * y / worldSize(zoom);
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }
}
