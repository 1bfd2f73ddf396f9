/*
 * Points the shared gift list at the sent-gift endpoint. All paging comes from MyGiftListFragment.
 */
package com.talrotor.forum.fragment.my;

import com.talrotor.forum.common.api.ApiUrls;

/**
 * 我送出的礼物
 */
public class MySentGiftFragment extends MyGiftListFragment {

    @Override
    protected String getListUrl() {
        return ApiUrls.userMygiftSend;
    }
}
