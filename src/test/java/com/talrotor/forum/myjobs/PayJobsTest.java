/*
 * Robolectric tests of paying from the app. One path goes from the wallet screen to a recharge,
 * and the other starts an order from a web page through the QFH5 JavaScript bridge of
 * SystemWebviewActivity. Both paths end in PayActivity, whose payment rows are in a RecyclerView
 * that tapRow lays out before it taps. After each payment the tests read the orders and wallets
 * rows for uid 1 in the Replacement server store, to check status, amount, prepay, balance and
 * gold.
 */
package com.talrotor.forum.myjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.activity.My.wallet.MyWalletDetailActivity;
import com.talrotor.forum.activity.My.wallet.MyWalletRechargeActivity;
import com.talrotor.forum.activity.My.wallet.PayActivity;
import com.talrotor.forum.js.WebAppInterface;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.webviewlibrary.SystemWebviewActivity;
import com.talrotor.forum.wedgit.PayPwdEditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * Recharging the wallet: the order is made and shown for payment, and neither WeChat (no app on
 * the device) nor Alipay (no app, its SDK answers unpaid) pays it. A web page's order
 * (order/create-order) is paid from the balance or with gold.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    /**
     * The rule signs in the seeded user, who is uid 1 in the orders and wallets rows the tests
     * read.
     */
    @Rule
    public final Replacement replacement = new Replacement().signedIn("xiaoming");

    /**
     * Lays out the payment list before tapping a row by its text.
     */
    private static void tapRow(PayActivity pay, String text) throws Exception {
        RecyclerView list = pay.findViewById(R.id.recyclerView);
        // Replacement.layout runs first so that the list's rows exist as child views; without it
        // the row text would not be found.
        Replacement.layout(list);
        MyJobs.tap(pay, text);
    }

    @Test
    public void aRechargeOfSixYuanMakesAnOrderThatStaysUnpaidWithoutWechatOrAlipay() throws Exception {
        // The flow starts from the My tab, as a user would: wallet, then recharge, then the pay
        // screen.
        MainTabActivity main = MyJobs.myTab();
        MyJobs.tap(main, "我的钱包");
        MyWalletDetailActivity wallet = MyJobs.opened();
        wallet.findViewById(R.id.btn_recharge).performClick();
        MyWalletRechargeActivity recharge = MyJobs.opened();
        // The minimum shown is the one the server keeps, and the screen refuses less by itself.
        assertNotNull(MyJobs.find(recharge, "提示：单次充值不得低于1.00元"));
        ((EditText) recharge.findViewById(R.id.et_recharge)).setText("0.5");
        // 0.5 is below the stated minimum, so the screen rejects it with a toast and no pay screen
        // opens.
        recharge.findViewById(R.id.btn_next).performClick();
        // The toast is read right after the click, because the check is made on the screen itself
        // with no server round trip.
        assertEquals("提示：单次充值不得低于1.0元", ShadowToast.getTextOfLatestToast());
        ((EditText) recharge.findViewById(R.id.et_recharge)).setText("6.00");
        // 6.00 is at or above the minimum, so this click goes on to PayActivity.
        recharge.findViewById(R.id.btn_next).performClick();
        PayActivity pay = MyJobs.opened();
        // The pay screen fills itself from the server, so the test waits for the order's title
        // before reading the amount.
        Replacement.waitFor(() -> MyJobs.find(pay, "余额充值") != null);
        assertNotNull(MyJobs.find(pay, "￥6.00"));
        // A recharge offers no balance payment row, so the text must be absent from the whole
        // window.
        assertNull(Replacement.findText(pay.getWindow().getDecorView(), "余额支付"));
        // The order made for the recharge is found by uid 1 in the store.
        JSONObject order = replacement.server.store.find("orders", "uid", 1);

        // setScale(2) makes 6, 6.0 and 6.00 all read as "6.00"; a value with more than two
        // decimals would throw here instead.
        assertEquals("6.00", order.getBigDecimal("amount").setScale(2).toPlainString());

        // The tap only posts a message to PayActivity's handler: let it run before looking.
        tapRow(pay, "微信支付");
        // Without an installed app the WeChat path never records prepay, so a fixed idle is used
        // rather than a wait for a change that never comes.
        Replacement.idle(500);
        assertFalse(order.containsKey("prepay"));

        tapRow(pay, "支付宝支付");
        // The Alipay path ends with the unpaid toast once its SDK answers.
        Replacement.waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
        // Alipay sets prepay on the order, but status stays 0 and the balance stays at its seeded
        // 100.00, so nothing was paid.
        assertEquals(8, order.getIntValue("prepay"));
        assertEquals(0, order.getIntValue("status"));
        assertEquals("100.00", replacement.server.store.find("wallets", "uid", 1).getBigDecimal("balance").setScale(2).toPlainString());
    }

    /** A web page's order of two T恤 at 12.50 (any pay type), shown in PayActivity. */
    private PayActivity orderFromAWebPage(int sendType) throws Exception {
        // The password is stored in its encrypted form, so typing "123456" later matches it.
        replacement.server.store.user(1).put("pay_password", DensityUtil.encrypt("123456"));
        // Set before the web view starts, so the page loaded from replacement.server is checked
        // against this allowlist.
        replacement.server.store.object("settings").put("allowdomain", Collections.singletonList("127.0.0.1"));
        Intent page = new Intent(RuntimeEnvironment.getApplication(), SystemWebviewActivity.class)
                .putExtra("url", replacement.server.url() + "sign");
        // setup() creates, starts and resumes the web activity; only its web view is kept.
        WebView webView = Robolectric.buildActivity(SystemWebviewActivity.class, page).setup().get().findViewById(R.id.webview);
        // Waits for the first load; after it, the bridge registered as "QFH5" is looked up on the
        // shadow web view.
        Replacement.waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        WebAppInterface bridge = (WebAppInterface) shadowOf(webView).getJavascriptInterface("QFH5");
        // jumpPay is called directly, as the page's script would call it. Two items at 12.50 make
        // the ￥25.00 order; sendType chooses which payment rows are offered.
        bridge.jumpPay(1, "{\"title\":\"T恤\",\"price\":\"12.50\",\"num\":2}", sendType, "", 0, "paid");
        // The bridge starts PayActivity, which is returned here.
        return MyJobs.opened();
    }

    @Test
    public void anOrderFromAWebPageIsShownForPaymentAndPaidFromTheBalance() throws Exception {
        PayActivity pay = orderFromAWebPage(1);
        RecyclerView rows = pay.findViewById(R.id.recyclerView);
        // The rows and the address both load asynchronously, so each poll lays out the list again
        // before it searches.
        Replacement.waitFor(() -> Replacement.layout(rows) && MyJobs.find(pay, "东长安街1号") != null);
        assertNotNull(MyJobs.find(pay, "￥25.00"));
        tapRow(pay, "余额支付");
        // The short idle lets the password dialog open before it is looked up as the latest
        // dialog.
        Replacement.idle(100);
        // Typing all six digits into the PayPwdEditText submits the payment; no confirm button is
        // tapped, and the wait that follows depends on this.
        Replacement.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), PayPwdEditText.class).setText("123456");
        // PayActivity finishes once the server accepts the payment, so finishing is the signal to
        // read the store.
        Replacement.waitFor(pay::isFinishing);
        JSONObject order = replacement.server.store.find("orders", "uid", 1);
        assertEquals(1, order.getIntValue("status"));
        assertEquals(1, order.getIntValue("address_id"));
        // The balance drops from the seeded 100.00 by the order's 25.00, giving 75.00. address_id
        // 1 is the address shown on the pay screen.
        assertEquals("75.00", replacement.server.store.find("wallets", "uid", 1).getBigDecimal("balance").setScale(2).toPlainString());
    }

    @Test
    public void anOrderPaidWithGoldTakesTheGoldAtTheRateAndNoPayPassword() throws Exception {
        // sendType 0 offers the gold row that this test pays with.
        PayActivity pay = orderFromAWebPage(0);
        RecyclerView rows = pay.findViewById(R.id.recyclerView);
        Replacement.waitFor(() -> Replacement.layout(rows) && MyJobs.find(pay, "金币支付") != null);
        tapRow(pay, "金币支付");
        // Gold payment asks for no pay password: the screen finishes straight after the tap, with
        // no dialog handled.
        Replacement.waitFor(pay::isFinishing);
        assertEquals(1, replacement.server.store.find("orders", "uid", 1).getIntValue("status"));
        // The gold left is taken from the wallet at the rate, and the order's status turns to
        // paid.
        assertEquals(250, replacement.server.store.find("wallets", "uid", 1).getIntValue("gold"));
    }
}
