/*
 * Sets up a vertical list whose FriendPaiAdapter is built from the context alone; no data is
 * fetched here. The list is created in lazyLoad rather than in init, which is empty, and refresh
 * and scrollToTopAndRefresh do nothing. getScrollableView hands out the RecyclerView, which has no
 * adapter until lazyLoad has run.
 */
package com.talrotor.forum.fragment.pai;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseListFragment;
import com.talrotor.forum.fragment.pai.adapter.FriendPaiAdapter;

public class PaiCustomFragment_Friend extends BaseListFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected void lazyLoad() {
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new  LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        FriendPaiAdapter adapter = new FriendPaiAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void init() {
        // Not being used.
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_paicustom_friend;
    }

    @Override
    public void scrollToTopAndRefresh() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }
}
