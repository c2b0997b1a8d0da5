// Stand-in for the Baidu geocoder: the only place it knows is where the device is (LocationClient's set position).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;

public class GeoCoder {

    /** A point this close to the device (metres) is taken to be at its address. */
    static final double NEAR = 1000;

    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void destroy() {
        listener = null;
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        PoiInfo here = devicePlace();
        if (here != null && option.location != null && here.location.distanceTo(option.location) <= NEAR) {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.poiList = new ArrayList<>();
            result.poiList.add(here);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /** The device's set position as a place, or null without a fix. */
    public static PoiInfo devicePlace() {
        BDLocation d = LocationClient.getDeviceLocation();
        if (d == null) {
            return null;
        }
        PoiInfo p = new PoiInfo();
        p.name = d.getAddrStr();
        p.address = d.getAddrStr();
        p.city = d.getCity();
        p.location = new LatLng(d.getLatitude(), d.getLongitude());
        return p;
    }
}
