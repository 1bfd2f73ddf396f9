/*
 * Base of the forum job tests. It holds the server replacement as a rule and gives helpers that
 * open the main tabs, read store rows, find a board's sort page, take the next started screen,
 * read a thread page's HTML and check the order of texts. beforeAnswers locks the store around a
 * start so that a test can see a screen before its data arrives.
 */
package com.talrotor.forum.forumjobs;

import static com.talrotor.forum.Replacement.shownTexts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;

import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Shared setup of the forum job tests: the forum server's replacement, and reading the screens. */
public abstract class ForumJobsBase {

    /**
     * The rule is applied around each test method of the subclasses.
     */
    @Rule
    public final Replacement replacement = new Replacement();

    protected JSONObject row(String table, String key, Object value) {
        return replacement.server.store.find(table, key, value);
    }

    /** The main tabs as StartActivity opens them, after their first requests are answered. */
    protected MainTabActivity openMainTabs() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The idle lets the tabs' first requests be answered before the caller inspects them.
        Replacement.idle(500);
        return main;
    }

    /** Fails unless the texts are shown in this order under root. */
    protected static void assertShownInOrder(View root, String... texts) {
        // Each wanted text must sit at a later index of the texts Replacement.shownTexts lists
        // than the text before it.
        List<String> shown = shownTexts(root);
        // Starting at -1 makes a missing text (indexOf -1) fail as well as one out of order. For
        // shown [A, B, C], asking B, C passes with at 1, then 2; asking C, B fails because 1 is
        // not above 2.
        int at = -1;
        for (String text : texts) {
            int next = shown.indexOf(text);
            // indexOf gives the first occurrence, so asking for the same text twice fails.
            if (next <= at) {
                throw new AssertionError("not in order: " + Arrays.toString(texts) + "; shown: " + shown);
            }
            at = next;
        }
    }

    /**
     * Runs start while the replacement holds its answers back (its handlers wait for the store),
     * so the screen draws its first frame before the answers arrive, as on a device.
     */
    protected <T> T beforeAnswers(Callable<T> start) throws Exception {
        // Holding the store's monitor keeps the handlers waiting. It is released when the method
        // returns or start throws, and the answers then arrive.
        synchronized (replacement.server.store) {
            T started = start.call();
            // The idle runs inside the lock, so the main looper draws the screen while the answers
            // are still held back.
            Replacement.idle(50);
            return started;
        }
    }

    /** The page of a board's pager (ForumPlateActivity) that shows the given sort. */
    protected static View sortPage(FragmentActivity activity, Class<?> sort) {
        // Returns the view of the first fragment in the support fragment manager that is an
        // instance of sort; if no such page exists yet, the test fails with the error below.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (sort.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + sort.getSimpleName());
    }

    /** The next screen the activity started, or null. */
    protected static Intent next(Activity activity) {
        // Each call takes the next started intent from the shadow's queue, so a second call
        // returns the one after it.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The HTML that the web view of a thread page loaded last, once it has loaded one. */
    protected static String page(Activity activity) throws Exception {
        final ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webview));
        // Waits for the web view's last loadDataWithBaseURL call, whose data is the HTML passed.
        // An empty string is returned if none was recorded.
        Replacement.waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        return web.getLastLoadDataWithBaseURL() == null ? "" : web.getLastLoadDataWithBaseURL().data;
    }
}
