/*
 * Shows a paged feed of post entities in a RecyclerView, filled either from a first page delivered
 * over the application event bus or from its own fetch. refreshData resets the paging cursor and
 * then shows the given page or fetches one. showFirstPage builds FeedItems, creates or resets the
 * adapter and advances pageIndex and lastId. Each load-more then hands those two values to
 * loadPage, which appends the next page and advances them again. When scrolling settles, the
 * adapter's grid and image views are rebound, and a finished back-to-top scroll triggers a fresh
 * refresh.
 */
package com.talrotor.forum.fragment.pai;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.loader.ForumApi;
import com.talrotor.forum.activity.Pai.PaiDetailActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.common.api.UrlBuilder;
import com.talrotor.forum.base.adapter.ListContract;
import com.talrotor.forum.base.LazyListFragment;
import com.talrotor.forum.event.PaiRecommendHolder;
import com.talrotor.forum.event.ParamsEvent;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.talrotor.forum.entity.pai.PaiRecommendEntity;
import com.talrotor.forum.fragment.pai.adapter.PaiAdapter;
import com.talrotor.forum.fragment.pai.adapter.FeedItem;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.AppPrefs;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.AdStatistics;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.wedgit.YcNineImageLayout.YcNineGridView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍页面最新动态列表
 */

public class PaiLastedDynamicFragment extends LazyListFragment implements ListContract.ListPageCallbacks {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Created by the first non-empty showFirstPage and reused afterwards; the back-to-top methods,
     * refreshData and the ToastEvent handler check it for null because no page may have been shown
     * yet.
     */
    private PaiAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Next page number for load-more; reset to 1 by refreshData and raised by one after every
     * non-empty page.
     */
    private int pageIndex;
    /**
     * Cursor id sent with each page request; 0 on refresh, then taken from the current item list
     * by computeLastId.
     */
    private int lastId;

    /**
     * Set from AppPrefs on each refresh and pushed into the adapter; the constructor's true holds
     * only until then.
     */
    private boolean autoPlay;
    /**
     * Raised by the back-to-top methods, then read and cleared by ScrollListener when scrolling
     * goes idle.
     */
    private boolean scrollingToTop;

    /**
     * Built lazily by refreshData or loadPage, whichever runs first.
     */
    ForumApi<PaiRecommendEntity> pageLoader;

    public PaiLastedDynamicFragment() {
        pageIndex = 1;
        lastId = 0;

        autoPlay = true;
        scrollingToTop = false;
    }

    @Override
    protected void initData() {
        // The bus delivers PaiRecommendHolder and ToastEvent to the onEvent methods; the matching
        // unregister is in onDestroy.
        MyApplication.getBus().register(this);
    }

    private void refreshData(PaiRecommendEntity pageEntity) {
        if (pageLoader == null) {
            pageLoader = new ForumApi<>();
        }
        if (loadingView != null) {
            loadingView.showLoading(false);
        }

        // Paging is reset before either branch, so a refreshed list always starts from the
        // beginning.
        pageIndex = 1;
        lastId = 0;
        autoPlay = AppPrefs.getInstance().isWifiVideo();
        if (adapter != null) {
            adapter.setAutoPlay(autoPlay);
        }
        // A page supplied by the event is shown directly without a network call; null means fetch
        // the first page with page 0 and cursor 0.
        if (pageEntity != null) {
            showFirstPage(pageEntity);
        } else {
            pageLoader.fetchPageById(0, 0, new ResponseCallback<PaiRecommendEntity>() {
                @Override
                public void onSuccess(PaiRecommendEntity pageEntity) {
                    super.onSuccess(pageEntity);
                    // A non-zero ret is handled like a network error: the loading view shows the
                    // failure and a tap retries the whole refresh.
                    if (pageEntity.getRet() == 0) {
                        showFirstPage(pageEntity);
                    } else {
                        loadingView.showFailed(false, pageEntity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingView.showLoading(false);
                                refreshData(null);
                            }
                        });
                    }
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
                public void onError(Request request, Exception e, int ret) {
                    loadingView.showFailed(false, ret);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showLoading(false);
                            refreshData(null);
                        }
                    });
                }
            });
        }
    }

    private void showFirstPage(PaiRecommendEntity pageEntity) {
        // Precondition: loadingView is non-null here, since it is dismissed without a check.
        loadingView.dismissLoadingView();
        List<FeedItem> items = buildItems(pageEntity);
        if (items.size() > 0) {
            // The layout manager and listeners are attached only when the adapter is first
            // created; later refreshes just replace the data, so nothing is added twice.
            if (adapter == null) {
                adapter = new PaiAdapter(items, getFragmentManager());
                layoutManager = new LinearLayoutManager(getContext());
                mRecyclerView.setLayoutManager(layoutManager);
                mRecyclerView.setAdapter(adapter);
                mRecyclerView.addOnScrollListener(new ScrollListener());
                adapter.setOnItemClickListener(new ListContract.ItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // 频繁点击
                        if (!isRapidClick()) {
                            // position indexes the adapter's current data, so the entity is looked
                            // up at click time rather than captured when the listener was made.
                            InfoFlowPaiEntity entity = adapter.getData().get(position).getEntity();
                            // Ad items go to their target through DensityUtil.skipTo and are
                            // reported to AdStatistics; other items open PaiDetailActivity with
                            // the id as a string extra.
                            if (entity.getIs_ad() == 1) {
                                DensityUtil.skipTo(activity, entity.getTo_type(), entity.getTo_id() + "", "", entity.getTo_url(), 0, "");
                                AdStatistics.report(activity, 0, "5_2", String.valueOf(entity.getId()));
                            } else {
                                Intent intent = new Intent(activity, PaiDetailActivity.class);
                                intent.putExtra("id", entity.getId() + "");
                                activity.startActivity(intent);
                            }
                        }
                    }
                });
            } else {
                adapter.setNewData(items);
            }
            // Load-more is re-armed on every first page, with this fragment as listener, so
            // onLoadMore follows when the user reaches the end.
            adapter.openLoadMore(items.size(), true);
            adapter.setOnLoadMoreListener(this);


            // Example: refreshData sets pageIndex to 1 and this makes it 2, so the first
            // onLoadMore requests page 2.
            pageIndex++;
            // lastId is recomputed only when the last item carries an entity; otherwise the reset
            // value 0 stays.
            if (items != null && items.size() > 0 && items.get(items.size() - 1).getEntity() != null) {
                lastId = computeLastId();
            }

        } else {
            // An empty first page shows the empty state and leaves the adapter, pageIndex and
            // lastId untouched.
            loadingView.showEmpty(R.mipmap.draft_empty, "");
        }
    }

    /**
     * The pageIndex parameter shadows the field, so the callback updates the field through
     * PaiLastedDynamicFragment.this.
     */
    private void loadPage(final int pageIndex, int lastId) {
        if (pageLoader == null) {
            pageLoader = new ForumApi<>();
        }
        pageLoader.fetchPageById(pageIndex, lastId, new ResponseCallback<PaiRecommendEntity>() {
            @Override
            public void onSuccess(PaiRecommendEntity pageEntity) {
                super.onSuccess(pageEntity);
                // A non-zero ret on a load-more is dropped silently, leaving the list and cursor
                // unchanged.
                if (pageEntity.getRet() != 0) {
                    return;
                }
                if (pageEntity.getData() != null && pageEntity.getData().getList() != null
                        && pageEntity.getData().getList().size() > 0) {
                    List<FeedItem> feedItems = buildItems(pageEntity);
                    // The new items are appended, and the page number and cursor advance, only
                    // after a non-empty page.
                    adapter.openLoadMore(feedItems.size(), true);
                    adapter.notifyDataChangedAfterLoadMore(feedItems, true);
                    PaiLastedDynamicFragment.this.pageIndex++;
                    PaiLastedDynamicFragment.this.lastId = computeLastId();
                } else {
                    // An empty page ends paging: load-more is turned off and a not_loading footer
                    // is added below the list.
                    adapter.setLoadMoreEnabled(false);
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.not_loading, (ViewGroup) mRecyclerView.getParent(), false);
                    adapter.addFooterView(view);
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

        });
    }

    /**
     * Walks the adapter's data from the end and takes the id of the last entity whose to_type is
     * 0, skipping items of any other to_type. If that id equals the current lastId, the walk goes
     * on to earlier items; the loop breaks on the first step after the value has changed. Example:
     * lastId 0 and data ending [id 40 to_type 0, id 41 to_type 0, id 9 to_type 2] skips id 9,
     * takes 41, then breaks, returning 41. If no item qualifies, lastId is returned unchanged.
     */
    private int computeLastId() {
        int _lastId = lastId;
        List< FeedItem> items = adapter.getData();
        for (int i = adapter.getData().size()-1 ; i >= 0 ;i--) {
            FeedItem item = items.get(i);
            if (_lastId == lastId) {
                if (item.getEntity() != null && item.getEntity().getTo_type() == 0) {
                    _lastId = item.getEntity().getId();
                }
            } else {
                break;
            }
        }
        return _lastId;
    }

    /**
     * build data
     */
    private List<FeedItem> buildItems(PaiRecommendEntity pageEntity) {
        // Precondition: pageEntity.getData() is non-null; a null or empty list yields an empty
        // result.
        List<FeedItem> items = new ArrayList<>();
        if (pageEntity.getData().getList() != null && !pageEntity.getData().getList().isEmpty()) {
            for (InfoFlowPaiEntity entity : pageEntity.getData().getList()) {
                FeedItem item = new FeedItem();
                // Type 1 marks an entity whose video has a non-empty url; every other entity gets
                // type 0.
                if (entity.getVideo() != null && (entity.getVideo() == null || !StringUtils.isEmpty(entity.getVideo().getUrl()))) {
                    item.setType(1);
                } else {
                    item.setType(0);
                }
                item.setEntity(entity);
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_lasted_dynamic;
    }


    @Override
    public void onLoadMore() {
        // Uses the page number and cursor left by showFirstPage or by the previous loadPage.
        loadPage(pageIndex, lastId);
    }

    @Override
    public void onEmpty() {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Once scrolling stops, each grid view the adapter returns is rebound from the entity
            // in its tag, and each image view reloads the url in its tag.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                for (YcNineGridView gridView : adapter.getGridViews()) {
                    InfoFlowPaiEntity entity = (InfoFlowPaiEntity) gridView.getTag();
                    gridView.bindEntity(entity, false, entity.getIs_ad());
                }

                for (SimpleDraweeView simpleDraweeView : adapter.getImageViews()) {
                    loadImage(getContext(), simpleDraweeView, (String) simpleDraweeView.getTag());
                }
            }

            // 动态列表的向上滚动
            if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollingToTop &&
                    layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                // The refresh fires only when this idle state follows a back-to-top scroll and the
                // first item is fully visible, so a user's own scroll to the top does not refresh.
                refreshData(null);
            }
            // Cleared after the check above on every idle state, so a back-to-top scroll that
            // stops short of the top cannot trigger a later refresh.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                scrollingToTop = false;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }

    /**
     * Requests the image resized to 200x200 and passes the view's current controller as the old
     * one.
     */
    private void loadImage(Context context, SimpleDraweeView serverLoader, String url) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(buildImageUri(url + "", context))
                .setResizeOptions(new ResizeOptions(200, 200))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(serverLoader.getController()).setImageRequest(request).build();
        serverLoader.setController(controller);
    }

    /**
     * Paths under /storage/ are turned into a package-scoped file uri from a hash of the path. GIF
     * urls get UrlBuilder.imageFormatSuffix appended. Any other url is parsed as is.
     */
    private Uri buildImageUri(String url, Context context) {
        // Stripping the scheme lets a local file path match the /storage/ prefix below.
        if (url.contains("file://")) {
            url = url.replace("file://", "");
        }
        if (url.startsWith("/storage/")) {
            return Uri.parse("file://" + context.getPackageName() + "/" + ImageUtils.encodeHash((url)));
        } else if (ImageLoader.isGif(url)) {
            return Uri.parse(url + UrlBuilder.imageFormatSuffix);
        } else {
            return Uri.parse(url + "");
        }
    }

    /**
     * Direction -1 asks whether the list can still move toward its start; false is returned when
     * the view is not bound or the call throws.
     */
    public boolean canScrollUp() {
        try {
            if (mRecyclerView != null) {
                return mRecyclerView.canScrollVertically(-1);
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @Override
    public void smoothBackToTop() {
        // Already at the top, the list refreshes now; otherwise it scrolls smoothly and
        // ScrollListener refreshes once it settles at position 0.
        if (layoutManager != null && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            refreshData(null);
        } else if (mRecyclerView != null && adapter != null && adapter.getData() != null) {
            scrollingToTop = true;
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void jumpToTopAndRefresh() {
        // Unlike smoothBackToTop, this checks the first partly visible item, jumps without
        // animation and schedules the refresh itself 500 ms later.
        if (layoutManager != null && layoutManager.findFirstVisibleItemPosition() == 0) {
            refreshData(null);
        } else if (mRecyclerView != null && adapter != null && adapter.getData() != null) {
            scrollingToTop = true;
            mRecyclerView.scrollToPosition(0);
            //  回到榜一的话，顺便刷新一下. 多延迟一点
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshData(null);
                }
            }, 500);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onEvent(PaiRecommendHolder entityHolder) {
        // Index 1 selects the page meant for this list; the holder's page is shown without a new
        // fetch.
        if (entityHolder.getIndex() == 1) {
            refreshData(entityHolder.getRecommend());
        }
    }

    /**
     * 更改是否开启 wifi 自动播放 视频/或单一动态
     */
    public void onEvent(ParamsEvent.ToastEvent event) {
        // Only the adapter changes; the autoPlay field is read again from AppPrefs on the next
        // refresh.
        if (adapter != null) {
            adapter.setAutoPlay(event.isAutoPlay());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    long lastClickTime = 0;
    /**
     * Returns true when called within 1000 ms of the previous call, and records every call, so a
     * steady run of quick taps stays blocked. Example: taps at t, t+800 and t+1700 ms give false,
     * true, true, and one at t+2800 ms gives false.
     */
    public boolean isRapidClick() {
        long curClickTime = System.currentTimeMillis();
        long offset = curClickTime - lastClickTime;
        lastClickTime = curClickTime;
        if (offset <= 1000) {
            return true;
        } else {
            return false;
        }
    }
}
