/*
 * Hosts the like lists as three tabs, each a MyMeetFragment created with a "type" argument of 0, 1
 * or 2. initData inflates the layout first. It then sends a logged-out user to LoginActivity and
 * finishes; only a logged-in user gets the toolbar, pager and tab strip set up. TabPagerAdapter
 * builds all three fragments in its constructor and hands out the stored instances by position.
 */
package com.talrotor.forum.activity.My;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.fragment.my.MyMeetFragment;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.PagerSlidingTabStrip;

import java.util.ArrayList;

public class MyMeetActivity extends BaseActivity {

    private Toolbar toolbar;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_meet);
        setSlidrCanBack();

        // The return keeps findViews and initViews from running for a logged-out user, so the view
        // fields stay null in that case.
        if (!UserManager.getInstance().isLogin()) {
            startActivity(new Intent(context, LoginActivity.class));
            finish();
            return;
        }
        findViews();
        initViews();
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.vp_content);
    }

    private void initViews() {
        setupToolbar(toolbar, "喜欢");
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 3 keeps every page attached once it has been created.
        viewPager.setOffscreenPageLimit(3);
        tabStrip.setViewPager(viewPager);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * titles[i] labels fragments[i], so the list and the array must keep the same order and
     * length; getCount is taken from the fragment list.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> fragments = new ArrayList<>();
        private String[] titles = new String[]{"喜欢我的", "我喜欢的", "互相喜欢"};

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);

            Bundle likesMeArgs = new Bundle();
            likesMeArgs.putInt("type", 0);
            fragments.add(MyMeetFragment.newInstance(likesMeArgs));

            Bundle myLikesArgs = new Bundle();
            myLikesArgs.putInt("type", 1);
            fragments.add(MyMeetFragment.newInstance(myLikesArgs));

            Bundle mutualLikesArgs = new Bundle();
            mutualLikesArgs.putInt("type", 2);
            fragments.add(MyMeetFragment.newInstance(mutualLikesArgs));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * Positions outside 0..2 fall through to the default branch and return the first fragment.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                default:
                    return fragments.get(0);

                case 1:
                    return fragments.get(1);

                case 2:
                    return fragments.get(2);
            }
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * After the base detach, the fragment is also removed from its manager in a separate
         * commit, so a page leaving the offscreen range is dropped instead of just detached;
         * getItem later returns the same stored instance.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            Fragment fragment = (Fragment) object;
            FragmentManager manager = fragment.getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }
    }
}
