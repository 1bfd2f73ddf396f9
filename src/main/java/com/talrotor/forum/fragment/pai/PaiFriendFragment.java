/*
 * Hosts the three friend tabs in a ViewPager linked to a TabLayout, and shows a back control only
 * when the isFromActivity argument is true. init sets up the pager and registers the fragment on
 * the application bus, so a GenderSelectEvent can switch tabs; onDestroy unregisters it. Each page
 * change tells the adapter which page was left, and refresh() forwards to the visible page.
 */
package com.talrotor.forum.fragment.pai;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Pai.adapter.PaiFriendPagerAdapter;
import com.talrotor.forum.base.BaseFragment;
import com.talrotor.forum.event.ParamsEvent;

import butterknife.BindView;

/**
 * 拍-交友：推荐、女神、男神三个标签页。参数 isFromActivity 为 true 时（由 PaiFriendActivity 打开）
 * 显示返回按钮
 */
public class PaiFriendFragment extends BaseFragment {

    /**
     * The array order fixes the tab indices: 0 推荐, 1 女神, 2 男神. onEvent's setCurrentItem calls
     * depend on this order.
     */
    private static final String[] tabTitles = {"推荐", "女神", "男神"};

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    private PaiFriendPagerAdapter pagerAdapter;
    /**
     * Index of the page last shown, so onPageSelected can tell the adapter which page it is
     * leaving. It starts at 0, the first tab.
     */
    private int currentPosition = 0;

    public static PaiFriendFragment newInstance(Bundle bundle) {
        PaiFriendFragment fragment = new PaiFriendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_paitopicsquare;
    }

    @Override
    protected void init() {
        // Missing arguments and a missing flag both count as false, which keeps the back control
        // hidden.
        boolean fromActivity = getArguments() != null && getArguments().getBoolean("isFromActivity", false);
        if (fromActivity) {
            rl_finish.setVisibility(View.VISIBLE);
            rl_finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getActivity() returns null once the fragment is detached, so a late click
                    // does nothing instead of crashing.
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
        } else {
            rl_finish.setVisibility(View.GONE);
        }

        // A limit of 3 keeps all three tab pages alive once created, so switching tabs does not
        // rebuild them.
        viewpager.setOffscreenPageLimit(3);
        pagerAdapter = new PaiFriendPagerAdapter(getChildFragmentManager(), tabTitles);
        viewpager.setAdapter(pagerAdapter);
        tabLayout.setTabTextColors(Color.GRAY, Color.BLACK);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewpager);
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The page being left is reported before currentPosition moves on. For example,
                // going from tab 0 to tab 2 calls onPageHidden(0) and then stores 2.
                pagerAdapter.onPageHidden(currentPosition);
                currentPosition = position;
            }
        });
        // Must stay paired with the unregister in onDestroy, or the bus keeps delivering events to
        // a destroyed fragment.
        MyApplication.getBus().register(this);
    }

    /**
     * 推荐列表底部“查看全部”：按性别切到女神(2)或男神(1)页
     */
    public void onEvent(ParamsEvent.GenderSelectEvent event) {
        // Ignores events that arrive while the bound view fields are null.
        if (viewpager == null) {
            return;
        }
        // Gender 2 goes to tab 1 (女神). Any other value, including 1, goes to tab 2 (男神).
        if (event.getGender() == 2) {
            viewpager.setCurrentItem(1);
        } else {
            viewpager.setCurrentItem(2);
        }
    }

    /**
     * 刷新当前标签页
     */
    @Override
    public void refresh() {
        if (pagerAdapter != null && viewpager != null) {
            // Only the visible tab is refreshed; the other tabs keep their current data.
            pagerAdapter.refreshPage(viewpager.getCurrentItem());
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops further bus events from reaching this
        // fragment during teardown.
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }
}
