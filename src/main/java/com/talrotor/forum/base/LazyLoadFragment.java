/*
 * Base for fragments that load data only once their view exists and they are really visible to the
 * user. Visibility is worked out from two inputs: the pager hint (setUserVisibleHint) and
 * show/hide transactions (onHiddenChanged). Both, together with onActivityCreated, call
 * dispatchVisible. dispatchVisible compares the result with the last known state and fires either
 * the first-visible chain (including onLazyLoad and onLoadData) or the later-visible chain, then
 * the shown hooks, or the hidden hooks. Setup hooks run once per rootView in onCreateView, and
 * onRelease runs in onDestroy. Refresh and scroll entry points forward to a few overridable hooks.
 */
package com.talrotor.forum.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 懒加载Fragment基类：视图建好且对用户可见时才加载数据（主页各tab使用）
 */
public abstract class LazyLoadFragment extends BaseFragment {

    /**
     * True only between onActivityCreated and onDestroyView; while false, dispatchVisible ignores
     * every call.
     */
    private boolean prepared = false;
    /**
     * Set to false after the first visible dispatch; it is not reset in onDestroyView, so a
     * recreated view does not reload.
     */
    private boolean firstVisible = true;
    /**
     * Last visibility that was dispatched, so each hook fires only on a change and not on repeated
     * identical calls.
     */
    private boolean userVisible = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // If rootView already existed before super ran, the setup hooks are skipped so onPrepare
        // through onViewReady run only once per view.
        boolean created = rootView != null;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (!created) {
            onPrepare();
            onInit();
            onCreateData();
            onViewReady();
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hints that arrived before the view existed were dropped, so visibility is evaluated
        // again here.
        prepared = true;
        dispatchVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Covers fragments switched by show/hide transactions, where the pager hint does not
        // change.
        super.onHiddenChanged(hidden);
        dispatchVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops dispatches while there is no view; userVisible keeps its last value, so no hidden
        // hooks fire for the destroyed view.
        prepared = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onRelease();
    }

    /**
     * Example in a pager: hint true arrives first and is ignored (not prepared); onActivityCreated
     * then finds the fragment visible and fires the first-visible chain. Swiping away gives hint
     * false, which fires the hidden hooks. Swiping back fires onUserVisible and then the shown
     * hooks.
     */
    private void dispatchVisible() {
        if (!prepared) {
            return;
        }
        // Visible only if the pager marks it as the user's page and it is not hidden by a
        // transaction; either one alone turns it invisible.
        boolean visible = getUserVisibleHint() && !isHidden();
        // Acts only on a change from not visible to visible, so repeated true hints do nothing.
        if (visible && !userVisible) {
            userVisible = true;
            if (firstVisible) {
                firstVisible = false;
                onFirstUserVisible();
                onFirstVisible();
                onLazyLoad();
                onLoadData();
            } else {
                onUserVisible();
            }
            onVisible();
            onTabShown();
            onPageShown();
        } else if (!visible && userVisible) {
            userVisible = false;
            onInvisible();
            onTabHidden();
            onPageHidden();
        }
    }

    protected void onPrepare() {
    }

    protected void onInit() {
    }

    public void onCreateData() {
    }

    public void onViewReady() {
    }

    public void onRelease() {
    }

    /** 第一次对用户可见 */
    public void onFirstUserVisible() {
    }

    public void onFirstVisible() {
    }

    protected void onLazyLoad() {
    }

    public void onLoadData() {
    }

    /** 之后每次重新可见 */
    public void onUserVisible() {
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    public void onTabShown() {
    }

    public void onTabHidden() {
    }

    public void onPageShown() {
    }

    public void onPageHidden() {
    }

    /** 刷新当前页 */
    @Override
    public void refresh() {
        // Overrides BaseFragment.refresh to route to onRefresh, which is empty here.
        onRefresh();
    }

    public void onRefresh() {
    }

    /** 底部tab再次点击 */
    public void onTabReselected() {
        // Reselecting a bottom tab is forwarded to onReselect, which subclasses override.
        onReselect();
    }

    /**
     * Only scrolls to the top here; the refresh-named wrappers below all end in this call or in
     * refresh.
     */
    public void scrollToTopAndRefresh() {
        scrollToTop();
    }

    public void smoothScrollToTop() {
        scrollToTop();
    }

    public void smoothScrollToTopAndRefresh() {
        scrollToTopAndRefresh();
    }

    public void scrollToTopAndRefreshDelayed() {
        scrollToTopAndRefresh();
    }

    public void refreshFromTop() {
        scrollToTopAndRefresh();
    }

    public void refreshCurrentPage() {
        refresh();
    }

    public void resetAndRefresh() {
        refresh();
    }

    /** 底部tab再次点击 */
    public void onReselect() {
    }

    public void onDoubleClick() {
    }

    public void onDoubleTap() {
    }

    public void onDoubleTapTitle() {
    }

    public void onTitleDoubleTap() {
    }

    public void onRetry() {
    }

    public void clearCache() {
    }

    public void removeCache() {
    }

    public void onShareAction() {
    }

    public void onAdapterEvent(int eventType) {
    }
}
