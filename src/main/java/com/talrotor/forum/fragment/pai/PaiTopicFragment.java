/*
 * Shows a paged ranking of topics with pull-to-refresh, and above it a search panel that lists
 * results for a keyword. Each list keeps its own page counter, loading-more flag, adapter and
 * request object. Typing schedules a search 500 ms after the last keystroke, and the search button
 * either closes the panel or searches at once. Both lists request the next page when scrolling
 * stops with the last item visible, and the flag blocks repeats until a later callback resets it.
 * Callbacks compare the page with 1 to decide whether to clear the list first and whether to use
 * the shared loading view for errors.
 */
package com.talrotor.forum.fragment.pai;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseFragment;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.pai.PaiSearchTopicEntity;
import com.talrotor.forum.entity.pai.PaiTopicRankEntity;
import com.talrotor.forum.fragment.pai.adapter.RankTopicAdapter;
import com.talrotor.forum.fragment.pai.adapter.SearchTopicAdapter;
import com.talrotor.forum.loader.ForumApi;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.StringUtils;
import com.squareup.okhttp.Request;

import java.util.List;

public class PaiTopicFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    @BindView(R.id.et_topic)
    EditText et_topic;
    @BindView(R.id.imv_clear)
    ImageView imv_clear;
    @BindView(R.id.rlSearch)
    RelativeLayout rel_search;
    @BindView(R.id.tv_search)
    TextView tv_search;
    @BindView(R.id.search_recyclerView)
    RecyclerView search_recyclerView;
    @BindView(R.id.rel_search_topic)
    RelativeLayout rel_search_topic;

    /**
     * Both counters start at 0; init sets the ranking page to 1 before its first request, as
     * refresh and reload do.
     */
    private int rankPage, searchPage;
    private List<PaiTopicRankEntity.DataEntity> rankTopics;
    private List<PaiSearchTopicEntity.DataEntity> searchTopics;
    private RankTopicAdapter rankAdapter;
    private SearchTopicAdapter searchAdapter;

    private LinearLayoutManager rankLayoutManager;
    private LinearLayoutManager searchLayoutManager;

    /**
     * Set true when a next-page load starts and when a page comes back empty, so an exhausted list
     * stops requesting; it is reset to false by a non-empty page or, for the ranking, by an error.
     */
    private boolean rankLoadingMore;
    private boolean searchLoadingMore;

    /**
     * Both request objects are created once in the init methods and reused for every page.
     */
    private ForumApi<PaiSearchTopicEntity> searchRequest;
    private ForumApi<PaiTopicRankEntity> rankRequest;

    /**
     * loadSearchTopics takes its own keyword parameter, which shadows this field inside that
     * method.
     */
    private String keyword;
    /**
     * Created with the looper of the thread that constructs the fragment; it runs the delayed
     * search and is also passed to both adapters.
     */
    private Handler handler = new Handler();
    /**
     * Holds the pending delayed search so that the next keystroke can cancel it.
     */
    private Runnable searchRunnable;
    private InputMethodManager inputMethodManager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_paitopic;
    }

    @Override
    protected void init() {
        initRankList();
        initSearchListeners();
        initSearchList();

        loadingView.setLoading(false);
        // Page 1 makes the success callback clear the adapter and lets errors replace the screen
        // with the loading view's error state.
        rankPage = 1;
        loadRankTopics(rankPage);
    }

    private void initRankList() {
        rankRequest = new ForumApi<>();
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the success path clear the old rows before adding new
                // ones, so a refresh replaces the list instead of appending to it.
                rankPage = 1;
                loadRankTopics(rankPage);
            }
        });
        rankLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rankLayoutManager.setSmoothScrollbarEnabled(true);
        rankLayoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(rankLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll event and read once scrolling settles.
            private int lastVisiblePosition;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = rankLayoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // For example, with getItemCount() of 21, the load fires when position 20 is the
                // last visible row at the moment scrolling goes idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition+1 == rankAdapter.getItemCount()
                        && !rankLoadingMore) {
                    // Setting the flag before the request stops further idle events at the bottom
                    // from sending duplicate requests.
                    rankLoadingMore = true;
                    rankPage++;
                    loadRankTopics(rankPage);
                    LogUtils.logFormattedWithTag("onScrollStateChanged==》","到底啦");
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        rankAdapter = new RankTopicAdapter(getActivity(), rankTopics,keyword,handler);
        recyclerView.setAdapter(rankAdapter);
    }

    private void initSearchListeners() {
        // The tv_search click handler compares its label with this text to choose between closing
        // the panel and running a search.
        tv_search.setText("取消");
        rel_search_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rel_search.setVisibility(View.VISIBLE);
                search_recyclerView.setVisibility(View.VISIBLE);
                et_topic.requestFocus();
                searchAdapter.setFooterState(0);
                showKeyboard();
            }
        });

        search_recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the adapter reports exactly one item, a tap on the list closes the panel
                // and hides the keyboard.
                if (searchAdapter.getItemCount() == 1){
                    rel_search.setVisibility(View.GONE);
                    hideKeyboard();
                }
            }
        });

        search_recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (searchAdapter.getItemCount() == 1){
                    rel_search.setVisibility(View.GONE);
                    hideKeyboard();
                }
                // Returning false lets the RecyclerView still receive the touch, so scrolling and
                // the click listener keep working.
                return false;
            }
        });

        //点击搜索
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_search.getText().toString().equals("取消")){
                    rel_search.setVisibility(View.GONE);
                    // Clearing the field triggers afterTextChanged with empty text, which hides
                    // the clear icon and does not schedule a search.
                    et_topic.setText("");
                    searchAdapter.clear();
                    searchAdapter.setFooterState(0);
                    search_recyclerView.setVisibility(View.INVISIBLE);
                }else {
                    // Trimming is used only for the emptiness check; the untrimmed text is what
                    // gets sent.
                    if (!StringUtils.isEmpty(et_topic.getText().toString().trim())) {
                        String str = ""+et_topic.getText().toString();
                        // Page 1 makes the callback clear earlier results before it adds the new
                        // ones.
                        searchPage=1;
                        search_recyclerView.setVisibility(View.VISIBLE);
                        loadSearchTopics(searchPage, str);
                        showKeyboard();
                    } else {
                        Toast.makeText(getActivity(), "请输入搜索关键词", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        et_topic.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // A search already pending from an earlier keystroke is not removed in this
                // branch; when it runs, its result is dropped by the keyword check in
                // loadSearchTopics because the field is now empty.
                if(StringUtils.isEmpty(editable.toString())){
                    imv_clear.setVisibility(View.INVISIBLE);
                    tv_search.setText("取消");
                }else{
                    imv_clear.setVisibility(View.VISIBLE);
                    tv_search.setText("取消");
                    // Each keystroke replaces the pending delayed search, so only the text left
                    // after 500 ms of no typing is searched.
                    handler.removeCallbacks(searchRunnable);
                    searchRunnable = new Runnable() {
                        @Override
                        public void run() {
                            searchPage = 1;
                            String str="";
                            str = ""+editable.toString();
                            loadSearchTopics(searchPage, str);
                        }
                    };
                    handler.postDelayed(searchRunnable, 500);
                }
            }
        });

        et_topic.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Losing focus, for example when the panel is closed, also dismisses the
                    // keyboard.
                    hideKeyboard();
                }
            }
        });

        imv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") goes through afterTextChanged, which hides this clear icon again.
                et_topic.setText("");
                // The null check is needed because searchTopics is not assigned anywhere in this
                // class.
                if (searchTopics != null) {
                    searchTopics.clear();
                }
                searchAdapter.setFooterState(2);
                searchAdapter.clear();
            }
        });
    }

    private void initSearchList() {
        searchRequest = new ForumApi<>();
        searchLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        searchLayoutManager.setSmoothScrollbarEnabled(true);
        searchLayoutManager.setRecycleChildrenOnDetach(true);
        search_recyclerView.setLayoutManager(searchLayoutManager);
        search_recyclerView.setHasFixedSize(true);
        search_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = searchLayoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Uses the same bottom-of-list trigger as the ranking list; the next page is
                // requested with the field's current text.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition+1== searchAdapter.getItemCount()
                        && !searchLoadingMore) {
                    searchLoadingMore = true;
                    searchPage++;
                    String str = ""+et_topic.getText().toString();
                    loadSearchTopics(searchPage, str);
                    LogUtils.logFormattedWithTag("onScrollStateChanged==》","到底啦");
                }
                // This runs on every scroll-state change, including the start of a drag, so
                // scrolling the results dismisses the keyboard.
                if (inputMethodManager.isActive()){
                    hideKeyboard();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        searchAdapter = new SearchTopicAdapter(getActivity(), searchTopics, handler);
        search_recyclerView.setAdapter(searchAdapter);
    }

    /**
     * 加载排行榜话题
     */
    private void loadRankTopics(final int page) {
        // The request sends the rankPage field while the callbacks test the page argument; every
        // caller passes rankPage, so the two agree at the moment of the call.
        rankRequest.fetchPageList(rankPage, new ResponseCallback<PaiTopicRankEntity>() {
            @Override
            public void onSuccess(PaiTopicRankEntity data) {
                // Delegates to handleRankResult, which calls super.onSuccess itself.
                handleRankResult(data);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // Stops the spinner that was started by a pull or by scrollToTop. The null
                    // check covers a callback that arrives after unbind has set the field to null.
                    if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // Clearing the flag lets a later scroll to the bottom try again.
                rankLoadingMore = false;
                try {
                    // Only a first-page failure replaces the screen with the error view; errors on
                    // later pages only reset the flag.
                    if (page == 1) {
                        loadingView.showError(code);

                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingView.setLoading(false);
                                loadRankTopics(rankPage);
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            public void handleRankResult(PaiTopicRankEntity t) {
                super.onSuccess(t);
                try {
                    loadingView.hideLoading();
                    // A ret of 0 is treated as success. Any other value goes to the error branch
                    // and, on page 1, is passed to the loading view as the error code.
                    if (t.getRet() == 0) {
                        int totalCount = 0;
                        // getData() must be non-null here; an empty list leaves totalCount at 0.
                        if (!t.getData().isEmpty()){
                            totalCount = t.getData().size();
                        }
                        if (page == 1) {
                            rankAdapter.clear();
                        }
                        if (totalCount > 0) {
                            rankLoadingMore = false;
                            rankAdapter.setFooterState(1);
                        } else {
                            // An empty page keeps the flag true, so scrolling to the bottom stops
                            // asking for more pages.
                            rankLoadingMore = true;
                            rankAdapter.setFooterState(2);
                        }
                        // New rows are appended after the current item count, which is 0 after the
                        // page-1 clear.
                        rankAdapter.addData(t.getData(), rankAdapter.getItemCount());
                        rankAdapter.setKeyword(keyword);//保存关键词
                        // For example, a page of 3 items sets the flag false and footer 1, then
                        // this overrides the footer to 2, while a later scroll to the bottom still
                        // requests the next page.
                        if (totalCount < 5){
                            rankAdapter.setFooterState(2);
                        }
                    } else {
                        rankAdapter.setFooterState(3);
                        if (page == 1) {
                            loadingView.showError(t.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadRankTopics(rankPage);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadSearchTopics(final int page, final String keyword) {
        searchRequest.searchByKeyword(page, keyword, new ResponseCallback<PaiSearchTopicEntity>() {
            @Override
            public void onSuccess(PaiSearchTopicEntity data) {
                // Drops stale replies. For example, a request for "ab" that returns after the user
                // has typed "abc" is ignored.
                if (!keyword.equals(""+et_topic.getText().toString())) {
                    return;
                }
                handleSearchResult(data);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Hides the keyboard after any search request finishes while the field is blank.
                if (StringUtils.isEmpty(et_topic.getText().toString().trim())){
                    hideKeyboard();
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // Only a first-page error uses the shared loading view; its retry re-sends the
                // same page with whatever the field holds at that moment.
                searchAdapter.setFooterState(3);
                if (page == 1) {
                    loadingView.showError(false,code);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String str = ""+et_topic.getText().toString();
                            loadSearchTopics(page,str);
                        }
                    });
                }
            }

            public void handleSearchResult(PaiSearchTopicEntity t) {
                super.onSuccess(t);
                try {
                    if (t.getRet() == 0) {
                        // There is no isEmpty guard here, so getData() must be non-null.
                        int totalCount = t.getData().size();
                        if (page == 1){
                            searchAdapter.clear();
                            if (totalCount == 0){
                                searchAdapter.setFooterState(2);
                            }
                        }
                        if (totalCount > 0) {
                            searchAdapter.setFooterState(1);
                            searchLoadingMore = false;
                        } else {
                            searchAdapter.setFooterState(2);
                            searchLoadingMore = true;
                        }
                        searchAdapter.addData(t.getData(), searchAdapter.getItemCount());
                        // The size of the search page also sets the ranking list's footer, through
                        // updateRankFooter.
                        updateRankFooter(t.getData().size());
                        // Same rule as the ranking list: a page of fewer than 5 results shows
                        // footer 2 but leaves the flag false.
                        if (totalCount < 5){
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

    private void showKeyboard() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void hideKeyboard() {
        ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_topic.getWindowToken(), 0);
    }

    private void updateRankFooter(int totalCount) {
        // For example, 10 or more results give footer 1, 0 to 9 give footer 2, and a negative
        // count leaves the footer unchanged.
        if (totalCount >= 10) {
            rankAdapter.setFooterState(1);
        } else if (totalCount >= 0 && totalCount < 10) {
            rankAdapter.setFooterState(2);
        }
    }

    @Override
    public void onDestroyView() {
        // The keyboard is hidden using et_topic's window token before the superclass teardown
        // runs.
        hideKeyboard();
        super.onDestroyView();
    }

    /**
     * 上滚至顶部
     */
    @Override
    public void scrollToTop() {
        if (recyclerView!=null){
            //滚动数大于20先定位后滚动
            if (rankLayoutManager.findFirstVisibleItemPosition()>20){
                // For example, from first-visible position 300 the animation then runs from 20 to
                // 0 instead of from 300 to 0.
                recyclerView.scrollToPosition(20);
            }

            recyclerView.smoothScrollToPosition(0);
            // Reloads page 1 only when no refresh is already running, so repeated taps during a
            // refresh queue no extra loads; onAfter of that load stops the spinner.
            if (!swiperefreshlayout.isRefreshing()){
                swiperefreshlayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rankPage = 1;
                        loadRankTopics(rankPage);
                    }
                }, 1000);
            }
        }
    }
}
