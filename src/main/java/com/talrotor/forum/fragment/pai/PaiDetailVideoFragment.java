/*
 * Shows a full-screen vertical pager of short videos that plays one page at a time. The first item
 * comes from the fragment arguments and later pages are fetched with a cursor through ForumApi. A
 * response either appends items or fills a recommendation list, which opens a separate screen once
 * the last page settles. Page callbacks from ViewPagerLayoutManager start the selected page, which
 * may first pass a mobile-data dialog and a one-time hint, and stop the released one. In upload
 * mode it starts and binds UpLoadService, shows a progress bar, and loads the feed only after the
 * publish result. Bus events update gift, reward, reply and red-packet state of the current item
 * in place.
 */
package com.talrotor.forum.fragment.pai;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Pai.UploadVideoActivity;
import com.talrotor.forum.activity.video.VideoRecommendActivity;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.base.BaseFragment;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.common.CommonUserEntity;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.talrotor.forum.entity.pai.Pai_PublishSuccessEntity;
import com.talrotor.forum.entity.pai.newpai.PaiGiftEntity;
import com.talrotor.forum.entity.pai.newpai.PaiNewDetailEntity;
import com.talrotor.forum.entity.pai.newpai.PaiRecommendVideoEntity;
import com.talrotor.forum.entity.pai.newpai.PaiRewardEntity;
import com.talrotor.forum.entity.wallet.SendShareRedPacketEntity;
import com.talrotor.forum.entity.webview.LocalShareEntity;
import com.talrotor.forum.entity.webview.ShareEntity;
import com.talrotor.forum.event.BusPoster;
import com.talrotor.forum.event.OffsetHolder;
import com.talrotor.forum.event.gift.GiftSentEvent;
import com.talrotor.forum.event.ItemRangeEvent;
import com.talrotor.forum.event.PacketSentEvent;
import com.talrotor.forum.event.reward.RewardEvent;
import com.talrotor.forum.event.pay.PayResultEvent;
import com.talrotor.forum.fragment.pai.adapter.PaiDetailVideoAdapter;
import com.talrotor.forum.loader.ForumApi;
import com.talrotor.forum.service.UpLoadService;
import com.talrotor.forum.util.AppPrefs;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.DragOutLayout;
import com.talrotor.forum.wedgit.HintGestureDetectLayout;
import com.talrotor.forum.wedgit.TwoButtonDialog;
import com.talrotor.forum.wedgit.VideoDetailPileLayout;
import com.talrotor.forum.wedgit.VideoLikeHintView;
import com.talrotor.forum.wedgit.dialog.ShareDialog;
import com.talrotor.forum.wedgit.share2.ShareActionListener;
import com.talrotor.forum.wedgit.loadmore.LoadMoreCallback;
import com.talrotor.forum.wedgit.loadmore.LoadMoreScrollListener;
import com.talrotor.forum.wedgit.pagerlayoutmanager.PageListener;
import com.talrotor.forum.wedgit.pagerlayoutmanager.ViewPagerLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Serves as click listener for back and share, as upload listener registered with the bound
 * service, and as page listener of the layout manager.
 */
public class PaiDetailVideoFragment extends BaseFragment implements View.OnClickListener, UpLoadService.UploadListener,
        PageListener {
    /**
     * Cached share dialog; shareDialogEntityId records the entity it was built for, so share() can
     * tell whether to rebuild it or only refresh its red-packet state.
     */
    private ShareDialog shareDialog;
    private int shareDialogEntityId;

    /**
     * Every event handler reads the current page index from this manager; -1 or any negative value
     * is treated as no page.
     */
    private ViewPagerLayoutManager layoutManager;
    private PaiDetailVideoAdapter adapter;
    @BindView(R.id.dragOutLayout)
    DragOutLayout dragOutLayout;
    @BindView(R.id.fl_back)
    FrameLayout flBack;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.fl_share)
    FrameLayout flShare;
    /**
     * Sent with every page request; onDataReturn replaces it with "video-publish" after an upload.
     */
    private String scenario;
    /**
     * When true, no follow-up page is requested at start.
     */
    private boolean fromRecommend;
    private ForumApi<ModuleDataEntity> feedLoader;
    /**
     * First item passed in; loadNextPage derives the feed id from it, so onDataReturn overwrites
     * it with the published item.
     */
    private ModuleDataEntity.DataEntity initData;
    /**
     * Sent with each page request and given to the adapter; a positive value also makes
     * onInitComplete open the reply view of the first page.
     */
    private int replyId;
    /**
     * Paging cursor taken from the last bound data and sent with the next request.
     */
    private int cursor;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    /**
     * Red-packet data remembered by the PacketSentEvent handler for the current item and applied
     * when a matching PayResultEvent arrives.
     */
    private SendShareRedPacketEntity.DataEntity redPacketInfo;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Filled by type 3 responses and converted into the recommendation screen's list when the last
     * page settles; stays null until the first such response.
     */
    private List<PaiNewDetailEntity> recommendList;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Set once the service connects; serviceIntent is the intent from the arguments, started
     * before binding.
     */
    private UpLoadService.LocalBinder uploadBinder;
    private Intent serviceIntent;

    private PageChangeListener pageListener;

    /**
     * True between onBefore and onAfter of a page request, so the load-more listener does not
     * start a second request meanwhile.
     */
    private boolean loading = false;
    /**
     * Cleared on a request error, on an empty type 2 page and on a type 3 page; a non-empty type 2
     * page sets it again.
     */
    private boolean hasMore = true;
    /**
     * Built once on first need and reused for every later page.
     */
    private TwoButtonDialog mobileDataDialog;
    /**
     * Background poller for the like hint; watchPlayProgress replaces it and cancelTimer stops it.
     */
    private Timer timer;
    /**
     * Set only after a type 3 response, so recommendList is non-null whenever it is true; switches
     * the end-of-list action from a toast to the recommendation screen.
     */
    private boolean hasRecommend = false;
    private boolean showUpload = false;

    private Handler handler = new Handler();

    /**
     * Packs every argument into the Bundle so initData can restore them after the fragment is
     * recreated. The target rectangle is handed to DragOutLayout only when targetWidth is
     * positive, so a zero width leaves no drag target.
     */
    public static PaiDetailVideoFragment newInstance(ModuleDataEntity.DataEntity data, String scenario, int replyId, boolean fromRecommend, boolean showUpload, Intent serviceIntent, int targetX, int targetY,
                                                     int targetWidth, int targetHeight) {
        PaiDetailVideoFragment instance = new PaiDetailVideoFragment();
        Bundle args = new Bundle();
        args.putSerializable("INIT_DATA", data);
        args.putString("SCENARIO", scenario);
        args.putInt("REPLY_ID", replyId);
        args.putBoolean("FROM_RECOMMEND", fromRecommend);
        args.putBoolean("SHOW_UPLOAD", showUpload);
        args.putParcelable("SERVICE_INTENT", serviceIntent);
        args.putInt("target_x", targetX);
        args.putInt("target_y", targetY);
        args.putInt("target_width", targetWidth);
        args.putInt("target_height", targetHeight);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_detail_video;
    }

    /**
     * Order matters: arguments are read first, the bus is registered before any event can arrive,
     * the recycler and adapter are built before the first item is bound, and only then may a page
     * request start.
     */
    @Override
    protected void initData() {
        if (getArguments() != null) {
            this.initData = (ModuleDataEntity.DataEntity) getArguments().getSerializable("INIT_DATA");
            this.scenario = getArguments().getString("SCENARIO");
            this.replyId = getArguments().getInt("REPLY_ID");
            this.fromRecommend = getArguments().getBoolean("FROM_RECOMMEND");
            this.showUpload = getArguments().getBoolean("SHOW_UPLOAD");
            this.serviceIntent = getArguments().getParcelable("SERVICE_INTENT");

            int targetX = getArguments().getInt("target_x");
            int targetY = getArguments().getInt("target_y");
            int targetWidth = getArguments().getInt("target_width");
            int targetHeight = getArguments().getInt("target_height");
            if (targetWidth > 0) {
                setDragTarget(targetX, targetY, targetWidth, targetHeight);
            }
        }
        // Enables the onEvent handlers below; onDestroy unregisters.
        MyApplication.getBus().register(this);

        // 绑定上传服务
        if (showUpload) {
            if (getActivity() != null) {
                // Starting the service, not just binding it, keeps the upload running after
                // onDestroy unbinds.
                getActivity().startService(serviceIntent);
            }
            bindUploadService();
        }

        initRecyclerView();
        bindFeedEntity(initData);

        // 非上传且非推荐的情况
        if (!showUpload && !fromRecommend) {
            loadNextPage();
        }

        addGuideDebugFunction();
    }

    /**
     * Only hosts that extend BaseActivity get the debug entry; running it sets the scroll-hint
     * preference back to true, so the hint is shown again on the next playback.
     */
    private void addGuideDebugFunction() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).addDebugFunction(new com.hulab.debugkit.a("显示引导动画") {

                @Override
                public Object call() throws Exception {
                    return a();
                }

                @Override
                public String a() throws Exception {
                    AppPrefs.getInstance().setShowVideoScrollHint(true);
                    return null;
                }
            });
        }
    }

    /**
     * Points DragOutLayout at the target rectangle. When a drag reaches it the activity finishes
     * with its transition animation disabled; a drag back to the origin does nothing.
     */
    private void setDragTarget(int targetX, int targetY, int targetWidth, int targetHeight) {
        dragOutLayout.setTargetX(targetX);
        dragOutLayout.setTargetY(targetY);
        dragOutLayout.setTargetWidth(targetWidth);
        dragOutLayout.setTargetHeight(targetHeight);
        dragOutLayout.applyTarget();

        dragOutLayout.setOnArriveTargetListener(new DragOutLayout.OnArriveTargetListener() {
            @Override
            public void onArriveTarget() {
                if (getActivity() != null) {
                    getActivity().finish();
                    getActivity().overridePendingTransition(0, 0);
                }
            }

            @Override
            public void onBackToOrigin() {

            }
        });
    }

    /**
     * Wires one page per screen vertically with this fragment as page listener, so onInitComplete,
     * onPageSelected and onPageRelease drive playback. The adapter gets this fragment as share
     * listener, which routes ll_share clicks into onClick.
     */
    private void initRecyclerView() {
        flBack.setOnClickListener(this);
        flShare.setOnClickListener(this);

        layoutManager = new ViewPagerLayoutManager(context, RecyclerView.VERTICAL);
        layoutManager.setOnPageListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new PaiDetailVideoAdapter(context, recyclerView, getActivity(), getFragmentManager());
        adapter.setShareClickListener(this);
        adapter.setReplyPosition(replyId);
        recyclerView.setAdapter(adapter);

        // Returning false lets RecyclerView still handle every touch; the listener only acts on
        // ACTION_UP.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_UP:
                        // 在第一页顶部拖动松手时停止滚动
                        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING &&
                                layoutManager.getCurrentPosition() == 0 &&
                                recyclerView.getChildAt(0).getY() == 0 &&
                                recyclerView.canScrollVertically(1)) {
                            recyclerView.stopScroll();
                        }
                        break;
                }
                return false;
            }
        });

        // Exposes loading and hasMore so the listener can skip a request while one is in flight or
        // after the end; each load-more call goes to loadNextPage, with a threshold of 4.
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(new LoadMoreCallback() {
            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public boolean hasMore() {
                return hasMore;
            }

            @Override
            public void loadMore() {
                loadNextPage();
            }

            @Override
            public boolean isLoadMoreEnabled() {
                return true;
            }

            @Override
            public int getThreshold() {
                return 4;
            }
        }));

        // Acts only when scrolling becomes idle on the last adapter item, for example position 4
        // of 5 items.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.e("VIDEODEBUG", newState + "");
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (layoutManager.getCurrentPosition() + 1 == adapter.getItemCount()) {
                        if(hasRecommend) {
                            // Each recommended item is reduced to its id and the url of its first
                            // attachment, which becomes the image url.
                            ArrayList<PaiRecommendVideoEntity> recommendVideoList = new ArrayList<>();
                            for (PaiNewDetailEntity entity : recommendList) {
                                PaiRecommendVideoEntity recommendVideo = new PaiRecommendVideoEntity();
                                recommendVideo.setId(entity.getId());
                                recommendVideo.setImgUrl(entity.getAttaches().get(0).getUrl());
                                recommendVideoList.add(recommendVideo);
                            }
                            // Checked after the list is built so that repeated idle states in
                            // quick succession open the recommendation screen once.
                            if (DensityUtil.isFastClick()) {
                                return;
                            }
                            Intent i = new Intent(context, VideoRecommendActivity.class);
                            i.putExtra("recommendList", recommendVideoList);
                            startActivity(i);
                            if (getActivity() != null) {
                                getActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
                            }
                        }else if(!hasMore && !showUpload){
                            Toast.makeText(context,"没有更多内容啦!",Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.e("VIDEODEBUG", "dx==>" + dx + " dy==>" + dy);
            }
        });
    }

    /**
     * Binds with BIND_AUTO_CREATE; uploadConnection then registers this fragment as the service's
     * upload listener.
     */
    private void bindUploadService() {
        if (getActivity() != null) {
            Intent i = new Intent(getActivity(), UpLoadService.class);
            getActivity().bindService(i, uploadConnection, Context.BIND_AUTO_CREATE);
        }

        llTop.setVisibility(View.VISIBLE);
        // Posted so llTop has been measured; before layout its height would be 0 and the content
        // would not move. restoreLayout animates it back.
        llTop.post(new Runnable() {
            @Override
            public void run() {
                flContent.animate().translationY(llTop.getHeight()).setDuration(400).start();
            }
        });

        llTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UploadVideoActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Only the first feed item is parsed and it replaces all adapter entities. Null data, an empty
     * feed, or a first item that does not parse leaves the adapter unchanged, and the cursor is
     * updated only when the feed is non-empty.
     */
    private void bindFeedEntity(ModuleDataEntity.DataEntity dataEntity) {
        if (dataEntity != null) {
            if (dataEntity.getFeed() != null && dataEntity.getFeed().size() > 0) {
                PaiNewDetailEntity initEntity = parseEntity(dataEntity.getFeed().get(0).getData(),
                        PaiNewDetailEntity.class);
                if (initEntity != null) {
                    adapter.replaceEntities(initEntity);
                }
                this.cursor = dataEntity.getCursor();
            }
        }
    }

    /**
     * Called once the layout manager has laid out its first page: plays page 0, reports position
     * 0, and opens the reply view when a reply id was given.
     */
    @Override
    public void onInitComplete() {
        playAt(0);

        if (pageListener != null) {
            pageListener.onPositionChanged(0);
        }

        if (replyId > 0) {
            clickCurrentItem();
        }
    }

    /**
     * 删除当前视频后滚动到上一条时为true，选中上一条后移除被删除的那一条
     */
    private boolean pendingScroll = false;

    /**
     * Plays the new page, then, when a deletion is pending, removes position + 1, which is the
     * deleted item just below it. Example: deleting index 3 scrolls to 2, and selecting 2 removes
     * 3. The flag is cleared on every selection.
     */
    @Override
    public void onPageSelected(int position, boolean isNext) {
        playAt(position);
        if (pendingScroll) {
            adapter.removeEntity(position + 1);
        }
        pendingScroll = false;

        if (pageListener != null) {
            pageListener.onPositionChanged(position);
        }
    }

    /**
     * Stops the page that scrolled away and shows its cover again.
     */
    @Override
    public void onPageRelease(boolean isNext, int position) {
        showCoverAndPause(position);
    }

    /**
     * The holder is null when the page has not been laid out yet; tryPlayHolder then returns
     * without playing, after the red packet has been bound.
     */
    private void playAt(int position) {
        final PaiDetailVideoAdapter.VideoViewHolder holderAt = (PaiDetailVideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        PaiNewDetailEntity entity = this.adapter.getEntity(position);
        adapter.bindRedPacket(holderAt, entity.getRedpackage());
        tryPlayHolder(position, holderAt);
    }

    /**
     * Has three outcomes: a page already playing is left alone, mobile data without app-wide
     * permission shows the play icon and the dialog, and otherwise playback starts at once.
     */
    private void tryPlayHolder(final int position, final PaiDetailVideoAdapter.VideoViewHolder holderAt) {
        if (holderAt == null || holderAt.videoView == null) {
            return;
        }

        if (holderAt.videoView.isPlaying()) {
            // 正在播放就跳过这段，保证播放一直进行
        } else {
            if (MyApplication.isMobileNetwork() && !MyApplication.getInstance().getPlayVideoAnyway()) {
                // 移动网络且未允许使用流量播放时，先询问用户
                holderAt.playIcon.setVisibility(View.VISIBLE);

                // The dialog is built once. Its continue button is rebound on every call to the
                // current holder and position.
                if (mobileDataDialog == null) {
                    // The first call builds and shows the dialog; later calls only show it again
                    // if it is not already visible.
                    mobileDataDialog = new TwoButtonDialog(context);
                    mobileDataDialog.showWithTwoButtons(
                            "当前为非wifi环境，是否使用流量继续观看视频",
                            "继续播放",
                            "暂停播放"
                    );

                    // Cancel does not depend on the page, so it is bound once; it clears the
                    // app-wide permission.
                    mobileDataDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyApplication.getInstance().setPlayVideoAnyway(false);
                            mobileDataDialog.dismiss();
                        }
                    });

                } else if (!mobileDataDialog.isShowing()) {
                    mobileDataDialog.show();
                }
                mobileDataDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sets the app-wide flag, so later pages skip the dialog until cancel
                        // clears it.
                        MyApplication.getInstance().setPlayVideoAnyway(true);
                        startPlayback(holderAt, position);
                        mobileDataDialog.dismiss();
                    }
                });
            } else {
                startPlayback(holderAt, position);
            }
        }
    }

    /**
     * Runs in two phases. While the scroll-hint preference is set and not in upload mode it only
     * shows the hint; dismissing it clears the preference and calls this method again, which then
     * takes the playback branch, so the hint appears once.
     */
    private void startPlayback(final PaiDetailVideoAdapter.VideoViewHolder holderAt, final int position) {
        if (AppPrefs.getInstance().isShowVideoScrollHint() && !showUpload) {
            holderAt.scrollHintStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, final View view) {
                    ((HintGestureDetectLayout) view).setOnDismissListener(new HintGestureDetectLayout.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            holderAt.scrollHintStub.setVisibility(View.GONE);
                            AppPrefs.getInstance().setShowVideoScrollHint(false);
                            startPlayback(holderAt, position);
                        }
                    });
                }
            });
            holderAt.scrollHintStub.setVisibility(View.VISIBLE);
        } else {
            // The source is the adapter's origin url for this position.
            holderAt.videoView.setVideoPath(adapter.getAttachOriginUrl(position));
            holderAt.videoView.getMediaPlayer().setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                    if (what == 3) {  // 开始渲染画面
                        // The cover stays visible until the first frame renders, which hides the
                        // black player surface.
                        holderAt.cover.setVisibility(View.INVISIBLE);

                        // Polling for the like hint starts only while its preference is still set
                        // and not in upload mode.
                        if (AppPrefs.getInstance().isShowVideoLikeHint() && !showUpload) {
                            watchPlayProgress(holderAt);
                        }
                    }
                    return true;
                }
            });
            // Looping keeps the page playing until onPageRelease or onPause stops it.
            holderAt.videoView.setLooping(true);
            holderAt.videoView.start();

            holderAt.playIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Only one poller lives at a time: the old timer is cancelled first. The new one runs its task
     * immediately and then every 100 ms on the timer thread. Once playback passes 6000 ms it
     * switches to the UI thread to show the hint and stops itself.
     */
    private void watchPlayProgress(final PaiDetailVideoAdapter.VideoViewHolder holderAt) {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }

        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if (holderAt.videoView.getMediaPlayer() != null &&
                        holderAt.videoView.getMediaPlayer().getCurrentPosition() > 6000 &&
                        AppPrefs.getInstance().isShowVideoLikeHint() &&
                        !showUpload) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The preference is cleared before the hint is shown, so later
                                // plays do not trigger it again.
                                AppPrefs.getInstance().setShowVideoLikeHint(false);
                                holderAt.likeHintStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                                    @Override
                                    public void onInflate(ViewStub stub, View view) {
                                        final VideoLikeHintView likeHintView = (VideoLikeHintView) view.findViewById(R.id.videoLikeHintView);
                                        // Posted so showHint runs after the inflated view has been
                                        // laid out.
                                        likeHintView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                likeHintView.showHint();
                                            }
                                        });
                                    }
                                });

                                holderAt.likeHintStub.setVisibility(View.VISIBLE);
                            }
                        });
                        // Cancelling from inside the task lets the current run finish and prevents
                        // further runs.
                        cancelTimer();
                    }
                }
            }
        };
        timer.schedule(timerTask, 0, 100);
    }

    /**
     * The field is not cleared; cancelling an already cancelled Timer has no effect, so repeated
     * calls are harmless.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    /**
     * stopPlayback, not pause, because the page has left the screen; a later selection sets the
     * path again through startPlayback. The timer is cancelled even when the holder is gone.
     */
    private void showCoverAndPause(int position) {
        PaiDetailVideoAdapter.VideoViewHolder holderAt = (PaiDetailVideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        if (holderAt != null && holderAt.videoView != null) {
            holderAt.videoView.stopPlayback();
            holderAt.cover.setVisibility(View.VISIBLE);

            if (holderAt.likeHintStub != null) {
                holderAt.likeHintStub.setVisibility(View.GONE);
            }
        }

        cancelTimer();
    }

    /**
     * Uses pause rather than stop so onResume can continue from the same point.
     */
    private void pausePlayback(int position) {
        PaiDetailVideoAdapter.VideoViewHolder holderAt = (PaiDetailVideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        if (holderAt != null) {
            holderAt.videoView.pause();
        }
        cancelTimer();
    }

    /**
     * 跳转到评论点击
     */
    private void clickCurrentItem() {
        int position = this.layoutManager.getCurrentPosition();
        if (position < 0) {
            return;
        }
        PaiDetailVideoAdapter.VideoViewHolder viewHolder = (PaiDetailVideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        if (viewHolder == null) {
            return;
        }
        viewHolder.replyLayout.callOnClick();
    }

    /**
     * The feed id comes from the first item of initData and is 0 when it is missing or does not
     * parse. The request carries feed id, reply id, cursor, 1 and scenario. The callback keeps
     * loading true for the request's lifetime, and an error clears hasMore so no further page is
     * requested.
     */
    public void loadNextPage() {
        if (feedLoader == null) {
            feedLoader = new ForumApi<>();
        }

        int feedId = 0;
        PaiNewDetailEntity initEntity;
        if (initData != null && initData.getFeed() != null && initData.getFeed().size() > 0 &&
                (initEntity = parseEntity(initData.getFeed().get(0).getData(), PaiNewDetailEntity.class)) != null) {
            feedId = initEntity.getId();
        }

        feedLoader.fetchRepliesById(feedId, replyId, cursor, 1, scenario,
                new ResponseCallback<ModuleDataEntity>() {
                    @Override
                    public void onSuccess(ModuleDataEntity response) {
                        bindResponse(response);
                    }

                    @Override
                    public void onBefore(com.squareup.okhttp.Request request) {
                        super.onBefore(request);
                        loading = true;
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        loading = false;
                    }

                    @Override
                    public void onError(com.squareup.okhttp.Request request, Exception e, int responseCode) {
                        super.onError(request, e, responseCode);
                        hasMore = false;
                    }

                    // Only ret 0 is bound. The cursor advances for every type, then ext type 1 is
                    // ignored, 2 appends items, and 3 collects recommendations.
                    public void bindResponse(ModuleDataEntity res) {
                        super.onSuccess(res);

                        if (res.getRet() == 0) {
                            cursor = res.getData().getCursor();

                            switch (res.getData().getExt().getType()) {
                                case 1: // 不处理
                                    break;
                                case 2: // 分段刷新
                                    List<ModuleItemEntity> feed = res.getData().getFeed();
                                    List<PaiNewDetailEntity> entities = new ArrayList<>();
                                    for (ModuleItemEntity item : feed) {
                                        entities.add(parseEntity(item.getData(), PaiNewDetailEntity.class));
                                    }
                                    adapter.appendEntities(entities);
                                    // An empty page ends paging; a non-empty one re-enables it.
                                    if (feed.size() == 0) {
                                        hasMore = false;
                                    } else {
                                        hasMore = true;
                                    }
                                    break;
                                case 3: // 推荐刷新
                                    feed = res.getData().getFeed();
                                    // Successive type 3 responses add to the same list rather than
                                    // replacing it.
                                    if (recommendList == null) {
                                        recommendList = new ArrayList<>();
                                    }
                                    for (ModuleItemEntity item : feed) {
                                        PaiNewDetailEntity detailEntity = parseEntity(item.getData(), PaiNewDetailEntity.class);
                                        recommendList.add(detailEntity);
                                    }
                                    hasRecommend = true;
                                    // Paging stops, so the next settle on the last item opens the
                                    // recommendation screen.
                                    hasMore = false;
                                    break;
                            }
                        }
                    }
                }
        );
    }

    /**
     * Builds share data for the current page and opens the share dialog. Any exception along the
     * way ends the method with a printed stack trace.
     */
    private void share() {
        try {
            int position = layoutManager.getCurrentPosition();
            final PaiNewDetailEntity entity = adapter.getEntity(position);

            PaiDetailVideoAdapter.VideoViewHolder currentHolder = (PaiDetailVideoAdapter.VideoViewHolder) recyclerView.findViewHolderForAdapterPosition(position);

            String id = entity.getId() + "";
            // Falls back to a title built from the author's username and the pai_name string when
            // the share title is empty.
            String title = !TextUtils.isEmpty(entity.getShare().getTitle()) ?
                    entity.getShare().getTitle() : "来自" + entity.getAuthor().getUsername() + "的" + context.getString(R.string.pai_name);
            String content;
            // Prefers the text the holder currently shows and falls back to the entity's content
            // when the holder is not bound.
            if (currentHolder != null && currentHolder.contentText != null) {
                content = currentHolder.contentText.getText().toString();
            } else {
                content = entity.getContent();
            }

            String url = entity.getShare().getUrl();
            String imageUrl = entity.getShare().getImage();

            String videoUrl = entity.getAttaches().get(0).getOrigin_url();

            // The red-packet action is offered only to the logged-in author, only when open_pay is
            // 1, and only while there is no packet or its status is 0.
            boolean hasRedPacket = UserManager.getInstance().isLogin() &&
                    entity.getAuthor().getUid() == UserManager.getInstance().getUid() &&
                    SettingManager.getInstance().loadSettings().getOpen_pay() == 1 &&
                    ((entity.getRedpackage() == null) || entity.getRedpackage().getStatus() == 0);

            // True when a packet exists with nonzero status; for the author this is exactly the
            // case hasRedPacket excludes.
            boolean sentRedPackage = entity.getRedpackage() != null && entity.getRedpackage().getStatus() != 0;

            // The dialog is rebuilt when the entity changes, so its admin and delete flags match
            // it. Shares of the same entity only refresh the red-packet state.
            if (shareDialog == null || shareDialogEntityId != entity.getId()) {
                shareDialogEntityId = entity.getId();
                shareDialog = new ShareDialog.ShareBuilder(context, 1).
                        showSystemShare(true).
                        showCopyLink(true).
                        showAdmin(MyApplication.getInstance().getIsAdmin()).
                        showDelete(UserManager.getInstance().isLogin() && entity.getAuthor().getUid() == UserManager.getInstance().getUid()).
                        showRedPacket(hasRedPacket).
                        setRedPacketSent(sentRedPackage).
                        showReport(true).
                        build();
            } else {
                shareDialog.updateRedPacket(hasRedPacket, sentRedPackage);
            }

            // Both default to 0 when the item has no red packet.
            int redPackageId = entity.getRedpackage() != null ? entity.getRedpackage().getId() : 0;           //红包ID
            int redPackageStatus = entity.getRedpackage() != null ? entity.getRedpackage().getStatus() : 0;

            ShareEntity shareEntity = new ShareEntity(id, title, url, content, imageUrl, 1, redPackageId,
                    redPackageStatus, 1, entity.getShare().getDirect());
            final LocalShareEntity localShareEntity = new LocalShareEntity(id, url, 1, redPackageId, redPackageStatus, entity.getIs_collected());
            // Report fields point at the author's uid and the entity id, with fixed belong type 2
            // and report type 1.
            localShareEntity.setReportId(entity.getAuthor().getUid());
            localShareEntity.setReportBelongType(2);
            localShareEntity.setReportType(1);
            localShareEntity.setReportBelongId(entity.getId());
            localShareEntity.setVideoUrl(videoUrl);
            localShareEntity.setPid(redPackageId);

            shareDialog.showShare(shareEntity, localShareEntity, null);

            // Set on every share so the listener acts on the entity being shared now.
            shareDialog.setOnShareActionListener(new ShareActionListener() {
                @Override
                public void onCollect(int isCollect) {
                    super.onCollect(isCollect);
                    // Writes the new state back to the entity, so the next share shows it.
                    entity.setIs_collected(isCollect);
                }

                @Override
                public void onDelete() {
                    super.onDelete();
                    // Posts the deleted id on the bus before local handling.
                    BusPoster.postPosition(entity.getId());
                    // With a single item, or while on the first page, there is no previous page to
                    // fall back to, so the screen closes.
                    if (adapter.getEntities().size() == 1 || layoutManager.getCurrentPosition() == 0) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    } else {
                        int index = adapter.indexOfEntity(entity.getId());
                        if (index >= 1) {
                            // Removal waits for onPageSelected, so the list does not shift under
                            // the visible page. Example: for [A, B, C] deleting C at index 2
                            // scrolls to 1, and selecting 1 removes index 2.
                            recyclerView.smoothScrollToPosition(index - 1);
                            pendingScroll = true;
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Ignored when logged out. Adds the current user at the front of the gift users if not already
     * there and raises the gift count by one, for example 4 to 5, then redraws the pile.
     */
    public void onEvent(final GiftSentEvent event) {
        if (!UserManager.getInstance().isLogin()) {
            // 未登录时不处理
            return;
        }

        int position = layoutManager.getCurrentPosition();
        PaiDetailVideoAdapter.VideoViewHolder holder = (PaiDetailVideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        final PaiNewDetailEntity entity = adapter.getEntity(position);
        boolean existed = false;
        // When gift data is null, the else branch creates it with an empty list of users.
        if (entity.getGift_data() != null) {
            for (CommonUserEntity items : entity.getGift_data().getUsers()) {
                if (items.getUid() == UserManager.getInstance().getUid()) {
                    existed = true;
                    break;
                }
            }
        } else {
            entity.setGift_data(new PaiGiftEntity());
            entity.getGift_data().setUsers(new ArrayList<CommonUserEntity>());
        }

        if (!existed) {
            CommonUserEntity item = new CommonUserEntity();
            item.setUid(UserManager.getInstance().getUid());
            item.setAvatar(UserManager.getInstance().getFaceUrl());
            entity.getGift_data().getUsers().add(0, item);
            int giftNum = entity.getGift_data().getGift_num() + 1;
            entity.getGift_data().setGift_num(giftNum);
            holder.pileLayout.setUsers(VideoDetailPileLayout.TYPE.GIFT, entity.getGift_data().getUsers(), giftNum);
        }

        // The reply count grows on every gift, even when the user was already listed.
        int replyNum = entity.getReply_num() + 1;
        entity.setReply_num(replyNum);
        holder.replyCount.setText(replyNum + "");
    }

    /**
     * Mirrors the gift handler for reward data: null data starts with an empty user list, and the
     * reply count always grows by one.
     */
    public void onEvent(final RewardEvent event) {
        if (!UserManager.getInstance().isLogin()) {
            // 未登录时不处理
            return;
        }

        int position = layoutManager.getCurrentPosition();
        PaiDetailVideoAdapter.VideoViewHolder holder = (PaiDetailVideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        final PaiNewDetailEntity entity = adapter.getEntity(position);
        boolean existed = false;
        if (entity.getReward_data() != null) {
            for (CommonUserEntity items : entity.getReward_data().getUsers()) {
                if (items.getUid() == UserManager.getInstance().getUid()) {
                    existed = true;
                    break;
                }
            }
        } else {
            entity.setReward_data(new PaiRewardEntity());
            entity.getReward_data().setUsers(new ArrayList<CommonUserEntity>());
        }

        if (!existed) {
            CommonUserEntity item = new CommonUserEntity();
            item.setUid(UserManager.getInstance().getUid());
            item.setAvatar(UserManager.getInstance().getFaceUrl());
            entity.getReward_data().getUsers().add(0, item);

            int rewardNum = entity.getReward_data().getReward_num() + 1;
            entity.getReward_data().setReward_num(rewardNum);
            holder.pileLayout.setUsers(VideoDetailPileLayout.TYPE.REWARD, entity.getReward_data().getUsers(), rewardNum);
        }

        int replyNum = entity.getReply_num() + 1;
        entity.setReply_num(replyNum);
        holder.replyCount.setText(replyNum + "");
    }

    /**
     * Keeps the packet data only when it targets the current page's item.
     */
    public void onEvent(PacketSentEvent event) {
        int position = layoutManager.getCurrentPosition();
        if (position >= 0) {
            PaiNewDetailEntity entity = adapter.getEntity(position);
            if (event.getTargetId() == entity.getId()) {
                redPacketInfo = event.getData();
            }
        }
    }

    /**
     * Acts only for result code 9000 with an order id matching the stored packet. When the current
     * holder is not laid out, the entity is not updated either.
     */
    public void onEvent(PayResultEvent event) {
        if (redPacketInfo != null && event.getResultCode() == 9000) {
            if (redPacketInfo.getOrder_id() == event.getOrderId()) {
                // 发送红包成功
                int position = layoutManager.getCurrentPosition();
                final PaiNewDetailEntity entity = adapter.getEntity(position);
                PaiDetailVideoAdapter.VideoViewHolder holder = (PaiDetailVideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
                if (holder == null) {
                    return;
                }
                entity.setRedpackage(redPacketInfo.getPkg());
                adapter.bindRedPacket(holder, redPacketInfo.getPkg());
            }
        }
    }

    /**
     * Lowers the current item's reply count by one with a floor of 0, for example 0 stays 0; the
     * entity changes even when its holder is off screen.
     */
    public void onEvent(ItemRangeEvent itemRangeEvent) {
        int position = layoutManager.getCurrentPosition();
        if (position >= 0) {
            final PaiNewDetailEntity entity = adapter.getEntity(position);
            if (entity != null) {
                int replyNum = entity.getReply_num() - 1;
                entity.setReply_num(replyNum < 0 ? 0 : replyNum);

                PaiDetailVideoAdapter.VideoViewHolder holderAt = (PaiDetailVideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
                if (holderAt != null) {
                    holderAt.replyCount.setText(entity.getReply_num() + "");
                }
            }
        }
    }

    /**
     * Retries a follow or like that was waiting for login on the current page; both checks are
     * independent, so both actions can run.
     */
    public void onEvent(OffsetHolder findHoder) {
        if (adapter != null) {
            if (adapter.isFollowLoginPending()) {
                int position = layoutManager.getCurrentPosition();
                if (position >= 0) {
                    PaiDetailVideoAdapter.VideoViewHolder holder = (PaiDetailVideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
                    adapter.followAuthor(adapter.getEntity(position), holder);
                }
            }

            if (adapter.isLikeLoginPending()) {
                int position = layoutManager.getCurrentPosition();
                if (position >= 0) {
                    PaiDetailVideoAdapter.VideoViewHolder holder = (PaiDetailVideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
                    adapter.toggleLike(adapter.getEntity(position), holder, true);
                }
            }
        }
    }

    /**
     * Registers this fragment as the service's upload listener once connected; a disconnect
     * changes nothing. It is bound only in upload mode, which is why onDestroy unbinds only then.
     */
    private ServiceConnection uploadConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            uploadBinder = (UpLoadService.LocalBinder) service;
            LogUtils.logObject("设置uploadlistener");
            uploadBinder.getService().setUploadListener(PaiDetailVideoFragment.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Pauses the current page and stops the like-hint poller.
     */
    @Override
    public void onPause() {
        super.onPause();
        int position = layoutManager.getCurrentPosition();
        if (position >= 0) {
            pausePlayback(position);
        }
    }

    /**
     * Resumes the current player and hides its play icon. Pending login actions are cleared on
     * every resume with a valid position, so they last only until the next resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        int position = layoutManager.getCurrentPosition();
        if (position >= 0) {
            PaiDetailVideoAdapter.VideoViewHolder holderAt = (PaiDetailVideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
            if (holderAt != null) {
                holderAt.videoView.resume();
                holderAt.playIcon.setVisibility(View.GONE);
            }

            adapter.clearLoginPending();
        }
    }

    /**
     * Unregisters from the bus, unbinds the upload service in upload mode, and stops the current
     * page's player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        if (getActivity() != null && showUpload) {
            getActivity().unbindService(uploadConnection);
        }
        if (layoutManager != null) {
            int position = layoutManager.getCurrentPosition();
            if (position >= 0 && recyclerView != null) {
                PaiDetailVideoAdapter.VideoViewHolder holder = (PaiDetailVideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
                if (holder == null) {
                    return;
                }
                holder.videoView.stopPlayback();
            }
        }
    }

    /**
     * Converts a fastjson JSONObject into clazz by serialising it to a string and parsing that
     * string. Input of another type returns null.
     */
    public <T> T parseEntity(Object entity, Class clazz) {
        try {
            return (T) JSON.parseObject(((JSONObject) entity).toJSONString(), clazz);
        } catch (ClassCastException e) {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen; the top bar share button and an item's ll_share button both open
        // the share dialog.
        switch (v.getId()) {
            case R.id.fl_back:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.fl_share:
            case R.id.ll_share:
                share();
                break;
        }
    }

    @Override
    public void onVideoCompressStart(long messageId) {
    }

    @Override
    public void onVideoCompressProgress(long messageId, double v) {
        // Compression fills the first half of the bar: a fraction of 0.4 gives 20, and anything
        // above 1 gives 50.
        progressBar.setProgress(v <= 1 ? (int)(50 * v) : 50);
    }

    @Override
    public void onVideoCompressFinish(long messageId) {
    }

    @Override
    public void onVideoUploadStart(long messageId, double v) {
        LogUtils.logObject("yccconVideoUploadStart");
    }

    @Override
    public void onVideoUploadProgress(long messageId, final double v) {
        // The UI thread does the update; when compression already moved the bar, upload fills 50
        // to 90, otherwise 0 to 90.
        LogUtils.logObject("yccconVideoUploadProgress");
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressBar.getProgress() > 0) {
                        // Example: with v = 0.5 this gives 70, and without prior compression
                        // progress the next branch gives 45; values above 1 give 90. onDataReturn
                        // sets the final 100.
                        progressBar.setProgress(v <= 1 ? (int) (50 + 40 * v) : 90);
                    } else {
                        progressBar.setProgress(v <= 1 ? (int) (90 * v) : 90);
                    }
                }
            });
        }
    }

    @Override
    public void onVideoUploadFinish(long messageId) {
        LogUtils.logObject("yccconVideoUploadFinish");
    }

    @Override
    public void onPublishSuccess(Pai_PublishSuccessEntity.DataEntity pai_publishSuccessEntity) {
        LogUtils.logObject("yccconPublishSuccess");
    }

    @Override
    public void onPublishFailure() {
        LogUtils.logObject("yccconPublishFailure");
        // The adapter is marked before the UI-thread work, which shows a toast and slides the
        // layout back.
        adapter.markPublishFailed();
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "发布失败", Toast.LENGTH_SHORT).show();
                    restoreLayout();
                }
            });
        }
    }

    @Override
    public void onDataReturn(final ModuleDataEntity.DataEntity data) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setProgress(100);
                    restoreLayout();
                    Toast.makeText(context, "发布成功", Toast.LENGTH_SHORT).show();
                    // initData is replaced before loadNextPage, so the request uses the published
                    // item's feed id, and the scenario changes to "video-publish".
                    initData = data;
                    bindFeedEntity(data);
                    scenario = "video-publish";
                    loadNextPage();
                }
            });
        }
    }

    /**
     * Undoes the slide from bindUploadService; INVISIBLE keeps the bar's space in the layout.
     */
    private void restoreLayout() {
        flContent.animate().translationY(0).setDuration(400).start();
        llTop.setVisibility(View.INVISIBLE);
    }

    /**
     * The listener receives 0 after the first layout and each later selected position.
     */
    public void setPageListener(PageChangeListener l) {
        pageListener = l;
    }

    /**
     * Callback for the page index after the first layout and after each page selection.
     */
    public interface PageChangeListener {
        void onPositionChanged(int position);
    }
}
