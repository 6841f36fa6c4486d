/*
 * Robolectric tests of the message detail screen, run against StubServer. setUp registers and logs
 * in a poster straight through server calls, then logs a reader in through UserData, so the app
 * acts as the reader. Each test makes a fresh post with unique content as the poster. It opens the
 * detail screen either from MainActivity's feed card or directly by messageid, then runs the main
 * looper until the server's answer is drawn. Finally it checks the texts, counts, child views and
 * heart icon.
 */
package com.bravinex.android.superengine.activity;

import android.content.Intent;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravinex.android.superengine.AppTestSupport;
import com.bravinex.android.superengine.R;
import com.bravinex.android.superengine.bean.PicBean;
import com.bravinex.android.superengine.data.UserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

import static com.bravinex.android.superengine.fragment.ShequListFragmentTest.call;
import static com.bravinex.android.superengine.fragment.ShequListFragmentTest.card;
import static com.bravinex.android.superengine.fragment.ShequListFragmentTest.field;
import static com.bravinex.android.superengine.fragment.ShequListFragmentTest.list;
import static com.bravinex.android.superengine.fragment.ShequListFragmentTest.newPost;
import static com.bravinex.android.superengine.fragment.ShequListFragmentTest.resId;
import static com.bravinex.android.superengine.fragment.ShequListFragmentTest.text;
import static com.bravinex.android.superengine.fragment.ShequListFragmentTest.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * A fixed screen size and density keep the layout the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommunityInfoActivityTest {

    /**
     * The reader's user id as UserData holds it. It is passed as userid when the test reads a
     * message detail itself, so the server answers for the viewer.
     */
    private String me;
    /**
     * The poster's user id from the server's login answer. Posts, likes and comments are made as
     * this account through direct server calls.
     */
    private String poster;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        // A code must be requested first, so that StubServer.smsCode has one to pass as randomCode
        // when registering.
        call("user/testgetcode.action", "mobile=13820000002", null);
        call("user/register.action", "loginname=13820000002&password=1&aliasname=Poster&logintype=mobileno&randomCode="
                + StubServer.smsCode("13820000002"), null);
        poster = field(call("user/login.action", "loginname=13820000002&loginpwd=1&logintype=mobileno", null), "userid");
        // Logging the reader in through UserData comes last. Taps on the screen then act as the
        // reader, while the poster's like and comment come from setUp's server calls.
        AppTestSupport.loggedIn("13820000003", "123456", "Reader");
        me = UserData.get().getUserId();
    }

    /** A post by Poster with a picture, liked by Poster, with Poster's comment "nice". */
    private String postWithLikeAndComment(String content) throws Exception {
        String id = newPost(poster, content, 1200, false);
        // One like and one comment from the poster give the screen non-zero counts to show: one
        // liker, and one comment at floor 1.
        call("dynamicdata/like.action", "userid=" + poster + "&messageid=" + id, null);
        call("dynamicdata/talk.action", "userid=" + poster + "&talk=nice&messageid=" + id, null);
        return id;
    }

    private static CommunityInfoActivity open(String id) throws Exception {
        // Uses the same "messageid" extra that the feed card puts in its intent, as the first test
        // checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityInfoActivity.class).putExtra("messageid", id);
        final CommunityInfoActivity info = Robolectric.buildActivity(CommunityInfoActivity.class, intent).setup().get();
        // setup returns before the server answers, so the test waits until the content text has
        // been filled in.
        AppTestSupport.waitFor(() -> !text(info, R.id.info_content).isEmpty());
        return info;
    }

    private static ViewGroup comments(CommunityInfoActivity info) {
        return (ViewGroup) info.findViewById(R.id.comment_list_layout);
    }

    private static ViewGroup likers(CommunityInfoActivity info) {
        return (ViewGroup) info.findViewById(R.id.add_layout);
    }

    /**
     * The resource id of the like view's first compound drawable, which shows whether the reader
     * has liked the message.
     */
    private static int heart(CommunityInfoActivity info) {
        return resId(((TextView) info.findViewById(R.id.info_zan)).getCompoundDrawables()[0]);
    }

    @Test
    public void cardOrItsCommentCountOpensDetailOfTheMessage() throws Exception {
        final String content = unique("detail");
        String id = postWithLikeAndComment(content);
        // The createtime from the server is used below to build the expected time text.
        String created = field(call("dynamicdata/getMessageDetail.action", "userid=" + me + "&messageid=" + id, null), "createtime");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.waitFor(() -> card(list(main, null), content) != null);

        // The comment-count view opens the detail screen too. getNextStartedActivity takes that
        // intent off the queue, so next() below sees the one from the card tap.
        card(list(main, null), content).findViewById(R.id.user_pinlun).performClick();
        Intent fromCount = shadowOf(main).getNextStartedActivity();
        assertEquals(CommunityInfoActivity.class.getName(), fromCount.getComponent().getClassName());
        assertEquals(id, fromCount.getStringExtra("messageid"));
        card(list(main, null), content).performClick();
        final CommunityInfoActivity info = AppTestSupport.next(main, CommunityInfoActivity.class);
        AppTestSupport.waitFor(() -> text(info, R.id.info_content).equals(content));

        assertEquals("详情", ((CollapsingToolbarLayout) info.findViewById(R.id.collapsing_toolbar)).getTitle().toString());
        assertEquals(1, ((ViewPager) info.findViewById(R.id.info_page)).getAdapter().getCount());
        assertEquals("Poster", text(info, R.id.info_user_name));
        // The screen shows characters 4–5 and 6–7 of createtime joined by "-", then a space, then
        // characters 8–9 and 10–11 joined by ":".
        assertEquals(created.substring(4, 6) + "-" + created.substring(6, 8) + " " + created.substring(8, 10) + ":"
                + created.substring(10, 12), text(info, R.id.info_user_time));
        assertEquals("1", text(info, R.id.info_zan_count));
        assertEquals(1, likers(info).getChildCount());
        // The count is 1 from the poster's like, but the heart stays in the _n form because the
        // reader has not liked the message.
        assertEquals(R.mipmap.home_icon_zan_n, heart(info));
        assertEquals("评论(1)", text(info, R.id.info_comment_count));
        assertEquals(1, comments(info).getChildCount());
        assertEquals("Poster", text(comments(info).getChildAt(0), R.id.info_comment_name));
        assertEquals("nice", text(comments(info).getChildAt(0), R.id.info_comment_title));
        // The comment's floor number sits on the row.
        assertEquals("1层", text(comments(info).getChildAt(0), R.id.info_comment_count));
    }

    @Test
    public void likeAndUnlikeRedrawLikersAndRefreshTheFeed() throws Exception {
        final String content = unique("detail like");
        postWithLikeAndComment(content);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.waitFor(() -> card(list(main, null), content) != null);
        card(list(main, null), content).performClick();
        final CommunityInfoActivity info = AppTestSupport.next(main, CommunityInfoActivity.class);
        AppTestSupport.waitFor(() -> text(info, R.id.info_content).equals(content));

        // The first tap likes as the reader. The count goes from 1 to 2, the reader is added to
        // the likers, and the heart switches to _s.
        info.findViewById(R.id.info_zan).performClick();
        AppTestSupport.waitFor(() -> text(info, R.id.info_zan_count).equals("2"));
        assertEquals(2, likers(info).getChildCount());
        assertEquals(R.mipmap.home_icon_zan_s, heart(info));
        // MainActivity is still alive, and its feed card picks up the new count without being
        // reopened.
        AppTestSupport.waitFor(() -> text(card(list(main, null), content), R.id.user_zan).equals("2"));

        // A second tap unlikes, and the count, likers and heart all return to their first state.
        info.findViewById(R.id.info_zan).performClick();
        AppTestSupport.waitFor(() -> text(info, R.id.info_zan_count).equals("1"));
        assertEquals(1, likers(info).getChildCount());
        assertEquals(R.mipmap.home_icon_zan_n, heart(info));
        AppTestSupport.waitFor(() -> text(card(list(main, null), content), R.id.user_zan).equals("1"));
    }

    @Test
    public void commentGoesOnTopWithTheNextFloorAndEmptyIsRefused() throws Exception {
        String id = postWithLikeAndComment(unique("detail comment"));
        final CommunityInfoActivity info = open(id);

        info.findViewById(R.id.info_comment_adds).performClick();
        // An empty comment only shows a toast; no row is added.
        assertEquals("输入不能为空...", ShadowToast.getTextOfLatestToast());
        assertEquals(1, comments(info).getChildCount());

        ((TextView) info.findViewById(R.id.info_comment_edit)).setText("mine");
        info.findViewById(R.id.info_comment_adds).performClick();
        AppTestSupport.waitFor(() -> comments(info).getChildCount() == 2);
        // The new comment goes to index 0 with the next floor, 2, and the poster's comment moves
        // to index 1 while keeping floor 1.
        assertEquals("mine", text(comments(info).getChildAt(0), R.id.info_comment_title));
        assertEquals("Reader", text(comments(info).getChildAt(0), R.id.info_comment_name));
        assertEquals("2层", text(comments(info).getChildAt(0), R.id.info_comment_count));
        assertEquals("1层", text(comments(info).getChildAt(1), R.id.info_comment_count));
        assertEquals("评论(2)", text(info, R.id.info_comment_count));
        // The input is cleared after a comment is sent.
        assertEquals("", text(info, R.id.info_comment_edit));

        // Opening the screen again reads the message from the server, so this checks that the
        // comment was stored and is still shown on top.
        CommunityInfoActivity again = open(id);
        assertEquals("mine", text(comments(again).getChildAt(0), R.id.info_comment_title));
        assertEquals("2层", text(comments(again).getChildAt(0), R.id.info_comment_count));
    }

    @Test
    public void messageWithNoLikesOrCommentsYetIsLikedUnlikedAndCommented() throws Exception {
        // A fresh post that nobody has liked or commented on covers the zero-count paths.
        final CommunityInfoActivity info = open(newPost(poster, unique("detail bare"), 0, false));
        assertEquals("0", text(info, R.id.info_zan_count));

        info.findViewById(R.id.info_zan).performClick();
        AppTestSupport.waitFor(() -> text(info, R.id.info_zan_count).equals("1"));
        info.findViewById(R.id.info_zan).performClick();
        // Unliking from 1 goes back to "0".
        AppTestSupport.waitFor(() -> text(info, R.id.info_zan_count).equals("0"));
        ((TextView) info.findViewById(R.id.info_comment_edit)).setText("first");
        info.findViewById(R.id.info_comment_adds).performClick();
        AppTestSupport.waitFor(() -> comments(info).getChildCount() == 1);
        // The first comment on a message gets floor 1.
        assertEquals("1层", text(comments(info).getChildAt(0), R.id.info_comment_count));
    }

    @Test
    public void pictureTapOpensViewerWithoutDelete() throws Exception {
        String id = newPost(poster, unique("detail picture"), 1200, false);
        final CommunityInfoActivity info = open(id);
        final ViewPager pager = (ViewPager) info.findViewById(R.id.info_page);
        // The pager's page view only appears once the adapter has the server's data.
        AppTestSupport.waitFor(() -> pager.getChildCount() == 1);

        pager.getChildAt(0).performClick();
        // peek leaves the intent in the queue, so next() below can still take it and build the
        // viewer.
        Intent intent = shadowOf(info).peekNextStartedActivity();
        // The viewer is opened with picdele set to 1, under which its delete item is hidden, as
        // the last line checks.
        assertEquals(1, intent.getIntExtra("picdele", 0));
        assertEquals(0, intent.getIntExtra("position", -1));
        List<?> pictures = (List<?>) intent.getSerializableExtra("piclist");
        assertEquals(1, pictures.size());
        // The picture URL the server holds for the message must be the one handed to the viewer.
        String url = field(call("dynamicdata/getMessageDetail.action", "userid=" + me + "&messageid=" + id, null), "url");
        assertEquals(url, ((PicBean) pictures.get(0)).getPicurl());
        MainAddNewsPicActivity viewer = AppTestSupport.next(info, MainAddNewsPicActivity.class);
        // A condition that is already true still runs the main looper once, so the viewer's
        // pending work, such as setting its subtitle, is done.
        AppTestSupport.waitFor(() -> true);
        Toolbar toolbar = (Toolbar) viewer.findViewById(R.id.toolbar);
        // The subtitle shows the picture's position counted from 1, over the number of pictures.
        assertEquals("1/1", toolbar.getSubtitle().toString());
        assertFalse(toolbar.getMenu().findItem(R.id.menu_delete).isVisible());
    }
}
