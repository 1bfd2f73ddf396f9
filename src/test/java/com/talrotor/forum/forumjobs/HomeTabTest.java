/*
 * Checks the home tab of the main tabs: its columns, the modules of its info flow, and where
 * tapping an item leads, judged by the screen and query parameter of the next started intent. The
 * helper columns reads column titles from any ViewPager whose adapter is a ColumnPagerAdapter.
 * addColumn drives the + popup to add one column and returns what the popup offered. A second
 * openMainTabs must show the same columns, so an added column has to outlive the activity that
 * added it. The pai test links the home list, the detail screen and the server store, checking
 * that a like made on one shows on the others.
 */
package com.talrotor.forum.forumjobs;

import static com.talrotor.forum.Replacement.exact;
import static com.talrotor.forum.Replacement.screen;
import static com.talrotor.forum.Replacement.shownTexts;
import static com.talrotor.forum.Replacement.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.activity.Forum.ForumPlateActivity;
import com.talrotor.forum.activity.Forum.Forum_AllActivity;
import com.talrotor.forum.activity.Forum.SystemPostActivity;
import com.talrotor.forum.activity.HomeSpecialTopicActivity;
import com.talrotor.forum.activity.Pai.PaiDetailActivity;
import com.talrotor.forum.activity.Pai.PaiTagActivity;
import com.talrotor.forum.fragment.adapter.ColumnPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home tab: its columns from home/get-tabs and the info flow built from the forum's threads and boards. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class, qualifiers = "w400dp-h2000dp")
public class HomeTabTest extends ForumJobsBase {

    @Test
    public void showsTheColumnsAndTheForumAndOpensItsItems() throws Exception {
        MainTabActivity main = openMainTabs();
        waitShown(main, "推荐");
        waitShown(main, "热帖");
        waitShown(main, "活动");
        Replacement.tap(waitShown(main, "灌水区"));
        Intent board = next(main);
        assertEquals(ForumPlateActivity.class.getName(), screen(board));
        // The board link carries the board id as the fid query parameter; 灌水区 is board 1.
        assertEquals("1", board.getData().getQueryParameter("fid"));

        Replacement.tap(waitShown(main, "老王私房红烧肉做法"));
        Intent thread = next(main);
        assertEquals(SystemPostActivity.class.getName(), screen(thread));
        assertEquals("3", thread.getData().getQueryParameter("tid"));

        // Lets 600 ms of pending work run before the next tap, so the later modules of the info
        // flow have a chance to appear before waitShown looks for them.
        Replacement.idle(600);
        Replacement.tap(waitShown(main, "周末去哪儿"));
        Intent subject = next(main);
        assertEquals(HomeSpecialTopicActivity.class.getName(), screen(subject));
        assertEquals("1", subject.getData().getQueryParameter("sid"));

        Replacement.idle(600);
        Replacement.tap(waitShown(main, "#春日踏青#"));
        Intent topic = next(main);
        assertEquals(PaiTagActivity.class.getName(), screen(topic));
        assertEquals("1", topic.getData().getQueryParameter("tid"));
    }

    @Test
    public void theBoardsModuleShowsEveryBoardAndItsTitleOpensAllBoards() throws Exception {
        MainTabActivity main = openMainTabs();
        TextView last = waitShown(main, "摄影");
        // The name's grandparent is taken as the strip holding the boards. 摄影 is the last board,
        // so its right edge staying within the strip's width means every board fits.
        View strip = (View) last.getParent().getParent();
        assertTrue(last.getRight() <= strip.getWidth());
        // The module's title 推荐版块 is itself tappable and leads to the all-boards screen.
        Replacement.tap(waitShown(main, "推荐版块"));
        Intent all = next(main);
        assertEquals(Forum_AllActivity.class.getName(), screen(all));
    }

    /** The titles of the home's columns, as its column pager holds them. */
    private static List<String> columns(MainTabActivity main) {
        List<String> titles = new ArrayList<>();
        for (ViewPager pager : Replacement.all(main.getWindow().getDecorView(), ViewPager.class)) {
            // The adapter check is part of the loop condition, so pagers with any other adapter
            // add nothing. Titles from several matching pagers are appended in the order the
            // pagers are found.
            for (int i = 0; pager.getAdapter() instanceof ColumnPagerAdapter && i < pager.getAdapter().getCount(); i++) {
                titles.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
            }
        }
        return titles;
    }

    /** Opens the home's +, adds the offered column of that name and closes the +; what the + offered. */
    private static List<String> addColumn(MainTabActivity main, String name) throws Exception {
        waitShown(main, "活动");
        // crossButton toggles the popup: this click opens it and the click after the tap closes
        // it. Each click is followed by 500 ms of idling so the change can take effect.
        main.findViewById(R.id.crossButton).performClick();
        Replacement.idle(500);
        // The offered columns live in the latest popup window, not in the activity, so the search
        // starts from the popup's content view.
        View others = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_all_col);
        // offered is read before the tap, so it lists what was on offer before the addition.
        List<String> offered = shownTexts(others);
        Replacement.tap(exact(others, name));
        main.findViewById(R.id.crossButton).performClick();
        Replacement.idle(500);
        return offered;
    }

    @Test
    public void thePlusAddsAnOfferedColumnThatStays() throws Exception {
        MainTabActivity main = openMainTabs();
        // 论坛 is one of the three offered columns, and it is appended after the three default ones.
        assertEquals(Arrays.asList("论坛", "周末去哪儿", "小视频"), addColumn(main, "论坛"));
        assertEquals(Arrays.asList("推荐", "热帖", "活动", "论坛"), columns(main));

        // A new main tabs activity shows the same four columns, so the addition persisted.
        MainTabActivity again = openMainTabs();
        waitShown(again, "活动");
        assertEquals(Arrays.asList("推荐", "热帖", "活动", "论坛"), columns(again));
    }

    @Test
    public void thePaiColumnShowsThePaisAndOpensOne() throws Exception {
        // Signs in as xiaoming, uid 1, whose id the stored like must carry at the end.
        replacement.signIn("xiaoming");
        MainTabActivity main = openMainTabs();
        addColumn(main, "小视频");
        ((View) waitShown(main, "小视频").getParent()).performClick(); // the column's tab, which takes the tap itself
        // Before the like, the row's like count reads 0.
        assertEquals("0", likesShown(main, "湖边的日落"));
        Replacement.tap(waitShown(main, "湖边的日落"));
        Intent pai = next(main);
        assertEquals(PaiDetailActivity.class.getName(), screen(pai));
        // The pai's id travels as sid; 4 is the same id under which pai_likes stores the like
        // below.
        assertEquals("4", pai.getData().getQueryParameter("sid"));

        // Liked on its page, with the column still open behind it: the column's row shows the like.
        PaiDetailActivity detail = Robolectric.buildActivity(PaiDetailActivity.class, pai).setup().get();
        // The detail page builds its like control only after loading, so the test waits until it
        // exists and is shown before tapping.
        Replacement.waitFor(() -> detail.findViewById(R.id.ll_like) != null && detail.findViewById(R.id.ll_like).isShown());
        Replacement.idle(600);
        Replacement.tap(detail.findViewById(R.id.ll_like));
        // The main activity is still alive behind the detail page, so its row turning to 1 shows
        // that the like reached the list without reopening it.
        Replacement.waitFor(() -> "1".equals(likesShown(main, "湖边的日落")));
        assertEquals("1", likesShown(main, "湖边的日落"));
        assertEquals(1, row("pai_likes", "side_id", 4).getIntValue("uid")); // xiaoming
    }

    /** The like count shown on the list row that shows text. */
    private static String likesShown(MainTabActivity main, String text) throws Exception {
        View row = waitShown(main, text);
        // Climbs until the parent is the RecyclerView, so row is the whole list item and
        // tv_like_num is looked up within that item only.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return ((TextView) row.findViewById(R.id.tv_like_num)).getText().toString();
    }
}
