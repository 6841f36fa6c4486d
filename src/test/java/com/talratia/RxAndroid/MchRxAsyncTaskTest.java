/*
 * Runs MchRxAsyncTask subclasses under Robolectric and records each callback into a shared list.
 * The tests check that the start callback runs on the main looper and the work runs off it, and
 * which callbacks follow a result, a null result or a thrown exception.
 */
package com.talratia.RxAndroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.os.Looper;

import com.bravinex.android.superengine.AppTestSupport;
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

    /**
     * Synchronized because the worker thread and the main thread both add events.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    /** A task as the screens write one: an anonymous subclass, started by construction. */
    private void start(final String result, final boolean fail) {
        new MchRxAsyncTask<String>(null, false) {
            @Override
            public void invokeOnStart() {
                events.add("start");
                // The start callback is expected on the main looper.
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
            }

            @Override
            public String invokeOnThread() {
                // The work is expected to run on a thread other than the main looper's.
                assertNotSame(Looper.getMainLooper().getThread(), Thread.currentThread());
                events.add("thread");
                if (fail) {
                    // Throwing here takes the task down its error path.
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
    public void runsStartThenWorkThenUiThenCompleted() throws Exception {
        start("5M", false);
        AppTestSupport.waitFor(() -> events.contains("completed"));
        assertEquals("[start, thread, ui:5M, completed]", events.toString());
    }

    @Test
    public void nullResultStillReachesInvokeOnUi() throws Exception {
        start(null, false);
        AppTestSupport.waitFor(() -> events.contains("completed"));
        // A null result is still delivered to invokeOnUi, as the string "null".
        assertEquals("[start, thread, ui:null, completed]", events.toString());
    }

    @Test
    public void failedWorkEndsInInvokeOnErrorOnly() throws Exception {
        start("x", true);
        AppTestSupport.waitFor(() -> events.contains("error"));
        // After a failure the test expects neither a ui event nor completed.
        assertEquals("[start, thread, error]", events.toString());
    }
}
