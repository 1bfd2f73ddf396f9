/*
 * Lists the signed-in user's locally stored drafts and deletes them, either one at a time by swipe
 * or all at once through a confirmation dialog. initData sets the layout, redirects users who are
 * not logged in, then builds the views and wires the dialog buttons. initListener depends on
 * setupViews having created confirmDialog. onResume and pull-to-refresh both clear the adapter and
 * reload from LocalDataStore, so the list is rebuilt from storage each time. Deleting also removes
 * the rows in other tables tied to a draft, and clearing everything also deletes the publish temp
 * and cache directories.
 */
package com.talrotor.forum.activity.My;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.My.adapter.MyDraftAdapter;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.common.AppConstants;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.entity.my.MyDraftEntity;
import com.talrotor.forum.entity.pai.Pai_PublishEntity;
import com.talrotor.forum.service.LocalDataStore;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.MediaFileUtils;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.TwoButtonDialog;
import com.greendao.AddImgTextEntityDao;
import com.greendao.ForumQiNiuKeyEntityDao;
import com.greendao.Forum_PublishEntityDao;
import com.greendao.ImageEntityDao;
import com.greendao.ImagePathEntityDao;
import com.greendao.Pai_PublishEntityDao;
import com.greendao.PublishVideoEntityDao;
import com.greendao.TypesBeanDao;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

import java.util.List;

public class MyDraftActivity extends BaseActivity {

    private static String TAG = "MyDraftActivity";

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_clean)
    TextView tv_clean;
    @BindView(R.id.recyclerView)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;

    /**
     * The list most recently read from LocalDataStore.
     */
    private List<MyDraftEntity> drafts;
    /**
     * Created in setupViews. Its buttons are set in initListener, and the clear button shows it.
     */
    private TwoButtonDialog confirmDialog;
    private MyDraftAdapter draftAdapter;


    /**
     * Each row gets one 65dp delete item on the right, which swipeItemClickListener sees as menu
     * position 0.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {

            int width = DensityUtil.dp2px(context, 65);
            SwipeMenuItem deleteItem = new SwipeMenuItem(context)
                    .setBackground(new ColorDrawable(Color.rgb(249, 63, 37)))
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setWidth(width)
                    .setHeight(Color.WHITE);
            rightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧侧菜单。
        }
    };

    /**
     * Sets what the clear-all dialog does. Confirm removes all of the current user's drafts: the
     * LocalDataStore drafts, each Pai_PublishEntity row for the uid with its image paths and video
     * row, then the forum publish, types, add-image-text and key rows for the same uid. It then
     * empties the list, shows the empty view, hides the clear button and deletes the temp and
     * cache directories. Cancel only closes the dialog.
     */
    public void initListener() {
        confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                //删除本地缓存
                LocalDataStore.deleteDraftsByUser(String.valueOf(UserManager.getInstance().getUid()));

                // The uid is matched as a string in these tables.
                List<Pai_PublishEntity> users = DatabaseManager.getPaiPublishManager().queryBuilder()
                  .where(Pai_PublishEntityDao.Properties.Uid.eq(UserManager.getInstance().getUid() + ""))
                        .list();
                if (null != users && !users.isEmpty()) {
                    // For each entity, its image paths (matched by its id) and its video row
                    // (matched by its video id) are deleted before the entity itself, using ids
                    // read from the loaded entity.
                    for (int i = 0; i < users.size(); i++) {

                        DatabaseManager.getImagePathManager().queryBuilder()
                          .where(ImagePathEntityDao.Properties.PublishId.eq(users.get(i).getId()))
                                .buildDelete()
                                .executeDeleteWithoutDetachingEntities();
                        DatabaseManager.getPublishVideoManager().queryBuilder()
                          .where(PublishVideoEntityDao.Properties.Id.eq(users.get(i).getVideo()))
                                .buildDelete()
                                .executeDeleteWithoutDetachingEntities();
                        DatabaseManager.getPaiPublishManager().delete(users.get(i));

                    }
                }

                // These tables are cleared by uid with bulk deletes that load no rows.
                DatabaseManager.getForumPublishManager().queryBuilder()
                  .where(Forum_PublishEntityDao.Properties.Uid.eq(UserManager.getInstance().getUid() + ""))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();

                DatabaseManager.getTypesBeanManager().queryBuilder()
                  .where(TypesBeanDao.Properties.Uid.eq(UserManager.getInstance().getUid() + ""))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();

                DatabaseManager.getAddImgTextManager().queryBuilder()
                  .where(AddImgTextEntityDao.Properties.Uid.eq(UserManager.getInstance().getUid() + ""))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();

                DatabaseManager.getForumQiNiuKeyManager().queryBuilder()
                  .where(ForumQiNiuKeyEntityDao.Properties.Uid.eq(UserManager.getInstance().getUid() + ""))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();

                draftAdapter.clearData();
                confirmDialog.dismiss();
                // Leaves the screen in the same state loadDrafts shows for zero drafts.
                loadingView.showEmpty(R.mipmap.draft_empty, "取消发送或发送失败的内容可以被存为草稿", true);
                tv_clean.setVisibility(View.INVISIBLE);

                MediaFileUtils.deleteFile(AppConstants.PUBLISH_TEMP_DIR);
                MediaFileUtils.deleteFile(AppConstants.PUBLISH_CACHE_DIR);
            }
        });
        confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                confirmDialog.dismiss();
            }
        });

    }

    /**
     * Reads the current user's drafts after initializing LocalDataStore, updates the empty view
     * and the clear button, logs each draft's content and title, and hands the list to the
     * adapter. It does not clear the adapter itself; both callers clear it first.
     */
    private void loadDrafts() {

        LocalDataStore.initialize();
        drafts = LocalDataStore.getDraftsByUser(String.valueOf(UserManager.getInstance().getUid()));
        // Zero drafts shows the empty view and hides the clear button, any draft brings the list and
        // the button back; an empty list is still passed to the adapter.
        if (drafts.size() == 0) {
            loadingView.showEmpty(R.mipmap.draft_empty, "取消发送或发送失败的内容可以被存为草稿", true);
            tv_clean.setVisibility(View.INVISIBLE);
        } else {
            loadingView.dismissLoadingView();
            tv_clean.setVisibility(View.VISIBLE);
        }
        for (MyDraftEntity draftEntity : drafts) {
            Log.e(TAG, "type:" + draftEntity.getContent() + "title:" + draftEntity.getTitle());
        }
        draftAdapter.setData(drafts);
    }

    private com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener swipeItemClickListener=new com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge closeable) {
            int adapterPosition = closeable.getAdapterPosition(), menuPosition = closeable.getPosition();
            closeable.closeMenu(); // 关闭被点击的菜单。
            if (menuPosition == 0) {
                // Storage is deleted using the id read at this position first. removeItem then
                // shifts later rows up, so reading the item after it would pick a different draft.
                deleteDateById(draftAdapter.getItem(adapterPosition).getId());
                draftAdapter.removeItem(adapterPosition);
            }
        }
    };

    /**
     * Removes one draft and the rows linked to it. When the draft has a pid, the linked
     * Pai_PublishEntity's video row is deleted first, because its id is read from that entity. The
     * entity and its image paths follow. The draft row and its images, matched by draft id, go
     * last, and a draft without a pid skips straight to these.
     */
    public void deleteDateById(Long id) {
        MyDraftEntity currentDraft = LocalDataStore.getDraft(id);
        if (currentDraft.getPid() != null) {
            Pai_PublishEntity pai_publishEntity = DatabaseManager.getPaiPublishManager().queryBuilder().where(
              Pai_PublishEntityDao.Properties.Id.eq(currentDraft.getPid())).unique();
            if (null != pai_publishEntity) {
                DatabaseManager.getPublishVideoManager().queryBuilder()
                  .where(PublishVideoEntityDao.Properties.Id.eq(pai_publishEntity.getVideo()))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
            }
            DatabaseManager.getPaiPublishManager().queryBuilder()
              .where(Pai_PublishEntityDao.Properties.Id.eq(currentDraft.getPid()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
            DatabaseManager.getImagePathManager().queryBuilder()
              .where(ImagePathEntityDao.Properties.PublishId.eq(currentDraft.getPid()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
        DatabaseManager.getDraftManager().delete(currentDraft);
        DatabaseManager.getImageManager().queryBuilder().where(ImageEntityDao.Properties.DraftId.eq(currentDraft.getId())).buildDelete()
                .executeDeleteWithoutDetachingEntities();

    }

    /**
     * The layout and bindings are set before the login check here. setupViews and initListener run
     * only for logged-in users.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_draft);
        ButterKnife.bind(this);
        this.setSlidrCanBack();

        if (!UserManager.getInstance().isLogin()){
            startActivity(new Intent(context, LoginActivity.class));
            finish();
            return;
        }
        this.setupViews();

        initListener();
    }

    private void setupViews() {
        //取消title的左右边距
        toolbar.setContentInsetsAbsolute(0, 0);
        // Built once here and reused for every clear request.
        confirmDialog = new TwoButtonDialog(this, R.style.DialogTheme);

        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
          android.R.color.holo_green_light, android.R.color.holo_orange_light,
          android.R.color.holo_red_light);
        // Drafts are read synchronously, so the spinner is stopped as soon as loadDrafts returns.
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                draftAdapter.clearData();
                loadDrafts();
                swiperefreshlayout.setRefreshing(false);
            }
        });
        draftAdapter = new MyDraftAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //注册侧滑删除监听
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        //设置侧滑点击事件
        mRecyclerView.setSwipeMenuItemClickListener(swipeItemClickListener);
        mRecyclerView.setAdapter(draftAdapter);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRecyclerView.setAdapter(null);
    }

    /**
     * Rebuilds the list from storage each time the screen resumes, clearing the adapter before
     * loading.
     */
    @Override
    protected void onResume() {
        super.onResume();
        draftAdapter.clearData();
        loadDrafts();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The back view closes the screen. The clear label opens the confirmation dialog, whose
     * buttons initListener set.
     */
    @OnClick({R.id.rl_finish, R.id.tv_clean})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_clean:
                confirmDialog.showWithTwoButtons("确定是清空草稿箱", "确定", "取消");
                break;
        }
    }

}
