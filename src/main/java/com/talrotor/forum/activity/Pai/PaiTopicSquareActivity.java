/*
 * Hosts a two-tab pager of topic lists, with a close button. The titles in tabTitles go to
 * PaiTopicPagerAdapter, and the TabLayout is linked to the pager so tabs and pages stay in step.
 * initData inflates the layout and binds the views before building the pager and wiring the
 * button.
 */
package com.talrotor.forum.activity.Pai;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.Pai.adapter.PaiTopicPagerAdapter;
import com.talrotor.forum.base.BaseActivity;

public class PaiTopicSquareActivity extends BaseActivity {

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;


    private PaiTopicPagerAdapter pagerAdapter;

    private static final String[] tabTitles = {
            "话题排行榜",
            "最新话题"
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_paitopicsquare);
        ButterKnife.bind(this);
        setSlidrCanBack();
        setupPager();
        setupFinishButton();
    }

    @Override
    protected void initView() {

    }


    private void setupPager() {
        // A limit of 2 keeps both tab pages alive while the user switches between them.
        viewpager.setOffscreenPageLimit(2);
        pagerAdapter = new PaiTopicPagerAdapter(getSupportFragmentManager(), tabTitles);
        viewpager.setAdapter(pagerAdapter);
        // Gray for unselected tabs, black for the selected one.
        tabLayout.setTabTextColors(Color.GRAY,Color.BLACK);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Linking happens after the adapter is set, so the tabs take their titles from the
        // adapter's pages.
        tabLayout.setupWithViewPager(viewpager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        viewpager.setCurrentItem(0);
    }

    private void setupFinishButton() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Back closes this screen directly with finish().
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
