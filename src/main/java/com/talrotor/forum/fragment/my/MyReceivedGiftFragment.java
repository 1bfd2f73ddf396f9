package com.talrotor.forum.fragment.my;

import com.talrotor.forum.common.api.ApiUrls;

/**
 * 我收到的礼物
 */
public class MyReceivedGiftFragment extends MyGiftListFragment {

    @Override
    protected String getListUrl() {
        return ApiUrls.userMygiftReceive;
    }
}
