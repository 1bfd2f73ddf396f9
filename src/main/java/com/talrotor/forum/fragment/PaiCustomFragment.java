/*
 * Shows a paged feed with two tabs in a pull-to-refresh list, under a toolbar with entries for
 * publishing, the account and upload progress. initialize builds the list and the header, then
 * asks ForumApi for the adapter's current tab, page and cursor. The response callback fills the
 * adapter, sets its footer state and stores the next cursor per tab. Pull-to-refresh, tab
 * switches, retry clicks, double taps and bus events all end in loadData. The fragment registers
 * on the application bus in setupHeader and unregisters in onDestroy; bus events patch single
 * items, reload the list or recount uploads.
 */
package com.talrotor.forum.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.Pai.PaiPublishActivity;
import com.talrotor.forum.activity.Pai.UploadVideoActivity;
import com.talrotor.forum.activity.Setting.ManagerAccountActivity;
import com.talrotor.forum.activity.infoflow2.InfoFlowModuleAdapter;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.LazyLoadFragment;
import com.talrotor.forum.base.adapter.AdapterCallbacks;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.entity.cmd.UpdateUserInfoEvent;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talrotor.forum.entity.pai.Pai_PublishEntity;
import com.talrotor.forum.entity.pai.ViewState;
import com.talrotor.forum.event.LogoutEvent;
import com.talrotor.forum.event.OffsetHolder;
import com.talrotor.forum.event.PositionEvent;
import com.talrotor.forum.event.ItemRangeEvent;
import com.talrotor.forum.event.ItemRemoveEvent;
import com.talrotor.forum.event.ParamsEvent.ItemUpdateEvent;
import com.talrotor.forum.event.upload.PublishStateEvent;
import com.talrotor.forum.event.upload.UploadPaiFailedEvent;
import com.talrotor.forum.loader.ForumApi;
import com.talrotor.forum.service.UpLoadService;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.MediaFileUtils;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.DoubleTapSimpleDraweeView;
import com.talrotor.forum.wedgit.DoubleTapTextView;
import com.talrotor.forum.wedgit.LoadingView;
import com.talrotor.forum.wedgit.QFSwipeRefreshLayout;
import com.talrotor.forum.wedgit.TabFragments;
import com.facebook.drawee.view.SimpleDraweeView;
import com.greendao.Pai_PublishEntityDao;
import com.squareup.okhttp.Request;

import java.util.List;

public class PaiCustomFragment extends LazyLoadFragment {
    @BindView(R.id.sdv_icon_pai)
    SimpleDraweeView sdv_icon_pai;
    /**
     * Not bound by annotation: setupHeader looks it up from the root view, so it stays null until
     * setupHeader has run.
     */
    DoubleTapSimpleDraweeView titleImage;

    @BindView(R.id.tv_pai)
    DoubleTapTextView tvPai;
    @BindView(R.id.imv_pai)
    SimpleDraweeView imv_pai;
    @BindView(R.id.rl_upload)
    RelativeLayout rlUpload;
    @BindView(R.id.tv_upload_size)
    TextView tvUploadSize;

    @BindView(R.id.paifragment_tool_bar)
    Toolbar paifragment_tool_bar;
    @BindView(R.id.swipeRefreshLayout)
    QFSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created in setupViews, as is contentAdapter; loadData, the tab listener and getChildTop all
     * assume setupViews has already run.
     */
    private VirtualLayoutManager layoutManager;
    private InfoFlowModuleAdapter contentAdapter;
    /**
     * Kept in a field so logout, offset events and double-tap scrolling run the same refresh as a
     * pull gesture; it is null before setupViews, which those callers check.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    /**
     * Set true at the start of every loadData and back to false in onAfter; only the end-of-list
     * scroll check reads it, so tab switches and retries do not wait for a running request.
     */
    private boolean loading = false;
    private ForumApi<ModuleDataEntity> dataHolder = new ForumApi<>();

    /**
     * The arguments are read in setupHeader, where a non-empty "top_tab_name" becomes the title
     * when the fragment is not the main tab.
     */
    public static PaiCustomFragment newInstance(Bundle args) {
        PaiCustomFragment fragment = new PaiCustomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupViews() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // A pull first detaches any retry click from the top item, then resets the adapter, so the
        // request that follows uses whatever tab, page and cursor the reset leaves.
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                removeTopItemClickListener(contentAdapter);
                resetAdapter();

                refreshData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        stateLayout.setPaddingTop(DensityUtil.dpToPx(activity,50f));
        // With no item animator, adapter changes such as like or reply updates redraw in place
        // without RecyclerView's default change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll and read only when scrolling stops, so the idle check sees
            // where the list came to rest.
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int itemCount = contentAdapter.getItemCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Fires when the last adapter item was visible as scrolling stopped: with 20
                    // items and last visible index 19, 19 + 1 == 20. The next page is then
                    // requested only if the adapter allows loading more and no request is running.
                    if (lastVisiblePosition + 1 == contentAdapter.getItemCount()) {
                        if (contentAdapter.isLoadingMore() && !loading) {
                            contentAdapter.nextPage();
                            contentAdapter.setFooterState(1103);
                            refreshData();
                        }
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The scroll listener above reads layoutManager only once scrolling happens, which is
        // after this assignment and the adapter are in place.
        layoutManager = new VirtualLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        contentAdapter = new InfoFlowModuleAdapter(activity, recyclerView.getRecycledViewPool(),
                layoutManager, getChildFragmentManager());
        recyclerView.setAdapter(contentAdapter);

        // 设置tab监听
        contentAdapter.setTabListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                boolean switchFinished;
                // Tab position 0 maps to adapter tab 1 and any other position to tab 2. The first
                // visible position and its top pixel are passed along, and the flag switchTab
                // returns picks one of the two branches below.
                if (tab.getPosition() == 0) {
                    switchFinished = contentAdapter.switchTab(1,
                            firstVisiblePosition,
                            getChildTop(firstVisiblePosition));
                } else {
                    switchFinished = contentAdapter.switchTab(2,
                            firstVisiblePosition,
                            getChildTop(firstVisiblePosition));
                }

                if (switchFinished) {
                    // If the list is scrolled into or past the last header row, it jumps to that
                    // row at offset 0. For example, with 3 headers and first visible position 5,
                    // it scrolls to position 2.
                    if (firstVisiblePosition >= contentAdapter.getHeaderCount() - 1) {
                        layoutManager.scrollToPositionWithOffset(contentAdapter.getHeaderCount() - 1,
                                0);
                    }

                    contentAdapter.setFooterState(1107);
                    // Passing true means a first-page failure attaches a retry click to the top
                    // item instead of replacing the whole screen with the failure view.
                    loadData(true);
                } else {
                    // Otherwise the adapter's saved position and offset are restored, but only
                    // when the first visible row is already below the headers.
                    if (firstVisiblePosition >= contentAdapter.getHeaderCount()) {
                        ViewState currentViewState = contentAdapter.getCurrentViewState();
                        layoutManager.scrollToPositionWithOffset(currentViewState.getPosition(), currentViewState.getOffset());
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // 设置刷新监听
        contentAdapter.setFooterListener(new AdapterCallbacks.AdapterEventListener() {
            @Override
            public void onFooterClick(int eventType) {
                // Only footer event 1106 triggers a reload; loadData sets that same state after a
                // failed request, so the footer click acts as a retry.
                switch (eventType) {
                    case 1106:
                        refreshData();
                        break;
                    default:
                        break;
                }
            }
        });
        // 设置初次刷新失败监听
        stateLayout.setOnFailedClickListener(new View.OnClickListener() {
            // Retry from the full-screen failure view, which refreshData shows when the first page
            // fails outside a tab switch.
            @Override
            public void onClick(View view) {
                stateLayout.showLoadingView(false);
                refreshData();
            }
        });
    }

    @Override
    protected void initialize() {
        // setupViews must come first because refreshData reads contentAdapter, and setupHeader
        // registers on the bus, so events only arrive once the adapter exists.
        setupViews();
        setupHeader();
        stateLayout.showLoadingView(false);
        refreshData();
    }

    /**
     * Passing false makes a first-page failure show the full-screen failure view rather than a
     * retry on the top item.
     */
    public void refreshData() {
        loadData(false);
    }

    public void loadData(final boolean fromTab) {
        loading = true;
        // tab and offset are captured before the request, so the callbacks use the values the
        // request was made with, even if the user switches tab before the response arrives.
        final int tab = contentAdapter.getCurrentTab();
        final int offset = contentAdapter.getCurrentPage();
        int cursor = contentAdapter.getCurrentCursor();
        dataHolder.<ModuleDataEntity>fetchTypedList(contentAdapter.getCurrentTab(),
                offset, cursor, new ResponseCallback<ModuleDataEntity>() {
                    @Override
                    public void onSuccess(ModuleDataEntity response) {
                        super.onSuccess(response);
                        try {
                            // Only ret 0 counts as success; any other value is treated as an error
                            // code and passed to the failure views.
                            if (response.getRet() == 0) {
                                stateLayout.dismissLoadingView();

                                // Footer 1104 is set when at least one of top, head or feed is
                                // non-empty; 1105 when all three are null or empty.
                                if ((response.getData().getTop() != null
                                        && response.getData().getTop().size() > 0)
                                        || (response.getData().getHead() != null
                                        && response.getData().getHead().size() > 0)
                                        || (response.getData().getFeed() != null
                                        && response.getData().getFeed().size() > 0)) {
                                    contentAdapter.setFooterState(1104);
                                } else {
                                    contentAdapter.setFooterState(1105);
                                }

                                // Page 1 clears the tab before storing, so a refresh replaces that
                                // tab's items; later pages go to setData without clearing.
                                if (offset == 1) {
                                    contentAdapter.clearTab(tab);
                                    contentAdapter.setData(response.getData(), tab);
                                } else {
                                    contentAdapter.setData(response.getData(), tab);
                                }

                                // The cursor from the response is kept per tab, and
                                // getCurrentCursor supplies it to the next request.
                                contentAdapter.setCursorForTab(response.getData().getCursor(), tab);
                            } else {
                                // Footer state 3 stays for a failed first page; later pages
                                // overwrite it with 1106 so the footer offers a retry.
                                contentAdapter.setFooterState(3);
                                if (offset == 1) {
                                    if (fromTab) {
                                        contentAdapter.setTopItemClickListener(response.getRet(),
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        loadData(true);
                                                    }
                                                });
                                    } else {
                                        stateLayout.showFailed(false, response.getRet());
                                    }
                                } else {
                                    contentAdapter.setFooterState(1106);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e, int errorCode) {
                        super.onError(request, e, errorCode);
                        try {
                            // Any failed request sets footer 1106; on page 1 the failure is also
                            // shown on the top item or on the full screen, depending on fromTab.
                            contentAdapter.setFooterState(1106);
                            if (offset == 1) {
                                if (fromTab) {
                                    contentAdapter.setTopItemClickListener(errorCode, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            loadData(true);
                                        }
                                    });
                                } else {
                                    stateLayout.showFailed(false, errorCode);
                                }
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        try {
                            // Checked for null because the view fields are cleared on unbind, and
                            // a response can still arrive after that.
                            if (swipeRefreshLayout != null) {
                                if (swipeRefreshLayout.isRefreshing()) {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            }
                            // Clearing the flag here lets the next end-of-list scroll request a
                            // page again, whether the request succeeded or failed.
                            loading = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void resetAdapter() {
        contentAdapter.reset();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_custom;
    }

    @Override
    public void onPageHidden() {
    }

    @Override
    public void onPageShown() {
    }

    private void setupHeader() {
        // Bus registration happens here, so events are only delivered after initialize has run;
        // onDestroy unregisters.
        titleImage = (DoubleTapSimpleDraweeView)getRootView().findViewById(R.id.imv_title);
        MyApplication.getBus().register(this);
        // Zero content insets let the toolbar's custom views reach both edges.
        paifragment_tool_bar.setContentInsetsAbsolute(0, 0);
        imv_pai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.openPhotoPicker(getActivity());
            }
        });

        if (isMainTab()) {
            if (DensityUtil.hasHomeImageTitle(R.string.has_home_imagetitle)) {
                tvPai.setVisibility(View.GONE);
                titleImage.setVisibility(View.VISIBLE);
                titleImage.setImageURI(Uri.parse("res://" + activity.getPackageName() + "/2131558944"));
            } else {
                tvPai.setVisibility(View.VISIBLE);
                tvPai.setText(R.string.app_name);
                titleImage.setVisibility(View.GONE);
            }
        } else {
            // Outside the main tab, a non-empty "top_tab_name" argument replaces the title text;
            // otherwise the layout's text stays.
            if (getArguments() != null) {
                String topTabName = getArguments().getString("top_tab_name", "");
                if (!TextUtils.isEmpty(topTabName)) {
                    tvPai.setText(topTabName);
                }
            }
            tvPai.setVisibility(View.VISIBLE);
            titleImage.setVisibility(View.GONE);
        }
        // Only the visible title view gets a double-tap listener; both listeners jump to the top
        // and refresh.
        if (tvPai.getVisibility() == View.VISIBLE) {
            tvPai.setOnDoubleClickListener(new DoubleTapTextView.OnDoubleClickListener() {
                @Override
                public void onDoubleClick() {
                    scrollToTopAndRefresh();
                }
            });
        }
        if (titleImage.getVisibility() == View.VISIBLE) {
            titleImage.setOnDoubleClickListener(new DoubleTapSimpleDraweeView.OnDoubleClickListener() {
                @Override
                public void onDoubleClick() {
                    scrollToTopAndRefresh();
                }
            });
        }

        imv_pai.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    // Long press opens text-only publishing, skipping the photo picker. It returns
                    // true once handled, so the click handler does not also fire.
                    if (!DensityUtil.hasPermission(activity, 2)) {
                        // Without that permission the press is consumed and nothing opens.
                        return true;
                    }
                    Intent intent = new Intent(activity, PaiPublishActivity.class);
                    intent.putExtra("long_click_publish_text", true);
                    intent.putExtra("need_start_photo_select_activity", false);
                    LogUtils.logFormattedWithTag("onLongClick_Pai", "longClick pai publish text...");
                    startActivity(intent);
                } else {
                    // A logged-out user is sent to the login screen instead.
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }
                return true;
            }
        });

        // The avatar icon is shown only while TabFragments.myTabSelected is false. Its click casts
        // the host to MainTabActivity, so that branch needs that activity as host.
        if (!TabFragments.myTabSelected) {
            sdv_icon_pai.setVisibility(View.VISIBLE);
            sdv_icon_pai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainTabActivity) getActivity()).openDragLayout();
                }
            });

            sdv_icon_pai.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press opens account management only when logged in, and it is
                    // consumed either way.
                    if (UserManager.getInstance().isLogin()) {

                        Intent intent = new Intent(activity, ManagerAccountActivity.class);
                        activity.startActivity(intent);
                    }
                    return true;
                }
            });
        } else {
            sdv_icon_pai.setVisibility(View.GONE);
        }

        rlUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, UploadVideoActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Runs only while the avatar icon is in use. Logged in, it loads the user's face URL and
     * removes any tint; because of the + "" concatenation, a null URL becomes the text "null".
     * Logged out, it loads a default resource image and applies the tint color.
     */
    private void updateUserIcon() {
        if (!TabFragments.myTabSelected) {
            if (UserManager.getInstance().isLogin()) {
                if (sdv_icon_pai == null) {
                    LogUtils.logFormattedWithTag("PaiFragment_setIcon", "setIcon is null");
                } else {
                    LogUtils.logFormattedWithTag("PaiFragment_setIcon", "setIcon not null");
                    try {
                        ImageUtils.loadImage(sdv_icon_pai, Uri.parse(UserManager.getInstance().getFaceUrl() + ""));
                        sdv_icon_pai.setColorFilter(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                //设置默认icon及着色
                if (sdv_icon_pai != null) {
                    ImageUtils.loadImage(sdv_icon_pai, Uri.parse("res:///2131558792"));
                    sdv_icon_pai.setColorFilter(ContextCompat.getColor(activity, R.color.color_top_icon_tint));
                }
            }
        }
    }

    /**
     * Returns the top pixel of the view at that position, or 0 when the position has no laid-out
     * view, such as when it is off screen.
     */
    private int getChildTop(int posotion) {
        View childAt = layoutManager.findViewByPosition(posotion);
        if (childAt != null) {
            return childAt.getTop();
        }
        return 0;
    }

    public void onEvent(PublishStateEvent stateEvent) {
        refreshUploadState();
    }

    public void onEvent(UploadPaiFailedEvent event) {
        refreshUploadState();
    }

    /**
     * While the upload service runs, it counts this user's records that have a video, are in state
     * 1 or 2, and whose video file still exists. For example, three records of which two qualify
     * give "2". The bar hides when the count is zero.
     */
    private void refreshUploadState() {
        if (DensityUtil.isServiceRunning(activity, UpLoadService.class.getName())) {
            List<Pai_PublishEntity> paiList = DatabaseManager.getPaiPublishDao().queryBuilder()
                    .where(Pai_PublishEntityDao.Properties.Uid.eq(UserManager.getInstance().getUid()))
                    .orderDesc(Pai_PublishEntityDao.Properties.CreateTime)
                    .list();
            int uploadCount = 0;
            if (paiList != null) {
                for (Pai_PublishEntity entity : paiList) {
                    if (entity.getVideo() != null) {
                        if ((
                                entity.getState() == 1 ||
                                        entity.getState() == 2)
                                && MediaFileUtils.fileExists(entity.getPublishVideoEntity().getUrl())) {
                            uploadCount++;
                        }
                    }
                }
            }

            if (uploadCount <= 0) {
                if (rlUpload != null) {
                    rlUpload.setVisibility(View.GONE);
                }
            } else {
                if (rlUpload != null) {
                    rlUpload.setVisibility(View.VISIBLE);
                }
                if (tvUploadSize != null) {
                    tvUploadSize.setText(uploadCount + "");
                }
            }
        } else {
            // When the service is not running, the bar is hidden and every state 1 or 2 record of
            // this user is rewritten as state 4.
            if (rlUpload != null) {
                rlUpload.setVisibility(View.GONE);
            }
            //更改状态
            List<Pai_PublishEntity> paiList = DatabaseManager.getPaiPublishDao().queryBuilder()
                    .where(Pai_PublishEntityDao.Properties.Uid.eq(UserManager.getInstance().getUid()))
                    .orderDesc(Pai_PublishEntityDao.Properties.CreateTime)
                    .list();
            if (paiList != null) {
                for (Pai_PublishEntity entity : paiList) {
                    if (entity.getState() == 1 ||
                            entity.getState() == 2) {
                        entity.setState(4);
                        DatabaseManager.getPaiPublishDao().insertOrReplace(entity);
                    }
                }
            }
        }
    }

    public void onEventMainThread(LogoutEvent event) {

        // Resets the avatar to a default resource image, then shows the loading view and runs the
        // same refresh as a pull.
        String img = "res://" + getActivity().getPackageName() + "/2131558792";
        ImageUtils.loadImage(sdv_icon_pai, Uri.parse(img));
        if (refreshListener != null) {
            stateLayout.showDefaultLoading();
            refreshListener.onRefresh();
        }
    }

    public void onEventMainThread(OffsetHolder event) {
        if (refreshListener != null) {
            stateLayout.showDefaultLoading();
            refreshListener.onRefresh();
        }
    }

    public void onEvent(UpdateUserInfoEvent event) {
        updateUserIcon();
    }

    public void onEvent(ItemUpdateEvent event){
        // Forwards the target id and new value so the adapter can update that item's like state in
        // place.
        contentAdapter.setPaiLiked(event.getTargetId(),event.getValue());
    }

    public void onEvent(ItemRemoveEvent event){
        // An ItemRemoveEvent carries a reply just sent on a pai's page: it is added to that pai.
        contentAdapter.addReply(event.getTargetId(),event.getData());
    }

    public void onEvent(ItemRangeEvent event){
        // The adapter drops the reply with this id from the target item.
        contentAdapter.removeReply(event.getTargetId(),event.getReplyId());
    }

    public void onEvent(PositionEvent event){
        // Removes the item at the event's position from the adapter.
        contentAdapter.removePaiItem(event.getPosition());
    }

    @Override
    public void smoothScrollToTopAndRefresh() {
        // Smooth-scrolls to the top, shows the spinner and starts the refresh 1000 ms later.
        // Nothing happens if a refresh is already showing, so repeated calls do not queue extra
        // loads. new Handler() binds to the calling thread's Looper, so the caller must be on a
        // thread that has one.
        if (recyclerView != null && swipeRefreshLayout != null) {
            recyclerView.smoothScrollToPosition(0);
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void scrollToTopAndRefresh() {
        // Same as the smooth version, but the jump is instant, and only recyclerView is
        // null-checked before swipeRefreshLayout is used.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void onResume() {
        // Each return to the page recounts uploads and reloads the avatar; exceptions are printed
        // and ignored.
        super.onResume();
        try {
            refreshUploadState();
            updateUserIcon();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 去掉列表第一项（加载失败时的重试项）上的点击响应
     */
    private void removeTopItemClickListener(InfoFlowModuleAdapter adapter) {
        if (adapter == null || recyclerView == null) {
            return;
        }
        // The row at headerCount is the first row after the headers; it is changed only if it is
        // laid out and is a LoadingView.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(adapter.getHeaderCount());
        if (holder != null && holder.itemView instanceof LoadingView) {
            ((LoadingView) holder.itemView).setOnFailedClickListener(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the retry click and unregistering from the bus stop further callbacks into
        // this fragment once it is destroyed.
        removeTopItemClickListener(contentAdapter);
        MyApplication.getBus().unregister(this);
    }
}
