/*
 * Base of the chat-side job tests. It holds the server replacement as a JUnit rule and grants the
 * start permissions before each test. Its helpers sign in and open the main tabs, switch to the
 * message tab, open screens with the extras the app passes, and wait for texts. mainTabsAs keeps
 * the tabs' controller in tabs, and backToTabs later drives that controller, so backToTabs works
 * only after mainTabsAs.
 */
package com.talrotor.forum.chatjobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.talrotor.forum.Host;
import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.activity.Chat.GroupMembersActivity;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What the social job tests share: the server's replacement, signing in and opening the main tabs
 * as the start screen does (the app then logs in to the chat stand-in), and reading the screens.
 */
public abstract class SocialJobs {

    /**
     * The rule is applied around every test method of the subclasses.
     */
    @Rule
    public final Replacement replacement = new Replacement();
    /** The main tabs that mainTabsAs opened. */
    protected ActivityController<MainTabActivity> tabs;

    @Before
    public void grantPermissions() {
        Host.grantStartPermissions();
    }

    /** Signs in as name and opens the main tabs; they log in to the chat stand-in. */
    protected MainTabActivity mainTabsAs(String name) throws Exception {
        // Logging out first ends the previous user's chat session. The wait below then ends only
        // once the new tabs have logged the new user in, not at once on the old session.
        EMClient.getInstance().logout(true, null);
        replacement.signIn(name);
        // setup runs create, start and resume; the controller is kept so that backToTabs resumes
        // these same tabs.
        tabs = Robolectric.buildActivity(MainTabActivity.class).setup();
        Replacement.waitFor(() -> EMClient.getInstance().isLoggedInBefore());
        return tabs.get();
    }

    /** Comes back to the main tabs from a screen that they opened. */
    protected void backToTabs() {
        // Pauses and stops the tabs as if another screen covered them, then restarts and resumes
        // them so they run their return-to-front code. The idle lets requests they start be
        // answered.
        tabs.pause().stop().restart().start().resume();
        Replacement.idle(100);
    }

    /** The members screen of a group that the signed-in user owns, with the extras that 群详情 gives it. */
    protected static GroupMembersActivity ownersMembers(int groupId, int groupNum, int groupMaxNum) {
        // Builds the screen directly with the extras the group details screen passes; is_admin 1
        // marks the owner.
        return Robolectric.buildActivity(GroupMembersActivity.class, new Intent()
                .putExtra("groupId", groupId).putExtra("is_admin", 1).putExtra("groupNum", groupNum)
                .putExtra("groupMaxNum", groupMaxNum)).setup().get();
    }

    /** Taps the bottom tab 消息. */
    protected static void chatTab(MainTabActivity main) throws Exception {
        Replacement.tap(main.findViewById(R.id.ll_chat));
        // The idle lets the message tab load its lists before callers look at them.
        Replacement.idle(500);
    }

    /** Taps an entry of the chat tab's menu (its top right button). */
    protected static void chatMenu(MainTabActivity main, int entry) {
        // The menu is the application's latest popup window, and the entry is found by its id
        // inside the menu's content.
        main.findViewById(R.id.imv_chat_setting).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(entry).performClick();
    }

    /**
     * Returns the row of table whose key equals value, as the store's find gives it; tests read
     * its fields with fastjson's getters.
     */
    protected JSONObject row(String table, String key, Object value) {
        return replacement.server.store.find(table, key, value);
    }

    /** Waits until a shown TextView under the activity's window reads text (exactly, else within its text), and returns it (or null). */
    protected static TextView waitForText(Activity activity, String text) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A one-element array lets the lambda hand out the found view, since the locals it
        // captures must be effectively final.
        TextView[] found = new TextView[1];
        Replacement.waitFor(() -> {
            Replacement.layout(root);
            // Each try lays out the window first so that newly added views are found. An exact
            // match is preferred, so for 老王 a view reading exactly 老王 wins over one reading 老王：….
            found[0] = Replacement.exact(root, text) != null ? Replacement.exact(root, text) : Replacement.findText(root, text);
            return found[0] != null;
        });
        return found[0];
    }

    /** Types text (if any) into the first input of the screen and taps the button labelled label. */
    /** Sends text from a chat and says whether it shows in the chat's message list. */
    protected static boolean sentAndShown(Activity chat, String text) {
        // The idle and layout let the list show the new message before it is searched. Only the
        // window's RecyclerView is searched, so text left in the input box cannot count.
        typeAndTap(chat, text, "发送");
        Replacement.idle(100);
        Replacement.layout(chat.getWindow().getDecorView());
        return Replacement.findText(Replacement.find(chat.getWindow().getDecorView(), RecyclerView.class), text) != null;
    }

    /**
     * Types text into the EditText that Replacement.find returns, unless text is null. It then
     * clicks every Button whose text equals label exactly: two buttons with that label are both
     * clicked, and none is clicked if no label matches.
     */
    protected static void typeAndTap(Activity screen, String text, String label) {
        View root = screen.getWindow().getDecorView();
        if (text != null) {
            Replacement.find(root, EditText.class).setText(text);
        }
        for (Button button : Replacement.all(root, Button.class)) {
            if (label.contentEquals(button.getText())) {
                button.performClick();
            }
        }
    }
}
