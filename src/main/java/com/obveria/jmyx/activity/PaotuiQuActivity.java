/*
 * Lets the user pick a place, either near a point on the map or from a city keyword search, and
 * returns the chosen place to the caller. On create, the geocoder and POI search report to this
 * activity. The map is fixed at zoom 15 with zoom gestures off, and a one-shot location request
 * starts. The first fix centres the map and reverse-geocodes it, each finished map move
 * reverse-geocodes the visible centre, and the search button runs a city POI search. Both result
 * callbacks replace addressEntities and rebuild the adapter on it, so a tapped row indexes the
 * list that is on screen.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.obveria.jmyx.R;
import com.obveria.jmyx.adapter.PaotuiQuAdapter;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.widget.PRogDialog;
import com.obveria.network.application.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class PaotuiQuActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener, OnGetGeoCoderResultListener,BaiduMap.OnMapStatusChangeListener,BaiduMap.OnMapTouchListener,
        OnGetPoiSearchResultListener {

    private ListView    selectList;
    private PaotuiQuAdapter selectAdapter;
    private ImageView   back;
    private TextView search_btn;
    private EditText search_shop_search_edittext;
    // 定位相关
    private LocationClient mLocClient;
    /**
     * Kept so onDestroy can unregister the same listener instance that initLis registered.
     */
    private BDLocationListener mLocListener;
    /**
     * Accuracy radius of the most recent fix, copied from each location callback.
     */
    private float mCurrentAccracy;

    MapView mMapView = null;
    BaiduMap mBaiduMap;

    /**
     * Created with the activity; onCreate attaches the result listener and onDestroy destroys it.
     */
    PoiSearch mPoiSearch = PoiSearch.newInstance();

    // UI相关
    GeoCoder mSearch = null; // 搜索模块
    /**
     * Boxed and null until the first fix arrives, so requestLocation must not run before then
     * because it unboxes them into removeToLoc.
     */
    private Double lat, lng;
    private Double mlat, mlng;
    private Marker marker;
    /**
     * Passed into the location layer configuration that is rebuilt on every fix.
     */
    private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
    /**
     * Never assigned in this class, so every fix is drawn with direction 0.
     */
    private int mXDirection;
    private Button request;
    private RelativeLayout address_add_map;
    /**
     * Only the first fix recentres the map; later fixes, such as those after onStart restarts the
     * client, only move the location dot.
     */
    private boolean isRequest = false,isFirstLoc = true;
    /**
     * Backs the current adapter and is what onItemClick indexes; each search or reverse-geocode
     * result replaces or clears it.
     */
    private List<PoiInfo> addressEntities= new ArrayList<PoiInfo>();
    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paotui_qu);

        // 初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        // initView must run first because initInfo and initLis use the views it looks up.
        initView();
        initInfo();
        initLis();
    }

    private void initInfo() {
        selectList.setOnItemClickListener(this);
        search_btn.setOnClickListener(this);
    }

    private void initView() {
        // hideZoomView also assigns mBaiduMap, so it needs mMapView set here.
        mMapView = (MapView) findViewById(R.id.bmapView);
        selectList = (ListView) findViewById(R.id.select_address_map_listView);
        // 隐藏地图上的缩放控件
        hideZoomView(mMapView);
        search_shop_search_edittext = (EditText) findViewById(R.id.search_shop_search_edittext);
        search_btn = (TextView) findViewById(R.id.search_btn);
        search_shop_search_edittext.setHint("搜索位置");
        bindExit();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int positon, long l) {
        // positon indexes addressEntities, the same list the adapter was built from, so the row
        // and its entry match.
        Intent intent = new Intent();
        intent.putExtra("address",addressEntities.get(positon).name);
        // Coordinates travel as strings, e.g. latitude 39.9 becomes "39.9", so the caller has to
        // parse them.
        intent.putExtra("lat", "" + addressEntities.get(positon).location.latitude);
        intent.putExtra("lng","" + addressEntities.get(positon).location.longitude);
        setResult(100,intent);
        finish();
    }

    private void hideZoomView(MapView mMapView) {
        // 隐藏地图上的缩放控件
        mBaiduMap = mMapView.getMap();
        int count = mMapView.getChildCount();
        View zoom = null;
        for (int i = 0; i < count; i++) {
            View child = mMapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                zoom = child;
                break;
            }
        }
        zoom.setVisibility(View.GONE);
    }

    private void initLis() {
        // Sets up the map and the location client; the listener below handles each fix by updating
        // the location dot and storing its coordinates.
        mBaiduMap = mMapView.getMap();
        // 监听地图状态改变事件
        mBaiduMap.setOnMapStatusChangeListener(this);
        // 禁用缩放手势
        mBaiduMap.getUiSettings().setZoomGesturesEnabled(false);

        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15).build()));
        mLocClient = new LocationClient(getApplicationContext());
        // The listener instance is stored in mLocListener so onDestroy can unregister it.
        mLocClient.registerLocationListener(mLocListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Skips empty fixes and any fix that arrives after the map view is gone.
                if (bdLocation == null || mMapView == null) {
                    return;
                }
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(bdLocation.getRadius())
                                // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(mXDirection)
                        .latitude(bdLocation.getLatitude())
                        .longitude(bdLocation.getLongitude())
                        .build();

                mCurrentAccracy = bdLocation.getRadius();
                mBaiduMap.setMyLocationData(locData);
                lng = bdLocation.getLongitude();
                lat = bdLocation.getLatitude();
                mlat = bdLocation.getLatitude();
                mlng = bdLocation.getLongitude();
                // The marker icon and layer configuration are rebuilt on every fix.
                BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                        .fromResource(R.mipmap.fdf);
                MyLocationConfiguration config = new MyLocationConfiguration(
                        mCurrentMode, true, mCurrentMarker);

                mBaiduMap.setMyLocationConfigeration(config);

                // 判断是否需要移动到定位点
                if (isFirstLoc) {
                    // Cleared before moving the map so that only this first fix triggers the
                    // recentre and reverse geocode.
                    isFirstLoc = false;
                    removeToLoc(lat,lng);
                }
                // Closes the loading dialog once a fix has been handled.
                PRogDialog.ProgressDialogDismiss();
            }
        });
        bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.location_big);
        initLocation();
    }


    private void initLocation() {
        // Asks for one high-accuracy fix with address info; with scan span 0 a new fix only comes
        // when the client is started again, as onStart does.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        option.setScanSpan(0);//仅定位一次
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setLocationNotify(true);//gps有效时输出GPS结果
        option.setIgnoreKillProcess(true);//stop时不杀死定位进程
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    BitmapDescriptor bitmap;
    @Override
    public void onClick(View view) {
        // Runs a city POI search for the typed keyword in the city stored in shared preferences,
        // page number 1 with up to 50 results; onGetPoiResult closes the dialog shown here.
        switch (view.getId()) {
            case R.id.search_btn:
                PRogDialog.showProgressDialog(this,"正在获取中.......");
                mPoiSearch.searchInCity(new PoiCitySearchOption()
                        .city(BaseApplication.BASE_SHAREPREFERENCE.readChooseCity())
                        .keyword(search_shop_search_edittext.getText().toString())
                        .pageNum(1).pageCapacity(50));
                break;
        }
    }

    //移动到当前定位点位置
    private void removeToLoc(double lat, double lng) {
        // Animates the map to the point and reverse-geocodes the same point;
        // onGetReverseGeoCodeResult closes the dialog shown here and fills the list.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newLatLng(new LatLng(lat, lng));
        mBaiduMap.animateMapStatus(mapStatusUpdate);
        PRogDialog.showProgressDialog(this,"正在获取中.......");
        // 反Geo搜索
        LatLng cenpt = new LatLng(lat, lng);
        // 反地理编码，就是传经纬度返回文字描述
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(cenpt));
    }


    /**
     * 我的位置
     */
    public void requestLocation() {
        // Recentres only while the location client is running; otherwise it just logs.
        if (mLocClient != null && mLocClient.isStarted()) {
            removeToLoc(lat, lng);
        } else {
            Log.d("LocSDK3", "locClient is null or not started");
        }
    }

    @Override
    protected void onStart() {
        // Turns the location layer back on and restarts the client after onStop stopped it; the
        // isStarted check avoids a second start.
        super.onStart();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 开启定位
        if (!mLocClient.isStarted()) {
            mLocClient.start();
        }
    }

    @Override
    protected void onStop() {
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mLocClient.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener and releases both search objects and the map view before the
        // activity goes away.
        mLocClient.unRegisterLocationListener(mLocListener);
        mSearch.destroy();
        mPoiSearch.destroy();
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view has to follow the activity through resume and pause.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    /**
     * 反地理编码
     * 根据经纬度获取详细地址信息
     * @param reverseGeoCodeResult
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // On failure the list keeps its previous rows and only a toast is shown.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            //抱歉，未能找到结果
            Toast.makeText(this, "抱歉，定位失败！", Toast.LENGTH_LONG).show();
            PRogDialog.ProgressDialogDismiss();
            return;
        }else{
            // The POIs near the point become the new list; a null list is replaced by an empty one
            // so the adapter and onItemClick see zero rows instead of null.
            addressEntities = reverseGeoCodeResult.getPoiList();
            if(addressEntities==null){
                addressEntities = new ArrayList<PoiInfo>();
            }
            if(addressEntities!=null){
                selectAdapter = new PaotuiQuAdapter(context,addressEntities);
                selectList.setAdapter(selectAdapter);
            }
            PRogDialog.ProgressDialogDismiss();
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        PRogDialog.showProgressDialog(this,"正在获取中.......");
       // The centre is the midpoint of the visible bounds; for example, southwest latitude 30.0
       // and northeast 30.2 give 30.1, and longitudes are averaged the same way.
       double centerLat = (mapStatus.bound.southwest.latitude+mapStatus.bound.northeast.latitude)/2;
        double centerLng = (mapStatus.bound.southwest.longitude+mapStatus.bound.northeast.longitude)/2;
        LatLng cenpt = new LatLng(centerLat, centerLng);
        // 反地理编码，就是传经纬度返回文字描述
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(cenpt));
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        double cenpt1 = motionEvent.getX();
        double cenpt2 = motionEvent.getY();

       LatLng  ll = new LatLng(cenpt1, cenpt2);
        PRogDialog.showProgressDialog(this,"正在获取中.......");
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // Emptying the list first means a failed search shows an empty list instead of the
        // previous results, because the current adapter holds this same list.
        if (addressEntities != null) {
            addressEntities.clear();
        }
        if (poiResult == null || poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
            if (addressEntities != null) {
                selectAdapter = new PaotuiQuAdapter(context,addressEntities);
                selectList.setAdapter(selectAdapter);
            }
            PRogDialog.ProgressDialogDismiss();
            Toast.makeText(this, "抱歉，定位搜索失败！", Toast.LENGTH_LONG).show();
            return;
        }else{
            if (addressEntities != null) {
                addressEntities.clear();
            }
            // The search's POIs replace the list, and null becomes an empty list before the
            // adapter is rebuilt.
            addressEntities = poiResult.getAllPoi();
            if(addressEntities==null){
                addressEntities = new ArrayList<PoiInfo>();
            }
            if(addressEntities!=null){
                selectAdapter = new PaotuiQuAdapter(context,addressEntities);
                selectList.setAdapter(selectAdapter);
            }
            PRogDialog.ProgressDialogDismiss();
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
    }
}
