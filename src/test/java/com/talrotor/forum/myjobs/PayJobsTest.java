package com.talrotor.forum.myjobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talrotor.forum.Host;
import com.talrotor.forum.R;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.TestServer;
import com.talrotor.forum.activity.My.wallet.PayActivity;
import com.talrotor.forum.common.api.BaseUrls;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.entity.UserDataEntity;
import com.talrotor.forum.util.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Paying an order: neither Alipay nor WeChat can pay here, and the order must stay unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class PayJobsTest {
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        Host.connectWifi();
        server = new TestServer();
        BaseUrls.setCurrentHost(server.url());
        UserDataEntity user = new UserDataEntity();
        user.setUid(201);
        user.setUsername("小明");
        DatabaseManager.getInstance().saveUser(user);
        UserManager.getInstance().setUserData(null);
        server.answer("order/get-order-for-pay", "{\"ret\":0,\"data\":{\"title\":\"会员一个月\",\"amount\":\"30.00\","
                + "\"send_type\":0,\"allow_pay_type\":12,\"address\":[]}}");
        server.answer("order/pay-order", "{\"ret\":0,\"data\":{\"ali\":\"app_id=1&biz_content=test&sign=x\"}}");
        server.answer("order/pay-result", "{\"ret\":0}");
    }

    @After
    public void tearDown() {
        server.stop();
        UserManager.getInstance().setUserData(null);
    }

    private static void clickRow(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (MyJobsTest.texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + MyJobsTest.texts(list));
    }

    @Test
    public void orderIsShownAndWechatSendsNoPaymentWithoutTheApp() throws Exception {
        final PayActivity pay = Robolectric.buildActivity(PayActivity.class,
                new Intent().putExtra("pay_info", 77)).setup().get();
        final RecyclerView list = pay.findViewById(R.id.recyclerView);
        MyJobsTest.waitFor(() -> MyJobsTest.texts(list).contains("会员一个月"));
        assertTrue(MyJobsTest.texts(list).contains("￥30.00"));
        assertFalse(MyJobsTest.texts(list).contains("余额支付"));

        clickRow(list, "微信支付");
        assertNull(server.last("order/pay-order"));
    }
}
