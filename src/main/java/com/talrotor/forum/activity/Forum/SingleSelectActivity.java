package com.talrotor.forum.activity.Forum;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.activity.Forum.adapter.MultiLevelSelectAdapter;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.entity.forum.MultiLevelEntity;
import com.talrotor.forum.entity.forum.SortTypeEntity;
import com.talrotor.forum.event.forum.EmojiSelectedEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类信息的单选项：列出该项的可选值，点一个就以 EmojiSelectedEvent（"single_select"）交给发帖页并关闭。
 */
public class SingleSelectActivity extends BaseActivity {

    private SortTypeEntity.DataBean dataBean;
    private List<MultiLevelEntity> options = new ArrayList<>();

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        dataBean = (SortTypeEntity.DataBean) getIntent().getSerializableExtra(ForumPublishActivity.SINGLE_SELECT);
        if (dataBean == null) {
            finish();
            return;
        }
        setTitle(dataBean.getName());
        if (dataBean.getSelect() != null) {
            options.addAll(dataBean.getSelect());
        }
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);
        MultiLevelSelectAdapter adapter = new MultiLevelSelectAdapter(this, options);
        adapter.setOnItemClickListener(new MultiLevelSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                String content = options.get(position).getContent();
                EmojiSelectedEvent event = new EmojiSelectedEvent();
                event.setType("single_select");
                event.setViewId(dataBean.getKindid());
                event.setDataBean(dataBean);
                event.setText(content);
                event.setValue(content);
                MyApplication.getBus().post(event);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
