/*
 * Hosts two tabs of pai lists in a ViewPager with a fixed TabLayout, but only for a logged-in
 * user. Anyone else is sent to the login screen and the activity closes itself. After the check,
 * the first tab title is replaced with a string resource and the pager is built from the shared
 * titles array.
 */
package com.talrotor.forum.activity.My.mypai;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.adapter.MyPaiPagerAdapter;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.util.UserManager;

public class MyPaiActivity extends BaseActivity {

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;


    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * The array is static and written in initData, so the resource title at index 0 is shared by
     * every instance. Index 1 keeps its literal value.
     */
    private static String[] titles = new String[]{"我的", "我回复的"};
    private MyPaiPagerAdapter pagerAdapter;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_pai);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // Returning after finish keeps setupPager from running on an activity that is already
        // closing.
        if (!UserManager.getInstance().isLogin()) {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        titles[0] = getString(R.string.pai_name);
        setupPager();

    }

    private void setupPager() {
        pagerAdapter = new MyPaiPagerAdapter(getSupportFragmentManager(), MyPaiActivity.titles);
        viewpager.setAdapter(pagerAdapter);
        // With two pages, a limit of 2 keeps the other page alive, so switching tabs does not
        // recreate it.
        viewpager.setOffscreenPageLimit(2);

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(viewpager);
        mTabLayout.setTabsFromPagerAdapter(pagerAdapter);

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {

        // Back finishes the activity directly, just as the close button does.
        finish();

    }


}
