/*
 * Hosts the luck and normal red-packet forms as two tabs over a pager. setupTabs reads the packet
 * argument and passes it to each child in its own bundle. When a tab is selected, syncFragments
 * copies the amount, count and message from the tab being left into the other form, so both forms
 * keep the same values.
 */
package com.talrotor.forum.fragment.chat;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseFragment;
import com.talrotor.forum.entity.packet.RedPacketMoneyNumEntity;
import com.talrotor.forum.entity.packet.SendPacketEntity;
import com.talrotor.forum.wedgit.NoScrollViewPager;

public class RedPacketTabFragment extends BaseFragment {
    private RedPacketPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private SendPacketEntity packet;
    /**
     * Index of the tab shown before the latest selection event; syncFragments reads it as the
     * source of the copy.
     */
    private int selectedTab;

    public static RedPacketTabFragment newInstance(Bundle args) {
        RedPacketTabFragment fragment = new RedPacketTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init() {
        initViews();
        setupTabs();
    }

    private void setupTabs() {
        if (getArguments() != null) {
            packet = (SendPacketEntity) getArguments().getSerializable("red_packet_entity");
        }
        pagerAdapter = new RedPacketPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 covers both pages, so switching tabs does not make the pager drop either
        // form.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setNoScroll(true, true);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The sync runs before selectedTab is updated, so it still names the previous tab;
                // swapping these two lines would copy the data the wrong way.
                pagerAdapter.syncFragments();
                selectedTab = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initViews() {
        tabLayout = (TabLayout) getRootView().findViewById(R.id.tabLayout);
        viewPager = (NoScrollViewPager) getRootView().findViewById(R.id.vp_content);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_group_red_packet;
    }

    class RedPacketPagerAdapter extends FragmentStatePagerAdapter {
        private String[] titles = {"拼手气红包", "普通红包"};
        LuckRedPacketFragment luckFragment;
        AverageRedPacketFragment normalFragment;

        public RedPacketPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            // A new bundle is built on every call but is only used when a child is created for the
            // first time.
            Bundle bundle = new Bundle();
            bundle.putSerializable("red_packet_entity", packet);
            switch (position) {
                default:
                case 0:
                    // Each form is created once and cached; default falls through to case 0, so
                    // any other position returns the luck form.
                    if (luckFragment == null) {
                        luckFragment = LuckRedPacketFragment.newInstance(bundle);
                    }
                    return luckFragment;
                case 1:
                    if (normalFragment == null) {
                        normalFragment = AverageRedPacketFragment.newInstance(bundle);
                    }
                    return normalFragment;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            //重写此方法，手动销毁
            Fragment f = (Fragment) object;
            // Besides the superclass handling, the fragment is also removed through its own
            // fragment manager.
            FragmentManager fm = f.getFragmentManager();
            FragmentTransaction trans = fm.beginTransaction();
            //移除fragment
            trans.remove(f);
            trans.commit();
        }

        /**
         * tab切换的时候，把数据同步过去
         *
         */
        public void syncFragments() {
            // Does nothing until both children have been created through getItem.
            if (luckFragment != null && normalFragment != null) {
                if (selectedTab == 0) {
                    // Leaving tab 0 copies the luck form's per-packet amount and count into the
                    // normal form; leaving tab 1 copies them the other way.
                    RedPacketMoneyNumEntity entity = luckFragment.buildEntity();
                    normalFragment.restoreFromEntity(entity);
                } else {
                    RedPacketMoneyNumEntity entity = normalFragment.buildEntity();
                    luckFragment.restoreEntity(entity);
                }
            }
        }
    }
}
