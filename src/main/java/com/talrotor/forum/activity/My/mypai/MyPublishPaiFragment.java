/*
 * Lists the user's published pai posts page by page in a swipe-to-refresh RecyclerView backed by
 * MyPaiPublishAdapter. loadPosts requests the current page from ForumRequest.getUserPosts. Its
 * callback shows the loading view on the first request only, clears or fills the adapter, and
 * advances the page only when a page returned entries. Refresh sets page back to 1, idle at the
 * last item loads the current page, and the handler reloads on message 1. On page 1 an extra entry
 * carrying an add image is put at the head of the list before it reaches the adapter.
 */
package com.talrotor.forum.activity.My.mypai;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.adapter.MyPaiPublishAdapter;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.BaseFragment;
import com.talrotor.forum.entity.my.MyPublishPaiEntity;
import com.talrotor.forum.entity.my.PaiImageEntity;
import com.talrotor.forum.entity.my.ResultMyPublishPaiEntity;
import com.talrotor.forum.loader.ForumRequest;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class MyPublishPaiFragment extends BaseFragment {


    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    Context context;

    /**
     * The page to request next. It grows only after a page with entries, so a load after an empty
     * page asks for the same page again.
     */
    int page = 1;

    private ForumRequest<ResultMyPublishPaiEntity> dataLoader;

    private MyPaiPublishAdapter adapter;
    /**
     * Makes onBefore show the loading view only once, for the very first request.
     */
    private boolean firstLoad = true;
    /**
     * Set in onBefore and cleared when the response or the error arrives.
     */
    private boolean loading = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_publish_pai_list;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(getActivity());
        dataLoader = new ForumRequest<>();
        context = getContext();
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadPosts();
            }
        });

        // The handler passed here reloads posts whenever it receives message 1.
        adapter = new MyPaiPublishAdapter(hostContext, getActivity(),handler);
        recyclerView.setAdapter(adapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Refreshed on every scroll so the idle check can compare it with the item count.
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // At idle, with the last item visible and no request pending, the footer is set to
                // 1 and the current page is requested. page is not incremented here because
                // updatePaging has already advanced it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount() && !loading) {
                    adapter.setFooterState(1);
                    loadPosts();
                }
            }
        });
        loadPosts();
    }
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A message whose what is 1 reloads the current page. Returning false lets the Handler
            // process the message further.
            if (msg.what == 1) {
                loadPosts();
            }
            return false;
        }
    });

    private void loadPosts() {
        dataLoader.getUserPosts(page + "", "", new ResponseCallback<ResultMyPublishPaiEntity>() {
            @Override
            public void onSuccess(ResultMyPublishPaiEntity resultMyPublishPaiEntity) {
                handleSuccess(resultMyPublishPaiEntity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                loading = true;
                if (firstLoad) {
                    stateView.showLoading(false);
                    firstLoad = false;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                try {
                    // Every failure shows a toast. Only a failed first page also replaces the
                    // screen with the failed view, whose retry loads page 1 again.
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();

                    loading = false;
                    adapter.setFooterState(3);
                    if (page == 1) {
                        stateView.showFailed(false, errorCode);
                        stateView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadPosts();
                            }
                        });
                    }
                } catch (Resources.NotFoundException e1) {
                    e1.printStackTrace();
                }
            }

            public void handleSuccess(ResultMyPublishPaiEntity resultMyPublishPaiEntity) {
                super.onSuccess(resultMyPublishPaiEntity);

                // The loading view is dismissed on every response, whatever ret holds.
                stateView.dismissLoadingView();
                final int code = resultMyPublishPaiEntity.getRet();
                if (code == 0) {
                    // count is taken before the add entry is inserted, so it counts only the
                    // server's entries and drives paging. For example, a first page with 10 posts
                    // gives count 10, while 11 entries go to the adapter.
                    final int count = resultMyPublishPaiEntity.getData().size();
                    if (page == 1) {//第一页，先全部清除
                        adapter.clearPais();

                        // The extra entry has the add mipmap id as its url text, a 111 by 111
                        // size, the current time in seconds as its dateline, and empty content.
                        final MyPublishPaiEntity entity = new MyPublishPaiEntity();
                        List<PaiImageEntity> list=new ArrayList<>();
                        PaiImageEntity addImage=new PaiImageEntity();
                        addImage.setUrl(R.mipmap.add+"");
                        addImage.setH("111");
                        addImage.setW("111");
                        list.add(addImage);
                        entity.setImages(list);
                        entity.setDateline((System.currentTimeMillis()/ 1000) + "");
                        entity.setContent("");
                        // Inserting at index 0 puts the extra entry above the posts of page 1.
                        resultMyPublishPaiEntity.getData().add(0, entity);
                    }
                    adapter.addPais(resultMyPublishPaiEntity.getData());
                    updatePaging(count);
                } else {
                    adapter.setFooterState(3);
                    if (page == 1) {
                        stateView.showFailed(false, code);
                        stateView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadPosts();
                            }
                        });
                    }
                }
                // Cleared after both branches so the scroll listener can load again.
                loading = false;
            }
        });
    }

    /**
     * A non-empty page advances page and sets footer 1, while an empty page sets footer 2 and
     * leaves page unchanged. For example, after page 1 returns 10 posts, page becomes 2 and the
     * next idle scroll at the bottom asks for page 2.
     */
    private void updatePaging(int count) {
        if (count != 0) {
            page++;
            adapter.setFooterState(1);
        } else {
            adapter.setFooterState(2);
        }
    }

    @Override
    public void onDestroy() {
        // The adapter is released before the fragment's own teardown runs.
        adapter.release();
        super.onDestroy();
    }
}
