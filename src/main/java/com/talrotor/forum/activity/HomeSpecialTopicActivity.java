/*
 * Shows one special topic: a header with cover image, styled summary text and an optional share
 * button, above a tab strip with one list fragment per topic tag. initData reads the topic id from
 * the launching intent, and setupViews binds the views and posts a first refresh. onRefresh resets
 * paging and calls getData, which sends the request through HomeDataLoader to responseCallback.
 * That callback fills the header, builds the tabs on the first successful response only, and
 * passes the list to the fragment at selectedIndex. The tab and page listeners keep selectedIndex,
 * tagId and the ScrollableLayout's scroll target in step with the visible page.
 */
package com.talrotor.forum.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.loader.HomeDataLoader;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.entity.home.HomeSpecialTopicEntity;
import com.talrotor.forum.entity.home.HomeSubjectShareEntity;
import com.talrotor.forum.entity.webview.LocalShareEntity;
import com.talrotor.forum.entity.webview.ShareEntity;
import com.talrotor.forum.fragment.home.HomeSpecialTopicChildFragment;
import com.talrotor.forum.util.ForumTextLinker;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.wedgit.NoScrollViewPager;
import com.talrotor.forum.wedgit.dialog.ShareDialog;
import com.talrotor.forum.wedgit.scrollablelayoutlib.ScrollableLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.wangjing.expandablelayout.ExpandableImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeSpecialTopicActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private Toolbar toolbar;
    private RelativeLayout shareLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ScrollableLayout scrollableLayout;
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private SimpleDraweeView coverImageView;
    private ExpandableImageView expandableTextView;
    private View lineView;
    private TextView expandableText;
    private ShareDialog shareDialog;
    private HomeDataLoader<HomeSpecialTopicEntity> topicRequest;
    private int topicId;//专题id
    /**
     * First page of the request; onRefresh resets it to 1, and handleSuccess only shows the empty
     * view when it is 1.
     */
    private int page = 1;
    /**
     * Sent with every request; onRefresh resets it to 0.
     */
    private int offset;
    /**
     * Index into topicFragments of the fragment that receives each loaded list; updated by both
     * selection listeners.
     */
    private int selectedIndex;
    /**
     * Tag sent with each request; it stays 0 until setupTabs picks the first tag or a listener
     * picks the selected one.
     */
    private int tagId;
    private TabAdapter adapter;
    private List<HomeSpecialTopicChildFragment> topicFragments;
    private List<HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicTag> tags;
    /**
     * 判断是否要返回主页
     */
    private boolean goToMain = false;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_special_topic);
        // A VIEW intent takes the id from the "sid" query parameter of its URI, while any other
        // intent takes it from the "sid" int extra (default 0).
        if (getIntent() != null) {
            //通过外层判断是否要返回主页
            goToMain = getIntent().getBooleanExtra("isGoToMain", false);
            //通过URL 跳转到此界面
            if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
                // A link that opened this screen as the task root has nothing beneath it, so
                // closing it should lead to the main screen instead.
                if (isTaskRoot()) {
                    goToMain = true;
                } else {
                    goToMain = false;
                }
                Uri uri = getIntent().getData();
                if (uri != null) {
                    try {
                        // A missing or non-numeric "sid" makes parseInt throw; the exception is
                        // caught and topicId keeps its default of 0.
                        topicId = Integer.parseInt(uri.getQueryParameter("sid"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                topicId = getIntent().getIntExtra("sid", 0);
            }
        }
        setupViews();
    }

    @Override
    protected void initView() {
    }

    /**
     * 初始化界面并开始加载数据
     */
    private void setupViews() {
        //是否跳主界面
        setSlidrCanBackIsGoMain(goToMain);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        scrollableLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        coverImageView = (SimpleDraweeView) findViewById(R.id.smv_topic);
        lineView = findViewById(R.id.view_line);
        expandableTextView = (ExpandableImageView) findViewById(R.id.expand_text_view);
        expandableText = (TextView) findViewById(R.id.expandable_text);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        setupToolbarWithCloseAction(toolbar, "专题", goToMain);
        // Hidden until a successful response carries share data.
        shareLayout.setVisibility(View.INVISIBLE);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        loadingView.showLoading();
        // Posting defers the first refresh to the view's message queue, so the spinner and first
        // request start once the layout is attached rather than inside initData.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int y, int oldY) {
                // Pull-to-refresh is only allowed while the scrollable header sits at its top (y
                // == 0), so the pull gesture does not compete with scrolling the page back up.
                if (y > 0) {
                    swipeRefreshLayout.setEnabled(false);
                } else {
                    swipeRefreshLayout.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (goToMain) {
            exitToMainTab();
        } else {
            finish();
        }
    }

    /**
     * The loader is created lazily once and reused; each call requests the current topicId, tagId,
     * page and offset. The retry buttons also call this method.
     */
    public void getData() {
        if (topicRequest == null)
            topicRequest = new HomeDataLoader<>();
        topicRequest.requestSpecialTopic(topicId, tagId, page, offset, responseCallback);
    }

    private ResponseCallback<HomeSpecialTopicEntity> responseCallback = new ResponseCallback<HomeSpecialTopicEntity>() {
        @Override
        public void onSuccess(HomeSpecialTopicEntity response) {
            handleSuccess(response);
        }

        @Override
        public void onError(Request request, Exception e, int msgId) {
            // Stops the spinner so a failed pull-to-refresh does not keep spinning.
            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            //展现网络错误页面
            loadingView.showFailed(msgId);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingView.showLoading();
                    getData();
                }
            });
        }

        // Stops the spinner, then branches on the response code: 0 fills the screen, 1301 shows
        // the server's text as an empty message, and any other code shows the failure view with a
        // retry that calls getData again.
        public void handleSuccess(HomeSpecialTopicEntity response) {
            super.onSuccess(response);
            loadingView.dismissLoading();
            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            switch (response.getRet()) {
                case 0://成功
                    if (response.getData() != null) {
                        final HomeSpecialTopicEntity.HomeSpecialTopicData data = response.getData();
                        if (data.getInfo() != null) {
                            final HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo info = data.getInfo();
                            // An empty first page (no cover and no list items) shows the empty
                            // view, but the header below is still filled from info.
                            if (page == 1 && TextUtils.isEmpty(info.getCover()) && data.getList().size() == 0) {
                                loadingView.showEmpty();
                            }

                            // "摘  要" is 4 characters long, so the first span colours characters 0
                            // to 4 with color_4ca2ff and the second colours 4 to 8 (the "   |"
                            // separator) with color_DDDDDD; the description after them keeps the
                            // default colour.
                            String intro = "摘  要   |   " + info.getDesc();
                            SpannableStringBuilder introBuilder = new SpannableStringBuilder(intro);
                            introBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(HomeSpecialTopicActivity.this,
                                            R.color.color_4ca2ff)),
                                    0, "摘  要".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            introBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(HomeSpecialTopicActivity.this,
                                            R.color.color_DDDDDD)),
                                    "摘  要".length(), "摘  要".length() + "   |".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            expandableTextView.setText(ForumTextLinker.linkifyTopicsInBuilder(HomeSpecialTopicActivity.this, expandableText, introBuilder));
                            //设置比列
                            float ratio = (info.getCover_w() * 1.0f / info.getCover_h());
                            coverImageView.setAspectRatio(ratio);
                            // The "" + prefix turns a null cover into the string "null" rather
                            // than passing null.
                            ImageLoader.loadResizedImage(coverImageView, "" + info.getCover(), 600, 600);
                            if (!TextUtils.isEmpty(info.getName())) {
                                setupToolbar(toolbar, info.getName());
                            }
                            //设置分享
                            if (data.getShare() != null) {
                                shareLayout.setVisibility(View.VISIBLE);
                                final HomeSubjectShareEntity shareEntity = data.getShare();
                                shareLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (shareDialog == null) {
                                            ShareDialog.ShareBuilder shareBuilder = new ShareDialog.ShareBuilder(context, 5);
                                            shareDialog = shareBuilder.build();
                                        }
                                        ShareEntity topicShareEntity = new ShareEntity("" + topicId, shareEntity.getTitle(), shareEntity.getUrl(),
                                                shareEntity.getDesc(), shareEntity.getImg(), 5, 0, 0, 1, shareEntity.getDirect());
                                        LocalShareEntity localShareEntity = new LocalShareEntity(shareEntity.getUrl());
                                        shareDialog.showShare(topicShareEntity, localShareEntity, null);
                                    }
                                });
                            }
                        } else {
                            if (page == 1 && data.getList().size() == 0) {
                                loadingView.showEmpty();
                            }
                        }
                        //设置标签
                        if (adapter == null) {
                            setupTabs(data.getTag());
                            if (data.getTag() != null && data.getTag().size() > 0) {
                                lineView.setVisibility(View.VISIBLE);
                                tabLayout.setVisibility(View.VISIBLE);
                                tabLayout.setupWithViewPager(viewPager);
                                tabLayout.addOnTabSelectedListener(tabSelectedListener);
                                viewPager.addOnPageChangeListener(pageChangeListener);
                            } else {
                                lineView.setVisibility(View.GONE);
                                tabLayout.setVisibility(View.GONE);
                            }
                        }
                        // setupTabs always adds at least one fragment, so index 0 exists here; the
                        // list goes to whichever tab is selected.
                        topicFragments.get(selectedIndex).setListData(data.getLast_time(), data.getList());
                    } else {
                        loadingView.showEmptyMessage(false, response.getText());
                    }
                    break;
                case 1301:
                    loadingView.showEmptyMessage(false, response.getText());
                    break;
                default:
                    loadingView.showFailed(response.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showLoading();
                            getData();
                        }
                    });
                    break;
            }

        }
    };

    /**
     * Builds one fragment per tag, titled with the tag name or "专题" plus its index when the name
     * is empty, and sets tagId to the first tag's id. Only the first fragment gets false as its
     * last argument. With no tags, a single fragment with tag 0 is created, so the pager always
     * has at least one page.
     */
    private void setupTabs(List<HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicTag> data) {
        List<String> titles = new ArrayList<>();
        tags = data;
        topicFragments = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (TextUtils.isEmpty(data.get(i).getTag_name())) {
                    titles.add("专题" + i);
                } else {
                    titles.add(data.get(i).getTag_name());
                }
                if (i == 0) {
                    tagId = data.get(i).getTag_id();
                    topicFragments.add(HomeSpecialTopicChildFragment.newInstance(0, topicId, data.get(i).getTag_id(), false));
                } else {
                    topicFragments.add(HomeSpecialTopicChildFragment.newInstance(0, topicId, data.get(i).getTag_id(), true));
                }
            }
        } else {
            titles.add("专题");
            topicFragments.add(HomeSpecialTopicChildFragment.newInstance(0, topicId, 0, false));
        }
        adapter = new TabAdapter(getSupportFragmentManager(), topicFragments, titles);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setNoScroll(true);
        // The first fragment becomes the scroll target to match item 0, until a listener switches
        // it.
        scrollableLayout.getHelper().setCurrentScrollableChild(topicFragments.get(0));
        viewPager.setCurrentItem(0);
    }

    /**
     * Pager adapter over the fragment and title lists built in setupTabs; getItem returns those
     * same fragment instances by position.
     */
    private class TabAdapter extends FragmentStatePagerAdapter {
        private List<HomeSpecialTopicChildFragment> fragments;
        private List<String> titles;

        public TabAdapter(FragmentManager fm, List<HomeSpecialTopicChildFragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            // A null fragment list gives zero pages instead of an exception.
            return fragments != null ? fragments.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * On a tab tap, updates the same state as pageChangeListener. The bounds check covers the
     * no-tag case, where one fragment exists but tags is null or empty, so tagId keeps its value.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            selectedIndex = tab.getPosition();
            if (tags != null && selectedIndex < tags.size()) {
                tagId = tags.get(selectedIndex).getTag_id();
            }
            scrollableLayout.getHelper().setCurrentScrollableChild(topicFragments.get(tab.getPosition()));
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };
    /**
     * Covers page changes that do not come from a tab tap, keeping selectedIndex, tagId and the
     * scroll target in step with the pager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            selectedIndex = position;
            if (tags != null && selectedIndex < tags.size()) {
                tagId = tags.get(selectedIndex).getTag_id();
            }
            scrollableLayout.getHelper().setCurrentScrollableChild(topicFragments.get(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onRefresh() {
        // Resets paging to the start, so a refresh always asks for the first page of the current
        // tag.
        page = 1;
        offset = 0;
        getData();
    }

    @Override
    public void onDestroy() {
        // The listeners are removed before super.onDestroy() so that neither view calls back into
        // this activity afterwards.
        if (viewPager != null) {
            viewPager.clearOnPageChangeListeners();
        }
        if (tabLayout != null) {
            tabLayout.clearOnTabSelectedListeners();
        }
        super.onDestroy();
    }
}
