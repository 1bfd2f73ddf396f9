/*
 * Shows a topic picker for a new post: one RecyclerView first lists recent and hot topics fetched
 * page by page, and switches to keyword search results once text is typed into the search box.
 * initData binds the views, builds the default list and the listeners, then requests page 1.
 * loadDefaultTopics and searchTopics pass their responses to two adapters that take turns on the
 * same RecyclerView, and both update the footer state. Scroll listeners load the next page when
 * the last row is visible and the matching isLoading flag is false. Typing is debounced through
 * the shared Handler, which also carries retry messages, and the clear icon switches back to the
 * default list.
 */
package com.talrotor.forum.activity.Pai;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.Pai.adapter.PaiChooseTopicAdapter;
import com.talrotor.forum.activity.Pai.adapter.PaiSearchTopicAdapter;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.pai.PaiPublishChooseTopicAdapterEntity;
import com.talrotor.forum.entity.pai.Pai_Publish_ChooseTopic_DefaultEntity;
import com.talrotor.forum.entity.pai.Pai_Publish_SearchTopicEntity;
import com.talrotor.forum.loader.ForumApi;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.LogUtils;
import com.squareup.okhttp.Request;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import java.util.ArrayList;
import java.util.List;

/***
 发帖选话题界面
 */

public class Pai_Publish_ChooseTopicActivity extends BaseActivity {
    @BindView(R.id.tv_cancle)
    TextView tv_cancle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.et_searchornewtopic)
    EditText et_searchornewtopic;
    @BindView(R.id.imv_clear)
    ImageView imv_clear;

    /**
     * Cached in setupTopicList and used by the search list's scroll listener to check whether the
     * keyboard is active.
     */
    private InputMethodManager inputMethodManager;
    /**
     * The handler is passed to both adapters. A message with this code reloads the default topics
     * at currentPage, and SEARCHTRYAGAIN reruns the search at searchPage with whatever text is in
     * the box at that moment.
     */
    public static final int TRYAGAIN = 1;//重新加载数据
    public static final int SEARCHTRYAGAIN = 2;//搜索重新加载数据
    /**
     * The two lists keep separate page counters, so searching does not move the default list's
     * page. Both go back to 1 on a pull-to-refresh or a new search.
     */
    private int currentPage = 1;
    private int searchPage = 1;
    private ForumApi<Pai_Publish_ChooseTopic_DefaultEntity> topicLoader;
    private ForumApi<Pai_Publish_SearchTopicEntity> searchLoader;
    private Runnable searchRunnable;
    private LinearLayoutManager recentLayoutManager, searchLayoutManager;

    private StickyRecyclerHeadersDecoration stickyHeaderDecoration;
    private PaiChooseTopicAdapter topicAdapter;
    /**
     * True until the first successful default response, which attaches the sticky-header click
     * listener once.
     */
    private boolean firstLoad = true;
    private PaiSearchTopicAdapter searchAdapter;
    private Pai_Publish_ChooseTopicActivity activity = this;
    /**
     * Number of recent topics in the first page. A header click whose id is not 1 scrolls to this
     * position, the first row after the recent block.
     */
    private int recentCount = 0;
    /**
     * Both flags start true, so reaching the bottom cannot request page 2 before page 1 has
     * answered. A non-empty page sets them false, and an empty page sets them back to true, which
     * stops further paging.
     */
    private boolean isLoadingTopics = true;    //控制上拉加载
    private boolean isLoadingSearch = true;
    /**
     * Backing lists handed to the adapters. A page-1 default response clears topicItems here and
     * also clears the adapter.
     */
    private List<PaiPublishChooseTopicAdapterEntity> topicItems = new ArrayList<>();
    private List<Pai_Publish_SearchTopicEntity.DataEntity> searchItems = new ArrayList<>();

    /**
     * A Handler made with no arguments is bound to the looper of the thread that creates the
     * activity, so posted searches and retry messages run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRYAGAIN:
                    loadDefaultTopics(currentPage);
                    break;
                case SEARCHTRYAGAIN:
                    String text = et_searchornewtopic.getText().toString();
                    searchTopics(searchPage, text);
                    break;
            }
        }
    };

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be inflated and ButterKnife bound before setupTopicList, which reads the
        // bound views and creates the topicLoader that loadDefaultTopics needs.
        setContentView(R.layout.activity_pai_publish_choosetopic);
        ButterKnife.bind(this);
        //通过滑动关闭activity
        setSlidrCanBack();
        //初始化当前的activity
        setupTopicList();
        //设置点击监听
        setupListeners();
        // The full-screen loading state stays until the first response calls dismissLoadingView or
        // shows a failed view.
        loadingView.showLoading(false);
        loadDefaultTopics(currentPage);
    }

    /**
     * 初始化当前的activity
     */
    private void setupTopicList() {
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.requestFocus();
        topicLoader = new ForumApi<>();
        et_searchornewtopic.setHint("输入关键词即可创建新" + DensityUtil.getString(R.string.topic_name) + "哦");
        inputMethodManager = (InputMethodManager) Pai_Publish_ChooseTopicActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Pull-to-refresh restarts at page 1, whose response clears the list before adding items.
        // The spinner is stopped in the request's onAfter.
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                loadDefaultTopics(currentPage);
            }
        });
        recentLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        recentLayoutManager.setSmoothScrollbarEnabled(true);
        recentLayoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(recentLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Loads the next page when scrolling stops with the last adapter row visible, unless a
        // load is still flagged as running. For example, with 20 rows and last visible index 19,
        // 19 + 1 == 20, so currentPage goes up by one.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = recentLayoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newstate) {
                if (newstate == android.support.v7.widget.RecyclerView.SCROLL_STATE_IDLE) {
                    if (lastVisiblePosition + 1 == topicAdapter.getItemCount() && !isLoadingTopics) {
                        // The flag is set before the request so further idle events cannot start a
                        // second load of the same page.
                        isLoadingTopics = true;
                        currentPage++;
                        loadDefaultTopics(currentPage);
                        LogUtils.logFormattedWithTag("onScrollStateChanged==》", "到底啦");
                    }
                }
                super.onScrollStateChanged(recyclerView, newstate);
            }
        });

        // Returning false leaves the touch to the RecyclerView, so the list still scrolls while
        // the keyboard is dismissed.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });
        // The sticky headers come from the adapter itself. The decoration is kept in a field so
        // setupSearchList can remove it and the header touch listener can use it.
        topicAdapter = new PaiChooseTopicAdapter(this, topicItems, handler ,activity);
        recyclerView.setAdapter(topicAdapter);
        stickyHeaderDecoration = new StickyRecyclerHeadersDecoration(topicAdapter);
        recyclerView.addItemDecoration(stickyHeaderDecoration);
    }

    //搜索结果列表时打开
    private void setupSearchList() {
        // Gives the shared RecyclerView a fresh layout manager and the search adapter, and removes
        // the sticky headers. The scroll listener below pages through search results like the
        // default list does, but with searchPage and isLoadingSearch.
        toolbar.setContentInsetsAbsolute(0, 0);
        searchLoader = new ForumApi<>();
        searchLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        searchLayoutManager.setSmoothScrollbarEnabled(true);
        searchLayoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(searchLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.removeItemDecoration(stickyHeaderDecoration);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newstate) {

                if (newstate == android.support.v7.widget.RecyclerView.SCROLL_STATE_IDLE) {
                    if (lastVisiblePosition + 1 == searchAdapter.getItemCount() && !isLoadingSearch) {
                        isLoadingSearch = true;
                        searchPage++;
                        // The query for the next page is read again from the box rather than
                        // stored, so it is whatever the user sees at that moment.
                        String inputSearch = et_searchornewtopic.getText().toString() + "";
                        searchTopics(searchPage, inputSearch);
                        LogUtils.logFormattedWithTag("onScrollStateChanged==》", "到底啦");
                    }
                }
                // Any scroll state change in the search list, not only idle, hides an active
                // keyboard.
                if (inputMethodManager.isActive()) {
                    hideKeyboard();
                }
                super.onScrollStateChanged(recyclerView, newstate);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = searchLayoutManager.findLastVisibleItemPosition();
            }
        });
        searchAdapter = new PaiSearchTopicAdapter(this, searchItems, handler, activity);
        recyclerView.setAdapter(searchAdapter);
    }

    private void setupListeners() {
        // Cancel hides the keyboard before finishing so it does not stay over the previous screen.
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();//隐藏键盘
                finish();
            }
        });
        et_searchornewtopic.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            public void afterTextChanged(final Editable editable) {
                // Empty text skips everything here, including the setText("") from the clear icon,
                // so clearing does not start a search.
                if (!TextUtils.isEmpty(editable.toString())) {
                    //有数据显示搜索结果
                    setupSearchList();
                    imv_clear.setVisibility(View.VISIBLE);
                    // Each keystroke replaces the pending delayed search, so only the text left
                    // after 500 ms of no typing is searched.
                    handler.removeCallbacks(searchRunnable);
                    searchRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // A new query always starts at page 1. The editable is read when the
                            // runnable runs, after the 500 ms delay.
                            searchPage = 1;
                            searchTopics(searchPage, editable.toString());
                        }
                    };
                    handler.postDelayed(searchRunnable, 500);
                }
            }
        });
        //清除搜索关键字
        imv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setText("") fires afterTextChanged with empty text, which does nothing. The
                // search list is then emptied, and setupTopicList puts back the default layout
                // manager, a new topic adapter over topicItems, and the sticky headers.
                et_searchornewtopic.setText("");
                searchItems.clear();
                // searchAdapter is only created in setupSearchList, so this assumes at least
                // one search has been typed before the clear icon is shown.
                searchAdapter.setFooterState(2);
                searchAdapter.clearItems();
                setupTopicList();
            }
        });
    }

    /**
     * Requests one page of recent and hot topics. onSuccess forwards to handleEntity, which fills
     * topicAdapter and sets the footer and the paging flag.
     */
    private void loadDefaultTopics(final int page) {
        topicLoader.fetchPageD(page, new ResponseCallback<Pai_Publish_ChooseTopic_DefaultEntity>() {
            @Override
            public void onSuccess(Pai_Publish_ChooseTopic_DefaultEntity responseEntity) {
                handleEntity(responseEntity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

            }

            @Override
            public void onAfter() {
                super.onAfter();
                //swipe刷新控件的停止
                swiperefreshlayout.setRefreshing(false);
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int errorCode) {
                // A failed first page replaces the screen with a failed view whose retry reloads
                // currentPage. A failed later page only sets footer state 3 under the rows already
                // shown.
                if (page == 1) {
                    loadingView.showFailed(errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadingView.showLoading();
                            loadDefaultTopics(currentPage);
                        }
                    });
                } else {
                    topicAdapter.setFooterState(3);
                }
            }

            //处理实体对象
            public void handleEntity(Pai_Publish_ChooseTopic_DefaultEntity responseEntity) {
                // The base onSuccess is called here, because the overridden onSuccess only
                // forwards to this method.
                super.onSuccess(responseEntity);
                try {
                    int userCount, hotCount, totalCount;
                    loadingView.dismissLoadingView();
                    if (responseEntity.getRet() == 0) {
                        userCount = 0;
                        hotCount = 0;
                        // Each count sits in its own try, so a missing recent or hot list counts
                        // as 0 instead of aborting the page.
                        try {
                            userCount = responseEntity.getData().getRecently().size();
                        } catch (Exception e) {
                        }
                        try {
                            hotCount = responseEntity.getData().getHot().size();
                        } catch (Exception e1) {
                        }
                        totalCount = userCount + hotCount;
                        // Page 1 replaces the list. An empty page 1 shows the empty view, whose
                        // click reloads currentPage.
                        if (page == 1) {
                            topicAdapter.clearItems();
                            topicItems.clear();
                            if (totalCount == 0) {
                                loadingView.showEmpty();
                                loadingView.setOnEmptyClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        loadingView.showLoading();
                                        loadDefaultTopics(currentPage);
                                    }
                                });
                            }
                        }
                        // Recent items are tagged with type 1 and hot items with type 2 before
                        // reaching the adapter, which appends them after its current item count.
                        for (int i = 0; i < userCount; i++) {
                            responseEntity.getData().getRecently().get(i).setType(1);
                        }
                        for (int i = 0; i < hotCount; i++) {
                            responseEntity.getData().getHot().get(i).setType(2);
                        }
                        topicAdapter.addTopics(responseEntity.getData().getRecently(),
                                responseEntity.getData().getHot(), topicAdapter.getItemCount());
                        // When anything came back, the branch below decides the final footer. For
                        // 3 recent and 10 hot, state 2 is set here, then replaced by state 1 with
                        // paging turned back on. Only an empty page keeps state 2 and stops
                        // paging.
                        if (userCount < 5 || hotCount < 5) {
                            topicAdapter.setFooterState(2);
                        }
                        if (totalCount > 0) {
                            isLoadingTopics = false;
                            topicAdapter.setFooterState(1);
                        } else {
                            isLoadingTopics = true;
                            topicAdapter.setFooterState(2);
                        }
                        //设置事件点击监听
                        if (firstLoad) {
                            firstLoad = false;
                            recentCount = userCount;
                            // Attached only once, because the header decoration and the
                            // RecyclerView persist across pages. Header id 1 scrolls to the top,
                            // and any other id scrolls to recentCount.
                            final StickyRecyclerHeadersTouchListener touchListener = new StickyRecyclerHeadersTouchListener(recyclerView, stickyHeaderDecoration);
                            touchListener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
                                @Override
                                public void onHeaderClick(View view, int position, long id) {
                                    if (id == 1) {
                                        recyclerView.smoothScrollToPosition(0);
                                    } else {
                                        recyclerView.smoothScrollToPosition(recentCount);
                                    }
                                }
                            });
                            recyclerView.addOnItemTouchListener(touchListener);
                        }
                        // Logs the type tags assigned above, hot first, then recent.
                        for (int i = 0; i < hotCount; i++) {
                            LogUtils.logFormattedWithTag("hot_type_id", "" + responseEntity.getData().getHot().get(i).getType());
                        }
                        for (int i = 0; i < userCount; i++) {
                            LogUtils.logFormattedWithTag("recent_type_id", "" + responseEntity.getData().getRecently().get(i).getType());
                        }
                    } else {
                        // A non-zero ret sets footer state 3, and also shows a full failed view
                        // with retry when currentPage is 1.
                        topicAdapter.setFooterState(3);
                        if (currentPage == 1) {
                            loadingView.showFailed(responseEntity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadingView.showLoading();
                                    loadDefaultTopics(currentPage);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Exceptions while applying the response are only printed, and any steps
                    // already done stay in place.
                    e.printStackTrace();
                }
            }
        });
    }

    //搜索话题
    private void searchTopics(final int page, final String key) {
        // Fetches one page of topics matching key. A response is applied only while key still
        // equals the box text, so a slow reply for an older query cannot overwrite newer results.
        searchLoader.searchKeyword(key, page, new ResponseCallback<Pai_Publish_SearchTopicEntity>() {
            @Override
            public void onSuccess(Pai_Publish_SearchTopicEntity responseEntity) {
                if (!key.equals(et_searchornewtopic.getText().toString())) {
                    return;
                }
                handleEntity(responseEntity);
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
            public void onError(com.squareup.okhttp.Request request, Exception e, int errorCode) {
                // Any error sets footer state 3. On page 1 a failed view is also shown, and its
                // retry repeats the same page with the current box text.
                searchAdapter.setFooterState(3);
                if (page == 1) {
                    loadingView.showFailed(false, errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String inputSearch = et_searchornewtopic.getText().toString() + "";
                            searchTopics(page, inputSearch);
                        }
                    });
                }
            }

            public void handleEntity(Pai_Publish_SearchTopicEntity responseEntity) {
                super.onSuccess(responseEntity);
                try {
                    // Footer trace for a 7-item page: size > 0 sets state 1 and turns paging back
                    // on, then updateSearchFooter(7) sets state 2, and the size < 5 check is
                    // skipped. A 12-item page ends at state 1 and a 3-item page at state 2. An
                    // empty page ends at state 2 and keeps isLoadingSearch true, so no further
                    // page is requested.
                    if (responseEntity.getRet() == 0) {
                        loadingView.dismissLoadingView();
                        int size = responseEntity.getData().size();
                        if (page == 1) {
                            searchAdapter.clearItems();
                            if (size == 0) {
                                searchAdapter.setFooterState(2);
                            }
                        }
                        if (size > 0) {
                            searchAdapter.setFooterState(1);
                            isLoadingSearch = false;
                        } else {
                            searchAdapter.setFooterState(2);
                            isLoadingSearch = true;
                        }
                        searchAdapter.addItems(responseEntity.getData(), searchAdapter.getItemCount());
                        updateSearchFooter(responseEntity.getData().size());
                        if (size < 5) {
                            searchAdapter.setFooterState(2);
                        }
                    } else {
                        searchAdapter.setFooterState(3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //隐藏键盘
    protected void hideKeyboard() {
        // Hides the soft keyboard through the search box's window token. The InputMethodManager is
        // fetched again here instead of using the cached field.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_searchornewtopic.getWindowToken(), 0);
    }

    //根据搜索结束显示情况
    private void updateSearchFooter(int i) {
        // Ten or more results set footer state 1, and zero to nine set state 2. A negative count
        // leaves the footer unchanged.
        if (i >= 10) {
            searchAdapter.setFooterState(1);
        } else if (i >= 0 && i < 10) {
            searchAdapter.setFooterState(2);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
