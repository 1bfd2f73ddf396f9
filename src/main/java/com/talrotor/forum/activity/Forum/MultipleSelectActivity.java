package com.talrotor.forum.activity.Forum;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.activity.Forum.adapter.MultiSelectAdapter;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.entity.forum.MultiLevelEntity;
import com.talrotor.forum.entity.forum.SortTypeEntity;
import com.talrotor.forum.event.forum.EmojiSelectedEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类信息的多选项：已选的（"SELECTED"）先勾上，点“确定”后把勾选的值以 EmojiSelectedEvent（"mu_commite"）
 * 交给发帖页并关闭。
 */
public class MultipleSelectActivity extends BaseActivity {

    private SortTypeEntity.DataBean dataBean;
    private List<MultiLevelEntity> options = new ArrayList<>();

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        dataBean = (SortTypeEntity.DataBean) getIntent().getSerializableExtra(ForumPublishActivity.MU_SELECT);
        if (dataBean == null) {
            finish();
            return;
        }
        setTitle(dataBean.getName());
        List<String> selected = getIntent().getStringArrayListExtra(ForumPublishActivity.SELECTED);
        if (dataBean.getSelect() != null) {
            for (MultiLevelEntity option : dataBean.getSelect()) {
                option.setSelect(selected != null && selected.contains(option.getContent()));
                options.add(option);
            }
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new MultiSelectAdapter(this, options));
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button confirmButton = new Button(this);
        confirmButton.setText("确定");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        root.addView(confirmButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void commit() {
        List<String> names = new ArrayList<>();
        for (MultiLevelEntity option : options) {
            if (option.isSelect()) {
                names.add(option.getContent());
            }
        }
        EmojiSelectedEvent event = new EmojiSelectedEvent();
        event.setType("mu_commite");
        event.setViewId(dataBean.getKindid());
        event.setDataBean(dataBean);
        event.setSelectNames(names);
        event.setSelectIds(new ArrayList<>(names));
        MyApplication.getBus().post(event);
        finish();
    }
}
