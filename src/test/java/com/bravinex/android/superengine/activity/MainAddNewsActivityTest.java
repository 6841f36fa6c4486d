/*
 * Covers the post screen: opening it from the main screen's add menu, attaching photos through the
 * gallery picker's camera and grid, and sending from the toolbar menu. Each test then checks what
 * the feed or the server holds. takePhoto acts as the camera by writing a JPEG where the capture
 * intent asks and answering RESULT_OK, so each call attaches one more picture. The other helpers
 * read or drive views, and latestPost queries the server directly.
 */
package com.bravinex.android.superengine.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryPickActivity;

import com.bravinex.android.superengine.AppTestSupport;
import com.bravinex.android.superengine.R;
import com.bravinex.android.superengine.adapter.ShequListFragmentAdapter;
import com.bravinex.android.superengine.bean.HttpBean.MessageListBean;
import com.bravinex.android.superengine.fragment.ShequListFragmentTest;
import com.talratia.View.FlowLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainAddNewsActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppTestSupport.forgetCachedUser();
    }

    @Test
    public void postWithPhotosFromMainScreenShowsInFeedWithItsFirstPicture() throws Exception {
        AppTestSupport.loggedIn("13830000001", "123456", "发帖人");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_add).performClick();
        // Two seconds lets the add menu finish opening, so its post button can be tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.findViewById(R.id.main_tab_add_tie).performClick();
        MainAddNewsActivity post = AppTestSupport.next(main, MainAddNewsActivity.class);
        assertEquals("发布帖子", post.getTitle().toString());

        // Heights 60 and 90 give two pictures that differ.
        takePhoto(post, 60);
        takePhoto(post, 90);
        ((TextView) post.findViewById(R.id.add_content)).setText("带图片的帖子");
        menu(post, R.id.menu_add);

        // Sending is asynchronous, so wait first for the post screen to close and then for the
        // main feed to list the new post.
        AppTestSupport.waitFor(post::isFinishing);
        AppTestSupport.waitFor(() -> feedPost(main, "带图片的帖子") != null);
        MessageListBean.message shown = feedPost(main, "带图片的帖子");
        assertEquals(2, shown.getListMedia().size());
        // The first media item's URL must contain the server's "/spacetimey/files/" path.
        assertTrue(shown.getListMedia().get(0).getUrl().contains("/spacetimey/files/"));
    }

    @Test
    public void postWithoutContentIsNotSent() throws Exception {
        MainAddNewsActivity post = openPostScreen("13830000002");
        menu(post, R.id.menu_add);
        // The refusal shows at once because menu idles the looper, so no polling is needed.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());
    }

    @Test
    public void cameraAddsAPhotoAndTheGalleryReplacesTheSelection() throws Exception {
        MainAddNewsActivity post = openPostScreen("13830000003");
        takePhoto(post, 60);
        takePhoto(post, 90);
        assertEquals(2, thumbnails(post));

        // Item 1 of the add dialog opens the gallery picker without the camera.
        chooseInAddDialog(post, 1);
        GalleryPickActivity gallery = AppTestSupport.next(post, GalleryPickActivity.class);
        View page = gallery.findViewById(android.R.id.content);
        // Idling lets the grid be built before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = find(page, GridView.class);
        // The grid lists the two pictures taken above.
        assertEquals(2, grid.getAdapter().getCount());
        grid.getChildAt(0).performClick();
        // Selecting one picture and confirming with the first button on the page replaces the two
        // attached pictures with one.
        find(page, Button.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, thumbnails(post));
    }

    /** Logs in and opens the post screen as MainActivity's 帖子 button does. */
    static MainAddNewsActivity openPostScreen(String phone) throws Exception {
        AppTestSupport.loggedIn(phone, "123456", "发帖人");
        return Robolectric.buildActivity(MainAddNewsActivity.class).setup().get();
    }

    /** 拍照 in the add dialog, the camera writing a picture of the given height. */
    static void takePhoto(MainAddNewsActivity post, int height) throws Exception {
        // FileProvider keeps the folders it found first in a static; each test's app has new ones.
        Field folders = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so it must be made accessible before get(null) can read the static
        // map.
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
        chooseInAddDialog(post, 0);
        GalleryPickActivity gallery = AppTestSupport.next(post, GalleryPickActivity.class);
        // The picker starts the camera itself, so its next started intent is the capture request
        // that carries the output Uri.
        Intent capture = shadowOf(gallery).getNextStartedActivity();
        Uri uri = capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The picture is written under the Uri's last segment in the picker's external pictures
        // folder.
        File file = new File(gallery.getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.getLastPathSegment());
        // ImageIO runs on the desktop JVM under Robolectric and writes a black JPEG 40 px wide and
        // of the given height.
        ImageIO.write(new BufferedImage(40, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        // The camera answers with no data intent, so the picture exists only in the file named by
        // EXTRA_OUTPUT.
        shadowOf(gallery).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void chooseInAddDialog(MainAddNewsActivity post, int item) {
        post.findViewById(R.id.add_file).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(R.id.layout)).getChildAt(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int thumbnails(MainAddNewsActivity post) {
        // The flow layout holds one child besides the thumbnails, so a screen with no pictures
        // gives 0.
        return ((FlowLayout) post.findViewById(R.id.add_file_layout)).getChildCount() - 1;
    }

    /** Taps a menu item in the screen's toolbar. */
    static void menu(Activity activity, int id) {
        // Idling first makes sure the toolbar's menu has been created and can be searched.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // The check fails if the item is hidden, so a hidden action is never triggered through the
        // menu API.
        assertTrue(toolbar.getMenu().findItem(id).isVisible());
        toolbar.getMenu().performIdentifierAction(id, 0);
        // Lets the action's posted work run before the caller checks the outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search starting with the view itself, parent before children. The first
        // match wins, and null means none was found.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The newest post the server lists for the user, as its getMessageList answers. */
    static JSONObject latestPost(String userid) throws Exception {
        // The third argument of call is null. message[0] is taken as the newest post, and an empty
        // list makes getJSONObject throw JSONException.
        return new JSONObject(ShequListFragmentTest.call("dynamicdata/getMessageList.action", "userid=" + userid, null))
                .getJSONObject("result").getJSONArray("message").getJSONObject(0);
    }

    private static MessageListBean.message feedPost(MainActivity main, String content) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.con_views);
        // Reads the adapter's data rather than its views, so a post that is scrolled off screen is
        // still found. Only exact content matches count, and the method returns null until the
        // post arrives.
        for (MessageListBean.message m : ((ShequListFragmentAdapter) list.getAdapter()).getmData()) {
            if (content.equals(m.getContent())) {
                return m;
            }
        }
        return null;
    }
}
