/*
 * Shows a list of modules on a RecyclerView driven by a VirtualLayoutManager. initData builds the
 * views and wires a CollectionAdapter that shares the recycler's view pool and layout manager. It
 * then asks ForumApi for one typed list and hands the returned data to the adapter.
 */
package com.talrotor.forum.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.infoflow2.CollectionAdapter;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talrotor.forum.loader.ForumApi;
import com.squareup.okhttp.Request;

public class VLayoutDisplayActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private VirtualLayoutManager layoutManager;
    private CollectionAdapter adapter;
    private ForumApi<ModuleDataEntity> moduleLoader = new ForumApi<>();

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout is set up here rather than in initView, which is empty, so the views exist
        // before the request below starts.
        setContentView(R.layout.activity_vlayout_display);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new VirtualLayoutManager(this);
        adapter = new CollectionAdapter(this, recyclerView.getRecycledViewPool(), layoutManager);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        moduleLoader.fetchTypedList(1, 1, 0, new ResponseCallback<ModuleDataEntity>() {

            @Override
            public void onSuccess(ModuleDataEntity result) {
                showEntity(result);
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
            public void onError(Request call, Exception e, int id) {
                super.onError(call, e, id);
            }

            // Called from onSuccess, this first runs the base success handling and then loads the
            // entity's data into the adapter. The adapter field is assigned above before the
            // request starts, so it is set when the response arrives.
            public void showEntity(ModuleDataEntity entity) {
                super.onSuccess(entity);
                adapter.loadModule(entity.getData());
            }
        });
    }
}
