package com.talrotor.forum.myjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.activity.My.wallet.MyAssetBalanceDetailActivity;
import com.talrotor.forum.activity.My.wallet.MyAssetDetailActivity;
import com.talrotor.forum.activity.My.wallet.MyGiftDetailActivity;
import com.talrotor.forum.activity.My.wallet.MyRewardDetailActivity;
import com.talrotor.forum.activity.My.wallet.MyWalletDetailActivity;
import com.talrotor.forum.activity.My.wallet.MyWalletPurchaseActivity;
import com.talrotor.forum.activity.My.wallet.MyWalletWithdrawalActivity;
import com.talrotor.forum.activity.My.wallet.PayActivity;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.wedgit.PayPwdEditText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The wallet from the My tab: balance and gold, buying gold from the balance, records, withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    @Rule
    public final Replacement replacement = new Replacement().signedIn("xiaoming");

    @Before
    public void setUp() {
        // The pay password as set in the app's pay password screen (it sends the digest).
        replacement.server.store.user(1).put("pay_password", DensityUtil.encrypt("123456"));
    }

    private JSONObject wallet() {
        return replacement.server.store.find("wallets", "uid", 1);
    }

    private MyWalletDetailActivity openWallet() throws Exception {
        MyJobs.tap(MyJobs.myTab(), "我的钱包");
        MyWalletDetailActivity wallet = MyJobs.opened();
        TextView balance = wallet.findViewById(R.id.tv_balance);
        Replacement.waitFor(() -> balance.getText().length() > 0);
        return wallet;
    }

    /** Buys gold on the purchase screen and pays it from the balance with the pay password. */
    private PayActivity buyGoldFromTheBalance(MyWalletDetailActivity wallet, String count) throws Exception {
        wallet.findViewById(R.id.btn_purchase).performClick();
        MyWalletPurchaseActivity purchase = MyJobs.opened();
        ((EditText) purchase.findViewById(R.id.et_num)).setText(count);
        purchase.findViewById(R.id.btn_next).performClick();
        PayActivity pay = MyJobs.opened();
        RecyclerView rows = pay.findViewById(R.id.recyclerView);
        Replacement.waitFor(() -> rows.getAdapter().getItemCount() > 1);
        Replacement.layout(rows);
        MyJobs.tap(pay, "余额支付");
        Replacement.idle(100);
        typePayPassword("123456");
        return pay;
    }

    private static void typePayPassword(String digits) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Replacement.find(dialog.getWindow().getDecorView(), PayPwdEditText.class).setText(digits);
    }

    @Test
    public void goldBoughtFromTheBalanceLowersItRaisesTheGoldByTheRateAndShowsInTheRecords() throws Exception {
        MyWalletDetailActivity wallet = openWallet();
        assertEquals("100.00", ((TextView) wallet.findViewById(R.id.tv_balance)).getText().toString());
        assertEquals("500", ((TextView) wallet.findViewById(R.id.tv_gold)).getText().toString());

        PayActivity pay = buyGoldFromTheBalance(wallet, "50");
        Replacement.waitFor(pay::isFinishing);
        TextView balance = wallet.findViewById(R.id.tv_balance);
        Replacement.waitFor(() -> "95.00".contentEquals(balance.getText()));
        assertEquals("95.00", balance.getText().toString());
        assertEquals("550", ((TextView) wallet.findViewById(R.id.tv_gold)).getText().toString());
        assertEquals(0, wallet().getBigDecimal("balance").compareTo(new java.math.BigDecimal("95")));
        assertEquals(550, wallet().getIntValue("gold"));

        wallet.findViewById(R.id.tv_asset_detail).performClick();
        MyAssetDetailActivity records = MyJobs.opened();
        Replacement.waitFor(() -> MyJobs.find(records, "-5.00") != null);
        MyJobs.tap(records, "-5.00");
        MyAssetBalanceDetailActivity detail = MyJobs.opened();
        TextView left = detail.findViewById(R.id.tv_balance);
        Replacement.waitFor(() -> "95.00".contentEquals(left.getText()));
        assertEquals("购买金币", ((TextView) detail.findViewById(R.id.tv_amount_title)).getText().toString());
        records.findViewById(R.id.btn_gold).performClick();
        Replacement.waitFor(() -> MyJobs.find(records, "+50") != null);
        assertNotNull(MyJobs.find(records, "+50"));
    }

    @Test
    public void goldIsNotBoughtWhenTheBalanceIsShort() throws Exception {
        MyWalletDetailActivity wallet = openWallet();
        PayActivity pay = buyGoldFromTheBalance(wallet, "2000");
        Replacement.waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        assertEquals(0, wallet().getBigDecimal("balance").compareTo(new java.math.BigDecimal("100")));
        assertEquals(500, wallet().getIntValue("gold"));
        assertEquals(0, replacement.server.store.find("orders", "uid", 1).getIntValue("status"));
    }

    @Test
    public void aWithdrawalTakesThePayPasswordAndAWrongOneIsRefusedWithTheServersMessage() throws Exception {
        MyWalletDetailActivity wallet = openWallet();
        wallet.findViewById(R.id.btn_withdrawal).performClick();
        MyWalletWithdrawalActivity withdrawal = MyJobs.opened();
        EditText money = withdrawal.findViewById(R.id.et_money);
        Replacement.waitFor(() -> money.getHint() != null && money.getHint().toString().startsWith("可提现余额"));
        withdrawal.findViewById(R.id.ll_alipay).performClick();
        ((EditText) withdrawal.findViewById(R.id.et_alipay_account)).setText("xiaoming@example.com");
        ((EditText) withdrawal.findViewById(R.id.et_name)).setText("王小明");
        ((EditText) withdrawal.findViewById(R.id.et_money)).setText("10");

        withdrawal.findViewById(R.id.btn_purchase).performClick();
        typePayPassword("654321");
        Replacement.waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(0, wallet().getBigDecimal("balance").compareTo(new java.math.BigDecimal("100")));

        withdrawal.findViewById(R.id.btn_purchase).performClick();
        typePayPassword("123456");
        Replacement.waitFor(withdrawal::isFinishing);
        assertEquals(0, wallet().getBigDecimal("balance").compareTo(new java.math.BigDecimal("90")));
        TextView balance = wallet.findViewById(R.id.tv_balance);
        Replacement.waitFor(() -> "90.00".contentEquals(balance.getText()));
        assertEquals("90.00", balance.getText().toString());
    }

    /** A bill as the Pai area writes it when another user rewards or gives a gift to xiaoming. */
    private void received(String kind, String title, String amount, int gold) {
        JSONObject bill = new JSONObject();
        bill.put("id", replacement.server.store.nextId("bills", "id"));
        bill.put("uid", 1);
        bill.put("from_uid", 2);
        bill.put("kind", kind);
        bill.put("title", title);
        bill.put("amount", new java.math.BigDecimal(amount));
        bill.put("gold", gold);
        bill.put("created", System.currentTimeMillis() / 1000);
        replacement.server.store.table("bills").add(bill);
    }

    @Test
    public void rewardsAndGiftsReceivedShowInTheirDetails() throws Exception {
        received("reward", "打赏了你的派", "2.00", 0);
        received("reward", "打赏了你的帖子", "0", 30);
        received("gift", "鲜花", "0", 10);
        MyWalletDetailActivity wallet = openWallet();

        wallet.findViewById(R.id.tv_reward_detail).performClick();
        MyRewardDetailActivity rewards = MyJobs.opened();
        Replacement.waitFor(() -> MyJobs.find(rewards, "+2.00") != null);
        assertNotNull(MyJobs.find(rewards, "打赏了你的派"));
        assertNull(MyJobs.find(rewards, "打赏了你的帖子"));
        rewards.findViewById(R.id.btn_gold).performClick();
        Replacement.waitFor(() -> MyJobs.find(rewards, "+30") != null);
        assertNotNull(MyJobs.find(rewards, "打赏了你的帖子"));

        wallet.findViewById(R.id.tv_gift_detail).performClick();
        MyGiftDetailActivity gifts = MyJobs.opened();
        Replacement.waitFor(() -> MyJobs.find(gifts, "鲜花") != null);
        assertNotNull(MyJobs.find(gifts, "小红"));
    }
}
