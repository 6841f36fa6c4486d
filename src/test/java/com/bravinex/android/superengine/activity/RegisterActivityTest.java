/*
 * Robolectric tests for registration against the stub server. A code is requested with
 * register_post and read back through StubServer.smsCode. Then the form is filled and register_bt
 * submits it. On success the screen finishes with result code 1 plus "loginname" and "password".
 * Handed back to the login screen, these log the user in and open StartViewPage. A missing code,
 * empty fields or unequal passwords are refused with a toast, and the screen stays open. Each test
 * uses its own phone number.
 */
package com.bravinex.android.superengine.activity;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppTestSupport.forgetCachedUser();
    }

    @After
    public void tearDown() throws Exception {
        // Clears the cached user after each test as well, because a successful registration leaves
        // one behind.
        AppTestSupport.forgetCachedUser();
    }

    /**
     * Fills in the phone, both password boxes and the name; the code box is left to the caller.
     */
    private static void fill(Activity register, String phone, String password1, String password2, String name) {
        AppTestSupport.type(register, R.id.register_username, phone);
        AppTestSupport.type(register, R.id.register_passwords1, password1);
        AppTestSupport.type(register, R.id.register_passwords2, password2);
        AppTestSupport.type(register, R.id.register_name, name);
    }

    @Test
    public void registerWithCodeThenLoginScreenLogsIn() throws Exception {
        final LoginActivity login = LoginActivityTest.loginScreen();
        login.findViewById(R.id.login_register).performClick();
        // nextForResult keeps the request, so its intent both builds RegisterActivity and matches
        // the result later.
        ShadowActivity.IntentForResult request = AppTestSupport.nextForResult(login, RegisterActivity.class);
        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, request.intent).setup().get();

        AppTestSupport.type(register, R.id.register_username, "13800000011");
        register.findViewById(R.id.register_post).performClick();
        // The code is read from the stub server only after the send-success toast shows that it
        // was requested.
        AppTestSupport.waitFor(() -> "验证码发送成功..".equals(ShadowToast.getTextOfLatestToast()));
        AppTestSupport.type(register, R.id.register_yzm, StubServer.smsCode("13800000011"));
        fill(register, "13800000011", "secret11", "secret11", "Eleven");
        register.findViewById(R.id.register_bt).performClick();
        AppTestSupport.waitFor(register::isFinishing);

        assertEquals(1, shadowOf(register).getResultCode());
        Intent data = shadowOf(register).getResultIntent();
        assertEquals("13800000011", data.getStringExtra("loginname"));
        assertEquals("secret11", data.getStringExtra("password"));
        shadowOf(login).receiveResult(request.intent, 1, data);
        // Handing the result back makes the login screen log in and start StartViewPage, after
        // which UserData holds the new number and name.
        AppTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        AppTestSupport.next(login, StartViewPage.class);
        assertEquals("13800000011", UserData.get().getUserInfo().getUserno());
        assertEquals("Eleven", UserData.get().getUserInfo().getAliasname());
    }

    @Test
    public void registerWithoutTheSentCodeIsRefused() throws Exception {
        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        AppTestSupport.type(register, R.id.register_username, "13800000014");
        register.findViewById(R.id.register_post).performClick();
        AppTestSupport.waitFor(() -> "验证码发送成功..".equals(ShadowToast.getTextOfLatestToast()));
        fill(register, "13800000014", "secret14", "secret14", "Fourteen");
        register.findViewById(R.id.register_bt).performClick();

        // No code was typed, so the code-error toast appears and the screen stays open.
        AppTestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
    }

    @Test
    public void emptyFieldsAreRefused() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();

        register.findViewById(R.id.register_post).performClick();
        // With no phone, the code button toasts instead of sending.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        fill(register, "13800000012", "secret12", "secret12", "");
        register.findViewById(R.id.register_bt).performClick();
        // Runs two seconds of main-looper time, so any delayed toast or request would have
        // happened before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        // Exactly two toasts: each click gave one refusal and nothing more.
        assertEquals(2, ShadowToast.shownToastCount());
        // No code is stored for the number, so the code button never sent a request.
        assertNull(StubServer.smsCode("13800000012"));
        assertFalse(register.isFinishing());
    }

    @Test
    public void unequalPasswordsAreRefused() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();

        fill(register, "13800000013", "secret13", "secret14", "Thirteen");
        register.findViewById(R.id.register_bt).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals("2次输入的密码不一致...", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
        // nothing reached the server: the number is still free to register
        LoginActivityTest.register(register, "13800000013", "secret13");
    }
}
