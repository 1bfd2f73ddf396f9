/*
 * Exercises the wallet screens with uid 1 signed in by the rule, and checks each money move both
 * in the shown text and in the server store's wallets, orders, users and codes tables. openWallet
 * taps 我的钱包 on the My tab and waits for the balance text. buyGoldFromTheBalance then goes through
 * the purchase screen, the choice of pay method and the pay password dialog. Before each test,
 * setUp writes the pay password digest into the user record, so the dialog's 123456 is accepted.
 * One helper signs in as uid 2 to send rewards and a gift through the app's own API classes, then
 * switches back.
 */
package com.talrotor.forum.myjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.activity.WebviewActivity;
import com.talrotor.forum.activity.My.wallet.MyAssetBalanceDetailActivity;
import com.talrotor.forum.activity.My.wallet.MyAssetDetailActivity;
import com.talrotor.forum.activity.My.wallet.MyGiftDetailActivity;
import com.talrotor.forum.activity.My.wallet.MyRewardDetailActivity;
import com.talrotor.forum.activity.My.wallet.MyWalletDetailActivity;
import com.talrotor.forum.activity.My.wallet.MyWalletPurchaseActivity;
import com.talrotor.forum.activity.My.wallet.MyWalletWithdrawalActivity;
import com.talrotor.forum.activity.My.wallet.PayActivity;
import com.talrotor.forum.activity.Pai.PaiDetailActivity;
import com.talrotor.forum.activity.Setting.SetPayPasswordActivity;
import com.talrotor.forum.base.ApiRequest;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.common.api.ApiUrls;
import com.talrotor.forum.entity.BaseResultEntity;
import com.talrotor.forum.loader.RewardApi;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.wedgit.PayPwdEditText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The wallet from the My tab: balance and gold, buying gold from the balance, records, withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    /**
     * Every test starts with uid 1 signed in.
     */
    @Rule
    public final Replacement replacement = new Replacement().signedIn("xiaoming");

    /**
     * The stored value is the DensityUtil.encrypt digest, so typing the plain digits 123456 in the
     * dialog matches it; a test that needs no password removes the key.
     */
    @Before
    public void setUp() {
        // The pay password as set in the app's pay password screen (it sends the digest).
        replacement.server.store.user(1).put("pay_password", DensityUtil.encrypt("123456"));
    }

    /**
     * Reads uid 1's row from the server's wallets table; tests compare its balance and gold with
     * what the screens show.
     */
    private JSONObject wallet() {
        return replacement.server.store.find("wallets", "uid", 1);
    }

    private MyWalletDetailActivity openWallet() throws Exception {
        MyJobs.tap(MyJobs.myTab(), "我的钱包");
        MyWalletDetailActivity wallet = MyJobs.opened();
        // The balance text stays empty until the wallet request answers, so waiting for any text
        // keeps later reads from seeing an empty field.
        TextView balance = wallet.findViewById(R.id.tv_balance);
        Replacement.waitFor(() -> balance.getText().length() > 0);
        return wallet;
    }

    /** Buys gold on the purchase screen and pays it from the balance with the pay password. */
    private PayActivity buyGoldFromTheBalance(MyWalletDetailActivity wallet, String count) throws Exception {
        // Taps purchase, enters the gold count and then next, which opens the pay screen.
        wallet.findViewById(R.id.btn_purchase).performClick();
        MyWalletPurchaseActivity purchase = MyJobs.opened();
        ((EditText) purchase.findViewById(R.id.et_num)).setText(count);
        purchase.findViewById(R.id.btn_next).performClick();
        PayActivity pay = MyJobs.opened();
        RecyclerView rows = pay.findViewById(R.id.recyclerView);
        // Waits until the pay method list has more than one row, then lays it out, so the 余额支付 row
        // exists as a view that tap can find.
        Replacement.waitFor(() -> rows.getAdapter().getItemCount() > 1);
        Replacement.layout(rows);
        MyJobs.tap(pay, "余额支付");
        // A short idle lets the password dialog appear before typePayPassword reads the latest
        // dialog.
        Replacement.idle(100);
        typePayPassword("123456");
        return pay;
    }

    /**
     * No button is pressed after the text is set, so setting the digits alone submits the
     * password.
     */
    private static void typePayPassword(String digits) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Replacement.find(dialog.getWindow().getDecorView(), PayPwdEditText.class).setText(digits);
    }

    @Test
    public void goldBoughtFromTheBalanceLowersItRaisesTheGoldByTheRateAndShowsInTheRecords() throws Exception {
        MyWalletDetailActivity wallet = openWallet();
        // Starting wallet: a balance of 100.00 and 500 gold.
        assertEquals("100.00", ((TextView) wallet.findViewById(R.id.tv_balance)).getText().toString());
        assertEquals("500", ((TextView) wallet.findViewById(R.id.tv_gold)).getText().toString());

        // Buying 50 gold costs 5.00 here: the balance goes from 100.00 to 95.00 and gold from 500
        // to 550, a rate of 10 gold per yuan.
        PayActivity pay = buyGoldFromTheBalance(wallet, "50");
        Replacement.waitFor(pay::isFinishing);
        TextView balance = wallet.findViewById(R.id.tv_balance);
        Replacement.waitFor(() -> "95.00".contentEquals(balance.getText()));
        assertEquals("95.00", balance.getText().toString());
        assertEquals("550", ((TextView) wallet.findViewById(R.id.tv_gold)).getText().toString());
        // BigDecimal compareTo ignores scale, so 95 and 95.00 compare equal where equals would
        // not.
        assertEquals(0, wallet().getBigDecimal("balance").compareTo(new java.math.BigDecimal("95")));
        assertEquals(550, wallet().getIntValue("gold"));
        // The consumption detail opens a WebviewActivity, read from the application's started
        // intents.
        wallet.findViewById(R.id.tv_consumption_detail).performClick();
        assertEquals(WebviewActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // The balance record of the purchase reads -5.00, and its detail shows the balance left
        // after it, 95.00, under the title 购买金币.
        wallet.findViewById(R.id.tv_asset_detail).performClick();
        MyAssetDetailActivity records = MyJobs.opened();
        Replacement.waitFor(() -> MyJobs.find(records, "-5.00") != null);
        MyJobs.tap(records, "-5.00");
        MyAssetBalanceDetailActivity detail = MyJobs.opened();
        TextView left = detail.findViewById(R.id.tv_balance);
        Replacement.waitFor(() -> "95.00".contentEquals(left.getText()));
        assertEquals("购买金币", ((TextView) detail.findViewById(R.id.tv_amount_title)).getText().toString());
        // Switching the records to gold shows the +50 side of the same purchase.
        records.findViewById(R.id.btn_gold).performClick();
        Replacement.waitFor(() -> MyJobs.find(records, "+50") != null);
        assertNotNull(MyJobs.find(records, "+50"));
    }

    @Test
    public void goldIsNotBoughtWhenTheBalanceIsShort() throws Exception {
        MyWalletDetailActivity wallet = openWallet();
        // 2000 gold at 10 per yuan costs 200.00, more than the 100.00 balance, so the payment is
        // refused.
        PayActivity pay = buyGoldFromTheBalance(wallet, "2000");
        Replacement.waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // The pay screen stays open, the wallet row is unchanged, and the order keeps status 0.
        assertFalse(pay.isFinishing());
        assertEquals(0, wallet().getBigDecimal("balance").compareTo(new java.math.BigDecimal("100")));
        assertEquals(500, wallet().getIntValue("gold"));
        assertEquals(0, replacement.server.store.find("orders", "uid", 1).getIntValue("status"));
    }

    @Test
    public void theTipOfAWalletWithoutAPayPasswordOpensItsScreenAndGoesOnceItIsSet() throws Exception {
        // With no pay_password, the wallet shows a 去设置 tip that leads to SetPayPasswordActivity.
        replacement.server.store.user(1).remove("pay_password");
        MyWalletDetailActivity wallet = openWallet();
        MyJobs.tap(wallet, "去设置");
        SetPayPasswordActivity set = MyJobs.opened();
        set.findViewById(R.id.btn_code).performClick();
        // Asking for a code writes it to the server's codes table under the user's phone number,
        // and the test reads it back from there.
        Replacement.waitFor(() -> replacement.server.store.find("codes", "to", "13800000001") != null);
        ((EditText) set.findViewById(R.id.et_verify_code)).setText(replacement.server.store.find("codes", "to", "13800000001").getString("code"));
        ((EditText) set.findViewById(R.id.et_password_new)).setText("135790");
        ((EditText) set.findViewById(R.id.et_password_again)).setText("135790");
        // The new password is typed twice, matching, together with the code.
        set.findViewById(R.id.btn_next).performClick();
        Replacement.waitFor(set::isFinishing);
        // returnTo resumes the wallet after set has finished, so the check sees the wallet's
        // refreshed state.
        MyJobs.returnTo(wallet, set);
        // The server holds the digest of the new password, the same form that setUp writes.
        assertEquals(DensityUtil.encrypt("135790"), replacement.server.store.user(1).getString("pay_password"));
        assertNull(MyJobs.find(wallet, "去设置"));
    }

    @Test
    public void aWithdrawalTakesThePayPasswordAndAWrongOneIsRefusedWithTheServersMessage() throws Exception {
        MyWalletDetailActivity wallet = openWallet();
        wallet.findViewById(R.id.btn_withdrawal).performClick();
        MyWalletWithdrawalActivity withdrawal = MyJobs.opened();
        EditText money = withdrawal.findViewById(R.id.et_money);
        // The hint 可提现余额 appears once the withdrawable balance is loaded, so the form is filled
        // only after it.
        Replacement.waitFor(() -> money.getHint() != null && money.getHint().toString().startsWith("可提现余额"));
        withdrawal.findViewById(R.id.ll_alipay).performClick();
        ((EditText) withdrawal.findViewById(R.id.et_alipay_account)).setText("xiaoming@example.com");
        ((EditText) withdrawal.findViewById(R.id.et_name)).setText("王小明");
        ((EditText) withdrawal.findViewById(R.id.et_money)).setText("10");

        // On this screen btn_purchase submits the withdrawal and brings up the pay password
        // dialog.
        withdrawal.findViewById(R.id.btn_purchase).performClick();
        // A wrong password is refused with the server's message 支付密码错误, and the balance stays 100.
        typePayPassword("654321");
        Replacement.waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(0, wallet().getBigDecimal("balance").compareTo(new java.math.BigDecimal("100")));

        // The same form is submitted again with the right password: 10 is taken, 100 becomes 90,
        // and the screen finishes.
        withdrawal.findViewById(R.id.btn_purchase).performClick();
        typePayPassword("123456");
        Replacement.waitFor(withdrawal::isFinishing);
        assertEquals(0, wallet().getBigDecimal("balance").compareTo(new java.math.BigDecimal("90")));
        // The wallet screen opened earlier updates to 90.00 without being opened again.
        TextView balance = wallet.findViewById(R.id.tv_balance);
        Replacement.waitFor(() -> "90.00".contentEquals(balance.getText()));
        assertEquals("90.00", balance.getText().toString());
    }

    /** xiaohong rewards xiaoming's pai (id 3) with 2.00 yuan and 30 gold and gives it a flower, by the app's own requests. */
    private void xiaohongRewardsAndGivesAGift() throws Exception {
        // Signs in as uid 2 and sends three requests; an answer counts only when its ret is 0.
        replacement.signIn("xiaohong");
        // A one-element array lets the anonymous callback raise a count that the lambda below
        // reads, as captured locals must be effectively final.
        final int[] answers = {0};
        final ResponseCallback<BaseResultEntity> answered = new ResponseCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity entity) {
                // Failures and non-zero ret values add nothing, so the count reaches 3 only when
                // all three succeed.
                answers[0] += entity.getRet() == 0 ? 1 : 0;
            }
        };
        // The two sendReward calls differ in their first argument, the amount and the message: 2
        // with 谢谢分享, and 30 with 拍得真好.
        new RewardApi<BaseResultEntity>().sendReward(2, 3, 2, "", 0, 1, 2f, "谢谢分享", answered);
        new RewardApi<BaseResultEntity>().sendReward(1, 3, 2, "", 0, 1, 30f, "拍得真好", answered);
        // The gift goes as a raw body: type 2, target 3, to uid 1, gift id 1, one item.
        final JSONObject gift = new JSONObject();
        gift.put("type", 2);
        gift.put("target_id", 3);
        gift.put("to_uid", 1);
        gift.put("gid", 1);
        gift.put("num", 1);
        new ApiRequest<BaseResultEntity>() {
            {
                // The instance initializer makes the request call from inside the anonymous
                // ApiRequest subclass.
                request(ApiUrls.giftSend, gift, answered);
            }
        };
        Replacement.waitFor(() -> answers[0] == 3);
        assertEquals(3, answers[0]);
        // Switches back to uid 1, so the wallet opened next belongs to the receiver.
        replacement.signIn("xiaoming");
    }

    @Test
    public void rewardsAndGiftsReceivedShowInTheirDetails() throws Exception {
        xiaohongRewardsAndGivesAGift();
        MyWalletDetailActivity wallet = openWallet();

        wallet.findViewById(R.id.tv_reward_detail).performClick();
        MyRewardDetailActivity rewards = MyJobs.opened();
        // Money rewards are listed first: +2.00 with its message and sender, while the gold
        // reward's message stays hidden until the gold tab is chosen.
        Replacement.waitFor(() -> MyJobs.find(rewards, "+2.00") != null);
        assertNotNull(MyJobs.find(rewards, "谢谢分享"));
        assertNotNull(MyJobs.find(rewards, "小红"));
        assertNull(MyJobs.find(rewards, "拍得真好"));
        rewards.findViewById(R.id.btn_gold).performClick();
        Replacement.waitFor(() -> MyJobs.find(rewards, "+30") != null);
        // Tapping the gold reward row opens the rewarded pai's detail, with the id passed as the
        // string 3.
        MyJobs.tap(rewards, "拍得真好");
        Intent pai = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PaiDetailActivity.class.getName(), pai.getComponent().getClassName());
        assertEquals("3", pai.getStringExtra("id"));

        wallet.findViewById(R.id.tv_gift_detail).performClick();
        MyGiftDetailActivity gifts = MyJobs.opened();
        Replacement.waitFor(() -> MyJobs.find(gifts, "鲜花") != null);
        assertNotNull(MyJobs.find(gifts, "小红"));

        // Tapping the gold figure opens the records, where the +30 row leads to a detail that
        // reads +30金币.
        wallet.findViewById(R.id.tv_gold).performClick();
        MyAssetDetailActivity records = MyJobs.opened();
        Replacement.waitFor(() -> MyJobs.find(records, "+30") != null);
        MyJobs.tap(records, "+30");
        MyAssetBalanceDetailActivity detail = MyJobs.opened();
        TextView amount = detail.findViewById(R.id.tv_amount);
        Replacement.waitFor(() -> "+30金币".contentEquals(amount.getText()));
        assertEquals("+30金币", amount.getText().toString());
    }
}
