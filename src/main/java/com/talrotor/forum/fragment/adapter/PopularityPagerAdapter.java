/*
 * Supplies the two pages of a popularity ranking, weekly and overall, for one user id. Each
 * getItem call builds a new PopularityListFragment with a list_type argument of 0 or 1 alongside
 * uid. destroyItem also removes a page's fragment in its own transaction.
 */
package com.talrotor.forum.fragment.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.talrotor.forum.fragment.my.PopularityListFragment;

public class PopularityPagerAdapter extends FragmentStatePagerAdapter {
    private String[] titles = new String[] {"周榜","总榜"};
    private int uid;

    public PopularityPagerAdapter(FragmentManager fragmentManger,int uid){
        super(fragmentManger);
        this.uid = uid;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position){
            case 0:
                fragment = new PopularityListFragment();
                Bundle weekListArg = new Bundle();
                weekListArg.putInt("list_type",0);
                weekListArg.putInt("uid",uid);
                fragment.setArguments(weekListArg);
                return fragment;
            case 1:
                fragment = new PopularityListFragment();
                Bundle totalListArg = new Bundle();
                totalListArg.putInt("list_type",1);
                totalListArg.putInt("uid",uid);
                fragment.setArguments(totalListArg);
                return fragment;
            default:
                fragment = new PopularityListFragment();
                Bundle defaultListArg = new Bundle();
                defaultListArg.putInt("list_type",0);
                defaultListArg.putInt("uid",uid);
                fragment.setArguments(defaultListArg);
                return fragment;
            }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The base class handles the page first; then the fragment's own FragmentManager commits a
        // separate transaction that removes it.
        super.destroyItem(container, position, object);
        Fragment fragment = (Fragment)object;
        FragmentTransaction trans = fragment.getFragmentManager()
                .beginTransaction();
        trans.remove(fragment);
        trans.commit();
    }

    @Override
    public int getCount() {
        // Fixed at two, matching the two titles.
        return 2;
    }
}
