package com.obveria.jmyx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.obveria.jmyx.R;
import com.obveria.jmyx.ServerTestBase;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.stubserver.AccountApi;
import com.obveria.stubserver.FeedApi;
import com.obveria.stubserver.StubServer;
import com.obveria.stubserver.UploadApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** City feed jobs (J20-J22) from their first screens against the replacement server. */
public class FeedJobsTest extends ServerTestBase {

    static void signIn(StubServer server, String id) {
        server.area(AccountApi.class).byId(id).put("session_key", "key" + id);
        PreferredApplication.UserPF.saveUserId(id);
        PreferredApplication.UserPF.saveSessionKey("key" + id);
        PreferredApplication.UserPF.saveIsLogin(true);
    }

    /** A photo as the album hands it back: a JPEG file on the device. */
    static String photo(Activity activity) throws Exception {
        File file = new File(activity.getCacheDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void postWithAPhotoIsStoredAndListed() throws Exception {
        signIn(server, "1");
        FeedSendActivity send = Robolectric.buildActivity(FeedSendActivity.class).setup().get();
        shadowOf(send.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((EditText) send.findViewById(R.id.feed_add_text)).setText("冰灯节开幕了");
        send.findViewById(R.id.add_img).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        Intent album = shadowOf(send).getNextStartedActivityForResult().intent;
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        Bundle picked = new Bundle();
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(photo(send));
        picked.putStringArrayList("dataList", paths);
        shadowOf(send).receiveResult(album, Activity.RESULT_OK, new Intent().putExtras(picked));

        send.findViewById(R.id.window_head_right_textview).performClick();
        waitFor(send::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JSONObject post = server.area(FeedApi.class).list("posts").get(2);
        System.out.println(post);
        byte[] stored = server.area(UploadApi.class).files.get(post.getJSONArray("pics").getString(0));
        System.out.println(stored.length);
    }
}
