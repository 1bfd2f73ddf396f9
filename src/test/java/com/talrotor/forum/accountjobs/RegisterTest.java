package com.talrotor.forum.accountjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.TestServer;
import com.talrotor.forum.activity.login.RegistUploadAvatarActivity;
import com.talrotor.forum.activity.login.RegistUserInfoActivity;
import com.talrotor.forum.util.AccountManager;
import com.talrotor.forum.util.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;

/** Registering with user name and password (RegistUserInfoActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class RegisterTest {

    private TestServer server;

    @Before
    public void setUp() throws Exception {
        Jobs.freshApp();
        server = Jobs.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static RegistUserInfoActivity fillIn(String name, String password) {
        RegistUserInfoActivity screen = Robolectric.buildActivity(RegistUserInfoActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.username)).setText(name);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        screen.findViewById(R.id.btn_next).performClick();
        return screen;
    }

    @Test
    public void newAccountIsRegisteredSignedInAndAskedForAnAvatar() throws Exception {
        server.answer("user/bind-third-platform", "{\"ret\":0,\"text\":\"\",\"data\":" + Jobs.USER_77 + "}");

        final RegistUserInfoActivity screen = fillIn("xiaoming", "abc12345");
        Jobs.waitFor(() -> UserManager.getInstance().isLogin());

        String sent = URLDecoder.decode(server.last("user/bind-third-platform").body, "UTF-8");
        assertTrue(sent, sent.contains("\"username\":\"xiaoming\"") && sent.contains("\"password\":\"abc12345\""));
        assertEquals(77, UserManager.getInstance().getUid2());
        assertEquals(1, AccountManager.getAccount(77).getLoginType());
        assertEquals(RegistUploadAvatarActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weakPasswordOrRefusalKeepsTheFormOpenAndSignsNobodyIn() throws Exception {
        RegistUserInfoActivity weak = fillIn("xiaoming", "123456");
        assertEquals("密码需为6-20位字母或数字", ((TextView) weak.findViewById(R.id.warningview)).getText().toString());
        assertNull(server.last("user/bind-third-platform"));

        server.answer("user/bind-third-platform", "{\"ret\":1,\"text\":\"用户名已存在\"}");
        RegistUserInfoActivity refused = fillIn("xiaoming", "abc12345");
        Jobs.waitFor(() -> server.last("user/bind-third-platform") != null && refused.findViewById(R.id.username).isEnabled());

        assertTrue(refused.findViewById(R.id.username).isEnabled());
        assertFalse(UserManager.getInstance().isLogin());
        assertTrue(AccountManager.getAllAccounts().isEmpty());
        assertNull(shadowOf(refused).getNextStartedActivity());
    }
}
