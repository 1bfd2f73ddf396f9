/*
 * Covers three ways the log-in password changes, each checked against the password field in the
 * server's user records. A guest resets it through the forgot-password flow from the log-in
 * screen, then proves that only the new password works. A signed-in user resets it on the
 * find-password screen with the code sent to the bound phone and is signed out with a dialog. A
 * signed-in user changes it with the old password, where a wrong old password must leave
 * everything as it was.
 */
package com.talrotor.forum.accountjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.Setting.ChangePasswordActivity;
import com.talrotor.forum.activity.Setting.FindPasswordActivity;
import com.talrotor.forum.activity.login.PswUpdateSuccessActivity;
import com.talrotor.forum.activity.login.SetNewPasswordActivity;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.TitledDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The log-in password: found again with the code sent to the phone (signed out or in), and changed. */
@RunWith(RobolectricTestRunner.class)
public class PasswordJobsTest {

    /**
     * No one is signed in at the start; tests that need a user call signIn themselves.
     */
    @Rule
    public final Replacement replacement = new Replacement();

    /**
     * Reads the password field of a server user record, the value the assertions compare with the
     * typed text.
     */
    private String password(int uid) {
        return replacement.server.store.user(uid).getString("password");
    }

    @Test
    public void aSignedOutUserSetsANewPasswordWithTheCodeSentToThePhone() throws Exception {
        LoginActivity login = Jobs.loginFromMainTabs();
        login.findViewById(R.id.forget).performClick();
        FindPasswordActivity find = Replacement.next(login, FindPasswordActivity.class);
        // 13800000002 is the phone of uid 2, who logs in later as xiaohong.
        Jobs.type(find, R.id.et_phone, "13800000002");
        find.findViewById(R.id.btn_code).performClick();
        Jobs.type(find, R.id.et_verify_code, Jobs.codeSentTo(replacement, "13800000002"));
        find.findViewById(R.id.btn_next).performClick();
        // The find screen finishes and starts SetNewPasswordActivity only after the server accepts
        // the code.
        Replacement.waitFor(find::isFinishing);
        SetNewPasswordActivity set = Replacement.next(find, SetNewPasswordActivity.class);
        Jobs.type(set, R.id.et_password, "abc12345");
        Jobs.type(set, R.id.et_confirm_password, "abc12345");
        set.findViewById(R.id.btn_set_password).performClick();
        Replacement.waitFor(set::isFinishing);
        PswUpdateSuccessActivity done = Replacement.next(set, PswUpdateSuccessActivity.class);
        // The success screen's button is found by its exact text 去登录 and tapped.
        Replacement.tap(Replacement.exact(done.getWindow().getDecorView(), "去登录"));

        LoginActivity again = Replacement.next(done, LoginActivity.class);
        // The old password 123456 must now fail, with the server's reason shown on screen, before
        // the new one is tried.
        Jobs.typeAndLogin(again, "xiaohong", "123456");
        assertNotNull(Replacement.waitShown(again, "密码错误"));
        Jobs.typeAndLogin(again, "xiaohong", "abc12345");
        Replacement.waitFor(again::isFinishing);
        // Uid 2 confirms that the account whose phone got the code is the one that signed in.
        assertEquals(2, UserManager.getInstance().getUid());
    }

    @Test
    public void theCodeSentToThePhoneSetsANewPasswordAndSignsOut() throws Exception {
        // Signed in, the screen takes no phone number: the code goes to the signed-in account's
        // phone, 13800000001.
        replacement.signIn("xiaoming", "123456");
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FindPasswordActivity.class)).setup().get();
        find.findViewById(R.id.btn_code).performClick();
        Jobs.type(find, R.id.et_verify_code, Jobs.codeSentTo(replacement, "13800000001"));
        Jobs.type(find, R.id.et_password_new, "abc12345");
        Jobs.type(find, R.id.et_password_again, "abc12345");
        find.findViewById(R.id.btn_next).performClick();
        // Waits for sign-out rather than for the screen to finish, because here a successful reset
        // signs the user out and shows a dialog.
        Replacement.waitFor(() -> !UserManager.getInstance().isLogin());

        assertEquals("abc12345", password(1));
        assertFalse(UserManager.getInstance().isLogin());
        // The latest dialog must be a TitledDialog carrying the message that the user has to log
        // in again.
        assertTrue(ShadowDialog.getLatestDialog() instanceof TitledDialog);
        assertNotNull(Replacement.exact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "修改登录密码成功之后,需要重新登录哟~"));
    }

    @Test
    public void theOldPasswordChangesItAndAWrongOneChangesNothing() throws Exception {
        replacement.signIn("xiaohong", "123456");
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class)).setup().get();
        // 654321 is not xiaohong's password (123456), so this first attempt must fail.
        Jobs.type(change, R.id.et_password_old, "654321");
        Jobs.type(change, R.id.et_password_new, "abc12345");
        Jobs.type(change, R.id.et_password_again, "abc12345");
        change.findViewById(R.id.btn_next).performClick();
        // Waits until the latest dialog is no longer showing, the sign that the refused request
        // has returned.
        Replacement.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("123456", password(2));
        assertTrue(UserManager.getInstance().isLogin());

        // Only the old-password field is retyped; both new-password fields still hold abc12345
        // from the first try.
        Jobs.type(change, R.id.et_password_old, "123456");
        change.findViewById(R.id.btn_next).performClick();
        // A successful change signs the user out, so waiting for that comes before reading the
        // stored password.
        Replacement.waitFor(() -> !UserManager.getInstance().isLogin());
        assertEquals("abc12345", password(2));
        assertFalse(UserManager.getInstance().isLogin());
    }
}
