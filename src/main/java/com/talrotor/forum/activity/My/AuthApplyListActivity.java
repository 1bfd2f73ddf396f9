/*
 * Shows two tabbed pages, the auth application list and the authenticated list, in a ViewPager
 * with a tab strip, for logged-in users only. initData sets the layout and checks login before
 * anything else. When no user is logged in, it opens the login screen and finishes. Otherwise it
 * binds views and builds the pager from an inner adapter, which holds one instance of each page
 * and takes its titles from tabTitles.
 */
package com.talrotor.forum.activity.My;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.fragment.my.AuthApplyListFragment;
import com.talrotor.forum.fragment.my.AuthenticatedFragment;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 需登录，认证列表界面
 */
public class AuthApplyListActivity extends BaseActivity {

    /**
     * Order must match the fragments added in AuthPagerAdapter; the array length is the page
     * count.
     */
    private String[] tabTitles = new String[]{"认证申请列表","已认证列表"};
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tabLayout)
    PagerSlidingTabStrip tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_auth_apply_list);
        // The return skips binding and pager setup, so a finishing activity never touches the
        // bound views.
        if (!UserManager.getInstance().isLogin()){
            startActivity(new Intent(this.context, LoginActivity.class));
            finish();
            return;
        }
        setSlidrCanBack();
        ButterKnife.bind(this);
        toolbar.setContentInsetsAbsolute(0, 0);

        AuthPagerAdapter pagerAdapter = new AuthPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewpager);
    }

    @Override
    protected void initView() {

    }


    /**
     * Takes a View so it can serve as a click handler; it behaves like the back key.
     */
    public void backClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen directly with finish.
        finish();
    }

    class AuthPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> fragments;

        public AuthPagerAdapter(FragmentManager fm) {
            super(fm);
            // Both pages are created once with the adapter, and getItem returns these same
            // instances.
            this.fragments = new ArrayList<>();
            fragments.add(new AuthApplyListFragment());
            fragments.add(new AuthenticatedFragment());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Must equal the fragments list size, since a larger count would make getItem throw
            // IndexOutOfBoundsException.
            return tabTitles.length;
        }
    }

}
