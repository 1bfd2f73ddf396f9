/*
 * Launches StartActivity with the launcher intent under Robolectric and checks which screen, if
 * any, it opens next. The cases are a start with a stored start-ad entry, a warm start, a reopen
 * with again_open_ad, and how the font preference is set. Each test builds the activity with
 * start, advances scheduled work with Replacement.idle, and reads the next started activity with
 * next. setUp clears the stored ad JSON, so a test that needs an ad entry must save one before
 * calling start.
 */
package com.talrotor.forum.accountjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.talrotor.forum.Host;
import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.activity.StartActivity;
import com.talrotor.forum.util.AppPrefs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start screen's rules: warm start, return from the background, the ad path, the default font. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class StartFlowTest {

    @Rule
    public final Replacement replacement = new Replacement();

    @Before
    public void setUp() throws Exception {
        Host.grantStartPermissions();
        // The stored start-ad JSON is reset to empty so that one test's ad entry does not carry
        // into the next.
        AppPrefs.getInstance().saveStartAdJson("");
    }

    private static StartActivity start(boolean againOpenAd) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .putExtra("again_open_ad", againOpenAd);
        // setup() runs create, start and resume, so any delays StartActivity posts there are
        // already queued when the test starts idling.
        return Robolectric.buildActivity(StartActivity.class, intent).setup().get();
    }

    private static String next(StartActivity start) {
        Intent next = shadowOf(start).getNextStartedActivity();
        // Gives null when nothing was started. getNextStartedActivity also removes the intent it
        // returns, so a second call sees only a later start.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void startAdServiceReportsNoAdAndTheAppGoesOnToTheMainTabs() {
        AppPrefs.getInstance().saveStartAdJson(
                "[{\"type\":501,\"data\":{\"android_media_id\":\"m1\",\"android_ad_id\":\"a1\",\"timeout\":3}}]");
        MyApplication.getInstance().setColdStart(false); // without the ad path it would wait 3 s

        StartActivity start = start(false);
        // 500 ms is well short of the three seconds a warm start otherwise waits. Reaching
        // MainTabActivity this early, with no child added to fl_layout, shows the ad path moved
        // straight on.
        Replacement.idle(500);

        assertEquals(MainTabActivity.class.getName(), next(start));
        assertEquals(0, ((ViewGroup) start.findViewById(R.id.fl_layout)).getChildCount());
        assertTrue(start.isFinishing());
    }

    @Test
    public void warmStartWaitsThreeSecondsAndReturnFromBackgroundOpensNothingNew() {
        MyApplication.getInstance().setColdStart(false);
        StartActivity warm = start(false);
        // At 2000 ms nothing has started. Another 1500 ms brings the total to 3500 ms, past the
        // three-second mark.
        Replacement.idle(2000);
        assertNull(next(warm));
        Replacement.idle(1500);
        assertEquals(MainTabActivity.class.getName(), next(warm));

        // With again_open_ad true, even 3500 ms starts nothing, and the screen finishes itself
        // instead.
        StartActivity again = start(true);
        Replacement.idle(3500);
        assertNull(next(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void defaultFontIsWrittenUntilTheUserChoosesOne() {
        // While the user-edit flag is false, start overwrites the stored 1.4 with 1.0. Once the
        // flag is true, the stored 1.4 is kept.
        AppPrefs.getInstance().setFloat("font", 1.4f);
        AppPrefs.getInstance().setUserEditFont(false);
        start(false);
        assertEquals(1.0f, AppPrefs.getInstance().getFloat("font", 0f), 0f);

        AppPrefs.getInstance().setFloat("font", 1.4f);
        AppPrefs.getInstance().setUserEditFont(true);
        start(false);
        assertEquals(1.4f, AppPrefs.getInstance().getFloat("font", 0f), 0f);
    }
}
