/*
 * Declares what the topic page needs from each tab: a title, a scroll check by direction and
 * scroll-to-top, the last redeclared as abstract over BaseFragment.
 */
package com.talrotor.forum.fragment.pai.base;

import com.talrotor.forum.base.BaseFragment;

/**
 * 话题页(PaiTagActivity)里各标签页的基类：标签名、能否继续滚动、回到顶部
 */
public abstract class BaseTopicFragment extends BaseFragment {

    /** 标签页标题 */
    public abstract String getTitleName();

    /** 列表在 direction 方向上还能否滚动（负数向上） */
    public abstract boolean canScroll(int direction);

    @Override
    public abstract void scrollToTop();
}
