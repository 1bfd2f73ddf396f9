package com.talrotor.forum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.hyphenate.chat.EMClient;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.common.api.BaseUrls;
import com.talrotor.forum.easemob.ChatHelper;
import com.talrotor.forum.entity.UsersEntity;
import com.talrotor.forum.loader.UserApi;
import com.talrotor.forum.util.AccountManager;
import com.talrotor.forum.util.ActivityHistory;
import com.talrotor.forum.util.AppPrefs;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.util.UserManager;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import butterknife.internal.DebouncingOnClickListener;
import forumserver.ForumServer;

/**
 * A fresh app and the forum server's replacement (stubs/server) for each test, as a rule:
 * {@code @Rule public final Replacement replacement = new Replacement();}. Before a test it sets back
 * what the app keeps in static fields, starts the replacement on a free loopback port with the seed
 * data and points the app at it; after the test it stops it. It also holds what the job tests share
 * to wait for the app and to read and tap its screens.
 */
public final class Replacement extends ExternalResource {

    public ForumServer server;
    private String signedIn;

    /** Signs the seed user in, once the replacement runs, before the test's own setup. */
    public Replacement signedIn(String name) {
        signedIn = name;
        return this;
    }

    @Override
    protected void before() throws Exception {
        freshApp();
        server = new ForumServer(0, new File("stubs/server/seed.json"));
        BaseUrls.setCurrentHost(server.url());
        // The chat stand-in fetches the notices that the replacement queues for the IM service.
        System.setProperty("hyphenate.inbox", server.url() + "im/inbox");
        if (signedIn != null) {
            signIn(signedIn);
        }
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("hyphenate.inbox");
        // The app's own start, which runs before any rule, hooks its listeners onto the chat
        // stand-in: its conversations and user are dropped as the test ends, for the next app.
        ReflectionHelpers.setStaticField(EMClient.class, "instance", null);
        ReflectionHelpers.setStaticField(ChatHelper.class, "instance", null);
        // So are the preferences the app read from this application's files.
        ReflectionHelpers.setStaticField(AppPrefs.class, "appPrefs", null);
    }

    /**
     * What the app keeps in static fields outlives a test, while each test has a new application
     * and a main looper clock that starts again: all of it as a fresh start on a device has it.
     */
    private static void freshApp() {
        Host.connectWifi();
        ReflectionHelpers.setStaticField(SettingManager.class, "instance", null);
        SettingManager.getInstance().setSettingData(null);
        UserManager.getInstance().setUserData(null);
        ((List<?>) ReflectionHelpers.getStaticField(ActivityHistory.class, "activityNames")).clear();
        // The guard against double taps keeps the last tap's time: long before this test's clock.
        ReflectionHelpers.setStaticField(DensityUtil.class, "lastClickTime", -100000L);
        // ButterKnife's taps stay off until what the last tap posted has run.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        MyApplication.getmSeletedImg().clear();
        MyApplication.getAllImageList().clear();
        MyApplication.getForumPTList().clear();
        LocationClient.setStandInLocation(null, null, null, null, null);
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

    /** Signs in as a seed user with the password that the replacement keeps for that user. */
    public void signIn(String name) throws Exception {
        signIn(name, server.store.find("users", "username", name).getString("password"));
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

    /** The views of that class under root, root too, in the order they are laid out. */
    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(all(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** The first view of that class under root, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        List<T> found = all(root, type);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The first shown TextView under root whose text contains text, or null. */
    public static TextView findText(View root, String text) {
        return all(root, TextView.class).stream()
                .filter(view -> view.isShown() && view.getText().toString().contains(text)).findFirst().orElse(null);
    }

    /** The first shown TextView (or button) under root whose trimmed text is text, or null. */
    public static TextView exact(View root, String text) {
        return all(root, TextView.class).stream()
                .filter(view -> view.isShown() && view.getText().toString().trim().equals(text)).findFirst().orElse(null);
    }

    /** The trimmed texts shown under root, in the order they are laid out. */
    public static List<String> shownTexts(View root) {
        return all(root, TextView.class).stream().filter(View::isShown)
                .map(view -> view.getText().toString().trim()).collect(Collectors.toList());
    }

    public static List<String> shownTexts(Activity activity) {
        return shownTexts(activity.getWindow().getDecorView());
    }

    /** Waits until text is shown (exactly) under the activity's window; fails naming what is shown. */
    public static TextView waitShown(Activity activity, String text) throws Exception {
        View root = activity.getWindow().getDecorView();
        waitFor(() -> exact(root, text) != null);
        TextView view = exact(root, text);
        if (view == null) {
            throw new AssertionError("not shown: " + text + "; shown: " + shownTexts(root));
        }
        return view;
    }

    /** Scrolls each shown list under view by dy, as a finger would to reach rows further down. */
    public static void scrollLists(View view, int dy) {
        if (view instanceof RecyclerView && view.isShown()) {
            view.scrollBy(0, dy);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollLists(((ViewGroup) view).getChildAt(i), dy);
            }
        }
    }

    /**
     * Lays view out on a phone-sized screen, so that lists bind their rows; for use in conditions,
     * true once there is a view (a screen may add it after its first frame).
     */
    public static boolean layout(View view) {
        if (view == null) {
            return false;
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
        return true;
    }

    /**
     * A finger's swipe up over view (laid out first), 900 px up from its bottom, let go while still
     * moving: at a list's end it asks for the next page.
     */
    public static void swipeUp(View view) {
        layout(view.getRootView());
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 90, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y - 900, 0));
        idle(1000);
    }

    /** Taps the way a finger does: the nearest view at or above view that takes clicks gets it. */
    public static void tap(View view) {
        View v = view;
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The screen that from started last, built from the Intent that the app made; fails on another. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(screen(intent))) {
            throw new AssertionError(from.getClass().getSimpleName() + " opened " + intent + ", not " + type.getSimpleName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity class name an Intent opens: its component, or the activity that its link resolves to. */
    public static String screen(Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent().getClassName();
        }
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            throw new AssertionError("nothing opens " + intent);
        }
        return info.activityInfo.name;
    }
}
