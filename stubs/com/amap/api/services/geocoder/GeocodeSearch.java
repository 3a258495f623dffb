/* Stand-in for the AMap SDK (not the vendor's code): geocoding over the stand-in's list of places.
 * An address text matches a place whose full address or name contains it, or that it names; the
 * city narrows the search when it is a listed city. Answers arrive on the main looper with code
 * 1000 (success, possibly an empty list), or 1901 for an empty address. */
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.PlaceData;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    /** Result code of a successful request, as the callers check it. */
    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_INVALID_PARAMS = 1901;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public List<GeocodeAddress> getFromLocationName(GeocodeQuery query) throws AMapException {
        if (query == null || PlaceData.isBlank(query.getLocationName())) {
            throw new AMapException("address is empty", CODE_INVALID_PARAMS);
        }
        boolean useCity = PlaceData.isKnownCity(query.getCity());
        List<GeocodeAddress> list = new ArrayList<GeocodeAddress>();
        for (PlaceData.Place p : PlaceData.all()) {
            if ((!useCity || PlaceData.cityMatches(p, query.getCity()))
                    && PlaceData.addressMatches(p, query.getLocationName())) {
                list.add(new GeocodeAddress(new LatLonPoint(p.lat, p.lon)));
            }
        }
        return list;
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        GeocodeResult r = null;
        int code = CODE_SUCCESS;
        try {
            r = new GeocodeResult(getFromLocationName(query));
        } catch (AMapException e) {
            code = e.getErrorCode();
        }
        final GeocodeResult result = r;
        final int c = code;
        final OnGeocodeSearchListener l = listener;
        if (l != null) {
            PlaceData.post(new Runnable() {
                @Override
                public void run() {
                    l.onGeocodeSearched(result, c);
                }
            });
        }
    }
}
