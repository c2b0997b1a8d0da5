/*
 * Drives the city feed screens through a Robolectric device against the test server and checks
 * both what the screens show and what the server stored. The static helpers open a screen and let
 * its main looper run, follow the intent one screen started to the next screen, and read rows and
 * texts out of pull-to-refresh lists without their header and footer rows. Each test signs in or
 * deliberately does not, then acts through clicks, dialogs and returned results. It waits on list
 * or text changes before comparing the server's post and comment records with the expected ones.
 */
package com.obveria.jmyx.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obveria.jmyx.R;
import com.obveria.jmyx.ServerTestBase;
import com.obveria.jmyx.entity.FeedEntity;
import com.obveria.stubserver.FeedApi;
import com.obveria.stubserver.UploadApi;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** City feed jobs from their first screens against the replacement server. */
public class FeedJobsTest extends ServerTestBase {

    /**
     * setup() takes the activity through create, start and resume. The 200 ms idle then advances
     * the main looper clock so that posted and briefly delayed tasks, such as the first list load,
     * run before the caller looks at the screen.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return activity;
    }

    /** The screen the activity started, built from the intent it started it with. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // This takes the intent off the started-activity queue, so each started screen can be
        // followed only once, and a null here means nothing was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /**
     * Casts without checking, so the id must belong to a TextView under v.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** The list's own adapter, without the header and footer rows. */
    static Adapter items(ListView list) {
        // A pull-to-refresh list adds header and footer rows and then wraps the real adapter in a
        // HeaderViewListAdapter. Unwrapping makes position 0 the first data item rather than a
        // header.
        Adapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /**
     * With a null convertView the adapter builds a new row on each call, so a row is read again
     * after a click to see the updated state, as in the like test.
     */
    static View row(ListView list, int position) {
        return items(list).getView(position, null, list);
    }

    /** The view of this type with this id, wherever it is in the screen. */
    static <V extends View> V find(View root, int id, Class<V> type) {
        // Searches depth first in child order and returns the first match, so a second view with
        // the same id and type deeper in the tree is never reached. It returns null when nothing
        // matches.
        if (root.getId() == id && type.isInstance(root)) {
            return type.cast(root);
        }
        // The instanceof test sits in the loop condition, so a leaf view that does not match falls
        // through to the null return.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V found = find(((ViewGroup) root).getChildAt(i), id, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A photo as the album hands it back: a JPEG file on the device. */
    static String photo(Activity activity) throws Exception {
        // The file name is fixed, so each call overwrites the same file in the activity's cache
        // directory.
        File file = new File(activity.getCacheDir(), "photo.jpg");
        // A 40 by 30 bitmap filled with one colour is written as JPEG at quality 90, giving a
        // small valid image file for the upload.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** Opens the picture chooser with the add button, picks 相册 and returns one photo from the album. */
    static void pickPhoto(Activity screen) throws Exception {
        // Granting both permissions first lets the chooser go straight on to the album without a
        // permission prompt.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.add_img).performClick();
        // Item index 1 is the second entry of the chooser dialog, the album one.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        Intent album = shadowOf(screen).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        Bundle picked = new Bundle();
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(photo(screen));
        // The picked paths travel under the key "dataList" in the extras, the same key the image
        // pager's intent is read with later.
        picked.putStringArrayList("dataList", paths);
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().putExtras(picked));
    }

    /**
     * Returns the server's stored posts. The tests read the first post shown on screen at index 1
     * and a newly made post at index 2, so the list shows them in the reverse of stored order.
     */
    private List<JSONObject> posts() {
        return server.area(FeedApi.class).list("posts");
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void likeAndCommentsAreCounted() throws Exception {
        // Signed in as user 1, the id the like test then expects in the post's likes array.
        signIn("1");
        FeedActivity feed = open(FeedActivity.class, null);
        waitFor(() -> text(feed, R.id.window_head_name).equals("同城圈"));
        ListView posts = list(feed, R.id.feed_list_refresh_listview);
        assertEquals("有没有周六一起去呼兰河钓鱼的？", text(row(posts, 0), R.id.feed_dic));

        // The click goes to the freshly built row view, whose listeners act on the adapter's item.
        // The waits that follow then watch the item's count rather than that view.
        row(posts, 0).findViewById(R.id.relativeLayout_click).performClick();
        waitFor(() -> ((FeedEntity) items(posts).getItem(0)).getMun() == 1);
        assertEquals("1", text(row(posts, 0), R.id.click_num));
        assertTrue(posts().get(1).getJSONArray("likes").contains("1"));

        // Letting the looper run lays the list out, so getChildAt returns attached on-screen rows
        // that a tap can reach, unlike the detached rows from row().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View withPhotos = posts.getChildAt(1);
        tap(((GridView) withPhotos.findViewById(R.id.feed_griveView)).getChildAt(0));
        com.android.album.ImagePagerActivity<?> pager = next(feed, com.android.album.ImagePagerActivity.class);
        // The pager gets the picture address built from the server base, so the grid holds full
        // URLs rather than bare paths.
        assertEquals(server.base + "/upload/green.png", pager.getIntent().getStringArrayListExtra("dataList").get(0));

        tap(withPhotos.findViewById(R.id.feed_dic));
        FeedCommentActivity comments = next(feed, FeedCommentActivity.class);
        // The wait on the count text stands in for waiting on the comment load. Each submitted
        // reply raises it by one, from 2 to 3 to 4.
        waitFor(() -> text(comments, R.id.number).equals("2条评论"));
        comments.findViewById(R.id.relativeLayout_comment).performClick();
        find(comments.getWindow().getDecorView(), R.id.feed_reply_dic, EditText.class).setText("几点开门？");
        comments.findViewById(R.id.submit).performClick();
        waitFor(() -> text(comments, R.id.number).equals("3条评论"));

        ListView thread = comments.findViewById(R.id.feed_comment_list);
        // Clicking the comment at position 1 makes the next reply answer it. The stored fourth
        // comment then has parentid 3 while the first reply, made from the comment button, has
        // parentid 1.
        thread.performItemClick(null, 1, 1);
        find(comments.getWindow().getDecorView(), R.id.feed_reply_dic, EditText.class).setText("谢谢");
        comments.findViewById(R.id.submit).performClick();
        waitFor(() -> text(comments, R.id.number).equals("4条评论"));
        List<JSONObject> stored = server.area(FeedApi.class).list("comments");
        assertEquals("1", stored.get(2).getString("parentid"));
        assertEquals("3", stored.get(3).getString("parentid"));
        // The reply shows up as row 3 of the thread, the fourth comment.
        assertEquals("小林", text(row(thread, 3), R.id.feed_reply_name));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the app runs from its start command
    public void postWithAPhotoIsStoredAndListed() throws Exception {
        signIn("1");
        FeedActivity feed = open(FeedActivity.class, null);
        waitFor(() -> text(feed, R.id.window_head_name).equals("同城圈"));
        feed.findViewById(R.id.window_head_right_image_one).performClick();
        FeedSendActivity send = next(feed, FeedSendActivity.class);
        ((EditText) send.findViewById(R.id.feed_add_text)).setText("冰灯节开幕了");
        pickPhoto(send);
        send.findViewById(R.id.window_head_right_textview).performClick();
        // The send screen finishes itself once the post has gone through, so isFinishing marks the
        // end of the upload.
        waitFor(send::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        JSONObject post = posts().get(2);
        // The post's first picture name keys the bytes the upload area stored, which are compared
        // with the downloaded picture below.
        byte[] stored = server.area(UploadApi.class).files.get(post.getJSONArray("pics").getString(0));
        // Handing the feed the send screen's result, here cancelled, is followed by a wait for the
        // list to grow past the two posts it showed before.
        shadowOf(feed).receiveResult(send.getIntent(), Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ListView posts = list(feed, R.id.feed_list_refresh_listview);
        waitFor(() -> items(posts).getCount() > 2);
        View row = row(posts, 0);
        assertEquals("冰灯节开幕了", text(row, R.id.feed_dic));
        String picture = (String) ((GridView) row.findViewById(R.id.feed_griveView)).getAdapter().getItem(0);
        // A real HTTP request to the picture URL checks that the server serves the stored upload
        // with a JPEG content type and the exact same bytes.
        HttpURLConnection http = (HttpURLConnection) new URL(picture).openConnection();
        assertEquals("image/jpeg", http.getContentType());
        try (InputStream in = http.getInputStream()) {
            assertArrayEquals(stored, in.readAllBytes());
        }
    }

    @Test
    public void likingNeedsALogin() throws Exception {
        FeedActivity feed = open(FeedActivity.class, null);
        waitFor(() -> text(feed, R.id.window_head_name).equals("同城圈"));
        // Without signIn, the like click sends the user to the login screen with a toast and
        // records no like on the server.
        row(list(feed, R.id.feed_list_refresh_listview), 0).findViewById(R.id.relativeLayout_click).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请登录后操作", ShadowToast.getTextOfLatestToast());
        assertTrue(posts().get(1).getJSONArray("likes").isEmpty());
    }

    @Test
    public void emptyPostTextIsRefused() throws Exception {
        signIn("1");
        FeedSendActivity send = open(FeedSendActivity.class, null);
        send.findViewById(R.id.window_head_right_textview).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());
        // An empty text is refused on the phone before any request, so the server's request log
        // never holds that path.
        assertFalse(server.requests.contains("/api/ac_usermy_friend"));
    }

    @Test
    public void deletedPostIsGoneFromMyPosts() throws Exception {
        signIn("1");
        MyFeedActivity mine = open(MyFeedActivity.class, null);
        waitFor(() -> text(mine, R.id.window_head_name).equals("我的发布"));
        ListView posts = list(mine, R.id.feed_list_refresh_listview);
        assertEquals(1, items(posts).getCount());

        // Deleting asks for confirmation first, and only the positive button of the latest dialog
        // removes the post.
        row(posts, 0).findViewById(R.id.delete_feed).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> items(posts).getCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // One of the two stored posts remains, since the other one was not user 1's own and never
        // showed in this list.
        assertEquals(1, posts().size());
    }
}
