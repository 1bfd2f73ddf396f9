/*
 * Serves two tab fragments: index 1 is the friends feed and every other index is the latest feed.
 * Tab gestures (the scroll check, reselect and title double tap) go to whichever fragment the
 * index picks. Both fragments are created with the adapter, and instantiateItem then replaces each
 * field with the instance the fragment manager actually uses.
 */
package com.talrotor.forum.fragment.pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.talrotor.forum.fragment.pai.PaiFriendDynamicFragment;
import com.talrotor.forum.fragment.pai.PaiLastedDynamicFragment;

import java.util.List;

/**
 * 拍首页两个标签页：0 最新动态，1 好友动态；两个Fragment各只建一次
 */
public class PaiPagerAdapter extends FragmentPagerAdapter {

    private List<String> titles;
    private PaiLastedDynamicFragment lastedFragment = new PaiLastedDynamicFragment();
    private PaiFriendDynamicFragment friendFragment = new PaiFriendDynamicFragment();

    public PaiPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 1) {
            return friendFragment;
        }
        return lastedFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // After a state restore, FragmentPagerAdapter can return a fragment it re-attached instead
        // of calling getItem. The fields must point at that instance, or the forwarded calls would
        // reach fragments that are not shown.
        Object item = super.instantiateItem(container, position);
        if (position == 1) {
            friendFragment = (PaiFriendDynamicFragment) item;
        } else {
            lastedFragment = (PaiLastedDynamicFragment) item;
        }
        return item;
    }

    @Override
    public int getCount() {
        // The tab count follows titles, not the two fragments, and any index other than 1 maps to
        // the latest feed.
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * 当前标签页的列表还能否向上滚动
     */
    public boolean canScrollVertically(int position) {
        if (position == 1) {
            return friendFragment.canScrollUp();
        }
        return lastedFragment.canScrollUp();
    }

    /**
     * 再次点击标签：平滑回到顶部，到顶后刷新
     */
    public void onTabReselect(int position) {
        if (position == 1) {
            friendFragment.smoothBackToTop();
        } else {
            lastedFragment.smoothBackToTop();
        }
    }

    /**
     * 双击标题：直接跳到顶部并刷新
     */
    public void onTitleDoubleTap(int position) {
        if (position == 1) {
            friendFragment.jumpToTopAndRefresh();
        } else {
            lastedFragment.jumpToTopAndRefresh();
        }
    }
}
