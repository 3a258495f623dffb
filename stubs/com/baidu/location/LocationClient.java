/* Stand-in for the Baidu location SDK (not the vendor's code): start() delivers the last known fix
 * of android.location.LocationManager to the registered listeners on the main thread, then again
 * every scanSpan ms (when scanSpan >= 1000) until stop(). */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            // No fresh fix is requested: each tick re-reads getLastKnownLocation, so repeated
            // ticks can deliver the same stale position, unlike the SDK, which actively locates.
            deliver(locate());
            int span = option.getScanSpan();
            if (span >= 1000) {
                handler.postDelayed(this, span);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener == null) return;
        synchronized (listeners) {
            if (!listeners.contains(listener)) listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    /** Starts delivering; a second start() while started does nothing. */
    public void start() {
        if (started) return;
        started = true;
        handler.post(tick);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(tick);
    }

    private void deliver(BDLocation loc) {
        List<BDLocationListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<BDLocationListener>(listeners);
        }
        for (BDLocationListener l : copy) {
            l.onReceiveLocation(loc);
        }
    }

    private List<String> providers() {
        List<String> p = new ArrayList<String>();
        switch (option.getLocationMode()) {
            case Device_Sensors:
                p.add(LocationManager.GPS_PROVIDER);
                break;
            case Battery_Saving:
                p.add(LocationManager.NETWORK_PROVIDER);
                p.add(LocationManager.PASSIVE_PROVIDER);
                break;
            default:
                p.add(LocationManager.GPS_PROVIDER);
                p.add(LocationManager.NETWORK_PROVIDER);
                p.add(LocationManager.PASSIVE_PROVIDER);
                break;
        }
        return p;
    }

    /** The newest last-known fix among the providers the mode allows. */
    BDLocation locate() {
        BDLocation result = new BDLocation();
        LocationManager lm = context == null ? null
            : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return result;
        }
        Location best = null;
        for (String provider : providers()) {
            try {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException e) {
                // no permission for this provider
            } catch (IllegalArgumentException e) {
                // provider not present on this device
            }
        }
        if (best == null) {
            return result;
        }
        // Only the latitude is copied, so longitude stays unset, unlike the SDK, which fills the
        // whole position from its own positioning.
        result.setLatitude(best.getLatitude());
        return result;
    }
}
