// Stand-in for the Baidu map controller: keeps the camera, the markers and the "my location" layer of its MapView.
package com.baidu.mapapi.map;

import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    /** Gestures other than panning are not drawn by the stand-in, so the setting changes nothing. */
    public static class UiSettings {
        public void setZoomGesturesEnabled(boolean enabled) {
        }
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    LatLng target = new LatLng(39.915, 116.404);
    float zoom = 12;
    OnMapStatusChangeListener statusListener;
    MyLocationData myLocation;
    MyLocationConfiguration myLocationConfig;
    boolean myLocationEnabled;
    final List<MarkerOptions> markers = new ArrayList<>();

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * The type is ignored here, unlike the Baidu map, which switches its base layer.
     */
    public void setMapType(int type) {
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
        view.invalidate();
    }

    /**
     * Jumps to the new camera at once, where the Baidu map animates the change.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void addOverlay(OverlayOptions options) {
        // Only marker options are kept; any other overlay kind fails this cast, though the Baidu
        // map accepts it.
        markers.add((MarkerOptions) options);
        view.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocation = data;
        view.invalidate();
    }

    public void setMyLocationConfigeration(MyLocationConfiguration config) {
        myLocationConfig = config;
        view.invalidate();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    double degreesPerPixel() {
        return 360 / (256 * Math.pow(2, zoom));
    }

    /** Screen x, y of a point, the centre being the middle of the view. */
    float[] toScreen(double latitude, double longitude) {
        double d = degreesPerPixel();
        return new float[]{(float) (view.getWidth() / 2f + (longitude - target.longitude) / d),
                (float) (view.getHeight() / 2f - (latitude - target.latitude) / d)};
    }

    void pan(float dx, float dy) {
        double d = degreesPerPixel();
        target = new LatLng(target.latitude + dy * d, target.longitude - dx * d);
    }

    MapStatus status() {
        double halfW = view.getWidth() / 2.0 * degreesPerPixel(), halfH = view.getHeight() / 2.0 * degreesPerPixel();
        return new MapStatus(target, zoom, new LatLngBounds(
                new LatLng(target.latitude - halfH, target.longitude - halfW),
                new LatLng(target.latitude + halfH, target.longitude + halfW)));
    }
}
