/*
 * Exercises the 社区 tab's three feed lists against the server the app uses. Posts are made by
 * calling the server's actions directly over HTTP through call and newPost, and unique gives each
 * post a text no other post has. A new main screen is then built, its lists are found by their
 * type argument, and they are searched for cards by that text. Touch events sent to each list's
 * pull layout load more rows or refresh, and most checks poll the row count or a card's views
 * until the answers arrive. Every test starts logged in as the same user, Feeder.
 */
package com.bravinex.android.superengine.fragment;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravinex.android.superengine.AppTestSupport;
import com.bravinex.android.superengine.R;
import com.bravinex.android.superengine.activity.CommunityInfoActivity;
import com.bravinex.android.superengine.activity.MainActivity;
import com.bravinex.android.superengine.adapter.ShequListFragmentAdapter;
import com.bravinex.android.superengine.data.UserData;
import com.bravinex.android.superengine.fragment.listFragment.ShequListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShequListFragmentTest {

    /**
     * Counts the unique texts made in this run; together with the nanosecond time it keeps the
     * texts apart.
     */
    private static int made;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppTestSupport.loggedIn("13820000001", "123456", "Feeder");
    }

    /** Calls an action of the replacement server with the params in the query (and a picture as the "file" part). */
    public static String call(String action, String query, byte[] picture) throws Exception {
        // The server address comes from the app.server system property, and every action sits
        // under spacetimey.
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("app.server")
                + "/spacetimey/" + action + "?" + query).openConnection();
        // Every call is a POST with a multipart body on boundary b. With no picture, the body is
        // just the closing boundary.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
        try (OutputStream out = c.getOutputStream()) {
            if (picture != null) {
                // The picture, when given, is sent as the part named file.
                out.write("--b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"1\"\r\n\r\n".getBytes("UTF-8"));
                out.write(picture);
            }
            out.write("\r\n--b--\r\n".getBytes("UTF-8"));
        }
        // An error status makes getInputStream throw, which fails the calling test.
        try (InputStream in = c.getInputStream()) {
            // The \A delimiter makes the first token the whole answer, read as UTF-8.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** The first value of a field in a server answer. */
    public static String field(String json, String name) {
        // The pattern takes what follows the quoted key and an optional quote, up to the next
        // quote, comma or brace. In {"messageid":57,"x":1} it returns 57.
        Matcher m = Pattern.compile("\"" + name + "\":\"?([^\",}]*)").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    /** A text no other post has. */
    public static String unique(String text) {
        // The text gets a running count and the nanosecond time appended, as in feed post
        // 3/812345678.
        return text + " " + (++made) + "/" + System.nanoTime();
    }

    /** Posts a message as the user (a type 0 post, with a picture pictureHeight px tall when above 0, or a map post); returns its id. */
    public static String newPost(String userid, String content, int pictureHeight, boolean map) throws Exception {
        // The title is empty and the content is URL-encoded. Map posts go to saveMap with a track
        // of two points, 1.0,2.0 and 3.0,4.0, joined by an encoded bar; other posts go to
        // saveMessage with type 0.
        String q = "userid=" + userid + "&ishide=0&title=&content=" + URLEncoder.encode(content, "UTF-8");
        String id = field(map ? call("dynamicdata/saveMap.action", q + "&trac=1.0,2.0%7C3.0,4.0", null)
                : call("dynamicdata/saveMessage.action", q + "&type=0", null), "messageid");
        // The picture is a blank PNG 8 px wide, uploaded afterwards for the new message id, so a
        // height of 1200 gives an 8 by 1200 image.
        if (pictureHeight > 0) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(8, pictureHeight, BufferedImage.TYPE_INT_RGB), "png", png);
            call("dynamicdata/upload.action", "type=0&filename=1&userid=" + userid + "&messageid=" + id, png.toByteArray());
        }
        return id;
    }

    /** The list of the 社区 tab whose type argument is type (null: 全部). */
    public static RecyclerView list(MainActivity main, String type) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof Main_Tab_Shequ_Fragment) {
                for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                    // A null type matches a list fragment whose arguments are missing or carry no
                    // type.
                    String t = f.getArguments() == null ? null : f.getArguments().getString("type");
                    // Fragments whose view is not yet created are skipped, and null is returned
                    // until the list exists, so callers poll.
                    if (f instanceof ShequListFragment && f.getView() != null && (type == null ? t == null : type.equals(t))) {
                        return (RecyclerView) f.getView().findViewById(R.id.con_views);
                    }
                }
            }
        }
        return null;
    }

    /** The card shown in the list with this content, or null. */
    public static View card(RecyclerView list, String content) {
        // Only the cards the list has laid out are its children, so a post further down returns
        // null until it is scrolled into view. A null list also gives null.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            if (content.equals(((TextView) card.findViewById(R.id.user_tile)).getText().toString())) {
                return card;
            }
        }
        return null;
    }

    public static String text(Object parent, int id) {
        // Accepts either a view or an activity as the place to look for the TextView.
        View v = parent instanceof View ? ((View) parent).findViewById(id) : ((android.app.Activity) parent).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    public static int resId(Drawable drawable) {
        // Robolectric's shadow records the resource the drawable was created from, which tells the
        // two heart images apart.
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** The 全部 list of a new main screen, once the 社区 tab has built its lists. */
    static RecyclerView allList() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.waitFor(() -> list(main, null) != null);
        return list(main, null);
    }

    static int rows(RecyclerView list) {
        // Returning -1 for a missing list keeps row-count waits failing until the list is built.
        return list == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Drags a finger over the list's pull layout from fromY to toY. */
    static void drag(RecyclerView list, float fromY, float toY) throws Exception {
        View layout = (View) list.getParent();
        AppTestSupport.waitFor(() -> true);
        long t = SystemClock.uptimeMillis();
        // The moves go in 10 equal steps, 10 ms apart, at x 100. From 900 to 300, the first move
        // is at 840 and the tenth at 300, and the finger lifts at 200 ms.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100,
                    fromY + (toY - fromY) * i / 10, 0));
            AppTestSupport.waitFor(() -> true);
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** Scrolls the list to its end and pulls up; returns once the load-more has been answered and the foot closed. */
    static void pullUp(RecyclerView list) throws Exception {
        // Scrolling to the last row and waiting until the list cannot scroll further down means
        // that a drag upward pulls the foot.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppTestSupport.waitFor(() -> !list.canScrollVertically(1));
        // The finger moves up 600 px, from y 900 to y 300.
        drag(list, 900, 300);
        // The pull layout's last child is its foot, whose progress shows from the release until refreshFinish.
        ViewGroup layout = (ViewGroup) list.getParent();
        View progress = layout.getChildAt(layout.getChildCount() - 1).findViewById(com.talratia.R.id.lib_pull_progress);
        // The foot's progress must be visible right after release, so a drag that triggered no
        // load fails here instead of passing the wait below at once.
        assertEquals(View.VISIBLE, progress.getVisibility());
        AppTestSupport.waitFor(() -> progress.getVisibility() != View.VISIBLE);
    }

    private static int countOnServer(String userid) throws Exception {
        // Page 1 with 100000 per page returns the whole list at once. Splitting on the messageid
        // key with limit -1 counts every occurrence: two keys give three pieces and a count of 2.
        String json = call("dynamicdata/getMessageList.action", "pagecount=100000&page=1&userid=" + userid, null);
        return json.split("\"messageid\"", -1).length - 1;
    }

    @Test
    public void tabBuildsThreeListsOfCardsByType() throws Exception {
        String me = UserData.get().getUserId();
        final String post = unique("feed post");
        final String map = unique("feed map");
        // A 1200 px picture gives the card a picture whose height can be checked below.
        String id = newPost(me, post, 1200, false);
        newPost(me, map, 0, true);
        // The server's createtime for the post gives the time the card should show.
        String created = field(call("dynamicdata/getMessageDetail.action", "userid=" + me + "&messageid=" + id, null), "createtime");

        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wait covers all three lists: the plain post in 全部 and in 动态, and the map post in 全部
        // and in 地图.
        AppTestSupport.waitFor(() -> card(list(main, null), post) != null && card(list(main, null), map) != null
                && card(list(main, "0"), post) != null && card(list(main, "1"), map) != null);

        // The first child of the indicator holds one title view per tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_indicator)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        String[] titles = {"全部", "动态", "地图"};
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        for (int i = 0; i < 3; i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            assertEquals(titles[i], tab.getText().toString());
            // The tab is tall enough to show its title inside its padding.
            assertTrue(tab.getHeight() >= tab.getPaddingTop() + tab.getLineHeight() + tab.getPaddingBottom());
            tabs.getChildAt(i).performClick();
            assertEquals(i, pager.getCurrentItem());
        }
        // The 动态 list leaves out the map post, and the 地图 list leaves out the plain one.
        assertNull(card(list(main, "0"), map));
        assertNull(card(list(main, "1"), post));

        View card = card(list(main, "0"), post);
        assertEquals("Feeder", text(card, R.id.tab_user_name));
        // The card shows characters 8 to 9 and 10 to 11 of createtime joined by a colon: where
        // those characters are 1530, it shows 15:30.
        assertEquals(created.substring(8, 10) + ":" + created.substring(10, 12), text(card, R.id.user_time));
        assertEquals("0", text(card, R.id.user_zan));
        assertEquals("0", text(card, R.id.user_pinlun));
        ImageView picture = (ImageView) card.findViewById(R.id.user_maximage);
        assertEquals(View.VISIBLE, picture.getVisibility());
        // The picture's height (1200) divided by 4, 5 or 6.
        assertTrue(Arrays.asList(300, 240, 200).contains(picture.getLayoutParams().height));
        // The 全部 list lays its cards out in two columns.
        assertEquals(2, ((StaggeredGridLayoutManager) list(main, null).getLayoutManager()).getSpanCount());
    }

    @Test
    public void pullUpLoadsNextPageOfTwentyAndPullDownRefreshes() throws Exception {
        String me = UserData.get().getUserId();
        // 21 posts guarantee that a second page exists behind a first page of 20.
        for (int i = 0; i < 21; i++) {
            newPost(me, unique("feed page"), 0, false);
        }
        // total counts this user's list on the server, which can also hold posts made by other
        // tests.
        final int total = countOnServer(me);
        final RecyclerView all = allList();
        AppTestSupport.waitFor(() -> rows(all) == 20);

        pullUp(all);
        // The second page adds up to 20 more rows.
        AppTestSupport.waitFor(() -> rows(all) == Math.min(40, total));

        all.scrollToPosition(0);
        AppTestSupport.waitFor(() -> !all.canScrollVertically(-1));
        // A drag down from the top pulls the head and reloads just the first page, 20 rows.
        drag(all, 300, 900);
        AppTestSupport.waitFor(() -> rows(all) == 20);
    }

    @Test
    public void loadMorePastTheEndRollsThePageBack() throws Exception {
        String me = UserData.get().getUserId();
        newPost(me, unique("feed end"), 0, false);
        final RecyclerView all = allList();
        final int total = countOnServer(me);
        AppTestSupport.waitFor(() -> rows(all) == Math.min(20, total));
        // pages counts the pages loaded so far, and each pull-up must add up to 20 rows until
        // total is reached.
        int pages = 1;
        while (rows(all) < total) {
            pullUp(all);
            pages++;
            assertEquals(Math.min(20 * pages, total), rows(all));
        }
        // Page pages + 1 is empty: nothing is added and the page number goes back to pages.
        pullUp(all);
        assertEquals(total, rows(all));

        // 20 newer posts push the last page's posts onto page pages + 1, which is asked for again.
        for (int i = 0; i < 20; i++) {
            newPost(me, unique("feed end"), 0, false);
        }
        pullUp(all);
        // With a total of 45, the loop ends at pages 3 (20, 40, then 45 rows). The 20 new posts
        // move the last 5 onto page 4, which is asked for again and adds them: 45 + 45 - 40 = 50.
        assertEquals(total + total - 20 * (pages - 1), rows(all));
    }

    @Test
    public void failedLoadMoreAsksForTheSamePageAgain() throws Exception {
        String me = UserData.get().getUserId();
        for (int i = 0; i < 21; i++) {
            newPost(me, unique("feed fail"), 0, false);
        }
        final RecyclerView all = allList();
        AppTestSupport.waitFor(() -> rows(all) == 20);
        // The network fails: requests go to a proxy on a closed port.
        String[] proxy = {"http.proxyHost", "127.0.0.1", "http.proxyPort", "1", "http.nonProxyHosts", ""};
        for (int i = 0; i < proxy.length; i += 2) {
            System.setProperty(proxy[i], proxy[i + 1]);
        }
        try {
            pullUp(all);
        } finally {
            for (int i = 0; i < proxy.length; i += 2) {
                System.clearProperty(proxy[i]);
            }
        }
        // The failed load adds no rows.
        assertEquals(20, rows(all));

        pullUp(all);
        // The retry must load page 2, so page 2's first message becomes row 21.
        String second = field(call("dynamicdata/getMessageList.action", "pagecount=20&page=2&userid=" + me, null), "messageid");
        assertEquals(second, ((ShequListFragmentAdapter) all.getAdapter()).getmData().get(20).getMessageid() + "");
    }

    @Test
    public void scrollUpShowsBackToTopButton() throws Exception {
        String me = UserData.get().getUserId();
        for (int i = 0; i < 20; i++) {
            newPost(me, unique("feed top"), 0, false);
        }
        final RecyclerView all = allList();
        AppTestSupport.waitFor(() -> rows(all) == 20);
        // The back-to-top button sits in the list's grandparent, next to the pull layout.
        View top = ((View) all.getParent().getParent()).findViewById(R.id.top);

        // Scrolling down keeps the button hidden, and scrolling back up shows it.
        all.scrollBy(0, 2000);
        assertEquals(View.GONE, top.getVisibility());
        all.scrollBy(0, -500);
        assertEquals(View.VISIBLE, top.getVisibility());
        // Tapping the button scrolls the list back to the top, where the button hides again.
        top.performClick();
        AppTestSupport.waitFor(() -> !all.canScrollVertically(-1));
        assertEquals(View.GONE, top.getVisibility());
    }

    @Test
    public void likeOnCardTogglesCountAndHeartBothWays() throws Exception {
        String me = UserData.get().getUserId();
        final String post = unique("feed like");
        String id = newPost(me, post, 0, false);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.waitFor(() -> card(list(main, null), post) != null);

        card(list(main, null), post).findViewById(R.id.user_zan_layout).performClick();
        // The like is counted on the card, the heart turns to home_icon_zan_s and the server marks
        // the post as liked.
        AppTestSupport.waitFor(() -> text(card(list(main, null), post), R.id.user_zan).equals("1"));
        assertEquals(R.mipmap.home_icon_zan_s, resId(((ImageView) card(list(main, null), post).findViewById(R.id.user_zan_image)).getDrawable()));
        assertEquals("1", field(call("dynamicdata/getMessageDetail.action", "userid=" + me + "&messageid=" + id, null), "islike"));

        // A second tap takes the like back, both on the card and on the server.
        card(list(main, null), post).findViewById(R.id.user_zan_layout).performClick();
        AppTestSupport.waitFor(() -> text(card(list(main, null), post), R.id.user_zan).equals("0"));
        assertEquals(R.mipmap.home_icon_zan_n, resId(((ImageView) card(list(main, null), post).findViewById(R.id.user_zan_image)).getDrawable()));
        assertEquals("0", field(call("dynamicdata/getMessageDetail.action", "userid=" + me + "&messageid=" + id, null), "likecount"));
    }

    @Test
    public void commentInDetailRefreshesEveryList() throws Exception {
        String me = UserData.get().getUserId();
        final String post = unique("feed rs");
        newPost(me, post, 0, false);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.waitFor(() -> card(list(main, "0"), post) != null);
        // These two posts are made after the lists have loaded, so their cards appear only once
        // each list loads again.
        final String later = unique("feed later");
        final String map = unique("feed later map");
        newPost(me, later, 0, false);
        newPost(me, map, 0, true);

        card(list(main, "0"), post).performClick();
        CommunityInfoActivity info = AppTestSupport.next(main, CommunityInfoActivity.class);
        AppTestSupport.waitFor(() -> text(info, R.id.info_content).equals(post));
        ((TextView) info.findViewById(R.id.info_comment_edit)).setText("first");
        info.findViewById(R.id.info_comment_adds).performClick();

        // Each list showing the later posts, and the 全部 list showing one comment on the post,
        // proves that every list reloaded after the comment was added.
        AppTestSupport.waitFor(() -> card(list(main, null), later) != null && card(list(main, "0"), later) != null
                && card(list(main, "1"), map) != null && text(card(list(main, null), post), R.id.user_pinlun).equals("1"));
    }
}
