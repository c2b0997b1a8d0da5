package com.obveria.jmyx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obveria.jmyx.activity.QcrodeActivity;
import com.obveria.jmyx.touch.FloatingService;
import com.obveria.network.action.BaseAction;
import com.obveria.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Starts the app in its host: the manifest's launcher under Robolectric, against the replacement
 * server (started here unless -Djmyx.server names one). -Djmyx.tap=同意,立即体验,@135:730,@180:600-180:100
 * touches those texts, or points (x:y of the screenshot), or drags from one point to another, in
 * turn as they show (an entry field=text also types the text into that field); -Djmyx.user=1 starts signed in as that user of the server started here;
 * -Djmyx.scan=<image file> is what the camera sees when the QR scanner shows; -Djmyx.photos=<image file>,... are the
 * phone's pictures, in its photo store and handed in turn to the app when it asks the gallery, camera or crop for one.
 * Permissions asked for are allowed. A screen that finishes goes back to the one under it, with its result.
 * Prints each screen reached with its texts and toasts and writes target/screenshots/.
 * Run: mvn -B test -Dtest=AppStart [-Djmyx.tap=...] [-Djmyx.user=...] [-Djmyx.scan=...] [-Djmyx.photos=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class AppStart {

    /** The phone's pictures: those of -Djmyx.photos, then those the app saves to the photo store. */
    static final List<File> photos = new ArrayList<File>();
    /** How many pictures -Djmyx.photos gives, and how many the gallery and camera have handed on. */
    private int given, picked;
    /** The screens open, the shown one last, and the screen each was started by for a result. */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private final Map<Activity, Activity> askedBy = new HashMap<Activity, Activity>();
    private Activity scanned;
    private ShadowActivity.PermissionsRequest allowed;
    private String toast;

    @Test
    public void start() throws Exception {
        StubServer server = null;
        if (System.getProperty("jmyx.server") == null) {
            server = new StubServer(0, new File("stubs/server-data")).start();
            BaseAction.SERVER = server.base;
            if (System.getProperty("jmyx.user") != null) {
                ServerTestBase.signIn(server, System.getProperty("jmyx.user"));
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FloatingService.class),
                new FloatingService().onBind(null));
        if (System.getProperty("jmyx.photos") != null) {
            for (String name : System.getProperty("jmyx.photos").split(",")) {
                photos.add(new File(name).getAbsoluteFile());
            }
            given = photos.size();
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            Robolectric.setupContentProvider(PhotoStore.class, MediaStore.AUTHORITY);
        }
        System.out.println("server: " + BaseAction.SERVER);
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), false);
        List<String> taps = new ArrayList<String>(Arrays.asList(System.getProperty("jmyx.tap", "").split(",")));
        taps.remove("");
        settle();
        while (!taps.isEmpty()) {
            String[] typed = taps.get(0).split("=", 2);
            View view = find(typed[0]);
            if (view != null) {
                ServerTestBase.tap(view);
                if (typed.length > 1) {
                    // The keyboard's part: it commits the text to the field the touch focused.
                    view.onCreateInputConnection(new EditorInfo()).commitText(typed[1], 1);
                }
            } else if (taps.get(0).matches("@\\d+:\\d+(-\\d+:\\d+)?")) {
                String[] points = (taps.get(0).substring(1) + "-" + taps.get(0).substring(1)).split("[-:]");
                List<View> windows = windows();
                View decor = windows.get(0), top = windows.get(windows.size() - 1);
                float[] offset = offset(decor, top);
                float dx = offset[0], dy = offset[1];
                ServerTestBase.touch(top.getRootView(), Float.parseFloat(points[0]) - dx, Float.parseFloat(points[1]) - dy,
                        Float.parseFloat(points[2]) - dx, Float.parseFloat(points[3]) - dy);
            } else {
                System.out.println("not shown: " + taps.get(0));
                break;
            }
            System.out.println("tap: " + taps.remove(0));
            settle();
        }
        settle();
        System.out.println("screen: " + activity().getClass().getName() + "\ntexts: " + texts(windows()));
        File png = new File("target/screenshots/" + activity().getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        View decor = activity().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View window : windows()) {
            canvas.save();
            float[] offset = offset(decor, window);
            canvas.translate(offset[0], offset[1]);
            window.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
        if (server != null) {
            server.stop();
        }
    }

    /** Where the screenshot draws a window over the activity's: centred, the activity's own at the top. */
    private static float[] offset(View decor, View window) {
        return new float[] { (decor.getWidth() - window.getWidth()) / 2f, window == decor ? 0 : (decor.getHeight() - window.getHeight()) / 2f };
    }

    /** The shown screen. */
    private Activity activity() {
        return screens.get(screens.size() - 1).get();
    }

    /** Opens the screen over the shown one, which pauses and stops as on a device. */
    private void open(Intent intent, boolean forResult) throws Exception {
        ActivityController<? extends Activity> under = screens.isEmpty() ? null : screens.get(screens.size() - 1);
        if (under != null) {
            under.pause();
        }
        screens.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup());
        if (under != null) {
            under.stop();
        }
        if (forResult) {
            askedBy.put(activity(), under.get());
        }
        System.out.println("-> " + activity().getClass().getName());
    }

    /** Closes the finished screens; when the shown one closes, the one under it restarts, gets its result and resumes. */
    private void closeFinished() {
        for (int i = screens.size() - 1; i >= 0 && screens.size() > 1; i--) {
            Activity closed = screens.get(i).get();
            if (!closed.isFinishing()) {
                continue;
            }
            boolean shown = i == screens.size() - 1;
            ActivityController<? extends Activity> screen = screens.remove(i), under = screens.get(screens.size() - 1);
            if (shown) {
                screen.pause().stop();
                under.restart();
            }
            Activity asker = askedBy.remove(closed);
            if (asker != null) {
                shadowOf(asker).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
            }
            screen.destroy();
            if (shown) {
                under.resume();
                System.out.println("<- " + activity().getClass().getName());
            }
        }
    }

    /** Lets 5 s of app time pass (network answers arrive meanwhile), following every screen opened. */
    private void settle() throws Exception {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next = shadowOf(activity()).getNextStartedActivity();
            ShadowActivity.IntentForResult request = shadowOf(activity()).getNextStartedActivityForResult();
            if (next != null && next.getComponent() != null) {
                open(next, request.requestCode >= 0);
            } else if (next != null && request.requestCode >= 0 && given > 0) {
                answer(next);
            }
            closeFinished();
            ShadowActivity.PermissionsRequest asked = shadowOf(activity()).getLastRequestedPermission();
            if (asked != null && asked != allowed) {
                allowed = asked;
                shadowOf(activity().getApplication()).grantPermissions(asked.requestedPermissions);
                System.out.println("allowed: " + String.join(", ", asked.requestedPermissions));
                // All zeros: PERMISSION_GRANTED for each.
                activity().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
            }
            if (activity() instanceof QcrodeActivity && scanned != activity() && System.getProperty("jmyx.scan") != null) {
                scanned = activity();
                scan((QcrodeActivity) activity(), new File(System.getProperty("jmyx.scan")));
            }
            if (ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(toast)) {
                toast = ShadowToast.getTextOfLatestToast();
                System.out.println("toast: " + toast);
            }
        }
    }

    /** The phone's apps for a picture: the gallery picks and the camera takes the next picture, the crop cuts the middle square. */
    private void answer(Intent request) throws Exception {
        ContentResolver resolver = activity().getContentResolver();
        Intent result = new Intent();
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap thumbnail = null;
        if (Intent.ACTION_PICK.equals(request.getAction())) {
            result.setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picked++ % given + 1));
        } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
            File picture = photos.get(picked++ % given);
            if (output == null) {
                thumbnail = BitmapFactory.decodeFile(picture.getPath());
            } else {
                try (OutputStream out = resolver.openOutputStream(output)) {
                    out.write(Files.readAllBytes(picture.toPath()));
                }
            }
        } else if ("com.android.camera.action.CROP".equals(request.getAction())) {
            Bitmap whole = BitmapFactory.decodeStream(resolver.openInputStream(request.getData()));
            int side = Math.min(whole.getWidth(), whole.getHeight());
            Bitmap cut = Bitmap.createScaledBitmap(Bitmap.createBitmap(whole, (whole.getWidth() - side) / 2, (whole.getHeight() - side) / 2,
                    side, side), request.getIntExtra("outputX", side), request.getIntExtra("outputY", side), true);
            if (output == null) {
                thumbnail = cut;
            } else {
                try (OutputStream out = resolver.openOutputStream(output)) {
                    cut.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
        } else {
            return;
        }
        System.out.println("answered: " + request.getAction());
        shadowOf(activity()).receiveResult(request, Activity.RESULT_OK, thumbnail == null ? result : result.putExtra("data", thumbnail));
    }

    /** The phone's photo store (MediaStore's images): picture n has the id n. */
    public static class PhotoStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA });
            for (int i = 0; i < photos.size(); i++) {
                cursor.addRow(new Object[] { i + 1, photos.get(i).getPath() });
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            photos.add(new File(getContext().getCacheDir(), "IMG_" + photos.size() + ".jpg"));
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photos.size());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(photos.get((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The device's part of the scanner: its preview surface is created and the camera sees the picture. */
    private static void scan(QcrodeActivity scanner, File picture) throws Exception {
        SurfaceView surface = scanner.findViewById(R.id.qcrode_surface);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        BufferedImage image = ImageIO.read(picture);
        float scale = Math.min((float) size.width / image.getWidth(), (float) size.height / image.getHeight());
        int width = (int) (image.getWidth() * scale), height = (int) (image.getHeight() * scale);
        BufferedImage frame = new BufferedImage(size.width, size.height, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = frame.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, size.width, size.height);
        g.drawImage(image, (size.width - width) / 2, (size.height - height) / 2, width, height, null);
        g.dispose();
        // NV21: the luminance plane, then the colour plane, which the decoder doesn't read.
        byte[] luminance = ((DataBufferByte) frame.getRaster().getDataBuffer()).getData();
        shadowOf(camera).invokePreviewCallback(Arrays.copyOf(luminance, size.width * size.height * 3 / 2));
    }

    /** The activity's window, then the dialogs and popup shown over it. */
    private List<View> windows() {
        List<View> windows = new ArrayList<View>();
        windows.add(activity().getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                windows.add(dialog.getWindow().getDecorView());
            }
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            windows.add(popup.getContentView());
        }
        return windows;
    }

    private View find(String text) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = find(windows.get(i), text);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ServerTestBase.onScreen(view) && (text.contentEquals(((TextView) view).getText())
                || ((TextView) view).getText().length() == 0 && text.contentEquals(String.valueOf(((TextView) view).getHint())))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static List<String> texts(List<View> windows) {
        List<String> texts = new ArrayList<String>();
        for (View window : windows) {
            collect(window, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && ServerTestBase.onScreen(view)) {
            CharSequence text = ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
