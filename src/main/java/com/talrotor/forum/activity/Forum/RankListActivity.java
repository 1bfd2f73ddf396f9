/*
 * Shows a paged ranking list opened from an intent that supplies the rank type, a thread id and
 * optional reward data. loadRankList requests the current page and its callback fills the views. A
 * first page puts entries 0–2 into the three podium slots and the remainder into the adapter,
 * while later pages are appended to the adapter. The fields page and loading are shared by the
 * pull-to-refresh, scroll-to-bottom and reward-event paths, and onAfter rolls page back when a
 * scroll request gets no response. Clicking a podium slot opens that user's home page, and the
 * reward button branches on rankType and login state.
 */
package com.talrotor.forum.activity.Forum;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.loader.FeedLoader;
import com.talrotor.forum.activity.Forum.adapter.RankAdapter;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.activity.Pai.RewardActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.event.RewardClickEvent;
import com.talrotor.forum.event.reward.RewardEvent;
import com.talrotor.forum.entity.forum.RankDetailEntity;
import com.talrotor.forum.entity.forum.RankInfoEntity;
import com.talrotor.forum.entity.reward.RewardDataEntity;
import com.talrotor.forum.util.StaticUtil;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.CustomRecyclerView;
import com.talrotor.forum.wedgit.CustomScrollView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RankListActivity extends BaseActivity {


    @BindView(R.id.publish_forum_toolbar)
    Toolbar toolbar;
    @BindView(R.id.srf_refresh)
    SwipeRefreshLayout srf_refresh;
    @BindView(R.id.rv_rank_content)
    CustomRecyclerView rv_rank_content;
    @BindView(R.id.sv_content)
    CustomScrollView sv_content;
    @BindView(R.id.sdv_no1)
    SimpleDraweeView sdv_no1;
    @BindView(R.id.sdv_no2)
    SimpleDraweeView sdv_no2;
    @BindView(R.id.sdv_no3)
    SimpleDraweeView sdv_no3;
    @BindView(R.id.tv_no2_title)
    TextView tv_no2_title;
    @BindView(R.id.tv_no1_title)
    TextView tv_no1_title;
    @BindView(R.id.tv_no3_title)
    TextView tv_no3_title;
    @BindView(R.id.tv_no2_follow)
    TextView tv_no2_follow;
    @BindView(R.id.tv_no1_follow)
    TextView tv_no1_follow;
    @BindView(R.id.tv_no3_follow)
    TextView tv_no3_follow;
    @BindView(R.id.ll_no_reward)
    LinearLayout ll_no_reward;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.sdv_image)
    SimpleDraweeView sdv_image;
    @BindView(R.id.tv_reward)
    TextView tv_reward;
    @BindView(R.id.fl_user_head2)
    FrameLayout fl_user_head2;
    private RankAdapter rankAdapter;
    private FeedLoader<RankInfoEntity> rankRequest;
    /**
     * Sent to the server with each request; 2 makes the reward button open RewardActivity, 1 makes
     * it post a RewardClickEvent, and any other value makes it do nothing.
     */
    private int rankType;
    private int tid;
    private String headerUrl;
    /**
     * Holds the whole first page; onClick reads indices 0 to 2 from it for the podium slots.
     */
    private List<RankDetailEntity> topRankList;
    /**
     * Entries from index 3 onward of the first page, handed to the adapter.
     */
    private List<RankDetailEntity> restRankList;
    /**
     * One-based page number sent to the server; refresh and reward events reset it to 1.
     */
    private int page = 1;
    /**
     * Set before a bottom-scroll request and cleared after a non-empty or failed response, so an
     * empty page blocks further scroll paging.
     */
    private boolean loading = false;
    private RewardDataEntity rewardData;


    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_rank_list);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setSlidrCanBack();
        toolbar.setContentInsetsAbsolute(0, 0);
        srf_refresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );
        rankRequest = new FeedLoader<>();
        topRankList = new ArrayList<>();
        restRankList = new ArrayList<>();
        rankAdapter = new RankAdapter(context);
        // The list sits inside a scroll view, so it must not scroll on its own
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_rank_content.setLayoutManager(layoutManager);
        rv_rank_content.setHasFixedSize(true);
        rv_rank_content.setAdapter(rankAdapter);
        loadingView.showLoading();
        // A missing extra leaves rewardData null, and rankType and tid default to 0.
        rewardData = (RewardDataEntity) getIntent().getSerializableExtra("data");
        rankType = getIntent().getIntExtra("type", 0);
        tid = getIntent().getIntExtra("tid", 0);
        headerUrl = getIntent().getStringExtra("type_header");
        // Falls back to the reward data's face URL only when the intent gave no header URL and
        // reward data exists.
        if (StringUtils.isEmpty(headerUrl) && rewardData != null) {
            headerUrl = rewardData.getFaceUrl();
        }
        // This is the first page load; the loading view stays up until a successful response
        // arrives.
        loadRankList();

        srf_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                             @Override
                                             public void onRefresh() {
                                                 page = 1;
                                                 loadRankList();
                                             }
                                         }
        );
        // The loading guard keeps one scroll request in flight, and page is incremented before the
        // request so the callback sees the requested page.
        sv_content.setOnScrollToBottomLintener(new CustomScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom(boolean b) {
                if (b) {
                    if (!loading) {
                        loading = true;
                        page++;
                        loadRankList();

                    }
                }
            }
        });
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Users who are not logged in go to LoginActivity whatever the rank type.
        tv_reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserManager.getInstance().isLogin()) {
                    if (rankType == 2) {
                        Intent intent = new Intent(context, RewardActivity.class);
                        intent.putExtra("data", rewardData);
                        context.startActivity(intent);

                    } else if (rankType == 1) {
                        MyApplication.getBus().post(new RewardClickEvent());
                    }

                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));

                }

            }
        });

    }


    @Override
    protected void initView() {

    }

    /**
     * Fetches the current page of the ranking and fills the views.
     */
    private void loadRankList() {
        // Every call builds a fresh callback, so received starts false for each request; onAfter
        // treats the request as failed unless onSuccess has set it.
        rankRequest.getRankList(rankType, String.valueOf(tid), page, new ResponseCallback<RankInfoEntity>() {
            private boolean received = false;

            @Override
            public void onSuccess(RankInfoEntity rankInfoEntity) {
                super.onSuccess(rankInfoEntity);
                received = true;
                // Stops the refresh spinner; onAfter also stops it when the request fails.
                if (srf_refresh != null && srf_refresh.isRefreshing()) {
                    srf_refresh.setRefreshing(false);
                }
                // An empty response on a later page leaves every view and the loading state
                // untouched; an empty first page shows the empty-state layout.
                if (rankInfoEntity.getRet() == 0
                        && rankInfoEntity.getData() != null
                        && rankInfoEntity.getData().getList() != null
                        && rankInfoEntity.getData().getList().size() > 0) {
                    // On page 1 the lists are replaced rather than merged. For example, 12 entries
                    // fill the three podium slots and give the adapter the 9 entries at indices 3
                    // to 11. With 3 or fewer entries, the empty-state layout is shown and the list
                    // is hidden.
                    if (page == 1) {
                        topRankList.clear();
                        topRankList.addAll(rankInfoEntity.getData().getList());
                        if (rankInfoEntity.getData().getList().size() > 0) {
                            RankDetailEntity detailEntity = rankInfoEntity.getData().getList().get(0);
                            if (detailEntity != null) {
                                setController(context, sdv_no1, detailEntity.getAvatar());
                                tv_no1_title.setText(detailEntity.getUsername());
                                tv_no1_follow.setText(detailEntity.getAmount());
                            }
                        }
                        if (rankInfoEntity.getData().getList().size() > 1) {
                            RankDetailEntity detailEntity = rankInfoEntity.getData().getList().get(1);
                            if (detailEntity != null) {
                                setController(context, sdv_no2, detailEntity.getAvatar());
                                tv_no2_title.setText(detailEntity.getUsername());
                                tv_no2_follow.setText(detailEntity.getAmount());
                            }
                        }
                        if (rankInfoEntity.getData().getList().size() > 2) {
                            RankDetailEntity detailEntity = rankInfoEntity.getData().getList().get(2);
                            if (detailEntity != null) {
                                setController(context, sdv_no3, detailEntity.getAvatar());
                                tv_no3_title.setText(detailEntity.getUsername());
                                tv_no3_follow.setText(detailEntity.getAmount());
                            }
                        }
                        if (rankInfoEntity.getData().getList().size() > 3) {
                            ll_no_reward.setVisibility(View.GONE);
                            rv_rank_content.setVisibility(View.VISIBLE);
                            restRankList.clear();
                            restRankList.addAll(rankInfoEntity.getData().getList().subList(3, rankInfoEntity.getData().getList().size()));
                            rankAdapter.setData(restRankList);

                        } else {
                            ll_no_reward.setVisibility(View.VISIBLE);
                            rv_rank_content.setVisibility(View.GONE);
                        }


                    } else {
                        // A later page is appended whole; its first three entries are not moved to
                        // the podium.
                        rankAdapter.appendData(rankInfoEntity.getData().getList());
                    }
                    loading = false;
                    // Passes this page's size, so the footer reflects only the latest page and not
                    // the total loaded.
                    updateRankLayout(rankInfoEntity.getData().getList().size());
                    loadingView.dismissLoading();
                    // Shows the logged-in user's face, or a bundled resource URI built from the
                    // package name when nobody is logged in.
                    if (UserManager.getInstance().isLogin()) {
                        ImageUtils.displayImage(context, sdv_image, UserManager.getInstance().getFaceUrl());
                    } else {
                        ImageUtils.displayImage(context, sdv_image,
                                "res://" + context.getPackageName() + "/2131559253");
                    }

                } else if (page == 1 && rankInfoEntity.getRet() == 0) {
                    ll_no_reward.setVisibility(View.VISIBLE);
                    rv_rank_content.setVisibility(View.GONE);
                    loadingView.dismissLoading();
                }
            }

            @Override
            public void onBefore(Request iRequest) {
                super.onBefore(iRequest);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Runs only when onSuccess never fired. For example, if a scroll request for page
                // 3 fails, page drops back to 2 so the next bottom scroll asks for page 3 again. A
                // failed refresh only stops the spinner, since loading is false there.
                if (!received) {
                    if (srf_refresh != null && srf_refresh.isRefreshing()) {
                        srf_refresh.setRefreshing(false);
                    }
                    if (loading) {
                        loading = false;
                        page--;
                    }
                }
            }
        });


    }

    /**
     * Each case checks topRankList's size first, so a tap on a slot that was never filled does
     * nothing. An entry with uid 0 shows its username in a toast instead of opening a profile.
     */
    @OnClick({R.id.ll_no2, R.id.ll_no3, R.id.fl_no1})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_no2:
                if (topRankList.size() > 1) {

                    if (topRankList.get(1).getUid() != 0) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", String.valueOf(topRankList.get(1).getUid()));
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, topRankList.get(1).getUsername(), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.ll_no3:
                if (topRankList.size() > 2) {

                    if (topRankList.get(2).getUid() != 0) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", String.valueOf(topRankList.get(2).getUid()));
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, topRankList.get(2).getUsername(), Toast.LENGTH_LONG).show();

                    }
                }
                break;
            case R.id.fl_no1:
            case R.id.tv_no1_follow:
            case R.id.tv_no1_title:
                if (topRankList.size() > 0) {

                    if (topRankList.get(0).getUid() != 0) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", String.valueOf(topRankList.get(0).getUid()));
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, topRankList.get(0).getUsername(), Toast.LENGTH_LONG).show();

                    }
                }
                break;
        }
    }


    /**
     * Reloads from page 1 when a RewardEvent of type 1 arrives; other types are ignored.
     */
    public void onEvent(RewardEvent rewardEvent) {
        if (rewardEvent.getType() == 1) {
            page = 1;
            loadRankList();
        }


    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Footer state 1 for a page of 10 or more entries, state 2 for 0 to 9. For example, 10 gives 1
     * and 9 gives 2. The nums >= 0 check is always true for a list size.
     */
    private void updateRankLayout(int nums) {
        if (nums >= 10) {
            rankAdapter.setFooterState(1);
        } else {
            if (nums >= 0 && nums < 10) {
                rankAdapter.setFooterState(2);
            }
        }
    }


    /**
     * Picks a random one of the first seven StaticUtil.loadingDrawables as both placeholder and
     * failure image. It then evicts the URI from Fresco's memory and disk caches before
     * displaying, so the avatar is fetched again rather than reused from cache.
     */
    public static void setController(Context context, SimpleDraweeView draweeView, String imgURL) {
        GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
        Random r = new Random();
        Drawable loadingDrawable;
        // nextInt(7) yields 0 to 6, so loadingDrawables must hold at least seven entries.
        loadingDrawable = StaticUtil.loadingDrawables[r.nextInt(7)];
        hierarchy.setPlaceholderImage(loadingDrawable);
        hierarchy.setFailureImage(loadingDrawable);
        Uri uri = Uri.parse(imgURL);
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.evictFromMemoryCache(uri);
        imagePipeline.evictFromDiskCache(uri);
        imagePipeline.evictFromCache(uri);
        ImageUtils.displayImage(context, draweeView, imgURL);
    }
}
