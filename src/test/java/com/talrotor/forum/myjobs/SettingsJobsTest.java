/*
 * Drives the settings screens under Robolectric through real taps, then checks what they show and
 * what reached shared state: UserManager, the user table, AppPrefs, the event bus and the server
 * store reached through the Replacement rule. Most tests start from MyJobs.myTab(), sign in
 * through logIn, open SettingActivity with settings(), and pick up each newly started screen with
 * MyJobs.opened(). A few tests build a settings screen directly when the way to it is not under
 * test. Confirmation dialogs are accepted through confirmLatestDialog, so the tap that shows the
 * dialog must come first.
 */
package com.talrotor.forum.myjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.activity.Forum.ForumPublishActivity;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.activity.AboutUsActivity;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.My.AuthApplyListActivity;
import com.talrotor.forum.activity.My.wallet.ManageShippingAddressActivity;
import com.talrotor.forum.activity.SettingActivity;
import com.talrotor.forum.activity.Setting.DisclaimerActivity;
import com.talrotor.forum.activity.Setting.ManagerAccountActivity;
import com.talrotor.forum.activity.Setting.SettingAccountActivity;
import com.talrotor.forum.activity.Setting.SettingAppFontSizeActivity;
import com.talrotor.forum.activity.Setting.SettingNotificationActivity;
import com.talrotor.forum.activity.Setting.SettingRewardActivity;
import com.talrotor.forum.activity.Setting.SettingVideoActivity;
import com.talrotor.forum.common.AppConstants;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.event.LogoutEvent;
import com.talrotor.forum.util.AccountManager;
import com.talrotor.forum.util.AppPrefs;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.TwoButtonDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The settings screens from the My tab: account, switches, font size, cache, about, saved accounts. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /** EventBus 2 calls public onEvent methods of a public class. */
    public static class LogoutSeen {
        /**
         * Counts the LogoutEvents delivered while this object is registered; the sign-out test
         * expects exactly 1, so a second post for one sign-out would fail it.
         */
        int count;

        /**
         * The method must stay public and keep this name and its single LogoutEvent parameter, or
         * count never moves.
         */
        public void onEvent(LogoutEvent event) {
            count++;
        }
    }

    /**
     * JUnit makes a new test-class instance for every test, so each test gets its own Replacement,
     * with its signIn and server.store.
     */
    @Rule
    public final Replacement replacement = new Replacement();

    /** Signs in on the login screen, as from the My tab's 点击登录 or the accounts' 添加账号. */
    private static void logIn(String name, String password) throws Exception {
        // opened() returns the screen that the last tap started, so the caller must tap a login
        // entrance just before; the type comes from the assignment.
        LoginActivity login = MyJobs.opened();
        ((EditText) login.findViewById(R.id.username)).setText(name);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // Waiting until the login screen finishes marks the end of the sign-in, so callers can
        // read UserManager right after this returns.
        login.findViewById(R.id.btn_login).performClick();
        Replacement.waitFor(login::isFinishing);
    }

    /**
     * Taps the settings icon on the given main screen and returns the SettingActivity that the tap
     * started.
     */
    private static SettingActivity settings(MainTabActivity main) throws Exception {
        main.findViewById(R.id.iv_setting).performClick();
        return MyJobs.opened();
    }

    /**
     * Presses OK on the most recent dialog, which must be a TwoButtonDialog or the cast throws;
     * call it right after the tap that shows the confirmation.
     */
    private static void confirmLatestDialog() {
        ((TwoButtonDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
    }

    @Test
    public void switchingToASecondSavedAccountSignsThatAccountIn() throws Exception {
        // Signs uid 1 in from the My tab, then adds a second account from the account manager, so
        // two accounts are saved and uid 2 is current.
        MainTabActivity main = MyJobs.myTab();
        MyJobs.tap(main, "点击登录");
        logIn("xiaoming", "123456");
        settings(main).findViewById(R.id.rl_manage_account).performClick();
        ManagerAccountActivity accounts = MyJobs.opened();
        MyJobs.tap(accounts, "添加账号");
        logIn("xiaohong", "123456");
        // The second login replaces the current user, so the uid reads 2 and not 1.
        assertEquals(2, UserManager.getInstance().getUid());

        // A new ManagerAccountActivity is built rather than reusing accounts, so its list is
        // loaded with both saved accounts; idle(600) lets that load end before the search.
        ManagerAccountActivity again = Robolectric.buildActivity(ManagerAccountActivity.class).setup().get();
        Replacement.idle(600);
        assertNotNull(MyJobs.find(again, "当前使用"));
        MyJobs.tap(again, "xiaoming");
        // Tapping the other saved account switches users; the wait ends once UserManager reports
        // uid 1.
        Replacement.waitFor(() -> UserManager.getInstance().getUid() == 1);
        assertEquals(1, UserManager.getInstance().getUid());
        // The nickname check shows that the profile data was swapped as well, not only the uid.
        assertEquals("小明", UserManager.getInstance().getUserData().getNickname());
        again.onBackPressed();
        // Leaving the account screen after a switch must restart the main tabs; with false as the
        // default of getBooleanExtra, a missing restart extra fails the check.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("restart", false));
    }

    @Test
    public void signingOutClearsTheUserTellsTheAppAndClosesSettings() throws Exception {
        MainTabActivity main = MyJobs.myTab();
        MyJobs.tap(main, "点击登录");
        logIn("xiaoming", "123456");
        LogoutSeen seen = new LogoutSeen();
        // Registered after the login, so only a LogoutEvent from the sign-out below is counted.
        MyApplication.getBus().register(seen);
        SettingActivity settings = settings(main);
        // While someone is signed in, the row carries the sign-out label 退出当前帐号.
        assertEquals("退出当前帐号", ((TextView) settings.findViewById(R.id.tv_setting_login_or_logout)).getText().toString());

        // The tap only shows a confirmation; nothing is cleared until its OK is pressed.
        settings.findViewById(R.id.rl_setting_login_or_logout).performClick();
        confirmLatestDialog();

        // After the confirmation: no current user, an empty user table, one LogoutEvent, a logout
        // time stamped on saved account 1 and the settings screen finishing.
        assertFalse(UserManager.getInstance().isLogin());
        assertTrue(DatabaseManager.getUserDataDao().loadAll().isEmpty());
        assertEquals(1, seen.count);
        // A logout time above zero shows that saved account 1 was stamped at sign-out.
        assertTrue(AccountManager.getAccount(1).getLogoutTime() > 0);
        assertTrue(settings.isFinishing());
        MyApplication.getBus().unregister(seen);
    }

    @Test
    public void theMyTabShowsWhoSignsInAndTheGuestPageOnceSignedOut() throws Exception {
        // The My tab shows the nickname 小红 and 50.00 once uid 2 signs in, and falls back to the
        // guest entry 点击登录 after sign-out.
        MainTabActivity main = MyJobs.myTab();
        MyJobs.tap(main, "点击登录");
        logIn("xiaohong", "123456");
        Replacement.waitShown(main, "小红");
        assertNotNull(Replacement.waitShown(main, "50.00"));

        settings(main).findViewById(R.id.rl_setting_login_or_logout).performClick();
        confirmLatestDialog();
        // Waits for the guest entry first, so the nickname check runs on the redrawn main screen.
        Replacement.waitShown(main, "点击登录");
        assertNull(MyJobs.find(main, "小红"));
    }

    @Test
    public void signedOutSettingsOfferLoginInstead() throws Exception {
        // Nobody signs in here, so the same row reads 登录 and opens LoginActivity instead of a
        // dialog.
        SettingActivity settings = settings(MyJobs.myTab());
        assertEquals("登录", ((TextView) settings.findViewById(R.id.tv_setting_login_or_logout)).getText().toString());

        settings.findViewById(R.id.rl_setting_login_or_logout).performClick();

        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The settings screen finishes itself as it hands over to the login screen.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void accountSettingsLeadToTheAddressesAndTheAuthCenter() throws Exception {
        // Signs uid 1 in through the rule rather than through the login screen.
        replacement.signIn("xiaoming", "123456");
        settings(MyJobs.myTab()).findViewById(R.id.rl_setting_account).performClick();
        SettingAccountActivity account = MyJobs.opened();
        MyJobs.tap(account, "管理收货地址");
        ManageShippingAddressActivity addresses = MyJobs.opened();
        // The address appears only once its request has answered, hence the wait before the
        // assert.
        Replacement.waitFor(() -> MyJobs.find(addresses, "东长安街1号") != null);
        assertNotNull(MyJobs.find(addresses, "东长安街1号"));

        // The tap goes to the same account settings instance as before; the address screen is left
        // open behind it.
        MyJobs.tap(account, "认证中心");
        AuthApplyListActivity auth = MyJobs.opened();
        assertNotNull(MyJobs.find(auth, "认证申请列表"));
        assertNotNull(MyJobs.find(auth, "已认证列表"));
    }

    @Test
    public void theRewardTextIsStoredAndAnEmptyOneRefused() throws Exception {
        // An empty reward text is refused with a toast; a filled one is saved to uid 1's pai_users
        // row on the server, and the screen finishes.
        replacement.signIn("xiaoming", "123456");
        settings(MyJobs.myTab()).findViewById(R.id.rl_setting_reward).performClick();
        SettingRewardActivity reward = MyJobs.opened();
        Replacement.tap(Replacement.exact(reward.getWindow().getDecorView(), "保存"));
        assertEquals("请输入打赏语", ShadowToast.getTextOfLatestToast());

        // The text is set on the screen's EditText, found by type under the decor view.
        Replacement.find(reward.getWindow().getDecorView(), EditText.class).setText("谢谢支持");
        Replacement.tap(Replacement.exact(reward.getWindow().getDecorView(), "保存"));
        Replacement.waitFor(reward::isFinishing);
        // The check reads the server store rather than local prefs, so it proves the text was
        // sent.
        assertEquals("谢谢支持", replacement.server.store.find("pai_users", "uid", 1).getString("reward_text"));
    }

    @Test
    public void clearingTheCacheDeletesCachedFiles() throws Exception {
        // The file is made before the screen opens; mkdirs covers a run where the cache folder
        // does not exist yet, and createNewFile returning true proves the file is new.
        File cached = new File(AppConstants.cachePath, "old.tmp");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        SettingActivity settings = settings(MyJobs.myTab());

        settings.findViewById(R.id.setting_clear_cache).performClick();
        confirmLatestDialog();
        // Polls until the latest dialog is no longer showing, so the deletion has ended before
        // exists() is checked.
        Replacement.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        assertFalse(cached.exists());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void chosenFontSizeIsStoredAndRestartsTheMainScreenOnlyWhenChanged() {
        // A scale of 1.0 with the edit flag off sets the screen to its default state.
        AppPrefs.getInstance().setFloat("font", 1.0f);
        AppPrefs.getInstance().setUserEditFont(false);

        SettingAppFontSizeActivity unchanged = Robolectric.buildActivity(SettingAppFontSizeActivity.class).setup().get();
        // A scale of 1.0 puts the seek bar at progress 10.
        assertEquals(10, ((SeekBar) unchanged.findViewById(R.id.seekBar)).getProgress());
        // Leaving without moving the bar starts nothing and leaves the edit flag false.
        unchanged.onBackPressed();
        assertNull(shadowOf(unchanged).getNextStartedActivity());
        assertFalse(AppPrefs.getInstance().isUserEditFont());

        SettingAppFontSizeActivity font = Robolectric.buildActivity(SettingAppFontSizeActivity.class).setup().get();
        ((SeekBar) font.findViewById(R.id.seekBar)).setProgress(37);
        // Progress 37 is stored as 1.24 and compared with a delta of 0, so any rounding change in
        // the mapping fails the check.
        font.onBackPressed();

        assertEquals(1.24f, AppPrefs.getInstance().getFloat("font", 0f), 0f);
        assertTrue(AppPrefs.getInstance().isUserEditFont());
        // A changed size restarts MainTabActivity with restart set true, read from the font
        // screen's own shadow, and the font screen finishes.
        Intent restart = shadowOf(font).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("restart", false));
        assertTrue(font.isFinishing());
    }

    @Test
    public void notificationSwitchesAreStored() {
        // Both switches start on and only one is clicked, so socket staying true shows that the
        // click changed a single pref.
        AppPrefs.getInstance().setUmengSound(true);
        AppPrefs.getInstance().setUmengSocket(true);
        SettingNotificationActivity screen = Robolectric.buildActivity(SettingNotificationActivity.class).setup().get();
        // The first SwitchCompat under the decor view is taken as the sound switch.
        SwitchCompat sound = Replacement.find(screen.getWindow().getDecorView(), SwitchCompat.class);
        assertTrue(sound.isChecked());

        sound.performClick();

        assertFalse(AppPrefs.getInstance().isUmengSound());
        assertTrue(AppPrefs.getInstance().isUmengSocket());
    }

    @Test
    public void videoAutoplaySwitchIsStored() {
        // Starts with autoplay on, so the click must turn the pref off.
        AppPrefs.getInstance().setWifiVideo(true);
        SettingVideoActivity screen = Robolectric.buildActivity(SettingVideoActivity.class).setup().get();
        SwitchCompat autoplay = Replacement.find(screen.getWindow().getDecorView(), SwitchCompat.class);
        assertTrue(autoplay.isChecked());

        autoplay.performClick();

        assertFalse(AppPrefs.getInstance().isWifiVideo());
    }

    @Test
    public void aboutShowsTheAppItsVersionAndTheDisclaimer() throws Exception {
        // The name and version are read from string resources, so the checks follow whatever those
        // resources hold.
        settings(MyJobs.myTab()).findViewById(R.id.setting_app_info).performClick();
        AboutUsActivity about = MyJobs.opened();
        assertNotNull(MyJobs.find(about, about.getString(R.string.app_name)));
        assertNotNull(MyJobs.find(about, about.getString(R.string.versionName)));
        MyJobs.tap(about, "免责声明");
        DisclaimerActivity disclaimer = MyJobs.opened();
        assertNotNull(MyJobs.find(disclaimer, "仅代表发布者本人的观点"));
        // Taps the first child of btn_back, which must finish the disclaimer screen.
        Replacement.tap(((ViewGroup) disclaimer.findViewById(R.id.btn_back)).getChildAt(0));
        assertTrue(disclaimer.isFinishing());
    }

    @Test
    public void feedbackIsWrittenInTheFeedbackBoard() throws Exception {
        replacement.signIn("xiaoming", "123456");
        SettingActivity settings = settings(MyJobs.myTab());
        // The tap waits until SettingManager holds a non-empty default feedback board name; the
        // publish screen then shows the board 灌水区.
        Replacement.waitFor(() -> !SettingManager.getInstance().getDefaultFeedbackFname().isEmpty());
        settings.findViewById(R.id.setting_feed_back).performClick();
        ForumPublishActivity publish = MyJobs.opened();
        assertNotNull(MyJobs.find(publish, "灌水区"));
    }
}
