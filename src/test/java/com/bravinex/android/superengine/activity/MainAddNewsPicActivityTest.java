/*
 * Robolectric tests for the picture viewer that a thumbnail on the news-post screen opens. Each
 * test takes two photos with MainAddNewsActivityTest helpers and taps one thumbnail. It then
 * checks the pager position, the "n/total" toolbar subtitle and what the viewer returns. After a
 * delete, the viewer finishes with result code 1 and a shortened "piclist". The test feeds that
 * result back into the post screen itself, because Robolectric does not deliver activity results.
 * A third test builds the viewer straight from extras with "picdele" set to 1.
 */
package com.bravinex.android.superengine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import com.bravinex.android.superengine.AppTestSupport;
import com.bravinex.android.superengine.R;
import com.bravinex.android.superengine.bean.PicBean;
import com.talratia.View.PhotoViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainAddNewsPicActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppTestSupport.forgetCachedUser();
    }

    @Test
    public void deletingTheTappedPictureDropsItFromThePost() throws Exception {
        MainAddNewsActivity post = MainAddNewsActivityTest.openPostScreen("13830000031");
        MainAddNewsActivityTest.takePhoto(post, 60);
        MainAddNewsActivityTest.takePhoto(post, 90);
        // Child 2 of add_file_layout is the second picture. It sits at pager index 1 and shows as
        // "2/2", because the subtitle counts from 1.
        MainAddNewsPicActivity viewer = openViewer(post, 2);
        // Keeps the list the viewer was opened with, so the survivor can later be matched against
        // its first entry.
        List<PicBean> shown = (List<PicBean>) viewer.getIntent().getSerializableExtra("piclist");
        assertEquals(1, ((PhotoViewPager) viewer.findViewById(R.id.pic_page)).getCurrentItem());
        assertEquals("2/2", subtitle(viewer));

        // Deleting the shown second picture leaves one picture, so the subtitle drops to "1/1".
        MainAddNewsActivityTest.menu(viewer, R.id.menu_delete);
        assertEquals("1/1", subtitle(viewer));
        viewer.onBackPressed();

        // Result code 1 is the same code that is passed to receiveResult below.
        assertEquals(1, shadowOf(viewer).getResultCode());
        List<PicBean> left = (List<PicBean>) shadowOf(viewer).getResultIntent().getSerializableExtra("piclist");
        assertEquals(1, left.size());
        // The survivor is the first picture, which shows that the tapped second one went and not
        // the other.
        assertEquals(shown.get(0).getPicurl(), left.get(0).getPicurl());
        // The viewer's own intent stands in as the request, and its result is handed back by hand.
        shadowOf(post).receiveResult(viewer.getIntent(), 1, shadowOf(viewer).getResultIntent());
        // The post screen now counts a single thumbnail.
        assertEquals(1, MainAddNewsActivityTest.thumbnails(post));
    }

    @Test
    public void backWithoutDeletingReturnsNothing() throws Exception {
        MainAddNewsActivity post = MainAddNewsActivityTest.openPostScreen("13830000032");
        MainAddNewsActivityTest.takePhoto(post, 60);
        MainAddNewsActivityTest.takePhoto(post, 90);
        MainAddNewsPicActivity viewer = openViewer(post, 1);
        assertEquals("1/2", subtitle(viewer));
        ((PhotoViewPager) viewer.findViewById(R.id.pic_page)).setCurrentItem(1);
        // Paging alone updates the subtitle, but it is not a change to the list.
        assertEquals("2/2", subtitle(viewer));
        viewer.onBackPressed();

        assertTrue(viewer.isFinishing());
        // No result intent is set when only paging happened, so the post screen receives nothing.
        assertNull(shadowOf(viewer).getResultIntent());
    }

    @Test
    public void openedWithPicdeleOneHasNoDelete() throws Exception {
        List<PicBean> pictures = new ArrayList<>();
        // One empty PicBean is enough, because only the toolbar menu is inspected.
        pictures.add(new PicBean());
        Bundle b = new Bundle();
        b.putInt("picdele", 1);
        b.putInt("position", 0);
        b.putSerializable("piclist", (Serializable) pictures);
        MainAddNewsPicActivity viewer = Robolectric.buildActivity(MainAddNewsPicActivity.class,
                new Intent().putExtras(b)).setup().get();
        // Runs pending main-thread work before the toolbar menu is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = (Toolbar) viewer.findViewById(R.id.toolbar);
        assertFalse(toolbar.getMenu().findItem(R.id.menu_delete).isVisible());
    }

    /** Taps the n-th thumbnail (from 1) and opens the viewer it starts. */
    private static MainAddNewsPicActivity openViewer(MainAddNewsActivity post, int n) {
        ((ViewGroup) post.findViewById(R.id.add_file_layout)).getChildAt(n).performClick();
        MainAddNewsPicActivity viewer = AppTestSupport.next(post, MainAddNewsPicActivity.class);
        // Lets the viewer's pending main-thread work run, so the pager and subtitle are in place
        // when the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return viewer;
    }

    /**
     * Holds the position text, for example "2/2".
     */
    private static String subtitle(MainAddNewsPicActivity viewer) {
        return ((Toolbar) viewer.findViewById(R.id.toolbar)).getSubtitle().toString();
    }
}
