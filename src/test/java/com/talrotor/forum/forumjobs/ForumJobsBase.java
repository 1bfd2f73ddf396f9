package com.talrotor.forum.forumjobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.util.DensityUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Shared setup of the forum job tests: the forum server's replacement, and reading the screens. */
public abstract class ForumJobsBase {

    protected Replacement replacement;

    @Before
    public void startServer() throws Exception {
        replacement = new Replacement();
    }

    /** Stops the replacement and clears what the app keeps in static fields for the next test. */
    @After
    public void stopServer() {
        replacement.stop();
        MyApplication.getmSeletedImg().clear();
        MyApplication.getAllImageList().clear();
        MyApplication.getForumPTList().clear();
        ReflectionHelpers.setStaticField(DensityUtil.class, "lastClickTime", 0L);
    }

    protected JSONObject row(String table, String key, Object value) {
        return replacement.server.store.find(table, key, value);
    }

    /** The main tabs as StartActivity opens them, after their first requests are answered. */
    protected MainTabActivity openMainTabs() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Replacement.idle(500);
        return main;
    }

    /** The first shown TextView under root whose trimmed text is text, or null. */
    protected static TextView exact(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().trim().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = exact(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until text is shown under the activity's window; fails naming what is shown. */
    protected static TextView waitShown(Activity activity, String text) throws Exception {
        final View root = activity.getWindow().getDecorView();
        Replacement.waitFor(() -> exact(root, text) != null);
        TextView view = exact(root, text);
        if (view == null) {
            StringBuilder shown = new StringBuilder();
            collectTexts(root, shown);
            throw new AssertionError("not shown: " + text + "; shown: " + shown);
        }
        return view;
    }

    /** The texts shown under the activity's window, in the order they are laid out. */
    protected static List<String> shownTexts(Activity activity) {
        return shownTexts(activity.getWindow().getDecorView());
    }

    /** The texts shown under root, in the order they are laid out. */
    protected static List<String> shownTexts(View root) {
        StringBuilder shown = new StringBuilder();
        collectTexts(root, shown);
        List<String> texts = new ArrayList<>();
        for (String text : shown.toString().split("\\]\\[")) {
            texts.add(text.replace("[", "").replace("]", "").trim());
        }
        return texts;
    }

    /** Fails unless the texts are shown in this order under root. */
    protected static void assertShownInOrder(View root, String... texts) {
        List<String> shown = shownTexts(root);
        int at = -1;
        for (String text : texts) {
            int next = shown.indexOf(text);
            if (next <= at) {
                throw new AssertionError("not in order: " + Arrays.toString(texts) + "; shown: " + shown);
            }
            at = next;
        }
    }

    private static void collectTexts(View root, StringBuilder out) {
        if (root instanceof TextView && root.isShown()) {
            out.append('[').append(((TextView) root).getText()).append(']');
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collectTexts(((ViewGroup) root).getChildAt(i), out);
            }
        }
    }

    /**
     * Runs start while the replacement holds its answers back (its handlers wait for the store),
     * so the screen draws its first frame before the answers arrive, as on a device.
     */
    protected <T> T beforeAnswers(Callable<T> start) throws Exception {
        synchronized (replacement.server.store) {
            T started = start.call();
            Replacement.idle(50);
            return started;
        }
    }

    /** The page of a board's pager (ForumPlateActivity) that shows the given sort. */
    protected static View sortPage(FragmentActivity activity, Class<?> sort) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (sort.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + sort.getSimpleName());
    }

    /** The next screen the activity started, or null. */
    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The screen an Intent opens: its component, or the activity that its link resolves to. */
    protected static String screen(Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent().getClassName();
        }
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    /** The HTML that the web view of a thread page loaded last, once it has loaded one. */
    protected static String page(Activity activity) throws Exception {
        final ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webview));
        Replacement.waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        return web.getLastLoadDataWithBaseURL() == null ? "" : web.getLastLoadDataWithBaseURL().data;
    }

    /** The first EditText under root, or null. */
    protected static EditText firstEditText(View root) {
        if (root instanceof EditText) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
