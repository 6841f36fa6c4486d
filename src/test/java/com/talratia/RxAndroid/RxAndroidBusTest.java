/*
 * Checks that RxAndroidBus delivers a posted value to each subscriber of that tag, and only that
 * tag, on the main thread. It also checks that unregistering a tag stops all further delivery,
 * including posts still waiting on the main looper.
 */
package com.talratia.RxAndroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talratia.BaseAppLication.MchApplication;
import com.talratia.interfaces.SubscribeCall;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = MchApplication.class)
public class RxAndroidBusTest {

    /**
     * A plain list is enough because each recorder asserts that it runs on the main looper.
     */
    private final List<String> heard = new ArrayList<>();

    private SubscribeCall recorder(final String name) {
        return new SubscribeCall() {
            @Override
            public void call(Object value) {
                // Fails the test if delivery happens on any thread other than the main looper's.
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                heard.add(name + "=" + value);
            }
        };
    }

    /**
     * The bus is reached through the static get(), so subscribers left registered could be told of
     * posts in later tests.
     */
    @After
    public void tearDown() {
        RxAndroidBus.get().unregister("rs");
        RxAndroidBus.get().unregister("LoginOut");
    }

    @Test
    public void everySubscriberOfATagIsToldOnTheUiThread() {
        RxAndroidBus.get().register("rs", recorder("a"));
        RxAndroidBus.get().register("rs", recorder("b"));
        RxAndroidBus.get().register("LoginOut", recorder("c"));
        RxAndroidBus.get().post("rs", "1");
        // Runs the tasks queued on the paused main looper, so the deliveries happen before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        // Subscriber c listens on LoginOut, so the post to rs must not reach it.
        assertEquals("[a=1, b=1]", heard.toString());
    }

    @Test
    public void nothingReachesATagAfterItIsUnregistered() {
        RxAndroidBus.get().register("rs", recorder("a"));
        RxAndroidBus.get().register("rs", recorder("b"));
        RxAndroidBus.get().post("rs", "1");
        // Unregistering before the looper runs means that even the value 1, already posted, is
        // expected never to arrive.
        RxAndroidBus.get().unregister("rs");
        RxAndroidBus.get().post("rs", "2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", heard.toString());
    }
}
