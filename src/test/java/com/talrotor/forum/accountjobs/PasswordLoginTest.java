package com.talrotor.forum.accountjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.talrotor.forum.R;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.TestServer;
import com.talrotor.forum.activity.LoginActivity;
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


/** Logging in with user name and password on LoginActivity's password screen (LoginFragment). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class PasswordLoginTest {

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
    public void thirdPartySignInReportsNotAvailableAndMakesNoAccount() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        login.findViewById(R.id.btn_qq).performClick();
        assertEquals("暂不支持第三方登录", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.btn_weixin).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.btn_weibo).performClick();
        assertEquals("暂不支持第三方登录", ShadowToast.getTextOfLatestToast());
        Jobs.idle(1000);

        for (TestServer.Request request : server.requests) {
            assertFalse(request.path, request.path.contains("/user/"));
        }
        assertFalse(UserManager.getInstance().isLogin());
        assertTrue(AccountManager.getAllAccounts().isEmpty());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAnyRequest() {
        LoginActivity login = Jobs.typeAndLogin("小明", "");

        assertTrue(Jobs.shows(login.getWindow().getDecorView(), "密码不能为空！"));
        assertNull(server.last("user/login"));
        assertFalse(login.isFinishing());
    }
}
