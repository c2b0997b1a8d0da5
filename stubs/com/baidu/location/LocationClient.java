// Stand-in for the Baidu location SDK's client: the device reports the position set on it, one fix per start/request.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    /** Where the device is; null means it gets no fix. */
    private static BDLocation device = new BDLocation(39.915, 116.404, "北京市东城区东长安街", "北京市");

    public static void setDeviceLocation(BDLocation location) {
        device = location;
    }

    public static BDLocation getDeviceLocation() {
        return device;
    }

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * Gives one fix for each start, unlike the Baidu client, which keeps locating at the option's
     * scan span while it is started.
     */
    public void start() {
        started = true;
        deliver();
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public void requestLocation() {
        if (started) {
            deliver();
        }
    }

    private void deliver() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation d = device;
                BDLocation fix = d == null || option.needAddress ? d
                        : new BDLocation(d.getLatitude(), d.getLongitude(), null, null);
                for (BDLocationListener l : new ArrayList<>(listeners)) {
                    l.onReceiveLocation(fix);
                }
            }
        });
    }
}
