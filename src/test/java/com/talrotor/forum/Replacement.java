package com.talrotor.forum;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.common.api.BaseUrls;
import com.talrotor.forum.entity.UsersEntity;
import com.talrotor.forum.loader.UserApi;
import com.talrotor.forum.util.AccountManager;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.util.UserManager;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import forumserver.ForumServer;

/**
 * The forum server's replacement (stubs/server) for a test: started on a free loopback port with
 * the seed data, the app pointed at it, and what the job tests share to wait for it and read the
 * screens.
 */
public final class Replacement {

    public final ForumServer server;

    public Replacement() throws Exception {
        Host.connectWifi();
        // The app keeps its settings in a static field: a fresh start has none, as on a device.
        SettingManager.getInstance().setSettingData(null);
        server = new ForumServer(0, new File("stubs/server/seed.json"));
        BaseUrls.setCurrentHost(server.url());
    }

    public void stop() {
        server.stop();
        UserManager.getInstance().setUserData(null);
    }

    /** Signs in with the app's own login request and session store, as the login screen does. */
    public void signIn(String name, String password) throws Exception {
        final UsersEntity[] answer = new UsersEntity[1];
        new UserApi<UsersEntity>().login(name, password, new ResponseCallback<UsersEntity>() {
            @Override
            public void onSuccess(UsersEntity entity) {
                answer[0] = entity;
            }
        });
        waitFor(() -> answer[0] != null);
        if (answer[0].getRet() != 0) {
            throw new AssertionError("sign-in refused: " + answer[0].getText());
        }
        AccountManager.saveLoginSession(RuntimeEnvironment.getApplication(), answer[0]);
        idle(100);
    }

    /** Lets requests run and the main looper's clock go on in small steps until done (at most 5 s). */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(10);
            idle(20);
        }
    }

    /** Runs the main looper's clock on by the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The first shown TextView under root whose text contains text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the way a finger does: the nearest view at or above view that takes clicks gets it. */
    public static void tap(View view) {
        View v = view;
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }
}
