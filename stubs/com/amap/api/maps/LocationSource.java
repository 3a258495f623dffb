/* Stand-in for the AMap SDK (not the vendor's code): source of the "my location" layer. The map
 * calls activate(listener) when the layer is enabled (AMap.setMyLocationEnabled(true)) and
 * deactivate() when it is disabled or the map view is destroyed; the source reports fixes to the
 * listener. */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
