package com.talrotor.forum.forumjobs;

import static com.talrotor.forum.Replacement.exact;
import static com.talrotor.forum.Replacement.findText;
import static com.talrotor.forum.Replacement.screen;
import static com.talrotor.forum.Replacement.shownTexts;
import static com.talrotor.forum.Replacement.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.activity.Forum.ForumListActivity;
import com.talrotor.forum.activity.Forum.ForumListLatestReplyFragment;
import com.talrotor.forum.activity.Forum.ForumPlateActivity;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.fragment.forum.ForumPlatePublishFragment;
import com.talrotor.forum.fragment.forum.ForumPlateReplyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A board's page, opened by its link (fid only) or from the forum tab: its name from the server, its threads by latest reply or post, narrowed by its filter panel. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class, qualifiers = "w400dp-h2000dp")
public class ThreadListTest extends ForumJobsBase {

    /**
     * Builds the board screen from a link that carries only the fid, with the build run inside the
     * base class's beforeAnswers.
     */
    private ForumPlateActivity open(String fid) throws Exception {
        return beforeAnswers(() -> Robolectric.buildActivity(ForumPlateActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("luntan://threadforum/?fid=" + fid))).setup().get());
    }

    @Test
    public void listsTheBoardsThreadsByLatestReplyOrPostAndFollowsIt() throws Exception {
        ForumPlateActivity activity = open("3");
        waitShown(activity, "手机数码");
        // The page sorted by latest reply expects 新手机到手了 above 求推荐降噪耳机, and the page sorted by
        // post expects the reverse order. The wait holds until the lower title is drawn, so the
        // order is checked only once both rows are in.
        View byReply = sortPage(activity, ForumPlateReplyFragment.class);
        Replacement.waitFor(() -> shownTexts(byReply).contains("求推荐降噪耳机"));
        assertShownInOrder(byReply, "新手机到手了，拍照效果不错", "求推荐降噪耳机");
        View byPost = sortPage(activity, ForumPlatePublishFragment.class);
        Replacement.waitFor(() -> shownTexts(byPost).contains("求推荐降噪耳机"));
        assertShownInOrder(byPost, "求推荐降噪耳机", "新手机到手了，拍照效果不错");

        // While signed out, the favourite button leads to the login screen and writes no row.
        activity.findViewById(R.id.imv_collect).performClick();
        assertEquals(LoginActivity.class.getName(), screen(next(activity)));
        // After signing in, the same tap must add exactly one board_favs row for fid 3, owned by
        // uid 1.
        replacement.signIn("xiaoming", "123456");
        activity.findViewById(R.id.imv_collect).performClick();
        Replacement.waitFor(() -> replacement.server.store.where("board_favs", "fid", 3).size() == 1);
        assertNotNull(row("board_favs", "fid", 3));
        assertEquals(1, row("board_favs", "fid", 3).getIntValue("uid"));
    }

    @Test
    public void theLatestRepliesShowWhenTheAnswerComesBeforeThePages() throws Exception {
        // a slow device: the board's first answer arrives before the pager has made its pages
        ActivityController<ForumPlateActivity> board = Robolectric.buildActivity(ForumPlateActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("luntan://threadforum/?fid=3"))).create();
        // Only create() has run here, so the board name from the server is drawn before start,
        // postCreate and resume have let the pager build its pages.
        TextView name = board.get().findViewById(R.id.tv_forum_name);
        Replacement.waitFor(() -> "手机数码".contentEquals(name.getText()));
        // The rest of the lifecycle runs after the answer is in, so the reply page must still fill
        // from that earlier answer.
        ForumPlateActivity activity = board.start().postCreate(null).resume().visible().get();
        View byReply = sortPage(activity, ForumPlateReplyFragment.class);
        Replacement.waitFor(() -> shownTexts(byReply).contains("求推荐降噪耳机"));
        assertShownInOrder(byReply, "新手机到手了，拍照效果不错", "求推荐降噪耳机");
    }

    @Test
    public void aBoardThatIsNotThereShowsTheRefusal() throws Exception {
        // An unknown fid shows the error text with code 1, which can be tapped to retry.
        waitShown(open("99"), "加载失败（1），点击重试");
    }

    /** A recipe of 美食天地 (sort 菜谱) with its 菜系 answer, kept as a publish keeps it. */
    private void recipe(int tid, String title, String cuisine) {
        // Writes the row straight into the threads table on board 2 with sortid 1, and gives it a
        // single classified answer of kindid 1 whose value is the given cuisine string.
        replacement.server.store.table("threads").add(JSON.parseObject("{\"tid\":" + tid + ",\"fid\":2,\"uid\":1,\"title\":\"" + title
                + "\",\"content\":[{\"text\":\"做法\",\"attaches\":[]}],\"created\":1765020000,\"lastpost\":1765020000,\"views\":0,"
                + "\"digest\":0,\"deleted\":0,\"sortid\":1,\"classified\":[{\"kindid\":1,\"name\":\"菜系\",\"value\":\"" + cuisine + "\"}]}"));
    }

    @Test
    public void theFilterPanelNarrowsTheBoardsThreadsToTheChosenOption() throws Exception {
        // Two recipes with different cuisines: with 川菜 chosen, the test expects tid 6 (川菜-麻辣) to
        // stay and tid 7 (粤菜-煲汤) to go.
        recipe(6, "水煮鱼", "川菜-麻辣");
        recipe(7, "老火靓汤", "粤菜-煲汤");
        MainTabActivity main = openMainTabs();
        Replacement.tap(main.findViewById(R.id.ll_forum));
        Replacement.tap(waitShown(main, "美食天地"));
        ForumPlateActivity plate = Replacement.next(main, ForumPlateActivity.class);
        View byReply = sortPage(plate, ForumPlateReplyFragment.class);
        Replacement.waitFor(() -> shownTexts(byReply).contains("老火靓汤"));

        Replacement.tap(plate.findViewById(R.id.imv_filter));
        // The filter panel is a popup window, so its content is taken from the latest popup that
        // Robolectric recorded.
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Replacement.waitFor(() -> exact(panel, "川菜") != null);
        Replacement.tap(exact(panel, "川菜"));
        Replacement.tap(exact(panel, "确定"));
        // The wait ends when the dropped title has left the list. The assertions after it then
        // check both what stays and what goes.
        Replacement.waitFor(() -> !shownTexts(byReply).contains("老火靓汤"));
        assertNotNull(exact(byReply, "水煮鱼"));
        assertNull(exact(byReply, "老火靓汤"));
        // A seeded thread with this title must not appear under the filter either.
        assertNull(findText(byReply, "老王私房红烧肉做法"));
    }

    @Test
    public void anOptionThatNoThreadHasLeavesTheBoardsListEmpty() throws Exception {
        // Only a 川菜 recipe exists, so choosing 粤菜 matches no thread and the list must end up with
        // none of these titles.
        recipe(6, "水煮鱼", "川菜-麻辣");
        MainTabActivity main = openMainTabs();
        Replacement.tap(main.findViewById(R.id.ll_forum));
        Replacement.tap(waitShown(main, "美食天地"));
        ForumPlateActivity plate = Replacement.next(main, ForumPlateActivity.class);
        View byReply = sortPage(plate, ForumPlateReplyFragment.class);
        Replacement.waitFor(() -> shownTexts(byReply).contains("水煮鱼"));

        Replacement.tap(plate.findViewById(R.id.imv_filter));
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Replacement.waitFor(() -> exact(panel, "粤菜") != null);
        Replacement.tap(exact(panel, "粤菜"));
        Replacement.tap(exact(panel, "确定"));
        Replacement.waitFor(() -> !shownTexts(byReply).contains("水煮鱼"));
        assertNull(exact(byReply, "水煮鱼"));
        assertNull(findText(byReply, "老王私房红烧肉做法"));
    }

    @Test
    public void theBoardsListByLinkOffersTheFilterPanelAndNarrowsItsLatestReplies() throws Exception {
        recipe(6, "水煮鱼", "川菜-麻辣");
        recipe(7, "老火靓汤", "粤菜-煲汤");
        // The same board opened as a forum list by link, using the fid 2 parameter, rather than
        // from the tabs.
        ForumListActivity board = Robolectric.buildActivity(ForumListActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("luntan://forumlist?fid=2"))).setup().get();
        View byReply = sortPage(board, ForumListLatestReplyFragment.class);
        Replacement.waitFor(() -> shownTexts(byReply).contains("老火靓汤"));

        // The filter icon is waited on until it is visible before it is tapped, because the tap
        // only works once the icon shows.
        Replacement.waitFor(() -> board.findViewById(R.id.imv_filter).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, board.findViewById(R.id.imv_filter).getVisibility());
        Replacement.tap(board.findViewById(R.id.imv_filter));
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Replacement.waitFor(() -> exact(panel, "川菜") != null);
        Replacement.tap(exact(panel, "川菜"));
        Replacement.tap(exact(panel, "确定"));
        // Both conditions are waited on together, so the check does not pass on a list that is
        // empty while it reloads.
        Replacement.waitFor(() -> shownTexts(byReply).contains("水煮鱼") && !shownTexts(byReply).contains("老火靓汤"));
        assertNotNull(exact(byReply, "水煮鱼"));
        assertNull(exact(byReply, "老火靓汤"));
    }

    @Test
    public void aDoubleTapOnTheTitleStillWorksAfterTheScreenTurns() throws Exception {
        ActivityController<ForumListActivity> board = Robolectric.buildActivity(ForumListActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("luntan://forumlist?fid=1"))).setup();
        waitShown(board.get(), "周末去郊外骑车，有人一起吗");
        // recreate() rebuilds the screen as a rotation does, and the list has to load its threads
        // again.
        ForumListActivity turned = board.recreate().get();
        waitShown(turned, "周末去郊外骑车，有人一起吗");
        View title = turned.findViewById(R.id.rl_toolbar);
        // Two taps 100 ms apart on the toolbar, each a DOWN followed 10 ms later by an UP at (10,
        // 10), make up the double tap.
        long at = SystemClock.uptimeMillis();
        for (long tap : new long[]{at, at + 100}) {
            title.dispatchTouchEvent(MotionEvent.obtain(tap, tap, MotionEvent.ACTION_DOWN, 10, 10, 0));
            title.dispatchTouchEvent(MotionEvent.obtain(tap, tap + 10, MotionEvent.ACTION_UP, 10, 10, 0));
        }
        // After the double tap on the recreated screen, the thread must still be shown.
        waitShown(turned, "周末去郊外骑车，有人一起吗");
    }
}
