/*
 * Runs a camera preview in the surface view and hands preview frames, one at a time, to a ZXing QR
 * reader until one decodes to text starting with http. The camera follows both the surface and the
 * activity: it opens on surfaceCreated, or on onResume once a surface exists, and is released on
 * onPause or surfaceDestroyed.
 */
package com.obveria.jmyx.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obveria.jmyx.R;
import com.obveria.jmyx.base.BaseActivity;

import java.io.IOException;

/**
 * 扫一扫: decodes QR codes from the camera preview and opens a scanned link in QrcodeWebActivity.
 */
public class QcrodeActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private SurfaceHolder holder;
    /**
     * onResume opens the camera only while this is true, because setPreviewDisplay needs a surface
     * that already exists.
     */
    private boolean hasSurface;
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qcrode);
        bindExit();
        setHeadName("扫一扫");
        holder = ((SurfaceView) findViewById(R.id.qcrode_surface)).getHolder();
        holder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasSurface) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        hasSurface = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        hasSurface = false;
        closeCamera();
    }

    private void openCamera() {
        // onResume and surfaceCreated can both call this, so a camera that is already open is kept
        // rather than opened a second time.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() returns null when there is no back-facing camera; the
            // NullPointerException that follows is a RuntimeException, so it is caught below along
            // with a failure to open.
            camera = Camera.open();
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // A one-shot callback delivers a single frame, and onPreviewFrame registers it again
            // after each attempt.
            camera.setOneShotPreviewCallback(this);
        } catch (IOException | RuntimeException e) {
            closeCamera();
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The field is set back to null at the end so that the guard in openCamera lets the
            // next resume open a fresh camera.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** One preview frame (NV21: its first width x height bytes are the luminance). */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // For a 640x480 preview, the reader uses the first 307200 bytes of data, which are the
        // luminance plane, over the whole frame with no mirroring.
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
            if (text.startsWith("http")) {
                startActivity(new Intent(this, QrcodeWebActivity.class).putExtra("url", text));
                finish();
                // Returning here skips the re-registration below, so decoding stops once the link
                // screen starts; https links also pass the prefix test, while any other text gets
                // the toast.
                return;
            }
            Toast.makeText(this, "无法识别的二维码", Toast.LENGTH_SHORT).show();
        } catch (ReaderException e) {
            // no code in this frame
        }
        // Reached after a frame with no code or with non-link text, so scanning continues on the
        // next frame.
        camera.setOneShotPreviewCallback(this);
    }
}
