/*
 * Supplies the three friend-list tabs to a ViewPager. Each fragment is created the first time its
 * position is requested, and the same cached instance is returned after that. The page count is
 * fixed at 3 and titles are read by position, so the titles array needs at least three entries.
 * When the pager destroys a page, the fragment is also removed from its FragmentManager in a
 * separate transaction. refreshPage and onPageHidden forward to the cached fragment for a position
 * and require getItem to have created it first.
 */
package com.talrotor.forum.activity.Pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.talrotor.forum.fragment.pai.PaiFriendGoddessFragment;
import com.talrotor.forum.fragment.pai.PaiFriendManFragment;
import com.talrotor.forum.fragment.pai.PaiFriendRecommendFragment;

/**
 * 派-交友 ViewPager的Fragment适配器
 */

public class PaiFriendPagerAdapter extends FragmentStatePagerAdapter {

    private String[] titles;
    private PaiFriendRecommendFragment recommendFragment;
    private PaiFriendGoddessFragment goddessFragment;
    private PaiFriendManFragment manFragment;

    public PaiFriendPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                if (recommendFragment == null) {
                    recommendFragment = new PaiFriendRecommendFragment();
                }
                return recommendFragment;
            case 1:
                if (goddessFragment == null) {
                    goddessFragment = new PaiFriendGoddessFragment();
                }
                return goddessFragment;
            case 2:
                if (manFragment == null) {
                    manFragment = new PaiFriendManFragment();
                }
                return manFragment;
            // Positions 0 to 2 never reach this branch; any other position falls back to the
            // recommend fragment.
            default:
                if (recommendFragment == null) {
                    recommendFragment = new PaiFriendRecommendFragment();
                }
                return recommendFragment;
        }
    }

    /**
     * 销毁页面时同时把Fragment从FragmentManager中移除
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 这里移除View
        super.destroyItem(container, position, object);
        // After the base class call, a separate transaction committed at once removes the fragment
        // through its own FragmentManager. The cached field still refers to it, so a later getItem
        // returns that same instance.
        Fragment fm = ((Fragment) object);
        FragmentTransaction transaction = fm.getFragmentManager().beginTransaction();
        transaction.remove(fm);
        transaction.commit();
    }

    @Override
    public int getCount() {
        return 3;
    }

    public void refreshPage(int position) {
        if (position == 0) {
            // Reads the cached field directly; positions outside 0 to 2 do nothing.
            recommendFragment.refresh();
        } else if (position == 1) {
            goddessFragment.refresh();
        } else if (position == 2) {
            manFragment.refresh();
        }
    }

    public void onPageHidden(int position) {
        if (position == 0) {
            // Uses the same position mapping as refreshPage, with the same need for the fragment
            // to exist already.
            recommendFragment.onPageHidden();
        } else if (position == 1) {
            goddessFragment.onPageHidden();
        } else if (position == 2) {
            manFragment.onPageHidden();
        }
    }
}
