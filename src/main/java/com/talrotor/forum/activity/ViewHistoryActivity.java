/*
 * Lists the current user's browsing history from the local database and lets the user delete
 * entries by swiping left, or clear them all after a confirmation dialog. initData binds the
 * views, creates the adapter, fills it through loadHistory and then attaches it in initViews. The
 * adapter keeps the entries and performs each removal. When there are no entries, the clear button
 * is hidden and the loading view shows an empty state.
 */
package com.talrotor.forum.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.adapter.ViewHistoryAdapter;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.entity.ViewHistoryItemEntity;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.TwoButtonDialog;
import com.greendao.ViewHistoryItemEntityDao;

import java.util.List;

/**
 * 浏览记录
 */

public class ViewHistoryActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    @BindView(R.id.rl_clear_msg)
    RelativeLayout rl_clear_msg;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tool_bar)
    Toolbar toolbar;

    ViewHistoryAdapter historyAdapter;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_view_history);
        // Binding must follow setContentView, since the bound views are looked up in that layout.
        ButterKnife.bind(this);

        setSlidrCanBack();
        historyAdapter = new ViewHistoryAdapter(ViewHistoryActivity.this);

        loadHistory();
        initViews();
    }

    /**
     * Rows are filtered by the uid from UserManager and sorted by Id descending, so the highest id
     * comes first. Any exception during the query or the view updates is printed and dropped,
     * leaving the list empty and the clear button as the layout defines it.
     */
    private void loadHistory() {
        try {
            List<ViewHistoryItemEntity> viewHistoryItemEntities = DatabaseManager.getViewHistoryDao().queryBuilder()
                    .where(ViewHistoryItemEntityDao.Properties.Uid.eq(UserManager.getInstance().getUid()))
                    .orderDesc(ViewHistoryItemEntityDao.Properties.Id).list();
            if (viewHistoryItemEntities.size() > 0) {
                historyAdapter.setItems(viewHistoryItemEntities);
                rl_clear_msg.setVisibility(View.VISIBLE);
            } else {
                rl_clear_msg.setVisibility(View.GONE);
                loadingView.showEmpty(R.mipmap.icon_empty, "浏览的内容，以后都会藏在这里哦~", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() 
    {
        toolbar.setContentInsetsAbsolute(0, 0);
        recyclerView.setAdapter(historyAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Drag flags of 0 and a swipe flag of LEFT allow only a left swipe, and onMove returning
        // false rules out reordering.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) 
            {
                // The swiped holder's adapter position is passed to the adapter, which does the
                // removal itself.
                int position = viewHolder.getAdapterPosition();
                historyAdapter.removeItem(position);
            }
        }).attachToRecyclerView(recyclerView);
        
        bindListeners();
    }

    private void bindListeners() 
    {
        rl_finish.setOnClickListener(this);
        rl_clear_msg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) 
    {
        switch (v.getId()) 
        {
            case R.id.rl_finish:
                onBackPressed();
                break;
            case R.id.rl_clear_msg:
                // Clearing happens only from the confirm button; cancel just dismisses, and both
                // buttons close the dialog.
                final TwoButtonDialog dialog = new TwoButtonDialog(this);
                dialog.showInfo("确定要清空吗", "清空", "取消");
                dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() 
                {
                    @Override
                    public void onClick(View v) {
                        historyAdapter.clearHistory();
                        // The empty state is shown here, but the clear button keeps the VISIBLE
                        // setting it got in loadHistory.
                        loadingView.showEmpty(R.mipmap.icon_empty, "浏览的内容，以后都会藏在这里哦~", true);
                        dialog.dismiss();
                    }
                });
                dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
