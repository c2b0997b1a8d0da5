// Stand-in for the Baidu place search: finds the device's place (LocationClient's set position) when it matches the request.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCoder;

import java.util.ArrayList;

public class PoiSearch {

    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void destroy() {
        listener = null;
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the Baidu SDK, which sends place searches to Baidu's online service, both search
     * methods in this stub only test the one place GeoCoder.devicePlace() gives, so a result holds
     * at most one place.
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        PoiInfo p = GeoCoder.devicePlace();
        boolean inCity = p != null && (option.city == null || p.city == null || p.city.contains(option.city)
                || option.city.contains(p.city));
        return answer(inCity && named(p, option.keyword) ? p : null);
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        PoiInfo p = GeoCoder.devicePlace();
        boolean near = p != null && option.location != null && p.location.distanceTo(option.location) <= option.radius;
        return answer(near && named(p, option.keyword) ? p : null);
    }

    private static boolean named(PoiInfo p, String keyword) {
        return keyword == null || keyword.isEmpty() || (p.address != null && p.address.contains(keyword));
    }

    private boolean answer(PoiInfo found) {
        final PoiResult result = new PoiResult();
        if (found != null) {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.allPoi = new ArrayList<>();
            result.allPoi.add(found);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }
}
