/*
 * Adapter over ResultCallback: onSuccess and onError do nothing, so subclasses override only the
 * hooks they need, while onBefore and onAfter keep the parent's behaviour.
 */
package com.talrotor.forum.common;

import com.talrotor.forum.entity.ResultCallback;
import com.squareup.okhttp.Request;

public abstract class ResponseCallback<T> extends ResultCallback<T> {
    @Override
    public void onSuccess(T data) {

    }

    @Override
    public void onError(Request request, Exception e, int code) {

    }

    @Override
    public void onBefore(Request request) {
        super.onBefore(request);
    }

    @Override
    public void onAfter() {
        super.onAfter();
    }
}
