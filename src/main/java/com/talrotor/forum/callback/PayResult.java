/*
 * Pulls the three known keys out of a raw result map into fields; other keys are ignored.
 */
package com.talrotor.forum.callback;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 返回的结果：resultStatus（9000 成功、8000 处理中、6001 取消等）、result、memo。
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null, so every getter returns null.
        if (rawResult == null) {
            return;
        }
        // Keys are compared with TextUtils.equals, so the match is exact and case-sensitive; a
        // missing key leaves that field null.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        // Null fields print as the text null inside the braces, for example resultStatus={null}.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
