package com.talrotor.forum.accountjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.SettingActivity;
import com.talrotor.forum.activity.Setting.SettingAppFontSizeActivity;
import com.talrotor.forum.activity.Setting.SettingNotificationActivity;
import com.talrotor.forum.common.AppConstants;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.entity.UserDataEntity;
import com.talrotor.forum.event.LogoutEvent;
import com.talrotor.forum.util.AccountManager;
import com.talrotor.forum.util.AppPrefs;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.TwoButtonDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The settings screens: signing out, clearing the cache, font size and notification switches. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class SettingsJobsTest {

    /** EventBus 2 calls public onEvent methods of a public class. */
    public static class LogoutSeen {
        int count;

        public void onEvent(LogoutEvent event) {
            count++;
        }
    }

    @Before
    public void setUp() {
        Jobs.freshApp();
    }

    private static void signedIn() {
        UserDataEntity user = new UserDataEntity();
        user.setUid(77);
        user.setUsername("小明");
        user.setLogin_token("tok-77");
        DatabaseManager.getUserDataDao().insertOrReplace(user);
        AccountManager.savePasswordAccount(user, "secret1");
        UserManager.getInstance().setUserData(null);
    }

    private static void confirmLatestDialog() {
        ((TwoButtonDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
    }

    @Test
    public void signingOutClearsTheUserTellsTheAppAndClosesSettings() {
        signedIn();
        LogoutSeen seen = new LogoutSeen();
        MyApplication.getBus().register(seen);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("退出当前帐号", ((TextView) settings.findViewById(R.id.tv_setting_login_or_logout)).getText().toString());

        settings.findViewById(R.id.rl_setting_login_or_logout).performClick();
        confirmLatestDialog();

        assertFalse(UserManager.getInstance().isLogin());
        assertTrue(DatabaseManager.getUserDataDao().loadAll().isEmpty());
        assertEquals(1, seen.count);
        assertTrue(AccountManager.getAccount(77).getLogoutTime() > 0);
        assertTrue(settings.isFinishing());
        MyApplication.getBus().unregister(seen);
    }

    @Test
    public void signedOutSettingsOfferLoginInstead() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("登录", ((TextView) settings.findViewById(R.id.tv_setting_login_or_logout)).getText().toString());

        settings.findViewById(R.id.rl_setting_login_or_logout).performClick();

        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void clearingTheCacheDeletesCachedFiles() throws Exception {
        File cached = new File(AppConstants.cachePath, "old.tmp");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        settings.findViewById(R.id.setting_clear_cache).performClick();
        confirmLatestDialog();
        Jobs.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        assertFalse(cached.exists());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void chosenFontSizeIsStoredAndRestartsTheMainScreenOnlyWhenChanged() {
        AppPrefs.getInstance().setFloat("font", 1.0f);
        AppPrefs.getInstance().setUserEditFont(false);

        SettingAppFontSizeActivity unchanged = Robolectric.buildActivity(SettingAppFontSizeActivity.class).setup().get();
        assertEquals(10, ((SeekBar) unchanged.findViewById(R.id.seekBar)).getProgress());
        unchanged.onBackPressed();
        assertNull(shadowOf(unchanged).getNextStartedActivity());
        assertFalse(AppPrefs.getInstance().isUserEditFont());

        SettingAppFontSizeActivity font = Robolectric.buildActivity(SettingAppFontSizeActivity.class).setup().get();
        ((SeekBar) font.findViewById(R.id.seekBar)).setProgress(37);
        font.onBackPressed();

        assertEquals(1.24f, AppPrefs.getInstance().getFloat("font", 0f), 0f);
        assertTrue(AppPrefs.getInstance().isUserEditFont());
        Intent restart = shadowOf(font).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("restart", false));
        assertTrue(font.isFinishing());
    }

    @Test
    public void notificationSwitchesAreStored() {
        AppPrefs.getInstance().setUmengSound(true);
        AppPrefs.getInstance().setUmengSocket(true);
        SettingNotificationActivity screen = Robolectric.buildActivity(SettingNotificationActivity.class).setup().get();
        SwitchCompat sound = find(screen.getWindow().getDecorView(), SwitchCompat.class);
        assertTrue(sound.isChecked());

        sound.performClick();

        assertFalse(AppPrefs.getInstance().isUmengSound());
        assertTrue(AppPrefs.getInstance().isUmengSocket());
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
