/*
 * Hosts the follows and fans lists as two tabs of a ViewPager and shows each list's total in its
 * tab title. initData sends users who are not logged in to the login screen and closes. Otherwise
 * it reads which tab to open from a view intent's type query parameter or a toFans extra, then
 * builds the pager. Counts arrive as FriendCountEvent posts on the application bus, which this
 * activity joins in initData and leaves in onDestroy.
 */
package com.talrotor.forum.activity.My.myFriends;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.adapter.MyFriendsPagerAdapter;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.event.FriendCountEvent;
import com.talrotor.forum.util.UserManager;

/**
 * 我的好友界面
 */

public class MyFriendActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private MyFriendsPagerAdapter pagerAdapter;
    /**
     * Tab order matters: onEvent labels index 0 from follows counts and index 1 from fans counts.
     */
    private static String[] titles = new String[]{"关注", "粉丝"};
    private String type;

    @Override
    protected void initData(Bundle save) {
        setContentView(R.layout.activity_my_friend);
       ButterKnife.bind(this);
        setSlidrCanBack();
        // Registered before the login check, so onDestroy's unregister has a matching registration
        // even when the activity finishes at once.
        MyApplication.getBus().register(this);
        if (!UserManager.getInstance().isLogin()) {
            startActivity(new Intent(context, LoginActivity.class));
            finish();
        } else {
            try {
                if (getIntent() != null) {
                    // Links opened with ACTION_VIEW carry the tab in the type query parameter.
                    // Other launches use the toFans boolean, which maps to the same value "1".
                    if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                        Uri uri = getIntent().getData();
                        if (uri != null)
                            type = uri.getQueryParameter("type");
                    } else {
                        boolean toFans = getIntent().getBooleanExtra("toFans", false);
                        if (toFans)
                            type = "1";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            setupPager();
        }
    }

    private void setupPager() {
        tv_title.setText("我的好友");
        pagerAdapter = new MyFriendsPagerAdapter(getSupportFragmentManager(),titles);
        viewpager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both tab fragments alive, so each loads and posts its count without
        // being visited.
        viewpager.setOffscreenPageLimit(2);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(viewpager);
        mTabLayout.setTabsFromPagerAdapter(pagerAdapter);
        // Only "1" switches to the second tab; any other or missing value leaves the first tab
        // selected.
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("1")) {
                mTabLayout.getTabAt(1).select();
            }
        }
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {

    }

    /**
     * Each fragment posts only its own count and an empty string for the other, so the empty
     * checks keep one post from overwriting the other tab's label. For example, a fans post of
     * "12" sets only tab 1's title.
     */
    public void onEvent(FriendCountEvent event) {
        try {
            if (event != null && mTabLayout != null) {
                if (!TextUtils.isEmpty(event.getFollowsCount())) {
                    mTabLayout.getTabAt(0).setText(String.format("关注（%s）", event.getFollowsCount()));
                }
                if (!TextUtils.isEmpty(event.getFansCount())) {
                    mTabLayout.getTabAt(1).setText(String.format("粉丝（%s）", event.getFansCount()));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }
}
