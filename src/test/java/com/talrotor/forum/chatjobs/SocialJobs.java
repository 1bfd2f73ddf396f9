package com.talrotor.forum.chatjobs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.util.ActivityHistory;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.SettingManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * What the social job tests share: the server's replacement, signing in and opening the main tabs
 * as the start screen does (the app then logs in to the chat stand-in), and reading the screens.
 */
public abstract class SocialJobs {

    protected Replacement replacement;
    /** The main tabs that mainTabsAs opened. */
    protected ActivityController<MainTabActivity> tabs;

    @Before
    public void startReplacement() throws Exception {
        freshApp();
        EMClient.getInstance().logout(true, null);
        replacement = new Replacement();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stopReplacement() {
        replacement.stop();
        freshApp();
        ReflectionHelpers.setStaticField(EMClient.class, "instance", null);
    }

    /**
     * The app keeps its settings (and their loader), screen history and last tap time in static
     * fields, and the chat stand-in its conversations (dropped after each test, before the next
     * app starts it): each test starts with none of them.
     */
    private static void freshApp() {
        ReflectionHelpers.setStaticField(SettingManager.class, "instance", null);
        SettingManager.getInstance().setSettingData(null);
        ((List<?>) ReflectionHelpers.getStaticField(ActivityHistory.class, "activityNames")).clear();
        ReflectionHelpers.setStaticField(DensityUtil.class, "lastClickTime", -1000L);
    }

    /** Signs in as name and opens the main tabs; they log in to the chat stand-in. */
    protected MainTabActivity mainTabsAs(String name) throws Exception {
        EMClient.getInstance().logout(true, null);
        signIn(name);
        tabs = Robolectric.buildActivity(MainTabActivity.class).setup();
        Replacement.waitFor(() -> EMClient.getInstance().isLoggedInBefore());
        return tabs.get();
    }

    /** Signs in as one of the seed users (admin's password is admin888, the others' 123456). */
    protected void signIn(String name) throws Exception {
        replacement.signIn(name, "admin".equals(name) ? "admin888" : "123456");
    }

    /** Comes back to the main tabs from a screen that they opened. */
    protected void backToTabs() {
        tabs.pause().stop().restart().start().resume();
        Replacement.idle(100);
    }

    /** Taps the bottom tab 消息. */
    protected static void chatTab(MainTabActivity main) throws Exception {
        Replacement.tap(main.findViewById(R.id.ll_chat));
        Replacement.idle(500);
    }

    /** Taps an entry of the chat tab's menu (its top right button). */
    protected static void chatMenu(MainTabActivity main, int entry) {
        main.findViewById(R.id.imv_chat_setting).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(entry).performClick();
    }

    /** The screen that from opened last, built from the Intent that the app made. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError(from.getClass().getSimpleName() + " opened " + intent + ", not " + type.getSimpleName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected JSONObject row(String table, String key, Object value) {
        return replacement.server.store.find(table, key, value);
    }

    /** Lays view out on a phone-sized screen, so that lists bind their rows. */
    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }

    /** Waits until a shown TextView under the activity's window reads text, and returns it (or null). */
    protected static TextView waitForText(Activity activity, String text) throws Exception {
        View root = activity.getWindow().getDecorView();
        TextView[] found = new TextView[1];
        Replacement.waitFor(() -> {
            layout(root);
            found[0] = Replacement.findText(root, text);
            return found[0] != null;
        });
        return found[0];
    }

    protected static <T extends View> List<T> find(View root, Class<T> type) {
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

    /** Types text (if any) into the first input of the screen and taps the button labelled label. */
    protected static void typeAndTap(Activity screen, String text, String label) {
        View root = screen.getWindow().getDecorView();
        if (text != null) {
            find(root, EditText.class).get(0).setText(text);
        }
        for (Button button : find(root, Button.class)) {
            if (label.contentEquals(button.getText())) {
                button.performClick();
            }
        }
    }
}
