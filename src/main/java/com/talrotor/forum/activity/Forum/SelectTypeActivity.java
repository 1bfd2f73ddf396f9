package com.talrotor.forum.activity.Forum;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.activity.Forum.adapter.MultiLevelSelectAdapter;
import com.talrotor.forum.base.ApiRequest;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.common.api.ApiUrls;
import com.talrotor.forum.entity.forum.ForumInitEntity;
import com.talrotor.forum.entity.forum.MultiLevelEntity;
import com.talrotor.forum.entity.forum.SortTypeEntity;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类信息版块发帖前先选分类：取版块的发帖信息（分类和主题），选中一个分类后打开发帖页，
 * 传 "PUBLISH_DATA" 和 "type_position"；从网页进入时带来的参数原样传给发帖页。
 */
public class SelectTypeActivity extends BaseActivity {

    private String fid;
    private String fname;
    private ForumInitEntity.DataEntity publishData;
    private List<MultiLevelEntity> typeItems = new ArrayList<>();
    private MultiLevelSelectAdapter adapter;
    private PublishInitRequest initRequest = new PublishInitRequest();

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        fid = getIntent().getStringExtra("fid");
        fname = getIntent().getStringExtra("fname");
        setTitle("选择分类");
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);
        adapter = new MultiLevelSelectAdapter(this, typeItems);
        adapter.setOnItemClickListener(new MultiLevelSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                openPublish(position);
            }
        });
        recyclerView.setAdapter(adapter);
        loadTypes();
    }

    private void loadTypes() {
        initRequest.load(fid, new ResponseCallback<ForumInitEntity>() {
            @Override
            public void onError(Request request, Exception e, int code) {
                Toast.makeText(SelectTypeActivity.this, "获取分类失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ForumInitEntity response) {
                super.onSuccess(response);
                if (response == null || response.getRet() != 0 || response.getData() == null) {
                    if (response != null) {
                        Toast.makeText(SelectTypeActivity.this, response.getText() + "", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                publishData = response.getData();
                typeItems.clear();
                if (publishData.getSort() != null && publishData.getSort().getTypes() != null) {
                    for (SortTypeEntity type : publishData.getSort().getTypes()) {
                        MultiLevelEntity item = new MultiLevelEntity();
                        item.setContent(type.getName());
                        typeItems.add(item);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void openPublish(int position) {
        Intent intent = new Intent(this, ForumPublishActivity.class);
        intent.putExtras(getIntent());
        intent.putExtra("fid", fid);
        intent.putExtra("fname", fname);
        intent.putExtra("PUBLISH_DATA", publishData);
        intent.putExtra("type_position", position);
        if (publishData != null) {
            intent.putExtra("ftheme", publishData.getType());
        }
        startActivity(intent);
        finish();
    }

    /** 版块发帖信息 forum/get-forum */
    private static class PublishInitRequest extends ApiRequest<ForumInitEntity> {
        void load(String fid, ResponseCallback<ForumInitEntity> callback) {
            JSONObject json = new JSONObject();
            json.put("fid", fid);
            request(ApiUrls.forumGetForum, json, callback);
        }
    }
}
