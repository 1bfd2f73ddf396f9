package com.talrotor.forum.accountjobs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talrotor.forum.Host;
import com.talrotor.forum.R;
import com.talrotor.forum.TestServer;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.common.api.BaseUrls;
import com.talrotor.forum.util.ActivityHistory;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.util.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/** What the account tests share: the app's static state set back, a loopback server, waiting. */
final class Jobs {

    /** A user row as the server's login answer carries it (UserDataEntity's fields). */
    static final String USER_77 = "{\"uid\":77,\"username\":\"小明\",\"nickname\":\"小明\",\"phone\":\"13800138000\","
            + "\"faceurl\":\"\",\"login_token\":\"tok-77\",\"has_received\":0}";

    private Jobs() {
    }

    /** The app keeps its signed-in user, settings and screen history in static fields. */
    static void freshApp() {
        Host.connectWifi();
        UserManager.getInstance().setUserData(null);
        SettingManager.getInstance().setSettingData(null);
        ((List<?>) ReflectionHelpers.getStaticField(ActivityHistory.class, "activityNames")).clear();
    }

    static TestServer server() throws IOException {
        TestServer server = new TestServer();
        BaseUrls.setCurrentHost(server.url());
        return server;
    }

    /** Lets the main looper's clock run on in small steps until the condition holds (at most 5 s). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Runs the main looper's clock on by the given time. */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the login screen, types name and password and taps 登录. */
    static LoginActivity typeAndLogin(String name, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(name);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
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
}
