/*
 * Feeds synthetic drags into a PullToRefreshLayout that wraps an empty PullableRecyclerView. It
 * checks that a short drag does nothing, that a long pull down asks for a refresh, and that once
 * refreshFinish is called a long pull up asks for more. Every move is followed by a fixed 320 by
 * 480 layout pass.
 */
package com.talratia.View;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;

import com.talratia.BaseAppLication.MchApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = MchApplication.class)
public class PullToRefreshLayoutTest {

    private final List<String> events = new ArrayList<>();

    /** Drags a finger from fromY to toY, laying the view out after each move as a frame would. */
    private static void drag(View view, float fromY, float toY) {
        // Each event shares this down time and moves 10 ms later, and the up event comes at 200
        // ms.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten equal steps: from 100 to 400 each move is 30 pixels further down.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100,
                    fromY + (toY - fromY) * i / 10, 0));
            layout(view);
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    private static void layout(View view) {
        // The same exact 320 by 480 size is used on every pass, so only the drag changes the
        // layout between passes.
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 480);
    }

    @Test
    public void pullDownRefreshesAndPullUpLoadsMore() {
        // The list has no adapter, so it is empty, and the test expects it to be pullable in both
        // directions.
        final PullableRecyclerView list = new PullableRecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        // As inflated from a layout: the list is the one child when inflation finishes.
        PullToRefreshLayout layout = new PullToRefreshLayout(RuntimeEnvironment.getApplication()) {
            {
                addView(list);
                // Called here because the layout is built in code and not inflated.
                onFinishInflate();
            }
        };
        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                events.add("refresh");
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                events.add("more");
            }
        });
        layout(layout);

        // A 40-pixel upward drag is expected to trigger nothing.
        drag(layout, 100, 60);
        assertEquals("[]", events.toString());
        // A 300-pixel pull down is expected to ask for a refresh.
        drag(layout, 100, 400);
        assertEquals("[refresh]", events.toString());
        // Ends the refresh before the next drag, and the third expectation relies on it.
        layout.refreshFinish(0);
        // A 300-pixel pull up is expected to ask for more.
        drag(layout, 400, 100);
        assertEquals("[refresh, more]", events.toString());
    }
}
