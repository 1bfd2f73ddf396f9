/*
 * Shows the members of one chat group for an @ mention, loaded through ApiClient into an
 * AtUserAdapter on an indexed list with fast scrolling. The group id comes from an Intent extra
 * and is sent with every request. getData runs once when the page opens, again on each
 * pull-to-refresh, and from the retry click on the failure view. Both result paths stop the
 * refresh spinner first, and each failure shows a retry view.
 */
package com.talrotor.forum.activity.Chat;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.Chat.adapter.AtUserAdapter;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.entity.chat.PickAtUserEntity;
import com.talrotor.forum.loader.ApiClient;
import com.talrotor.forum.wedgit.IndexableListView;
import com.squareup.okhttp.Request;

/**
 * 功能：@谁
 */
public class PickAtUserActivity extends BaseActivity {

    public static final String TAG = "PickAtUserActivity";
    private Toolbar toolbar;
    private SwipeRefreshLayout refreshLayout;
    private IndexableListView listView;
    private AtUserAdapter adapter;
    private int groupId;
    private ApiClient<PickAtUserEntity> loader;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pick_at_user);
        // When the extra is missing, groupId stays 0 and is still sent as "0".
        if(getIntent()!=null)groupId = getIntent().getIntExtra("groupId",0);
        setSlidrCanBack();

        findViews();

        setupViews();

        getData();
    }

    @Override
    protected void initView() {

    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        listView = (IndexableListView) findViewById(R.id.listView);
    }

    private void setupViews() {

        // The loading view is shown before the first request and is dismissed only when data
        // arrives.
        if (loadingView != null) loadingView.showLoading();
        setupToolbar(toolbar, "我的聊天室");
        
        adapter = new AtUserAdapter(this);

        listView.setFastScrollEnabled(true);
        listView.setAdapter(adapter);

        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
    }

    public void getData(){
        // The loader is created on the first call and reused for refreshes and retries.
        if(loader == null) loader = new ApiClient<>();
        loader.getAtUsers(String.valueOf(groupId), new ResponseCallback<PickAtUserEntity>() {
            @Override
            public void onSuccess(PickAtUserEntity response) {
                super.onSuccess(response);
                if (refreshLayout != null && refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
                // A reply with no data is treated as a failure: it shows the server's ret code and
                // offers a retry.
                if (response != null && response.getData() != null) {
                    adapter.setData(response.getData());
                    loadingView.dismissLoadingView();
                } else {
                    if (loadingView != null) {
                        loadingView.showFailed(response.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e, int responseCode) {
                // Request errors show the response code, and the retry runs getData again.
                super.onError(request, e, responseCode);

                if (refreshLayout != null && refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
                if (loadingView != null) {
                    loadingView.showFailed(responseCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                }
            }
        });
    }
    /**
     * Closes the page; it takes a View so it can serve as a click handler.
     */
    public void back(View view) {
        finish();
    }
}
