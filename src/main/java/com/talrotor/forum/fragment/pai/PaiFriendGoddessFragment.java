/*
 * Supplies gender 2 so the inherited recommend list requests only those users.
 */
package com.talrotor.forum.fragment.pai;

/**
 * 拍-交友-女神：推荐用户中性别为 2 的
 */
public class PaiFriendGoddessFragment extends PaiFriendRecommendFragment {

    @Override
    protected int getGender() {
        return 2;
    }
}
