/*
 * Pages a ViewPager through EmojiPickerFragment instances, one per page index;
 * FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for that page
 * yet.
 */
package com.talrotor.forum.activity.Forum.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talrotor.forum.fragment.forum.EmojiPickerFragment;
import com.qianfan.DisplayRules;

public class ForumListPagerAdapter extends FragmentPagerAdapter {

    public ForumListPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    public EmojiPickerFragment createFragment(int index) {
        return new EmojiPickerFragment(index, 0);
    }

    @Override
    public int getCount() {
        // Ceiling division into pages of 20: 45 entries give (45 - 1 + 20) / 20 = 3 pages, 40 give
        // 2, and an empty list gives 19 / 20 = 0.
        return (DisplayRules.getAllByType(0).size() - 1 + 20) / 20;
    }

}
