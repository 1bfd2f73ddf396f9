/*
 * Mutable carrier for one WeChat SDK BaseResp; null until setResponse is called.
 */
package com.talrotor.forum.event;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信响应
 */
public class WxResponseHolder {
    private BaseResp response;

    public BaseResp getResponse() {
        return response;
    }

    public void setResponse(BaseResp response) {
        this.response = response;
    }
}
