/* Stand-in for the xinshoushu signature SDK (not the vendor's code): recording progress. The stand-in records no audio and no location, so the onGeo* callbacks are never called. */
package com.fenvavia.xinshoushu.Interface;

import android.location.Location;

public interface RecordStatusListener {
    /** A signing dialog opened for this type. */
    void onStartRecording(int dataType);

    /** The signing dialog for this type closed. */
    void onStopRecording(int dataType);

    /** A confirmed signature was stored; dataPack is the signature Bitmap. */
    void onDataSaved(int dataType, Object dataPack);

    void onGeoRequestTimeout(int dataType, int requestId);

    void onGeoProviderDisabled(int dataType, int requestId, String provider);

    void onGeoObtained(int dataType, int requestId, Location location);
}
