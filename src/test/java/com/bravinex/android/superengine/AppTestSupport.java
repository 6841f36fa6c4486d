package com.bravinex.android.superengine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import com.bravinex.android.superengine.bean.HttpBean.LoginBean;
import com.bravinex.android.superengine.data.UserData;
import com.bravinex.android.superengine.fragment.ShequListFragmentTest;
import com.bravinex.android.superengine.interfaces.LoginListener;
import com.bravinex.android.superengine.interfaces.RegisterListener;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the app's screen tests. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the replacement server once a run; call it before anything loads HttpUrl. */
    public static void server() {
        StubServer.start();
    }

    /** Forgets the account UserData caches in its statics (each test gets a new database, not new statics). */
    public static void forgetCachedUser() throws Exception {
        for (String name : new String[]{"myUserBean", "userid"}) {
            Field field = UserData.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("userid") ? "" : null);
        }
    }

    /**
     * Logs a phone account in through UserData as the login screen does, so the account is stored;
     * an unknown number is first registered on the replacement server with the nickname.
     */
    public static void loggedIn(String phone, String password, String nickname) throws Exception {
        loggedIn(phone, password, nickname, "mobileno", null);
    }

    /** As {@link #loggedIn(String, String, String)} for an account of the given login type, registered with the avatar (a URL, or null). */
    public static void loggedIn(String phone, String password, String nickname, String logintype, String avatar)
            throws Exception {
        server();
        forgetCachedUser();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> login = new HashMap<>();
        login.put("loginname", phone);
        login.put("loginpwd", password);
        login.put("logintype", logintype);
        if (!logIn(host, login)) {
            register(host, phone, password, nickname, logintype, avatar);
            logIn(host, login);
        }
        host.finish();
    }

    /** Logs in through UserData; false when the server does not know the account. */
    private static boolean logIn(Activity host, Map<String, String> login) throws Exception {
        final AtomicReference<Boolean> known = new AtomicReference<>();
        UserData.get().Login(host, login, new LoginListener() {
            @Override
            public void onResponse(LoginBean bean) {
                known.set(true);
            }

            @Override
            public void onUserNull(String error) {
                known.set(false);
            }

            @Override
            public void onErrorListener(String error) {
            }
        });
        waitFor(() -> known.get() != null);
        return known.get();
    }

    /** Registers an account on the server through UserData (a phone account with the code sent to it), storing nothing; avatar is a URL or null. */
    public static void register(Activity host, String phone, String password, String nickname,
                                String logintype, String avatar) throws Exception {
        Map<String, String> register = new HashMap<>();
        register.put("loginname", phone);
        register.put("password", password);
        register.put("aliasname", nickname);
        register.put("logintype", logintype);
        if (avatar != null) {
            register.put("avatar", avatar);
        }
        if ("mobileno".equals(logintype)) {
            ShequListFragmentTest.call("user/testgetcode.action", "mobile=" + phone, null);
            register.put("randomCode", StubServer.smsCode(phone));
        }
        final AtomicBoolean done = new AtomicBoolean();
        UserData.get().Register(host, register, new RegisterListener() {
            @Override
            public void onResponse() {
                done.set(true);
            }

            @Override
            public void onErrorListener(String error) {
            }
        });
        waitFor(done::get);
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds; server answers come from other threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Creates the activity that {@code from} started last, as Android would, after checking its class. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The start for a result that {@code from} made last, after checking its class; taken off the plain starts too. */
    public static ShadowActivity.IntentForResult nextForResult(Activity from, Class<? extends Activity> type) {
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), request.intent.getComponent().getClassName());
        return request;
    }

    /** Types the text into the activity's field with the id. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
