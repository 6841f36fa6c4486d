package com.bravinex.android.superengine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import com.bravinex.android.superengine.bean.HttpBean.LoginBean;
import com.bravinex.android.superengine.data.UserData;
import com.bravinex.android.superengine.interfaces.LoginListener;
import com.bravinex.android.superengine.interfaces.RegisterListener;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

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
    public static void loggedIn(final String phone, final String password, final String nickname) throws Exception {
        server();
        forgetCachedUser();
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final AtomicBoolean done = new AtomicBoolean();
        final Map<String, String> login = new HashMap<>();
        login.put("loginname", phone);
        login.put("loginpwd", password);
        login.put("logintype", "mobileno");
        final LoginListener listener = new LoginListener() {
            @Override
            public void onResponse(LoginBean bean) {
                done.set(true);
            }

            @Override
            public void onUserNull(String error) {
                Map<String, String> register = new HashMap<>();
                register.put("loginname", phone);
                register.put("password", password);
                register.put("aliasname", nickname);
                register.put("logintype", "mobileno");
                final LoginListener again = this;
                UserData.get().Register(host, register, new RegisterListener() {
                    @Override
                    public void onResponse() {
                        UserData.get().Login(host, login, again);
                    }

                    @Override
                    public void onErrorListener(String error) {
                    }
                });
            }

            @Override
            public void onErrorListener(String error) {
            }
        };
        UserData.get().Login(host, login, listener);
        waitFor(done::get);
        host.finish();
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
}
