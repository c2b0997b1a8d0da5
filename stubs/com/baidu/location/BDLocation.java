// Stand-in for the Baidu location SDK's BDLocation: one position fix of the device.
package com.baidu.location;

public class BDLocation {

    /** Kinds of result; a fix this stand-in delivers is located by network. */
    public static final int TypeGpsLocation = 61, TypeNetWorkLocation = 161, TypeOffLineLocation = 66;

    private final double latitude, longitude;
    private final String addrStr, city;

    public BDLocation(double latitude, double longitude, String addrStr, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return 10f;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public int getLocType() {
        return TypeNetWorkLocation;
    }

    public String getCity() {
        return city;
    }
}
