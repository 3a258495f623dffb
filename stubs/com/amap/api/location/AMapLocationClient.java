/* Stand-in for the AMap SDK (not the vendor's code): location client. startLocation posts a fix
 * (the device's last known location, see AMapLocationClientOption for the providers) to the
 * listener on the main looper; unless the option asks for one fix, it repeats every interval until
 * stopLocation. A fix that can't be had arrives as an AMapLocation with an error code != 0. */
package com.amap.api.location;

import android.content.Context;

import com.amap.api.PlaceData;

public class AMapLocationClient {

    private final Context context;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private volatile boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocationClientOption o = option;
            AMapLocationClientOption.AMapLocationMode mode = o.getLocationMode();
            AMapLocation loc = FixSource.read(context,
                    mode != AMapLocationClientOption.AMapLocationMode.Battery_Saving,
                    mode != AMapLocationClientOption.AMapLocationMode.Device_Sensors,
                    o.isNeedAddress(), o.isMockEnable());
            if (o.isSingle()) {
                started = false;
            } else {
                PlaceData.postDelayed(this, o.getInterval());
            }
            AMapLocationListener l = listener;
            if (l != null) {
                l.onLocationChanged(loc);
            }
        }
    };

    public AMapLocationClient(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context is null");
        }
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option == null ? new AMapLocationClientOption() : option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        PlaceData.cancel(tick);
        started = true;
        PlaceData.post(tick);
    }

    public void stopLocation() {
        started = false;
        PlaceData.cancel(tick);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
