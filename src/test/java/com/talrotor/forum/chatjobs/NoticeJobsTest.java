/*
 * Drives the notice flows end to end against the server replacement. One user acts (a reply, an
 * invite, a follow, a mention, a tapped push), then another signs in. Each test checks both the
 * rows in the replacement's store and what the message tab and the screens it opens show. Users
 * are switched through mainTabsAs and the tab is opened through chatTab from SocialJobs. The
 * store, read through row or unread, confirms reads, deletions and saved settings. The tests rely
 * on seeded data, such as one reply and one like already unread for uid 1.
 */
package com.talrotor.forum.chatjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.activity.MiPushActivity;
import com.talrotor.forum.activity.Chat.ChatFriendActivity;
import com.talrotor.forum.activity.Chat.ChatSysMessageActivity;
import com.talrotor.forum.activity.Chat.GroupInformActivity;
import com.talrotor.forum.activity.Chat.GroupMemberAddActivity;
import com.talrotor.forum.activity.Chat.GroupMembersActivity;
import com.talrotor.forum.activity.Chat.MessageAtActivity;
import com.talrotor.forum.activity.Chat.MessageCommentActivity;
import com.talrotor.forum.activity.Forum.PostPublicActivity;
import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.activity.My.SetPrivateInfoActivity;
import com.talrotor.forum.wedgit.TwoButtonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Notices: a reply to my thread by another user arrives in the message tab (through the chat
 * stand-in's inbox), is read once shown, cleared; the alert settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class NoticeJobsTest extends SocialJobs {

    /**
     * Counts the notices of uid 1 whose type equals type and whose read flag is 0. It reads the
     * store directly, so it tells whether a screen marked notices read on the server, not just in
     * its list.
     */
    private int unread(String type) {
        int count = 0;
        // store.where yields only rows whose uid is 1, so notices of other users never count.
        for (JSONObject notice : replacement.server.store.where("notices", "uid", 1)) {
            count += type.equals(notice.getString("type")) && notice.getIntValue("read") == 0 ? 1 : 0;
        }
        return count;
    }

    /**
     * 小红 replies to thread 1; 小明 then sees the notice row with a badge of 2 and opens it. Opening
     * marks the replies read but leaves the like unread. Clearing deletes only reply rows.
     */
    @Test
    public void aReplyToMyThreadArrivesAsANoticeThatIsReadOnceShownAndCanBeCleared() throws Exception {
        replacement.signIn("xiaohong");
        // The extras name thread 1, board 1 and the addressee 小明. Waiting for isFinishing below
        // marks the post as done before the user is switched.
        PostPublicActivity write = Robolectric.buildActivity(PostPublicActivity.class, new Intent()
                .putExtra("t_id", "1").putExtra("p_id", "0").putExtra("fid", "1").putExtra("r_Name", "小明")).setup().get();
        Replacement.find(write.getWindow().getDecorView(), EditText.class).setText("几点出发？");
        Replacement.tap(Replacement.waitShown(write, "发送"));
        Replacement.waitFor(write::isFinishing);

        MainTabActivity main = mainTabsAs("xiaoming");
        // One reply was seeded and one was just posted, so two are unread before the tab is
        // opened.
        assertEquals(2, unread("reply"));
        chatTab(main);
        // The text view sits two levels under its row, so its grandparent is the row that holds
        // the 评论 label and the unread badge.
        View row = (View) waitForText(main, "小红：几点出发？").getParent().getParent();
        assertNotNull(Replacement.exact(row, "评论"));
        assertNotNull(Replacement.exact(row, "2"));
        Replacement.tap(row);
        MessageCommentActivity replies = Replacement.next(main, MessageCommentActivity.class);
        assertNotNull(waitForText(replies, "几点出发？"));
        // Climbs from the seeded reply's text until a container also holds its author 老王. The
        // thread title checked next then belongs to the same item, not to another one in the list.
        View seeded = (View) waitForText(replies, "周末我也去，带上我").getParent();
        while (Replacement.findText(seeded, "老王") == null) {
            seeded = (View) seeded.getParent();
        }
        assertNotNull(Replacement.findText(seeded, "周末去郊外骑车，有人一起吗"));
        // Showing the list marked the replies read on the server; the like notice is another type
        // and stays unread.
        assertEquals(0, unread("reply"));
        assertEquals(1, unread("like"));

        // 清空 asks in a TwoButtonDialog and only its OK button sends the request; the toast 删除成功
        // shows that the answer came back.
        Replacement.tap(Replacement.waitShown(replies, "清空"));
        ((TwoButtonDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
        Replacement.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Every reply notice is gone from the table, while two rows of other types remain.
        assertTrue(replacement.server.store.where("notices", "type", "reply").isEmpty());
        assertEquals(2, replacement.server.store.rows("notices").size());
        replies.finish();
        // Resuming the tabs makes them refresh; the row is looked up again rather than reusing the
        // earlier view, and it no longer carries the badge 2.
        backToTabs();
        row = (View) waitForText(main, "小红：几点出发？").getParent().getParent();
        assertNull(Replacement.exact(row, "2"));
    }

    /**
     * A body whose extra carries only an id and no type makes the push screen start
     * MainTabActivity; the 100 ms idle lets it read the body first.
     */
    @Test
    public void aTappedPushWithoutATypeOpensTheApp() throws Exception {
        replacement.signIn("xiaoming");
        MiPushActivity push = Robolectric.buildActivity(MiPushActivity.class, new Intent().putExtra("body",
                "{\"body\":{\"title\":\"论坛\",\"text\":\"你有新消息\"},\"extra\":{\"id\":\"1\"}}")).setup().get();
        Replacement.idle(100);
        assertEquals(MainTabActivity.class.getName(), Replacement.screen(shadowOf(push).getNextStartedActivity()));
    }

    @Test
    public void anAtMentionOpensTheAtListFromItsRow() throws Exception {
        // Seeds an at notice for uid 1 before the tabs load; the tab shows it as 老王's mention, and
        // tapping its row must open MessageAtActivity rather than the reply list.
        replacement.server.store.notice(1, 3, "at", "周六一起骑车吧", "tid", 1);
        MainTabActivity main = mainTabsAs("xiaoming");
        chatTab(main);
        Replacement.tap((View) waitForText(main, "老王：周六一起骑车吧").getParent().getParent());
        MessageAtActivity at = Replacement.next(main, MessageAtActivity.class);
        assertNotNull(waitForText(at, "周六一起骑车吧"));
    }

    /**
     * 老王 invites 小明 into group 3 and admin follows uid 1. The system messages screen must then
     * route the group notice to GroupInformActivity and the follow notice to ChatFriendActivity.
     */
    @Test
    public void anInviteToAGroupFillsMyGroupNoticesAndAFollowMyFriendNotices() throws Exception {
        mainTabsAs("laowang");
        // Opens group 3's members as its owner, with the extras groupNum 1 and groupMaxNum 2.
        GroupMembersActivity members = ownersMembers(3, 1, 2);
        Replacement.tap(waitForText(members, "添加成员"));
        GroupMemberAddActivity add = Replacement.next(members, GroupMemberAddActivity.class);
        Replacement.tap(waitForText(add, "小明"));
        // Picking 小明 turns the confirm label into 邀请(1); tapping it sends the invite and the
        // screen finishes.
        Replacement.tap(Replacement.findText(add.getWindow().getDecorView(), "邀请(1)"));
        Replacement.waitFor(add::isFinishing);
        // Admin signs in on the server replacement only, without opening tabs; the follow is made
        // from the person page alone.
        replacement.signIn("admin");
        PersonHomeActivity page = Robolectric.buildActivity(PersonHomeActivity.class, new Intent().putExtra("uid", "1")).setup().get();
        // Waits for the follow button to show before clicking it, then for admin's follows row
        // (uid 4) to reach the store.
        Replacement.waitFor(() -> page.findViewById(R.id.ll_follow_operation).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.ll_follow_operation).performClick();
        Replacement.waitFor(() -> !replacement.server.store.where("follows", "uid", 4).isEmpty());

        MainTabActivity main = mainTabsAs("xiaoming");
        chatTab(main);
        // 交友通知 labels the follow notice's row in the tab.
        assertNotNull(Replacement.exact((View) waitForText(main, "管理员：关注了你").getParent().getParent(), "交友通知"));
        Replacement.tap((View) waitForText(main, "老王：邀请你加入群「户外徒步」").getParent().getParent());
        ChatSysMessageActivity system = Replacement.next(main, ChatSysMessageActivity.class);
        // The two entries of the system messages screen lead to the group notices list and to the
        // friend notices list, each checked for its notice text.
        system.findViewById(R.id.ll_chat_notice).performClick();
        assertNotNull(waitForText(Replacement.next(system, GroupInformActivity.class), "老王：邀请你加入群「户外徒步」"));
        system.findViewById(R.id.ll_love_notice).performClick();
        assertNotNull(waitForText(Replacement.next(system, ChatFriendActivity.class), "管理员：关注了你"));
    }

    @Test
    public void whoSeesMyListsAndWhoMayChatWithMeAreKept() throws Exception {
        mainTabsAs("xiaoming");
        SetPrivateInfoActivity privacy = Robolectric.buildActivity(SetPrivateInfoActivity.class).setup().get();
        // Clicks wait until uid 1's alert_settings row exists, so each later wait sees a change
        // from a stored value.
        Replacement.waitFor(() -> row("alert_settings", "uid", 1) != null);
        privacy.findViewById(R.id.tv_follow).performClick();
        // Each tap is followed by a wait on its stored value, so the second tap is not sent while
        // the first is still on its way.
        Replacement.waitFor(() -> row("alert_settings", "uid", 1).getIntValue("user_list_who") == 3);
        privacy.findViewById(R.id.tv_chat_follow).performClick();
        Replacement.waitFor(() -> row("alert_settings", "uid", 1).getIntValue("chat_privacy_status") == 2);
        assertEquals(3, row("alert_settings", "uid", 1).getIntValue("user_list_who"));
        assertEquals(2, row("alert_settings", "uid", 1).getIntValue("chat_privacy_status"));

        // Opened again, the screen ticks what the server keeps.
        SetPrivateInfoActivity again = Robolectric.buildActivity(SetPrivateInfoActivity.class).setup().get();
        TextView follow = again.findViewById(R.id.tv_follow);
        // The ticks are right compound drawables (index 2 of left, top, right, bottom). Once
        // tv_follow has its tick, the settings have arrived: chat follow is ticked and all users
        // is not.
        Replacement.waitFor(() -> follow.getCompoundDrawables()[2] != null);
        assertNotNull(((TextView) again.findViewById(R.id.tv_chat_follow)).getCompoundDrawables()[2]);
        assertNull(((TextView) again.findViewById(R.id.tv_all_user)).getCompoundDrawables()[2]);
    }
}
