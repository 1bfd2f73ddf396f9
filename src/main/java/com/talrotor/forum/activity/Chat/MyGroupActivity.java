/*
 * Shows a paged list of groups fetched by getMyGroups, with pull-to-refresh and loading of the
 * next page when the list is scrolled to its end. initData registers on the app bus, wires the
 * views and fires the first getData. The getData callback decides between the full-screen
 * loadingView and the adapter footer for empty and failed states. The page, loadEnabled and
 * hasMore fields are shared by the refresh listener, the scroll listener and the request callback,
 * and together they decide when the next page may be fetched. Bus events patch or drop single
 * rows, and onDestroy undoes the registration made in initData.
 */
package com.talrotor.forum.activity.Chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Chat.adapter.MyGroupAdapter;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.chat.MyGroupEntity;
import com.talrotor.forum.event.GroupRemovedEvent;
import com.talrotor.forum.event.GroupStatusEvent;
import com.talrotor.forum.loader.ApiClient;
import com.talrotor.forum.wedgit.TwoButtonDialog;
import com.squareup.okhttp.Request;

public class MyGroupActivity extends BaseActivity {
    public static final String TAG = "GroupsActivity";
    @Override
    protected void initView() {

    }

    private LinearLayoutManager layoutManager;
    private MyGroupAdapter adapter;
    /**
     * Cleared while a request is in flight (onBefore) and set again in onAfter, so the scroll
     * listener cannot start a second page load on top of a running one.
     */
    private boolean loadEnabled = true;
    /**
     * Becomes true only after a response with rows. An empty page sets it false, which stops
     * scroll loading until another non-empty response arrives.
     */
    private boolean hasMore = false;
    /**
     * Page number sent to getMyGroups. Pull-to-refresh resets it to 1, and the scroll listener
     * increments it just before asking for the next page.
     */
    private int page = 1;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private Toolbar toolbar;

    /**
     * The adapter receives this handler, so its messages land here. Every message stops the
     * refresh spinner; 1103 also re-requests the current page without changing page.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            swipeRefreshLayout.setRefreshing(false);
            // footer asks to load again
            if (msg.what == 1103) {
                getData();
            }
        }
    };

    /**
     * Created on the first getData call and reused for every later page.
     */
    private ApiClient<MyGroupEntity> request;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_group);
        setSlidrCanBack();
        MyApplication.getBus().register(this);//register event bus
        findViews();
        setupViews();
        if (loadingView != null) {
            loadingView.showLoading();
        }
        getData();
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    /**
     * Views must already be looked up by findViews, or every call on recyclerView and
     * swipeRefreshLayout here fails.
     */
    private void setupViews() {
        setupToolbar(toolbar, "我的聊天室");
        // The handler is passed in so the footer can ask for a retry with message 1103.
        adapter = new MyGroupAdapter(this, handler);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadEnabled = false;
                // Going back to page 1 makes onSuccess replace the list instead of appending to
                // it.
                page = 1;
                getData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Last vertical scroll delta. Only a positive value, meaning the user moved down
            // toward the end, lets the idle check load more.
            private int lastDy = 0;
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: with getItemCount 21, a load fires only when position 20 is the last
                // visible one, the list has settled after a downward scroll, no request is running
                // and the last page had rows.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount() &&
                        loadEnabled && hasMore && lastDy > 0) {
                    // loadEnabled is cleared here as well as in onBefore, so a second idle event
                    // before the request starts cannot bump page twice.
                    loadEnabled = false;
                    adapter.setFooterState(1103);
                    page++;
                    getData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                lastDy = dy;
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public void getData() {
        if (request == null) {
            request = new ApiClient<>();
        }
        request.getMyGroups(page, new ResponseCallback<MyGroupEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                loadEnabled = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loadEnabled = true;
            }

            @Override
            public void onError(Request response, Exception e, int errorCode) {
                super.onError(response, e, errorCode);
                // A failed request leaves page as it was, so both retry paths ask for the same
                // page again.
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // When loadingView exists, the failure is shown full-screen with a retry click;
                // otherwise the footer reports it.
                if (loadingView != null) {
                    loadingView.showFailed(errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                } else {
                    // footer: load failed
                    adapter.setFooterState(1106);
                }
            }

            @Override
            public void onSuccess(MyGroupEntity myGroupEntity) {
                super.onSuccess(myGroupEntity);
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // Only ret 0 is treated as success. Any other value goes to the failure display
                // below, with ret used as the error code.
                if (myGroupEntity.getRet() == 0) {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    // Page 1 replaces the adapter contents. An empty first page leaves the
                    // adapter's rows untouched and shows the empty message instead.
                    if (page == 1) {
                        if (myGroupEntity.getData() != null && myGroupEntity.getData().getList() != null && myGroupEntity.getData().getList().size() > 0) {
                            adapter.replaceGroups(myGroupEntity.getData().getList());
                        } else {
                            if (loadingView != null) {
                                loadingView.showEmpty("你尚未加入任何群聊\n可以自己创建群聊\n或者去聊天室列表找点感兴趣的");
                            }
                        }
                    } else {
                        // Later pages append. Example: the rows of pages 1 and 2 stay, and the
                        // rows of page 3 follow them.
                        adapter.addGroups(myGroupEntity.getData().getList());
                    }
                    // The footer state and hasMore depend only on whether this response had rows,
                    // not on the page number.
                    if (myGroupEntity.getData() == null || myGroupEntity.getData().getList() == null || myGroupEntity.getData().getList().size() <= 0) {
                        // footer: no more data
                        adapter.setFooterState(1105);
                        hasMore = false;
                    } else {
                        adapter.setFooterState(1104);
                        hasMore = true;
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.showFailed(myGroupEntity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });
                    } else {
                        adapter.setFooterState(1106);
                    }
                }
            }
        });
    }


    public void back(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so no more events reach this activity after it
        // is destroyed.
        MyApplication.getBus().unregister(this);//unregister event bus
    }

    public void onEvent(GroupStatusEvent event) {//提交成功
        // An unsuccessful event or a gid of 0 is ignored. Only the first row with a matching gid
        // gets status 3; then the whole list is redrawn, a one-button dialog is shown and the
        // current page is fetched again.
        if (event.isSuccess() && event.getGid() != 0) {
            for (MyGroupEntity.MyGroupList.MyGroupData _group : adapter.getGroups()) {
                if (_group.getGid() == event.getGid()) {
                    _group.setStatus(3);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
            final TwoButtonDialog dialog = new TwoButtonDialog(context);
            dialog.showWithOneButton("你创建的群已提交后台审核，请耐心等待", "确定");
            dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            getData();
        }
    }

    public void onEvent(GroupRemovedEvent event) {//移出详情页消失
        // Drops the first row whose gid matches. The break right after remove ends the loop before
        // the for-each takes another step over the list it has just changed.
        for (MyGroupEntity.MyGroupList.MyGroupData _group : adapter.getGroups()) {
            if (_group.getGid() == event.getGid()) {
                adapter.getGroups().remove(_group);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }
}
