/*
 * Lets the user pick an address from a map. Creation asks for coarse location permission, sets up
 * a Baidu map at zoom 15 with zoom gestures off and the zoom controls hidden, and starts a
 * location request. The first location fix centres the map and reverse-geocodes that point; each
 * finished pan reverse-geocodes the visible centre instead. Reverse geocode results and nearby POI
 * search results both replace addressEntities and rebuild the list adapter, and tapping a row
 * returns that place's name and coordinates as strings with result code 100. lngLat holds the most
 * recent lookup point and is shared by the map callbacks and the search.
 */
package com.obveria.jmyx.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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

import cn.trinea.android.common.util.ToastUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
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
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.obveria.jmyx.R;
import com.obveria.jmyx.adapter.SelectAddressAdapter;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.widget.PRogDialog;

import java.util.ArrayList;
import java.util.List;

public class SaelectAddressActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnGetGeoCoderResultListener, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMapTouchListener, OnGetPoiSearchResultListener {

    //MapView：地图视图控件，是一个独立的绘图单元，就像Android中常见的TextView一样
    MapView mMapView = null;
    //BaiduMap：地图业务总管理器定义地图状态、属性、地图事件监听和获取地图状态。像一个管家经营着一个地图画布，进行着地图画布的一切集成操作。
    // Baidumap 只有通过mapview来获取，当销毁mapview时，baidumap也就不能在使用
    BaiduMap mBaiduMap;
    //定位客户端，注册定位监听并设置定位配置后启动
    private LocationClient mLocClient;
    //定位地址的最新数据
    private Double lat, lng;
    /**
     * Written by the location callback on every fix.
     */
    private Double mlat, mlng;
    private Marker marker;
    BitmapDescriptor bitmap;
    /**
     * Caches the radius of the latest fix, which is also passed to the location layer as its
     * accuracy.
     */
    private float mCurrentAccracy;
    private EditText edit;
    private TextView confirm;
    private RelativeLayout address_add_map;
    //当前检索的坐标
    private LatLng lngLat;
    InfoWindow mInfoWindow;
    private Button request;
    private ImageView back;
    private ListView selectList;
    //地址列表适配器
    private SelectAddressAdapter selectAdapter;
    private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
    private boolean isRequest = false;
    /**
     * Cleared by the first fix so that only that fix moves the map; later fixes, such as those
     * after onStart restarts the client, leave the map where the user panned it.
     */
    private boolean isFirstLoc = true;
    //检索出来的地址数据存放
    private List<PoiInfo> addressEntities = new ArrayList<>();

    private Context context = this;
    //地址检索
    GeoCoder mSearch = null;

    private int loadIndex = 0;

    int searchType = 0;
    private PoiSearch mPoiSearch;  //地址检索
    /**
     * Passed as the heading of the location layer; as an int field it starts at 0.
     */
    private int mXDirection;
    /**
     * 权限请求
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 1024;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both searchers are created before initLis starts the location client, because the first
        // fix calls removeToLoc, which uses mSearch. The views must be found before initInfo and
        // initLis use them.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_address_map);

        //检查权限是否有授权
        int resCheck = ContextCompat.checkSelfPermission(SaelectAddressActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);

        // The permission request is asynchronous, so setup below goes on whether or not it is
        // granted.
        if (resCheck != PackageManager.PERMISSION_GRANTED) {

            //没有拥有权限  请求权限
            ActivityCompat.requestPermissions(SaelectAddressActivity.this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    MY_PERMISSIONS_REQUEST_LOCATION);

        }

        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);

        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);

        initView();
        initInfo();
        initLis();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // Only the first result is read, since one permission was asked for; a denial just
                // shows a hint and the location client is still started.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, "请手动设置定位权限", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
        }
    }

    private void initInfo() {
        selectList.setOnItemClickListener(this);
        back.setImageResource(R.drawable.head_return_btn);
    }

    private void initView() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        back = (ImageView) findViewById(R.id.back);
        edit = (EditText) findViewById(R.id.select_address_map_edit);
        confirm = (TextView) findViewById(R.id.select_address_map_confirm);
        selectList = (ListView) findViewById(R.id.select_address_map_listView);
        hideZoomView(mMapView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes addressEntities, which is the same list the current adapter was built
        // from, so row and entry match. Coordinates are sent as strings by concatenation, so a
        // latitude of 45.5 becomes "45.5".
        Intent intent = new Intent();
        intent.putExtra("address", addressEntities.get(position).name);
        intent.putExtra("lat", addressEntities.get(position).location.latitude + "");
        intent.putExtra("lng", addressEntities.get(position).location.longitude + "");
        setResult(100, intent);
        finish();
    }

    /**
     * Also assigns mBaiduMap, and stops at the first ZoomControls child of the map view, which it
     * then hides.
     */
    private void hideZoomView(MapView mapView) {
        mBaiduMap = mapView.getMap();
        int count = mapView.getChildCount();
        View zoom = null;
        for (int i = 0; i < count; i++) {
            View child = mapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                zoom = child;
                break;
            }
        }
        // 隐藏缩放图标布局
        zoom.setVisibility(View.GONE);
    }

    private void initLis() {
        back.setOnClickListener(this);
        confirm.setOnClickListener(this);

        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMapStatusChangeListener(this);
        // With zoom gestures off and the zoom controls hidden, the map stays at the zoom 15 set
        // below.
        mBaiduMap.getUiSettings().setZoomGesturesEnabled(false);
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        MapStatus ms = new MapStatus.Builder().zoom(15).build();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
        mLocClient = new LocationClient(getApplicationContext());

        //定位的回调
        mLocClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {

                // Ignores empty fixes and fixes that arrive once the map view is gone.
                if (location == null || mMapView == null) {
                    return;
                }
                //自定义定位图层
                MyLocationData locData = null;
                locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                                // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(mXDirection).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                //缓存定位精度
                mCurrentAccracy = location.getRadius();
                //地图载入定位数据
                mBaiduMap.setMyLocationData(locData);
                lng = location.getLongitude();
                lat = location.getLatitude();
                mlat = lat;
                mlng = lat;
                BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                        .fromResource(R.mipmap.map_geo);
                MyLocationConfiguration config = new MyLocationConfiguration(
                        mCurrentMode, true, mCurrentMarker);
                mBaiduMap.setMyLocationConfigeration(config);

                // Without this guard, every later fix would snap the map back to the device
                // position while the user is panning.
                if (isFirstLoc) {
                    isFirstLoc = false;
                    //移动到该位置
                    removeToLoc(lat, lng);
                }

                PRogDialog.ProgressDialogDismiss();
            }
        });

        // Kept so onDestroy can recycle it.
        bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.location_big);
        initLocation();
    }

    /**
     * 初始化定位
     */
    private void initLocation() {

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        // bd09ll coordinates are the ones the Baidu map expects, so a fix can be used directly as
        // a map centre.
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        int span = 0;
        option.setScanSpan(span);//设置发起定位请求的间隔，0即仅定位一次
        option.setIsNeedAddress(true);//设置需要地址信息
        option.setOpenGps(true);//设置使用gps
        option.setLocationNotify(true);//设置当gps有效时输出GPS结果
        option.setIgnoreKillProcess(true);//设置在stop的时候不杀死定位进程
        mLocClient.setLocOption(option);
        // Fixes arrive on the listener registered in initLis.
        mLocClient.start();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Opens another instance of this same screen and expects a result under request code
            // 202.
            case R.id.address_add_map:
                intent = new Intent();
                intent.setClass(this, SaelectAddressActivity.class);
                startActivityForResult(intent, 202);
                break;
            case R.id.back:
                finish();
                break;
            // Returns the typed text with fixed coordinates under result code 100. finish() only
            // schedules closing, so the progress dialog and the nearby search below still run.
            case R.id.select_address_map_confirm:
                String address = edit.getText().toString().trim();
                intent = new Intent();
                intent.putExtra("address", address);
                intent.putExtra("lat", "45.764393");
                intent.putExtra("lng", "126.656953");
                setResult(100, intent);
                finish();
                PRogDialog.showProgressDialog(context, "加载中...");
                search(lngLat);
                break;
        }
    }

    /**
     * 搜索地址
     *
     * @param latLng
     */
    private void search(LatLng latLng) {
        // Searches for the typed keyword within 5000 metres of latLng, asking for up to 100
        // results on page index 1; the answer arrives in onGetPoiResult.
        PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption()
                .keyword(edit.getText().toString().trim())
                .location(latLng)
                .pageCapacity(100)
                .radius(5000)
                .pageNum(1);
        mPoiSearch.searchNearby(poiNearbySearchOption);
    }

    /**
     * Centres the map on the point, remembers it in lngLat and starts a reverse geocode whose
     * answer fills the list in onGetReverseGeoCodeResult.
     */
    private void removeToLoc(double lat, double lng) {
        LatLng ll;
        ll = new LatLng(lat, lng);
        //更新地图状态，设置定位的地位为地图中心位置
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
        mBaiduMap.animateMapStatus(u);
        PRogDialog.showProgressDialog(this, "正在获取中.......");
        lngLat = new LatLng(lat, lng);
        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(lngLat));
    }

    /**
     * Reuses the last cached fix rather than asking for a new one. lat and lng are boxed Doubles
     * that stay null until the first fix, so unboxing them before then throws.
     */
    public void requestLocation() {
        if (mLocClient != null && mLocClient.isStarted()) {
            removeToLoc(lat, lng);
        } else {
            Log.d("LocSDK3", "locClient is null or not started");
        }

    }

    @Override
    protected void onStart() {
        // mBaiduMap and mLocClient were set in onCreate, which runs before onStart. The client is
        // restarted here because onStop stops it.
        super.onStart();
        // 开启图层定位
        mBaiduMap.setMyLocationEnabled(true);
        if (!mLocClient.isStarted()) {
            mLocClient.start();
        }
    }

    @Override
    protected void onStop() {
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        // Stops location updates while the screen is not visible; onStart starts them again.
        mLocClient.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases both searchers, the map view and the marker bitmap; none may be used after
        // this.
        mSearch.destroy();
        mPoiSearch.destroy();
        mMapView.onDestroy();
        bitmap.recycle();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The MapView must get the activity's resume and pause events itself.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        mMapView.onPause();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On a failed lookup only a toast is shown; the dialog is closed only on the success path
        // below.
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，定位失败！", Toast.LENGTH_LONG).show();
        } else {

            // The old list is emptied and its adapter notified before the reference is replaced,
            // so the old adapter shows no stale rows.
            if (addressEntities != null) {
                addressEntities.clear();
                if (selectAdapter != null) {
                    selectAdapter.notifyDataSetChanged();
                }
            }
            // The POI list in the result may be null, which leaves the list showing nothing and
            // the not-found toast.
            addressEntities = result.getPoiList();
            if (addressEntities != null) {
                selectAdapter = new SelectAddressAdapter(context, addressEntities);
                selectList.setAdapter(selectAdapter);
                //获取成功
                ToastUtils.show(context, "获取成功");
            } else {
                ToastUtils.show(context, "该地区未搜索到数据");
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
    public void onMapStatusChangeFinish(final MapStatus mapStatus) {
        //显示进度框
        PRogDialog.showProgressDialog(this, "正在获取中.......");
        // The centre is the midpoint of the visible bounds: a southwest latitude of 45.70 and a
        // northeast latitude of 45.80 give 45.75, and longitude is averaged the same way.
        double latitude1 = mapStatus.bound.southwest.latitude;//获取南方向的纬度
        double latitude2 = mapStatus.bound.northeast.latitude;//获取北方向的纬度
        double latitude = (latitude1 + latitude2) / 2;     //中心纬度

        double longitude1 = mapStatus.bound.southwest.longitude;//获取西方向的经度
        double longitude2 = mapStatus.bound.northeast.longitude;//获取东方向的经度
        double longitude = (longitude1 + longitude2) / 2;     //中心经度

        lngLat = new LatLng(latitude, longitude);
        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(lngLat));
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        double lat = motionEvent.getX();
        double lng = motionEvent.getY();
        lngLat = new LatLng(lat, lng);

        PRogDialog.showProgressDialog(this, "正在获取中.......");
        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(lngLat));
    }

    //地址列表
    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // The list is cleared before the result is checked, so a failed or empty search also
        // leaves it empty.
        if (addressEntities != null) {
            //list的清空方法
            addressEntities.clear();
            if (selectAdapter != null) {
                selectAdapter.notifyDataSetChanged();
            }
        }
        if (poiResult == null || poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "定位失败或该定位地区无信息", Toast.LENGTH_LONG).show();
        } else {
            //poiResult的getAllPoi()方法直接得到PoiInfo类集合
            addressEntities = poiResult.getAllPoi();
            // Only a non-empty result gets a new adapter.
            if (addressEntities != null && addressEntities.size() != 0) {
                selectAdapter = new SelectAddressAdapter(context, addressEntities);
                selectList.setAdapter(selectAdapter);

                Toast.makeText(this, "定位成功", Toast.LENGTH_LONG).show();
            } else {
                if (addressEntities != null) {
                    addressEntities.clear();
                }
                if (selectAdapter != null) {
                    selectAdapter.notifyDataSetChanged();
                }
                ToastUtils.show(context, "该地区未搜索到任何地址");
            }

        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        // Shows the not-found toast whenever a detail result arrives, whatever it contains.
        Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
                .show();
    }

}
