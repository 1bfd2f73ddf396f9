/*
 * Supplies the reply, publish and hot post pages of one forum plate, all built from the same fid
 * and typeid. Each getItem call reuses the page's cached fragment, gives it a new argument bundle
 * and records it in fragments by position. scrollToTop and canScrollVertically let the host act on
 * the current page: the first goes through fragments and the second through the cached fields.
 */
package com.talrotor.forum.fragment.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talrotor.forum.fragment.forum.ForumPlateHotFragment;
import com.talrotor.forum.fragment.forum.ForumPlatePublishFragment;
import com.talrotor.forum.fragment.forum.ForumPlateReplyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * description:  社区版块帖子查询
 */

public class ForumPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Pages 0, 1 and 2 are the reply, publish and hot fragments. Each is created once and reused,
     * and fragments keeps them by position for scrollToTop.
     */
    private String fid;
    private String[] titles;
    private ForumPlateReplyFragment replyFragment;
    private ForumPlateHotFragment hotFragment;
    private ForumPlatePublishFragment publishFragment;
    private List<Fragment> fragments;
    private int typeId = -1;

    public ForumPagerAdapter(FragmentManager fm, String fid, String[] titles, int typeid) {
        super(fm);
        this.fid = fid;
        this.titles = titles;
        this.typeId = typeid;
        this.fragments = new ArrayList<>();
    }

    /**
     * FragmentStatePagerAdapter calls this again after a page was destroyed, and the same instance
     * comes back with a freshly built bundle each time. Positions past 2 get null, so titles
     * should hold at most three entries.
     */
    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("fid", fid);
        bundle.putInt("typeid", typeId);
        switch (position) {
            case 0:
                if (replyFragment == null) {
                    replyFragment = new ForumPlateReplyFragment();
                }
                replyFragment.setArguments(bundle);
                putFragment(0, replyFragment);
                return replyFragment;
            case 1:
                if (publishFragment == null) {
                    publishFragment = new ForumPlatePublishFragment();
                }
                publishFragment.setArguments(bundle);
                putFragment(1, publishFragment);
                return publishFragment;

            case 2:
                if (hotFragment == null) {
                    hotFragment = new ForumPlateHotFragment();
                }
                hotFragment.setArguments(bundle);
                putFragment(2, hotFragment);
                return hotFragment;
        }
        return null;
    }

    /**
     * 按页码保存fragment，已有则替换
     */
    private void putFragment(int position, Fragment fragment) {
        // List.add(index) requires index <= size(), so missing lower slots are padded with null
        // first.
        if (position < fragments.size()) {
            fragments.set(position, fragment);
        } else {
            // Example: on an empty list, putFragment(2, f) adds two nulls and then f at index 2,
            // giving size 3; a later putFragment(0, g) replaces the first null.
            while (fragments.size() < position) {
                fragments.add(null);
            }
            fragments.add(position, fragment);
        }
    }


    @Override
    public int getCount() {
        // The page count comes from titles, independent of the three fragment cases in getItem.
        return titles.length;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /**
     * 刷新当前页的页面
     */
    public void scrollToTop(int currentItem) {
        // Does nothing for a page whose fragment has not been created yet.
        if (currentItem < 0 || currentItem >= fragments.size() || fragments.get(currentItem) == null) {
            return;
        }
        switch (currentItem) {
            case 0:
                ((ForumPlateReplyFragment) fragments.get(0)).scrollToTop();
                break;
            case 1:
                ((ForumPlatePublishFragment) fragments.get(1)).scrollToTop();
                break;
            case 2:
                ((ForumPlateHotFragment) fragments.get(2)).scrollToTop();
                break;
        }
    }

    /**
     * 判断当前页的页面
     */
    public boolean canScrollVertically(int position) {
        // Returns true when the page's fragment does not exist yet or the position is outside 0 to
        // 2. Otherwise it asks the fragment whether it is scrolled away from the top.
        boolean result=true;
        switch (position) {
            case 0:
                if (replyFragment != null) {
                    result = replyFragment.isNotAtTop();
                }
                break;
            case 1:
                if (publishFragment != null) {
                    result = publishFragment.isNotAtTop();
                }
                break;
            case 2:
                if (hotFragment != null) {
                    result = hotFragment.isNotAtTop();
                }
                break;
        }
        return result;
    }
}
