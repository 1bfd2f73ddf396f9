package com.talrotor.forum.chatjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.activity.Chat.ChatActivity;
import com.talrotor.forum.activity.Chat.ChatRecentlyActivity;
import com.talrotor.forum.activity.My.BlackListActivity;
import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.activity.My.SelectContactsActivity;
import com.talrotor.forum.activity.My.SetBakNameActivity;
import com.talrotor.forum.activity.My.myFriends.MyFriendActivity;
import com.talrotor.forum.activity.Pai.PaiPublishActivity;
import com.talrotor.forum.entity.webview.ShareEntity;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.wedgit.BlacklistDialog;
import com.talrotor.forum.wedgit.TwoButtonDialog;
import com.talrotor.forum.wedgit.dialog.PaiHiDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * People: following fills both users' lists and the contacts; a blacklist set from a person's page is kept
 * and refuses chats; a remark name; the @ picker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class PeopleJobsTest extends SocialJobs {

    /**
     * Climbs from a name's text view to the nearest ancestor that contains a follow_participate
     * view, so the button clicked belongs to that person's row.
     */
    private static View rowOf(View text) {
        View row = text;
        while (row.findViewById(R.id.follow_participate) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * Opens the person page of uid and waits until the share button has a listener and the follow
     * and unfollow views no longer share a visibility, a sign that the follow state arrived.
     */
    private PersonHomeActivity personPage(String uid) throws Exception {
        PersonHomeActivity page = Robolectric.buildActivity(PersonHomeActivity.class,
                new Intent().putExtra("uid", uid)).setup().get();
        Replacement.waitFor(() -> page.findViewById(R.id.rl_person_share).hasOnClickListeners()
                && page.findViewById(R.id.ll_follow_operation).getVisibility() != page.findViewById(R.id.ll_unfollow_operation).getVisibility());
        return page;
    }

    /** Opens the person page's share menu and taps its item labelled label. */
    private static void shareMenu(PersonHomeActivity page, String label) throws Exception {
        page.findViewById(R.id.rl_person_share).performClick();
        // The share menu is the latest dialog; it is laid out before its item is looked up by
        // label.
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Replacement.layout(menu);
        ((View) Replacement.findText(menu, label).getParent()).findViewById(R.id.icon_share).performClick();
        // The idle lets the item's action (a dialog, a request or a new screen) begin before the
        // caller looks for it.
        Replacement.idle(100);
    }

    @Test
    public void followingASeedUserPutsThemInMyFollowsAndMeInTheirFans() throws Exception {
        MainTabActivity main = mainTabsAs("xiaoming");
        // Opens 小明's fans, where 老王 is seeded. Following him back adds a second follows row for
        // uid 1, this one with to_uid 3.
        DensityUtil.openFansPage(main);
        MyFriendActivity friends = Replacement.next(main, MyFriendActivity.class);
        // 老王 follows me; I follow him back from my fans.
        rowOf(waitForText(friends, "老王")).findViewById(R.id.follow_participate).performClick();
        Replacement.waitFor(() -> replacement.server.store.where("follows", "uid", 1).size() == 2);
        assertTrue(replacement.server.store.where("follows", "uid", 1).toString().contains("\"to_uid\":3"));

        // A fresh MyFriendActivity with no extras lists whom 小明 follows; item 0 of the chat tab's
        // pager lists him too.
        MyFriendActivity mine = Robolectric.buildActivity(MyFriendActivity.class).setup().get();
        assertNotNull(waitForText(mine, "老王"));
        chatTab(main);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(0);
        assertNotNull(waitForText(main, "老王"));

        // 老王's fans list (toFans true) must now show 小明.
        replacement.signIn("laowang");
        MyFriendActivity his = Robolectric.buildActivity(MyFriendActivity.class,
                new Intent().putExtra("toFans", true)).setup().get();
        assertNotNull(waitForText(his, "小明"));
    }

    @Test
    public void whoeverIBlacklistFromTheirPageIsListedAndRefusedWhenTheyShareToMe() throws Exception {
        mainTabsAs("xiaoming");
        // uid 4 is the account listed as 管理员 once blacklisted.
        PersonHomeActivity page = personPage("4");
        // 拉入黑名单 asks in a BlacklistDialog; its OK sends the request, and the store then holds one
        // blacklist row for uid 1.
        shareMenu(page, "拉入黑名单");
        ((BlacklistDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
        Replacement.waitFor(() -> replacement.server.store.where("blacklist", "uid", 1).size() == 1);
        // A freshly opened page of the same user shows 已拉入黑名单, so the state comes from the server
        // and not from the first page.
        assertNotNull(waitForText(personPage("4"), "已拉入黑名单"));
        BlackListActivity blacklist = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        assertNotNull(waitForText(blacklist, "管理员"));

        // As admin, a direct message to 小明 is sent first, and he is then picked from the recent
        // chats list as the share target.
        MainTabActivity main = mainTabsAs("admin");
        main.startActivity(new Intent(main, ChatActivity.class).putExtra("uid", "1").putExtra("nickname", "小明"));
        typeAndTap(Replacement.next(main, ChatActivity.class), "在吗", "发送");
        ShareEntity share = new ShareEntity();
        share.setTitle("周末骑行路线");
        // Sharing an entity with only a title opens the recent chats picker; selecting 小明 turns
        // the button into 发送(1).
        NavigationUtils.openChat(main, share);
        ChatRecentlyActivity recent = Replacement.next(main, ChatRecentlyActivity.class);
        Replacement.tap(waitForText(recent, "小明"));
        Replacement.tap(Replacement.findText(recent.getWindow().getDecorView(), "发送(1)"));
        // The refusal comes as a TwoButtonDialog naming 小明 and the reason, and no 分享 text appears
        // in it.
        Replacement.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TwoButtonDialog);
        View refusal = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(Replacement.findText(refusal, "无法发送消息"));
        assertNotNull(Replacement.findText(refusal, "小明：对方已将你拉黑，无法发送消息"));
        assertNull(Replacement.findText(refusal, "分享"));
    }

    /** 老王 writes to 小明 from his contacts. */
    private void laowangWritesToXiaoming(String text) throws Exception {
        MainTabActivity his = mainTabsAs("laowang");
        chatTab(his);
        ((ViewPager) his.findViewById(R.id.viewPager)).setCurrentItem(0);
        Replacement.tap(waitForText(his, "小明"));
        // The text shows in 老王's own message list even when 小明 refuses it; a refusal is seen only
        // as a toast.
        assertTrue(sentAndShown(Replacement.next(his, ChatActivity.class), text));
    }

    @Test
    public void aMessageFromWhomIBlacklistedIsRefusedUntilITakeThemOff() throws Exception {
        mainTabsAs("xiaoming");
        shareMenu(personPage("3"), "拉入黑名单");
        ((BlacklistDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
        Replacement.waitFor(() -> replacement.server.store.where("blacklist", "uid", 1).size() == 1);
        // 小明 blacklisted uid 3, 老王; his message is rejected, and the latest toast reads 发送失败.
        laowangWritesToXiaoming("借我点钱");
        assertEquals("发送失败", ShadowToast.getTextOfLatestToast());

        mainTabsAs("xiaoming");
        // 移出黑名单 from the same menu removes the row, so the second message gets through.
        shareMenu(personPage("3"), "移出黑名单");
        Replacement.waitFor(() -> replacement.server.store.where("blacklist", "uid", 1).isEmpty());
        laowangWritesToXiaoming("还在吗");

        MainTabActivity mine = mainTabsAs("xiaoming");
        chatTab(mine);
        assertNotNull(waitForText(mine, "还在吗"));
        // Only the message sent after the removal reaches 小明's conversation list; the refused one
        // never shows.
        assertNull(Replacement.findText(mine.getWindow().getDecorView(), "借我点钱"));
    }

    @Test
    public void aGreetingFromAPersonPageIsSentOnceWithAnotherPersonPageOpenBelow() throws Exception {
        // Person pages that earlier tests left open are still on the app's static bus: a fresh one.
        ReflectionHelpers.setStaticField(MyApplication.class, "eventBus", null);
        mainTabsAs("xiaoming");
        // A page of uid 2 is set up, then paused and stopped, so it sits hidden below while uid
        // 3's page sends the greeting.
        ActivityController<PersonHomeActivity> below = Robolectric.buildActivity(PersonHomeActivity.class,
                new Intent().putExtra("uid", "2")).setup();
        // The idle lets the page below finish loading before it is stopped.
        Replacement.idle(500);
        below.pause().stop();
        PersonHomeActivity page = personPage("3");
        // ll_sayhi opens a PaiHiDialog of ready greetings; tapping one sends it and toasts 打招呼成功.
        page.findViewById(R.id.ll_sayhi).performClick();
        Replacement.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PaiHiDialog);
        View greetings = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Replacement.layout(greetings);
        Replacement.tap(Replacement.findText(greetings, "你好，很高兴认识你"));
        Replacement.waitFor(() -> ShadowToast.showedToast("打招呼成功"));
        // The extra idle gives any second send time to happen. The conversation with laowang must
        // then hold exactly one message, so the page below did not send one too.
        Replacement.idle(500);
        EMConversation toHim = EMClient.getInstance().chatManager().getConversation("laowang", EMConversation.EMConversationType.Chat, false);
        assertEquals(1, toHim.getAllMessages().size());
    }

    @Test
    public void aRemarkNameSetFromTheirPageShowsThereAndInMyFollows() throws Exception {
        mainTabsAs("xiaoming");
        PersonHomeActivity page = personPage("2");
        // 设置备注名 opens SetBakNameActivity; tv_finish saves the name. The name then shows prefixed
        // with 备注名, both on the page and in a freshly opened follows list.
        shareMenu(page, "设置备注名");
        SetBakNameActivity remark = Replacement.next(page, SetBakNameActivity.class);
        ((EditText) remark.findViewById(R.id.et_bak_name)).setText("红姐");
        remark.findViewById(R.id.tv_finish).performClick();
        assertNotNull(waitForText(page, "备注名红姐"));
        assertNotNull(waitForText(Robolectric.buildActivity(MyFriendActivity.class).setup().get(), "备注名红姐"));
    }

    @Test
    public void theAtPickerOfAPostListsWhomIFollowAndPutsThePickInTheText() throws Exception {
        mainTabsAs("xiaoming");
        PaiPublishActivity publish = Robolectric.buildActivity(PaiPublishActivity.class).setup().get();
        // ll_at opens the contacts picker. Tapping 小红 finishes it at once, and the input then
        // holds only "@小红 " with its trailing space.
        publish.findViewById(R.id.ll_at).performClick();
        SelectContactsActivity pick = Replacement.next(publish, SelectContactsActivity.class);
        Replacement.tap(waitForText(pick, "小红"));
        assertTrue(pick.isFinishing());
        assertEquals("@小红 ", ((EditText) publish.findViewById(R.id.pai_publish_et_input)).getText().toString());
    }

    @Test
    public void unfollowingOnTheirPageTakesThemOffMyFollowsAndMeOffTheirFans() throws Exception {
        mainTabsAs("xiaoming");
        PersonHomeActivity page = Robolectric.buildActivity(PersonHomeActivity.class,
                new Intent().putExtra("uid", "2")).setup().get();
        // 小明 follows uid 2 from the seed, so the follow view is GONE and the unfollow view is
        // clicked.
        Replacement.waitFor(() -> page.findViewById(R.id.ll_follow_operation).getVisibility() == View.GONE);
        page.findViewById(R.id.ll_unfollow_operation).performClick();
        // Unfollowing asks in a popup window; clicking its content view confirms, after which uid
        // 1 has no follows rows left.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        Replacement.waitFor(() -> replacement.server.store.where("follows", "uid", 1).isEmpty());

        replacement.signIn("xiaohong");
        MyFriendActivity hers = Robolectric.buildActivity(MyFriendActivity.class,
                new Intent().putExtra("toFans", true)).setup().get();
        // 小红's fans title reads 粉丝（0）, so 小明 left her fans too.
        assertNotNull(waitForText(hers, "粉丝（0）"));
    }
}
