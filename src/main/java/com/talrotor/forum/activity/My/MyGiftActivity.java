/*
 * initData sets the layout first and then takes one of two paths: with no logged-in user it opens
 * LoginActivity and finishes, and otherwise it fills the pager from GiftPagerAdapter and links the
 * tab strip to it.
 */
package com.talrotor.forum.activity.My;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.fragment.adapter.GiftPagerAdapter;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.PagerSlidingTabStrip;

/**
 * 我的礼物：收到的和送出的两个列表（luntan://mygift）；未登录时打开登录页并关闭本页。
 */
public class MyGiftActivity extends BaseActivity {

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_meet);
        setSlidrCanBack();
        // The return is needed because finish() only schedules the close, so without it the pager
        // would still be bound for a logged-out user.
        if (!UserManager.getInstance().isLogin()) {
            startActivity(new Intent(context, LoginActivity.class));
            finish();
            return;
        }
        setupToolbar((Toolbar) findViewById(R.id.tool_bar), "我的礼物");
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_content);
        viewPager.setAdapter(new GiftPagerAdapter(getSupportFragmentManager()));
        ((PagerSlidingTabStrip) findViewById(R.id.tabLayout)).setViewPager(viewPager);
    }

    @Override
    protected void initView() {
    }
}
