/*
 * Signs in with an SMS code from the screen the log-in page opens, as uid 3, whose phone is
 * 13800000003. The right code must sign that user in, remember the account and be removed from the
 * server's codes. Any other code must leave the user signed out, with the screen still open and
 * its phone field enabled.
 */
package com.talrotor.forum.accountjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.login.LoginSmsActivity;
import com.talrotor.forum.util.AccountManager;
import com.talrotor.forum.util.UserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Logging in with the code that the server sends to the phone (LoginSmsActivity). */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {

    /**
     * Starts signed out, so the log-in screen is reached as a guest.
     */
    @Rule
    public final Replacement replacement = new Replacement();

    /** The SMS log-in screen as a guest reaches it: 短信验证码登录 on the log-in screen. */
    private LoginSmsActivity smsLogin(String phone) throws Exception {
        LoginActivity login = Jobs.loginFromMainTabs();
        login.findViewById(R.id.tv_sms_login).performClick();
        LoginSmsActivity sms = Replacement.next(login, LoginSmsActivity.class);
        Jobs.type(sms, R.id.et_phone, phone);
        // The tap sends the code request; callers read the code back with codeSentTo.
        sms.findViewById(R.id.tv_get_message).performClick();
        return sms;
    }

    @Test
    public void theCodeTheServerSentSignsIn() throws Exception {
        LoginSmsActivity sms = smsLogin("13800000003");
        Jobs.type(sms, R.id.et_check_sms, Jobs.codeSentTo(replacement, "13800000003"));
        sms.findViewById(R.id.btn_login).performClick();
        Replacement.waitFor(sms::isFinishing);

        assertTrue(UserManager.getInstance().isLogin());
        assertEquals(3, UserManager.getInstance().getUid());
        assertNotNull(AccountManager.getAccount(3));
        assertTrue(sms.isFinishing());
        // A code serves one sign-in.
        assertEquals(null, replacement.server.store.find("codes", "to", "13800000003"));
    }

    @Test
    public void aCodeThatWasNotSentSignsNobodyIn() throws Exception {
        LoginSmsActivity sms = smsLogin("13800000003");
        String sent = Jobs.codeSentTo(replacement, "13800000003");
        // Picks a code certain to differ from the sent one.
        Jobs.type(sms, R.id.et_check_sms, sent.equals("000000") ? "111111" : "000000");
        sms.findViewById(R.id.btn_login).performClick();
        // Waits for the phone field to be enabled, then idles longer so that a late sign-in would
        // still be caught by the assertions.
        Replacement.waitFor(() -> sms.findViewById(R.id.et_phone).isEnabled());
        Replacement.idle(1500);

        assertFalse(UserManager.getInstance().isLogin());
        assertFalse(sms.isFinishing());
        assertTrue(sms.findViewById(R.id.et_phone).isEnabled());
    }
}
