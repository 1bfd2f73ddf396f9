package com.talrotor.forum.chatjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.talrotor.forum.Host;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.activity.Chat.ChatActivity;
import com.talrotor.forum.entity.UserDataEntity;
import com.talrotor.forum.fragment.chat.ChatHistoryFragment;
import com.talrotor.forum.util.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Chat jobs: sending a text in a conversation, and the chat list's unread marks. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class ChatJobsTest {

    @Before
    public void setUp() {
        Host.connectWifi();
    }

    @After
    public void tearDown() {
        EMClient.getInstance().logout(true);
        UserManager.getInstance().setUserData(null);
    }

    private static void signIn(int uid, String name) {
        UserDataEntity user = new UserDataEntity();
        user.setUid(uid);
        user.setUsername(name);
        UserManager.getInstance().setUserData(user);
        EMClient.getInstance().logout(true);
        EMClient.getInstance().login(name, "pw", null);
    }

    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : find(root, TextView.class)) {
            if (view.getVisibility() == View.VISIBLE && !(view instanceof EditText) && !(view instanceof Button)) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    private static ChatActivity openChat(String uid, String nickname) {
        Intent intent = new Intent().putExtra("uid", uid).putExtra("nickname", nickname);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    @Test
    public void sendingATextStoresItInTheConversationAndShowsIt() {
        signIn(101, "alice1");
        ChatActivity chat = openChat("bob1", "Bob");
        View root = chat.findViewById(android.R.id.content);

        EditText input = find(root, EditText.class).get(0);
        input.setText("你好 Bob");
        for (Button button : find(root, Button.class)) {
            if ("发送".contentEquals(button.getText())) {
                button.performClick();
            }
        }
        ShadowLooper.idleMainLooper();

        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("bob1");
        assertNotNull(conversation);
        EMMessage sent = conversation.getLastMessage();
        assertEquals("你好 Bob", ((EMTextMessageBody) sent.getBody()).getMessage());
        assertEquals(EMMessage.Status.SUCCESS, sent.status());
        assertEquals("", input.getText().toString());
        RecyclerView list = find(root, RecyclerView.class).get(0);
        layout(list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(list).contains("你好 Bob"));
    }

    @Test
    public void chatListShowsUnreadCountUntilTheConversationIsOpened() {
        signIn(102, "alice2");
        com.talrotor.forum.easemob.utils.EaseMessageUtils.sendTextMessage("在吗", EMMessage.ChatType.Chat, "bob2",
                "Bob", "", 0, 0, false, null);
        com.talrotor.forum.easemob.utils.EaseMessageUtils.sendTextMessage("回我一下", EMMessage.ChatType.Chat, "bob2",
                "Bob", "", 0, 0, false, null);

        signIn(103, "bob2");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatHistoryFragment fragment = new ChatHistoryFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = find(fragment.getView(), RecyclerView.class).get(0);
        layout(list);
        assertEquals(1, list.getChildCount());
        List<String> row = texts(list.getChildAt(0));
        assertTrue(row.toString(), row.contains("alice2"));
        assertTrue(row.toString(), row.contains("回我一下"));
        assertTrue(row.toString(), row.contains("2"));

        list.getChildAt(0).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("alice2", next.getStringExtra("uid"));
        Robolectric.buildActivity(ChatActivity.class, next).setup();
        assertEquals(0, EMClient.getInstance().chatManager().getUnreadMessageCount());

        fragment.refresh();
        layout(list);
        assertTrue(!texts(list.getChildAt(0)).contains("2"));
    }

    @Test
    public void sendingWithoutAChatLoginShowsTheFailure() {
        signIn(105, "alice5");
        EMClient.getInstance().logout(true);
        ChatActivity chat = openChat("bob5", "Bob");
        View root = chat.findViewById(android.R.id.content);
        find(root, EditText.class).get(0).setText("发不出去");
        for (Button button : find(root, Button.class)) {
            if ("发送".contentEquals(button.getText())) {
                button.performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
    }
}
