/*
 * Checks that the launcher Intent leads from the start screen to the main tabs. All five tab
 * labels must be shown, the home fragment must be visible, and the settings must have been loaded
 * from the server that the rule starts.
 */
package com.talrotor.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.talrotor.forum.activity.StartActivity;
import com.talrotor.forum.fragment.HomeFragment;
import com.talrotor.forum.util.SettingManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start: the launcher Intent shows the start screen, which opens the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Rule
    public final Replacement replacement = new Replacement();

    @Test
    public void launcherShowsTheStartScreenThenTheMainTabsWithTheHomeTabOpen() throws Exception {
        Host.grantStartPermissions();
        StartActivity start = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Advances the clock 3.5 s in one go, so everything the start screen posts has run before
        // its started Intent is read.
        Replacement.idle(3500);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        // waitFor returns quietly on timeout, so the final assertion on the default board repeats
        // this condition to fail clearly.
        Replacement.waitFor(() -> "1".equals(SettingManager.getInstance().getDefaultFid()));
        for (String tab : new String[]{"首页", "论坛", "本地圈", "消息", "我的"}) {
            assertNotNull(tab, Replacement.findText(main.getWindow().getDecorView(), tab));
        }
        // The fragment in the tab container must be the home one and visible, the default tab
        // after start.
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fl_maintab);
        assertTrue(String.valueOf(shown), shown instanceof HomeFragment && shown.isVisible());
        // The settings that the main tabs load come from the server (the seed's default board).
        assertEquals("1", SettingManager.getInstance().getDefaultFid());
    }
}
