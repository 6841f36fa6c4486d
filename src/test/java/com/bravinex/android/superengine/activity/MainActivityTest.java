/*
 * Exercises the main screen in Robolectric with native graphics and a fixed 360x640 dp xhdpi
 * screen, so views get real sizes and drawables paint real pixels. Helpers log a user in, build
 * MainActivity, advance the main looper while drawing frames, and find or tap views by their
 * visible text. The tests cover the drawer, the bottom tabs and pager, the toolbar menu, the
 * animated add menu, the order in which back acts, and the 我的 tab. Each test starts from setUp's
 * server and an empty user cache, and logs in before building the activity.
 */
package com.bravinex.android.superengine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravinex.android.superengine.AppTestSupport;
import com.bravinex.android.superengine.R;
import com.bravinex.android.superengine.fragment.Main_Tab_Tongxunlu_Fragment;
import com.bravinex.android.superengine.fragment.Main_Tab_Xiaoxi_Fragment;
import com.talratia.util.MchSharedPreferencesTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {

    /**
     * The fill colour of the test avatar. It is compared exactly against a drawn pixel, so any
     * scaling or tinting that changes the middle pixel makes showsAvatar false.
     */
    static final int AVATAR = Color.rgb(46, 125, 50);

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppTestSupport.forgetCachedUser();
    }

    /** Logs a new qq account in as the entry screen's social login does; its avatar is a green picture. */
    static void socialLoggedIn(String nickname) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getFilesDir(), "avatar.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(AVATAR);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // nanoTime makes the account id unique per call, so each test gets a fresh qq account. The
        // password is empty, as for a social login.
        AppTestSupport.loggedIn("social-ms-" + System.nanoTime(), "", nickname, "qq", "file://" + picture.getAbsolutePath());
    }

    static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 300 ms lets work posted during setup run before a test inspects the screen.
        idle(300);
        return main;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper for the given time, drawing a frame every 16 ms as the screen would (the drawer slides as it draws). */
    static void frames(Activity activity, long ms) {
        View screen = activity.getWindow().getDecorView();
        // One bitmap the size of the window is reused for every frame. The decor view must already
        // be laid out, because createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // The steps are 16 ms and the loop runs while t < ms. So 300 gives 19 frames and 304 ms of
        // looper time, and 600 gives 38 frames and 608 ms.
        for (long t = 0; t < ms; t += 16) {
            idle(16);
            screen.draw(new Canvas(bitmap));
        }
    }

    /** Turns to the 我的 tab and waits until its rows show their icons. */
    static ListView userTab(MainActivity main) throws Exception {
        main.findViewById(R.id.main_tab_user).performClick();
        // The drawn frames let the page change finish and the list lay out its rows.
        frames(main, 300);
        final ListView rows = main.findViewById(R.id.user_list);
        // Icons can appear after the rows do, so poll until every child row has a drawable. With
        // no rows at all the check passes at once.
        AppTestSupport.waitFor(() -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (((ImageView) rows.getChildAt(i).findViewById(R.id.user_item_icon)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        return rows;
    }

    /** Whether the image view shows the avatar picture (its middle pixel drawn). */
    static boolean showsAvatar(ImageView view) {
        Drawable drawable = view.getDrawable();
        // A drawable without a size, such as a plain colour, reports -1 and can't be drawn at its
        // own size, so it counts as no avatar.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
            return false;
        }
        Bitmap drawn = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, drawn.getWidth(), drawn.getHeight());
        drawable.draw(new Canvas(drawn));
        // For the 40x40 test picture the pixel read is (20, 20); a placeholder image gives a
        // different colour there.
        return drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2) == AVATAR;
    }

    /** Taps the clickable view that holds the given text, as a finger would. */
    static void tapText(Activity activity, View root, String text) {
        View view = find(root, text);
        // Text often sits in a child of the clickable row, so climb parents until one has a click
        // listener. The text must be found, and some ancestor of it must be clickable.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // 600 ms of frames lets the drawer finish sliding after the tap.
        frames(activity, 600);
    }

    static View find(View view, String text) {
        // Depth-first search, parent before children, where the first match wins. contentEquals
        // compares the TextView's CharSequence, and isShown skips views that are hidden themselves
        // or sit inside hidden parents.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void launcherLogsInToMainWhoseDrawerShowsAvatarAndItemSetsTitle() throws Exception {
        socialLoggedIn("Drawer Tester");
        Context app = RuntimeEnvironment.getApplication();
        new MchSharedPreferencesTool(app).saveData("start", "1");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Built with the package's launch intent, as when the system starts the app from its icon.
        final Activity launcher = Robolectric.buildActivity(StartLoginActivity.class, launch).setup().get();
        // The launcher moves on by itself, so poll until it has started the next activity.
        AppTestSupport.waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        final MainActivity main = AppTestSupport.next(launcher, MainActivity.class);
        assertTrue(launcher.isFinishing());

        final ImageView avatar = main.findViewById(R.id.left_userimage);
        // Poll until the drawer's image shows the green middle pixel of the avatar file.
        AppTestSupport.waitFor(() -> showsAvatar(avatar));

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The navigation button is picked out from the toolbar's children by its content
        // description "打开侧滑菜单".
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if ("打开侧滑菜单".contentEquals(String.valueOf(toolbar.getChildAt(i).getContentDescription()))) {
                toolbar.getChildAt(i).performClick();
            }
        }
        frames(main, 600);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // While the drawer is open the title is still "SuperEngine". Choosing a drawer item
        // replaces the title and closes the drawer.
        assertEquals("SuperEngine", main.getTitle().toString());
        tapText(main, main.findViewById(R.id.nav_view), "我的地图");
        assertEquals("我的地图", main.getTitle().toString());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void bottomTabsAloneSwitchPagesAndTitlesAndHideToolbarOnUser() throws Exception {
        AppTestSupport.loggedIn("13810000001", "secret1", "Tab Tester");
        MainActivity main = main();
        ViewPager pager = main.findViewById(R.id.main_viewPager);
        View toolbar = main.findViewById(R.id.toolbar);
        assertEquals("社区", main.getTitle().toString());

        long t = SystemClock.uptimeMillis();
        // A leftward swipe at y 400: down at x 600, then fourteen moves from 560 to 40 in 40 px
        // steps timed t+140 to t+660 ms, then up at x 40 at t+700.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 400, 0));
        for (int x = 560; x >= 40; x -= 40) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 700 - x, MotionEvent.ACTION_MOVE, x, 400, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 40, 400, 0));
        frames(main, 500);
        // The pager stays on page 0 after the swipe, so only the bottom tabs switch pages.
        assertEquals(0, pager.getCurrentItem());

        int[] tabs = {R.id.main_tab_xiaoxi, R.id.main_tab_txl, R.id.main_tab_user, R.id.main_tab_shequ};
        String[] titles = {"消息", "通讯录", "我的", "社区"};
        // The page each tab must select, in order; the last tab returns to page 0, where the test
        // began.
        int[] pages = {1, 2, 3, 0};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            idle(100);
            assertEquals(titles[i], main.getTitle().toString());
            assertEquals(pages[i], pager.getCurrentItem());
            // The toolbar is hidden only on page 3, the 我的 tab.
            assertEquals(pages[i] == 3 ? View.GONE : View.VISIBLE, toolbar.getVisibility());
        }
    }

    @Test
    public void messageAndContactsTabsShowTheirLayouts() throws Exception {
        AppTestSupport.loggedIn("13810000001", "secret1", "Tab Tester");
        MainActivity main = main();
        main.findViewById(R.id.main_tab_xiaoxi).performClick();
        // A few frames let the pager scroll to the chosen page before pageText checks it.
        frames(main, 100);
        assertEquals("消息", pageText(main, Main_Tab_Xiaoxi_Fragment.class));
        main.findViewById(R.id.main_tab_txl).performClick();
        frames(main, 100);
        assertEquals("通讯录", pageText(main, Main_Tab_Tongxunlu_Fragment.class));
    }

    /** The text of the fragment's layout, which must be the page in view. */
    private static String pageText(MainActivity main, Class<? extends Fragment> type) {
        View pager = main.findViewById(R.id.main_viewPager);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                // The fragment's view must start at the pager's scroll offset, which holds only
                // for the page currently in view.
                assertEquals(pager.getScrollX(), fragment.getView().getLeft());
                // The layout's first child is read as a TextView. The method returns null when no
                // fragment of that type is attached.
                return ((TextView) ((ViewGroup) fragment.getView()).getChildAt(0)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void searchItemOfToolbarMenuToasts() throws Exception {
        AppTestSupport.loggedIn("13810000001", "secret1", "Tab Tester");
        MainActivity main = main();
        // The search item is clicked through its toolbar view, so it has to be shown in the
        // toolbar as an action.
        main.findViewById(R.id.menu_search).performClick();
        idle(100);
        assertEquals("点击了搜索", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addButtonOpensAnimatedMenuOverBackgroundAndItsButtonsCloseItAndOpenTheirScreens() throws Exception {
        AppTestSupport.loggedIn("13810000001", "secret1", "Tab Tester");
        MainActivity main = main();
        View bg = main.findViewById(R.id.main_add_bg);
        View add = main.findViewById(R.id.main_tab_add);
        View close = main.findViewById(R.id.main_tab_add_visible);
        View tie = main.findViewById(R.id.main_tab_add_tie);
        View map = main.findViewById(R.id.main_tab_add_map);

        add.performClick();
        frames(main, 600);
        // The open state: the background is shown and clickable, the close button is shown, the
        // plus is rotated -45 degrees, and the buttons are fully opaque and raised.
        assertEquals(View.VISIBLE, bg.getVisibility());
        assertTrue(bg.hasOnClickListeners());
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(-45f, add.getRotation(), 0.01f);
        assertEquals(View.VISIBLE, tie.getVisibility());
        assertEquals(1f, tie.getAlpha(), 0.01f);
        assertTrue(tie.getTranslationY() < 0);
        // The post button ends 300 px above the map button, which is 150 dp at xhdpi.
        assertEquals(-300f, tie.getTranslationY() - map.getTranslationY(), 0.5f);

        close.performClick();
        frames(main, 600);
        // Closing hides the background, the close button and the sliding buttons, and turns the
        // plus back to 0.
        assertEquals(View.GONE, bg.getVisibility());
        assertEquals(View.GONE, close.getVisibility());
        assertEquals(View.GONE, tie.getVisibility());
        assertEquals(0f, add.getRotation(), 0.01f);

        add.performClick();
        frames(main, 600);
        tie.performClick();
        // getNextStartedActivity removes the intent it returns, so the later check sees only the
        // map button's start.
        assertEquals(MainAddNewsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        frames(main, 600);
        // Opening a screen from the menu also closes the menu.
        assertEquals(View.GONE, bg.getVisibility());
        add.performClick();
        frames(main, 600);
        map.performClick();
        assertEquals(AddMpaActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void plusTappedWhileTheMenuIsClosingLeavesNoButtonsOut() throws Exception {
        AppTestSupport.loggedIn("13810000001", "secret1", "Tab Tester");
        MainActivity main = main();
        View add = main.findViewById(R.id.main_tab_add);
        View close = main.findViewById(R.id.main_tab_add_visible);
        View tie = main.findViewById(R.id.main_tab_add_tie);
        add.performClick();
        frames(main, 600);
        close.performClick();
        // Steps the looper 16 ms at a time until the close button's rotation equals -45 exactly.
        while (close.getRotation() != -45f) {
            idle(16);
        }
        // the close button has turned back; the buttons have just begun to slide back
        add.performClick();
        frames(main, 600);

        // However the two overlapping animations end, the sliding buttons, the close button and
        // the background must agree: all shown or all hidden.
        assertEquals(tie.getVisibility(), close.getVisibility());
        assertEquals(tie.getVisibility(), main.findViewById(R.id.main_add_bg).getVisibility());
    }

    @Test
    public void backClosesAddMenuThenOpensDrawerThenLeaves() throws Exception {
        AppTestSupport.loggedIn("13810000001", "secret1", "Tab Tester");
        MainActivity main = main();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.main_tab_add).performClick();
        frames(main, 600);

        // The first back only closes the add menu. The second opens the drawer instead of leaving,
        // and the third, with the drawer open, finishes the activity.
        main.onBackPressed();
        frames(main, 600);
        assertEquals(View.GONE, main.findViewById(R.id.main_add_bg).getVisibility());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        main.onBackPressed();
        frames(main, 600);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // No frames are drawn first, since the finishing flag is read straight after the call.
        assertTrue(main.isFinishing());
    }

    @Test
    public void userTabShowsAccountAndFourRowsAndItsSettingsIconOpensSettings() throws Exception {
        socialLoggedIn("User Tester");
        MainActivity main = main();
        ListView rows = userTab(main);
        // The name and avatar on the 我的 tab come from the social account logged in above.
        assertEquals("User Tester", ((TextView) main.findViewById(R.id.tab_user_name)).getText().toString());
        final ImageView avatar = main.findViewById(R.id.tab_user_image);
        AppTestSupport.waitFor(() -> showsAvatar(avatar));

        String[] names = {"我的动态", "我的地图", "时空数据", "我的收藏"};
        // The child count is the number of rows laid out, so all four must fit on the 640 dp
        // screen.
        assertEquals(4, rows.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], ((TextView) rows.getChildAt(i).findViewById(R.id.user_item_name)).getText().toString());
        }

        main.findViewById(R.id.tab_user_setting).performClick();
        AppTestSupport.next(main, SettingActivity.class);
    }
}
