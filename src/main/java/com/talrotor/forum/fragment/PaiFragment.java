/*
 * Runs the main photo-feed tab: a collapsible header (cycling ad banner, shortcut blocks,
 * recommended topics, today's hot bars) sits above a two-tab pager of feed lists. init wires the
 * listeners, sizes the header, builds the pager and fetches recommendation page 1. A successful
 * page-1 response fills the header sections, recomputes the header height from the sections that
 * are visible, and posts the entity on the app bus. Pull-to-refresh, title double-tap, tab
 * reselect, logout and offset events all run the same refresh listener. Between registering in
 * bindListeners and unregistering in onDestroy, publish events recount pending uploads from the
 * local database.
 */
package com.talrotor.forum.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Chat.NearbyActivity;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.Pai.PaiFriendActivity;
import com.talrotor.forum.activity.Pai.PaiFriendMeetActivity;
import com.talrotor.forum.activity.Pai.PaiNearActivity;
import com.talrotor.forum.activity.Pai.PaiPublishActivity;
import com.talrotor.forum.activity.Pai.PaiSubscribeActivity;
import com.talrotor.forum.activity.Pai.PaiTopicActivity;
import com.talrotor.forum.activity.Pai.Pai_WeekorMonthHotWithChooseActivity;
import com.talrotor.forum.activity.Pai.UploadVideoActivity;
import com.talrotor.forum.activity.Setting.ManagerAccountActivity;
import com.talrotor.forum.common.AppConstants;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.LazyLoadFragment;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.entity.pai.PaiRecommendEntity;
import com.talrotor.forum.entity.pai.Pai_PublishEntity;
import com.talrotor.forum.event.upload.PublishStateEvent;
import com.talrotor.forum.event.upload.UploadPaiFailedEvent;
import com.talrotor.forum.event.PaiRecommendHolder;
import com.talrotor.forum.event.OffsetHolder;
import com.talrotor.forum.event.LogoutEvent;
import com.talrotor.forum.fragment.adapter.TodayHotAdapter;
import com.talrotor.forum.fragment.adapter.TopAdPagerAdapter;
import com.talrotor.forum.fragment.adapter.TopicAdapter;
import com.talrotor.forum.fragment.pai.adapter.PaiPagerAdapter;
import com.talrotor.forum.loader.ForumApi;
import com.talrotor.forum.service.UpLoadService;
import com.talrotor.forum.util.AppPrefs;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.MediaFileUtils;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.CircleIndicator;
import com.talrotor.forum.wedgit.CyclePaiViewPager;
import com.talrotor.forum.wedgit.DoubleTapTextView;
import com.talrotor.forum.wedgit.PagerSlidingTabStrip;
import com.talrotor.forum.wedgit.PaiViewPager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.greendao.Pai_PublishEntityDao;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.ScrollableLayout;

/**
 * Relies on LazyLoadFragment for the context, loadingView, init, onReselect and onDoubleTapTitle
 * hooks used below, and for inflating the layout named by getLayoutId.
 */
public class PaiFragment extends LazyLoadFragment {
    @BindView(R.id.paifragment_tool_bar)
    Toolbar paifragment_tool_bar;
    @BindView(R.id.tabHold)
    View tabHold;
    @BindView(R.id.dividerTab)
    View dividerTab;
    @BindView(R.id.tabLayout)
    PagerSlidingTabStrip tabLayout;
    @BindView(R.id.viewPager)
    PaiViewPager viewPager;
    @BindView(R.id.rlAd)
    RelativeLayout rlAd;



    @BindView(R.id.dividerBlock)
    View dividerBlock;
    @BindView(R.id.dividerRecommend)
    View dividerRecommend;

    @BindView(R.id.llRecommendTopic)
    LinearLayout llRecommendTopic;
    @BindView(R.id.rlRecommendTopicTop)
    RelativeLayout rlRecommendTopicTop;


    @BindView(R.id.llRecommendHot)
    LinearLayout llRecommendHot;
    @BindView(R.id.rlDayHotTop)
    RelativeLayout rlDayHotTop;

    @BindView(R.id.rvTopic)
    RecyclerView rvTopic;
    @BindView(R.id.rvHot)
    RecyclerView rvHot;
    @BindView(R.id.slRoot)
    ScrollableLayout slRoot;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.llHeaderContainer)
    LinearLayout llHeaderContainer;
    @BindView(R.id.llHeader)
    LinearLayout llHeader;
    @BindView(R.id.cycleViewPager)
    CyclePaiViewPager cycleViewPager;
    @BindView(R.id.indicator)
    CircleIndicator indicator;
    @BindView(R.id.rl_block_meet)
    RelativeLayout rl_block_meet;
    @BindView(R.id.llBlock)
    LinearLayout llBlock;
    @BindView(R.id.rlBlockFriend)
    RelativeLayout rlBlockFriend;
    @BindView(R.id.imvRedPoint)
    ImageView imvRedPoint;
    @BindView(R.id.rlBlockTopic)
    RelativeLayout rlBlockTopic;
    @BindView(R.id.rlBlockNearby)
    RelativeLayout rlBlockNearby;
    @BindView(R.id.rlBlockTalent)
    RelativeLayout rlBlockTalent;

    @BindView(R.id.imv_pai) SimpleDraweeView imv_pai;
    @BindView(R.id.tvPai) DoubleTapTextView tvPai;
    @BindView(R.id.sdv_icon_pai) SimpleDraweeView sdv_icon_pai;
    @BindView(R.id.rlUpload) RelativeLayout rlUpload;
    @BindView(R.id.tvUploadSize) TextView tvUploadSize;


    /**
     * Created on the first non-empty ad list and then reused, so later refreshes only swap its
     * items.
     */
    TopAdPagerAdapter adAdapter;
    private TopicAdapter topicAdapter;
    private TodayHotAdapter hotAdapter;
    private PaiPagerAdapter pagerAdapter;
    /**
     * Must be assigned before loadRecommend is first called, because the load goes through this
     * instance.
     */
    private ForumApi<PaiRecommendEntity> recommendLoader;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * The first load and the refresh listener both ask for page 1 from offset 0. A load counts as
     * a header refresh only when the page passed in is 1.
     */
    private int pageIndex = 1;
    /**
     * Starts at 0 by default. The refresh listener resets it to 0 together with pageIndex.
     */
    private int pageStart;
    /**
     * Filled by addTabTitles before setupPager hands it to the pager adapter. Positions 0 and 1
     * match the tab indexes forwarded in onReselect and onDoubleTapTitle.
     */
    private List<String> tabTitles = new ArrayList<>();

    /**
     * The order matters: the loader must exist before loadRecommend, and titles must be added
     * before setupPager. setupScroll sizes the header from layout-file heights first; the header
     * is sized again once page 1 arrives.
     */
    @Override protected void init() {
        ButterKnife.bind(getActivity());
        bindListeners();
        updateIcon();
        recommendLoader = new ForumApi<>();
        if (loadingView != null) {
            // Shifts the loading view 50dp down, converted to pixels for this screen's density.
            loadingView.setPaddingTop(DensityUtil.dp2px(context, 50.0F));
            loadingView.showLoading(false);
        }

        setupScroll();
        setupRefresh();
        setupAdSize();
        setupBlocks();
        setupRecommendTopic();
        setupDayHot();
        addTabTitles();
        setupPager();
        loadRecommend(pageIndex, pageStart);
    }

    /**
     * Registering here is paired with unregistering in onDestroy; the onEvent methods only fire
     * while registered. The zero content insets let the toolbar's custom views reach its edges.
     */
    private void bindListeners(){
        MyApplication.getBus().register(this);



        paifragment_tool_bar.setContentInsetsAbsolute(0,0);
        imv_pai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.openPhotoPicker(getActivity());
            }
        });

        tvPai.setText(R.string.pai_name);
        tvPai.setOnDoubleTapListener(new DoubleTapTextView.OnDoubleTapListener() {
            @Override
            public void onDoubleTap() {
                onDoubleTapTitle();
            }
        });

        // A long press on the publish icon opens text-only publishing, with the photo picker
        // skipped. Returning true consumes the press, so the tap listener above does not also open
        // the picker.
        imv_pai.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    // When publishing is not allowed the press is still consumed, so nothing opens
                    // here.
                    if (!DensityUtil.canPublish(context, 2)) return true;
                    Intent intent = new Intent(context, PaiPublishActivity.class);
                    intent.putExtra("long_click_publish_text", true);
                    intent.putExtra("need_start_photo_select_activity", false);
                    LogUtils.logFormattedWithTag("onLongClick_Pai", "longClick pai publish text...");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }

                return true;
            }
        });

        // Requires the host activity to be a MainTabActivity; any other host would make this cast
        // throw.
        sdv_icon_pai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainTabActivity)getActivity()).openDragLayout();
            }
        });

        // Opens account management only for a logged-in user. Otherwise the long press is consumed
        // with no action.
        sdv_icon_pai.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (UserManager.getInstance().isLogin()){
                    Intent intent = new Intent(context, ManagerAccountActivity.class);
                    context.startActivity(intent);
            }
                return true;
            }
        });

        rlUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, UploadVideoActivity.class));
            }
        });
    }

    /**
     * Called from init and from every onResume, so the avatar follows login state changes. A
     * logged-in user gets their face image untinted. A logged-out user gets a bundled resource
     * tinted with the top-icon color.
     */
    private void updateIcon(){
        if(UserManager.getInstance().isLogin()){
            if (sdv_icon_pai == null) {
                LogUtils.logFormattedWithTag("PaiFragment_setIcon", "setIcon is null");
            } else {
                LogUtils.logFormattedWithTag("PaiFragment_setIcon", "setIcon not null");
                // Any failure while parsing or loading the face URL is caught and printed, leaving
                // the previous image in place.
                try {
                    ImageUtils.loadImage(sdv_icon_pai, Uri.parse("" + UserManager.getInstance().getFaceUrl()));
                    sdv_icon_pai.setColorFilter(null);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }else {
            if(sdv_icon_pai!=null){
                ImageUtils.loadImage(sdv_icon_pai, Uri.parse("res:///2131558792"));
                sdv_icon_pai.setColorFilter(ContextCompat.getColor(context,R.color.color_top_icon_tint));
            }
        }

    }
    /**
     * The scrollable root asks this delegate whether inner content can still scroll. The current
     * pager page answers it. pagerAdapter is read only when the check runs, so it is already set
     * by setupPager before any scrolling happens.
     */
    private void setupScroll() {
        updateHeaderHeight();
        slRoot.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override public boolean canScrollVertically(int direction) {
                return pagerAdapter.canScrollVertically(viewPager.getCurrentItem());
            }
        });
    }

    private void setupRefresh() {
        if(swipeRefreshLayout ==null&&loadingView!=null){
            loadingView.showLoading(false);
        }
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Every refresh path resets to page 1 at offset 0 and reloads the header. It also posts a
        // holder with index 2 and no entity; page-1 results are posted separately with index 1.
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                pageIndex = 1;
                pageStart = 0;
                loadRecommend(pageIndex, pageStart);
                PaiRecommendHolder holder = new PaiRecommendHolder();
                holder.setIndex(2);
                MyApplication.getBus().post(holder);
            }
        };
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
    }

    /**
     * Example: a 1080-pixel screen width gives 1080 / 3.3023 = 327.04, truncated to 327 pixels.
     * The container and the banner pager get the same height.
     */
    private void setupAdSize() {
        // 广告栏高度按屏幕宽度的固定比例计算
        ViewGroup.LayoutParams rlLp = rlAd.getLayoutParams();
        rlLp.height = (int) (AppConstants.screenWidth / 3.3023);

        ViewGroup.LayoutParams cycleLp = cycleViewPager.getLayoutParams();
        cycleLp.height = (int) (AppConstants.screenWidth / 3.3023);

        // Horizontal swipes on the banner would otherwise also start a pull-to-refresh.
        setupTouchLock(cycleViewPager);
    }

    /**
     * A hide setting of 1 removes the whole block row. Any other value shows it.
     */
    private void setupBlocks() {
        if (SettingManager.getInstance().getIsNeedHide() == 1) {
            llBlock.setVisibility(View.GONE);
        } else {
            llBlock.setVisibility(View.VISIBLE);
        }

        // Captured once per setup. The red dot shows until the friend block is first opened, and
        // that first click also writes the pref to true.
        final boolean enterFriend = AppPrefs.getInstance().isEnterFriend();
        if (!enterFriend) {
            imvRedPoint.setVisibility(View.VISIBLE);
        } else {
            imvRedPoint.setVisibility(View.GONE);
        }

        // pageType 0 shows both the friend and meet blocks and opens the in-app screens. Otherwise
        // an empty custom URL hides both blocks. A non-empty URL hides the meet block and makes
        // the friend block open that URL in a web view.
        int pageType = SettingManager.getInstance().getOpenCustomMeet();
        if (pageType == 0) {
            rlBlockFriend.setVisibility(View.VISIBLE);
            rlBlockFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!enterFriend) {
                        AppPrefs.getInstance().setEnterFriend(true);
                        imvRedPoint.setVisibility(View.GONE);
                    }
                    Intent intent = new Intent(context, PaiFriendActivity.class);
                    intent.putExtra("IsFromPaiFragment",true);
                    startActivity(intent);

                }
            });
            rl_block_meet.setVisibility(View.VISIBLE);
            rl_block_meet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PaiFriendMeetActivity.class);
                    startActivity(intent);
                }
            });
        } else if (StringUtils.isEmpty(SettingManager.getInstance().getCustomMeetUrl())) {
            rlBlockFriend.setVisibility(View.GONE);
            rl_block_meet.setVisibility(View.GONE);
        } else {
            rl_block_meet.setVisibility(View.GONE);
            rlBlockFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!enterFriend) {
                        AppPrefs.getInstance().setEnterFriend(true);
                        imvRedPoint.setVisibility(View.GONE);
                    }
                    NavigationUtils.openWebUrl(context, SettingManager.getInstance().getCustomMeetUrl(), null);
                }
            });
            rl_block_meet.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Intent intent = new Intent(context, PaiFriendMeetActivity.class);
                    startActivity(intent);
                }
            });
        }

        rlBlockTopic.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(context, PaiTopicActivity.class);
                startActivity(intent);

            }
        });

        // Requires login. The radar setting chooses between the two nearby screens; logged-out
        // users are sent to login.
        rlBlockNearby.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {

                    if (SettingManager.getInstance().isOpenRadar()) {
                        Intent intent = new Intent(context, NearbyActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, PaiNearActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        rlBlockTalent.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(context, PaiSubscribeActivity.class);
                startActivity(intent);

            }
        });
    }

    private void setupRecommendTopic() {
        rlRecommendTopicTop.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(context, PaiTopicActivity.class);
                startActivity(intent);
            }
        });
        // Same touch lock as the banner, so scrolling the horizontal topic list does not trigger
        // refresh.
        setupTouchLock(rvTopic);
    }

    private void setupDayHot() {
        rlDayHotTop.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                Intent intent = new Intent(context, Pai_WeekorMonthHotWithChooseActivity.class);
                startActivity(intent);


            }
        });
        // Same touch lock for the horizontal hot-bar list.
        setupTouchLock(rvHot);
    }

    /**
     * Exactly two tabs, in this order. The reselect and double-tap handlers treat position 0 as
     * the first and any other position as the second.
     */
    private void addTabTitles() {
        tabTitles.add("\u6700\u65b0\u52a8\u6001");
        tabTitles.add("\u597d\u53cb\u52a8\u6001");
    }

    /**
     * Uses the child fragment manager so the tab pages are owned by this fragment rather than by
     * the activity.
     */
    private void setupPager() {
        pagerAdapter = new PaiPagerAdapter(getChildFragmentManager(), tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    /**
     * -1 is MATCH_PARENT for the width. The height is the sum of the currently visible header
     * parts, and the parent must accept FrameLayout params.
     */
    private void updateHeaderHeight() {
        llHeaderContainer.setLayoutParams(new FrameLayout.LayoutParams(-1, computeHeaderHeight()));
    }

    /**
     * page is final so the callback can test it later. The retry listeners reload with the current
     * pageIndex and pageStart fields, not with these arguments.
     */
    private void loadRecommend(final int page, int start) {
        recommendLoader.fetchPageById(page, start, new ResponseCallback<PaiRecommendEntity>() {
            @Override public void onSuccess(PaiRecommendEntity data) {
                handleRecommend(data);
            }

            @Override
            public void onError(Request response, Exception e, int code) {
                // Stops the spinner and shows the failure state with the request code; tapping it
                // retries.
                swipeRefreshLayout.setRefreshing(false);
                loadingView.showFailed(code);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadRecommend(pageIndex, pageStart);
                    }
                });
            }

            public void handleRecommend(PaiRecommendEntity entity) {
                super.onSuccess(entity);
                swipeRefreshLayout.setRefreshing(false);
                // A ret of 0 means success. Only page 1 touches the header; for other pages
                // nothing more happens here.
                if (entity.getRet() == 0) {
                    if (page == 1) {
                        PaiRecommendHolder holder = new PaiRecommendHolder();
                        holder.setIndex(1);
                        holder.setRecommend(entity);
                        MyApplication.getBus().post(holder);
                        // A null list leaves its section as it was, while an empty list hides it
                        // inside the show methods.
                        List<PaiRecommendEntity.DataEntity.TopAdEntity> topAds = entity.getData().getTop_ad();
                        if (topAds != null) {
                            showTopAds(topAds);
                        }
                        List<PaiRecommendEntity.DataEntity.TopicsEntity> topics = entity.getData().getTopics();
                        if (topics != null) {
                            showTopics(topics, entity.getData().isClose_topics_cover());
                        }
                        List<PaiRecommendEntity.DataEntity.BarEntity> bars = entity.getData().getBar();

                        if (bars != null) {
                            showHotBars(bars);
                        }
                        // Must run after the show methods, because computeHeaderHeight sums only
                        // the parts that are visible now.
                        updateHeaderHeight();
                        loadingView.dismissLoadingView();
                    }
                } else {
                    // A non-zero ret is shown as the failure code, with the same tap-to-retry.
                    loadingView.showFailed(entity.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadRecommend(pageIndex, pageStart);
                        }
                    });
                }
            }
        });
    }

    /**
     * An empty list hides the banner and returns before auto-scroll starts. Example: 3 ads set an
     * item count of 3, pager type 1 and a visible indicator; 1 ad sets type 0 and hides the
     * indicator.
     */
    private void showTopAds(List<PaiRecommendEntity.DataEntity.TopAdEntity> list) {
        if (list.size() == 0) {
            rlAd.setVisibility(View.GONE);
            return;
        }
        rlAd.setVisibility(View.VISIBLE);
        if (adAdapter == null) {
            adAdapter = new TopAdPagerAdapter(context);
        }
        adAdapter.setItems(list);
        // The adapter is reattached on every load so the pager picks up the new item count.
        cycleViewPager.setAdapter(adAdapter);
        cycleViewPager.setItemCount(list.size());
        indicator.setViewPager(cycleViewPager);
        if (list.size() > 1) {
            cycleViewPager.setPagerType(1);
            indicator.setVisibility(View.VISIBLE);
            indicator.setCycleViewPager(cycleViewPager);
        } else {
            cycleViewPager.setPagerType(0);
            indicator.setVisibility(View.GONE);
        }
        cycleViewPager.startAutoScroll();
    }

    /**
     * An empty list hides the topic section and its divider. The horizontal layout manager and
     * adapter are attached once, on the first non-empty list. A true closeCover switches the
     * adapter to placeholder mode.
     */
    private void showTopics(List<PaiRecommendEntity.DataEntity.TopicsEntity> list, boolean closeCover) {
        if (list.size() == 0) {
            llRecommendTopic.setVisibility(View.GONE);
            dividerRecommend.setVisibility(View.GONE);
            return;
        }
        llRecommendTopic.setVisibility(View.VISIBLE);
        if (topicAdapter == null) {
            topicAdapter = new TopicAdapter(context);
            rvTopic.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            rvTopic.setAdapter(topicAdapter);
        }
        topicAdapter.setTopics(list);
        topicAdapter.setPlaceholderMode(closeCover);
    }

    /**
     * Unlike the other sections, an empty list still reaches the adapter. The tab placeholder is
     * shown or hidden together with the hot-bar section.
     */
    private void showHotBars(List<PaiRecommendEntity.DataEntity.BarEntity> list) {
        if (list.size() == 0) {
            llRecommendHot.setVisibility(View.GONE);
            tabHold.setVisibility(View.GONE);
        } else {
            llRecommendHot.setVisibility(View.VISIBLE);
            tabHold.setVisibility(View.VISIBLE);
        }
        if (hotAdapter == null) {
            hotAdapter = new TodayHotAdapter(context);
            rvHot.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            rvHot.setAdapter(hotAdapter);
        }
        hotAdapter.setBars(list);
    }

    /**
     * While a finger moves over the view, pull-to-refresh is disabled; it comes back on UP or
     * CANCEL, and DOWN changes nothing. Returning false lets the view handle the touch itself.
     */
    private void setupTouchLock(ViewGroup vg) {
        vg.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        swipeRefreshLayout.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (swipeRefreshLayout.isEnabled()) {
                            swipeRefreshLayout.setEnabled(false);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        swipeRefreshLayout.setEnabled(true);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Sums layout-param heights, not measured heights, of only the VISIBLE parts; GONE or
     * INVISIBLE parts add nothing. Example: a 327-pixel banner plus a 120-pixel tab strip, with
     * everything else hidden, gives 447.
     */
    private int computeHeaderHeight() {
        int height = 0;
        if (rlAd.getVisibility() == View.VISIBLE) {
            height += rlAd.getLayoutParams().height;
        }
        if (llBlock.getVisibility() == View.VISIBLE) {
            height += llBlock.getLayoutParams().height;
        }
        if (dividerBlock.getVisibility() == View.VISIBLE) {
            height += dividerBlock.getLayoutParams().height;
        }
        if (llRecommendTopic.getVisibility() == View.VISIBLE) {
            height += llRecommendTopic.getLayoutParams().height;
        }
        if (dividerRecommend.getVisibility() == View.VISIBLE) {
            height += dividerRecommend.getLayoutParams().height;
        }
        if (llRecommendHot.getVisibility() == View.VISIBLE) {
            height += llRecommendHot.getLayoutParams().height;
        }
        if (tabLayout.getVisibility() == View.VISIBLE) {
            height += tabLayout.getLayoutParams().height;
        }
        if (tabHold.getVisibility() == View.VISIBLE) {
            height += tabHold.getLayoutParams().height;
        }
        if (dividerTab.getVisibility() == View.VISIBLE) {
            height += dividerTab.getLayoutParams().height;
        }
        return height;
    }

    /**
     * Recounts uploads, restarts the banner and refreshes the avatar each time the fragment
     * resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUploadCount();
        startCycle();
        updateIcon();
    }


    /**
     * Publish-state changes and upload failures both just trigger a recount of the upload badge.
     */
    public void onEvent(PublishStateEvent ev) {
        refreshUploadCount();
    }

    public void onEvent(UploadPaiFailedEvent event) {
        refreshUploadCount();
    }

    /**
     * When the upload service is running, the badge shows how many of the current user's rows are
     * pending, have a video and still have the file on disk. Otherwise the badge is hidden and
     * stale pending rows are rewritten. Example: rows with state 1 and file present, state 2 and
     * file missing, and state 4 give a count of 1.
     */
    private void refreshUploadCount() {
        if (DensityUtil.isServiceRunning(context, UpLoadService.class.getName())) {
            List<Pai_PublishEntity> local_list = DatabaseManager.getInstance().getPaiPublishQueryBuilder().where(Pai_PublishEntityDao.Properties.Uid.eq(UserManager.getInstance().getUid())).orderDesc(Pai_PublishEntityDao.Properties.Id).list();

            int count = 0;
            if (local_list != null) {
                //统计待上传或正在发布且视频文件存在的个数
                for (Pai_PublishEntity p : local_list) {
                    if (p.getVideo() != null && (p.getState() == 1 || p.getState() == 2) && MediaFileUtils.fileExists(p.getPublishVideoEntity().getUrl())) {
                        count++;
                    }
                }
            }

            // A count of zero hides the badge. The null checks let this run even when the views
            // are not bound.
            if (count <= 0) {
                if (rlUpload != null) {
                    rlUpload.setVisibility(View.GONE);
                }
            } else {
                if (rlUpload != null) {
                    rlUpload.setVisibility(View.VISIBLE);
                }
                if (tvUploadSize != null) {
                    tvUploadSize.setText("" + count);
                }
            }
        } else {
            if (rlUpload != null) {
                rlUpload.setVisibility(View.GONE);
            }

            // Runs the same query as the running-service branch: the current user's rows, newest
            // id first.
            List<Pai_PublishEntity> local_list = DatabaseManager.getInstance().getPaiPublishQueryBuilder().where(Pai_PublishEntityDao.Properties.Uid.eq(UserManager.getInstance().getUid())).orderDesc(Pai_PublishEntityDao.Properties.Id).list();

            if (local_list != null) {
                for (Pai_PublishEntity p : local_list) {
                    if (p.getState() == 1 || p.getState() == 2) {
                        //未在上传队列中了,但是状态显示待上传或者是正在发布,修改为未发布成功
                        p.setState(4);
                        DatabaseManager.getInstance().update(p);
                    }
                }
            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai;
    }

    @Override public void onRelease(){
    }


    /**
     * Resets the avatar to the bundled resource, with the package name in the URI, then reloads
     * the feed header as a pull-down would.
     */
    public void onEventMainThread(LogoutEvent w) {
        String uri = "res://" + getActivity().getPackageName() + "/2131558792";
        ImageUtils.loadImage(sdv_icon_pai, Uri.parse(uri));
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Receiving this holder simply re-runs the shared refresh.
     */
    public void onEventMainThread(OffsetHolder holder) {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }


    /**
     * Pairs with the register call in bindListeners, so no bus events reach a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Returns early if the views are not bound. If the header is not fully collapsed, the root is
     * scrolled back to 0; a root at 0 shows the spinner and refreshes after 300 ms. Example:
     * scrollY 600 with max 600 stays collapsed, so the reselect is passed to the current tab page
     * instead.
     */
    @Override public void onReselect(){

        if(slRoot==null||swipeRefreshLayout==null){
            return;
        }

        if (slRoot.getScrollY() < slRoot.getMaxScrollY()) {
            slRoot.a();
            slRoot.setScrollY(0);
        }
        LogUtils.logObject("sl root scrollY===>" + slRoot.getScrollY());
        if (slRoot.getScrollY() == 0) {
            swipeRefreshLayout.setRefreshing(true);
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override public void run() {
                    refreshListener.onRefresh();
                }
            }, 300);
        } else {
            if (viewPager == null) {
                return;
            }
            if (viewPager.getCurrentItem() == 0) {
                pagerAdapter.onTabReselect(0);
            } else {
                pagerAdapter.onTabReselect(1);
            }
        }
    }


    /**
     * Same decision as onReselect, but the fully collapsed case calls onTitleDoubleTap on the
     * pager adapter, and slRoot is not checked for null first.
     */
    @Override public void onDoubleTapTitle() {

        if (slRoot.getScrollY() < slRoot.getMaxScrollY()) {
            slRoot.a();
            slRoot.setScrollY(0);
        }
        LogUtils.logObject("sl root scrollY===>" + slRoot.getScrollY());
        if (slRoot.getScrollY() == 0) {
            swipeRefreshLayout.setRefreshing(true);
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override public void run() {
                    refreshListener.onRefresh();
                }
            }, 300);
        } else {
            if (viewPager == null) {
                return;
            }
            if (viewPager.getCurrentItem() == 0) {
                pagerAdapter.onTitleDoubleTap(0);
            } else {
                pagerAdapter.onTitleDoubleTap(1);
            }
        }
    }


    /**
     * Only a visible banner is started, so a hidden one stays idle.
     */
    private void startCycle(){
        if(cycleViewPager!=null&&cycleViewPager.getVisibility()==View.VISIBLE){
            cycleViewPager.startAutoScroll();
        }
    }

    /**
     * Mirrors startCycle; it is called on pause and on hide.
     */
    private void stopCycle(){
        if(cycleViewPager!=null&&cycleViewPager.getVisibility()==View.VISIBLE){
            cycleViewPager.stopAutoScroll();
        }
    }

    /**
     * Stops banner auto-scroll while paused; onResume restarts it.
     */
    @Override
    public void onPause(){
        super.onPause();

        stopCycle();
    }

    @Override public void onFirstVisible(){

    }

    /**
     * Hiding or showing a fragment through a transaction does not pause or resume it, so the
     * banner is stopped and started here as well.
     */
    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        if(hidden){
            stopCycle();
        }else {
            startCycle();
        }
    }

}
