/*
 * Checks how the entry screen chooses at start-up between showing its login panel and replaying a
 * stored login. With no stored account, the panel appears after a delay and nothing is started.
 * With a stored account the server accepts, the guide screen follows and the panel stays hidden.
 * With a stored account the server does not know, a message and the panel appear, and a fresh
 * login replaces that account. Accounts are created through the login screen's register and log-in
 * helpers, and the cached user is forgotten after each test.
 */
package com.bravinex.android.superengine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bravinex.android.superengine.AppTestSupport;
import com.bravinex.android.superengine.R;
import com.bravinex.android.superengine.bean.DbBean.MyUserBean;
import com.bravinex.android.superengine.data.UserData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartLoginActivityTest {

    @Test
    public void launcherShowsLoginPanelWhenNoAccountIsStored() throws Exception {
        AppTestSupport.server();
        AppTestSupport.forgetCachedUser();
        Context app = RuntimeEnvironment.getApplication();
        // The package's launch intent must point at the entry screen, and the test starts the
        // screen from that same intent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(StartLoginActivity.class.getName(), launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(StartLoginActivity.class, launch).setup().get();
        // Right after setup the panel is still hidden; it shows after 1700 ms of main looper time.
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.linearLayout).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_end).getVisibility());
        for (int id : new int[]{R.id.login_dl, R.id.login_register, R.id.login_sina, R.id.login_weixin, R.id.login_qq}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        // Without a stored account, nothing is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.forgetCachedUser();
    }

    @Test
    public void storedLoginIsReplayedAndGoesOn() throws Exception {
        AppTestSupport.server();
        AppTestSupport.forgetCachedUser();
        final LoginActivity login = LoginActivityTest.loginScreen();
        LoginActivityTest.register(login, "13800000041", "secret41");
        LoginActivityTest.logIn(login, "13800000041", "secret41");
        // Waiting for the login screen to start its next screen means the account is stored before
        // the entry screen is built.
        AppTestSupport.waitFor(() -> shadowOf(login).getNextStartedActivity() != null);
        AppTestSupport.forgetCachedUser();

        // Built without an intent, the entry screen replays the stored login, moves to the guide
        // screen and finishes itself.
        final Activity activity = Robolectric.buildActivity(StartLoginActivity.class).setup().get();
        AppTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        AppTestSupport.next(activity, StartViewPage.class);
        assertTrue(activity.isFinishing());
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.linearLayout).getVisibility());
    }

    @Test
    public void unknownStoredUserShowsMessageAndPanelThenAnotherLoginReplacesIt() throws Exception {
        AppTestSupport.server();
        AppTestSupport.forgetCachedUser();
        // This account exists only on the device: user id 9999 and this number were never
        // registered with the server.
        MyUserBean gone = new MyUserBean();
        gone.setUserid("9999");
        gone.setUserno("13800000042");
        gone.setUserpassword("secret42");
        gone.setLogintype("mobileno");
        gone.save();
        final Activity activity = Robolectric.buildActivity(StartLoginActivity.class).setup().get();

        AppTestSupport.waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // 700 ms more of main looper time lets the panel appear after the message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_end).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.login_dl).performClick();
        final LoginActivity login = AppTestSupport.next(activity, LoginActivity.class);
        LoginActivityTest.register(login, "13800000043", "secret43");
        LoginActivityTest.logIn(login, "13800000043", "secret43");
        AppTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The new login replaces the stored account: the number is the new one and the user id is
        // no longer 9999.
        assertEquals("13800000043", UserData.get().getUserInfo().getUserno());
        assertNotEquals("9999", UserData.get().getUserId());
    }
}
