/*
 * Reuses MyAssetBalanceFragment's list but swaps in a loader that always requests detail type 0,
 * whatever type the parent passes in.
 */
package com.talrotor.forum.fragment.my;

import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.my.MyAssetBalanceEntity;
import com.talrotor.forum.loader.ForumApi2;

/**
 * 余额明细：与金币明细 MyAssetBalanceFragment 同一个列表，请求明细类型 0
 */
public class BalanceFragment extends MyAssetBalanceFragment {

    {
        // The instance initializer runs after the parent constructor, so this replaces any loader
        // the parent assigned during construction.
        loader = new ForumApi2<MyAssetBalanceEntity>() {
            @Override
            public void getAssetBalanceList(int page, int type, ResponseCallback<MyAssetBalanceEntity> callback) {
                super.getAssetBalanceList(page, 0, callback);
            }
        };
    }
}
