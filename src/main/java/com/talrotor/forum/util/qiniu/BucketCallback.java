/*
 * Receives the result of a bucket lookup: the entity on success, or an error message that may be
 * null.
 */
package com.talrotor.forum.util.qiniu;

import com.talrotor.forum.entity.pai.QiNiuBucketEntity;

/**
 * 获取七牛的桶信息
 */

public interface BucketCallback {
    public void onBucketReceived(QiNiuBucketEntity bucket);

	public void onBucketError(String error);
}
