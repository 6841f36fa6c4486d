/*
 * Walks through the first-login guide. A newly registered user logs in and the guide pager shows
 * four pictures. Tapping the early pages starts nothing, while tapping the last page stores the
 * start flag, opens the main screen and finishes the guide. A later entry screen then replays the
 * login and goes straight to the main screen.
 */
package com.bravinex.android.superengine.activity;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.bravinex.android.superengine.AppTestSupport;
import com.bravinex.android.superengine.R;
import com.bravinex.android.superengine.adapter.PicViewPage;
import com.bravinex.android.superengine.bean.PicBean;
import com.talratia.util.MchSharedPreferencesTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartViewPageTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppTestSupport.forgetCachedUser();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.forgetCachedUser();
    }

    /** Taps every page the pager holds now. */
    private static void tapPages(ViewPager pager) {
        // Taps the attached page views from the last child to the first, then idles the main
        // looper so that any screen a tap starts is recorded.
        for (int i = pager.getChildCount() - 1; i >= 0; i--) {
            pager.getChildAt(i).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lastGuidePageOpensMainAndLaterLoginsSkipGuide() throws Exception {
        final LoginActivity login = LoginActivityTest.loginScreen();
        LoginActivityTest.register(login, "13800000031", "secret31");
        LoginActivityTest.logIn(login, "13800000031", "secret31");
        AppTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        final StartViewPage guide = AppTestSupport.next(login, StartViewPage.class);
        final ViewPager pager = (ViewPager) guide.findViewById(R.id.start_view);
        // The adapter's picture list gives the page order: four pictures, start_1 to start_4.
        List<PicBean> pages = ((PicViewPage) pager.getAdapter()).getImageList();
        int[] pictures = new int[pages.size()];
        for (int i = 0; i < pictures.length; i++) {
            pictures[i] = pages.get(i).getPicid();
        }
        assertArrayEquals(new int[]{R.mipmap.start_1, R.mipmap.start_2, R.mipmap.start_3, R.mipmap.start_4}, pictures);

        // On the first page the pager holds two pages, the current one and the next, so tapping
        // them reaches neither the last page nor a new screen.
        AppTestSupport.waitFor(() -> pager.getChildCount() == 2);
        tapPages(pager);
        assertNull(shadowOf(guide).getNextStartedActivity());
        // Jumping to index 3 without smooth scrolling leaves the pager holding pages 2 and 3, so
        // the taps now include the last page.
        pager.setCurrentItem(3, false);
        AppTestSupport.waitFor(() -> pager.getCurrentItem() == 3 && pager.getChildCount() == 2);
        tapPages(pager);

        // The start value 1 is what the tap on the last page stores.
        assertEquals("1", new MchSharedPreferencesTool(guide).getData("start"));
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // the next start replays the stored login and skips the guide
        final StartLoginActivity start = Robolectric.buildActivity(StartLoginActivity.class).setup().get();
        AppTestSupport.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
