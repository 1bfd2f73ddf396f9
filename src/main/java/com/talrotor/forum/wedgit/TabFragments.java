/*
 * Maps a tab type code to a new fragment instance on every call. Codes without a case, including
 * 0, 8 and 999, return null, so the caller must skip or handle those tabs.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.os.Bundle;

import com.talrotor.forum.base.BaseFragment;
import com.talrotor.forum.fragment.ChatFragment;
import com.talrotor.forum.fragment.forum.ForumFragment;
import com.talrotor.forum.fragment.HomeFragment;
import com.talrotor.forum.fragment.PaiCustomFragment;
import com.talrotor.forum.fragment.my.MyFragment;
import com.talrotor.forum.fragment.ShortVideoFragment;
import com.talrotor.forum.fragment.discover.DiscoveryFragment;
import com.talrotor.forum.util.StaticUtil;

/**
 * 底部标签的页面：按 R.array.tab_arrays 里的类型建对应的 fragment
 * （1 首页、2 论坛、3 拍拍、4 消息、5 我的、6 拍拍入口页、7 发现、9 全部版块、10 短视频；
 * 0 为发布按钮、8 为拍摄（由 MainTabActivity 打开相机）、999 为隐藏，没有页面）。
 */
public class TabFragments {

    /**
     * 底部标签里有“我的”时为 true：各页面就不再显示左上角打开侧边栏的头像，“我的”页也不显示返回。
     */
    public static boolean myTabSelected = false;

    public static BaseFragment createTabFragment(Context context, int type, int position) {
        switch (type) {
            case 1:
                return HomeFragment.newInstance(new Bundle());
            case 2:
                return new ForumFragment();
            case 3:
                return new PaiCustomFragment();
            case 4:
                return new ChatFragment();
            case 5:
                // A static flag set as a side effect of building this tab. Nothing in this class
                // resets it, so it stays true once a type 5 tab has been created.
                myTabSelected = true;
                return MyFragment.newInstance(new Bundle());
            case 6:
                return new com.talrotor.forum.fragment.PaiFragment();
            case 7:
                return DiscoveryFragment.newInstance(new Bundle());
            case 9:
                // Type 9 builds the ForumFragment from the com.talrotor.forum.fragment package.
                // This is a different class from the one type 2 builds from the fragment.forum
                // package.
                return new com.talrotor.forum.fragment.ForumFragment();
            case 10:
                return ShortVideoFragment.newInstance(StaticUtil.ShortVideoFragment.TYPE.HOME_TAB);
            default:
                return null;
        }
    }
}
