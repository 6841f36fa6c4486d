/*
 * Robolectric tests for the three-step password recovery opened from the login screen. Each step
 * is a fragment tagged "1", "2" or "3", and the dots login_zhaohui_image1 to image3 mark the
 * current step by their background resource. atStepTwo gets as far as step two: it types the
 * phone, requests a code, types the stub server's code or a given one, and presses next. The code
 * is only judged when step two is submitted, so a wrong code still reaches step two. Going back
 * from step two returns to step one with its typed number kept.
 */
package com.bravinex.android.superengine.activity;

import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.bravinex.android.superengine.AppTestSupport;
import com.bravinex.android.superengine.R;
import com.bravinex.android.superengine.data.UserData;
import com.talratia.BaseFragment.MchBaseFragment2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import rx.Subscription;
import rx.subscriptions.BooleanSubscription;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RetrievePasswordActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppTestSupport.forgetCachedUser();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.forgetCachedUser();
    }

    /**
     * True only when the tagged fragment exists and is visible; a missing tag gives false.
     */
    private static boolean shown(RetrievePasswordActivity activity, String tag) {
        Fragment step = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return step != null && step.isVisible();
    }

    /**
     * Returns the resource the background was inflated from, which is compared with the green dot.
     */
    private static int dot(RetrievePasswordActivity activity, int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** From the login screen: the retrieve screen opened by "忘记密码？", with a code sent to phone and step two shown. */
    private static RetrievePasswordActivity atStepTwo(LoginActivity login, String phone, String code) throws Exception {
        login.findViewById(R.id.login_retrieve).performClick();
        ShadowActivity.IntentForResult request = AppTestSupport.nextForResult(login, RetrievePasswordActivity.class);
        final RetrievePasswordActivity retrieve =
                Robolectric.buildActivity(RetrievePasswordActivity.class, request.intent).setup().get();
        AppTestSupport.type(retrieve, R.id.zhaohuimima1_userno, phone);
        retrieve.findViewById(R.id.zhaohuimima1__yzmbt).performClick();
        AppTestSupport.waitFor(() -> "验证码发送成功..".equals(ShadowToast.getTextOfLatestToast()));
        // A null code means the real code the stub server recorded for the phone.
        AppTestSupport.type(retrieve, R.id.zhaohuimima1_yzm, code == null ? StubServer.smsCode(phone) : code);
        retrieve.findViewById(R.id.zhaohuimima1_next).performClick();
        AppTestSupport.waitFor(() -> shown(retrieve, "2"));
        return retrieve;
    }

    @Test
    public void newPasswordSetThenLoginWorks() throws Exception {
        final LoginActivity login = LoginActivityTest.loginScreen();
        LoginActivityTest.register(login, "13800000021", "oldpass21");
        final RetrievePasswordActivity retrieve = atStepTwo(login, "13800000021", null);
        // The step-two dot is green.
        assertEquals(R.mipmap.login_icon_greendot, dot(retrieve, R.id.login_zhaohui_image2));

        AppTestSupport.type(retrieve, R.id.zhaohuimima2_passwords1, "newpass21");
        AppTestSupport.type(retrieve, R.id.zhaohuimima2_passwords2, "newpass21");
        retrieve.findViewById(R.id.zhaohuimima2_next).performClick();
        AppTestSupport.waitFor(() -> shown(retrieve, "3"));

        // Step three shows "设置成功" as the screen title.
        assertEquals("设置成功", retrieve.getTitle().toString());
        assertEquals(R.mipmap.login_icon_greendot, dot(retrieve, R.id.login_zhaohui_image3));
        retrieve.onBackPressed();
        assertTrue(retrieve.isFinishing());
        // Logging in with the new password succeeds, and the cached user then carries it.
        LoginActivityTest.logIn(login, "13800000021", "newpass21");
        AppTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        AppTestSupport.next(login, StartViewPage.class);
        assertEquals("newpass21", UserData.get().getUserInfo().getUserpassword());
    }

    @Test
    public void wrongCodeIsRefusedAndBackStepsToNumber() throws Exception {
        LoginActivity login = LoginActivityTest.loginScreen();
        LoginActivityTest.register(login, "13800000022", "oldpass22");
        // The wrong code passes step one; it is only refused at the step-two submit below.
        final RetrievePasswordActivity retrieve = atStepTwo(login, "13800000022", "000000x");

        AppTestSupport.type(retrieve, R.id.zhaohuimima2_passwords1, "newpass22");
        AppTestSupport.type(retrieve, R.id.zhaohuimima2_passwords2, "newpass22");
        retrieve.findViewById(R.id.zhaohuimima2_next).performClick();
        AppTestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // No step-three fragment was made.
        assertNull(retrieve.getSupportFragmentManager().findFragmentByTag("3"));
        // A fresh subscription placed in step one's mSubscriptions shows whether going back tears
        // step one down.
        Subscription stepOnes = new BooleanSubscription();
        ((MchBaseFragment2) retrieve.getSupportFragmentManager().findFragmentByTag("1")).mSubscriptions.add(stepOnes);

        retrieve.onBackPressed();
        AppTestSupport.waitFor(() -> shown(retrieve, "1"));
        // It is still subscribed, so returning to step one leaves its subscriptions alone.
        assertFalse(stepOnes.isUnsubscribed());
        // Step two is removed from the fragment manager.
        assertNull(retrieve.getSupportFragmentManager().findFragmentByTag("2"));
        assertEquals(R.mipmap.login_icon_greendot, dot(retrieve, R.id.login_zhaohui_image1));
        // The number typed on step one is still there.
        assertEquals("13800000022", ((EditText) retrieve.findViewById(R.id.zhaohuimima1_userno)).getText().toString());
        assertFalse(retrieve.isFinishing());
    }
}
