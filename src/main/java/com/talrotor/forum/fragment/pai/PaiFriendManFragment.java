/*
 * Supplies gender 1 so the inherited recommend list requests only those users.
 */
package com.talrotor.forum.fragment.pai;

/**
 * 拍-交友-男神：推荐用户中性别为 1 的
 */
public class PaiFriendManFragment extends PaiFriendRecommendFragment {

    @Override
    protected int getGender() {
        return 1;
    }
}
