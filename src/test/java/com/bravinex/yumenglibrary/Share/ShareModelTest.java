/*
 * Drives the share board end to end under Robolectric. System properties hold the platform keys
 * for the whole class. Each test opens the board from a fresh activity, checks the five platform
 * labels in their fixed order, taps one by index and reads back the single message logged under
 * the ShareAction tag. A listener records which of its three callbacks fired, so each test can
 * check both what was shared and how the share ended.
 */
package com.bravinex.yumenglibrary.Share;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;

import com.bravinex.yumenglibrary.bean.ShareInfo;
import com.bravinex.yumenglibrary.interfaces.ShareListener;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Sharing through ShareModel's board. */
@RunWith(RobolectricTestRunner.class)
public class ShareModelTest {

    /**
     * System property names, set before the class runs and cleared after it, so no later test
     * class sees them.
     */
    private static final String[] KEYS = {"umeng.qq.id", "umeng.qq.key", "umeng.weixin.id", "umeng.weixin.key",
            "umeng.sina.id", "umeng.sina.key"};

    /** The platforms' keys, read by MyApplication.onCreate when Robolectric creates it before each test. */
    @BeforeClass
    public static void platformKeys() {
        for (String key : KEYS) {
            System.setProperty(key, "app-" + key);
        }
    }

    @AfterClass
    public static void noPlatformKeys() {
        for (String key : KEYS) {
            System.clearProperty(key);
        }
    }

    /**
     * Callback names in the order they arrive. JUnit makes a new instance for each test, so this
     * list starts empty every time.
     */
    private final List<String> heard = new ArrayList<>();

    /** Opens the board for the info, checks the platforms it offers, taps one and returns what was shared. */
    private String share(ShareInfo info, int tap) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareModel.get().ShareOpen(activity, info, new ShareListener() {
            @Override
            public void onResult() {
                heard.add("result");
            }

            @Override
            public void onError() {
                heard.add("error");
            }

            @Override
            public void onCancel() {
                heard.add("cancel");
            }
        });
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = board.getListView();
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            shown.add(list.getItemAtPosition(i));
        }
        assertEquals(Arrays.<Object>asList("微信", "微信朋友圈", "新浪微博", "QQ", "QQ空间"), shown);
        // Indices follow the asserted order, so 2 picks the third label and 3 the fourth.
        shadowOf(board).clickOnItem(tap);
        // Runs the work the tap posted to the main looper, so the log entry and listener calls
        // exist before they are read.
        shadowOf(getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ShareAction");
        // A single message shows that the tap led to exactly one share.
        assertEquals(1, logs.size());
        return logs.get(0).msg;
    }

    @Test
    public void tappedPlatformGetsTextTitleLinkAndImageAndTheListenerHearsTheResult() {
        ShareInfo info = new ShareInfo();
        info.setText("路上的风景");
        info.setTitle("时空");
        info.setTargetUrl("http://127.0.0.1/m/1");
        info.setNetworkUrl("http://127.0.0.1/p/1.jpg");
        // Tap 3 is the fourth label. Each field set on the info comes through as its own field,
        // and the network URL comes through as an image.
        assertEquals("share to QQ: text=路上的风景, title=时空, url=http://127.0.0.1/m/1, media=[image http://127.0.0.1/p/1.jpg]",
                share(info, 3));
        assertEquals(Arrays.asList("result"), heard);
        assertEquals("分享完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sinaGetsTextTitleAndLinkJoinedInItsText() {
        ShareInfo info = new ShareInfo();
        info.setText("ab");
        info.setTitle("cd");
        info.setTargetUrl("ef");
        info.setVideoUrl("http://127.0.0.1/v/1.mp4");
        // For this platform, text, title and link are concatenated, "ab" + "cd" + "ef" giving
        // "abcdef", and the title and url fields are left null. The video URL is the only media.
        assertEquals("share to SINA: text=abcdef, title=null, url=null, media=[video http://127.0.0.1/v/1.mp4]",
                share(info, 2));
        assertEquals(Arrays.asList("result"), heard);
    }
}
