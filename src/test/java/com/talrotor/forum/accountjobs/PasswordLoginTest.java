/*
 * Exercises password sign-in on LoginActivity against the rule's server, then checks what the app
 * keeps: UserManager's session, the stored account rows, and the cookie clearing that sign-in
 * starts. The failing cases check the server's message shown on screen and the on-screen refusal
 * of an empty password. The last case checks that a signed-in user is turned away, while a
 * signed-out account is offered again with its details filled in.
 */
package com.talrotor.forum.accountjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.entity.login.UserLoginEntity;
import com.talrotor.forum.js.system.SystemCookieUtil;
import com.talrotor.forum.util.AccountManager;
import com.talrotor.forum.util.UserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

/** Logging in with user name (or phone, or e-mail) and password on LoginActivity's LoginFragment. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {

    @Rule
    public final Replacement replacement = new Replacement();

    @Test
    public void rightPasswordSignsInStoresTheAccountAndOpensTheMainTabs() throws Exception {
        LoginActivity login = Jobs.loginFromMainTabs();
        Jobs.typeAndLogin(login, "xiaoming", "123456");
        // The login screen finishing is the sign that sign-in went through; uid 1 and the nickname
        // come from the seed data.
        Replacement.waitFor(login::isFinishing);

        assertTrue(UserManager.getInstance().isLogin());
        assertEquals(1, UserManager.getInstance().getUid());
        assertEquals("小明", UserManager.getInstance().getUserData().getNickname());
        // Exactly one user data row, so a sign-in must not add a duplicate.
        assertEquals(1, DatabaseManager.getUserDataDao().loadAll().size());
        UserLoginEntity account = AccountManager.getAccount(1);
        assertEquals("xiaoming", account.getUserName());
        assertEquals(1, account.getLoginType());
    }

    @Test
    public void rightPasswordClearsTheStoredAccountsWrongPasswordMark() throws Exception {
        UserLoginEntity stored = new UserLoginEntity();
        stored.setUid(1);
        stored.setLoginType(1);
        stored.setUserName("xiaoming");
        stored.setUserPassword("654321");
        // Seeds a stored account for uid 1 with a different password and the wrong mark set, so
        // sign-in has to overwrite both.
        stored.setIsWrong(true);
        DatabaseManager.getUserLoginDao().insertOrReplace(stored);

        LoginActivity login = Jobs.loginFromMainTabs();
        Jobs.typeAndLogin(login, "xiaoming", "123456");
        Replacement.waitFor(login::isFinishing);

        // Drops the DAO's cached entities, so getAccount reads the row as sign-in wrote it, not
        // the object inserted above.
        DatabaseManager.getUserLoginDao().detachAll();
        UserLoginEntity account = AccountManager.getAccount(1);
        assertEquals("123456", account.getDecodeUserPassword());
        assertFalse(account.getIsWrong());
    }

    /** The threads that clear the web pages' cookies, running now. */
    private static List<Thread> cookieClearers() {
        // Matches the nested class by name and keeps only live threads, so a clearer that has
        // ended drops out of the list.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.isAlive()
                && thread.getClass().getName().equals(SystemCookieUtil.class.getName() + "$RemoveCookiesThread"))
                .collect(Collectors.toList());
    }

    @Test
    public void theCookieClearingThatASignInStartsEnds() throws Exception {
        // Clearers already running before this sign-in may remain; only those the sign-in starts
        // must end.
        List<Thread> before = cookieClearers();
        LoginActivity login = Jobs.loginFromMainTabs();
        Jobs.typeAndLogin(login, "xiaoming", "123456");
        Replacement.waitFor(login::isFinishing);
        assertTrue(UserManager.getInstance().isLogin());

        Replacement.waitFor(() -> before.containsAll(cookieClearers()));
        // Asserted again because waitFor returns without failing when its rounds run out.
        assertTrue(before.containsAll(cookieClearers()));
    }

    @Test
    public void wrongPasswordShowsTheServersReasonAndSignsNobodyIn() throws Exception {
        LoginActivity login = Jobs.loginFromMainTabs();
        Jobs.typeAndLogin(login, "xiaoming", "654321");
        Replacement.waitFor(() -> Replacement.exact(login.getWindow().getDecorView(), "密码错误") != null);

        assertNotNull(Replacement.exact(login.getWindow().getDecorView(), "密码错误"));
        assertFalse(login.isFinishing());
        // The password field is enabled again after the refused request, so it can be retyped.
        assertTrue(login.findViewById(R.id.password).isEnabled());
        assertFalse(UserManager.getInstance().isLogin());
        // A refused sign-in stores no account at all.
        assertTrue(AccountManager.getAllAccounts().isEmpty());
    }

    @Test
    public void emptyPasswordIsRefusedOnTheScreen() {
        // Built alone and checked with no wait: the empty field is refused on the screen before
        // any request, so the message is there at once.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Jobs.typeAndLogin(login, "xiaoming", "");

        assertNotNull(Replacement.exact(login.getWindow().getDecorView(), "密码不能为空！"));
        assertFalse(login.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void signedOutAccountIsOfferedAgainAndSignedInUserIsNotAskedAgain() throws Exception {
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Signs in by phone number; the seed gives that number uid 2.
        Jobs.typeAndLogin(first, "13800000002", "123456");
        Replacement.waitFor(first::isFinishing);
        assertEquals(2, UserManager.getInstance().getUid());

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A login screen opened while signed in shows a toast and finishes itself.
        assertTrue(ShadowToast.showedToast("您已登录"));
        assertTrue(again.isFinishing());

        // The callbacks are empty because the outcome is read from the next login screen.
        AccountManager.logout(again, new AccountManager.LogoutCallback() {
            @Override public void onStart() { }
            @Override public void onSuccess() { }
            @Override public void onFailure(String error) { }
        });
        LoginActivity later = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(later.isFinishing());
        // The form is filled from the stored account: its user name, not the phone number the
        // sign-in used, plus the password.
        assertEquals("xiaohong", ((EditText) later.findViewById(R.id.username)).getText().toString());
        assertEquals("123456", ((EditText) later.findViewById(R.id.password)).getText().toString());
        assertNotNull(AccountManager.getAccount(2));
        // Only accounts that signed in are stored, and uid 1 never did in this test.
        assertNull(AccountManager.getAccount(1));
    }
}
