package com.talrotor.forum.myjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.activity.My.wallet.MyWalletDetailActivity;
import com.talrotor.forum.activity.My.wallet.MyWalletRechargeActivity;
import com.talrotor.forum.activity.My.wallet.PayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Recharging the wallet: the order is made and shown for payment, and neither WeChat (no app on
 * the device) nor Alipay (no app, its SDK answers unpaid) pays it.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    @Rule
    public final Replacement replacement = new Replacement().signedIn("xiaoming");

    private static void tapRow(PayActivity pay, String text) throws Exception {
        RecyclerView list = pay.findViewById(R.id.recyclerView);
        Replacement.layout(list);
        MyJobs.tap(pay, text);
    }

    @Test
    public void aRechargeOfSixYuanMakesAnOrderThatStaysUnpaidWithoutWechatOrAlipay() throws Exception {
        MainTabActivity main = MyJobs.myTab();
        MyJobs.tap(main, "我的钱包");
        MyWalletDetailActivity wallet = MyJobs.opened();
        wallet.findViewById(R.id.btn_recharge).performClick();
        MyWalletRechargeActivity recharge = MyJobs.opened();
        ((EditText) recharge.findViewById(R.id.et_recharge)).setText("6.00");
        recharge.findViewById(R.id.btn_next).performClick();
        PayActivity pay = MyJobs.opened();
        Replacement.waitFor(() -> MyJobs.find(pay, "余额充值") != null);
        assertNotNull(MyJobs.find(pay, "￥6.00"));
        assertNull(Replacement.findText(pay.getWindow().getDecorView(), "余额支付"));
        JSONObject order = replacement.server.store.find("orders", "uid", 1);

        assertEquals("6.00", order.getBigDecimal("amount").setScale(2).toPlainString());

        // The tap only posts a message to PayActivity's handler: let it run before looking.
        tapRow(pay, "微信支付");
        Replacement.idle(500);
        assertFalse(order.containsKey("prepay"));

        tapRow(pay, "支付宝支付");
        Replacement.waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
        assertEquals(8, order.getIntValue("prepay"));
        assertEquals(0, order.getIntValue("status"));
        assertEquals("100.00", replacement.server.store.find("wallets", "uid", 1).getBigDecimal("balance").setScale(2).toPlainString());
    }
}
