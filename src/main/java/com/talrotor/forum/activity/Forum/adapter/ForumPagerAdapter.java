/*
 * Pages a ViewPager through EmojiGridFragment instances, each built from its page index with a
 * second argument of 0.
 */
package com.talrotor.forum.activity.Forum.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talrotor.forum.fragment.forum.EmojiGridFragment;
import com.qianfan.DisplayRules;

public class ForumPagerAdapter extends FragmentPagerAdapter {

    public ForumPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    public EmojiGridFragment createFragment(int index) {
        return new EmojiGridFragment(index, 0);
    }

    @Override
    public int getCount() {
        // Rounds the type-0 entry count up to whole pages of 20: 21 entries give 40 / 20 = 2
        // pages, 20 give 1, none give 0.
        return (DisplayRules.getAllByType(0).size() - 1 + 20) / 20;
    }
}
