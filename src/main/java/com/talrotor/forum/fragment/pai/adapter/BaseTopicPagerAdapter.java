/*
 * Forwards getItem to getPageFragment so subclasses provide each page's fragment and tab title.
 * They must also implement getCount, which FragmentPagerAdapter leaves abstract.
 */
package com.talrotor.forum.fragment.pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 话题页标签的 ViewPager 适配器：子类给出每页的 Fragment 和标签文字
 */
public abstract class BaseTopicPagerAdapter extends FragmentPagerAdapter {

    public BaseTopicPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public abstract Fragment getPageFragment(int position);

    public abstract String getTabTitle(int position);

    @Override
    public Fragment getItem(int position) {
        return getPageFragment(position);
    }
}
