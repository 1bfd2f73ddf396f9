/*
 * Shows a paged, pull-to-refresh list of ranked Pai topics, plus a search overlay that pages
 * through topics matching the typed keyword. Each list has its own ForumApi loader, adapter, page
 * counter and loading flag. Scroll listeners raise the page and call loadRankTopics or
 * loadSearchTopics when a list comes to rest on its last item. The response callbacks clear the
 * list on page 1, append data, set footer states and reset the flags. Text edits are debounced
 * through the shared handler, which also runs retry messages and the delayed refresh from
 * scrollToTop; onDestroy empties that handler before the views are unbound.
 */
package com.talrotor.forum.activity.Pai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talrotor.forum.R;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.loader.ForumApi;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.entity.pai.PaiSearchTopicEntity;
import com.talrotor.forum.entity.pai.PaiTopicRankEntity;
import com.talrotor.forum.fragment.pai.adapter.RankTopicAdapter;
import com.talrotor.forum.fragment.pai.adapter.SearchTopicAdapter;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.StringUtils;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class PaiTopicActivity extends BaseActivity {

    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.search_recyclerView)
    RecyclerView searchRecyclerView;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.imv_finish)
    ImageView imvFinish;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_search_topic)
    TextView tvSearchTopic;
    @BindView(R.id.rl_search_topic)
    RelativeLayout rlSearchTopic;
    @BindView(R.id.imv_clear)
    ImageView imvClear;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;


    private SearchTopicAdapter searchAdapter;
    private List<PaiSearchTopicEntity.DataEntity> searchTopics = new ArrayList<>();
    private ForumApi<PaiSearchTopicEntity> searchLoader;

    private RankTopicAdapter topicAdapter;
    private List<PaiTopicRankEntity.DataEntity> rankTopics = new ArrayList<>();
    private ForumApi<PaiTopicRankEntity> rankLoader;
    private LinearLayoutManager layoutManager;
    /**
     * Pages are 1-based; a refresh or a new search resets them to 1, and the scroll listeners
     * increment them.
     */
    private int rankPage = 1;
    private int searchPage = 1;
    /**
     * Starts true so the rank scroll listener cannot request page 2 before the first response
     * arrives; a non-empty page or an error clears it, and an empty page sets it back to true so
     * paging stops.
     */
    private boolean rankLoading = true;
    private boolean searchLoading = false;
    /**
     * Set only for an ACTION_VIEW launch; onBackPressed uses it to choose between exitToMainTab
     * and finish.
     */
    private boolean fromExternalView = false;
    private Unbinder unbinder;
    private String keyword;
    /**
     * The pending debounced search, kept so the next keystroke can cancel it before it runs.
     */
    private Runnable searchRunnable;
    private InputMethodManager inputMethodManager;
    private LinearLayoutManager searchLayoutManager;

    public static final int TRYAGAIN = 1;
    public static final int SEARCHTRYAGAIN = 2;
    /**
     * Both adapters receive this handler in their constructors, and it also runs the debounce and
     * refresh delays; TRYAGAIN reloads the current rank page, and SEARCHTRYAGAIN repeats the
     * current search page with the box's present text.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRYAGAIN:
                    loadRankTopics(rankPage);
                    break;
                case SEARCHTRYAGAIN:
                    String search = "" + etSearch.getText().toString();
                    loadSearchTopics(searchPage, search);
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_topic);
        unbinder = ButterKnife.bind(this);
        toolbar.setContentInsetsAbsolute(0, 0);
        setupRankList();
        setSlidrCanBack();
        setupListeners();
        // Creates searchAdapter before setupListeners's click listeners can fire, since
        // those listeners use it without a null check.
        initSearchList();

        // Shows the full-screen loader, which handleRankSuccess dismisses, then requests the first
        // rank page.
        loadingView.showLoading(false);
        loadRankTopics(rankPage);
    }

    @Override
    protected void initView() {

    }

    private void setupRankList() {
        // For any other kind of launch fromExternalView keeps its default of false.
        if (null != getIntent() && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            //从外部链接打开时，记录本页是否为任务栈根，返回键据此处理
            if (isTaskRoot()) {
                fromExternalView = true;
            } else {
                fromExternalView = false;
            }
        }
        // Both the collapsed search bar and the input box build their hint around the configurable
        // topic_name string.
        tvSearchTopic.setText("输入" + DensityUtil.getString(R.string.topic_name) + "关键字");
        etSearch.setHint("输入" + DensityUtil.getString(R.string.topic_name) + "关键字");
        rankLoader = new ForumApi<>();

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // 设置下拉进度的颜色
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // 设下拉刷新监听器
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1; handleRankSuccess clears the adapter for
                // page 1, so old rows are replaced instead of duplicated.
                rankPage = 1;
                loadRankTopics(rankPage);
            }
        });

        layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Remembered on every scroll step because onScrollStateChanged only receives the
                // new state.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Pages only when scrolling stops with the last adapter item visible and no load
                // pending. For example, with 21 items and last visible position 20, 20 + 1 == 21
                // requests the next page. Setting rankLoading first blocks repeat triggers until
                // the response arrives.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == topicAdapter.getItemCount() && !rankLoading) {
                    rankLoading = true;
                    rankPage++;
                    loadRankTopics(rankPage);
                    LogUtils.logFormattedWithTag("onScrollStateChanged==》", "到底啦");
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // keyword is passed with whatever value it holds when the adapter is built.
        topicAdapter = new RankTopicAdapter(this, rankTopics, keyword, handler);
        recyclerView.setAdapter(topicAdapter);
    }

    private void setupListeners() {
        imvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tvSearch.setText("取消");
        // Opens the search overlay over the rank list, focuses the box and resets the search
        // footer to state 0 before raising the keyboard.
        rlSearchTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlSearch.setVisibility(View.VISIBLE);
                searchRecyclerView.setVisibility(View.VISIBLE);
                etSearch.requestFocus();
                searchAdapter.setFooterState(0);
                showKeyboard();
            }
        });

        searchRecyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searchAdapter.getItemCount() == 1) {
                    rlSearch.setVisibility(View.GONE);
                    hideSearchKeyboard();
                }
            }
        });

        searchRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the search adapter holds exactly one item, a touch on the result list
                // dismisses the overlay and the keyboard; returning false leaves the touch to the
                // list's own scrolling.
                if (searchAdapter.getItemCount() == 1) {
                    rlSearch.setVisibility(View.GONE);
                    hideSearchKeyboard();
                }
                return false;
            }
        });

        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSearch();
            }
        });

        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the label reads 取消 a click closes the search. Otherwise a non-blank query
                // restarts the search at page 1, and a blank one only shows a toast.
                if (tvSearch.getText().toString().equals("取消")) {
                    closeSearch();
                } else {
                    if (!StringUtils.isEmpty(etSearch.getText().toString().trim())) {
                        String search = "" + etSearch.getText().toString();
                        searchPage = 1;
                        searchRecyclerView.setVisibility(View.VISIBLE);
                        loadSearchTopics(searchPage, search);
                        showKeyboard();
                    } else {
                        Toast.makeText(context, "请输入搜索关键词", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Both branches leave the button reading 取消; only non-empty text shows the clear
                // icon and schedules a search.
                if (StringUtils.isEmpty(editable.toString())) {
                    imvClear.setVisibility(View.INVISIBLE);
                    tvSearch.setText("取消");
                } else {
                    imvClear.setVisibility(View.VISIBLE);
                    tvSearch.setText("取消");

                    searchAdapter.setSearchState(1);

                    // 延迟500毫秒后按输入内容搜索
                    handler.removeCallbacks(searchRunnable);
                    searchRunnable = new Runnable() {
                        @Override
                        public void run() {
                            searchPage = 1;
                            // Reads the Editable when the runnable fires, so it sees the text as
                            // it stands at that moment.
                            String search = "" + editable.toString();
                            loadSearchTopics(searchPage, search);
                        }
                    };
                    handler.postDelayed(searchRunnable, 500);
                }
            }
        });
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideSearchKeyboard();
                }
            }
        });

        imvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged with an empty string, which hides this
                // icon and schedules no search; the results and footer are then reset to state 2.
                etSearch.setText("");
                searchTopics.clear();
                searchAdapter.setFooterState(2);
                searchAdapter.clear();
            }
        });
    }

    /**
     * Emptying the box goes through afterTextChanged's empty branch, so closing the overlay
     * schedules no new search.
     */
    private void closeSearch() {
        rlSearch.setVisibility(View.GONE);
        etSearch.setText("");
        searchAdapter.clear();
        searchAdapter.setFooterState(0);
        searchRecyclerView.setVisibility(View.INVISIBLE);
    }

    private void initSearchList() {
        searchLoader = new ForumApi<>();
        searchLayoutManager = new LinearLayoutManager(context
                , LinearLayoutManager.VERTICAL, false);
        searchLayoutManager.setSmoothScrollbarEnabled(true);
        searchLayoutManager.setRecycleChildrenOnDetach(true);
        searchRecyclerView.setLayoutManager(searchLayoutManager);
        searchRecyclerView.setHasFixedSize(true);
        searchRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = searchLayoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Same paging rule as the rank list; the query for the next page is read from the
                // box at the moment scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == searchAdapter.getItemCount() && !searchLoading) {
                    searchLoading = true;
                    searchPage++;
                    String search = "" + etSearch.getText().toString();
                    loadSearchTopics(searchPage, search);

                    LogUtils.logFormattedWithTag("onScrollStateChanged==》", "到底啦");
                }

                // Any scroll state change on the results, including the start of a drag, hides the
                // keyboard while the input method is active.
                if (inputMethodManager.isActive()) {
                    hideSearchKeyboard();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        searchAdapter = new SearchTopicAdapter(context, searchTopics, handler);
        searchRecyclerView.setAdapter(searchAdapter);
    }

    /**
     * Callers pass rankPage, which is also the value the request sends; the captured page decides
     * whether the result replaces the list and whether an error uses the full-screen failure view.
     */
    private void loadRankTopics(final int page) {
        rankLoader.fetchPageList(rankPage, new ResponseCallback<PaiTopicRankEntity>() {
            @Override
            public void onSuccess(PaiTopicRankEntity o) {
                handleRankSuccess(o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // The null check covers a response that arrives after onDestroy's unbind has
                    // cleared the view fields.
                    if (null != swiperefreshlayout) {
                        if (swiperefreshlayout.isRefreshing()) {
                            swiperefreshlayout.setRefreshing(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int resCode) {
                // Clearing the flag lets a later scroll to the bottom retry the load; only a
                // failure on page 1 replaces the screen with the failure view and its retry
                // handler.
                rankLoading = false;
                try {
                    if (page == 1) {
                        loadingView.showFailed(resCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingView.showLoading(false);
                                loadRankTopics(rankPage);
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // Runs inside a try, so any exception while applying the response, such as getData()
            // returning null, is only printed.
            public void handleRankSuccess(PaiTopicRankEntity paiTopicRankEntity) {
                super.onSuccess(paiTopicRankEntity);
                try {
                    loadingView.dismissLoadingView();

                    if (paiTopicRankEntity.getRet() == 0) {
                        //成功
                        int size = 0;
                        if (!paiTopicRankEntity.getData().isEmpty()) {
                            size = paiTopicRankEntity.getData().size();
                        }
                        if (page == 1) {
                            topicAdapter.clear();
                        }

                        // A non-empty page re-enables paging with footer 1; an empty one keeps
                        // rankLoading true so the scroll listener stops requesting, and sets
                        // footer 2.
                        if (size > 0) {
                            rankLoading = false;
                            topicAdapter.setFooterState(1);
                        } else {
                            rankLoading = true;
                            topicAdapter.setFooterState(2);
                        }

                        // Appends at the adapter's current end.
                        topicAdapter.addData(paiTopicRankEntity.getData(), topicAdapter.getItemCount());
                        topicAdapter.setKeyword(keyword);
                        // A short page also marks the end. For example, 3 rows set footer 1 and
                        // rankLoading false, then footer 2 here, yet a further scroll to the
                        // bottom still requests the next page.
                        if (size < 5) {
                            topicAdapter.setFooterState(2);
                        }
                    } else {
                        // A non-zero ret sets footer 3; on page 1 the ret code goes to the failure
                        // view, whose retry reloads rankPage.
                        topicAdapter.setFooterState(3);
                        if (page == 1) {
                            loadingView.showFailed(paiTopicRankEntity.getRet());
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


    /**
     * editString is captured so the response can be compared with the box's text when it arrives.
     */
    private void loadSearchTopics(final int page, final String editString) {
        searchLoader.searchByKeyword(page, editString, new ResponseCallback<PaiSearchTopicEntity>() {
            @Override
            public void onSuccess(PaiSearchTopicEntity o) {
                // Drops a response whose query no longer equals the box text, so a slow reply for
                // an older keyword cannot overwrite newer results; a reply for ab arriving after
                // the box changed to abc is ignored.
                if (null != etSearch && !editString.equals("" + etSearch.getText().toString())) {
                    return;
                }
                handleSearchSuccess(o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // If the box is empty when a request finishes, the keyboard is closed.
                if (null != etSearch && StringUtils.isEmpty(etSearch.getText().toString().trim())) {
                    hideSearchKeyboard();
                }

            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // A search error only sets footer state 3; searchLoading keeps its current value.
                searchAdapter.setFooterState(3);
            }

            public void handleSearchSuccess(PaiSearchTopicEntity searchTopicEntity) {
                super.onSuccess(searchTopicEntity);

                try {
                    if (searchTopicEntity.getRet() == 0) {
                        int size = searchTopicEntity.getData().size();
                        // Page 1 replaces the previous results; an empty first page marks the
                        // footer 2 at once.
                        if (page == 1) {
                            searchAdapter.clear();
                            if (size == 0) {
                                searchAdapter.setFooterState(2);
                            }

                        }

                        // A non-empty page keeps paging enabled, while an empty one sets
                        // searchLoading true so the search scroll listener stops requesting.
                        if (size > 0) {
                            searchAdapter.setFooterState(1);
                            searchLoading = false;
                        } else {
                            searchAdapter.setFooterState(2);
                            searchLoading = true;
                        }

                        searchAdapter.addData(searchTopicEntity.getData(), searchAdapter.getItemCount());
                        updateFooterState(searchTopicEntity.getData().size());
                        // Fewer than 5 rows ends the list's footer at state 2 whatever was set
                        // above.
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

    private void showKeyboard() {
        //自动弹出键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //切换键盘显示与否状态
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void hideSearchKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs etSearch still bound, which is why onDestroy calls this before unbind.
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }

    /**
     * Gives footer 1 for 10 or more rows and footer 2 for 0 to 9; a negative size leaves the
     * footer unchanged.
     */
    private void updateFooterState(int size) {
        if (size >= 10) {
            topicAdapter.setFooterState(1);
        } else if (size >= 0 && size < 10) {
            topicAdapter.setFooterState(2);
        }
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            // A far jump first lands on position 20, so the smooth scroll animates about 20 rows
            // at most; from first visible position 150 it snaps to 20 and then glides to 0.
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
            // Starts the spinner itself and reloads page 1 one second later; this is skipped while
            // a refresh is already running, so two reloads are not queued.
            if (!swiperefreshlayout.isRefreshing()) {
                swiperefreshlayout.setRefreshing(true);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rankPage = 1;
                        loadRankTopics(rankPage);
                    }
                }, 1000);
            }
        }
    }

    @Override
    protected void onDestroy() {
        hideSearchKeyboard();
        // Drops pending debounced searches, retry messages and the delayed reload before unbind
        // nulls the views those callbacks use.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onBackPressed() {
        // An external launch that made this screen the task root leaves through exitToMainTab
        // instead of finish.
        if (fromExternalView) {
            exitToMainTab();
        } else {
            finish();
        }
    }
}
