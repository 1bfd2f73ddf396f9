package com.talrotor.forum.activity.Forum;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.activity.Forum.adapter.MultiLevelSelectAdapter;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.entity.forum.MultiLevelEntity;
import com.talrotor.forum.entity.forum.SortTypeEntity;
import com.talrotor.forum.event.forum.EmojiSelectedEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类信息的多级选择：有下级的项点进去选下一级，选到没有下级的项时，把一路选的值用 "-" 连起来，
 * 以 EmojiSelectedEvent（类型 ""）交给发帖页并关闭；返回键回到上一级。
 */
public class MultiLevelSelectActivity extends BaseActivity {

    private SortTypeEntity.DataBean dataBean;
    private List<MultiLevelEntity> options = new ArrayList<>();
    private List<List<MultiLevelEntity>> levels = new ArrayList<>();
    private List<String> path = new ArrayList<>();
    private MultiLevelSelectAdapter adapter;

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        dataBean = (SortTypeEntity.DataBean) getIntent().getSerializableExtra(ForumPublishActivity.MU_LEV_SELECT);
        if (dataBean == null) {
            finish();
            return;
        }
        setTitle(dataBean.getName());
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);
        adapter = new MultiLevelSelectAdapter(this, options);
        adapter.setOnItemClickListener(new MultiLevelSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                onOptionClick(options.get(position));
            }
        });
        recyclerView.setAdapter(adapter);
        showLevel(dataBean.getSelect() == null ? new ArrayList<MultiLevelEntity>() : dataBean.getSelect());
    }

    private void showLevel(List<MultiLevelEntity> level) {
        levels.add(level);
        options.clear();
        options.addAll(level);
        adapter.notifyDataSetChanged();
    }

    private void onOptionClick(MultiLevelEntity option) {
        path.add(option.getContent());
        if (option.getChildren() != null && !option.getChildren().isEmpty()) {
            List<MultiLevelEntity> children = new ArrayList<>();
            for (Object child : option.getChildren()) {
                if (child instanceof MultiLevelEntity) {
                    children.add((MultiLevelEntity) child);
                } else {
                    children.add(JSON.parseObject(JSON.toJSONString(child), MultiLevelEntity.class));
                }
            }
            showLevel(children);
            return;
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < path.size(); i++) {
            if (i > 0) {
                text.append("-");
            }
            text.append(path.get(i));
        }
        EmojiSelectedEvent event = new EmojiSelectedEvent();
        event.setType("");
        event.setViewId(dataBean.getKindid());
        event.setDataBean(dataBean);
        event.setText(text.toString());
        event.setValue(text.toString());
        MyApplication.getBus().post(event);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (levels.size() > 1) {
            levels.remove(levels.size() - 1);
            path.remove(path.size() - 1);
            List<MultiLevelEntity> previous = levels.remove(levels.size() - 1);
            showLevel(previous);
            return;
        }
        super.onBackPressed();
    }
}
