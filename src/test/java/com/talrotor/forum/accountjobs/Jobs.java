/*
 * Static helpers shared by the account tests: open the main tabs and wait for the server's
 * settings, reach the log-in screen as a guest, fill text fields, submit the log-in form, and read
 * the last code the server recorded for a phone or address. The helpers build on each other, so
 * loginFromMainTabs relies on mainTabs having waited first.
 */
package com.talrotor.forum.accountjobs;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;

import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.util.SettingManager;

import org.robolectric.Robolectric;

/** What the account tests share: the ways in, typing, and the codes that the server sends. */
final class Jobs {

    /**
     * Private constructor: only the static helpers are used.
     */
    private Jobs() {
    }

    /** The main tabs as the start screen opens them, with the settings from the server loaded. */
    static MainTabActivity mainTabs() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Waits until SettingManager holds a non-empty third-app token, taken as the sign that the
        // settings request has completed.
        Replacement.waitFor(() -> !TextUtils.isEmpty(SettingManager.getInstance().getThirdAppToken()));
        return main;
    }

    /** The log-in screen as a guest reaches it: the 消息 tab asks to log in first. */
    static LoginActivity loginFromMainTabs() throws Exception {
        MainTabActivity main = mainTabs();
        main.findViewById(R.id.ll_chat).performClick();
        return Replacement.next(main, LoginActivity.class);
    }

    /**
     * Casts without a check, so the id must name an EditText in the screen's layout; any other
     * view throws ClassCastException and a missing one throws NullPointerException.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Types name and password into the log-in screen and taps 登录. */
    static void typeAndLogin(LoginActivity login, String name, String password) {
        type(login, R.id.username, name);
        type(login, R.id.password, password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** The last code that the server sent to a phone or e-mail address (it prints it; a user reads it there). */
    static String codeSentTo(Replacement replacement, String to) throws Exception {
        // The record is written only once the server handles the send request and find returns
        // null until then, so the helper waits before reading the code.
        Replacement.waitFor(() -> replacement.server.store.find("codes", "to", to) != null);
        return replacement.server.store.find("codes", "to", to).getString("code");
    }
}
