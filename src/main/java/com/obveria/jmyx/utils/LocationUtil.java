/*
 * Wraps the Baidu location client to report longitude, latitude, address and city to a callback,
 * and keeps the last fix in static fields. getLocation answers from that cache unless an update is
 * asked for or no fix is stored. Otherwise it starts a new client, requests a location, and
 * handles the result in a listener. After an error or success result, the listener stops the
 * client. A successful fix with a city also saves the city through the application's
 * shared-preference helper.
 */
package com.obveria.jmyx.utils;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obveria.network.application.BaseApplication;

/**
 * @Description:百度定位
 * @文件名： LocationUtil
 */
public class LocationUtil {
	public interface OnGetLocationLis {
		void OnSuccess(double longitude, double latitude, String address, String city);

		void OnFail();
	}

	/**
	 * Last fix. Both values stay 0 (ERR) until a successful result arrives, which is how the cache
	 * check knows no fix exists.
	 */
	private static double LNG, LAT;

	private static String ADDRESS = "";

	public static String now_city = "";
	
	public static final double ERR = 0;

	public static void getLocation(final OnGetLocationLis lis, 
			boolean isupdate) {
		if (!isupdate && LNG != ERR && LAT != ERR) {
			if (lis != null) {
				lis.OnSuccess(LNG, LAT, ADDRESS, now_city);
			}
		} else {
			final LocationClient locationClient = new LocationClient(BaseApplication.INSTANCE);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setCoorType("bd09ll"); // 设置坐标类型
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			option.setScanSpan(300);
			option.setIsNeedAddress(true);
			locationClient.setLocOption(option);
			locationClient.registerLocationListener(new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation location) {
					// The listener gets OnFail for a null location, an error result or a missing city.
					if (location == null) {
						if (lis != null) {
							lis.OnFail();
						}
						return;
					} else if (location.getLocType() != BDLocation.TypeGpsLocation
							&& location.getLocType() != BDLocation.TypeNetWorkLocation
							&& location.getLocType() != BDLocation.TypeOffLineLocation) {
						if (lis != null) {
							lis.OnFail();
						}
					} else {
						double longitude = location.getLongitude();
						double latitude = location.getLatitude();
						LNG = longitude;
						LAT = latitude;
						ADDRESS = location.getAddrStr();
						// With a null city, OnFail is called.
						if(location.getCity() != null){
							// Drops the last character of the reported city name, so a
							// three-character name keeps its first two characters.
							now_city = location.getCity().substring(0, location.getCity().length()-1);
							Log.e("SelectCityActivity", "onReceiveLocation: now_city"+ now_city);
							BaseApplication.BASE_SHAREPREFERENCE.saveCity(now_city);
							if (lis != null) {
								lis.OnSuccess(LNG, LAT, ADDRESS, now_city);
							}
						} else if (lis != null) {
							lis.OnFail();
						}
					}
					// Reached after an error result or a success, but not after a null location,
					// which returns earlier.
					if (locationClient != null) {
						if (locationClient.isStarted()) {
							locationClient.stop();
						}
					}
				}
			});
			locationClient.start();
			locationClient.requestLocation();
		}
	}
}
