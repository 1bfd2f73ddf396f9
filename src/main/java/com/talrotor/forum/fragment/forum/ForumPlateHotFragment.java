/*
 * Shows a board's feed in a RecyclerView laid out by a VirtualLayoutManager, fetching pages of
 * module items through FeedLoader for the board id and type id read from the fragment arguments.
 * initData builds the list and requests page 1. The scroll listener requests the next page when
 * scrolling stops on the last item. Event-bus handlers reset `page` to 1 and reload, or scroll to
 * the top; all of them share the `page` and `typeId` fields with the loader callback, which
 * decides from `page` whether an answer replaces or extends the list.
 */
package com.talrotor.forum.fragment.forum;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.infoflow.GdtAdAdapter;
import com.talrotor.forum.activity.infoflow2.InfoFlowAdapter;
import com.talrotor.forum.base.BaseFragment;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talrotor.forum.event.forum.FeedLoadedEvent;
import com.talrotor.forum.event.forum.ForumRefreshEvent;
import com.talrotor.forum.event.CommentUserEvent.ScrollToTopEvent;
import com.talrotor.forum.event.forum.TypeSelectEvent;
import com.talrotor.forum.loader.FeedLoader;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.squareup.okhttp.Request;

public class ForumPlateHotFragment extends BaseFragment {
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    private String fid;
    private InfoFlowAdapter adapter;
    /**
     * One-based page counter: when it is 1, handleFeed clears the adapter before adding, and any
     * larger value appends.
     */
    private int page = 1;
    /**
     * Stays -1 when the arguments carry no "typeid"; TypeSelectEvent replaces it.
     */
    private int typeId = -1;
    private FeedLoader<ModuleDataEntity> feedLoader;
    private VirtualLayoutManager layoutManager;

    @Override
    protected void initData() {
        // Guarded because onResume registers too, so either path may run first without registering
        // twice.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        // The fragment must be created with an arguments Bundle holding "fid"; a missing bundle
        // makes getString throw.
        Bundle args = getArguments();
        fid = args.getString("fid");
        typeId = args.getInt("typeid", -1);

        // Must run before loadFeed and addScrollListener, which use the loader, adapter and layout
        // manager created there.
        setupRecyclerView();

        loadFeed();
        addScrollListener();
    }

    private void setupRecyclerView() {
        feedLoader = new FeedLoader<>();
        layoutManager = new VirtualLayoutManager(context);
        rv_content.setLayoutManager(layoutManager);
        adapter = new InfoFlowAdapter(context, rv_content.getRecycledViewPool(), layoutManager, true);
        rv_content.setAdapter(adapter);
        // The publish tab passes 1 here.
        adapter.setOffset(2);
    }

    private void loadFeed() {
        // Arguments are page, type id, board id, a fixed 3, filter type 0 and no filter value; the
        // publish tab sends 2 and its own filter fields in the same slots.
        feedLoader.requestFeed(page, typeId, fid, 3, 0, null, new ResponseCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity result) {
                handleFeed(result);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                super.onError(request, e, statusCode);
                //这里网络异常,就弹出失败页面,手动刷新
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadFeed();
                    }
                });
            }

            // Outcome by answer: ret 0 with a non-empty feed gives state 1104 and adds the items;
            // ret 0 with an empty or missing feed gives 1105; any other ret or missing data gives
            // 3. FeedLoadedEvent is posted after each of these, but an exception skips the post.
            public void handleFeed(ModuleDataEntity result) {
                super.onSuccess(result);
                try {
                    if (page == 1) {
                        adapter.clearItems();
                    }
                    if (result.getRet() == 0 && result.getData() != null) {
                        if (result.getData().getFeed() != null && result.getData().getFeed().size() > 0) {
                            adapter.setLoadState(1104);
                            if (page == 1) {
                                adapter.clearItems();
                                adapter.addItems(result.getData().getFeed());
                            } else {
                                adapter.addItems(result.getData().getFeed());
                            }
                        } else {
                            adapter.setLoadState(1105);
                        }
                    } else {
                        adapter.setLoadState(3);
                    }
                    FeedLoadedEvent event = new FeedLoadedEvent();
                    MyApplication.getBus().post(event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void addScrollListener() {
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Refreshed on every scroll step, so it holds the last visible index when scrolling
            // comes to rest.
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: with 20 items, resting on index 19 gives 19 + 1 == 20, so the page
                    // is bumped and state 1103 set before the request; isLoadMore must also allow
                    // it.
                    if (lastVisiblePosition + 1 == adapter.getItemCount() && adapter.isLoadMore()) {
                        page = page + 1;
                        adapter.setLoadState(1103);
                        loadFeed();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }


    @Override
    public void scrollToTop() {
        if (rv_content == null) {
            return;
        }
        int first = layoutManager.findFirstVisibleItemPosition();

        // Example: with index 150 at the top, the list first jumps to 20 without animation, so the
        // smooth scroll to 0 only animates across 20 items.
        if (first > 20) {
            rv_content.scrollToPosition(20);
        }
        rv_content.smoothScrollToPosition(0);
    }

    public void onEvent(ScrollToTopEvent event) {
        // Position 2 selects this tab; the publish tab answers to 1.
        if (event.getPosition() == 2) {
            scrollToTop();
        }
    }

    public void onEvent(ForumRefreshEvent event) {
        if (event.getPosition() == 2) {
            // Ad views held by the current items are released before the page-1 answer clears
            // those items.
            destroyNativeAds(adapter);
            page = 1;
            loadFeed();
        }
    }


    /**
     * No position check, so every registered tab reloads with the new type.
     */
    public void onEvent(TypeSelectEvent event) {
        page = 1;
        typeId = event.getTypeId();
        loadFeed();
    }

    /**
     * True only when the first fully visible item has an index above 0. The -1 returned when no
     * item is fully visible, views that are not set up yet, and any exception all give false.
     */
    public boolean isNotAtTop() {
        try {
            if (rv_content == null || layoutManager == null) {
                return false;
            }
            int completelyPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            return completelyPosition > 0;
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forum_plate_reply;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The bus is dropped on both pause and stop and restored in onResume, so events posted
        // while the fragment is in the background are not received.
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyNativeAds(adapter);
        MyApplication.getBus().unregister(this);
    }

    /**
     * Walks the adapter items and, for each ad adapter whose entity holds a native express ad
     * view, destroys that view and clears the reference, so calling this again skips items already
     * handled.
     */
    protected void destroyNativeAds(InfoFlowAdapter adapter) {

        if (adapter == null || adapter.getItems() == null) {
            return;
        }
        for (int i = 0; i < adapter.getItems().size(); i++) {
            if (adapter.getItems().get(i) instanceof GdtAdAdapter) {
                GdtAdAdapter gdtAdapter = (GdtAdAdapter) adapter.getItems().get(i);
                if (gdtAdapter == null || gdtAdapter.getEntity() == null || gdtAdapter.getEntity().getViewGroup() == null || !(gdtAdapter.getEntity().getViewGroup() instanceof com.qq.e.ads.nativ.NativeExpressADView)) {
                    continue;
                }
                NativeExpressADView nativeExpressAdView = (NativeExpressADView) gdtAdapter.getEntity().getViewGroup();
                if (nativeExpressAdView != null) {
                    Log.e("GDTDEBUG2", "" + nativeExpressAdView.getId());
                    nativeExpressAdView.destroy();
                    gdtAdapter.getEntity().setViewGroup(null);
                }
            }
        }
    }
}
