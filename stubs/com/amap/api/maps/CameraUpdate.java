/* Stand-in for the AMap SDK (not the vendor's code): a camera change made by CameraUpdateFactory
 * and applied by AMap.moveCamera. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {

    static final int POSITION = 0, LATLNG = 1, LATLNG_ZOOM = 2, BOUNDS = 3;

    final int kind;
    final CameraPosition position;
    final LatLng latLng;
    final float zoom;
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(int kind, CameraPosition position, LatLng latLng, float zoom, LatLngBounds bounds, int padding) {
        this.kind = kind;
        this.position = position;
        this.latLng = latLng;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }
}
