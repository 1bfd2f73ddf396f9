/*
 * Drives the two-step phone rebinding flow under Robolectric against the server held by the
 * Replacement rule, signed in as the account stored as user 1. A shared helper passes the
 * verification screen with the code read back from the server's store and returns the binding
 * screen it starts. One test binds a free number and checks the server record, the local user data
 * and the toast. The other tries a number another account holds and checks that no code is sent
 * and nothing changes.
 */
package com.talrotor.forum.accountjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.activity.My.BindPhoneActivity;
import com.talrotor.forum.activity.My.VerifyBindPhoneActivity;
import com.talrotor.forum.util.UserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Binding another phone: the code sent to the bound phone proves the user (VerifyBindPhoneActivity),
 * then the code sent to the new number binds it (BindPhoneActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    /**
     * Every test starts signed in as xiaoming, the account stored as user 1, whose bound phone
     * 13800000001 receives the first code.
     */
    @Rule
    public final Replacement replacement = new Replacement().signedIn("xiaoming");

    /** The account settings' 更换手机号, passed with the code sent to the bound phone. */
    private BindPhoneActivity verified() throws Exception {
        // Opened with an explicit Intent, as the account settings would open it; setup() runs the
        // activity through its lifecycle up to resumed and visible.
        VerifyBindPhoneActivity verify = Robolectric.buildActivity(VerifyBindPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VerifyBindPhoneActivity.class)).setup().get();
        verify.findViewById(R.id.btn_send_sms).performClick();
        // codeSentTo blocks until the server has recorded a code for the bound phone, so the send
        // button must be tapped before it.
        Jobs.type(verify, R.id.et_sms_code, Jobs.codeSentTo(replacement, "13800000001"));
        verify.findViewById(R.id.btn_next).performClick();
        // The screen finishes only after the server accepts the code; Replacement.next then
        // returns the BindPhoneActivity that it started.
        Replacement.waitFor(verify::isFinishing);
        return Replacement.next(verify, BindPhoneActivity.class);
    }

    @Test
    public void theCodeSentToTheNewNumberBindsIt() throws Exception {
        BindPhoneActivity bind = verified();
        // Waits until the screen has made the send button clickable before typing the new number
        // and tapping it.
        Replacement.waitFor(() -> bind.findViewById(R.id.btn_send_sms).isClickable());
        Jobs.type(bind, R.id.edit_phone, "13900000008");
        bind.findViewById(R.id.btn_send_sms).performClick();
        Jobs.type(bind, R.id.edit_sms_code, Jobs.codeSentTo(replacement, "13900000008"));
        bind.findViewById(R.id.btn_bind).performClick();
        Replacement.waitFor(bind::isFinishing);

        // Both the server's record and the locally cached user must carry the new number, so the
        // screen must also refresh the local copy.
        assertEquals("13900000008", replacement.server.store.user(1).getString("phone"));
        assertEquals("13900000008", UserManager.getInstance().getUserData().getPhone());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherUsersNumberIsRefused() throws Exception {
        BindPhoneActivity bind = verified();
        Jobs.type(bind, R.id.edit_phone, "13800000002");
        bind.findViewById(R.id.btn_send_sms).performClick();
        // The refusal comes back as a toast after the server answers, so the test waits for that
        // exact text before asserting.
        Replacement.waitFor(() -> "该手机号已被其他帐号绑定".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("该手机号已被其他帐号绑定", ShadowToast.getTextOfLatestToast());
        // No code record for the refused number shows the server refused before sending anything.
        assertNull(replacement.server.store.find("codes", "to", "13800000002"));
        assertEquals("13800000001", replacement.server.store.user(1).getString("phone"));
        // The binding screen stays open after the refusal, so another number can be typed.
        assertFalse(bind.isFinishing());
    }
}
