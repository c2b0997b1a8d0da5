// Stand-in for the Baidu map SDK's icon handle: an app drawable resource.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    /** Frees the icon; a resource here holds nothing to free. */
    public void recycle() {
    }
}
