/*
 * Provides one sticky row holding a TabLayout with two fixed titles, and reports tab selection to
 * the listener given to the constructor. Tabs and listener are attached when each TabViewHolder is
 * constructed, so bindItem has no work to do. isLoadMore returns the title list.
 */
package com.talrotor.forum.activity.infoflow;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.talrotor.forum.R;
import com.talrotor.forum.base.adapter.BaseDelegateAdapter;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowPaiTabDelegate extends BaseDelegateAdapter {

    private LayoutInflater inflater;
    /**
     * Filled in the constructor in a fixed order. TabViewHolder reads indexes 0 and 1, so both
     * entries must exist before any holder is created.
     */
    private List<String> tabTitles = new ArrayList<>();
    private Context context;
    private TabLayout.OnTabSelectedListener tabListener;

    public InfoFlowPaiTabDelegate(Context context, TabLayout.OnTabSelectedListener listener) {
        this.context = context;
        this.tabListener = listener;
        inflater = LayoutInflater.from(context);
        tabTitles.add("最新动态");
        tabTitles.add("好友动态");
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The sticky helper keeps this row pinned to the edge once it has scrolled there, so the
        // tabs stay reachable while the feed scrolls.
        return new com.alibaba.android.vlayout.layout.StickyLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabViewHolder(inflater.inflate(R.layout.item_info_flow_pai_tab, parent, false));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int viewType) {
    }

    @Override
    public int getItemViewType(int position) {
        return 1013;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public Object isLoadMore() {
        // Returns the live list that getTabTitles also exposes, not a separate copy made here.
        return getTabTitles();
    }

    public List<String> getTabTitles() {
        return tabTitles;
    }

    class TabViewHolder extends RecyclerView.ViewHolder {

        TabLayout tabLayout;

        public TabViewHolder(View itemView) {
            super(itemView);
            tabLayout = (TabLayout) itemView.findViewById(R.id.tabLayout);
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(0)));
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(1)));
            // Each new holder registers the same constructor listener on its own TabLayout.
            tabLayout.addOnTabSelectedListener(tabListener);
        }
    }
}
