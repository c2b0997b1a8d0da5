// Stand-in for the Baidu MapView: a plain view that draws its markers and the "my location" icon and pans by dragging.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // These zoom buttons are not wired to the map, unlike the Baidu MapView's, which zoom it.
        addView(new ZoomControls(context), new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Lifecycle calls do nothing here; the Baidu MapView pauses, resumes and frees its renderer in
     * them.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(237, 234, 226));
        for (MarkerOptions m : map.markers) {
            draw(canvas, m.position.latitude, m.position.longitude, m.icon);
        }
        MyLocationData me = map.myLocation;
        if (!map.myLocationEnabled || me == null) {
            return;
        }
        draw(canvas, me.latitude, me.longitude, map.myLocationConfig == null ? null : map.myLocationConfig.customMarker);
    }

    private void draw(Canvas canvas, double latitude, double longitude, BitmapDescriptor descriptor) {
        float[] p = map.toScreen(latitude, longitude);
        Bitmap icon = descriptor == null ? null : BitmapFactory.decodeResource(getResources(), descriptor.resId);
        if (icon != null) {
            canvas.drawBitmap(icon, p[0] - icon.getWidth() / 2f, p[1] - icon.getHeight() / 2f, paint);
        } else {
            paint.setColor(Color.rgb(33, 110, 230));
            canvas.drawCircle(p[0], p[1], 12 * getResources().getDisplayMetrics().density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        BaiduMap.OnMapStatusChangeListener l = map.statusListener;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = true;
                    if (l != null) {
                        l.onMapStatusChangeStart(map.status());
                    }
                }
                map.pan(event.getX() - lastX, event.getY() - lastY);
                invalidate();
                if (l != null) {
                    l.onMapStatusChange(map.status());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && l != null) {
                    l.onMapStatusChangeFinish(map.status());
                }
                dragging = false;
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
