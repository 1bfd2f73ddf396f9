/*
 * Drives chat scenarios end to end under Robolectric, with ShadowSoLoader installed as a shadow.
 * The scenarios are sending text to a seed user from the contacts or from a user page, photos and
 * places, shared threads, a voice call, chat settings, account removal and the private-message
 * history. Most tests start the tab screen as one account and move from screen to screen by taking
 * the activity that the previous screen started. Many then reopen the tabs as the other account to
 * check what arrived. The chat client is reached through EMClient.getInstance(), so its logout and
 * login calls here change what every later step in the same test sees.
 */
package com.talrotor.forum.chatjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.talrotor.forum.EaseHXSDKHelper;
import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.activity.Chat.ChatActivity;
import com.talrotor.forum.activity.My.privateMessage.MyPrivateMsgHistoryActivity;
import com.talrotor.forum.activity.Chat.ChatRecentlyActivity;
import com.talrotor.forum.activity.Chat.PickAddressActivity;
import com.talrotor.forum.activity.Chat.VoiceCallActivity;
import com.talrotor.forum.activity.Forum.SystemPostActivity;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.activity.login.RegistFillCodeActivity;
import com.talrotor.forum.activity.login.RegistIdentifyPhoneActivity;
import com.talrotor.forum.activity.login.RegistUploadAvatarActivity;
import com.talrotor.forum.activity.login.RegistUserInfoActivity;
import com.talrotor.forum.activity.Setting.SettingEMChatActivity;
import com.talrotor.forum.easemob.EaseHXSDKModel;
import com.talrotor.forum.entity.webview.ShareEntity;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.TwoButtonDialog;
import com.talrotor.forum.activity.photo.PhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Chat jobs: a message to a seed user from the contacts (or, for a new user, from their page), the conversation list and its unread marks. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class ChatJobsTest extends SocialJobs {

    /**
     * One account sends and the other reads. The text must show in the sender's conversation list
     * against the recipient, and in the recipient's list with an unread count of 1 that clears
     * once the conversation is opened.
     */
    @Test
    public void aMessageTypedToASeedUserShowsInTheChatAndBothConversationLists() throws Exception {
        MainTabActivity main = mainTabsAs("xiaoming");
        chatTab(main);
        // The contact row is tapped on page 0 of the chat tab's pager. Page 1, used after the chat
        // closes, is where the conversation rows are listed.
        ViewPager pages = main.findViewById(R.id.viewPager);
        pages.setCurrentItem(0);
        Replacement.tap(waitForText(main, "小红"));
        ChatActivity chat = Replacement.next(main, ChatActivity.class);

        assertTrue(sentAndShown(chat, "周末骑车去吗"));
        // The chat is finished before going back, so the tabs show again with the new conversation
        // row.
        chat.finish();
        backToTabs();

        pages.setCurrentItem(1);
        View row = waitForText(main, "周末骑车去吗");
        // The text's grandparent is taken as the whole conversation row, so the partner's name is
        // looked for beside the message and not anywhere on the screen.
        assertNotNull(Replacement.findText((View) row.getParent().getParent(), "小红"));

        // 小红 finds it unread in her list until she opens it.
        MainTabActivity hers = mainTabsAs("xiaohong");
        // The badge unread_msg_number_4 is read before the chat tab is opened; one unread message
        // gives "1".
        assertEquals("1", ((TextView) hers.findViewById(R.id.unread_msg_number_4)).getText().toString());
        chatTab(hers);
        View herRow = (View) waitForText(hers, "周末骑车去吗").getParent().getParent();
        assertNotNull(Replacement.findText(herRow, "小明"));
        // The same count of 1 also shows inside the recipient's conversation row.
        assertNotNull(Replacement.findText(herRow, "1"));
        Replacement.tap(herRow);
        Replacement.next(hers, ChatActivity.class);
        backToTabs();
        // After the conversation is read, the badge is hidden as INVISIBLE, not GONE, so the check
        // compares against INVISIBLE exactly.
        assertEquals(View.INVISIBLE, hers.findViewById(R.id.unread_msg_number_4).getVisibility());
    }

    /** 注册新账号 from the 消息 tab as a guest: the phone, the code that the server sent, name and password. */
    private MainTabActivity registeredNewUser() throws Exception {
        // Logging the chat client out first makes the tab screen start as a guest, so tapping the
        // chat tab leads to the login screen.
        EMClient.getInstance().logout(true, null);
        tabs = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity main = tabs.get();
        // The later taps assume that start-up has stored a non-empty app token, so the test waits
        // for it before touching the chat tab.
        Replacement.waitFor(() -> !TextUtils.isEmpty(SettingManager.getInstance().getThirdAppToken()));
        main.findViewById(R.id.ll_chat).performClick();
        LoginActivity login = Replacement.next(main, LoginActivity.class);
        login.findViewById(R.id.regist).performClick();
        RegistIdentifyPhoneActivity identify = Replacement.next(login, RegistIdentifyPhoneActivity.class);
        ((EditText) identify.findViewById(R.id.et_phone)).setText("13900000009");
        identify.findViewById(R.id.next).performClick();
        // The code screen starts only after the code request returns, so the test waits for a
        // started activity before taking it.
        Replacement.waitFor(() -> shadowOf(identify).peekNextStartedActivity() != null);
        RegistFillCodeActivity fillCode = Replacement.next(identify, RegistFillCodeActivity.class);
        // The code is read from the store's codes row sent to this phone number, as the user would
        // read it from the message.
        Replacement.find(fillCode.getWindow().getDecorView(), EditText.class).setText(row("codes", "to", "13900000009").getString("code"));
        Replacement.tap(Replacement.findText(fillCode.getWindow().getDecorView(), "下一步"));
        // The code screen finishes once the code is accepted; only then is the user-info screen
        // taken from it.
        Replacement.waitFor(fillCode::isFinishing);
        RegistUserInfoActivity info = Replacement.next(fillCode, RegistUserInfoActivity.class);
        ((EditText) info.findViewById(R.id.username)).setText("xiaoli");
        ((EditText) info.findViewById(R.id.password)).setText("abc12345");
        info.findViewById(R.id.btn_next).performClick();
        // Registration is complete once the user manager reports a login, and only then does the
        // avatar screen follow.
        Replacement.waitFor(() -> UserManager.getInstance().isLogin());
        // The avatar step is passed over: its screen is taken and the test goes back to the tabs.
        Replacement.next(info, RegistUploadAvatarActivity.class);
        backToTabs();
        return main;
    }

    @Test
    public void aNewUserWritesToASeedUserFromTheirPageAndTheReplyComesBack() throws Exception {
        MainTabActivity main = registeredNewUser();
        // uid 2 is the seed user the message goes to. Her page fills in asynchronously, hence the
        // wait for her exact name.
        PersonHomeActivity page = Robolectric.buildActivity(PersonHomeActivity.class, new Intent().putExtra("uid", "2")).setup().get();
        // Her page, once it has her.
        Replacement.waitFor(() -> Replacement.exact(page.getWindow().getDecorView(), "小红") != null);
        page.findViewById(R.id.tv_chat_operation).performClick();
        ChatActivity chat = Replacement.next(page, ChatActivity.class);
        assertTrue(sentAndShown(chat, "你好，我是新来的"));
        chat.finish();
        backToTabs();
        // On the sender's side the conversation shows on pager page 1, in the row with the
        // recipient.
        chatTab(main);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertNotNull(Replacement.findText((View) waitForText(main, "你好，我是新来的").getParent().getParent(), "小红"));

        MainTabActivity hers = mainTabsAs("xiaohong");
        chatTab(hers);
        View herRow = (View) waitForText(hers, "你好，我是新来的").getParent().getParent();
        // On the recipient's side, the new account appears under the username that was given at
        // registration.
        assertNotNull(Replacement.findText(herRow, "xiaoli"));
        Replacement.tap(herRow);
        // The recipient replies from the opened conversation, and the reply must be sent and
        // shown.
        assertTrue(sentAndShown(Replacement.next(hers, ChatActivity.class), "欢迎你"));

        // Back as the new account, the reply must be listed in its conversation row with the seed
        // user.
        MainTabActivity mine = mainTabsAs("xiaoli");
        chatTab(mine);
        assertNotNull(Replacement.findText((View) waitForText(mine, "欢迎你").getParent().getParent(), "小红"));
    }

    @Test
    public void sendingWithoutAChatLoginShowsTheFailure() throws Exception {
        MainTabActivity main = mainTabsAs("xiaoming");
        chatTab(main);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(0);
        Replacement.tap(Replacement.waitShown(main, "小红"));
        ChatActivity chat = Replacement.next(main, ChatActivity.class);
        // Logging the chat client out after the chat is already open makes the send fail.
        EMClient.getInstance().logout(true, null);
        typeAndTap(chat, "发不出去", "发送");
        // Idling lets the failure be reported before the latest toast is read.
        Replacement.idle(100);
        assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhotoAndAPlaceGoAsMessagesThatTheOtherSideReceives() throws Exception {
        MainTabActivity main = mainTabsAs("xiaoming");
        // Opens the chat directly with uid 2 and a nickname, skipping the contacts.
        main.startActivity(new Intent(main, ChatActivity.class).putExtra("uid", "2").putExtra("nickname", "小红"));
        ChatActivity chat = Replacement.next(main, ChatActivity.class);
        View screen = chat.getWindow().getDecorView();

        Replacement.tap(Replacement.findText(screen, "图片"));
        Intent album = shadowOf(chat).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), album.getComponent().getClassName());
        // The album result intent is empty. The image path is put in the application's selection
        // list before the result is delivered to the chat.
        MyApplication.getmSeletedImg().add("/sdcard/DCIM/ride.jpg");
        shadowOf(chat).receiveResult(album, Activity.RESULT_OK, new Intent());

        Replacement.tap(Replacement.findText(screen, "位置"));
        Intent picker = shadowOf(chat).getNextStartedActivity();
        PickAddressActivity places = Robolectric.buildActivity(PickAddressActivity.class, picker).setup().get();
        // The picker asks for the location permission, which the user grants.
        assertTrue(shadowOf(places).getLastRequestedPermission() != null);
        // The grant is applied on the shadow application first. The picker's callback is then
        // called by hand with the request code and permissions it asked for, both granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        places.onRequestPermissionsResult(shadowOf(places).getLastRequestedPermission().requestCode,
                shadowOf(places).getLastRequestedPermission().requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Replacement.find(places.getWindow().getDecorView(), EditText.class).setText("天安门");
        Replacement.tap(waitForText(places, "天安门广场"));
        // The picker's own result code and intent are handed back to the chat, as the framework
        // would when the picker finishes.
        shadowOf(chat).receiveResult(picker, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        // The chat list is laid out so that the two new message rows can be found by their text.
        Replacement.layout(screen);
        assertNotNull(Replacement.findText(screen, "[图片]"));
        assertNotNull(Replacement.findText(screen, "[位置]天安门广场"));

        // To read as the recipient, the forum sign-in switches to her account and the chat client
        // logs in as uid 2. The conversation with uid 1 is then read from the client, not from a
        // screen.
        replacement.signIn("xiaohong");
        EMClient.getInstance().logout(true, null);
        EMClient.getInstance().login("2", "pw", null);
        EMConversation hers = EMClient.getInstance().chatManager().getConversation("1", EMConversation.EMConversationType.Chat, false);
        // Both messages, the photo and the place, are still unread, which gives 2.
        assertEquals(2, hers.getUnreadMsgCount());
        assertEquals("file:///sdcard/DCIM/ride.jpg", hers.getAllMessages().get(0).getStringAttribute("image_url", ""));
        assertEquals("116.404", hers.getLastMessage().getStringAttribute("longitude", ""));
    }

    @Test
    public void aThreadSharedToAChatOfMyRecentChatsOpensFromThatChat() throws Exception {
        MainTabActivity main = mainTabsAs("xiaoming");
        main.startActivity(new Intent(main, ChatActivity.class).putExtra("uid", "2").putExtra("nickname", "小红"));
        // Sending one message first puts the recipient among the recent chats, so the share screen
        // has a row for her.
        typeAndTap(Replacement.next(main, ChatActivity.class), "在吗", "发送");
        // As the thread page's share panel builds it.
        NavigationUtils.openChat(main, new ShareEntity("1", "周末骑行路线", "", "", "", 0, 0, "luntan://thread/?tid=1"));
        ChatRecentlyActivity recent = Replacement.next(main, ChatRecentlyActivity.class);
        Replacement.tap(waitForText(recent, "小红"));
        // The notices' senders are no chats to share to.
        assertNull(Replacement.exact(recent.getWindow().getDecorView(), "评论"));
        // The send label counts the chats that were chosen; one tapped row gives 发送(1).
        Replacement.tap(Replacement.findText(recent.getWindow().getDecorView(), "发送(1)"));
        // The confirmation comes up as a fragment. The test waits for it, then clicks its tv_send
        // view, which must close the recent-chats screen.
        Replacement.waitFor(() -> !recent.getSupportFragmentManager().getFragments().isEmpty());
        recent.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.tv_send).performClick();
        assertTrue(recent.isFinishing());

        MainTabActivity hers = mainTabsAs("xiaohong");
        hers.startActivity(new Intent(hers, ChatActivity.class).putExtra("uid", "1"));
        ChatActivity chat = Replacement.next(hers, ChatActivity.class);
        // Tapping the shared card in the recipient's chat must start SystemPostActivity, with the
        // thread link as its data.
        Replacement.tap(waitForText(chat, "周末骑行路线"));
        Intent thread = shadowOf(chat).getNextStartedActivity();
        assertEquals(SystemPostActivity.class.getName(), Replacement.screen(thread));
        assertEquals("luntan://thread/?tid=1", thread.getDataString());
    }

    @Test
    public void anImageShareWithoutItsImageIsRefusedWhenSentToAChat() throws Exception {
        MainTabActivity main = mainTabsAs("xiaoming");
        main.startActivity(new Intent(main, ChatActivity.class).putExtra("uid", "2").putExtra("nickname", "小红"));
        typeAndTap(Replacement.next(main, ChatActivity.class), "在吗", "发送");
        // The share has only a title and share type 2, and no image address.
        ShareEntity share = new ShareEntity();
        share.setTitle("骑行照片");
        share.setShareType(2);
        NavigationUtils.openChat(main, share);
        ChatRecentlyActivity recent = Replacement.next(main, ChatRecentlyActivity.class);
        Replacement.tap(waitForText(recent, "小红"));
        Replacement.tap(Replacement.findText(recent.getWindow().getDecorView(), "发送(1)"));
        // A refusal shows the toast, adds no confirmation fragment and leaves the recent-chats
        // screen open.
        Replacement.waitFor(() -> "图片地址不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("图片地址不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(recent.getSupportFragmentManager().getFragments().isEmpty());
        assertFalse(recent.isFinishing());
    }

    @Test
    public void aShareDialogRecreatedByARotationClosesWithNothingToSend() throws Exception {
        MainTabActivity main = mainTabsAs("xiaoming");
        main.startActivity(new Intent(main, ChatActivity.class).putExtra("uid", "2").putExtra("nickname", "小红"));
        typeAndTap(Replacement.next(main, ChatActivity.class), "在吗", "发送");
        NavigationUtils.openChat(main, new ShareEntity("1", "周末骑行路线", "", "", "", 0, 0, "luntan://thread/?tid=1"));
        // The screen is built through a controller, so that it can be recreated later in the test.
        ActivityController<ChatRecentlyActivity> controller = Robolectric.buildActivity(ChatRecentlyActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        ChatRecentlyActivity recent = controller.get();
        Replacement.tap(waitForText(recent, "小红"));
        Replacement.tap(Replacement.findText(recent.getWindow().getDecorView(), "发送(1)"));
        Replacement.waitFor(() -> !recent.getSupportFragmentManager().getFragments().isEmpty());

        // recreate runs the configuration-change path. The recreated activity must end up with no
        // fragment, since the dialog it brings back has nothing to send.
        controller.recreate();
        Replacement.idle(100);
        assertTrue(controller.get().getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void anIncomingVoiceCallIsAnsweredAndEndsWhenHungUp() throws Exception {
        mainTabsAs("xiaoming");
        Context app = RuntimeEnvironment.getApplication();
        // The broadcast uses the call manager's incoming-call action. It is limited to this app's
        // package and carries the caller uid 2 and the type voice.
        app.sendBroadcast(new Intent(EMClient.getInstance().callManager().getIncomingCallBroadcastAction())
                .setPackage(app.getPackageName()).putExtra("from", "2").putExtra("type", "voice"));
        Replacement.idle(100);
        // The receiver must start VoiceCallActivity, which the test then builds from that same
        // intent.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VoiceCallActivity.class.getName(), call.getComponent().getClassName());
        VoiceCallActivity screen = Robolectric.buildActivity(VoiceCallActivity.class, call).setup().get();
        assertNotNull(Replacement.findText(screen.getWindow().getDecorView(), "邀请你语音通话"));
        // The helper's inVoiceCall flag is already set while the incoming call screen is up.
        assertTrue(EaseHXSDKHelper.getInstance().inVoiceCall);

        // Answering switches the screen to 通话中; hanging up must finish it.
        typeAndTap(screen, null, "接听");
        assertNotNull(Replacement.findText(screen.getWindow().getDecorView(), "通话中"));
        typeAndTap(screen, null, "挂断");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void chatSettingsFromTheChatMenuTurnTheSoundOff() throws Exception {
        MainTabActivity main = mainTabsAs("xiaoming");
        chatTab(main);
        chatMenu(main, R.id.ll_chat_setting);
        SettingEMChatActivity settings = Replacement.next(main, SettingEMChatActivity.class);
        // The only CompoundButton looked for is the first one on the screen, taken as the sound
        // switch; it starts checked.
        CompoundButton sound = Replacement.find(settings.getWindow().getDecorView(), CompoundButton.class);
        assertTrue(sound.isChecked());
        sound.performClick();

        // A fresh settings screen and a new EaseHXSDKModel must both read the change, which shows
        // that the click stored it and did not only redraw the switch.
        SettingEMChatActivity again = Robolectric.buildActivity(SettingEMChatActivity.class).setup().get();
        assertFalse(Replacement.find(again.getWindow().getDecorView(), CompoundButton.class).isChecked());
        assertFalse(new EaseHXSDKModel(again).isSoundEnabled());
    }

    @Test
    public void anAccountThatTheChatServiceRemovedIsSignedOutWithANoticeThatLeadsToTheLogin() throws Exception {
        MainTabActivity main = mainTabsAs("xiaoming");
        // What the chat service's connection listener opens when it reports the account removed.
        tabs.newIntent(new Intent(main, MainTabActivity.class).putExtra("account_removed", true));
        Replacement.idle(100);
        // By the time the notice shows, the forum user is already signed out.
        assertFalse(UserManager.getInstance().isLogin());
        TwoButtonDialog notice = (TwoButtonDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice != null && notice.isShowing());
        assertEquals("你的账号已被移除", notice.getContentView().getText().toString());
        // The notice's positive button must lead to the login screen.
        notice.getPositiveButton().performClick();
        Replacement.next(main, LoginActivity.class);
    }

    @Test
    public void aPrivateMessageHistoryEndsWithTheNoMoreFooterOnceLoaded() throws Exception {
        replacement.signIn("xiaoming");
        MyPrivateMsgHistoryActivity history = Robolectric.buildActivity(MyPrivateMsgHistoryActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("luntan://privatemsg?touid=2&username=小红"))).setup().get();
        waitForText(history, "你好，周末一起骑车吗？");
        // Once the seeded message has loaded, the list must end with the 已经到底了 footer.
        assertNotNull(Replacement.exact(history.getWindow().getDecorView(), "已经到底了"));
    }
}
