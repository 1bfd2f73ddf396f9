package com.talrotor.forum.accountjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.WebviewActivity;
import com.talrotor.forum.activity.Setting.ChangePasswordActivity;
import com.talrotor.forum.activity.Setting.FindPasswordActivity;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.webviewlibrary.SystemWebviewActivity;
import com.talrotor.forum.wedgit.TitledDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The log-in password: found again (the web page, or the code sent to the phone), and changed. */
@RunWith(RobolectricTestRunner.class)
public class PasswordJobsTest {

    @Rule
    public final Replacement replacement = new Replacement();

    private String password(int uid) {
        return replacement.server.store.user(uid).getString("password");
    }

    @Test
    public void forgottenPasswordOpensTheFindPasswordPageOfTheHost() throws Exception {
        LoginActivity login = Jobs.loginFromMainTabs();
        login.findViewById(R.id.forget).performClick();
        WebviewActivity web = Replacement.next(login, WebviewActivity.class);
        SystemWebviewActivity page = Replacement.next(web, SystemWebviewActivity.class);
        WebView webView = page.findViewById(R.id.webview);
        Replacement.waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);

        assertEquals(page.getString(R.string.find_password_url), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void theCodeSentToThePhoneSetsANewPasswordAndSignsOut() throws Exception {
        replacement.signIn("xiaoming", "123456");
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FindPasswordActivity.class)).setup().get();
        find.findViewById(R.id.btn_code).performClick();
        Jobs.type(find, R.id.et_verify_code, Jobs.codeSentTo(replacement, "13800000001"));
        Jobs.type(find, R.id.et_password_new, "abc12345");
        Jobs.type(find, R.id.et_password_again, "abc12345");
        find.findViewById(R.id.btn_next).performClick();
        Replacement.waitFor(() -> !UserManager.getInstance().isLogin());

        assertEquals("abc12345", password(1));
        assertFalse(UserManager.getInstance().isLogin());
        assertTrue(ShadowDialog.getLatestDialog() instanceof TitledDialog);
        assertNotNull(Replacement.exact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "修改登录密码成功之后,需要重新登录哟~"));
    }

    @Test
    public void theOldPasswordChangesItAndAWrongOneChangesNothing() throws Exception {
        replacement.signIn("xiaohong", "123456");
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class)).setup().get();
        Jobs.type(change, R.id.et_password_old, "654321");
        Jobs.type(change, R.id.et_password_new, "abc12345");
        Jobs.type(change, R.id.et_password_again, "abc12345");
        change.findViewById(R.id.btn_next).performClick();
        Replacement.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("123456", password(2));
        assertTrue(UserManager.getInstance().isLogin());

        Jobs.type(change, R.id.et_password_old, "123456");
        change.findViewById(R.id.btn_next).performClick();
        Replacement.waitFor(() -> !UserManager.getInstance().isLogin());
        assertEquals("abc12345", password(2));
        assertFalse(UserManager.getInstance().isLogin());
    }
}
