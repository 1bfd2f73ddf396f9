/*
 * Exercises a pai's detail screen, opened by tapping a pai's first picture in the pai tab, using
 * helpers from PaiJobsBase such as openPaiTab, row, rows, text, store and fragment. The tests
 * reply, like, delete a reply, list likers, send gifts, give rewards and use the share menu to
 * delete, manage or report. They also cover the end of a video list opening recommended videos, a
 * video reply showing under the pai in the tab, and a gift on the author's page raising no logged
 * error. Each test checks both the screens and the store rows the server changed.
 */
package com.talrotor.forum.paijobs;

import static com.talrotor.forum.Replacement.exact;
import static com.talrotor.forum.Replacement.find;
import static com.talrotor.forum.Replacement.layout;
import static com.talrotor.forum.Replacement.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.activity.Pai.PaiDetailActivity;
import com.talrotor.forum.activity.video.VideoRecommendActivity;
import com.talrotor.forum.activity.GiftListActivity;
import com.talrotor.forum.activity.ReportActivity;
import com.talrotor.forum.activity.WebviewActivity;
import com.talrotor.forum.activity.Pai.PaiLikeListActivity;
import com.talrotor.forum.activity.Pai.RewardActivity;
import com.talrotor.forum.webviewlibrary.SystemWebviewActivity;
import com.talrotor.forum.wedgit.PaiNewReplyView;
import com.talrotor.forum.wedgit.dialog.gift.GiftDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/** A pai's detail (详情), opened from the pai tab: replies, likes, gifts, rewards. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class PaiDetailTest extends PaiJobsBase {

    /** Signed in as user, taps the picture of the pai that shows text in the pai tab. */
    private PaiDetailActivity openDetail(String user, String text) throws Exception {
        // openDetail signs in as user through openPaiTab, finds the row showing text and taps the
        // first picture in its image layout.
        MainTabActivity main = openPaiTab(user);
        View row = row(paiList(main), text);
        ViewGroup images = row.findViewById(R.id.imageLayout);
        ((ViewGroup) images.getChildAt(0)).getChildAt(0).performClick();
        PaiDetailActivity detail = next(main, PaiDetailActivity.class);
        // openDetail returns only once the list exists, is laid out and holds more than two
        // adapter items, so callers can search rows straight away.
        Replacement.waitFor(() -> list(detail) != null && layout(list(detail)) && list(detail).getAdapter().getItemCount() > 2);
        return detail;
    }

    private static RecyclerView list(PaiDetailActivity detail) {
        // The list is looked up on every call, so the waits always see the current view.
        return detail.findViewById(R.id.recyclerView);
    }

    @Test
    public void replyAndLikeShowOnTheDetailAndTellTheAuthor() throws Exception {
        PaiDetailActivity detail = openDetail("xiaoming", "公园的花都开了");
        assertNotNull(row(list(detail), "真好看"));
        // The count starts at 1, for the existing reply 真好看.
        assertEquals("1", text(detail.getWindow().getDecorView(), R.id.pai_comment_num));

        Replacement.tap(Replacement.findText(detail.getWindow().getDecorView(), "写评论"));
        Replacement.idle(100);
        // The reply box is a child fragment, tagged PaiNewReplyView, of the fragment in
        // fl_content, not of the activity itself.
        PaiNewReplyView dialog = (PaiNewReplyView) detail.getSupportFragmentManager()
                .findFragmentById(R.id.fl_content).getChildFragmentManager().findFragmentByTag("PaiNewReplyView");
        find(dialog.getView(), EditText.class).setText("风景真美");
        Replacement.findText(dialog.getView(), "发送").performClick();
        // Waits for the comment count to reach 2 before liking, so the reply and the like reach
        // the server in that order.
        Replacement.waitFor(() -> "2".equals(text(detail.getWindow().getDecorView(), R.id.pai_comment_num)));
        Replacement.tap(detail.findViewById(R.id.pai_zan_num));
        Replacement.waitFor(() -> "2".equals(text(detail.getWindow().getDecorView(), R.id.pai_zan_num)));

        assertEquals("2", text(detail.getWindow().getDecorView(), R.id.pai_comment_num));
        assertEquals("2", text(detail.getWindow().getDecorView(), R.id.pai_zan_num));
        assertNotNull(row(list(detail), "风景真美"));
        assertEquals(2, rows("pai_replies", "side_id", 1).size());
        assertEquals(2, rows("pai_likes", "side_id", 1).size());
        // Uid 2, the author, gets two notices in the order they were made: the reply first, then
        // the like.
        assertEquals(2, rows("notices", "uid", 2).size());
        assertEquals("reply", rows("notices", "uid", 2).get(0).getString("type"));
        assertEquals("like", rows("notices", "uid", 2).get(1).getString("type"));
    }

    @Test
    public void deletedPaiShowsTheServersMessage() throws Exception {
        MainTabActivity main = openPaiTab(null);
        View row = row(paiList(main), "公园的花都开了");
        // The pai is removed from the store after its row is shown, so the tap opens a pai the
        // server no longer has.
        store().table("pais").remove(store().find("pais", "id", 1));
        ((ViewGroup) ((ViewGroup) row.findViewById(R.id.imageLayout)).getChildAt(0)).getChildAt(0).performClick();
        PaiDetailActivity detail = next(main, PaiDetailActivity.class);
        Replacement.waitFor(() -> Replacement.findText(detail.getWindow().getDecorView(), "该动态已被删除") != null);

        assertNotNull(Replacement.findText(detail.getWindow().getDecorView(), "该动态已被删除"));
    }

    @Test
    public void myReplyIsDeletedFromItsMenu() throws Exception {
        PaiDetailActivity detail = openDetail("xiaoming", "公园的花都开了");

        // A long click on the reply's text opens the menu with 删除, and this user may delete the
        // reply because it is his.
        row(list(detail), "真好看").findViewById(R.id.tv_content).performLongClick();
        Replacement.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").performClick();
        Replacement.waitFor(() -> row(list(detail), "真好看") == null);

        assertNull(row(list(detail), "真好看"));
        // No replies are left on side_id 1 after the only one is deleted.
        assertEquals(0, rows("pai_replies", "side_id", 1).size());
    }

    @Test
    public void likeListShowsWhoLiked() throws Exception {
        PaiDetailActivity detail = openDetail(null, "公园的花都开了");

        // The like list opens from the ll_like view inside the row that shows 老王.
        row(list(detail), "老王").findViewById(R.id.ll_like).performClick();
        PaiLikeListActivity likes = next(detail, PaiLikeListActivity.class);
        Replacement.waitFor(() -> layout(likes.getWindow().getDecorView())
                && Replacement.findText(likes.getWindow().getDecorView(), "老王") != null);

        assertNotNull(Replacement.findText(likes.getWindow().getDecorView(), "老王"));
    }

    @Test
    public void giftLowersTheSendersGoldAndShowsOnThePaisGiftList() throws Exception {
        PaiDetailActivity detail = openDetail("xiaoming", "公园的花都开了");

        list(detail).findViewById(R.id.imv_send_gift).performClick();
        Replacement.idle(100);
        View dialog = giftDialog(detail).getView();
        // The gift dialog's items load later, so the wait lays it out again until 鲜花 can be found.
        Replacement.waitFor(() -> layout(dialog) && Replacement.findText(dialog, "鲜花") != null);
        Replacement.tap(Replacement.findText(dialog, "鲜花"));
        Replacement.findText(dialog, "赠送").performClick();
        Replacement.waitFor(() -> row(list(detail), "1人送礼") != null);

        // The flower costs 10 gold: the wallet drops to 490 and the first bill records -10.
        assertEquals(490, store().find("wallets", "uid", 1).getIntValue("gold"));
        assertEquals(-10, rows("bills", "uid", 1).get(0).getIntValue("gold"));
        assertNotNull(Replacement.findText(list(detail), "小明送出鲜花"));
        Replacement.findText(list(detail), "1人送礼").performClick();
        GiftListActivity gifts = next(detail, GiftListActivity.class);
        Replacement.waitFor(() -> layout(gifts.getWindow().getDecorView())
                && Replacement.findText(gifts.getWindow().getDecorView(), "鲜花") != null);
        assertNotNull(Replacement.findText(gifts.getWindow().getDecorView(), "小明"));
    }

    private static GiftDialog giftDialog(PaiDetailActivity detail) {
        // Searches the child fragments of the fragment in fl_content, where the detail screen adds
        // its dialogs.
        for (Fragment fragment : detail.getSupportFragmentManager().findFragmentById(R.id.fl_content)
                .getChildFragmentManager().getFragments()) {
            if (fragment instanceof GiftDialog) {
                return (GiftDialog) fragment;
            }
        }
        // Failing with an AssertionError makes the test stop with a clear message when no gift
        // dialog was shown.
        throw new AssertionError("no gift dialog");
    }

    @Test
    public void rewardPaysTheAuthorFromMyGold() throws Exception {
        // Set before the detail opens, so the loaded detail uses reward mode and shows btn_reward.
        store().object("pai_settings").put("support", "reward");
        PaiDetailActivity detail = openDetail("xiaoming", "公园的花都开了");

        list(detail).findViewById(R.id.btn_reward).performClick();
        RewardActivity reward = next(detail, RewardActivity.class);
        exact(reward.getWindow().getDecorView(), "5金币").performClick();
        exact(reward.getWindow().getDecorView(), "打赏").performClick();
        Replacement.waitFor(reward::isFinishing);

        assertEquals("打赏成功", ShadowToast.getTextOfLatestToast());
        // The 5 gold moves from uid 1, the sender, leaving 495, to uid 2, the author, who ends
        // with 205.
        assertEquals(495, store().find("wallets", "uid", 1).getIntValue("gold"));
        assertEquals(205, store().find("wallets", "uid", 2).getIntValue("gold"));
    }

    /** The share menu's item with that title (its icon takes the tap). */
    private static View shareItem(String title) {
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The menu is laid out first so its items exist for the search.
        layout(menu);
        // The title text and the icon share a parent, and the icon is that parent's first child.
        return ((ViewGroup) exact(menu, title).getParent()).getChildAt(0);
    }

    @Test
    public void authorDeletesHisPaiFromTheShareMenu() throws Exception {
        // Xiaohong is the pai's author, so her share menu offers 删除.
        PaiDetailActivity detail = openDetail("xiaohong", "公园的花都开了");

        detail.findViewById(R.id.rl_share).performClick();
        shareItem("删除").performClick();
        exact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定删除").performClick();
        Replacement.waitFor(detail::isFinishing);

        assertNull(store().find("pais", "id", 1));
        // Deleting the pai also removes the replies that belong to it.
        assertEquals(0, rows("pai_replies", "side_id", 1).size());
    }

    /**
     * What the web view is sent for a page, with the cookies that the app set for it: the host's
     * web view loads nothing, so its request is made here.
     */
    private static String load(String url) throws Exception {
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        // The cookies CookieManager holds for the URL are sent, so the server sees the same
        // session as the app's web view.
        page.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        try (InputStream in = page.getInputStream()) {
            // readAllBytes reads the whole page, and the bytes are decoded as UTF-8.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void adminDeletesAPaiOnItsManagePage() throws Exception {
        // Signed in before the tabs open, which take the admin flag from the server's settings.
        replacement.signIn("admin", "admin888");
        PaiDetailActivity detail = openDetail(null, "公园的花都开了");

        detail.findViewById(R.id.rl_share).performClick();
        shareItem("管理").performClick();
        WebviewActivity web = next(detail, WebviewActivity.class);
        // The manage entry opens WebviewActivity, which in turn starts SystemWebviewActivity, and
        // that screen's web view holds the manage page.
        WebView view = next(web, SystemWebviewActivity.class).findViewById(R.id.webview);
        Replacement.waitFor(() -> shadowOf(view).getLastLoadedUrl() != null);
        String url = shadowOf(view).getLastLoadedUrl();
        // Finds the href of the link whose text is 删除 in the manage page's HTML.
        Matcher delete = Pattern.compile("href=\"([^\"]*)\">删除<").matcher(load(url));
        assertTrue(delete.find());

        // The query is stripped from the page URL and the href appended to the rest, and loading
        // that URL deletes the pai.
        assertTrue(load(url.replaceAll("\\?.*", "") + delete.group(1)).contains("已删除"));
        assertNull(store().find("pais", "id", 1));
    }

    @Test
    public void reportOpensForThisPai() throws Exception {
        PaiDetailActivity detail = openDetail("xiaoming", "公园的花都开了");

        detail.findViewById(R.id.rl_share).performClick();
        shareItem("举报").performClick();
        // getNextStartedActivity takes the report intent off the queue of started activities.
        Intent report = shadowOf(detail).getNextStartedActivity();

        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // The report targets pai 1 with belong_type 2, naming uid 2, the author.
        assertEquals(1, report.getIntExtra("belong_id", 0));
        assertEquals(2, report.getIntExtra("belong_type", 0));
        assertEquals(2, report.getIntExtra("user_id", 0));
    }

    @Test
    public void theEndOfAVideoOpensTheOtherVideosAndATapOpensThatPai() throws Exception {
        PaiDetailActivity detail = openDetail(null, "骑车路过护城河");
        RecyclerView videos = list(detail);
        // The user's swipe past the last video ends twice: the first asks for more, the second
        // opens what came.
        ReflectionHelpers.callInstanceMethod(videos, "dispatchOnScrollStateChanged", ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_IDLE));
        // The pause lets the answer to the first request arrive before the second end of the
        // swipe.
        Replacement.idle(1000);
        ReflectionHelpers.callInstanceMethod(videos, "dispatchOnScrollStateChanged", ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_IDLE));
        VideoRecommendActivity recommended = next(detail, VideoRecommendActivity.class);
        RecyclerView grid = recommended.findViewById(R.id.recyclerView);
        // The recommendations hold one video, and tapping it opens that pai's detail.
        Replacement.waitFor(() -> layout(grid) && grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();

        PaiDetailActivity other = next(recommended, PaiDetailActivity.class);
        Replacement.waitFor(() -> Replacement.findText(other.getWindow().getDecorView(), "湖边的日落") != null);
        assertNotNull(Replacement.findText(other.getWindow().getDecorView(), "湖边的日落"));
    }

    @Test
    public void aReplyOnAVideosPageShowsUnderThatPaiInThePaiTab() throws Exception {
        MainTabActivity main = openPaiTab("xiaohong");
        ViewGroup images = row(paiList(main), "骑车路过护城河").findViewById(R.id.imageLayout);
        ((ViewGroup) images.getChildAt(0)).getChildAt(0).performClick();
        PaiDetailActivity detail = next(main, PaiDetailActivity.class);
        // Opened by hand rather than through openDetail, because the pai tab's main screen is
        // needed again after the detail closes.
        Replacement.waitFor(() -> list(detail) != null && layout(list(detail)) && list(detail).getAdapter().getItemCount() > 2);

        list(detail).findViewById(R.id.ll_say_something).performClick();
        Replacement.idle(100);
        PaiNewReplyView dialog = fragment(detail, PaiNewReplyView.class);
        find(dialog.getView(), EditText.class).setText("骑得真快");
        Replacement.findText(dialog.getView(), "发送").performClick();
        // Side_id 3 is the video pai, and the wait ends once its one reply is stored.
        Replacement.waitFor(() -> rows("pai_replies", "side_id", 3).size() == 1);
        Replacement.idle(100);
        // Finishing the detail goes back to the tab, where the new reply must show under the same
        // pai.
        detail.finish();

        Replacement.waitFor(() -> Replacement.findText(row(paiList(main), "骑车路过护城河"), "骑得真快") != null);
        assertNotNull(Replacement.findText(row(paiList(main), "骑车路过护城河"), "骑得真快"));
    }

    @Test
    public void aGiftSentOnTheVideoAuthorsPageIsTakenByTheOpenVideoWithoutAnError() throws Exception {
        store().object("pai_settings").put("support", "reward");
        PaiDetailActivity detail = openDetail("xiaohong", "骑车路过护城河");

        list(detail).findViewById(R.id.sdv_avatar).performClick();
        PersonHomeActivity author = next(detail, PersonHomeActivity.class);
        Replacement.waitFor(() -> Replacement.findText(author.getWindow().getDecorView(), "交友") != null);
        // On the author's page, ll_like opens the gift dialog found below as a GiftDialog
        // fragment.
        author.findViewById(R.id.ll_like).performClick();
        Replacement.idle(100);
        View dialog = fragment(author, GiftDialog.class).getView();
        Replacement.waitFor(() -> layout(dialog) && Replacement.findText(dialog, "鲜花") != null);
        Replacement.tap(Replacement.findText(dialog, "鲜花"));
        Replacement.findText(dialog, "赠送").performClick();
        Replacement.waitFor(() -> !store().rows("pai_gifts").isEmpty());
        Replacement.idle(100);

        // The gift goes to uid 1, the video's author, shown by to_uid.
        assertEquals(1, rows("pai_gifts", "to_uid", 1).size());
        // Compared with an empty list so that a failure prints the messages of any Event-tagged
        // logs that carry a throwable.
        assertEquals(Collections.emptyList(), ShadowLog.getLogsForTag("Event").stream()
                .filter(log -> log.throwable != null).map(log -> log.msg).collect(Collectors.toList()));
    }
}
