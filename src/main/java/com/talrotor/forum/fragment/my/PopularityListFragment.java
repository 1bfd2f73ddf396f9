/*
 * Reuses the received-gift endpoint but reads uid and list_type from arguments. With no arguments
 * it falls back to the current uid and no list_type.
 */
package com.talrotor.forum.fragment.my;

import com.talrotor.forum.common.api.ApiUrls;

/**
 * 人气榜：该用户收到的礼物记录（arguments 里的 uid）
 */
public class PopularityListFragment extends MyGiftListFragment {

    @Override
    protected String getListUrl() {
        return ApiUrls.userMygiftReceive;
    }

    @Override
    protected int getListUid() {
        return getArguments() == null ? super.getListUid() : getArguments().getInt("uid");
    }

    @Override
    protected Integer getListType() {
        // When arguments exist but lack a key, getInt returns 0, so uid 0 or list_type 0 is sent.
        return getArguments() == null ? null : getArguments().getInt("list_type");
    }
}
