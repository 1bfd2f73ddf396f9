/*
 * Receives a WeChat result Intent, lets the SDK dispatch it to this handler and closes itself at
 * once. A response is wrapped in a WxResponseHolder and posted on the application bus for
 * whichever subscriber waits for it. Requests from WeChat are ignored.
 */
package com.talrotor.forum.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.event.WxResponseHolder;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果：微信把结果交给本页面，转给等待结果的付款页面（PayActivity）后关闭。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WxResponseHolder holder = new WxResponseHolder();
        holder.setResponse(resp);
        MyApplication.getBus().post(holder);
    }
}
