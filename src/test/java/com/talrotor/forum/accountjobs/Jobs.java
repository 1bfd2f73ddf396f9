package com.talrotor.forum.accountjobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talrotor.forum.Host;
import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.util.ActivityHistory;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.util.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

/** What the account tests share: the app's static state set back, the ways in, reading the screens. */
final class Jobs {

    private Jobs() {
    }

    /** The app keeps its signed-in user, settings and screen history in static fields. */
    static void freshApp() {
        Host.connectWifi();
        UserManager.getInstance().setUserData(null);
        SettingManager.getInstance().setSettingData(null);
        ((List<?>) ReflectionHelpers.getStaticField(ActivityHistory.class, "activityNames")).clear();
    }

    /** Lets requests run and the main looper's clock go on until done (SettingsJobsTest uses it too). */
    static void waitFor(Callable<Boolean> done) throws Exception {
        Replacement.waitFor(done);
    }

    /** The screen that the activity started last, built from the Intent that the app made. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError(from.getClass().getSimpleName() + " opened " + intent + ", not " + type.getSimpleName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The main tabs as the start screen opens them, with the settings from the server loaded. */
    static MainTabActivity mainTabs() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Replacement.waitFor(() -> !TextUtils.isEmpty(SettingManager.getInstance().getThirdAppToken()));
        return main;
    }

    /** The log-in screen as a guest reaches it: the 消息 tab asks to log in first. */
    static LoginActivity loginFromMainTabs() throws Exception {
        MainTabActivity main = mainTabs();
        main.findViewById(R.id.ll_chat).performClick();
        return next(main, LoginActivity.class);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Types name and password into the log-in screen and taps 登录. */
    static void typeAndLogin(LoginActivity login, String name, String password) {
        type(login, R.id.username, name);
        type(login, R.id.password, password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** Whether a shown TextView under view reads text. */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The last code that the server sent to a phone or e-mail address (it prints it; a user reads it there). */
    static String codeSentTo(Replacement replacement, String to) throws Exception {
        Replacement.waitFor(() -> replacement.server.store.find("codes", "to", to) != null);
        return replacement.server.store.find("codes", "to", to).getString("code");
    }
}
