package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's PayTask. The payment service can't be had: every payment answers
 * unpaid, with Alipay's result status 4000 (order payment failed).
 */
public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "支付宝支付不可用");
        return result;
    }
}
