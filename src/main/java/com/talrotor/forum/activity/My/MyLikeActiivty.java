/*
 * Shows the user's like lists as three swipeable tabs: initData inflates the layout, gives the
 * pager a LikePagerAdapter built from the titles array, and links the TabLayout to the pager so
 * that tabs and pages follow each other. A page-change listener records the selected tab in
 * currentPage. The close icon and the back key both just finish the activity. The Unbinder taken
 * in initData is released in onDestroy.
 */
package com.talrotor.forum.activity.My;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.My.adapter.LikePagerAdapter;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.wedgit.PaiViewPager;

public class MyLikeActiivty extends BaseActivity {

    private TabLayout tabLayout;
    private PaiViewPager viewPager;
    private Toolbar toolbar;
    private ImageView finishButton;
    private LikePagerAdapter pagerAdapter;
    private Unbinder unbinder;
    /**
     * Tab titles in page order, passed to LikePagerAdapter.
     */
    private final String[] titles = new String[]{"喜欢我的", "我喜欢的", "相互喜欢"};

    /**
     * Index of the tab selected last; starts at 0 and is written only by the page-change listener
     * below.
     */
    private int currentPage = 0;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_like);
        unbinder = ButterKnife.bind(this);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (PaiViewPager) findViewById(R.id.viewpager);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        finishButton = (ImageView) findViewById(R.id.iv_finish);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSlidrCanBack();
        // With three pages, a limit of 3 covers every neighbour of any page, so no tab's page is
        // torn down while switching.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new LikePagerAdapter(getSupportFragmentManager(), titles);
        viewPager.setAdapter(pagerAdapter);
        // Must follow setAdapter, because setupWithViewPager builds its tabs from the pager's
        // current adapter.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is assigned in initData, so this relies on initData having run before the
        // activity is destroyed.
        unbinder.unbind();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
