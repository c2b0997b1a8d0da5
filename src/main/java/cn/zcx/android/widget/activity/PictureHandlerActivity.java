/*
 * Runs the pick-a-picture flow. startCamera or startAlbum records the target view and launches the
 * system camera or gallery. onActivityResult then reads the returned bytes, optionally crops them
 * to a centre square, writes a new JPEG under getCameraAbsolutePath() and calls resultPhotoPath
 * with that file. The target and cameraUri fields carry state from the start call to the result
 * callback, so a second start before the result overwrites them. The progress dialog methods are
 * separate helpers for subclasses.
 */
package cn.zcx.android.widget.activity;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.widgt.dialog.RunManProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo or picks one from the album, crops it to a square unless getCrop() says not,
 * saves it under getCameraAbsolutePath() and hands the file to resultPhotoPath.
 */
public abstract class PictureHandlerActivity<T extends Application> extends CommonActivity<T> {
    /**
     * These codes let onActivityResult tell its own results apart; results for any other code
     * return right after super.
     */
    private static final int REQUEST_CAMERA = 7101;
    private static final int REQUEST_ALBUM = 7102;
    /**
     * Largest side in pixels of a cropped picture; bigger squares are scaled down to this, smaller
     * ones are kept as they are.
     */
    private static final int CROP_SIZE = 640;

    /**
     * onActivityResult reads crop directly from getCrop(), so a subclass turns cropping off by
     * returning new Crop().setCrop(false); setCrop returns this for chaining.
     */
    public static class Crop {
        private boolean crop = true;

        public Crop setCrop(boolean crop) {
            this.crop = crop;
            return this;
        }
    }

    private ImageView target;
    /**
     * MediaStore row the camera writes the full picture into; null when the insert failed, in
     * which case the result carries only a thumbnail.
     */
    private Uri cameraUri;
    private RunManProgressDialog progressDialog;

    protected abstract String getCameraAbsolutePath();

    /**
     * Called once per result, and the default crops.
     */
    protected Crop getCrop() {
        return new Crop();
    }

    /** The picture is ready at absolutePath; view is the one given to startCamera/startAlbum. */
    protected void resultPhotoPath(ImageView view, String absolutePath) {
        if (view != null) {
            view.setImageURI(Uri.fromFile(new File(absolutePath)));
        }
    }

    protected void startCamera(ImageView view) {
        target = view;
        // Inserting an empty JPEG row first gives the camera a content URI for the full-size
        // picture; if insert throws, capture falls back to thumbnail mode.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            cameraUri = null;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without EXTRA_OUTPUT the camera app returns a small Bitmap under the "data" extra
        // instead of writing a file.
        if (cameraUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    protected void startAlbum(ImageView view) {
        target = view;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * Reuses one non-cancellable dialog and only swaps its message when it is already showing, so
     * repeated calls don't stack dialogs.
     */
    public void showProgressDialog(int resId) {
        if (progressDialog == null) {
            progressDialog = new RunManProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(getString(resId));
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For a camera request that came back cancelled or failed, the pre-inserted row is deleted
        // so no empty image entry remains.
        if ((requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM) || resultCode != RESULT_OK) {
            if (requestCode == REQUEST_CAMERA && cameraUri != null) {
                getContentResolver().delete(cameraUri, null, null);
                cameraUri = null;
            }
            return;
        }
        try {
            byte[] picture;
            // There are three sources: the album returns the chosen URI in data, the camera with
            // cameraUri wrote there, and the camera without it sends a thumbnail re-encoded as
            // JPEG at quality 100.
            if (requestCode == REQUEST_ALBUM) {
                picture = read(getContentResolver().openInputStream(data.getData()));
            } else if (cameraUri != null) {
                picture = read(getContentResolver().openInputStream(cameraUri));
            } else {
                Bitmap thumb = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                thumb.compress(Bitmap.CompressFormat.JPEG, 100, out);
                picture = out.toByteArray();
            }
            // The result of mkdirs is ignored; if the directory is still missing, FileOutputStream
            // throws and the failure toast is shown.
            File dir = new File(getCameraAbsolutePath());
            dir.mkdirs();
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            OutputStream out = new FileOutputStream(file);
            try {
                // Cropping decodes and re-encodes at quality 90; otherwise the original bytes are
                // copied unchanged.
                if (getCrop().crop) {
                    cropSquare(picture).compress(Bitmap.CompressFormat.JPEG, 90, out);
                } else {
                    out.write(picture);
                }
            } finally {
                out.close();
            }
            resultPhotoPath(target, file.getAbsolutePath());
        } catch (IOException | RuntimeException e) {
            Toast.makeText(this, "图片获取失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Buffers the whole stream in 8 KB chunks and closes it even when reading fails.
     */
    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** The centre square of the picture, at most CROP_SIZE pixels a side. */
    private static Bitmap cropSquare(byte[] picture) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(picture, 0, picture.length);
        // Takes the largest centred square: 4000x3000 gives side 3000 and origin (500, 0), then
        // the square is scaled to 640x640; 500x400 gives an unscaled 400x400 square.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                (bitmap.getHeight() - side) / 2, side, side);
        return side > CROP_SIZE ? Bitmap.createScaledBitmap(square, CROP_SIZE, CROP_SIZE, true) : square;
    }
}
