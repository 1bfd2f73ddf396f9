/*
 * Supplies short-video list tabs to a ViewPager: position 0 holds a recommend list and every other
 * position a follow list, both for the same userId, with titles and page count taken from the
 * titles array. Each fragment is cached in a field, and instantiateItem overwrites the field with
 * whatever the FragmentManager returns, which covers fragments it restores after recreation
 * without calling getItem. refreshTab relies on those fields being set.
 */
package com.talrotor.forum.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.talrotor.forum.fragment.pai.ShortVideoListFragment;
import com.talrotor.forum.util.StaticUtil;

public class ShortVideoPagerAdapter extends FragmentPagerAdapter {

    private ShortVideoListFragment recommendFragment;
    private ShortVideoListFragment followFragment;

    private String[] titles;
    private String userId;

    public ShortVideoPagerAdapter(FragmentManager fm, String[] titles, String userId) {
        super(fm);
        this.titles = titles;
        this.userId = userId;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gets the follow fragment, created once and then reused.
        if (position == 0) {
            if (recommendFragment == null) {
                recommendFragment = ShortVideoListFragment.newInstance(StaticUtil.ShortVideoListFragment.LIST_TYPE.RECOMMEND, userId);
            }
            return recommendFragment;
        } else {
            if (followFragment == null) {
                followFragment = ShortVideoListFragment.newInstance(StaticUtil.ShortVideoListFragment.LIST_TYPE.FOLLOW, userId);
            }
            return followFragment;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base call may return an existing fragment rather than one made by getItem, so the
        // cached field is resynced to it.
        Object item = super.instantiateItem(container, position);
        if (position == 0) {
            recommendFragment = (ShortVideoListFragment) item;
        } else {
            followFragment = (ShortVideoListFragment) item;
        }
        return item;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        // The titles array alone decides how many pages the pager asks for.
        return titles.length;
    }

    /**
     * This works only after the pager has instantiated that tab's fragment, since the field is null until
     * then. Positions other than 0 and 1 are ignored.
     */
    public void refreshTab(int position) {
        if (position == 0) {
            recommendFragment.refresh();
        } else if (position == 1) {
            followFragment.refresh();
        }
    }

}
