/*
 * Drives the settings screen as a logged-in user reaches it from the main screen. The tests check
 * the version line and the photo cache size, which is measured behind a spinner, then clear the
 * cache through its dialog and log phone and social accounts out to the entry screen. Before each
 * test the server and the cached user are reset, and Glide's disk cache is rebuilt over this
 * test's photo folder, so sizes and clearing all refer to one folder. The cache test also waits
 * for the main screen's feed pictures to finish loading before it clears, so that no load fills
 * the folder again.
 */
package com.bravinex.android.superengine.activity;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.bravinex.android.superengine.AppTestSupport;
import com.bravinex.android.superengine.R;
import com.bravinex.android.superengine.bean.DbBean.MyUserBean;
import com.bravinex.android.superengine.data.UserData;
import com.bravinex.android.superengine.fragment.ShequListFragmentTest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Engine;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import static com.bravinex.android.superengine.activity.MainActivityTest.frames;
import static com.bravinex.android.superengine.activity.MainActivityTest.main;
import static com.bravinex.android.superengine.fragment.ShequListFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs with Robolectric's native graphics on a fixed 360 by 640 dp, extra-high-density screen, the
 * same qualifiers the feed list tests use.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppTestSupport.forgetCachedUser();
        // Glide and its disk cache are kept in statics, with the folders of the test that first used them.
        // The cache is made for this test's folder at once: earlier tests' screens may still load
        // pictures, and the first of them to ask would otherwise leave it in their folder.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        // Glide's static tearDown is invoked by reflection, so that Glide is set up again for this
        // test's application.
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        Constructor<DiskLruCacheWrapper> cache = DiskLruCacheWrapper.class.getDeclaredConstructor(File.class, int.class);
        cache.setAccessible(true);
        // The static wrapper field of DiskLruCacheWrapper is filled with a wrapper built through
        // its private constructor over this application's photo cache folder, at Glide's default
        // disk cache size.
        Field diskCache = DiskLruCacheWrapper.class.getDeclaredField("wrapper");
        diskCache.setAccessible(true);
        diskCache.set(null, cache.newInstance(Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication()),
                DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE));
    }

    /** Opens the settings from the 我的 tab's settings icon, as the user does. */
    private static SettingActivity settings(MainActivity main) throws Exception {
        MainActivityTest.userTab(main);
        main.findViewById(R.id.tab_user_setting).performClick();
        return AppTestSupport.next(main, SettingActivity.class);
    }

    private static void measured(final SettingActivity settings) throws Exception {
        // The spinner is hidden once the size is measured: right after creation it is visible with
        // an empty size, and once it is gone the size reads like 12.34M.
        AppTestSupport.waitFor(() -> settings.findViewById(R.id.setting_cache_progress).getVisibility() == View.GONE);
    }

    /**
     * Waits until the main screen's three feed lists have their first page and Glide has no picture
     * load in flight: a load writes the photo cache, so one still running would fill it again after
     * it is cleared (the feed holds the pictures that other test classes posted).
     */
    private static void picturesLoaded(MainActivity main) throws Exception {
        // Glide's engine and its private jobs map are reached by reflection. The map object is
        // read once and then polled, so it reflects loads only while the engine keeps using that
        // same map.
        Field engine = Glide.class.getDeclaredField("engine");
        engine.setAccessible(true);
        Field jobs = Engine.class.getDeclaredField("jobs");
        jobs.setAccessible(true);
        final Map<?, ?> loads = (Map<?, ?>) jobs.get(engine.get(Glide.get(main)));
        AppTestSupport.waitFor(() -> {
            // null picks the 全部 list, and 0 and 1 pick the lists that hold plain posts and map
            // posts.
            for (String type : new String[]{null, "0", "1"}) {
                View list = ShequListFragmentTest.list(main, type);
                // The pull layout's head (its second child) shows its progress until the first page is answered.
                if (list == null || ((ViewGroup) list.getParent()).getChildAt(1)
                        .findViewById(com.talratia.R.id.lib_pull_progress).getVisibility() == View.VISIBLE) {
                    // A list that is not built yet, or is still waiting for its first page, keeps
                    // the wait going.
                    return false;
                }
            }
            // Once every list has its first page, the wait still goes on until no picture load is
            // in flight.
            return loads.isEmpty();
        });
    }

    @Test
    public void showsVersionAndMeasuresPhotoCacheBehindSpinner() throws Exception {
        AppTestSupport.loggedIn("13810000002", "secret2", "Setting Tester");
        MainActivity main = main();
        MainActivityTest.userTab(main);
        main.findViewById(R.id.tab_user_setting).performClick();
        // The settings activity is built from the intent the main screen started and is only
        // created, so its state can be checked before any start.
        ActivityController<SettingActivity> opening = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).create();
        SettingActivity settings = opening.get();
        assertEquals("版本：1.0", text(settings, R.id.setting_versionname));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_cache_progress).getVisibility());
        assertEquals("", text(settings, R.id.setting_cache_size));
        // Taking it through start, resume and visible lets the measurement finish. The size then
        // has digits, a dot, two digits and M, such as 3.07M.
        opening.start().resume().visible();
        measured(settings);
        assertTrue(text(settings, R.id.setting_cache_size).matches("\\d+\\.\\d\\dM"));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_logout).getVisibility());
    }

    @Test
    public void cacheIsClearedThroughDialogAndAnEmptyCacheOffersNone() throws Exception {
        AppTestSupport.loggedIn("13810000002", "secret2", "Setting Tester");
        MainActivity main = main();
        SettingActivity settings = settings(main);
        measured(settings);
        // The feed's pictures have filled the cache, so the measured size is not 0M before
        // clearing.
        assertFalse("0M".equals(text(settings, R.id.setting_cache_size)));
        picturesLoaded(main);
        // Tapping the cache row asks for confirmation in a dialog, and the clearing runs from its
        // 清除缓存 button.
        settings.findViewById(R.id.setting_cache).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        MainActivityTest.tapText(settings, dialog.getWindow().getDecorView(), "清除缓存");
        AppTestSupport.waitFor(() -> "缓存清理完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0M", text(settings, R.id.setting_cache_size));
        // After clearing, the photo folder is either gone or empty.
        assertFalse(Glide.getPhotoCacheDir(settings).exists() && Glide.getPhotoCacheDir(settings).list().length > 0);

        settings.finish();
        settings = settings(main);
        measured(settings);
        assertEquals("0M", text(settings, R.id.setting_cache_size));
        // The latest dialog is remembered before the tap. With a 0M cache the tap shows no dialog,
        // so the latest dialog stays the same object.
        dialog = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.setting_cache).performClick();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void phoneAccountLogsOutToEntryScreen() throws Exception {
        AppTestSupport.loggedIn("13810000002", "secret2", "Setting Tester");
        MainActivity main = main();
        SettingActivity settings = settings(main);
        settings.findViewById(R.id.setting_logout).performClick();
        frames(main, 100);
        assertTrue(settings.isFinishing());
        assertNull(DataSupport.findFirst(MyUserBean.class));
        assertFalse(UserData.get().isUserLogin());
        // The entry screen is started from the main screen, not from settings, and both screens
        // end up finishing.
        AppTestSupport.next(main, StartLoginActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void socialAccountSignsOutOfItsPlatformFirst() throws Exception {
        MainActivityTest.socialLoggedIn("Social Setting Tester");
        MainActivity main = main();
        SettingActivity settings = settings(main);
        settings.findViewById(R.id.setting_logout).performClick();
        frames(main, 100);
        // A social account shows 账号已登出 when it is signed out, and its stored account is then
        // removed just as for a phone account.
        assertEquals("账号已登出", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
        assertNull(DataSupport.findFirst(MyUserBean.class));
        AppTestSupport.next(main, StartLoginActivity.class);
        assertTrue(main.isFinishing());
    }
}
