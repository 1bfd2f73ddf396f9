package com.talrotor.forum.activity.Forum;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.base.ApiRequest;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.common.api.ApiUrls;
import com.talrotor.forum.entity.forum.ForumInitEntity;
import com.talrotor.forum.entity.forum.ResultAllForumEntity;
import com.talrotor.forum.event.forum.ForumSelectedEvent;
import com.talrotor.forum.loader.FeedLoader;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖页重选版块：列出全部版块（大版块作小标题，子版块可点），选中后取该版块的发帖信息（分类和主题），
 * 以 ForumSelectedEvent 交给发帖页并关闭。
 */
public class ForumPublishSelectActivity extends BaseActivity {

    private FeedLoader<ResultAllForumEntity> forumRequest = new FeedLoader<>();
    private PublishInitRequest initRequest = new PublishInitRequest();
    /** 每一行：大版块名（String）或子版块 */
    private List<Object> rows = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private boolean selecting = false;

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("选择版块");
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView textView = new TextView(ForumPublishSelectActivity.this);
                int padding = dp(12);
                textView.setPadding(padding, padding, padding, padding);
                textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if (viewType == 0) {
                    textView.setTextSize(13);
                    textView.setTextColor(0xff999999);
                    textView.setBackgroundColor(0xfff5f5f5);
                } else {
                    textView.setTextSize(16);
                    textView.setTextColor(0xff333333);
                }
                return new RecyclerView.ViewHolder(textView) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                TextView textView = (TextView) holder.itemView;
                Object row = rows.get(position);
                if (row instanceof String) {
                    textView.setText((String) row);
                    textView.setOnClickListener(null);
                } else {
                    final ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity forum =
                            (ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity) row;
                    textView.setText(forum.getName());
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectForum(forum.getFid(), forum.getName());
                        }
                    });
                }
            }

            @Override
            public int getItemViewType(int position) {
                return rows.get(position) instanceof String ? 0 : 1;
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        };
        recyclerView.setAdapter(adapter);
        loadForums();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void loadForums() {
        forumRequest.requestAllForums(0, 1, new ResponseCallback<ResultAllForumEntity>() {
            @Override
            public void onError(Request request, Exception e, int code) {
                Toast.makeText(ForumPublishSelectActivity.this, "获取版块失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResultAllForumEntity entity) {
                super.onSuccess(entity);
                if (entity == null || entity.getRet() != 0 || entity.getData() == null) {
                    if (entity != null) {
                        Toast.makeText(ForumPublishSelectActivity.this, entity.getText() + "", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                rows.clear();
                List<ResultAllForumEntity.DataEntity.ForumsEntity> forums = entity.getData().getForums();
                if (forums != null) {
                    for (ResultAllForumEntity.DataEntity.ForumsEntity parent : forums) {
                        rows.add(parent.getName() + "");
                        if (parent.getSubforum() != null) {
                            rows.addAll(parent.getSubforum());
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void selectForum(final String fid, final String fname) {
        if (selecting) {
            return;
        }
        selecting = true;
        initRequest.load(fid, new ResponseCallback<ForumInitEntity>() {
            @Override
            public void onAfter() {
                super.onAfter();
                selecting = false;
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                Toast.makeText(ForumPublishSelectActivity.this, "获取版块信息失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ForumInitEntity response) {
                super.onSuccess(response);
                if (response == null || response.getRet() != 0) {
                    if (response != null) {
                        Toast.makeText(ForumPublishSelectActivity.this, response.getText() + "", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                ForumInitEntity.DataEntity data = response.getData();
                ForumSelectedEvent event = new ForumSelectedEvent();
                event.setFid(fid);
                event.setFname(fname);
                event.setThemeType(data == null ? null : data.getType());
                event.setTypePosition(0);
                event.setPublishData(data);
                MyApplication.getBus().post(event);
                finish();
            }
        });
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
