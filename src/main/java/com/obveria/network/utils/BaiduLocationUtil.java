/*
 * Starts a Baidu LocationClient with GPS on, and hands the first fix's longitude and latitude to
 * the listener.
 */
package com.obveria.network.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obveria.network.application.BaseApplication;

/** One position fix (bd09ll) from the Baidu location client. */
public class BaiduLocationUtil {

    public interface OnGetBaiDuPositon {
        void onGetPositoinSuccess(double longitude, double latitude);

        void onGetPositoinFail(BDLocation location);
    }

    public static void getLocation(final OnGetBaiDuPositon listener) {
        // The application context is used, so the client holds no reference to a caller's
        // activity.
        final LocationClient client = new LocationClient(BaseApplication.INSTANCE);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        client.setLocOption(option);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // The client stops on the first callback, so each call asks for one fix.
                client.stop();
                if (location == null) {
                    // onGetPositoinFail is reached only with a null location.
                    listener.onGetPositoinFail(location);
                } else {
                    // Longitude comes first, in bd09ll coordinates.
                    listener.onGetPositoinSuccess(location.getLongitude(), location.getLatitude());
                }
            }
        });
        client.start();
    }
}
