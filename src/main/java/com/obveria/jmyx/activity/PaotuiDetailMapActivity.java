/*
 * Centres a map on one location passed in the intent and marks it with a large location icon. The
 * MapView's resume, pause and destroy calls are forwarded from the activity's lifecycle.
 */
package com.obveria.jmyx.activity;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.obveria.jmyx.R;
import com.obveria.jmyx.base.BaseActivity;

/**
 * Shows the point of the "lat"/"lng" extras (strings) as a marker in the middle of the map.
 */
public class PaotuiDetailMapActivity extends BaseActivity {
    private MapView mMapView;
    private BaiduMap mBaiduMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paotui_detail_map);
        bindExit();
        setHeadName("位置");
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // Both extras must be present numeric strings; a missing one makes Double.parseDouble
        // throw NullPointerException and a non-numeric one NumberFormatException, ending onCreate.
        LatLng point = new LatLng(Double.parseDouble(getIntent().getStringExtra("lat")),
                Double.parseDouble(getIntent().getStringExtra("lng")));
        mBaiduMap.addOverlay(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_big)));
        // Zoom 15 is applied first and centring second as separate updates, so the map keeps that
        // zoom when it moves to the point.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15).build()));
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed before super.onDestroy(), while resume and pause are forwarded
        // after super.
        mMapView.onDestroy();
        super.onDestroy();
    }
}
