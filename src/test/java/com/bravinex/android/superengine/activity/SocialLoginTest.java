/*
 * Covers social sign-in from the entry screen and signing a social account out from settings. The
 * platform ids and keys are put in system properties once for the class, and every account
 * property is removed after it. Each test uses account() to set the platform account the sign-in
 * returns. loginWith launches the entry screen, waits for its login panel, taps a platform icon
 * and expects the guide screen next; assertStored then checks the account saved for the user.
 */
package com.bravinex.android.superengine.activity;

import android.view.View;

import com.bravinex.android.superengine.AppTestSupport;
import com.bravinex.android.superengine.R;
import com.bravinex.android.superengine.bean.DbBean.MyUserBean;
import com.bravinex.android.superengine.data.UserData;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Social login on the entry screen and log out of a social account from Settings. */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {

    /**
     * The first six entries are the platforms' id and key pairs, set for the whole class. The last
     * three describe the signed-in account and are set by account().
     */
    private static final String[] SETTINGS = {"umeng.qq.id", "umeng.qq.key", "umeng.weixin.id", "umeng.weixin.key",
            "umeng.sina.id", "umeng.sina.key", "umeng.account.id", "umeng.account.name", "umeng.account.avatar"};

    /** The platforms' keys, read by MyApplication.onCreate when Robolectric creates it before each test. */
    @BeforeClass
    public static void platformKeys() {
        // Each of the six properties gets its own name, prefixed by app-, as its value.
        for (int i = 0; i < 6; i++) {
            System.setProperty(SETTINGS[i], "app-" + SETTINGS[i]);
        }
    }

    @AfterClass
    public static void noPlatformKeys() {
        // All nine are cleared, so the account properties the tests set do not outlast the class.
        for (String setting : SETTINGS) {
            System.clearProperty(setting);
        }
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppTestSupport.forgetCachedUser();
    }

    /** The stand-in platform account the social SDK answers with. */
    private static void account(String id, String name) {
        System.setProperty("umeng.account.id", id);
        System.setProperty("umeng.account.name", name);
        // The avatar address is built from the id, which is how assertStored rebuilds it for
        // comparison.
        System.setProperty("umeng.account.avatar", "http://127.0.0.1/" + id + ".png");
    }

    /** Launches the entry screen with no stored account and taps a social icon once the panel is in. */
    private static StartLoginActivity loginWith(int icon) throws Exception {
        final StartLoginActivity entry = Robolectric.buildActivity(StartLoginActivity.class).setup().get();
        // The login panel appears after a delay on the entry screen, and 1700 ms of main looper
        // time is enough for it to show.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1700));
        assertEquals(View.VISIBLE, entry.findViewById(R.id.linearLayout).getVisibility());
        entry.findViewById(icon).performClick();
        AppTestSupport.waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null);
        AppTestSupport.next(entry, StartViewPage.class);
        assertTrue(entry.isFinishing());
        return entry;
    }

    private static void assertStored(String id, String type, String name) {
        MyUserBean stored = UserData.get().getUserInfo();
        assertEquals(id, stored.getUserno());
        // Social accounts are stored with an empty password, and their login type is the platform
        // name the code stores.
        assertEquals("", stored.getUserpassword());
        assertEquals(type, stored.getLogintype());
        assertEquals(name, stored.getAliasname());
        assertEquals("http://127.0.0.1/" + id + ".png", stored.getAvatar());
    }

    @Test
    public void unknownQqUserIsRegisteredLoggedInAndLoggedInAgainAtNextStart() throws Exception {
        account("social-qq-1", "企鹅");
        loginWith(R.id.login_qq);
        // A platform id the server does not know is registered at the first sign-in, which shows
        // the 注册成功.. toast.
        assertTrue(ShadowToast.showedToast("注册成功.."));
        assertStored("social-qq-1", "qq", "企鹅");

        // With the account stored, a new entry screen goes on to the guide screen and its panel
        // never becomes visible.
        AppTestSupport.forgetCachedUser();
        final StartLoginActivity next = Robolectric.buildActivity(StartLoginActivity.class).setup().get();
        AppTestSupport.waitFor(() -> shadowOf(next).peekNextStartedActivity() != null);
        AppTestSupport.next(next, StartViewPage.class);
        assertNotEquals(View.VISIBLE, next.findViewById(R.id.linearLayout).getVisibility());
    }

    @Test
    public void eachPlatformsProfileKeysReachTheAccount() throws Exception {
        account("social-wechat-1", "微信用户");
        loginWith(R.id.login_weixin);
        assertStored("social-wechat-1", "wechat", "微信用户");

        // Removing the stored account means the second entry screen has no login to replay, so it
        // shows the panel that loginWith expects.
        DataSupport.deleteAll(MyUserBean.class);
        AppTestSupport.forgetCachedUser();
        account("social-sina-1", "微博用户");
        loginWith(R.id.login_sina);
        assertStored("social-sina-1", "sina", "微博用户");
    }

    @Test
    public void settingsLogsOutOfTheSocialAccountWhichThenLogsInWithoutRegisteringAgain() throws Exception {
        account("social-sina-2", "再来");
        loginWith(R.id.login_sina);
        // Settings is built on its own, while the sina account from loginWith is still stored.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_logout).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("账号已登出", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
        assertNull(DataSupport.findFirst(MyUserBean.class));
        assertFalse(UserData.get().isUserLogin());

        // Toasts are reset so that the check below sees only the second sign-in's toasts. The same
        // platform id is already registered, so none of them says 注册成功...
        ShadowToast.reset();
        loginWith(R.id.login_sina);
        assertFalse(ShadowToast.showedToast("注册成功.."));
        assertStored("social-sina-2", "sina", "再来");
    }
}
