/* Stand-in for the AMap SDK (not the vendor's code): shows POIs as markers (title, snippet) on an
 * AMap; getPoiIndex tells which POI a marker stands for (-1 if none of this overlay). */
package com.amap.api.maps.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay {

    private final AMap aMap;
    private final List<PoiItem> pois;
    private final List<Marker> markers = new ArrayList<Marker>();

    public PoiOverlay(AMap aMap, List<PoiItem> pois) {
        this.aMap = aMap;
        this.pois = pois == null ? new ArrayList<PoiItem>() : pois;
    }

    public void addToMap() {
        for (PoiItem p : pois) {
            LatLonPoint pt = p.getLatLonPoint();
            Marker m = aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(pt.getLatitude(), pt.getLongitude()))
                    .title(p.getTitle()).snippet(p.getSnippet()));
            if (m != null) {
                markers.add(m);
            }
        }
    }

    public void removeFromMap() {
        for (Marker m : markers) {
            m.remove();
        }
        markers.clear();
    }

    public void zoomToSpan() {
        if (pois.isEmpty()) {
            return;
        }
        if (pois.size() == 1) {
            LatLonPoint pt = pois.get(0).getLatLonPoint();
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(pt.getLatitude(), pt.getLongitude()), 17f));
            return;
        }
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (PoiItem p : pois) {
            b.include(new LatLng(p.getLatLonPoint().getLatitude(), p.getLatLonPoint().getLongitude()));
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 50));
    }

    public int getPoiIndex(Marker marker) {
        return markers.indexOf(marker);
    }

    public PoiItem getPoiItem(int index) {
        return index < 0 || index >= pois.size() ? null : pois.get(index);
    }
}
