/*
 * Shows the feed of people the logged-in user follows, or a list of recommended accounts when they
 * follow nobody, in one RecyclerView whose adapter and scroll listener are swapped to match.
 * loadData registers the fragment on the application bus and loads the first page; login, offset
 * and recommend events reload it; onDestroy unregisters. The feed pages forward by the id of the
 * last item loaded, while recommendations page by a counter that the first load resets.
 * ImageScrollListener loads images once scrolling stops and reloads after a requested scroll to
 * the top; LoadMoreScrollListener asks for more recommendations at the list's end.
 */
package com.talrotor.forum.fragment.pai;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.Pai.PaiDetailActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.common.api.UrlBuilder;
import com.talrotor.forum.base.LazyListFragment;
import com.talrotor.forum.base.adapter.ListContract;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.talrotor.forum.entity.pai.PaiFriendDynamicEntity;
import com.talrotor.forum.entity.pai.PaiTotalActiveEntity;
import com.talrotor.forum.event.LoginStateEvent;
import com.talrotor.forum.event.OffsetHolder;
import com.talrotor.forum.event.ParamsEvent;
import com.talrotor.forum.event.PaiRecommendHolder;
import com.talrotor.forum.fragment.pai.adapter.FeedItem;
import com.talrotor.forum.fragment.pai.adapter.PaiFriendRecommendForCareAdapter;
import com.talrotor.forum.fragment.pai.adapter.BaseFeedAdapter;
import com.talrotor.forum.fragment.pai.adapter.PaiAdapter;
import com.talrotor.forum.loader.ForumApi;
import com.talrotor.forum.util.AdStatistics;
import com.talrotor.forum.util.AppPrefs;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.YcNineImageLayout.YcNineGridView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own load-more callback, so the feed adapter calls onLoadMore when it wants the next
 * page.
 */
public class PaiFriendDynamicFragment extends LazyListFragment implements ListContract.ListPageCallbacks {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Created on the first load and reused by all three fetch methods.
     */
    ForumApi<PaiFriendDynamicEntity> dynamicLoader;
    ForumApi<PaiTotalActiveEntity> totalActiveLoader;
    private PaiAdapter feedAdapter;
    private PaiFriendRecommendForCareAdapter recommendAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * The handler is given to the recommend adapter; on message 1204 it fetches the recommend page
     * held in the page field and sets that adapter's footer to state 5.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1204) {
                loadRecommendPage(page);
                recommendAdapter.setFooterState(5);
            }
        }
    };
    /**
     * Id of the last feed entity loaded, passed to loadPageAfter; 0 means start from the top.
     */
    private int lastId = 0;
    private boolean hasMore = true;
    /**
     * Next recommend page to request: loadFirstPage sets it to 1, and each non-empty recommend
     * result raises it by one.
     */
    private int page = 1;
    private boolean followFeedActive = true;
    private boolean autoPlayEnabled = true;
    /**
     * Set when a scroll to the top is started; ImageScrollListener reloads once scrolling settles
     * at position 0, and is the only code that reads it.
     */
    private boolean pendingScrollToTop = false;

    /**
     * Fragments are re-created by the framework through a public no-argument constructor, so this
     * one must stay.
     */
    public PaiFriendDynamicFragment() {
    }

    @Override
    protected void initViews() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void loadData() {
        // Registration here pairs with the unregister in onDestroy; the onEvent methods below only
        // run while registered.
        MyApplication.getBus().register(this);
        if (UserManager.getInstance().isLogin()) {
            loadFirstPage();
        } else {
            // Logged out: the empty view shows a message, and tapping it opens LoginActivity.
            stateView.showEmpty(R.mipmap.draft_empty, getResources().getString(R.string.pai_friend_dynamic_not_loading), false);
            stateView.setOnEmptyClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_friend_dynamic;
    }

    /**
     * Resets paging and fetches the first page, then picks one of three outcomes: the feed list,
     * an empty message when the user follows people who have posted nothing, or the recommend
     * list.
     */
    private void loadFirstPage() {
        // Drops cached view holders so ones made for the previously attached adapter are not
        // reused when the adapter is swapped.
        mRecyclerView.getRecycledViewPool().clear();
        if (dynamicLoader == null) {
            dynamicLoader = new ForumApi<>();
        }
        // The wifi video preference is read again on each first-page load.
        autoPlayEnabled = AppPrefs.getInstance().isWifiVideo();
        if (stateView != null) {
            stateView.showLoading(false);
        }
        // Both cursors are reset before the request, so later paging starts from this fresh page.
        lastId = 0;
        page = 1;

        // Page 1 with id 0 asks for the newest items; a ret of 0 counts as success.
        dynamicLoader.fetchCarePage(1, 0,new ResponseCallback<PaiFriendDynamicEntity>() {
            @Override
            public void onSuccess(PaiFriendDynamicEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    stateView.dismissLoadingView();
                    if (response.getData().getList().size() > 0) {
                        List<FeedItem> allFeeds = toFeedItems(response);
                        // First feed result: create the adapter, its layout manager and the image
                        // scroll listener once, then reuse them on later reloads.
                        if (feedAdapter == null) {
                            feedAdapter = new PaiAdapter(allFeeds, getFragmentManager());
                            layoutManager = new LinearLayoutManager(getContext());
                            mRecyclerView.setLayoutManager(layoutManager);
                            mRecyclerView.setAdapter(feedAdapter);
                            mRecyclerView.clearOnScrollListeners();
                            mRecyclerView.addOnScrollListener(new ImageScrollListener());
                            feedAdapter.setOnItemClickListener(new ListContract.ItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // Only view types 0 and 1, which toFeedItems assigns, open
                                    // anything; an item with is_ad 1 jumps through its to_type,
                                    // to_id and to_url and reports a statistic, others open
                                    // PaiDetailActivity with the id as a string extra.
                                    if (feedAdapter.getItemViewType(position) == 0 || feedAdapter.getItemViewType(position) == 1) {
                                        InfoFlowPaiEntity infoFlowPaiEntity = feedAdapter.getData().get(position).getEntity();
                                        if (infoFlowPaiEntity.getIs_ad() == 1) {
                                            DensityUtil.jump(activity, infoFlowPaiEntity.getTo_type(), infoFlowPaiEntity.getTo_id() + "", "", infoFlowPaiEntity.getTo_url(), 0, "");
                                            AdStatistics.report(activity, 0, "5_2", String.valueOf(infoFlowPaiEntity.getId()));
                                        } else {
                                            Intent intent = new Intent(activity, PaiDetailActivity.class);
                                            intent.putExtra("id", infoFlowPaiEntity.getId() + "");
                                            activity.startActivity(intent);
                                        }
                                    }

                                }
                            });
                        } else {
                            // If the list currently holds an adapter that is not a
                            // BaseFeedAdapter, the feed adapter and its image listener are
                            // attached again before the new data is set.
                            if (!(mRecyclerView.getAdapter() instanceof BaseFeedAdapter)) {
                                mRecyclerView.setAdapter(feedAdapter);
                                mRecyclerView.clearOnScrollListeners();
                                mRecyclerView.addOnScrollListener(new ImageScrollListener());
                            }
                            feedAdapter.setNewData(allFeeds);

                        }
                        feedAdapter.openLoadMore(allFeeds.size(), true);
                        // Each page ends by re-registering this fragment, so onLoadMore leads to
                        // loadPageAfter(lastId).
                        feedAdapter.setOnLoadMoreListener(PaiFriendDynamicFragment.this);
                        // The list is non-empty here because toFeedItems makes one item per entity
                        // and the size check above passed.
                        if (allFeeds.get(allFeeds.size() - 1).getEntity() != null) {
                            lastId = allFeeds.get(allFeeds.size() - 1).getEntity().getId();
                        }

                    } else {
                        // have_follows of 1 means the empty list is the friends' own; otherwise
                        // the recommend list from list_care replaces the feed.
                        if (response.getData().getHave_follows() == 1) {
                            stateView.showEmpty(R.mipmap.draft_empty, "你的好友未发布任何动态");
                        } else {
                            followFeedActive = false;
                            if (recommendAdapter == null) {
                                recommendAdapter = new PaiFriendRecommendForCareAdapter(activity, handler);
                                mRecyclerView.setAdapter(recommendAdapter);
                                layoutManager = new LinearLayoutManager(getContext());
                                mRecyclerView.setLayoutManager(layoutManager);
                            } else {
                                // A reused recommend adapter is reset before the new first page is
                                // added, so recommendations from an earlier load are not kept.
                                recommendAdapter.reset();
                                mRecyclerView.setAdapter(recommendAdapter);
                            }
                            recommendAdapter.addData(response.getData().getList_care());
                            // After the first recommend page is added, page moves from 1 to 2 for
                            // the next request.
                            page++;


                            if (totalActiveLoader == null) {
                                totalActiveLoader = new ForumApi<>();
                            }
                            // The image listener is swapped for the load-more listener, which
                            // assumes recommendAdapter is set.
                            mRecyclerView.clearOnScrollListeners();
                            mRecyclerView.addOnScrollListener(new LoadMoreScrollListener());
                        }
                    }
                } else {
                    //请求失败
                    stateView.showFailed(false,response.getRet());
                    // Tapping the failure view shows loading and runs the whole first-page load
                    // again.
                    stateView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            stateView.showLoading(false);
                            loadFirstPage();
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
            public void onError(Request request, Exception e,int codeType) {
                // Network or parse errors show the failure view with codeType and offer the same
                // retry as a non-zero ret.
                stateView.showFailed(false, codeType);
                stateView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stateView.showLoading(false);
                        loadFirstPage();
                    }
                });
            }
        });
    }

    /**
     * Appends the feed items that come after afterId; onLoadMore is the only caller, and the feed
     * adapter must already exist.
     */
    private void loadPageAfter(int afterId) {
        if (dynamicLoader == null) {
            dynamicLoader = new ForumApi<>();
        }

        dynamicLoader.fetchCarePage(1, afterId,new ResponseCallback<PaiFriendDynamicEntity>() {
            @Override
            public void onSuccess(PaiFriendDynamicEntity response) {
                super.onSuccess(response);
                // A null or empty list ends paging: loading stops, load-more is disabled and a
                // not_loading footer is added to the feed.
                if ((response.getData().getList() != null) && (response.getData().getList().size() > 0)) {
                    List<FeedItem> feedItems = toFeedItems(response);
                    feedAdapter.notifyDataChangedAfterLoadMore(feedItems, true);
                    if (feedItems.get(feedItems.size() - 1).getEntity() != null) {
                        // Advances the cursor so the next onLoadMore continues after this page.
                        lastId = feedItems.get(feedItems.size() - 1).getEntity().getId();
                    }
                } else {
                    feedAdapter.setLoading(false);
                    feedAdapter.setLoadMoreEnabled(false);
                    View itemView = LayoutInflater.from(getContext()).inflate(R.layout.not_loading, (ViewGroup) mRecyclerView.getParent(), false);
                    feedAdapter.addFooterView(itemView);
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
            public void onError(Request request, Exception e,int codeType) {
                // A failed feed page resets the feed adapter's loading state and sets the
                // recommend footer to state 8.
                feedAdapter.setLoading(false);
                if (recommendAdapter != null) {
                    recommendAdapter.setFooterState(8);
                }
            }
        });
    }

    /**
     * Fetches one recommend page and appends its list_care; it needs dynamicLoader and
     * recommendAdapter, which only loadFirstPage creates.
     */
    private void loadRecommendPage(int page) {
        dynamicLoader.fetchCarePage(page, 0,new ResponseCallback<PaiFriendDynamicEntity>() {
            @Override
            public void onSuccess(PaiFriendDynamicEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    if (response.getData().getList_care().size() > 0) {
                        recommendAdapter.addData(response.getData().getList_care());
                        // The parameter hides the field, so the field is incremented through the
                        // outer instance.
                        PaiFriendDynamicFragment.this.page++;
                    } else {
                        // An empty page sets footer state 7 and leaves page unchanged; a non-zero
                        // ret changes nothing.
                        recommendAdapter.setFooterState(7);
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }
        });
    }

    /**
     * Maps each entity to a FeedItem in the same order; a null or empty list gives an empty list.
     */
    private List<FeedItem> toFeedItems(PaiFriendDynamicEntity paiFriendDynamicEntity) {
        List<FeedItem> allFeeds = new ArrayList<>();
        if (paiFriendDynamicEntity.getData().getList() == null || paiFriendDynamicEntity.getData().getList().isEmpty()) {
            return allFeeds;
        }

        for (InfoFlowPaiEntity infoEntity : paiFriendDynamicEntity.getData().getList()) {
            FeedItem item = new FeedItem();
            // This reduces to: type 1 when the entity has a video whose URL StringUtils.isEmpty
            // treats as non-empty, otherwise type 0; a video with an empty URL shows as type 0.
            if (infoEntity.getVideo() != null && (infoEntity.getVideo() == null || !StringUtils.isEmpty(infoEntity.getVideo().getUrl()))) {
                item.setType(1);
            } else {
                item.setType(0);
            }
            item.setEntity(infoEntity);
            allFeeds.add(item);
        }
        return allFeeds;
    }


    @Override
    public void onLoadMore() {
        loadPageAfter(lastId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Images load only once scrolling stops, by rebinding the views the feed adapter lists; it
     * also finishes a pending scroll-to-top refresh.
     */
    class ImageScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                //加载可见view的多图
                for (YcNineGridView ycNineGridView : feedAdapter.getGridViews()) {
                    // Each view's tag must hold its entity, and each image view's tag its URL
                    // string; any other tag type throws ClassCastException.
                    InfoFlowPaiEntity itemEntity = (InfoFlowPaiEntity) ycNineGridView.getTag();
                    ycNineGridView.bindEntity(itemEntity, false, itemEntity.getIs_ad());
                }

                //加载可见view的图
                for (SimpleDraweeView draweeView : feedAdapter.getImageViews()) {
                    loadImage(getContext(), draweeView, (String) draweeView.getTag());
                }
            }

            // A reload happens only when the list settled at the top after scrollToTop asked for
            // it.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findFirstVisibleItemPosition() == 0) {
                if (pendingScrollToTop) {
                    loadFirstPage();
                }
            }

            // Cleared on every idle state after the check above, so a later manual scroll to the
            // top does not reload.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                pendingScrollToTop = false;
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }

    /**
     * Loads the next recommend page when scrolling stops with the last item on screen.
     */
    class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
        public LoadMoreScrollListener() {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // One past the last visible index equals the item count when the last item shows; with
            // 20 items and index 19 visible, 20 == 20.
            int lastPosition = layoutManager.findLastVisibleItemPosition() + 1;
            if (lastPosition == recommendAdapter.getItemCount() && newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (hasMore) {
                    recommendAdapter.setFooterState(5);
                    loadRecommendPage(page);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }

    /**
     * Requests the image resized to 200x200 and passes the old controller so Fresco can reuse it
     * for the view.
     */
    private void loadImage(Context context, SimpleDraweeView mImageView, String url) {
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(parseImageUri("" + url, context))
                .setResizeOptions(new ResizeOptions(200, 200))
                .build();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(mImageView.getController())
                .setImageRequest(imageRequest)
                .build();
        mImageView.setController(controller);
    }

    private Uri parseImageUri(String path, Context context) {
        String url = path;
        if (url.contains("file://")) {
            url = url.replace("file://", "");
        }
        if (url.startsWith("/storage/")) {
            return Uri.parse("file://" + context.getPackageName() + "/" + ImageUtils.encodeHash(url));
        } else if (ImageLoader.isGif(url)) {
            return Uri.parse(url + UrlBuilder.imageFormatSuffix);
        } else {
            return Uri.parse("" + url);
        }
    }

    /**
     * True when the list is not at its top and can still scroll up.
     */
    public boolean canScrollUp() {
        return mRecyclerView.canScrollVertically(-1);
    }

    @Override
    public void scrollToTop() {
        // Already at the top: reload at once; otherwise smooth-scroll and leave the reload to
        // ImageScrollListener.
        if (layoutManager != null && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            loadFirstPage();
        } else {
            if (mRecyclerView != null && feedAdapter != null) {
                if (feedAdapter.getData() != null) {
                    pendingScrollToTop = true;
                    mRecyclerView.smoothScrollToPosition(0);
                }
            }
            if (mRecyclerView != null && recommendAdapter != null) {
                if (recommendAdapter.getItemCount() > 0) {
                    pendingScrollToTop = true;
                    mRecyclerView.smoothScrollToPosition(0);
                }
            }

        }
    }

    @Override
    public void scrollToTopAndRefresh() {
        if (layoutManager != null && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            loadFirstPage();
        } else {
            if (mRecyclerView != null && feedAdapter != null) {
                if (feedAdapter.getData() != null) {
                    pendingScrollToTop = true;
                    // Jumps to the top without animation and reloads after 500 ms, without waiting
                    // for a scroll state change.
                    mRecyclerView.scrollToPosition(0);
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadFirstPage();
                        }
                    }, 500);
                }
            }
            if (mRecyclerView != null && recommendAdapter != null) {
                if (recommendAdapter.getItemCount() > 0) {
                    pendingScrollToTop = true;
                    mRecyclerView.scrollToPosition(0);
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadFirstPage();
                        }
                    }, 500);
                }
            }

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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in loadData.
        MyApplication.getBus().unregister(this);

    }

    public void onEvent(PaiRecommendHolder refreshWithOutReconnect) {
        // Only index 2 reloads; a logged-out user gets the login prompt.
        if (refreshWithOutReconnect.getIndex() == 2) {
            if (UserManager.getInstance().isLogin()) {
                loadFirstPage();
            } else {
                stateView.showEmpty(R.mipmap.draft_empty, getResources().getString(R.string.pai_friend_dynamic_not_loading), false);
                stateView.setOnEmptyClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Any OffsetHolder event reloads for a logged-in user or shows the login prompt.
     */
    public void onEvent(OffsetHolder holder) {
        if (UserManager.getInstance().isLogin()) {
            loadFirstPage();
        } else {
            stateView.showEmpty(R.mipmap.draft_empty, getResources().getString(R.string.pai_friend_dynamic_not_loading), false);
            stateView.setOnEmptyClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * On logout both adapters are emptied before the login prompt, so no content from the previous
     * user stays on screen.
     */
    public void onEventMainThread(LoginStateEvent loginStateEvent) {
        if (UserManager.getInstance().isLogin()) {
            loadFirstPage();
        } else {
            if (recommendAdapter != null) {
                recommendAdapter.clear();
            }
            if (feedAdapter != null) {
                feedAdapter.clear();
            }
            stateView.showEmpty(R.mipmap.draft_empty, getResources().getString(R.string.pai_friend_dynamic_not_loading), false);
            stateView.setOnEmptyClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    public void onEvent(ParamsEvent.ToastEvent toastEvent) {
        // Needs feedAdapter, which exists only after a non-empty feed page has loaded.
        feedAdapter.updateItem(toastEvent.getValue());
    }
}
