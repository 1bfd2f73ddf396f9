/*
 * Supplies the three post-sort pages of a forum plate: hot by hits, latest published by postdate,
 * and latest replied by lastpost. orderType, fixed at construction, picks which sort sits at
 * position 0, and the other two follow in a fixed order. Each page fragment is created once and
 * cached in a field. getItem records the position-to-sort mapping in orders, so isPageReady can
 * find which cached fragment backs a position. isPageReady therefore depends on getItem having
 * run, since orders is filled there.
 */
package com.talrotor.forum.fragment.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talrotor.forum.fragment.forum.Forum24HotFragment;
import com.talrotor.forum.fragment.forum.ForumLatestPublishFragment;
import com.talrotor.forum.fragment.forum.ForumLatestReplyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 论坛板块帖子排序
 */

public class ForumOrderPagerAdapter extends FragmentPagerAdapter {
    /**
     * Must hold at least three titles, since getCount is fixed at 3 and getPageTitle indexes the
     * list directly.
     */
    private List<String> titles;
    /**
     * Values 1, 2 and 3 put hits, postdate or lastpost first; any other value makes getItem return
     * null for every position.
     */
    private int orderType;
    /**
     * Holds the sort key at each position and is rebuilt on each getItem call. For orderType 2 it
     * is postdate, hits, lastpost, so position 1 maps to the hot fragment.
     */
    private List<String> orders = new ArrayList<String>();

    /**
     * Cached so that isPageReady can query the same instances the pager shows; each is null until
     * its page is first requested.
     */
    private Forum24HotFragment hotFragment;
    private ForumLatestPublishFragment latestPublishFragment;
    private ForumLatestReplyFragment latestReplyFragment;

    public ForumOrderPagerAdapter(FragmentManager fm, List<String> list,int orderType) {
        super(fm);
        this.titles = new ArrayList<>();
        this.titles = list;
        this.orderType = orderType;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment is found for a position, and the
     * cached instance is returned if one exists.
     */
    @Override
    public Fragment getItem(int position) {
        if(orderType==1) { //热门
            orders.clear();
            orders.add("hits");//热门
            orders.add("postdate");//发布时间
            orders.add("lastpost");//回复时间
            switch (position) {
                case 0:
                    if (hotFragment == null) {
                        hotFragment = new Forum24HotFragment();
                    }
                    // Arguments are set only while the fragment is not added, since the support
                    // library refuses setArguments on an already active fragment. The SELECT_ORDER
                    // value always matches the fragment's own sort.
                    if (!hotFragment.isAdded()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("SELECT_ORDER", "hits");
                        hotFragment.setArguments(bundle);
                    }
                    return hotFragment;
                case 1:
                    if (latestPublishFragment == null) {
                        latestPublishFragment = new ForumLatestPublishFragment();
                    }
                    if (!latestPublishFragment.isAdded()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("SELECT_ORDER", "postdate");
                        latestPublishFragment.setArguments(bundle);
                    }
                    return latestPublishFragment;
                case 2:
                    if (latestReplyFragment == null) {
                        latestReplyFragment = new ForumLatestReplyFragment();
                    }
                    if (!latestReplyFragment.isAdded()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("SELECT_ORDER", "lastpost");
                        latestReplyFragment.setArguments(bundle);
                    }
                    return latestReplyFragment;
            }
        }else if(orderType==2){ //最新发布
            orders.clear();
            orders.add("postdate");
            orders.add("hits");
            orders.add("lastpost");
            switch (position){
                case 0:
                    if (latestPublishFragment == null) {
                        latestPublishFragment = new ForumLatestPublishFragment();
                    }
                    if (!latestPublishFragment.isAdded()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("SELECT_ORDER", "postdate");
                        latestPublishFragment.setArguments(bundle);
                    }
                    return latestPublishFragment;
                case 1:
                    if (hotFragment == null) {
                        hotFragment = new Forum24HotFragment();
                    }
                    if (!hotFragment.isAdded()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("SELECT_ORDER", "hits");
                        hotFragment.setArguments(bundle);
                    }
                    return hotFragment;

                case 2:
                    if (latestReplyFragment == null) {
                        latestReplyFragment = new ForumLatestReplyFragment();
                    }
                    if (!latestReplyFragment.isAdded()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("SELECT_ORDER", "lastpost");
                        latestReplyFragment.setArguments(bundle);
                    }
                    return latestReplyFragment;
            }

        }else if(orderType==3){//最新回复
            // lastpost first, then hits, then postdate.
            orders.clear();
            orders.add("lastpost");
            orders.add("hits");
            orders.add("postdate");

            switch (position){
                case 0:
                    if (latestReplyFragment == null) {
                        latestReplyFragment = new ForumLatestReplyFragment();
                    }
                    if (!latestReplyFragment.isAdded()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("SELECT_ORDER", "lastpost");
                        latestReplyFragment.setArguments(bundle);
                    }
                    return latestReplyFragment;
                case 1:
                    if (hotFragment == null) {
                        hotFragment = new Forum24HotFragment();
                    }
                    if (!hotFragment.isAdded()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("SELECT_ORDER", "hits");
                        hotFragment.setArguments(bundle);
                    }
                    return hotFragment;
                case 2:
                    if (latestPublishFragment == null) {
                        latestPublishFragment = new ForumLatestPublishFragment();
                    }
                    if (!latestPublishFragment.isAdded()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("SELECT_ORDER", "postdate");
                        latestPublishFragment.setArguments(bundle);
                    }
                    return latestPublishFragment;
            }
        }
        // Reached for an orderType outside 1 to 3 or a position outside 0 to 2.
        return null;
    }

    @Override
    public int getCount() {
        return 3;
    }

    /**
     * 判断当前页的页面
     */
    public boolean isPageReady(int position) {
        boolean result = true;
        // The page counts as ready before getItem has filled orders, or for a position past its
        // end.
        if (position >= orders.size()) {
            return result;
        }
        String order = orders.get(position);
        // The sort key selects the cached fragment. If that fragment has not been created yet, or
        // the key is not one of the three, result stays true.
        switch (order) {
            case "lastpost":
                if (latestReplyFragment != null) {
                    result =  latestReplyFragment.isReady();
                }
                break;
            case "hits":
                if (hotFragment != null) {
                    result = hotFragment.isReady();
                }
                break;
            case "postdate":
                if (latestPublishFragment != null) {
                    result = latestPublishFragment.isReady();

                }
                break;
        }
        return result;
    }

}
