/*
 * Shared setup for the pai tests. A Replacement rule runs the forum server's replacement and holds
 * its Store, and location, camera, audio and storage permissions are granted before each test.
 * Helpers open the pai tab and find lists, rows, texts and fragments on screen. Tests seed and
 * check data through store(), then read what the screens show through these helpers.
 */
package com.talrotor.forum.paijobs;

import static com.talrotor.forum.Replacement.layout;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Pai.PaiTagActivity;
import com.talrotor.forum.fragment.pai.Pai_Topic_NewFragment;
import com.talrotor.forum.Replacement;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import forumserver.Store;

/** The pai (快拍) job tests' setup: the forum server's replacement, the app pointed at it. */
public abstract class PaiJobsBase {

    /**
     * JUnit rule; the store of its server is the data that every helper reads and writes.
     */
    @Rule
    public final Replacement replacement = new Replacement();

    @Before
    public void grantPermissions() {
        // Runs before each test, so screens that ask for location, camera, audio or storage find
        // the permission already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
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
        // Gives the start screen a second to settle before signing in or tapping the tab.
        Replacement.idle(1000);
        if (user != null) {
            replacement.signIn(user);
        }
        // ll_pai is the pai tab. The wait needs the list shown, laid out and holding more than 3
        // adapter items before it returns.
        Replacement.tap(main.findViewById(R.id.ll_pai));
        Replacement.waitFor(() -> {
            RecyclerView list = paiList(main);
            return list != null && layout(list) && list.getAdapter().getItemCount() > 3;
        });
        return main;
    }

    /** The pai tab's list (the third tab's fragment), or null before the tab has been opened. */
    protected static RecyclerView paiList(MainTabActivity main) {
        // Fragment index 2 is the pai tab. Its view counts only while it is shown, so a hidden tab
        // gives null, just as an unopened one does.
        View tab = main.getFragmentByIndex(2).getView();
        return tab == null || !tab.isShown() ? null : (RecyclerView) tab.findViewById(R.id.recyclerView);
    }

    /** The list row (a direct child of the list) that shows text, laid out. */
    protected static View row(RecyclerView list, String text) {
        // Lays out first so that freshly bound rows are children. Only attached children are
        // searched, so an item scrolled off the screen gives null.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Replacement.findText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The text of the TextView with that id under root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The newest pais of a topic's page (its first tab), or an empty list before they came. */
    protected static RecyclerView newestInTopic(PaiTagActivity topic) {
        // While the fragment or its list is missing, returns a new empty RecyclerView instead of
        // null, so row() on it finds nothing and a wait keeps polling.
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

    /**
     * Searches depth-first, each fragment and then its child fragments, and the first match in
     * that order wins.
     */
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
