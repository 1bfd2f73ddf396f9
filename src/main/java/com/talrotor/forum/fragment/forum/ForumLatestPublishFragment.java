package com.talrotor.forum.fragment.forum;

/**
 * 论坛首页按最新发布（postdate）排序的帖子列表；排序由 ForumOrderPagerAdapter 放进参数 SELECT_ORDER，列表同 Forum24HotFragment
 */
public class ForumLatestPublishFragment extends Forum24HotFragment {
}
