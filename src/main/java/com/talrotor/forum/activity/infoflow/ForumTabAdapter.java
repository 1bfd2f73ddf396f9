/*
 * Single sticky row holding a tab strip built from a list of forum tabs. The tab items and the
 * selection listener are set once, when the holder is created, and onBindViewHolder does nothing.
 * A holder that has already been created therefore keeps the tabs it was built with, even if the
 * list changes later. Each tab becomes a SimpleTabItem carrying its title and id, with both icon
 * resources set to 0.
 */
package com.talrotor.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrotor.forum.R;
import com.talrotor.forum.entity.forum.ForumTabEntity;
import com.talrotor.forum.wedgit.CommonTabLayout;
import com.talrotor.forum.wedgit.tab.TabItem;
import com.talrotor.forum.wedgit.tab.TabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class ForumTabAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ForumTabEntity> tabs;
    private TabSelectListener tabSelectListener;

    public ForumTabAdapter(Context context, TabSelectListener tabSelectListener, List<ForumTabEntity> tabs) {
        this.context = context;
        this.tabSelectListener = tabSelectListener;
        inflater = LayoutInflater.from(context);
        this.tabs = tabs;
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        // StickyLayoutHelper keeps this row pinned while the list scrolls past it.
        return new com.alibaba.android.vlayout.layout.StickyLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_info_flow_forum_tab, parent, false);
        return new TabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1013;
    }

    /**
     * Created in the constructor from the given context and used only by onCreateViewHolder.
     */
    private LayoutInflater inflater;

    class TabViewHolder extends RecyclerView.ViewHolder {

        public TabViewHolder(View itemView) {
            super(itemView);
            tabLayout = (CommonTabLayout) itemView.findViewById(R.id.tabLayout);
            // With a null tab list the strip gets neither data nor a listener.
            if (tabs != null) {
                ArrayList<TabItem> tabItems = new ArrayList<>();
                for (ForumTabEntity tab : tabs) {
                    // The tab_info text becomes the title and tabid becomes the id; the icon
                    // arguments are 0 for every tab.
                    tabItems.add(new SimpleTabItem(tab.getTab_info(), 0, 0, tab.getTabid()));
                }
                tabLayout.setTabData(tabItems);
                tabLayout.setOnTabSelectListener(tabSelectListener);
            }
        }

        CommonTabLayout tabLayout;
    }

    /**
     * Value holder that adapts one forum tab to the TabItem type that CommonTabLayout.setTabData
     * takes.
     */
    class SimpleTabItem implements TabItem {

        public SimpleTabItem(String title, int selectedRes, int unSelectedRes, int tabId) {
            this.title = title;
            selectedIconRes = selectedRes;
            unselectedIconRes = unSelectedRes;
            this.tabId = tabId;
        }

        public String title;
        public int selectedIconRes;
        public int unselectedIconRes;
        public int tabId;

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public int getIconRes() {
            // getIconRes returns the selected icon; the unselected one is exposed separately
            // through getUnselectedIconRes.
            return selectedIconRes;
        }

        public int getUnselectedIconRes() {
            return unselectedIconRes;
        }

        @Override
        public int getTabId() {
            return tabId;
        }
    }
}
