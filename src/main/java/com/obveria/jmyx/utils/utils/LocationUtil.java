/*
 * Caches the last Baidu location fix in static fields and hands it to a callback. It asks the
 * location SDK for a new fix only when the caller forces one or no coordinate is stored yet. A fix
 * updates the cached longitude, latitude, address and city, saves the city to shared preferences
 * and then stops the client.
 */
package com.obveria.jmyx.utils.utils;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obveria.network.application.BaseApplication;

public class LocationUtil {
    private static double LNG;
    private static double LAT;
    private static String ADDRESS = "";
    public static String now_city = "";
    public static final double ERR = 0;

    public static void getLocation(final OnGetLocationLis listener, boolean inCorrect) {
        // Both coordinates start at 0, which equals ERR, so the first call always requests a fix,
        // and a real reading of exactly 0 is also treated as missing.
        if (inCorrect || LNG == ERR || LAT == ERR) {
            final LocationClient locationClient = new LocationClient(BaseApplication.INSTANCE);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setCoorType("bd09ll");
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            // A 300 ms scan span makes the client keep reporting until the callback stops it.
            option.setScanSpan(300);
            option.setIsNeedAddress(true);
            locationClient.setLocOption(option);
            locationClient.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    if (location == null) {
                        if (listener != null) listener.OnFail();
                        // Returning here skips the stop below, so the client stays started and
                        // later fixes come through this same callback.
                        return;
                    }
                    double lng = location.getLongitude();
                    double lat = location.getLatitude();
                    LNG = lng;
                    LAT = lat;
                    ADDRESS = location.getAddrStr();
                    //保存和全局修改城市
                    if (location.getCity() != null) {
                        // Drops the last character of the city name, so "北京市" becomes "北京"; the
                        // listener hears of success only when a city is present.
                        now_city = location.getCity().substring(0, location.getCity().length() - 1);
                        Log.e("SelectCityActivity", "onReceiveLocation: now_city" + now_city);
                        BaseApplication.BASE_SHAREPREFERENCE.saveCity(now_city);

                        if (listener != null)
                            listener.OnSuccess(LNG, LAT, ADDRESS, now_city);
                    }
                    if (locationClient != null && locationClient.isStarted()) {
                        locationClient.stop();
                    }
                }
            });
            locationClient.start();
            locationClient.requestLocation();
        } else {
            if (listener != null)
                listener.OnSuccess(LNG, LAT, ADDRESS, now_city);
        }
    }

    public interface OnGetLocationLis {
        void OnSuccess(double lng, double lat, String address, String nowCity);

        void OnFail();
    }

}
