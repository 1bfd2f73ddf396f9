package com.talrotor.forum.forumjobs;

import static com.talrotor.forum.Replacement.exact;
import static com.talrotor.forum.Replacement.find;
import static com.talrotor.forum.Replacement.screen;
import static com.talrotor.forum.Replacement.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.activity.Forum.PostPublicActivity;
import com.talrotor.forum.activity.Forum.RankListActivity;
import com.talrotor.forum.activity.Forum.SystemPostActivity;
import com.talrotor.forum.activity.Pai.RewardActivity;
import com.talrotor.forum.activity.ReportActivity;
import com.talrotor.forum.js.WebAppInterface;
import com.talrotor.forum.js.WapAppInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reading a thread, opened by its link: its page with the replies, replying, liking, keeping, sharing and reporting it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class ThreadPageTest extends ForumJobsBase {

    /**
     * The link carries only tid; setup() runs the whole lifecycle, so the page starts loading at
     * once.
     */
    private static SystemPostActivity open(String tid) {
        return Robolectric.buildActivity(SystemPostActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("luntan://thread/?tid=" + tid))).setup().get();
    }

    /** Opens the thread's menu (its share icon) and taps the item labelled label. */
    private static void fromMenu(SystemPostActivity post, String label) {
        // The share icon opens a dialog menu; the short idle lets it show before its views are
        // searched.
        post.findViewById(R.id.icon_share).performClick();
        Replacement.idle(100);
        // The click listener sits on a child of the label's parent rather than on the label, so
        // every child under that parent that has a listener is clicked.
        ViewGroup item = (ViewGroup) exact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label).getParent();
        for (int i = 0; i < item.getChildCount(); i++) {
            if (item.getChildAt(i).hasOnClickListeners()) {
                item.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void showsTheThreadAndTakesAReplyALikeAndAFavourite() throws Exception {
        replacement.signIn("xiaoming", "123456");
        SystemPostActivity post = open("2");
        String html = page(post);
        // The page is passed as the assertion message, so a failure prints the HTML that was
        // rendered.
        assertTrue(html, html.contains("新手机到手了，拍照效果不错") && html.contains("什么型号？") && html.contains("老王"));
        TextView replies = post.findViewById(R.id.tv_reply_num);
        // One reply exists before this test's reply; the same TextView must read 2 after posting,
        // without the page being reopened.
        assertEquals("1", replies.getText().toString());

        post.findViewById(R.id.img_write_comment).performClick();
        Intent write = next(post);
        assertEquals(PostPublicActivity.class.getName(), screen(write));
        PostPublicActivity reply = Robolectric.buildActivity(PostPublicActivity.class, write).setup().get();
        find(reply.getWindow().getDecorView(), EditText.class).setText("是旗舰款吗");
        Replacement.tap(waitShown(reply, "发送"));
        // The reply screen finishes itself once the reply is accepted, so its finishing is the
        // signal to check the store.
        Replacement.waitFor(reply::isFinishing);
        assertTrue(reply.isFinishing());
        assertEquals("2", replies.getText().toString());
        // Replying to the thread yields a notice of type reply, addressed to uid 2 and sent from
        // uid 1, the signed-in user.
        JSONObject notice = row("notices", "content", "是旗舰款吗");
        assertEquals("reply", notice.getString("type"));
        assertEquals(2, notice.getIntValue("uid"));
        assertEquals(1, notice.getIntValue("from_uid"));

        post.findViewById(R.id.rl_forum_detail_like).performClick();
        // The like is written asynchronously. Once its row appears, a like notice to uid 2 from
        // uid 1 must exist too.
        Replacement.waitFor(() -> row("thread_likes", "tid", 2) != null);
        assertEquals(1, row("thread_likes", "tid", 2).getIntValue("uid"));
        assertTrue(replacement.server.store.where("notices", "type", "like").stream()
                .anyMatch(like -> like.getIntValue("uid") == 2 && like.getIntValue("from_uid") == 1));
        post.findViewById(R.id.rl_collect).performClick();
        Replacement.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, row("thread_favs", "tid", 2).getIntValue("uid"));

        // A freshly opened page shows that the reply was stored and rendered, not just counted on
        // the old screen.
        SystemPostActivity again = open("2");
        html = page(again);
        assertTrue(html, html.contains("是旗舰款吗") && html.contains("小明"));
        assertEquals("2", ((TextView) again.findViewById(R.id.tv_reply_num)).getText().toString());

        // the page's own "回复" link of 老王's floor, called through the interface the page names
        Matcher link = Pattern.compile("QFNewPost\\.client_comment_user\\('(\\d+)','(\\d+)','([^']*)','([^']*)','([^']*)'\\)").matcher(html);
        assertTrue(html, link.find());
        // The interface is fetched from the WebView's shadow under the same name the script uses,
        // so a different registration name fails here.
        WapAppInterface pageCalls = (WapAppInterface) shadowOf((WebView) again.findViewById(R.id.webview))
                .getJavascriptInterface("QFNewPost");
        pageCalls.client_comment_user(link.group(1), link.group(2), link.group(3), link.group(4), link.group(5));
        Replacement.idle(100);
        // The floor reply screen is built from the Intent that the interface call started.
        PostPublicActivity floor = Robolectric.buildActivity(PostPublicActivity.class, next(again)).setup().get();
        find(floor.getWindow().getDecorView(), EditText.class).setText("128G 的");
        Replacement.tap(waitShown(floor, "发送"));
        // A floor reply yields two notices with the same content. The second goes to uid 3, and
        // the reply row records reply_pid 2.
        Replacement.waitFor(() -> replacement.server.store.where("notices", "content", "128G 的").size() == 2);
        assertEquals(2, row("replies", "content", "128G 的").getIntValue("reply_pid"));
        assertEquals(3, replacement.server.store.where("notices", "content", "128G 的").get(1).getIntValue("uid"));
    }

    @Test
    public void theAuthorDeletesHerThreadFromItsMenu() throws Exception {
        // The author of thread 5 signs in, so the menu is expected to offer 删除.
        replacement.signIn("xiaohong", "123456");
        SystemPostActivity post = open("5");
        page(post);
        fromMenu(post, "删除");
        Replacement.tap(exact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定删除"));
        Replacement.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The deletion is soft: the row stays with deleted set to 1, and a reopened page shows the
        // not-found text instead of the thread.
        assertEquals(1, row("threads", "tid", 5).getIntValue("deleted"));
        assertTrue(post.isFinishing());

        String html = page(open("5"));
        assertTrue(html, html.contains("该帖子不存在或已被删除"));
    }

    @Test
    public void theThreadIsSharedAndReportedFromItsMenu() throws Exception {
        replacement.signIn("xiaoming", "123456");
        SystemPostActivity post = open("2");
        page(post);
        fromMenu(post, "微信");
        // Sharing to 微信 fails in this environment with the toast below, so no share completes.
        Replacement.waitFor(() -> "分享失败：Wechat 不可用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("分享失败：Wechat 不可用", ShadowToast.getTextOfLatestToast());
        // only a share that the platform completes is counted (site/share-sum)
        Replacement.idle(200);
        assertNull(row("shares", "id", "2"));

        fromMenu(post, "举报");
        Intent write = next(post);
        assertEquals(ReportActivity.class.getName(), screen(write));
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, write).setup().get();
        Replacement.tap(waitShown(report, "提交"));
        // An empty reason is refused with this toast, and the report screen stays open for the
        // reason to be typed.
        assertEquals("请输入举报原因，举报原因不能为空！", ShadowToast.getTextOfLatestToast());
        // Lets the refusal toast settle before the reason is typed.
        Replacement.idle(100);
        ((EditText) report.findViewById(R.id.edit_report_reason)).setText("广告帖");
        report.findViewById(R.id.rl_commit).performClick();
        Replacement.waitFor(report::isFinishing);
        assertTrue(report.isFinishing());
        JSONObject stored = row("reports", "reason", "广告帖");
        // The report row records the request path, reporter uid 1, and thread 2 as belong_id.
        assertEquals("site/forum-report", stored.getString("path"));
        assertEquals(1, stored.getIntValue("uid"));
        assertEquals(2, stored.getIntValue("belong_id"));
    }

    @Test
    public void theThreadIsRewardedWithGoldThroughItsPageAndItsListShowsIt() throws Exception {
        replacement.signIn("xiaoming", "123456");
        SystemPostActivity post = open("2");
        String html = page(post);
        // the page's reward (client_reward_jump) and its list link, called through the interfaces they name
        Matcher reward = Pattern.compile("QFH5\\.jumpReward\\(JSON\\.stringify\\((\\{[^}]*\\})\\),'(\\w+)'\\)").matcher(html);
        // Group 1 is numeric and parsed to int; groups 2 and 3 are the quoted strings passed to
        // rewardTopList.
        Matcher list = Pattern.compile("QFNewPost\\.rewardTopList\\((\\d+),'([^']*)','([^']*)'\\)").matcher(html);
        // The count of 0 before 人打赏 shows that nobody has rewarded the thread yet.
        assertTrue(html, reward.find() && list.find() && html.contains(">0</span>人打赏"));
        WebView web = post.findViewById(R.id.webview);
        ((WebAppInterface) shadowOf(web).getJavascriptInterface("QFH5")).jumpReward(reward.group(1), reward.group(2));
        // jumpReward starts the reward screen asynchronously, so the started Intent is waited for.
        Replacement.waitFor(() -> shadowOf(post).peekNextStartedActivity() != null);
        RewardActivity pay = Replacement.next(post, RewardActivity.class);
        Replacement.tap(waitShown(pay, "打赏"));
        Replacement.waitFor(() -> row("rewards", "target_id", 2) != null);
        // The amount is whatever the reward screen offers by default. The wallets are checked by
        // conservation from balances of 500 and 200: a gold of 10 gives 490 for uid 1 and 210 for
        // uid 2.
        int gold = row("rewards", "target_id", 2).getIntValue("gold");
        assertEquals(500 - gold, row("wallets", "uid", 1).getIntValue("gold"));
        assertEquals(200 + gold, row("wallets", "uid", 2).getIntValue("gold"));

        ((WapAppInterface) shadowOf(web).getJavascriptInterface("QFNewPost"))
                .rewardTopList(Integer.parseInt(list.group(1)), list.group(2), list.group(3));
        Replacement.idle(100);
        RankListActivity rank = Replacement.next(post, RankListActivity.class);
        waitShown(rank, "小明");
        // The list shows the rewarder and the same amount with the 金币 suffix.
        waitShown(rank, gold + "金币");
    }

    @Test
    public void theRewardListOfAThreadNobodyRewardedSaysSo() throws Exception {
        // Nobody signs in here; the list is read as a visitor.
        SystemPostActivity post = open("2");
        Matcher list = Pattern.compile("QFNewPost\\.rewardTopList\\((\\d+),'([^']*)','([^']*)'\\)").matcher(page(post));
        assertTrue(list.find());
        ((WapAppInterface) shadowOf((WebView) post.findViewById(R.id.webview)).getJavascriptInterface("QFNewPost"))
                .rewardTopList(Integer.parseInt(list.group(1)), list.group(2), list.group(3));
        Replacement.idle(100);
        RankListActivity rank = Replacement.next(post, RankListActivity.class);
        // The loading text must be gone first, so a list stuck loading fails instead of passing on
        // its placeholder.
        Replacement.waitFor(() -> !Replacement.shownTexts(rank).contains("加载中..."));
        assertFalse(Replacement.shownTexts(rank).contains("加载中..."));
        waitShown(rank, "暂无打赏");
    }

    @Test
    public void anEmptyReplyIsRefusedWithTheAppsMessage() throws Exception {
        replacement.signIn("xiaoming", "123456");
        // Built directly with the extras t_id, p_id, fid and r_Name, not through the thread page.
        PostPublicActivity reply = Robolectric.buildActivity(PostPublicActivity.class, new Intent()
                .putExtra("t_id", "2").putExtra("p_id", "0").putExtra("fid", "3").putExtra("r_Name", "楼主")).setup().get();
        // Whitespace only counts as empty.
        find(reply.getWindow().getDecorView(), EditText.class).setText("  ");
        Replacement.tap(waitShown(reply, "发送"));
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        assertFalse(reply.isFinishing());
        // Thread 2 still has only its single fixture reply, so nothing was stored.
        assertEquals(1, replacement.server.store.where("replies", "tid", 2).size());
    }
}
