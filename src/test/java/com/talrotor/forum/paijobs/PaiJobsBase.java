package com.talrotor.forum.paijobs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Pai.PaiTagActivity;
import com.talrotor.forum.fragment.pai.Pai_Topic_NewFragment;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.SettingManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import forumserver.Store;

/** The pai (快拍) job tests' setup: the forum server's replacement, the app pointed at it. */
public abstract class PaiJobsBase {

    protected Replacement replacement;

    @Before
    public void startServer() throws Exception {
        // The app's guard against double taps keeps the last tap's time in a static field, which
        // outlives a test while each test's clock starts again.
        ReflectionHelpers.setStaticField(DensityUtil.class, "lastClickTime", 0L);
        replacement = new Replacement();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        // Lets what the last tap posted run: ButterKnife's taps stay off until then, in all tests.
        Replacement.idle(100);
        replacement.stop();
        // The settings this server gave stay in the app's singleton, which outlives the test.
        ReflectionHelpers.setStaticField(SettingManager.class, "settingData", null);
    }

    protected Store store() {
        return replacement.server.store;
    }

    /** The rows of a table whose key equals value. */
    protected List<JSONObject> rows(String table, String key, Object value) {
        return store().where(table, key, value);
    }

    /**
     * The main tabs, as the start screen opens them, on the pai tab (本地圈) once its feed is there;
     * signed in as a seed user once the tabs are up, or not when user is null.
     */
    protected MainTabActivity openPaiTab(String user) throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)).setup().get();
        Replacement.idle(1000);
        if (user != null) {
            replacement.signIn(user, "admin".equals(user) ? "admin888" : "123456");
        }
        Replacement.tap(main.findViewById(R.id.ll_pai));
        Replacement.waitFor(() -> {
            RecyclerView list = paiList(main);
            return list != null && layout(list) && list.getAdapter().getItemCount() > 3;
        });
        return main;
    }

    /** The pai tab's list (the third tab's fragment), or null before the tab has been opened. */
    protected static RecyclerView paiList(MainTabActivity main) {
        View tab = main.getFragmentByIndex(2).getView();
        return tab == null || !tab.isShown() ? null : (RecyclerView) tab.findViewById(R.id.recyclerView);
    }

    /** The activity that from started last (by its class or by a link), created and shown. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A link (luntan://...) names no class: the manifest's intent-filters pick the screen.
        ComponentName screen = intent == null ? null : intent.resolveActivity(from.getPackageManager());
        if (screen == null || !type.getName().equals(screen.getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to open, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The list row (a direct child of the list) that shows text, laid out. */
    protected static View row(RecyclerView list, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Replacement.findText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    protected static boolean layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
        return true;
    }

    /** The text of the TextView with that id under root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view of that class under root, or null. */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first shown TextView (or button) under root whose whole text is text, or null. */
    protected static TextView exact(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = exact(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The newest pais of a topic's page (its first tab), or an empty list before they came. */
    protected static RecyclerView newestInTopic(PaiTagActivity topic) {
        layout(topic.getWindow().getDecorView());
        for (Fragment fragment : topic.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Pai_Topic_NewFragment && ((Pai_Topic_NewFragment) fragment).recyclerView != null) {
                return ((Pai_Topic_NewFragment) fragment).recyclerView;
            }
        }
        return new RecyclerView(topic);
    }

    /** The fragment of that class anywhere in the activity (nested ones too), or null. */
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return fragment(activity.getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T found = fragment(fragment.getChildFragmentManager().getFragments(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
