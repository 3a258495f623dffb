/* Stand-in for the AMap SDK (not the vendor's code): the older location API. requestLocationData
 * posts the device's last known fix (network provider, plus GPS after setGpsEnable(true)) to the
 * listener on the main looper; minTime < 0 asks for one fix, otherwise it repeats every minTime ms
 * (at least 1 s) until removeUpdates or destroy. */
package com.amap.api.location;

import android.content.Context;

import com.amap.api.PlaceData;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {

    private final Context context;
    private boolean gpsEnable;
    private final Map<AMapLocationListener, Runnable> requests = new HashMap<AMapLocationListener, Runnable>();

    private LocationManagerProxy(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public static LocationManagerProxy getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context is null");
        }
        return new LocationManagerProxy(context);
    }

    public void setGpsEnable(boolean enable) {
        this.gpsEnable = enable;
    }

    public synchronized void requestLocationData(String provider, final long minTime, float minDistance,
            final AMapLocationListener listener) {
        if (listener == null) {
            return;
        }
        removeUpdates(listener);
        final boolean once = minTime < 0;
        final long period = Math.max(minTime, 1000L);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                synchronized (LocationManagerProxy.this) {
                    if (requests.get(listener) != this) {
                        return;
                    }
                    if (once) {
                        requests.remove(listener);
                    } else {
                        PlaceData.postDelayed(this, period);
                    }
                }
                listener.onLocationChanged(FixSource.read(context, gpsEnable, true, true, false));
            }
        };
        requests.put(listener, r);
        PlaceData.post(r);
    }

    public synchronized void removeUpdates(AMapLocationListener listener) {
        Runnable r = requests.remove(listener);
        if (r != null) {
            PlaceData.cancel(r);
        }
    }

    public synchronized void destroy() {
        for (Runnable r : requests.values()) {
            PlaceData.cancel(r);
        }
        requests.clear();
    }
}
