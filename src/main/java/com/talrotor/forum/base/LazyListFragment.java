/*
 * Base for list pages that set up their views once and load data only when the page is first
 * shown. onCreateView runs the setup hooks (onInit, initViews, registerEventBus, registerBus) once
 * per rootView. onActivityCreated and setUserVisibleHint both funnel into tryFirstShow.
 * tryFirstShow fires onFirstShow, onFirstUserVisible and lazyLoad exactly once, on the first
 * moment the view is ready and the page is visible. Reload, retry and scroll-to-top entry points
 * are thin defaults that subclasses override.
 */
package com.talrotor.forum.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 列表页Fragment基类：视图建好后初始化，第一次显示时才加载数据
 */
public abstract class LazyListFragment extends BaseFragment {

    /**
     * Becomes true in onActivityCreated and is never set back to false here, so it only guards
     * against visibility hints that arrive before the view is ready.
     */
    private boolean prepared = false;
    /**
     * Cleared before the first-show hooks run, so later visibility changes never load again.
     */
    private boolean firstShow = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Checked before super builds the view: if rootView was already set on entry, the setup
        // hooks are skipped so they do not run twice on the same view.
        boolean created = rootView != null;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (!created) {
            onInit();
            initViews();
            registerEventBus();
            registerBus();
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A hint of true that arrived earlier was ignored because prepared was false, so the check
        // is retried here now that the view exists.
        prepared = true;
        tryFirstShow();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryFirstShow();
    }

    private void tryFirstShow() {
        // For example, in a pager the hint (true) can come before onActivityCreated; that call
        // fails on prepared, and the call from onActivityCreated then passes all three checks.
        if (prepared && firstShow && getUserVisibleHint()) {
            // Cleared before the hooks so that a hint change triggered from inside them cannot
            // re-enter and load twice.
            firstShow = false;
            onFirstShow();
            onFirstUserVisible();
            lazyLoad();
        }
    }

    /** 在 onActivityCreated 之前调用：标记视图已就绪 */
    protected void prepareView() {
        // Sets prepared from rootView rather than to true, so calling this before the view exists
        // leaves the fragment not ready.
        prepared = rootView != null;
    }

    protected void onInit() {
    }

    protected void initViews() {
    }

    protected void registerEventBus() {
    }

    protected void registerBus() {
    }

    protected void onFirstShow() {
    }

    public void onFirstUserVisible() {
    }

    /** 第一次显示时加载：默认与下拉刷新相同 */
    protected void lazyLoad() {
        // onRefresh is empty here, so a subclass must override lazyLoad or onRefresh for the first
        // show to fetch anything.
        onRefresh();
    }

    /** 重新加载：显示加载中，子类接着发请求 */
    public void reloadData() {
        // Only shows the loading state; no request is sent here, and nothing happens when there is
        // no loadingView.
        if (loadingView != null) {
            loadingView.showLoading();
        }
    }

    public void onReload() {
        reloadData();
    }

    public void onRetry() {
        reloadData();
    }

    public void onEmpty() {
    }

    /** 下拉刷新 */
    public void onRefresh() {
    }

    /** 加载下一页 */
    public void onLoadMore() {
    }

    /**
     * Only scrolls to the top here; subclasses that also want a refresh override this or
     * onRefresh.
     */
    public void scrollToTopAndRefresh() {
        scrollToTop();
    }

    public void jumpToTopAndRefresh() {
        scrollToTopAndRefresh();
    }

    public void smoothBackToTop() {
        scrollToTop();
    }

    /** 可滚动的列表视图 */
    public View getScrollView() {
        return null;
    }
}
