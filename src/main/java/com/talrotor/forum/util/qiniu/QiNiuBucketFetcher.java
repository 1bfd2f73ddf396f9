/*
 * Requests bucket details for the given flag through ForumApi and turns the response into exactly
 * one BucketCallback call, or none when the callback is null.
 */
package com.talrotor.forum.util.qiniu;

import android.text.TextUtils;

import com.talrotor.forum.loader.ForumApi;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.pai.QiNiuBucketEntity;
import com.squareup.okhttp.Request;

/**
 * 调用接口获取七牛桶信息
 */

public class QiNiuBucketFetcher {
    public static void fetchBucket(final String flag, final BucketCallback callback){
        ForumApi forumApi = new ForumApi();
        forumApi.fetchBucket(flag, new ResponseCallback<QiNiuBucketEntity>() {
            @Override
            public void onSuccess(QiNiuBucketEntity qiNiuBucketEntity) {
                super.onSuccess(qiNiuBucketEntity);

                // Only a non-null response with ret 0 counts as success; a null body or any other
                // ret is reported as an error.
                if(qiNiuBucketEntity != null && qiNiuBucketEntity.getRet() == 0){
                    // A null callback is allowed, and the result is then dropped.
                    if(callback != null){
                        callback.onBucketReceived(qiNiuBucketEntity);
                    }
                }else{
                    if(callback != null){
                        // The message stays null unless the response carries non-empty text.
                        String message = null;
                        if(qiNiuBucketEntity != null && !TextUtils.isEmpty(qiNiuBucketEntity.getText())){
                            message = "" + qiNiuBucketEntity.getText();
                        }
                        callback.onBucketError(message);
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                super.onError(request, e, id);
                if(callback != null){
                    // Request failures pass a null message, so onBucketError must handle null.
                    callback.onBucketError(null);
                }
            }
        });
    }
}
