/*
 * Hosts a screen with two tabs, labelled by TITLES, over a ViewPager filled by
 * MyForumsPagerAdapter. initData binds the views, then checks UserManager. Without a login it
 * opens LoginActivity and finishes; otherwise it turns on slide-back and builds the pager and
 * tabs.
 */
package com.talrotor.forum.activity.My.myforums;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.adapter.MyForumsPagerAdapter;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.util.UserManager;

public class MyForumActivity extends BaseActivity {

    //返回
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    private MyForumsPagerAdapter pagerAdapter;

    /**
     * This array sets the number and order of tabs passed to the pager adapter.
     */
    private static String[] TITLES = {"发帖","回帖"};


    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_forum);
        ButterKnife.bind(this);
        // On this branch setupPager never runs, so the pager and rl_finish stay unset while the
        // activity finishes.
        if (!UserManager.getInstance().isLogin()){
            startActivity(new Intent(context,LoginActivity.class));
            this.finish();
        }else {
            setSlidrCanBack();
            setupPager();
        }
    }

    @Override
    protected void initView() {

    }
    private void setupPager() {
        tv_title.setText("我的帖子");

        pagerAdapter = new MyForumsPagerAdapter(getSupportFragmentManager(),TITLES);
        viewpager.setAdapter(pagerAdapter);
        // With two pages and a limit of 2, neither page is torn down when switching tabs.
        viewpager.setOffscreenPageLimit(2);
        //固定所有tabs
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        //关联viewpager和tablayout
        mTabLayout.setupWithViewPager(viewpager);
        // The tabs are rebuilt from the adapter after setupWithViewPager has linked the pager and
        // the tab layout.
        mTabLayout.setTabsFromPagerAdapter(pagerAdapter);

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back closes the activity at once, the same as rl_finish.
        finish();
    }

}
