/*
 * Supplies a pager with one new EmojiPageFragment per page, built from the page index and a second
 * argument of 0. The page count comes from the type-0 entries of DisplayRules.
 */
package com.talrotor.forum.activity.Pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talrotor.forum.fragment.pai.EmojiPageFragment;
import com.qianfan.DisplayRules;

// component of ViewPager
public class PaiFragmentPagerAdapter extends FragmentPagerAdapter {
    public PaiFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return createPageFragment(position);
    }

    public EmojiPageFragment createPageFragment(int position){
        return new EmojiPageFragment(position, 0);
    }

    /**
     * The page count is the number of type-0 entries divided by 20, rounded up. 45 entries give
     * (44 + 20) / 20 = 3 pages, and 40 give 59 / 20 = 2.
     */
    @Override
    public int getCount() {
        // 每页20个，向上取整

        return (DisplayRules.getAllByType(0).size() - 1 + 20) / 20;
    }
}
