/*
 * Shows a two-tab screen of red packet lists. A ViewPager holds an activities fragment at position
 * 0 and a share fragment at position 1, and the tab strip is tied to the pager so that tabs and
 * swipes stay in step. initData inflates the layout, binds the views and then calls initViews,
 * which must run after binding because it uses the toolbar, pager and tab strip fields. The
 * launching intent's integer extra "type" picks the opening page: 0 or absent opens position 0,
 * and any other value opens position 1. The inner adapter keeps one instance of each fragment and
 * returns it on every request.
 */
package com.talrotor.forum.activity.My;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.fragment.packet.RedPacketActivitiesFragment;
import com.talrotor.forum.fragment.packet.RedPacketShareFragment;
import com.talrotor.forum.wedgit.PagerSlidingTabStrip;

public class RedPacketListActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tabLayout)
    PagerSlidingTabStrip tabLayout;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    private RedPacketPagerAdapter pagerAdapter;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_red_packet_list);
        ButterKnife.bind(this);
        setSlidrCanBack();
        initViews();
    }


    private void initViews() {
        setupToolbar(toolbar,context.getResources().getString(R.string.red_packet_list));

        // Defaults to 0, so a missing intent or a missing extra leaves the pager on its first
        // page.
        int type = 0;
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type",0);
        }

        pagerAdapter = new RedPacketPagerAdapter(getSupportFragmentManager());
        vpContent.setAdapter(pagerAdapter);
        // With only two pages, an offscreen limit of 2 keeps both fragments attached while the
        // user switches between them.
        vpContent.setOffscreenPageLimit(2);
        // The adapter is set first so that the tab strip is attached to a pager that already has
        // its pages and titles.
        tabLayout.setViewPager(vpContent);

        // Any nonzero type, for example 1 or 5, jumps to position 1.
        if (type != 0) {
            vpContent.setCurrentItem(1);
        }
    }
    @Override
    protected void initView() {

    }

    /**
     * Holds the two tab titles and lazily created fragments, one for each page.
     */
    class RedPacketPagerAdapter extends FragmentStatePagerAdapter {
        private String[] titles = {"活动红包", "现金红包"};
        RedPacketActivitiesFragment activitiesFragment;
        RedPacketShareFragment shareFragment;

        public RedPacketPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * Position 1 gives the share fragment, and every other position, including 0, gives the
         * activities fragment. Each one is created on its first request and reused after that.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 1) {
                if (shareFragment == null) shareFragment = RedPacketShareFragment.newInstance();
                return shareFragment;
            } else {
                if (activitiesFragment == null) activitiesFragment = RedPacketActivitiesFragment.newInstance();
                return activitiesFragment;
            }
        }

        /**
         * After the base class detaches the page, the fragment is also removed through its own
         * fragment manager in a separately committed transaction.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            Fragment fragment = (Fragment) object;
            FragmentTransaction trans = fragment.getFragmentManager().beginTransaction();
            trans.remove(fragment);
            trans.commit();
        }

        /**
         * Fixed at 2 to match the two titles; a higher count would index past the titles array in
         * getPageTitle.
         */
        @Override
        public int getCount() {
            return 2;
        }
    }


}
