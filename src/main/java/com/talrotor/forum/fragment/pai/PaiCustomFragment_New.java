/*
 * Sets up a vertical list whose NewPaiAdapter is built from the context alone; no data is fetched
 * here. The list is created in lazyLoad rather than in init, which is empty, and refresh and
 * scrollToTopAndRefresh do nothing. getScrollableView hands out the RecyclerView, which has no
 * adapter until lazyLoad has run.
 */
package com.talrotor.forum.fragment.pai;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseListFragment;
import com.talrotor.forum.fragment.pai.adapter.NewPaiAdapter;

public class PaiCustomFragment_New extends BaseListFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected void lazyLoad() {
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new  LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        NewPaiAdapter adapter = new NewPaiAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void init() {
        // Not being used.
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_paicustom_new;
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
