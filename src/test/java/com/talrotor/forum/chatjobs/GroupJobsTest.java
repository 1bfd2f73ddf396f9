/*
 * Drives the group screens from the chat tab, covering creating a group with an album or camera
 * avatar, inviting, removing, joining until full, renaming, editing the notice, @ mentions and
 * sending a refused group back to review. Tests reach a group through myGroups and groupChat, or
 * by starting ChatActivity with a group eid and chatType 2. Screens that return a result are fed
 * back with receiveResult. Each test then checks both what the screens show and the stored group
 * record read with row, where member lists are compared in stored order. The seed groups are used
 * by gid (1, 2 and 3) and by eid (100001 and 100003).
 */
package com.talrotor.forum.chatjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.activity.Chat.ChatActivity;
import com.talrotor.forum.activity.Chat.GroupAnnouncementEditActivity;
import com.talrotor.forum.activity.Chat.GroupDetailActivity;
import com.talrotor.forum.activity.Chat.GroupMemberAddActivity;
import com.talrotor.forum.activity.Chat.GroupMemberDeleteActivity;
import com.talrotor.forum.activity.Chat.GroupMembersActivity;
import com.talrotor.forum.activity.Chat.GroupNameActivity;
import com.talrotor.forum.activity.Chat.GroupsPendActivity;
import com.talrotor.forum.activity.Chat.JoinGroupConfirmActivity;
import com.talrotor.forum.activity.Chat.MyGroupActivity;
import com.talrotor.forum.activity.Chat.NewGroupActivity;
import com.talrotor.forum.activity.Chat.PickAtUserActivity;
import com.talrotor.forum.service.UpLoadService;
import com.talrotor.forum.wedgit.TwoButtonDialog;
import com.talrotor.forum.wedgit.dialog.AvatarPickDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

/** Group jobs: create with an avatar, invite, members, my groups; join; remove and the notice; review; rename; @ in the chat. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class GroupJobsTest extends SocialJobs {

    /**
     * Writes a 4×4 JPEG into the cache directory so the avatar flow gets a real, decodable file.
     * Every call writes to the same path and replaces the earlier file.
     */
    private static String avatarFile() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "group.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** The new group's avatar: a photo picked from the album, then cropped. */
    private static String albumAvatar(NewGroupActivity form) throws Exception {
        // Tapping the avatar opens AvatarPickDialog, and its album view starts the album screen.
        form.findViewById(R.id.simpleDraweeView).performClick();
        ((AvatarPickDialog) ShadowDialog.getLatestDialog()).getAlbumView().performClick();
        Intent album = shadowOf(form).getNextStartedActivity();
        String photo = avatarFile();
        // Both the album step and the crop step return an empty intent. The path therefore goes
        // into MyApplication's selected-images list before each RESULT_OK, since that list is
        // where the form reads the pick.
        MyApplication.getmSeletedImg().add(photo);
        shadowOf(form).receiveResult(album, Activity.RESULT_OK, new Intent());
        // Accepting the album pick starts the cropper, which is answered the same way.
        Intent crop = shadowOf(form).getNextStartedActivity();
        MyApplication.getmSeletedImg().add(photo);
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent());
        return photo;
    }

    /** My groups, from the chat tab's menu. */
    private static MyGroupActivity myGroups(MainTabActivity main) {
        chatMenu(main, R.id.ll_chat_group);
        // Returns the MyGroupActivity that the chat menu's group item starts.
        return Replacement.next(main, MyGroupActivity.class);
    }

    @Test
    public void aNewGroupWithTwoMembersListsThemAndIsInMyGroups() throws Exception {
        MainTabActivity main = mainTabsAs("xiaoming");
        chatTab(main);
        chatMenu(main, R.id.ll_create_group);
        // The create form only starts after a round trip, so the test waits for a started intent
        // before taking it.
        Replacement.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        NewGroupActivity form = Replacement.next(main, NewGroupActivity.class);
        // With the seed data this user already has one group, and the form states the limit of
        // five alongside that count.
        assertNotNull(Replacement.findText(form.getWindow().getDecorView(), "您一共可以创建5个群组。当前已创建1个"));

        form.findViewById(R.id.btn_commit).performClick();
        // Committing with no name is refused by a toast, and nothing is uploaded.
        assertEquals("请输入群名称", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_group_name)).setText("周末骑行");
        ((EditText) form.findViewById(R.id.et_group_description)).setText("每周六一起骑车");
        albumAvatar(form);
        form.findViewById(R.id.btn_commit).performClick();
        // Committing with a name and avatar starts UpLoadService. The test creates the service and
        // runs one start command, so the upload happens and the form can finish.
        Intent upload = shadowOf(form).getNextStartedService();
        Robolectric.buildService(UpLoadService.class, upload).create().startCommand(0, 1);
        Replacement.waitFor(form::isFinishing);
        // The new group is found by name. Its cover key must then be served from the files path of
        // replacement.server with status 200.
        JSONObject group = row("groups", "name", "周末骑行");
        // The avatar went up through the upload and is served back under the group's cover key.
        assertEquals(200, ((HttpURLConnection) new URL(replacement.server.url() + "files/" + group.getString("cover"))
                .openConnection()).getResponseCode());

        // My groups → its chat → 群详情 → 群成员
        ActivityController<ChatActivity> chat = groupChat(myGroups(main), "周末骑行");
        // The group chat's uid extra is the group's eid, not its gid.
        assertEquals(group.getString("eid"), chat.get().getIntent().getStringExtra("uid"));
        Replacement.tap(Replacement.findText(chat.get().getWindow().getDecorView(), "群详情"));
        GroupDetailActivity detail = Replacement.next(chat.get(), GroupDetailActivity.class);
        // "1人" is the member count before anyone is invited.
        waitForText(detail, "1人");
        Replacement.tap(Replacement.findText(detail.getWindow().getDecorView(), "群成员"));
        GroupMembersActivity members = Replacement.next(detail, GroupMembersActivity.class);
        assertNotNull(waitForText(members, "小明"));
        Replacement.tap(waitForText(members, "添加成员"));
        GroupMemberAddActivity add = Replacement.next(members, GroupMemberAddActivity.class);
        Replacement.tap(waitForText(add, "小红"));
        // "邀请(1)" is the invite button once one member is picked, and the add screen finishes
        // after the invite goes through.
        Replacement.tap(Replacement.findText(add.getWindow().getDecorView(), "邀请(1)"));
        Replacement.waitFor(add::isFinishing);
        assertNotNull(waitForText(members, "小红"));
        assertNotNull(Replacement.findText(members.getWindow().getDecorView(), "小明"));
        // The stored members are the creator's uid followed by the invited uid.
        assertEquals("[1,2]", group.getJSONArray("members").toString());
    }

    @Test
    public void aGroupAvatarTakenWithTheCameraAfterOneFromTheAlbumIsTheOneCropped() throws Exception {
        // Camera and microphone permissions are granted up front, so choosing the camera in the
        // picker dialog goes straight to the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainTabActivity main = mainTabsAs("xiaoming");
        chatTab(main);
        chatMenu(main, R.id.ll_create_group);
        Replacement.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        NewGroupActivity form = Replacement.next(main, NewGroupActivity.class);
        String photo = albumAvatar(form);

        // A new photo from the camera then goes to the cropper, not the album's one.
        form.findViewById(R.id.simpleDraweeView).performClick();
        ((AvatarPickDialog) ShadowDialog.getLatestDialog()).getCameraView().performClick();
        // The camera result carries the new file's path in the photo_path extra. The test copies
        // the album photo to taken.jpg so that a real file sits at that path.
        Intent camera = shadowOf(form).getNextStartedActivity();
        File taken = new File(form.getCacheDir(), "taken.jpg");
        Files.copy(new File(photo).toPath(), taken.toPath());
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("photo_path", taken.getPath()));
        // The cropper that starts next must receive the camera file's path in its path extra, not
        // the path of the album photo chosen before.
        assertEquals(taken.getPath(), shadowOf(form).getNextStartedActivity().getStringExtra("path"));
    }

    /** The chat of a group from My groups, as the list's row opens it. */
    private static ActivityController<ChatActivity> groupChat(MyGroupActivity mine, String name) throws Exception {
        Replacement.tap(waitForText(mine, name));
        Intent intent = shadowOf(mine).getNextStartedActivity();
        // Replacement.screen reads the target class from the intent. The chat is then built from
        // that same intent, so its extras are exactly those the row set.
        assertEquals(ChatActivity.class.getName(), Replacement.screen(intent));
        return Robolectric.buildActivity(ChatActivity.class, intent).setup();
    }

    /** The detail's 群名称 row: types the name and hands it back to the detail. */
    private static void rename(GroupDetailActivity detail, String text) {
        Replacement.tap(Replacement.findText(detail.getWindow().getDecorView(), "群名称"));
        GroupNameActivity name = Replacement.next(detail, GroupNameActivity.class);
        ((EditText) name.findViewById(R.id.et_group_name)).setText(text);
        name.findViewById(R.id.btn_sure).performClick();
        // The name screen's result goes to the detail under the name screen's own intent. The
        // detail then sends the rename itself.
        shadowOf(detail).receiveResult(name.getIntent(), shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
    }

    @Test
    public void theOwnerRenamesTheGroupFromItsDetailAndTheChatAndMyGroupsShowTheNewName() throws Exception {
        MainTabActivity main = mainTabsAs("laowang");
        chatTab(main);
        ActivityController<ChatActivity> chat = groupChat(myGroups(main), "骑行爱好者");
        Replacement.tap(Replacement.findText(chat.get().getWindow().getDecorView(), "群详情"));
        GroupDetailActivity detail = Replacement.next(chat.get(), GroupDetailActivity.class);
        // The member count and the notice show the seed group as it was before the rename.
        assertNotNull(waitForText(detail, "4人"));
        assertNotNull(Replacement.exact(detail.getWindow().getDecorView(), "周六早八点在公园门口集合"));

        rename(detail, "周末骑行团");
        assertNotNull(waitForText(detail, "周末骑行团"));
        // The stored record for gid 1 carries the new name right after the detail shows it.
        assertEquals("周末骑行团", row("groups", "gid", 1).getString("name"));

        detail.finish();
        // The chat controller is run through stop and restart, and the toolbar is polled until its
        // title matches. This shows the chat picks up the new name once it comes back to the
        // front.
        chat.pause().stop().restart().start().resume();
        Toolbar bar = Replacement.find(chat.get().getWindow().getDecorView(), Toolbar.class);
        Replacement.waitFor(() -> "周末骑行团".contentEquals(bar.getTitle()));
        assertEquals("周末骑行团", bar.getTitle().toString());
        // Opening My groups again lists the group under its new name.
        assertNotNull(waitForText(myGroups(main), "周末骑行团"));
    }

    @Test
    public void aMemberWhoIsNotTheOwnerCannotRenameTheGroup() throws Exception {
        MainTabActivity main = mainTabsAs("xiaoming");
        chatTab(main);
        ChatActivity chat = groupChat(myGroups(main), "骑行爱好者").get();
        Replacement.tap(Replacement.findText(chat.getWindow().getDecorView(), "群详情"));
        GroupDetailActivity detail = Replacement.next(chat, GroupDetailActivity.class);
        waitForText(detail, "4人");
        // The same rename path fails for a member who does not own the group. The server refuses
        // it with the owner-only toast, and the stored name stays as it was.
        rename(detail, "我的群");
        Replacement.waitFor(() -> "只有群主可以操作".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("只有群主可以操作", ShadowToast.getTextOfLatestToast());
        assertEquals("骑行爱好者", row("groups", "gid", 1).getString("name"));
    }

    @Test
    public void typingAtInAGroupChatPicksAMemberIntoTheInput() throws Exception {
        MainTabActivity main = mainTabsAs("xiaoming");
        chatTab(main);
        ChatActivity chat = groupChat(myGroups(main), "骑行爱好者").get();
        EditText input = Replacement.find(chat.getWindow().getDecorView(), EditText.class);
        // types "周六见@" (once the chat has its group from the server)
        Replacement.waitFor(() -> {
            input.setText("周六见");
            input.getText().append("@");
            return shadowOf(chat).peekNextStartedActivity() != null;
        });
        PickAtUserActivity picker = Replacement.next(chat, PickAtUserActivity.class);
        Replacement.tap(waitForText(picker, "小红"));
        // Tapping a member finishes the picker at once. Delivering its result makes the chat
        // insert "@小红 " with a trailing space after the typed text.
        assertTrue(picker.isFinishing());
        shadowOf(chat).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("周六见@小红 ", input.getText().toString());
    }

    @Test
    public void aMessageToAGroupTheServerMadeShowsInItsChatAndTheConversationList() throws Exception {
        MainTabActivity main = mainTabsAs("xiaoming");
        chatTab(main);
        MyGroupActivity mine = myGroups(main);
        Replacement.tap(waitForText(mine, "骑行爱好者"));
        ChatActivity chat = Replacement.next(mine, ChatActivity.class);
        assertTrue(sentAndShown(chat, "明天几点出发"));
        chat.finish();
        // Both the chat and My groups are finished before backToTabs, so the tab screen is on top
        // when its conversation list is read.
        mine.finish();
        backToTabs();

        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        View row = (View) waitForText(main, "明天几点出发").getParent().getParent();
        assertNotNull(Replacement.findText(row, "骑行爱好者"));
    }

    @Test
    public void aGroupMessageReachesAMemberWhoHasNotWrittenThere() throws Exception {
        MainTabActivity owner = mainTabsAs("laowang");
        // This group chat is opened with the group's eid as uid and chatType 2, the way the tests
        // open group chats directly.
        owner.startActivity(new Intent(owner, ChatActivity.class).putExtra("uid", "100001")
                .putExtra("chatType", 2).putExtra("nickname", "骑行爱好者"));
        assertTrue(sentAndShown(Replacement.next(owner, ChatActivity.class), "周六照常出发"));

        MainTabActivity hers = mainTabsAs("xiaohong");
        chatTab(hers);
        View row = (View) waitForText(hers, "周六照常出发").getParent().getParent();
        assertNotNull(Replacement.findText(row, "骑行爱好者"));
        // She has never written in this group, yet her row appears with exactly "1" as its unread
        // count.
        assertNotNull(Replacement.exact(row, "1"));
    }

    @Test
    public void joiningAGroupFromItsPageOpensItsChatUntilTheGroupIsFull() throws Exception {
        // The owner has written in the group: others still apply to join it.
        MainTabActivity owner = mainTabsAs("laowang");
        owner.startActivity(new Intent(owner, ChatActivity.class).putExtra("uid", "100003").putExtra("chatType", 2));
        // The owner's message is sent first so that the group already has chat activity when
        // others apply.
        typeAndTap(Replacement.next(owner, ChatActivity.class), "欢迎", "发送");
        MainTabActivity main = mainTabsAs("xiaoming");
        main.startActivity(new Intent(main, JoinGroupConfirmActivity.class).putExtra("gid", 3));
        JoinGroupConfirmActivity page = Replacement.next(main, JoinGroupConfirmActivity.class);
        assertNotNull(waitForText(page, "每月一次周边徒步"));
        Replacement.tap(Replacement.findText(page.getWindow().getDecorView(), "申请加入"));
        Replacement.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        // Joining opens the chat under the group's eid, and the joiner's uid is appended after the
        // owner's: [3,1].
        assertEquals("100003", Replacement.next(page, ChatActivity.class).getIntent().getStringExtra("uid"));
        assertEquals("[3,1]", row("groups", "gid", 3).getJSONArray("members").toString());

        // The group holds two: 小红 comes too late.
        replacement.signIn("xiaohong");
        // The page is rebuilt from the same intent with gid 3, now signed in as the other user
        // through replacement.signIn, without reopening the tabs.
        JoinGroupConfirmActivity hers = Robolectric.buildActivity(JoinGroupConfirmActivity.class, page.getIntent()).setup().get();
        waitForText(hers, "每月一次周边徒步");
        Replacement.tap(Replacement.findText(hers.getWindow().getDecorView(), "申请加入"));
        Replacement.waitFor(() -> ShadowToast.showedToast("啊哦~你来晚了一步，看看别的群吧！"));
        // showedToast looks through every toast shown so far, so both the late-arrival toast and
        // the full-group toast are found.
        assertTrue(ShadowToast.showedToast("群成员已满"));
        assertEquals("[3,1]", row("groups", "gid", 3).getJSONArray("members").toString());
    }

    @Test
    public void invitingSomeoneAlreadyInTheGroupIsRefusedAndTheMembersStayAsTheyWere() throws Exception {
        mainTabsAs("laowang");
        // ownersMembers opens the member list of group 1 while signed in as its owner.
        GroupMembersActivity members = ownersMembers(1, 4, 200);
        Replacement.tap(waitForText(members, "添加成员"));
        GroupMemberAddActivity add = Replacement.next(members, GroupMemberAddActivity.class);
        Replacement.tap(waitForText(add, "小明"));
        Replacement.tap(Replacement.findText(add.getWindow().getDecorView(), "邀请(1)"));
        // Inviting someone already in the group is refused with a toast naming them, and the
        // stored list is still [3,1,2,4].
        Replacement.waitFor(() -> "小明已在群中".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[3,1,2,4]", row("groups", "gid", 1).getJSONArray("members").toString());
        Replacement.layout(members.getWindow().getDecorView());
        // After a layout pass the name appears exactly once, so the refused invite added no
        // duplicate row.
        assertEquals(1, Replacement.shownTexts(members).stream().filter("小明"::equals).count());
    }

    @Test
    public void theOwnerRemovesAMemberAndPostsTheNoticeWhichOthersMayNot() throws Exception {
        mainTabsAs("laowang");
        GroupMembersActivity members = ownersMembers(1, 4, 200);
        Replacement.tap(waitForText(members, "删除成员"));
        GroupMemberDeleteActivity delete = Replacement.next(members, GroupMemberDeleteActivity.class);
        Replacement.tap(waitForText(delete, "管理员"));
        // "删除(1)" removes the one picked member, and the screen finishes when the removal is done.
        Replacement.tap(Replacement.findText(delete.getWindow().getDecorView(), "删除(1)"));
        Replacement.waitFor(delete::isFinishing);
        // Removing 管理员 takes the last id, 4, out of [3,1,2,4].
        assertEquals("[3,1,2]", row("groups", "gid", 1).getJSONArray("members").toString());
        Replacement.layout(members.getWindow().getDecorView());
        assertNull(Replacement.findText(members.getWindow().getDecorView(), "管理员"));

        // The notice editor is built directly with the group id and the current notice text.
        GroupAnnouncementEditActivity edit = Robolectric.buildActivity(GroupAnnouncementEditActivity.class,
                new Intent().putExtra("groupId", 1).putExtra("announcement", "周六早八点在公园门口集合")).setup().get();
        ((EditText) edit.findViewById(R.id.et_notice)).setText("改到周日早八点");
        edit.findViewById(R.id.btn_commit).performClick();
        ((TwoButtonDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
        Replacement.waitFor(edit::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals("改到周日早八点", row("groups", "gid", 1).getString("notice"));

        replacement.signIn("xiaohong");
        // A non-owner using the same intent gets the owner-only toast, and the stored notice keeps
        // the owner's text.
        GroupAnnouncementEditActivity hers = Robolectric.buildActivity(GroupAnnouncementEditActivity.class,
                edit.getIntent()).setup().get();
        ((EditText) hers.findViewById(R.id.et_notice)).setText("我来改");
        hers.findViewById(R.id.btn_commit).performClick();
        ((TwoButtonDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
        Replacement.waitFor(() -> "只有群主可以操作".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("改到周日早八点", row("groups", "gid", 1).getString("notice"));
    }

    @Test
    public void aRefusedGroupIsSentBackIntoReviewFromMyGroups() throws Exception {
        MainTabActivity main = mainTabsAs("xiaoming");
        chatTab(main);
        MyGroupActivity mine = myGroups(main);
        // The name's parent is the whole row, which holds the refused label. Tapping that row
        // opens GroupsPendActivity, where the review reason is shown.
        View refused = (View) waitForText(mine, "摄影交流").getParent();
        assertNotNull(Replacement.findText(refused, "已被拒"));
        Replacement.tap(refused);
        GroupsPendActivity pending = Replacement.next(mine, GroupsPendActivity.class);
        assertNotNull(waitForText(pending, "审核未通过：群介绍过于简单"));
        Replacement.tap(Replacement.findText(pending.getWindow().getDecorView(), "重新提交审核"));
        assertNotNull(waitForText(pending, "你创建的群已提交后台审核"));
        // Resubmitting moves the stored status of gid 2 to 3.
        assertEquals(3, row("groups", "gid", 2).getIntValue("status"));
    }
}
