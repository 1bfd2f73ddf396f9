package com.talrotor.forum.activity.Forum;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.activity.Forum.adapter.ForumDetailAdapter;
import com.talrotor.forum.base.ApiRequest;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.common.api.ApiUrls;
import com.talrotor.forum.entity.forum.ForumResultEntity;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 版块详情：版块头部（图标、名称、关注数、简介、收藏按钮）和版主列表。打开时传 "fid" 和 "title"。
 */
public class ForumDetailActivity extends BaseActivity {

    private String fid;
    private RecyclerView recyclerView;
    private ForumDetailAdapter adapter;
    private List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> users = new ArrayList<>();
    private List<ForumResultEntity.ForumThreadEntity.MasterEntity> masters = new ArrayList<>();
    private ForumInfoRequest infoRequest = new ForumInfoRequest();

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        fid = getIntent().getStringExtra("fid");
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);
        adapter = new ForumDetailAdapter(this, users, masters, null);
        recyclerView.setAdapter(adapter);
        loadForumInfo();
    }

    private void loadForumInfo() {
        infoRequest.load(fid, new ResponseCallback<ForumResultEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (loadingView != null) {
                    loadingView.showLoading(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                showFailed(code);
            }

            @Override
            public void onSuccess(ForumResultEntity response) {
                super.onSuccess(response);
                if (response == null || response.getRet() != 0 || response.getData() == null) {
                    showFailed(response == null ? 0 : response.getRet());
                    return;
                }
                if (loadingView != null) {
                    loadingView.dismissLoadingView();
                }
                ForumResultEntity.ForumThreadEntity data = response.getData();
                adapter.clearAll();
                if (data.getMaster() != null) {
                    adapter.addMasters(data.getMaster());
                }
                if (data.getActiveuser() != null) {
                    adapter.addUsers(data.getActiveuser());
                }
                adapter.setForum(data.getForum());
            }
        });
    }

    private void showFailed(int code) {
        if (loadingView == null) {
            return;
        }
        loadingView.showFailed(code);
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadForumInfo();
            }
        });
    }

    /** 版块信息接口 forum/forum-info */
    private static class ForumInfoRequest extends ApiRequest<ForumResultEntity> {
        void load(String fid, ResponseCallback<ForumResultEntity> callback) {
            JSONObject json = new JSONObject();
            json.put("fid", fid);
            request(ApiUrls.forumForumInfo, json, callback);
        }
    }
}
