package com.talrotor.forum.chatjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.talrotor.forum.Host;
import com.talrotor.forum.R;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.TestServer;
import com.talrotor.forum.activity.Chat.ChatActivity;
import com.talrotor.forum.common.api.BaseUrls;
import com.talrotor.forum.entity.UserDataEntity;
import com.talrotor.forum.fragment.chat.ChatContactsFragment;
import com.talrotor.forum.util.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Contacts job: the contact list from the server, searching it, and opening a chat from it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class ChatContactsJobsTest {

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

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root instanceof TextView && !(root instanceof EditText) && root.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
    }

    @Test
    public void contactsFromTheServerAreListedSearchedAndOpenAChat() throws Exception {
        TestServer server = new TestServer().answer("user/contacts", "{\"ret\":0,\"data\":{\"fixed\":[],\"list\":["
                + "{\"uid\":\"501\",\"nickname\":\"张三\",\"avatar\":\"\"},{\"uid\":\"502\",\"nickname\":\"李四\",\"avatar\":\"\"}]}}");
        try {
            BaseUrls.setCurrentHost(server.url());
            signIn(104, "alice4");
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            ChatContactsFragment fragment = new ChatContactsFragment();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            final RecyclerView list = fragment.getView().findViewById(R.id.listview);
            for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 3; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            layout(list);
            List<String> shown = texts(list);
            assertTrue(shown.toString(), shown.contains("张三") && shown.contains("李四"));

            list.getChildAt(0).performClick();
            EditText search = fragment.getView().findViewById(R.id.edit_contacts_name);
            search.setText("李");
            RecyclerView results = fragment.getView().findViewById(R.id.recyclerView);
            layout(results);
            assertEquals(1, results.getAdapter().getItemCount());
            assertTrue(texts(results).contains("李四"));

            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains("张三")) {
                    list.getChildAt(i).performClick();
                }
            }
            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("501", next.getStringExtra("uid"));
        } finally {
            server.stop();
        }
    }
}
