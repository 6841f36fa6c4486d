/*
 * Drives the login flow from the launcher. Each test reaches LoginActivity through the entry
 * screen's button, registers an account where it needs one, and types the credentials. It then
 * checks which screen is started, which toast is shown, or what is stored in UserData. The cached
 * user is forgotten both before and after each test, so the next test does not begin with the
 * account this one stored.
 */
package com.bravinex.android.superengine.activity;

import android.app.Activity;
import android.os.Looper;

import com.bravinex.android.superengine.AppTestSupport;
import com.bravinex.android.superengine.R;
import com.bravinex.android.superengine.data.UserData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppTestSupport.forgetCachedUser();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.forgetCachedUser();
    }

    /** The launcher with nothing stored, its panel shown, then its "登录" button. */
    static LoginActivity loginScreen() {
        Activity start = Robolectric.buildActivity(StartLoginActivity.class).setup().get();
        // 1.7 s of looper time lets the entry screen's delayed work run, so its login button can
        // be clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700));
        start.findViewById(R.id.login_dl).performClick();
        // The entry screen closes itself when it hands over to the login screen.
        assertTrue(start.isFinishing());
        return AppTestSupport.next(start, LoginActivity.class);
    }

    /** Registers a phone account on the server through UserData, storing nothing. */
    static void register(Activity host, String phone, String password) throws Exception {
        // The nickname is built from the phone number, for example "nick13800000001". The login
        // type "mobileno" is what the first test later finds stored.
        AppTestSupport.register(host, phone, password, "nick" + phone, "mobileno", null);
    }

    /** Types the number and password and taps the login button. */
    static void logIn(Activity login, String phone, String password) {
        AppTestSupport.type(login, R.id.login_username, phone);
        AppTestSupport.type(login, R.id.login_password, password);
        login.findViewById(R.id.login_qd).performClick();
    }

    @Test
    public void loginStoresAccountAndOpensGuide() throws Exception {
        final LoginActivity login = loginScreen();
        register(login, "13800000001", "secret1");

        logIn(login, "13800000001", "secret1");
        // The login answer arrives asynchronously, so poll until some activity has been started.
        AppTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        // StartViewPage is the screen expected after a successful login.
        AppTestSupport.next(login, StartViewPage.class);
        assertTrue(login.isFinishing());
        // The stored user info holds exactly the number and password that were typed, plus the
        // login type given at registration.
        assertEquals("13800000001", UserData.get().getUserInfo().getUserno());
        assertEquals("secret1", UserData.get().getUserInfo().getUserpassword());
        assertEquals("mobileno", UserData.get().getUserInfo().getLogintype());
    }

    @Test
    public void emptyFieldIsRefused() {
        LoginActivity login = loginScreen();

        logIn(login, "13800000002", "");
        // Two seconds lets any posted work run, so the negative checks below don't pass just
        // because nothing has happened yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(UserData.get().isUserLogin());
    }

    @Test
    public void unknownNumberShowsServerMessage() throws Exception {
        final LoginActivity login = loginScreen();

        logIn(login, "13800000003", "secret3");
        // The number was never registered, so the toast text comes from the server's reply.
        // Polling is needed because that reply is asynchronous.
        AppTestSupport.waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));

        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(UserData.get().isUserLogin());
    }

    @Test
    public void backReturnsToEntryScreen() {
        LoginActivity login = loginScreen();

        // Back from the login screen goes to the entry screen instead of leaving the app.
        login.onBackPressed();

        AppTestSupport.next(login, StartLoginActivity.class);
        assertTrue(login.isFinishing());
    }
}
