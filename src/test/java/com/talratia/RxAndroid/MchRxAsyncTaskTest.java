package com.talratia.RxAndroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talratia.BaseAppLication.MchApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = MchApplication.class)
public class MchRxAsyncTaskTest {

    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    /** Runs the main looper until the task has ended. */
    private void runUntil(String last) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!events.contains(last) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** A task as the screens write one: an anonymous subclass, started by construction. */
    private void start(final String result, final boolean fail) {
        new MchRxAsyncTask<String>(null, false) {
            @Override
            public void invokeOnStart() {
                events.add("start");
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
            }

            @Override
            public String invokeOnThread() {
                assertNotSame(Looper.getMainLooper().getThread(), Thread.currentThread());
                events.add("thread");
                if (fail) {
                    throw new IllegalStateException("failed");
                }
                return result;
            }

            @Override
            public void invokeOnUi(String data) {
                events.add("ui:" + data);
            }

            @Override
            public void invokeONCompleted() {
                events.add("completed");
            }

            @Override
            public void invokeONError() {
                events.add("error");
            }
        };
    }

    @Test
    public void runsStartThenWorkThenUiThenCompleted() throws InterruptedException {
        start("5M", false);
        runUntil("completed");
        assertEquals("[start, thread, ui:5M, completed]", events.toString());
    }

    @Test
    public void nullResultStillReachesInvokeOnUi() throws InterruptedException {
        start(null, false);
        runUntil("completed");
        assertEquals("[start, thread, ui:null, completed]", events.toString());
    }

    @Test
    public void failedWorkEndsInInvokeOnErrorOnly() throws InterruptedException {
        start("x", true);
        runUntil("error");
        assertEquals("[start, thread, error]", events.toString());
    }
}
