/*
 * Shows a two-list forum browser: parent forums on one side and the selected parent's sub-forums
 * on the other. All forums are loaded once through requestAllForums into forums and copied to the
 * MyApplication container. The first parent is then selected by posting EVENT_CLICK_PARENT_FORUM
 * to handler. Both adapters post to that same handler to select a parent, report a follow change
 * or load more sub-forums, and every branch works on forums.get(selectedIndex). Follow changes go
 * out on the application bus as DisplayOptions, and enabled ones come back through
 * onEventMainThread. The activity registers on the bus in initData and unregisters in onDestroy.
 */
package com.talrotor.forum.activity.Forum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Forum.adapter.ChildForumAdapter;
import com.talrotor.forum.activity.Forum.adapter.ParentForumAdapter;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.event.DisplayOptions;
import com.talrotor.forum.entity.forum.ResultAllForumEntity;
import com.talrotor.forum.entity.forum.ResultSubForumEntity;
import com.talrotor.forum.loader.FeedLoader;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.SettingManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class Forum_AllActivity extends BaseActivity {

    ParentForumAdapter parentAdapter;  // 父论坛类表适配器
    ChildForumAdapter childAdapter;  // 子论坛类表适配器
    FeedLoader<ResultAllForumEntity> forumRequest;
    FeedLoader<ResultSubForumEntity> subForumRequest;
    List<ResultAllForumEntity.DataEntity.ForumsEntity> forums; // 大版块
    /**
     * Index into forums of the parent currently shown. Set only by EVENT_CLICK_PARENT_FORUM, and
     * read by every sub-forum operation and by onEventMainThread.
     */
    private int selectedIndex = 0;
    /**
     * Next sub-forum page to request for the selected parent. Restored from subForumPages whenever
     * a parent is selected.
     */
    private int page = 1;
    /**
     * Maps a parent index to the next page to request for it. Parents never loaded read as 1
     * through the default in get.
     */
    private SparseIntArray subForumPages = new SparseIntArray();
    /**
     * When true, back goes to the main tab through exitToMainTab instead of just finishing.
     */
    private boolean goToMain = false;

    /**
     * Handler codes. For a parent click, arg1 is the parent index. For a follow change, arg1 is
     * the sub-forum position and arg2 is the new favor state. Load more carries no arguments.
     */
    public static final int EVENT_CLICK_PARENT_FORUM = 0;
    public static final int EVENT_FOLLOW_CHILD_FORUM = 1;
    public static final int EVENT_LOAD_MORE_FORUM = 2;

    @BindView(R.id.parent_fourm_recyclerview)
    RecyclerView parent_forum_recyclerview;
    @BindView(R.id.child_forum_recyclerview)
    RecyclerView child_forum_recyclerview;
    @BindView(R.id.iv_publish)
    FloatingActionButton iv_publish;

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_all_forum);
        setSlidrCanBack();
        ButterKnife.bind(this);
        // Matched by the unregister in onDestroy. While registered, onEventMainThread receives
        // DisplayOptions posts.
        MyApplication.getBus().register(this); // 注册EventBus
        forumRequest = new FeedLoader<>();
        subForumRequest = new FeedLoader<>();
        forums = new ArrayList<>();
        // The extra is only the starting value. For an ACTION_VIEW launch it is overridden: going
        // to the main tab happens only when this activity is the root of its task.
        goToMain = getIntent().getBooleanExtra("isGoToMain", false);
        if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            if (isTaskRoot()) {
                goToMain = true;
            } else {
                goToMain = false;
            }
        }

        initViews();
        /** 若全局论坛列表的容器当中有数据,则清空数据,否则的话,不执行清空操作*/
        if (MyApplication.getInstance().getParentForumsList().size() != 0) {
            MyApplication.getInstance().getParentForumsList().clear();
        }

        loadAllForums();
        SettingManager.getInstance().loadSettings();
    }

    private void initViews() {
        // Both adapters share handler, so clicks in either list come back as messages to the one
        // callback below.
        parentAdapter = new ParentForumAdapter(context, handler);
        parent_forum_recyclerview.setAdapter(parentAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        parent_forum_recyclerview.setLayoutManager(layoutManager);
        parent_forum_recyclerview.setItemAnimator(new DefaultItemAnimator());

        childAdapter = new ChildForumAdapter(context, handler);
        child_forum_recyclerview.setAdapter(childAdapter);
        LinearLayoutManager childLayoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        child_forum_recyclerview.setLayoutManager(childLayoutManager);
        child_forum_recyclerview.setItemAnimator(new DefaultItemAnimator());
        child_forum_recyclerview.setNestedScrollingEnabled(false);
        // The publish button hides while the sub-forum list moves vertically and reappears once
        // scrolling stops. The null checks cover a view that is not bound.
        child_forum_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy != 0) {
                    if (iv_publish != null) {
                        iv_publish.hide();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (iv_publish != null) {
                        iv_publish.show();
                    }
                }
            }
        });

    }

    private void loadAllForums() {
        // onBefore shows loading. A failure or nonzero ret shows the failure view, whose click
        // calls this method again. Success fills forums and triggers selection of the first
        // parent.
        forumRequest.requestAllForums(0, 1, new ResponseCallback<ResultAllForumEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                loadingView.showLoading(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                loadingView.dismissLoadingView();
                loadingView.showFailed(errorCode);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadAllForums();
                    }
                });
            }

            @Override
            public void onSuccess(ResultAllForumEntity entity) {
                super.onSuccess(entity);
                loadingView.dismissLoadingView();
                if (entity.getRet() == 0) {
                    // Cleared before adding so a retried load does not duplicate the parents.
                    forums.clear();
                    forums.addAll(entity.getData().getForums());
                    forums.get(0).setIsSelected(true); // 选中第一个大版块
                    parentAdapter.clearForums();
                    parentAdapter.addForums(forums);

                    /** 加载完论坛之后将数据保存到全局保存论坛列表的容器当中 **/
                    MyApplication.getInstance().addAllForumData(forums);

                    // Selection goes through the handler so it takes the same path as a user
                    // click, which fills the child list and restores the page counter. sendMessage
                    // queues the message, so it runs after onSuccess returns.
                    Message message = new Message();
                    message.what = EVENT_CLICK_PARENT_FORUM;
                    message.arg1 = 0;
                    handler.sendMessage(message);

                } else {
                    loadingView.showFailed(entity.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadAllForums();
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs every message on the thread that created the handler. Returning false lets
     * Handler.handleMessage run afterwards, which is the empty default here.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_CLICK_PARENT_FORUM:
                    selectedIndex = msg.arg1;
                    // Clears every flag before setting one, so exactly one parent is marked
                    // selected when the parent adapter is rebuilt.
                    for (ResultAllForumEntity.DataEntity.ForumsEntity forum : forums) {
                        forum.setIsSelected(false);
                    }
                    forums.get(selectedIndex).setIsSelected(true);
                    parentAdapter.clearForums();
                    parentAdapter.addForums(forums);

                    /** 加载完论坛之后将数据保存到全局保存论坛列表的容器当中 **/
                    MyApplication.getInstance().addAllForumData(forums);

                    // Shows the selected parent's sub-forum list, including entries appended by
                    // earlier load-more calls, since those were added to the same list.
                    childAdapter.clearData();
                    childAdapter.addData(forums.get(selectedIndex).getSubforum());
                    childAdapter.setShowExtra(forums.get(selectedIndex).getShowextra());
                    // Switching parent forum resumes that parent's sub-forum paging.
                    page = subForumPages.get(selectedIndex, 1);
                    break;

                case EVENT_FOLLOW_CHILD_FORUM:
                    // arg1 is a position in the selected parent's sub-forum list and arg2 is the
                    // new favor state, as sent by the child adapter.
                    int sub_forum_position = msg.arg1;
                    int isfollowed = msg.arg2;

                    /** 关注和取消关注情况下都要判断一次子论坛当中的isfavor情况然后二次赋值操作 **/
                    forums.get(selectedIndex).getSubforum().get(sub_forum_position).setIsfavor(isfollowed);


                    /** 将关注状态变化重置一次大版块的集合 **/
                    MyApplication.getInstance().addAllForumData(forums);


                    /**
                     * step1:获取子版块的信息
                     * */

                    /** 分版块编号 */
                    String child_froum_id = forums.get(selectedIndex).getSubforum().get(sub_forum_position).getFid();

                    /** 分版块名字 */
                    String child_forum_name = forums.get(selectedIndex).getSubforum().get(sub_forum_position).getName();

                    /** 分版块logo */
                    String child_forum_logo = forums.get(selectedIndex).getSubforum().get(sub_forum_position).getLogo();

                    // The DisplayOptions fields are reused as carriers: column count holds the
                    // sub-forum fid, title holds the name and subtitle holds the logo. Enabled is
                    // false, so this activity's own onEventMainThread skips the post.
                    DisplayOptions options = new DisplayOptions();
                    // Integer.valueOf throws NumberFormatException if the fid is not a decimal
                    // integer.
                    options.setColumnCount(Integer.valueOf(child_froum_id));
                    options.setTitle(child_forum_name);
                    options.setSubtitle(child_forum_logo);
                    options.setPageIndex(isfollowed);  // 索引列复用,并入关注状态
                    options.setEnabled(false);
                    MyApplication.getBus().post(options);  // 将数据分发出去

                    break;

                case EVENT_LOAD_MORE_FORUM:
                    loadSubForums();
                    break;
            }
            return false;
        }
    });

    private void loadSubForums() {
        // Sends the selected parent's fid and the page number as strings. The load-more button
        // stays disabled from onBefore until onAfter, which blocks overlapping requests from that
        // button.
        subForumRequest.requestSubForums("" + forums.get(selectedIndex).getFid(), "" + page, new ResponseCallback<ResultSubForumEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                childAdapter.updateLoadMoreButton(new ChildForumAdapter.ButtonCallback() {
                    @Override
                    public void apply(Button btn) {
                        btn.setEnabled(false);
                    }
                });
            }

            @Override
            public void onAfter() {
                super.onAfter();
                childAdapter.updateLoadMoreButton(new ChildForumAdapter.ButtonCallback() {
                    @Override
                    public void apply(Button btn) {
                        btn.setEnabled(true);
                    }
                });
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // Failures only show a toast. page is not advanced, so the next tap requests the
                // same page again.
                String errormsg = context.getString(R.string.http_request_failed);
                Toast.makeText(context, errormsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResultSubForumEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    // The page advances only on ret 0 and is stored for this parent. For example,
                    // a successful page 1 stores 2 at selectedIndex, so returning to this parent
                    // later resumes at page 2.
                    ++page;
                    subForumPages.put(selectedIndex, page);
                    List<ResultSubForumEntity.SubForumEntity> list = entity.getData();
                    if (list != null && list.size() > 0) {
                        // Each result is converted into the parent list's entry type and appended
                        // to the parent's own sub-forum list. This keeps the new entries when the
                        // parent is selected again.
                        for (ResultSubForumEntity.SubForumEntity forum : list) {
                            ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity subForum
                                    = new ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity();
                            subForum.setFid(forum.getFid());
                            subForum.setLogo(forum.getLogo());
                            subForum.setIsfavor(forum.getIsfavor());
                            subForum.setFavors(forum.getFavors());
                            subForum.setName(forum.getName());
                            forums.get(selectedIndex).getSubforum().add(subForum);
                        }

                        /** 将数据信息再次回传给全局保存大版块论坛列表的容器当中 **/
                        MyApplication.getInstance().addAllForumData(forums);

                        // The adapter is rebuilt from the whole, now longer, list.
                        childAdapter.clearData();
                        childAdapter.addData(forums.get(selectedIndex).getSubforum());
                    } else {
                        // An empty page sets showextra to 0 on both the parent and the adapter.
                        // page has still been advanced above.
                        forums.get(selectedIndex).setShowextra(0);
                        MyApplication.getInstance().addAllForumData(forums);
                        childAdapter.setShowExtra(0);
                    }
                }
            }
        });
    }

    /**
     * ButterKnife's binding routes clicks on both ids here.
     */
    @OnClick({R.id.btn_finish, R.id.iv_publish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_finish:
                onBackPressed();
                break;
            case R.id.iv_publish:
                DensityUtil.openPublishPage(this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Delivered on the main thread. Only enabled events are handled: itemCount is a sub-forum
     * position and pageIndex is the favor state, both applied to the currently selected parent.
     * Exceptions, such as an out-of-range position, are printed and ignored.
     */
    public void onEventMainThread(DisplayOptions options) {
        try {
            if (options.isEnabled()) {

                /** 更新全局论坛列表当中的内容 */
                MyApplication.getInstance().getParentForumsList().get(selectedIndex)
                        .getSubforum().get(options.getItemCount()).setIsfavor(options.getPageIndex());

                /** 更新子论坛的ui界面 */
                childAdapter.updateFavorState(options.getItemCount(), options.getPageIndex());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // Mirrors the goToMain decision made in initData.
        if (goToMain) {
            exitToMainTab();
        } else {
            finish();
        }
    }
}
