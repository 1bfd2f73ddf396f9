/*
 * Shows two child list fragments under a tab strip and keeps one of them visible at a time in a
 * shared container. init builds one tab per entry of the "tabTitles" argument array, attaches the
 * 24-hour child at once and registers with the application bus. The tab listener hides the other
 * child, then shows the chosen one (creating the total-activity child on first use), and records
 * the index in currentPosition. scrollToTop uses that index to forward to the visible child, and a
 * PaiTabResetEvent reselects the first tab. The bus registration made in init is undone in
 * onDestroyView.
 */
package com.talrotor.forum.fragment.pai;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;

import butterknife.BindView;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseFragment;
import com.talrotor.forum.event.PaiTabResetEvent;

public class PaiSubscribeFragment extends BaseFragment {

    @BindView(R.id.subscribe_tabLayout)
    TabLayout subscribe_tabLayout;
    /**
     * Holds one title per tab, but the tab listener only acts on positions 0 and 1.
     */
    String[] tabTitles;
    /**
     * Holds 0 or 1 for the child last shown; its default of 0 matches the child attached in init.
     */
    private int currentPosition;
    Pai24hActiveFragment pai24hFragment;
    PaiTotalActiveFragment totalActiveFragment;
    FragmentManager fragmentManager;
    /**
     * Holds the first tab, captured once in initTabsAndFragments so onEvent can return to it.
     */
    TabLayout.Tab selectedTab;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_paisubscribe;
    }

    @Override
    protected void init() {
        initTabsAndFragments();
        setupTabListener();
    }

    private void initTabsAndFragments() {
        // getArguments() must be non-null and contain "tabTitles"; otherwise this line or the loop
        // below throws NullPointerException.
        tabTitles = getArguments().getStringArray("tabTitles");
        for (int i = 0; i < tabTitles.length; i++) {
            subscribe_tabLayout.addTab(subscribe_tabLayout.newTab().setText(tabTitles[i]));
        }
        // With an empty title array there is no tab 0, so selectedTab stays null.
        selectedTab = subscribe_tabLayout.getTabAt(0);

        fragmentManager = getChildFragmentManager();
        pai24hFragment = new Pai24hActiveFragment();
        // The 24-hour child is attached directly because the tab listener is only installed
        // afterwards, in setupTabListener.
        fragmentManager.beginTransaction().add(R.id.fragment_participate_container, pai24hFragment).commit();
        // The matching unregister is in onDestroyView, so each created view registers exactly
        // once.
        MyApplication.getBus().register(this);
    }

    private void setupTabListener() {
        subscribe_tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        //拍24小时
                        if (totalActiveFragment != null) {
                            // Hiding the other child before showing this one keeps only one
                            // visible in the shared container.
                            fragmentManager.beginTransaction().hide(totalActiveFragment).commit();
                        }
                        if (pai24hFragment == null) {
                            //若fragment未加入，则加入事物管理
                            fragmentManager.beginTransaction().add(R.id.fragment_participate_container, pai24hFragment).commit();
                        } else {
                            fragmentManager.beginTransaction().show(pai24hFragment).commit();
                        }
                        currentPosition = 0;
                        break;
                    case 1:
                        //总活跃度
                        if (pai24hFragment != null) {
                            fragmentManager.beginTransaction().hide(pai24hFragment).commit();
                        }
                        if (totalActiveFragment == null) {
                            // Created lazily on the first selection of tab 1; afterwards show and
                            // hide reuse the same instance, so its list state survives tab
                            // switches.
                            totalActiveFragment = new PaiTotalActiveFragment();
                            fragmentManager.beginTransaction().add(R.id.fragment_participate_container, totalActiveFragment).commit();
                        } else {
                            fragmentManager.beginTransaction().show(totalActiveFragment).commit();
                        }
                        currentPosition = 1;
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MyApplication.getBus().unregister(this);
    }

    public void onEvent(PaiTabResetEvent event) {
        // Selecting tab 0 fires onTabSelected, which swaps the 24-hour child back in; if tab 0 is
        // already selected, TabLayout calls onTabReselected instead, which does nothing here.
        selectedTab.select();
    }

    /**
     * 上滚至顶部
     */
    @Override
    public void scrollToTop() {
        // The null checks cover the case where a child has not been created yet, such as tab 1
        // before it was ever opened.
        if (currentPosition == 0 && pai24hFragment!=null){
            pai24hFragment.scrollToTop();
        }else if (currentPosition == 1 && totalActiveFragment!=null){
            totalActiveFragment.scrollToTop();
        }
    }
}
