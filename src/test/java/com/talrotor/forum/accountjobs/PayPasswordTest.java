/*
 * Sets the pay password on SetPayPasswordActivity as the account stored as user 1, using the code
 * the server recorded for its bound phone. The right code must store the encoded password on the
 * server, show a success toast and finish with result code 108. Any other code must store nothing
 * and keep the screen open.
 */
package com.talrotor.forum.accountjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.activity.Setting.SetPayPasswordActivity;
import com.talrotor.forum.util.DensityUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Setting the pay password with the code sent to the user's phone (SetPayPasswordActivity). */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {

    @Rule
    public final Replacement replacement = new Replacement().signedIn("xiaoming");

    /** The screen as the account settings open it, and 获取验证码 tapped. */
    private static SetPayPasswordActivity openAndSendCode() {
        SetPayPasswordActivity screen = Robolectric.buildActivity(SetPayPasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetPayPasswordActivity.class)).setup().get();
        screen.findViewById(R.id.btn_code).performClick();
        return screen;
    }

    /** Types the code and the password twice and taps 下一步. */
    private static void type(SetPayPasswordActivity screen, String code, String password) {
        Jobs.type(screen, R.id.et_verify_code, code);
        Jobs.type(screen, R.id.et_password_new, password);
        Jobs.type(screen, R.id.et_password_again, password);
        screen.findViewById(R.id.btn_next).performClick();
    }

    @Test
    public void theCodeSentToThePhoneSetsThePayPassword() throws Exception {
        SetPayPasswordActivity screen = openAndSendCode();
        type(screen, Jobs.codeSentTo(replacement, "13800000001"), "135790");
        Replacement.waitFor(screen::isFinishing);

        // The server stores what DensityUtil.encodePassword returns, so the test compares with
        // that rather than with the typed digits.
        assertEquals(DensityUtil.encodePassword("135790"), replacement.server.store.user(1).getString("pay_password"));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(108, shadowOf(screen).getResultCode());
    }

    @Test
    public void aWrongCodeSetsNothing() throws Exception {
        SetPayPasswordActivity screen = openAndSendCode();
        String sent = Jobs.codeSentTo(replacement, "13800000001");
        // Makes the typed code certain to differ: 111111 if the sent code happens to be 000000,
        // otherwise 000000.
        type(screen, sent.equals("000000") ? "111111" : "000000", "135790");
        // Waits for the latest dialog to close, which marks the end of the refused request.
        Replacement.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // A null pay_password shows nothing was written to the record.
        assertNull(replacement.server.store.user(1).getString("pay_password"));
        assertFalse(screen.isFinishing());
    }
}
