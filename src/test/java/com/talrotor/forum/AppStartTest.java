/*
 * Drives the app's launch under Robolectric against the server that the rule starts fresh for each
 * test. The first test follows the launcher Intent through the start screen to the main tabs, then
 * checks the tab labels, the fragment shown and the settings loaded from the server. The second
 * checks that a newer update replaces an older downloaded package.
 */
package com.talrotor.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;

import com.talrotor.forum.activity.StartActivity;
import com.talrotor.forum.common.AppConstants;
import com.talrotor.forum.fragment.HomeFragment;
import com.talrotor.forum.util.SettingManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The app's start: the launcher Intent shows the start screen, which opens the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Gives each test reset app state and a seeded server, stopped when the test ends.
     */
    @Rule
    public final Replacement replacement = new Replacement();

    @Test
    public void launcherShowsTheStartScreenThenTheMainTabsWithTheHomeTabOpen() throws Exception {
        Host.grantStartPermissions();
        StartActivity start = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Moves the main looper's clock 3.5 s on, so work that the start screen posted with a
        // delay within that time runs.
        Replacement.idle(3500);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());

        // The main tabs are built from the exact Intent the start screen made, extras included.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        // waitFor gives up silently after its rounds, so the checks below are what fail if the
        // settings never arrive.
        Replacement.waitFor(() -> "1".equals(SettingManager.getInstance().getDefaultFid()));
        for (String tab : new String[]{"首页", "论坛", "本地圈", "消息", "我的"}) {
            assertNotNull(tab, Replacement.findText(main.getWindow().getDecorView(), tab));
        }
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fl_maintab);
        assertTrue(String.valueOf(shown), shown instanceof HomeFragment && shown.isVisible());
        // The settings that the main tabs load come from the server (the seed's default board).
        assertEquals("1", SettingManager.getInstance().getDefaultFid());
    }

    @Test
    public void aNewerBuildWithATwoDigitPartReplacesTheOlderDownloadedOne() throws Exception {
        File old = new File(AppConstants.apkDir, "luntan_3.9.0.apk");
        old.getParentFile().mkdirs();
        old.createNewFile();
        // Compared as strings, "3.10.0" sorts before "3.9.0". Only a part-by-part numeric compare
        // (10 > 9) ranks it as newer, and that difference is what this case tells apart.
        replacement.server.store.object("update").put("version_name", "3.10.0");
        replacement.server.store.object("update").put("url", replacement.server.url() + "luntan.apk");
        // Robolectric's own networks have no type name, which a device's always have.
        for (NetworkInfo info : ((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            // Gives type-less networks a name, so the app's network checks see one as they would
            // on a device.
            if (info.getTypeName() == null) {
                ReflectionHelpers.setField(info, "mTypeName", "MOBILE");
            }
        }
        Robolectric.buildActivity(MainTabActivity.class).setup();
        // The older file disappearing is the sign that the update was judged newer.
        Replacement.waitFor(() -> !old.exists());
        // delete() also tidies up a file that was kept
        assertFalse("3.9.0's download was kept over 3.10.0", old.delete());
    }
}
