package com.talrotor.forum.accountjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.R;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.TestServer;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.entity.UserDataEntity;
import com.talrotor.forum.entity.login.UserLoginEntity;
import com.talrotor.forum.util.AccountManager;
import com.talrotor.forum.util.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.List;

/**
 * Logging in with user name and password (LoginActivity, LoginFragment).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class PasswordLoginFlowTest {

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

    @Test
    public void rightPasswordSignsInStoresUserAndAccountAndOpensMainTabs() throws Exception {
        server.answer("user/login", "{\"ret\":0,\"text\":\"\",\"data\":" + Jobs.USER_77 + "}");

        final LoginActivity login = Jobs.typeAndLogin("小明", "secret1");
        Jobs.waitFor(login::isFinishing);

        String sent = URLDecoder.decode(server.last("user/login").body, "UTF-8");
        assertTrue(sent, sent.contains("\"username\":\"小明\"") && sent.contains("\"password\":\"secret1\""));
        assertTrue(login.isFinishing());
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals(77, UserManager.getInstance().getUid2());
        assertEquals("tok-77", UserManager.getInstance().getLoginToken());
        List<UserDataEntity> users = DatabaseManager.getUserDataDao().loadAll();
        assertEquals(1, users.size());
        assertEquals(77, users.get(0).getUid());
        UserLoginEntity account = AccountManager.getAccount(77);
        assertNotNull(account);
        assertEquals(1, account.getLoginType());
        assertEquals("小明", account.getUserName());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersReasonAndStoresNothing() throws Exception {
        server.answer("user/login", "{\"ret\":2,\"text\":\"密码错误\"}");

        LoginActivity login = Jobs.typeAndLogin("小明", "wrong");
        Jobs.waitFor(() -> Jobs.shows(login.getWindow().getDecorView(), "密码错误"));

        assertTrue(Jobs.shows(login.getWindow().getDecorView(), "密码错误"));
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.password).isEnabled());
        assertFalse(UserManager.getInstance().isLogin());
        assertTrue(DatabaseManager.getUserDataDao().loadAll().isEmpty());
        assertTrue(AccountManager.getAllAccounts().isEmpty());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void signedOutAccountIsOfferedAgainAndSignedInUserIsNotAskedAgain() throws Exception {
        server.answer("user/login", "{\"ret\":0,\"text\":\"\",\"data\":" + Jobs.USER_77 + "}");
        LoginActivity first = Jobs.typeAndLogin("小明", "secret1");
        Jobs.waitFor(first::isFinishing);

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(ShadowToast.showedToast("您已登录"));
        assertTrue(again.isFinishing());

        AccountManager.logout(again, new AccountManager.LogoutCallback() {
            @Override public void onStart() { }
            @Override public void onSuccess() { }
            @Override public void onFailure(String error) { }
        });
        LoginActivity later = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(later.isFinishing());
        assertEquals("小明", ((EditText) later.findViewById(R.id.username)).getText().toString());
        assertEquals("secret1", ((EditText) later.findViewById(R.id.password)).getText().toString());
    }
}
