/*
 * Walks the phone registration screens against the rule's server, building each next activity from
 * the Intent the previous one started. The main case checks what the server stores for the new
 * user and that the app is signed in as that user. It also checks that after logout the new
 * password works on the login screen. Other cases cover a number that is already registered, a
 * password refused on the screen, and a third-party account registered from a login screen with no
 * main tabs behind it.
 */
package com.talrotor.forum.accountjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.login.RegistFillCodeActivity;
import com.talrotor.forum.activity.login.RegistIdentifyPhoneActivity;
import com.talrotor.forum.activity.login.RegistUploadAvatarActivity;
import com.talrotor.forum.activity.login.RegistUserInfoActivity;
import com.talrotor.forum.activity.login.ThirdLoginFillUserInfoActivity;
import com.talrotor.forum.util.AccountManager;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.ConfirmDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Registering by phone: the number, the code the server sent to it, then name, password and gender. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Rule
    public final Replacement replacement = new Replacement();

    /** 注册新账号 on the log-in screen, the phone number typed and 获取短信验证码 tapped. */
    private RegistIdentifyPhoneActivity sendCodeTo(String phone) throws Exception {
        // Returns right after the tap while the code request may still run, so callers wait on its
        // outcome.
        LoginActivity login = Jobs.loginFromMainTabs();
        login.findViewById(R.id.regist).performClick();
        RegistIdentifyPhoneActivity identify = Replacement.next(login, RegistIdentifyPhoneActivity.class);
        Jobs.type(identify, R.id.et_phone, phone);
        identify.findViewById(R.id.next).performClick();
        return identify;
    }

    @Test
    public void aNewPhoneNumberWithItsCodeMakesAUserWhoCanLogIn() throws Exception {
        RegistIdentifyPhoneActivity identify = sendCodeTo("13900000009");
        // Reads the code that the server recorded for that number.
        String code = Jobs.codeSentTo(replacement, "13900000009");
        // The next screen starts only once the server has answered the code request.
        Replacement.waitFor(() -> shadowOf(identify).peekNextStartedActivity() != null);
        RegistFillCodeActivity fillCode = Replacement.next(identify, RegistFillCodeActivity.class);
        // The first EditText in layout order takes the code.
        Replacement.find(fillCode.getWindow().getDecorView(), EditText.class).setText(code);
        // tap walks up from the label to the nearest view with a click listener, so the button is
        // pressed even when the text view has none.
        Replacement.tap(Replacement.findText(fillCode.getWindow().getDecorView(), "下一步"));
        Replacement.waitFor(fillCode::isFinishing);

        RegistUserInfoActivity info = Replacement.next(fillCode, RegistUserInfoActivity.class);
        Jobs.type(info, R.id.username, "xiaoli");
        Jobs.type(info, R.id.password, "abc12345");
        info.findViewById(R.id.btn_next).performClick();
        // Registration ends signed in, so waiting on that covers the request and the session save.
        Replacement.waitFor(() -> UserManager.getInstance().isLogin());

        JSONObject user = replacement.server.store.find("users", "username", "xiaoli");
        assertEquals("13900000009", user.getString("phone"));
        // The test never picks a gender, so 2 is what the info screen sends when its choice is
        // left untouched.
        assertEquals(2, user.getIntValue("gender"));
        assertEquals(user.getIntValue("uid"), UserManager.getInstance().getUid());
        // Once the account exists, the screen started next is the avatar upload.
        assertNotNull(Replacement.next(info, RegistUploadAvatarActivity.class));

        AccountManager.logout(info, new AccountManager.LogoutCallback() {
            @Override public void onStart() { }
            @Override public void onSuccess() { }
            @Override public void onFailure(String error) { }
        });
        // A fresh login screen after logout shows that the stored password, not the old session,
        // signs the new user in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Jobs.typeAndLogin(login, "13900000009", "abc12345");
        Replacement.waitFor(login::isFinishing);
        assertEquals(user.getIntValue("uid"), UserManager.getInstance().getUid());
    }

    @Test
    public void aRegisteredNumberIsOfferedTheLogInAndAWeakPasswordIsRefused() throws Exception {
        RegistIdentifyPhoneActivity identify = sendCodeTo("13800000001");
        // A number that is already registered gets a ConfirmDialog instead of the next screen.
        Replacement.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertNotNull(Replacement.exact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "该手机已被注册"));
        assertNull(shadowOf(identify).getNextStartedActivity());
        // No code was issued, because the server's codes hold nothing for that number.
        assertNull(replacement.server.store.find("codes", "to", "13800000001"));

        // Built directly with no Intent extras; only the password check is under test here.
        RegistUserInfoActivity info = Robolectric.buildActivity(RegistUserInfoActivity.class).setup().get();
        Jobs.type(info, R.id.username, "xiaoli");
        Jobs.type(info, R.id.password, "123456");
        info.findViewById(R.id.btn_next).performClick();
        // Half a second is enough because the refusal happens on the screen with no request, and
        // no user reaches the server's store.
        Replacement.idle(500);
        assertEquals("密码需为6-20位字母或数字", ((TextView) info.findViewById(R.id.warningview)).getText().toString());
        assertNull(replacement.server.store.find("users", "username", "xiaoli"));
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void aThirdPartyAccountRegisteredFromALoneLogInScreenOpensTheMainTabs() throws Exception {
        // A login screen with no main tabs behind it, so finishing the third-party registration
        // has to start them.
        Robolectric.buildActivity(LoginActivity.class).setup();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThirdLoginFillUserInfoActivity.class)
                .putExtra("third_login_open_id", "wx-open-9").putExtra("third_login_type", "wechat")
                .putExtra("third_login_username", "xiaowei");
        ThirdLoginFillUserInfoActivity fill = Robolectric.buildActivity(ThirdLoginFillUserInfoActivity.class, intent).setup().get();
        // The second EditText in layout order takes the password.
        Replacement.all(fill.getWindow().getDecorView(), EditText.class).get(1).setText("abc12345");
        Replacement.tap(Replacement.exact(fill.getWindow().getDecorView(), "完成"));
        Replacement.waitFor(fill::isFinishing);

        assertEquals(replacement.server.store.find("users", "username", "xiaowei").getIntValue("uid"), UserManager.getInstance().getUid());
        // With no main tabs open, the fill screen starts them itself before finishing.
        assertNotNull(Replacement.next(fill, MainTabActivity.class));
    }
}
