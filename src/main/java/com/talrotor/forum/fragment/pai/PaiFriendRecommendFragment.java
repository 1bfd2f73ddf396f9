/*
 * Shows a paged list of recommended users and lets the user greet one of them. init sets up the
 * adapter, pull-to-refresh and a scroll listener, then calls refresh, which resets paging and
 * calls loadPage. Later pages are requested when scrolling stops with the last row visible. The
 * adapter talks back through RecommendHandler, which either starts sayHi or reloads the current
 * page. page, hasMore and loading are shared by the scroll listener, the handler and the request
 * callbacks, and subclasses change only the gender.
 */
package com.talrotor.forum.fragment.pai;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseFragment;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.pai.PaiFriendRecommendEntity;
import com.talrotor.forum.entity.pai.PaiHiEntity;
import com.talrotor.forum.fragment.adapter.PersonRecommendAdapter;
import com.talrotor.forum.loader.ForumApi;
import com.talrotor.forum.wedgit.dialog.PaiHiDialog;

import butterknife.BindView;

/**
 * 拍-交友-推荐：分页的推荐用户列表，可以打招呼。女神、男神两页只是按性别筛选
 */
public class PaiFriendRecommendFragment extends BaseFragment {

    private static final String TAG = PaiFriendRecommendFragment.class.getSimpleName();

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    private LinearLayoutManager layoutManager;
    private PersonRecommendAdapter adapter;
    private ForumApi<PaiFriendRecommendEntity> recommendApi;
    private ForumApi<PaiHiEntity> paiHiApi;
    private PaiHiDialog paiHiDialog;
    private ProgressDialog sayHiProgressDialog;
    /**
     * Created together with the fragment, so it exists before init passes it to
     * PersonRecommendAdapter, which posts its messages to it.
     */
    private RecommendHandler handler = new RecommendHandler();

    /**
     * Next page to request. It advances only after a successful non-empty page, so a failed
     * request is retried with the same number.
     */
    private int page = 1;
    /** 第一页请求的时间（秒），后面几页带上同一个值，列表不会因新数据而错位 */
    private long lastUpdatedAt = 0;
    /**
     * True from onBefore to onAfter of a page request. The scroll listener checks it so a second
     * page load does not start while one is running.
     */
    private boolean loading = false;
    /**
     * Cleared when a successful page returns no rows; only refresh sets it back.
     */
    private boolean hasMore = true;

    /**
     * 适配器发来的消息：0 向 arg1 这个用户打招呼；1103 重新加载当前页
     */
    public class RecommendHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                sayHi(msg.arg1);
            } else if (msg.what == 1103) {
                // Retrying reuses page, which the failed request did not advance, so the same page
                // is requested again.
                adapter.setFooterState(1103);
                loadPage();
            }
        }
    }

    /** 0 不按性别筛选（推荐），1 男，2 女 */
    protected int getGender() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_paitotalhactive;
    }

    @Override
    protected void init() {
        recommendApi = new ForumApi<>();
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PersonRecommendAdapter(context, handler);
        recyclerView.setAdapter(adapter);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads only when scrolling has stopped, more data may exist, no request is
                // running and the last visible position is the adapter's last item; e.g. with
                // getItemCount() 21, position 20 must be visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && hasMore && !loading
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    adapter.setFooterState(1103);
                    loadPage();
                }
            }
        });
        // The first load happens here, because refresh returns early until adapter has been
        // created just above.
        refresh();
    }

    /**
     * 从第一页重新加载
     */
    public void refresh() {
        // Called before init, adapter is still null, so nothing is loaded yet.
        if (adapter == null) {
            return;
        }
        page = 1;
        hasMore = true;
        // Taken once per refresh in seconds, e.g. 5432100 ms becomes 5432; every later page of
        // this refresh reuses the value.
        lastUpdatedAt = System.currentTimeMillis() / 1000;
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        loadPage();
    }

    /**
     * 切到别的标签时收起打招呼对话框
     */
    public void onPageHidden() {
        if (paiHiDialog != null && paiHiDialog.isShowing()) {
            paiHiDialog.dismiss();
        }
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    private void loadPage() {
        // Captured so the callback knows which page it answered even if page changes before the
        // response arrives.
        final int requestPage = page;
        ResponseCallback<PaiFriendRecommendEntity> callback = new ResponseCallback<PaiFriendRecommendEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                loading = true;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Ends the loading flag and stops the pull-to-refresh spinner in one place for
                // every page request.
                loading = false;
                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(PaiFriendRecommendEntity response) {
                super.onSuccess(response);
                // A non-zero ret gets the same footer state as a network error and leaves page and
                // hasMore unchanged, so scrolling again retries the page.
                if (response.getRet() != 0) {
                    adapter.setFooterState(1106);
                    return;
                }
                // Only a first-page response clears the list, so old rows stay visible during a
                // refresh until the new data arrives.
                if (requestPage == 1) {
                    adapter.clearItems();
                    adapter.notifyDataSetChanged();
                }
                if (response.getData() != null && response.getData().size() > 0) {
                    adapter.addItems(response.getData());
                    // Set from requestPage rather than incremented, e.g. a page-3 response makes
                    // the next request page 4.
                    page = requestPage + 1;
                    adapter.setFooterState(1104);
                } else {
                    // An empty page stops further scroll loads until the next refresh; an empty
                    // first page also leaves the list cleared.
                    hasMore = false;
                    adapter.setFooterState(1105);
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                adapter.setFooterState(1106);
            }
        };
        // Gender 0 calls fetchRecommendUpdated with a fixed 1 as its second argument; other
        // genders pass the gender and 0 to fetchRecommend. Both send the page and lastUpdatedAt.
        if (getGender() == 0) {
            recommendApi.fetchRecommendUpdated(requestPage, 1, lastUpdatedAt, callback);
        } else {
            recommendApi.fetchRecommend(requestPage, getGender(), 0, lastUpdatedAt, callback);
        }
    }

    /**
     * 取可选的招呼语，弹出后由用户选一条发出
     */
    private void sayHi(final int targetUid) {
        // The API object and the progress dialog are created on the first greeting and reused
        // afterwards.
        if (paiHiApi == null) {
            paiHiApi = new ForumApi<>();
        }
        if (sayHiProgressDialog == null) {
            sayHiProgressDialog = new ProgressDialog(context);
            sayHiProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            sayHiProgressDialog.setMessage("正在加载中...");
        }
        paiHiApi.fetchUserById(targetUid, new ResponseCallback<PaiHiEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                sayHiProgressDialog.show();
            }

            @Override
            public void onSuccess(PaiHiEntity response) {
                super.onSuccess(response);
                if (sayHiProgressDialog.isShowing()) {
                    sayHiProgressDialog.dismiss();
                }
                // With a non-zero ret only the spinner is closed; with ret 0 but no greetings the
                // server text is shown as a toast.
                if (response.getRet() == 0) {
                    if (response.getData() != null && response.getData().size() > 0) {
                        if (paiHiDialog == null) {
                            // One dialog serves every target; showGreetList receives the uid on
                            // each call.
                            paiHiDialog = new PaiHiDialog(context, TAG);
                        }
                        paiHiDialog.showGreetList(targetUid, response.getData());
                    } else {
                        Toast.makeText(context, "" + response.getText(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // On failure only the spinner is closed and no message is shown.
                if (sayHiProgressDialog.isShowing()) {
                    sayHiProgressDialog.dismiss();
                }
            }
        });
    }
}
