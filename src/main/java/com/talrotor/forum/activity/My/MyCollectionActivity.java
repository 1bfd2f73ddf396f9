/*
 * Shows the signed-in user's saved collections as a paged, pull-to-refresh list, and lets the user
 * remove entries by a swipe menu or by a long press with a confirmation dialog. initData sends
 * users who are not logged in to the login screen. Otherwise it binds the views, builds the list
 * and requests the first page. loadCollections pages with two cursor ids, sideFavId and postFavId:
 * a refresh resets them to zero and each successful response replaces them, so a zero pair marks
 * the first page. Removal goes through deleteCollection, which calls the server and drops the row
 * from the adapter only when the reply reports success.
 */
package com.talrotor.forum.activity.My;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.infoflow.InfoFlowListAdapter;
import com.talrotor.forum.activity.infoflow.NoImageDelegate;
import com.talrotor.forum.activity.infoflow.OneImageDelegate;
import com.talrotor.forum.activity.infoflow2.CollectionAdapter;
import com.talrotor.forum.api.CollectionApi;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.base.adapter.AdapterCallbacks;
import com.talrotor.forum.base.adapter.BaseDelegateAdapter;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.SimpleReplyEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.TwoButtonDialog;
import com.squareup.okhttp.Request;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

public class MyCollectionActivity extends BaseActivity {

    @BindView(R.id.listView)
    SwipeMenuRecyclerView recyclerView;
    @BindView(R.id.coll_swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.coll_title)
    TextView collTitle;

    /**
     * Prevents overlapping load-more requests. The scroll listener sets it before loading, and the
     * load callback's onAfter clears it whatever the outcome.
     */
    private boolean loadingMore = false;

    private CollectionAdapter collectionAdapter;
    private VirtualLayoutManager layoutManager;

    /**
     * Reused for every list request, while deleteLoader is replaced by a new instance on each
     * delete.
     */
    private CollectionApi<ModuleDataEntity> collectionLoader;
    private CollectionApi<SimpleReplyEntity> deleteLoader;
    /**
     * Created on the first delete and reused for later ones.
     */
    private ProgressDialog progressDialog;
    /**
     * Paging cursors sent with each list request. When both are zero, the next response is treated
     * as the first page and replaces the list instead of being appended to it.
     */
    private int sideFavId = 0;
    private int postFavId = 0;


    /**
     * Gives each row one right-side menu item, 70dp wide. swipeItemClickListener treats menu
     * position 0 as delete.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int width = DensityUtil.dp2px(context, 70);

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

    private com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener swipeItemClickListener=new com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge closeable) {
            // adapterPosition indexes the adapter's list of delegate adapters, and menuPosition is
            // the item clicked within the swiped menu.
            int adapterPosition = closeable.getAdapterPosition(), menuPosition = closeable.getPosition();
            closeable.closeMenu(); // 关闭被点击的菜单。
            // Only menu item 0 exists. The bounds check skips positions past the end of the
            // delegate list.
            if (menuPosition == 0 && adapterPosition < collectionAdapter.getItems().size()) {
                BaseDelegateAdapter adapter = collectionAdapter.getItems().get(adapterPosition);
                // Only these three delegate kinds are read as an InfoFlowListEntity, so a swipe on
                // any other row does nothing.
                if (adapter instanceof NoImageDelegate || adapter instanceof OneImageDelegate ||
                  adapter instanceof InfoFlowListAdapter) {
                    InfoFlowListEntity entity = (InfoFlowListEntity) adapter.isLoadMore();
                    // A direct value containing "side" sends side 1 to the server, and any other
                    // value sends 0.
                    int side = entity.getDirect().contains("side") ? 1 : 0;
                    deleteCollection(entity.getId(), side, adapterPosition);
                }
            }
        }
    };

    /**
     * Asks the server to delete the favourite with this id and side flag. When the reply's ret is
     * 0, it shows a toast and removes adapterPos from the adapter. The progress dialog stays up
     * from onBefore until onSuccess or onError dismisses it, and a non-zero ret leaves the list
     * unchanged.
     */
    public void deleteCollection(int id, int side, final int adapterPos) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        deleteLoader = new CollectionApi<>();
        deleteLoader.deleteCollection(id, side, new ResponseCallback<SimpleReplyEntity>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                progressDialog.setMessage("正在删除");
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(SimpleReplyEntity response) {
                super.onSuccess(response);

                if (response.getRet() == 0) {
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    collectionAdapter.removeItemAt(adapterPos);
                }

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // The redirect happens before setupViews, so a user who is not logged in leaves without
        // the layout ever being set or the views bound.
        if (!UserManager.getInstance().isLogin()){
            startActivity(new Intent(context, LoginActivity.class));
            finish();
            return;
        }
        this.setupViews();
        // The failed and empty views retry the same way: they show the loading view and request
        // again with the current cursors.
        this.loadingView.setOnFailedClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                loadingView.showLoading(false);
                loadCollections();
            }
        });
        this.loadingView.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading(false);
                loadCollections();
            }
        });

        // The first request goes out with both cursors at zero, so its result fills an empty list.
        this.loadingView.showLoading(true);
        this.loadCollections();
    }

    /**
     * Must run before anything touches the bound views, because ButterKnife.bind fills them from
     * the layout set here.
     */
    private void setupViews() {
        setContentView(R.layout.activity_personal_collection);
        setSlidrCanBack();
        ButterKnife.bind(this);

        collTitle.setText("我的收藏");
        // collectionLoader exists only after this line, so loadCollections must not run before
        // setupViews.
        collectionLoader = new CollectionApi<>();

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
          android.R.color.holo_green_light, android.R.color.holo_orange_light,
          android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting both cursors makes the reply count as a first page, which clears the
                // old items before the new ones load.
                sideFavId = 0;
                postFavId = 0;
                 loadCollections();
            }
        });
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        this.setupRecyclerView();
    }

    private void setupRecyclerView() {
        layoutManager = new VirtualLayoutManager(context);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter receives the same layout manager and the list's recycled view pool.
        collectionAdapter = new CollectionAdapter(context, recyclerView.getRecycledViewPool(),
          layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(swipeItemClickListener);
        recyclerView.setAdapter(collectionAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Loads the next page only when all of these hold: scrolling has stopped, the last row
            // is visible (last visible position + 1 equals the item count, e.g. position 19 of
            // 20), the adapter reports isLoadingMore, the swipe layout's last child top is at or
            // above 0, and no load is already in flight.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 当屏幕停止滚动
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //判断是否滚动到底部
                    if (layoutManager.findLastVisibleItemPosition()+1==
                      collectionAdapter.getItemCount()&&collectionAdapter.isLoadingMore()){
                        //判断是否到底部
                        int speed = swipeRefreshLayout.getChildAt(swipeRefreshLayout.getChildCount()
                          -1).getTop();
                        if (speed <= 0 &&!loadingMore) {
                            // The flag is set before the request so that another idle event cannot
                            // start a second load. onAfter clears it.
                            loadingMore = true;
                            collectionAdapter.setFooterState(1103);
                            loadCollections();
                        }
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // A long press offers the same delete as the swipe menu, behind a confirmation dialog. The
        // position captured here is passed on to deleteCollection, which removes that row.
        collectionAdapter.setItemLongClickListener(new AdapterCallbacks.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(BaseDelegateAdapter adapter, final int position) {

                if (adapter instanceof NoImageDelegate || adapter instanceof OneImageDelegate ||
                  adapter instanceof InfoFlowListAdapter) {
                    final InfoFlowListEntity entity = (InfoFlowListEntity)
                      adapter.isLoadMore();
                    final TwoButtonDialog dialog = new TwoButtonDialog(context);
                    dialog.showWithTwoButtons("确定删除此收藏？", "确定", "取消");
                    dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the same side-flag rule as the swipe menu.
                            int side = entity.getDirect().contains("side") ? 1 : 0;
                            deleteCollection(entity.getId(), side, position);
                            dialog.dismiss();
                        }
                    });
                    dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                }
            }
        });
    }

    /**
     * Requests one page with the current cursors. On ret 0 it sets footer state 1104 when any of
     * top, head or feed has entries, and 1105 when all are null or empty. On a first page it
     * clears the list before adding the modules, and it then stores the new cursors. A non-zero
     * ret or a network error shows the failed view on a first page and sets footer state 1106
     * otherwise. onAfter stops the refresh spinner and clears loadingMore.
     */
    private void loadCollections() {
        collectionLoader.getCollectionList(sideFavId, postFavId, new ResponseCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity response) {
                super.onSuccess(response);
                // Any exception raised while handling the reply is printed and swallowed, so the
                // callback itself never throws.
                try {
                    loadingView.dismissLoadingView();

                    if (response.getRet() == 0) {
                        if (loadingView.isLoadingShowing()) {
                            loadingView.dismissLoadingView();
                        }

                        if ((response.getData().getTop() != null && response.getData().getTop().size() > 0) ||
                          (response.getData().getHead() != null && response.getData().getHead().size() > 0) ||
                          (response.getData().getFeed() != null &&
                            response.getData().getFeed().size() > 0)) {
                            collectionAdapter.setFooterState(1104);
                        } else {
                            collectionAdapter.setFooterState(1105);
                        }
                        // isFirstPage must be checked before saveFavIds replaces the cursors.
                        // Checked afterwards, it would see the new ids and append instead of
                        // clearing.
                        if (isFirstPage()) {
                            collectionAdapter.clearItems();
                            collectionAdapter.loadModule(response.getData());
                        } else {
                            collectionAdapter.loadModule(response.getData());
                        }

                        // If the reply's last ids are both zero, the next load counts as a first
                        // page again and clears the list.
                        saveFavIds(response.getData());
                    } else {
                        // On later pages, state 3 is replaced at once by 1106. On a first page it
                        // stays, along with the failed view.
                        collectionAdapter.setFooterState(3);
                        if (isFirstPage()){
                            loadingView.showFailed(false, response.getRet());
                        }else {
                            collectionAdapter.setFooterState(1106);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()){
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    loadingMore = false;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                try {
                    collectionAdapter.setFooterState(1106);
                    if (isFirstPage()) {
                        loadingView.showFailed(errorCode);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Takes both cursors from data.ext.last_id. For example, post_favid 57 and side_favid 12
     * become the pair sent with the next request.
     */
    private void saveFavIds(ModuleDataEntity.DataEntity data) {
        postFavId = data.getExt().getLast_id().getPost_favid();
        sideFavId= data.getExt().getLast_id().getSide_favid();
    }

    /**
     * True only while both cursors are zero, which holds before the first successful load and
     * right after a refresh.
     */
    private boolean isFirstPage(){
        return postFavId==0&&sideFavId==0;
    }


    @Override
    public void onBackPressed() {
        finish();
    }

}
