/*
 * Builds a topic page from a swipe-to-refresh container and a scrollable layout. The layout holds
 * a header with highlighted summary text and a cover image, then a tab strip over a pager of
 * HomeSpecialTopicChildFragment lists, one per tag. On first visibility, initViews shows any
 * cached data and posts a refresh. The refresh calls loadData, and responseCallback passes each
 * successful body to onDataLoaded. onDataLoaded redraws the header, builds the tabs on the first
 * network response, caches the first tab's data, and pushes the list into the selected child. The
 * tab and page listeners keep selectedTabIndex, tagId and the scrollable layout's active child in
 * step with the visible page.
 */
package com.talrotor.forum.fragment.home;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.base.LazyLoadFragment;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.home.HomeSpecialTopicEntity;
import com.talrotor.forum.loader.DataLoader;
import com.talrotor.forum.util.CacheManager;
import com.talrotor.forum.util.ForumTextLinker;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.wedgit.NoScrollViewPager;
import com.talrotor.forum.wedgit.scrollablelayoutlib.ScrollableHelper.ScrollableChild;
import com.talrotor.forum.wedgit.scrollablelayoutlib.ScrollableLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.wangjing.expandablelayout.ExpandableImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeSpecialTopicFragment extends LazyLoadFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String ARG_COL_ID = "col_id";

    /**
     * Index into childFragments of the page shown; onDataLoaded pushes results to this child.
     */
    private int selectedTabIndex;
    private int page = 1;
    private int columnId;
    /**
     * Tag sent with each request; setupTabs sets it to the first tag's id, or 0 when there are no
     * tags, and the listeners change it on selection.
     */
    private int tagId;
    /**
     * Sent where the child sends lastTime; every assignment in this class sets it to 0.
     */
    private int offset;
    /**
     * Same list setupTabs built the children from, so indices line up with childFragments and the
     * pager.
     */
    private List<HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicTag> tags;
    private List<HomeSpecialTopicChildFragment> childFragments;
    private HomeSpecialTopicPagerAdapter pagerAdapter;
    private DataLoader<HomeSpecialTopicEntity> request;
    private CacheManager cache;
    private String cacheKey = null;

    private SwipeRefreshLayout refreshLayout;
    private ScrollableLayout scrollableLayout;
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;


    private SimpleDraweeView topicImage;

    private ExpandableImageView expandTextView;
    private TextView expandableText;
    private LinearLayout topicLayout;
    private View lineView;

    public static HomeSpecialTopicFragment newInstance(Bundle bundle) {
        HomeSpecialTopicFragment fragment = new HomeSpecialTopicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static HomeSpecialTopicFragment newInstance(int col_id) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_COL_ID, col_id);
        return newInstance(bundle);
    }

    /**
     * Lets the first network response build the tabs; later responses reuse them. onDestroy sets
     * it back to true.
     */
    private boolean firstData = true;

    @Override
    public void onFirstUserVisible() {
        // 显示loading状态
        stateLayout.showLoading(false);
        initViews();
    }

    @Override
    protected void onInit() {
        // Set before the first visible call; the loading state replaces it there.
        stateLayout.showEmpty(false);
    }

    private void initViews() {
        if (getArguments() != null) {
            // Defaults to 0 when the key is missing; the id picks both the request and the cache
            // key.
            columnId = getArguments().getInt(ARG_COL_ID, 0);
        }
        refreshLayout = (SwipeRefreshLayout) getRootView().findViewById(R.id.swiperefreshlayout);
        scrollableLayout = (ScrollableLayout) getRootView().findViewById(R.id.scrollableLayout);
        viewPager = (NoScrollViewPager) getRootView().findViewById(R.id.viewpager);


        topicImage = (SimpleDraweeView) getRootView().findViewById(R.id.smv_topic);
        lineView = getRootView().findViewById(R.id.view_line);
        topicLayout = (LinearLayout) getRootView().findViewById(R.id.ll_topic);
        expandTextView = (ExpandableImageView) getRootView().findViewById(R.id.expand_text_view);
        expandableText = (TextView) getRootView().findViewById(R.id.expandable_text);
        tabLayout = (TabLayout) getRootView().findViewById(R.id.tabLayout);


        // Each color resource becomes one step of the refresh spinner's color cycle.
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);

        cache = CacheManager.get(context);
        // The child fragments build the same key from the hid they are given, so the first tab can
        // read this entry.
        cacheKey = "special_topic_cache_key" + columnId;
        HomeSpecialTopicEntity.HomeSpecialTopicData data = (HomeSpecialTopicEntity.HomeSpecialTopicData) cache.getAsObject(cacheKey);
        // Cached data is drawn at once, so the page is not blank while the network request runs.
        if (data != null) {
            page = 1;
            bindTopicData(data);
        }

        // 初始加载数据
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        });

        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Pull-to-refresh works only when the scrollable layout is at its top; at currentY
                // 30 the swipe gesture is left to the scroll.
                if (currentY > 0) {
                    refreshLayout.setEnabled(false);
                } else {
                    refreshLayout.setEnabled(true);
                }
            }
        });
    }

    /**
     * Draws cached data. It builds the same header as onDataLoaded and always rebuilds the tabs.
     * When tags exist it wires the tab and page listeners; onDataLoaded skips wiring them when a
     * cache entry is present.
     */
    private void bindTopicData(HomeSpecialTopicEntity.HomeSpecialTopicData data) {
        if (data.getInfo() != null) {

            HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo info = data.getInfo();

            String summaryTitle = "摘  要";
            String content = info.getDesc();
            String joinContent = summaryTitle + "   |   " + content;
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(joinContent);
            // The title gets the blue span. "摘  要" is 4 characters, so the span covers indices 0
            // to 4.
            stringBuilder.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_4ca2ff)),
                    0, summaryTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            // The grey span covers the spaces and the bar after the title: indices 4 to 8, since "
            // |" has 4 characters.
            stringBuilder.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_DDDDDD)),
                    summaryTitle.length(), summaryTitle.length() + "   |".length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            expandTextView.setText(ForumTextLinker.linkifyTopicsInBuilder(getContext(), expandableText, stringBuilder));

            // Width over height as a float, so a 750 by 375 cover gives a ratio of 2.0 for the
            // image view.
            float aspectRatio = info.getCover_w() * 1.0f / info.getCover_h();
            topicImage.setAspectRatio(aspectRatio);
            topicImage.setImageURI(Uri.parse("" + info.getCover()));

        }
        setupTabs(data.getTag());

        // With no tags, the strip and its divider line are hidden and the single child from
        // setupTabs fills the pager.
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

    /**
     * Same steps as resetAndRefresh. After a 500 ms delay the spinner is set again and page 1 is
     * reloaded. The isRefreshing check keeps repeated calls from queuing more reloads while one is
     * pending. Any exception is printed and ignored.
     */
    @Override
    public void scrollToTop() {
        try {
            if (scrollableLayout != null) {
                scrollableLayout.scrollTo(0, 0);
                if (refreshLayout != null && !refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(true);
                            page = 1;
                            offset = 0;
                            loadData();
                        }
                    }, 500L);
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resetAndRefresh() {

        try {
            if (scrollableLayout != null) {
                scrollableLayout.scrollTo(0, 0);
                if (refreshLayout != null && !refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(true);
                            page = 1;
                            offset = 0;
                            loadData();
                        }
                    }, 500L);
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes only this column's entry. Later failures on page 1 then show the failed state
     * instead of being hidden by the cache check.
     */
    @Override
    public void clearCache() {
        if (cache != null) {
            cache.remove(cacheKey);
        }
    }

    /**
     * The loader is created once and reused. It always calls the home-id request with the column
     * id and the current tag.
     */
    public void loadData() {
        if (request == null) {
            request = new DataLoader<HomeSpecialTopicEntity>();
        }
        request.requestByHomeId(columnId, tagId, page, offset, responseCallback);
    }

    private ResponseCallback<HomeSpecialTopicEntity> responseCallback = new ResponseCallback<HomeSpecialTopicEntity>() {

        @Override
        public void onSuccess(HomeSpecialTopicEntity response) {
            handleResponse(response);
        }

        public void handleResponse(HomeSpecialTopicEntity response) {
            super.onSuccess(response);

            // The spinner is stopped for every result, so a failed reload does not leave it
            // running.
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }

            stateLayout.dismissLoadingView();

            // ret 0 with a body goes to onDataLoaded, and ret 0 without a body changes nothing
            // more. ret 1301 shows the empty state with the server's text. Any other value is
            // treated as a failure.
            switch (response.getRet()) {
                case 0:
                    // 请求数据成功
                    if (response.getData() != null) {
                        HomeSpecialTopicEntity.HomeSpecialTopicData data = response.getData();
                        onDataLoaded(data, true);
                    }
                    break;
                case 1301:
                    stateLayout.showEmpty(false, response.getText());
                    break;
                default:
                    // The failed state appears only when nothing is on screen: page 1 and no cache
                    // entry. Otherwise the shown content stays and the error is dropped.
                    if (page == 1 && cache.getAsObject(cacheKey) == null) {
                        // 页面没有任何显示数据,并且没有获取到缓存数据
                        stateLayout.showFailed(false, response.getRet());
                        // 设置重新加载的事件
                        stateLayout.setOnFailedClickListener(retryClickListener);
                    }
                    break;
            }
        }

        @Override
        public void onError(Request v, Exception e, int errorType) {
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }

            stateLayout.dismissLoadingView();

            // Transport errors follow the same rule as a non-zero ret: they are shown only when
            // page 1 has no cached content.
            if (page == 1 && cache.getAsObject(cacheKey) == null) {
                // 页面没有任何显示数据,并且没有获取到缓存数据
                stateLayout.showFailed(false, errorType);
                // 设置重新加载的事件
                stateLayout.setOnFailedClickListener(retryClickListener);
            }
        }
    };

    /**
     * Puts the loading view back and repeats the request with the current page and tag.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            stateLayout.showLoading(false);
            loadData();
        }
    };

    /**
     * Only page 1 redraws the header, builds the tabs, or writes the cache. Every call ends by
     * pushing the list to the selected child. isFromNet gates both tab building and caching; the
     * only caller shown passes true.
     */
    private void onDataLoaded(HomeSpecialTopicEntity.HomeSpecialTopicData data, boolean isFromNet) {

        // A page-1 body without topic info shows the no-data state. The list is still pushed to
        // the child below.
        if (page == 1 && data != null && data.getInfo() == null) {
            stateLayout.showNoData(false);
        }

        if (page == 1) {

            if (data != null && data.getInfo() != null) {

                HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo info = data.getInfo();

                String summaryTitle = "摘  要";
                String content = info.getDesc();
                String joinContent = summaryTitle + "   |   " + content;
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(joinContent);
                stringBuilder.setSpan(
                        new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_4ca2ff)),
                        0, summaryTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                stringBuilder.setSpan(
                        new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_DDDDDD)),
                        summaryTitle.length(), summaryTitle.length() + "   |".length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                expandTextView.setText(ForumTextLinker.linkifyTopicsInBuilder(getContext(), expandableText, stringBuilder));

                float aspectRatio = info.getCover_w() * 1.0f / info.getCover_h();
                topicImage.setAspectRatio(aspectRatio);
                topicImage.setImageURI(Uri.parse("" + info.getCover()));
            }

            // Tabs are built once per view from the first network body. Later refreshes keep the
            // existing children and only receive new lists.
            if (isFromNet && firstData && viewPager != null && data != null) {
                // 首次从网络获取数据时初始化标签页
                firstData = false;
                setupTabs(data.getTag());

                if (data.getTag() != null && data.getTag().size() > 0) {
                    lineView.setVisibility(View.VISIBLE);
                    tabLayout.setVisibility(View.VISIBLE);

                    // The cache is read before this method writes it below. A non-null entry means
                    // bindTopicData already ran from it and may have wired the listeners, so they
                    // are wired here only when no entry exists.
                    HomeSpecialTopicEntity.HomeSpecialTopicData cacheData = (HomeSpecialTopicEntity.HomeSpecialTopicData) cache.getAsObject(cacheKey);
                    if (cacheData == null) {
                        tabLayout.setupWithViewPager(viewPager);
                        tabLayout.addOnTabSelectedListener(tabSelectedListener);
                        viewPager.addOnPageChangeListener(pageChangeListener);
                    }
                } else {
                    lineView.setVisibility(View.GONE);
                    tabLayout.setVisibility(View.GONE);
                }
            }

            if (isFromNet && data != null) {
                // 缓存数据
                if (tagId == 0) {
                    cache.put(cacheKey, data);
                } else if (tags != null && tags.size() > 0) {
                    if (tagId == tags.get(0).getTag_id()) {
                        cache.put(cacheKey, data);
                    }
                }
            }
        }

        LogUtils.logFormattedWithTag("HomeSpecialTopicChildFragment", "onResponseSuccess setQfAdapters" + tagId);
        // The size check covers a selected index past the list; with 3 children and index 3,
        // nothing is pushed.
        if (childFragments != null && childFragments.size() > selectedTabIndex) {
            childFragments.get(selectedTabIndex).setListData(data.getLast_time(), data.getList());
        }
    }

    /**
     * Keeps the selected index and tagId in step with the tab and hands the scroll handoff to that
     * tab's child. The page listener below repeats this for swipes.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            selectedTabIndex = tab.getPosition();
            if (tags != null && selectedTabIndex < tags.size()) {
                tagId = tags.get(selectedTabIndex).getTag_id();
            }
            scrollableLayout.getHelper().setScrollableChild((ScrollableChild) childFragments.get(tab.getPosition()));

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectedTabIndex = position;
            if (tags != null && selectedTabIndex < tags.size()) {
                tagId = tags.get(selectedTabIndex).getTag_id();
            }
            scrollableLayout.getHelper().setScrollableChild((ScrollableChild) childFragments.get(position));
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Replaces tags and rebuilds the child list in place. The adapter holds no copy of its own and
     * reads childFragments directly.
     */
    private void setupTabs(List<HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicTag> tagList) {

        List<String> titles = new ArrayList<String>();
        tags = tagList;

        if (childFragments == null) {
            childFragments = new ArrayList<>();
        } else {
            childFragments.clear();
        }

        if (tagList != null && tagList.size() > 0) {
            for (int i = 0; i < tagList.size(); i++) {

                // A tag with an empty name gets a numbered fallback title; index 2 gives "专题2".
                if (TextUtils.isEmpty(tagList.get(i).getTag_name())) {
                    titles.add("专题" + i);
                } else {
                    titles.add(tagList.get(i).getTag_name());
                }
                // Only the first child skips its own first fetch, since it reads the cache and
                // gets lists pushed from onDataLoaded. Every other child requests page 1 when
                // first shown.
                if (i == 0) {
                    tagId = tagList.get(i).getTag_id();
                    childFragments.add(HomeSpecialTopicChildFragment.newInstance(columnId, 0, tagList.get(i).getTag_id(), false));
                } else {
                    childFragments.add(HomeSpecialTopicChildFragment.newInstance(columnId, 0, tagList.get(i).getTag_id(), true));
                }
            }
        } else {

            // With no tags, one untagged child is made and tagId goes back to 0, which also makes
            // the response cacheable.
            tagId = 0;
            titles.add("专题");
            childFragments.add(HomeSpecialTopicChildFragment.newInstance(columnId, 0, 0, false));
        }

        // The pager and its adapter are set up once, with one page kept off screen on each side.
        // Later calls swap the titles and notify the adapter.
        if (pagerAdapter == null) {
            pagerAdapter = new HomeSpecialTopicPagerAdapter(getChildFragmentManager(), titles);
            viewPager.setOffscreenPageLimit(1);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setTitles(titles);
        }

        // The scrollable layout is pointed at the first child, matching the item selected next.
        if (childFragments.size() > 0) {
            scrollableLayout.getHelper().setScrollableChild(childFragments.get(0));
        }
        viewPager.setCurrentItem(0);
    }

    /**
     * Also runs for the initial load posted in initViews. It always asks for page 1 of the current
     * tag.
     */
    @Override
    public void onRefresh() {
        page = 1;
        offset = 0;
        loadData();
    }

    /**
     * An inner class so getCount and getItem read the outer childFragments, which setupTabs
     * rebuilds in place. Titles are kept separately and swapped by setTitles.
     */
    public class HomeSpecialTopicPagerAdapter extends FragmentStatePagerAdapter {

        private List<String> titles;

        public HomeSpecialTopicPagerAdapter(FragmentManager fm, List<String> titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return getChildFragment(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return childFragments != null ? childFragments.size() : 0;
        }

        public HomeSpecialTopicChildFragment getChildFragment(int position) {
            return childFragments.get(position);
        }

        public void setTitles(List<String> titles) {
            this.titles = titles;
            notifyDataSetChanged();
        }

        /**
         * POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, so
         * the new child fragments replace the old ones.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_special_topic;
    }

    /**
     * Removes the listeners and drops the pager and adapter references. Resetting firstData lets
     * the next network response rebuild the tabs on a new view.
     */
    @Override
    public void onDestroy() {
        if (viewPager != null) {
            viewPager.clearOnPageChangeListeners();
            viewPager = null;
        }
        if (tabLayout != null) {
            tabLayout.clearOnTabSelectedListeners();
        }

        pagerAdapter = null;
        firstData = true;
        super.onDestroy();
    }
}
