/*
 * Shows a forum section's newest threads in a paged, pull-to-refresh list, and places above them
 * the current user's unsent posts for that section, read from the local database. initData and
 * every reset path (refresh, filter confirm, type select, republish, reload) follow one order: set
 * page to 1, clear failedItemsAdded, rebuild the shared failed-upload list in MyApplication, then
 * request page 1. Each successful response fills the adapter, inserts the failed items once per
 * reset, and posts FilterEvents for the filter UI. Publish-success and upload-failure events
 * change an item's state by the same position in both the shared list and the adapter.
 */
package com.talrotor.forum.activity.Forum;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Forum.adapter.ForumListAdapter;
import com.talrotor.forum.base.LazyListFragment;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.entity.forum.ForumImagePathEntity;
import com.talrotor.forum.entity.forum.ForumListActivityEntity;
import com.talrotor.forum.entity.forum.Forum_PublishEntity;
import com.talrotor.forum.event.forum.FilterEvent;
import com.talrotor.forum.event.forum.ForumRepublishedEvent;
import com.talrotor.forum.event.forum.PublishButtonEvent;
import com.talrotor.forum.event.forum.ReloadEvent;
import com.talrotor.forum.event.forum.TypeSelectEvent;
import com.talrotor.forum.event.publish.PublishForumSuccessEvent;
import com.talrotor.forum.event.publish.UploadForumFailedEvent;
import com.talrotor.forum.loader.FeedLoader;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UserManager;
import com.greendao.Forum_PublishEntityDao;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps the request filters in fields, so every reload, retry and handler message reuses their
 * current values.
 */
public class ForumListLatestPublishFragment extends LazyListFragment {
    /**
     * Created in initListViews, so requestThreadList must not run before that.
     */
    private   FeedLoader<ForumListActivityEntity> threadListRequest;
    /**
     * Also read by the scroll listener and scrollToTop to find visible positions.
     */
    private   LinearLayoutManager layoutManager; //垂直方向布局 和数据条目绑定
    private   String         filterTag;
    private   ForumListAdapter    adapter;       //帖子列表的adapter
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    /**
     * Section id from the arguments, used both as the database filter and as the request's
     * section; it is parsed to an int for each failed item, so it must be numeric whenever such
     * items exist.
     */
    private   String         forumId                 = null;
    /**
     * Only the newest rebuilt failed item can get state 1 while this is true; onRefresh sets it
     * back to false.
     */
    private   boolean        enterAfterPublish       = false; //发帖成功后进来列表的 默认是false
    /**
     * Next page to request; 1 means a fresh list, and the scroll listener adds 1 when the last row
     * comes to rest in view.
     */
    private   int            page                    = 1;
    private   int            sortMode                = 1;
    private   int            imageFilter             = 0;
    private   int            typeFilter              = 0;
    /**
     * Number of topped rows the adapter reported for page 1, used to offset the adapter position
     * when one changed row is notified.
     */
    private   int            topCount                = 0;
    /**
     * Set when an upload failure arrives and cleared on publish success; while true, no rebuilt
     * failed item gets state 1.
     */
    private   boolean        uploadRetryPending      = false;

    /**
     * Type id from TypeSelectEvent, -1 until one arrives; sent as the request's second argument.
     */
    private   int                                   topFilter         = -1;
    private List<ForumListActivityEntity.DataEntity.ThreadEntity> threadList = new ArrayList<>();
    private List<ForumListActivityEntity.DataEntity.ForumEntity> forumList = new ArrayList<>();
    /**
     * A message with what 1 reloads with the current field values, and any other value is ignored;
     * the same handler is given to the adapter and delays the upload-failure update.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1: //刷新数据
                    requestThreadList(page,topFilter,forumId,sortMode,imageFilter,typeFilter,filterTag);
                    break;
            }
        }
    };
    /**
     * Guards against inserting the failed-upload items twice; each reset clears it before page 1
     * is requested, and the first successful page 1 or a publish result sets it.
     */
    private       boolean   failedItemsAdded    = false;//添加上传失败的那几个帖子的数据
    /**
     * When true, reset paths set publishedTid back to -1 and clear this flag.
     */
    private       boolean   hasOverrideSort     = false;
    /**
     * Tid of the last post reported as published, -1 when none.
     */
    private       int       publishedTid        = -1;

    @Override
    public void initData() {
        //获取版块的fid

        Bundle bundle=getArguments();//从activity传过来的Bundle
        // getArguments must be non-null here; enter_after_publish_forum defaults to false when
        // absent.
        forumId=bundle.getString("fid");
        enterAfterPublish = bundle.getBoolean("enter_after_publish_forum",false);
        ButterKnife.bind(getActivity());
        // Must run before the request below because it creates threadListRequest and the adapter
        // that the callbacks use.
        initListViews();//初始化一些东西，比如滑动监听，刷新监听
        loadingView.showLoading(false);//设置加载界面是展示的
      // Runs before the first request so the page-1 response can insert the rebuilt failed items.
      loadFailedUploads();// 设置发送失败的列表MyApplication.getUploadFailedList()
        requestThreadList(page, topFilter, forumId, sortMode, imageFilter, typeFilter, filterTag);
        LogUtils.logObject("fragment初始化了");
    }

    /**
     * Rebuilds MyApplication's failed-upload list as list rows the adapter can show, from this
     * user's saved unsent posts in this section, highest id first. When no user is logged in it
     * returns at once and leaves the shared list as it was.
     */
    private void loadFailedUploads() {
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        // forumId: 版块id  uid: 登陆的用户id
        MyApplication.getUploadFailedList().clear();//清除掉发送失败列表 MyApplication.getUploadFailedList()
        String uid = UserManager.getInstance().getUid() + "";
        // 获取所有的发送失败的帖子
        List< Forum_PublishEntity> uploadFailItemList = DatabaseManager.getForumPublishDao().queryBuilder().where(Forum_PublishEntityDao.Properties.Fid.eq(forumId), Forum_PublishEntityDao.Properties.Uid.eq(uid)).orderDesc(Forum_PublishEntityDao.Properties.Id).list();
        //给他们初始化数据
        ForumListActivityEntity.DataEntity.ThreadEntity newsItem;

        // An empty result leaves the shared list empty, since it was cleared above.
        if (null == uploadFailItemList || uploadFailItemList.size() == 0) {
            LogUtils.logFormattedWithTag("getUploadFailItemList", " uploadFailItemList is null");
        } else {
            LogUtils.logFormattedWithTag("getUploadFailItemList", "uploadFailItemList not null; uploadFailItemList size: " + uploadFailItemList.size());

            MyApplication.getUploadFailedList().clear();//这里同样将其清空
            // 循环所有的发送失败的帖子
            for (int i = 0; i < uploadFailItemList.size(); i++) {
                //获取到每个失败的帖子实体
                Forum_PublishEntity uploadFailItem = uploadFailItemList.get(i);// 发送失败的条目实体
                List<ForumImagePathEntity> imagePathList = uploadFailItem.getImagePathList();//获取到其中的图片等

                //帖子列表中的消息实体初始化，其中ThreadEntity，名字长归长，但实际上是帖子列表中的一个条目
                newsItem = new ForumListActivityEntity.DataEntity.ThreadEntity();
                newsItem.setUploadItemDBId(uploadFailItem.getId());//根据id唯一标记发送的帖子
                // Only index 0, the highest id, can get state 1, and only when the fragment was
                // opened right after publishing and no upload failure has arrived since; for
                // example, three saved posts give states 1,2,2 in that case and 2,2,2 otherwise.
                if (uploadRetryPending == false && enterAfterPublish == true && i == 0) {
                    newsItem.setState(1);
                } else {
                    newsItem.setState(2);
                }
                // 0 marks a row with no server thread yet; publish success writes the real tid.
                newsItem.setTid(0);//根本没有tid
                // Integer.valueOf throws NumberFormatException on a non-numeric forumId, and
                // nothing here catches it.
                newsItem.setFid(Integer.valueOf(forumId));//版块id
                // A blank title falls back to the post content.
                String postContent = uploadFailItem.getForumTitle() + "";//适配帖子的名字
                if (StringUtils.isEmpty(postContent.trim())) {
                    postContent = uploadFailItem.getForumContent() + "";//适配帖子的内容
                }
                // Removes every token of the form [s:digits] before the length is measured; for
                // example, "[s:12]Hello world" becomes "Hello world", 11 characters, which is kept
                // as the subject.
                String pattern = "\\[s:[0-9]+\\]";
                Pattern re = Pattern.compile(pattern);
                Matcher matcher = re.matcher(postContent);
                while (matcher.find()) {
                    String temp = matcher.group();
                    postContent = postContent.replace(temp, "");
                }
                // After trimming, empty text or text shorter than 6 characters is replaced by a
                // subject built from the username, and text longer than 25 is cut to 25; for
                // example, a 30-character text keeps its first 25 characters and "Hi" gets the
                // username subject.
                postContent = postContent.trim();//去除掉空格
                // 最终简省到帖子的title上
                if (StringUtils.isEmpty(postContent)) {
                    postContent = "来自" + UserManager.getInstance().getUsername() + "的帖子";
                } else if (postContent.length() > 25) {
                    postContent = postContent.substring(0, 25);//内容只取前25个字符
                } else if (postContent.length() < 6) {
                    postContent = "来自" + UserManager.getInstance().getUsername() + "的帖子";
                }

                newsItem.setSubject(postContent);//标题
                // Author and display fields take the current user and fixed placeholder values so
                // the row renders like a server thread.
                newsItem.setAuthorid(UserManager.getInstance().getUid());//id
                newsItem.setAuthor(UserManager.getInstance().getUsername() + "");//名字
                newsItem.setPostdate("刚刚"); //时间
                newsItem.setHits(0); //查看
                newsItem.setReplies("0阅读");
                newsItem.setIcon("");
                newsItem.setFname("");
                newsItem.setThreadtype(0);
                newsItem.setLastdate("");
                newsItem.setAttnum("0");

                //帖子列表中条目图片的一些处理
                List<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity> temp = new ArrayList<>();
                // Raw list of ForumImagePathEntity; entries whose local path ends in .mp4 are left
                // out, so videos are neither counted nor shown.
                List pathTemps = new ArrayList();
                // 选出要展示的图片，其中视频不在图片的展示集合中
                if (imagePathList != null && imagePathList.size() > 0) {
                    for (int index = 0; index < imagePathList.size(); index++) {
                        ForumImagePathEntity pathItem = imagePathList.get(index);
                        if (!pathItem.getLocalImagePath().endsWith(".mp4")) {
                            pathTemps.add(pathItem);
                        }
                    }
                }
                // 设置图片的个数，以及在帖子中展示的图片imges
                if (pathTemps.size() > 0) {
                    // attnum is the count of non-video files, but only the first 3 become
                    // thumbnails; for example, 5 images give attnum "5" and 3 imgs, while 2 images
                    // give "2" and 2.
                    int imagePathSize = pathTemps.size();
                    newsItem.setAttnum(imagePathSize + "");
                    LogUtils.logFormattedWithTag("getUploadFailItemList", "imagePathSize: " + imagePathSize);
                    if (imagePathSize > 3) {
                        for (int index = 0; index < 3; index++) {
                            ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity imgsItem = new ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity();
                            ForumImagePathEntity pathItem = (ForumImagePathEntity) pathTemps.get(index);
                            imgsItem.setAttachurl(pathItem.getLocalImagePath());
                            temp.add(imgsItem);
                        }
                    } else {
                        for (int index = 0; index < imagePathSize; index++) {
                            ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity imgsItem = new ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity();
                            ForumImagePathEntity pathItem = (ForumImagePathEntity) pathTemps.get(index);
                            imgsItem.setAttachurl(pathItem.getLocalImagePath());
                            temp.add(imgsItem);
                        }
                    }
                }
                newsItem.setImgs(temp);
                // Indexes in this shared list are the positions that the publish and upload events
                // look up below.
                MyApplication.getUploadFailedList().add(newsItem); // 将这个帖子添加到MyApplication.getUploadFailedList()集合中
            }
        }
    }

    @Override
    protected void registerEventBus() {
        // Paired with the unregister in onDestroy.
        MyApplication.getBus().register(this);
    }


    private void initListViews() {
        Log.e("LUYS", "initViews");
        // One loader serves every request from this fragment.
        threadListRequest = new FeedLoader<>();
        swiperefreshlayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);//设置刷新控件颜色
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {//页面刷新
                // Pull-to-refresh also clears enterAfterPublish, so after the first refresh no
                // rebuilt item gets state 1.
                page = 1;
                if (hasOverrideSort) {
                    publishedTid = -1;
                    hasOverrideSort = false;
                }
                enterAfterPublish = false;
                failedItemsAdded = false;//标记位
                loadFailedUploads();//将发送失败的列表加载一下
                requestThreadList(page, topFilter, forumId, sortMode, imageFilter, typeFilter, filterTag);//这里是获取帖子数据的
            }
        });
        //设置recyclerView
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);//垂直布局
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);//设置item的布局
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());//设置动画
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {// 监听滑动事件，最重要的就是监听到底的
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Saved here for onScrollStateChanged, which only receives the new state.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();// 滑动列表数据时监听条目的变化
                super.onScrolled(recyclerView, dx, dy);
                PublishButtonEvent publishButtonEvent = new PublishButtonEvent();
                // State 0 is set only when the list moved vertically; when dy is 0 the event is
                // posted without a state being set.
                if (dy != 0) {
                    //state 0、 滑动上去 1、 滑动下来
                    publishButtonEvent.setState(0);
                }
                MyApplication.getBus().post(publishButtonEvent);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //当页面静止且最后一条可见时
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    //设置加载更多的效果
                    adapter.setFooterState(1);
                    //加载新的一页数据
                    page = page + 1;
                    // Fires each time the list comes to rest with its last row visible; for
                    // example, with getItemCount 21, resting with position 20 visible moves page
                    // from 1 to 2 and requests it.
                    requestThreadList(page,topFilter,forumId,sortMode,imageFilter,typeFilter,filterTag);
                    LogUtils.logFormattedWithTag("onScrollStateChanged==》", "到底啦");
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //state 0、 滑动上去 1、 滑动下来

                    PublishButtonEvent publishButtonEvent = new PublishButtonEvent();
                    // State 1 is posted whenever scrolling stops.
                    publishButtonEvent.setState(1);
                    MyApplication.getBus().post(publishButtonEvent);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // The adapter shares threadList and receives refreshHandler, which reloads on a message
        // with what 1.
        adapter = new ForumListAdapter(getActivity(), threadList, refreshHandler, 1);//初始化一个帖子列表的Adapter
        recyclerView.setAdapter(adapter);
        adapter.setRemoveListener(new ForumListAdapter.RemoveListener() {
            @Override
            public void onRemove(int position) {
                try {
                    // 删除点击消失的条目
                    if (MyApplication.getUploadFailedList() == null || MyApplication.getUploadFailedList().size() == 0) {
                    } else {
                        // Removes index position from the shared failed-upload list; an
                        // out-of-range index throws, and the exception is caught and printed
                        // below.
                        MyApplication.getUploadFailedList().remove(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //版块的内容
    private void requestThreadList(final int page, int topFilter, final String forumId, int sortMode, int imageFilter, int typeFilter, String filterTag) {
        Log.e("LUYS", "获取最新帖子-------");
        // The request sends the field this.page, while the callbacks below read the page parameter
        // captured at call time; every caller passes the field, so the two match when the call is
        // made. The fourth argument is fixed at 0.
        threadListRequest.getThreadList(this.page, topFilter, forumId, 0, sortMode, imageFilter, typeFilter, filterTag, new ResponseCallback<ForumListActivityEntity>() {
            @Override
            public void onSuccess(ForumListActivityEntity resultEntity) {
                handleResponse(resultEntity);
            }
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                    // Stops the pull-to-refresh spinner once the request has finished.
                    if (null != swiperefreshlayout && swiperefreshlayout.isRefreshing()) {
                        swiperefreshlayout.setRefreshing(false);
                    }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                super.onError(request, e, id);
                // On page 1 the failure view offers a retry of the request; on later pages the
                // footer goes to state 3.
                try{
                    if (page == 1) {//数据加载失败如果是下拉刷新
                        loadingView.showFailed(false,id);//展示点击重试的xml
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {//点击重试
                            @Override
                            public void onClick(View v) {
                                loadingView.showLoading(false);//展示加载框的xml
                                // The retry reads the fields at click time, so a filter changed in
                                // the meantime is used; forumId is the captured parameter.
                                requestThreadList(ForumListLatestPublishFragment.this.page, ForumListLatestPublishFragment.this.topFilter, forumId, sortMode, imageFilter, typeFilter, filterTag);
                            }
                        });
                    }else{//如果是上拉加载
                        adapter.setFooterState(3);
                    }
                }catch(Exception mE){
                    mE.printStackTrace();
                }
            }
            public void handleResponse(ForumListActivityEntity resultEntity) {
                // handleResponse is called from onSuccess and calls the base onSuccess itself.
                super.onSuccess(resultEntity);
                loadingView.dismissLoading();
                try {
                    // ret 0 is the only success code; any other value shows the response text,
                    // sets footer state 3 and, on page 1, shows the error view with a retry.
                    if (resultEntity.getRet() == 0) {
                        // The image filter data is only republished while no type filter is
                        // active; the is_sort event is posted on every successful response.
                        if (typeFilter == 0) {
                            FilterEvent filterEvent = new FilterEvent();
                            filterEvent.setKey("fliter_image");
                            filterEvent.setData(resultEntity.getData().getSort());
                            MyApplication.getBus().post(filterEvent);
                        }
                        FilterEvent filterEvent = new FilterEvent();
                        filterEvent.setKey("is_sort");
                        filterEvent.setThemeType(resultEntity.getData().getType());
                        filterEvent.setIsSort(resultEntity.getData().getIs_sort());
                        MyApplication.getBus().post(filterEvent);
                        // Page 1 rebuilds the list: the adapter is cleared unless failed items are
                        // already in it, the topped threads are set, then the failed items are
                        // added once.
                        if (page == 1) {
                            if (failedItemsAdded == false) {
                                adapter.clearData();
                            }
                            // topCount comes from the adapter's handling of the topped threads and
                            // the server's top limit.
                            topCount = adapter.setToppedData(resultEntity.getData().getTopped(), resultEntity.getData().getTop_limit());//setData
                            if (failedItemsAdded == false && (null != MyApplication.getUploadFailedList() && MyApplication.getUploadFailedList().size() != 0)) {
                                LogUtils.logFormattedWithTag("onResponse_success", "add failItem success");
                                adapter.addUploadFailedItems(MyApplication.getUploadFailedList());
                                failedItemsAdded = true;
                            } else {
                                LogUtils.logFormattedWithTag("onResponse_success", "add failItem fail; isAddUploadItemToAdapter: " + failedItemsAdded);
                            }
                        }
                        // A missing thread list counts as 0 rows for the footer decision.
                        List<ForumListActivityEntity.DataEntity.ThreadEntity> datalist = resultEntity.getData().getThread();
                        if (datalist == null) {
                            datalist = new ArrayList<ForumListActivityEntity.DataEntity.ThreadEntity>();
                        }
                        int dataLen = 0;
                        try {
                            dataLen = datalist.size();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        adapter.addData(resultEntity.getData().getThread());
                        // Fewer than 20 rows sets footer state 2, and 20 or more sets state 1; for
                        // example, 12 rows give 2 and 20 give 1.
                        if (dataLen >= 0 && dataLen < 20) {
                            adapter.setFooterState(2);
                        } else {
                            adapter.setFooterState(1);
                        }
                    } else {
                        FilterEvent filterEvent = new FilterEvent();
                        filterEvent.setKey("fliter_image");
                        filterEvent.setData(null);
                        MyApplication.getBus().post(filterEvent);
                        Toast.makeText(getActivity(), resultEntity.getText(), Toast.LENGTH_LONG).show();
                        adapter.setFooterState(3);
                        if (page == 1) {
                            loadingView.showError(resultEntity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadingView.showLoading(false);//展示加载框的xml
                                    requestThreadList(ForumListLatestPublishFragment.this.page, ForumListLatestPublishFragment.this.topFilter, forumId, sortMode, imageFilter, typeFilter, filterTag);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Any exception while the response is handled is printed, and the image filter
                    // is cleared with null data.
                    e.printStackTrace();
                    FilterEvent filterEvent = new FilterEvent();
                    filterEvent.setKey("fliter_image");
                    filterEvent.setData(null);
                    MyApplication.getBus().post(filterEvent);
                }
            }
        });
    }

    /**
     * Handles only fliter_confirm events with mode 1: it stores the type id and name as filters
     * and reloads from page 1.
     */
    public void onEvent(FilterEvent event) {
        if ("fliter_confirm".equals(event.getKey())) {
            if (event.getMode() == 1) {
                typeFilter = event.getTypeId();//设置的是一些动图什么的
                filterTag = event.getTypeName();
                page = 1;
                if (hasOverrideSort) {
                    publishedTid = -1;
                    hasOverrideSort = false;
                }
                failedItemsAdded = false;
                loadFailedUploads();
                requestThreadList(page, topFilter, forumId, sortMode, imageFilter, typeFilter, filterTag);
            }
        }
    }

    @Override
    public void scrollToTop() {//滚动到列表顶部
        if(null==recyclerView){
            return;
        }
       // When far down the list it first jumps to position 20 so the animated part stays short;
       // for example, from row 150 it jumps to 20, then animates to 0.
       if(layoutManager.findFirstVisibleItemPosition()>20){
            recyclerView.scrollToPosition(20);
       }
       recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_forumlist_latest_publish;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus after the base teardown.
        MyApplication.getBus().unregister(this);
    }

    public void onEvent(PublishForumSuccessEvent busEvent) {
        LogUtils.logFormattedWithTag("UploadPublishForumSuccessEvent", "publish forum success");
        // position indexes MyApplication's failed-upload list and, when failed items are already
        // shown, the adapter's threads too.
        int position = busEvent.getPosition();
        // This fragment's own ReloadEvent handler treats type 1 as a redraw without refetching.
        MyApplication.getBus().post(new ReloadEvent(1));
        try {
            // Clears the retry flag so a later rebuild can mark the newest item state 1 again.
            uploadRetryPending = false;
            if (failedItemsAdded) {
                // 更新上传失败列表中的帖子
                ForumListActivityEntity.DataEntity.ThreadEntity removeItem = MyApplication.getUploadFailedList().get(position);
                // Integer.valueOf throws on a non-numeric tid; that error and a bad position are
                // both caught and printed below.
                publishedTid = Integer.valueOf(busEvent.getTid());
                removeItem.setState(0);
                removeItem.setTid(publishedTid);
                adapter.getThread(position).setState(0);
                adapter.getThread(position).setTid(publishedTid);
                // The changed row is notified at position plus topCount, because on page 1 the
                // topped rows are set before the failed items are added.
                adapter.notifyItemChanged(position + topCount);
            } else {
                // The failed items are not in the adapter yet: this one is marked published, the
                // whole list is added, and the flag is set so page 1 does not add them again.
                MyApplication.getUploadFailedList().get(position).setState(0);
                MyApplication.getUploadFailedList().get(position).setTid(Integer.valueOf(busEvent.getTid()));
                if (adapter != null) {
                    adapter.addUploadFailedItems(MyApplication.getUploadFailedList());//这里已经设置不可点击了
                }
                failedItemsAdded = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public void onEvent(ForumRepublishedEvent busEvent) {
        if (busEvent.getType() == 1) {
            // Only type 1 reloads; other types are ignored.
            page = 1;
            if (hasOverrideSort) {
                publishedTid = -1;
                hasOverrideSort = false;
            }
            failedItemsAdded = false;
            loadFailedUploads();
            requestThreadList(page, topFilter, forumId, sortMode, imageFilter, typeFilter, filterTag);
        }
    }

    public void onEvent(ReloadEvent busEvent) {
        // Type 1 only redraws the current rows; any other type resets and refetches page 1.
        if (busEvent.getType() == 1) {
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
        } else {
            page = 1;
            if (hasOverrideSort) {
                publishedTid = -1;
                hasOverrideSort = false;
            }
            failedItemsAdded = false;
            loadFailedUploads();
            requestThreadList(page, topFilter, forumId, sortMode, imageFilter, typeFilter, filterTag);
        }
    }


    public void onEvent(TypeSelectEvent busEvent) {
        page = 1;
        // The new type id becomes topFilter for this and later requests.
        topFilter = busEvent.getTypeId();
        if (hasOverrideSort) {
            publishedTid = -1;
            hasOverrideSort = false;
        }
        failedItemsAdded = false;
        loadFailedUploads();
        requestThreadList(page, topFilter, forumId, sortMode, imageFilter, typeFilter, filterTag);
    }


    public void onEvent(UploadForumFailedEvent busEvent) {
        // Applied 500 ms later through refreshHandler; every exception inside, such as one from a
        // bad position, is swallowed silently.
        refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    int position = busEvent.getPosition();
                    // Marks a pending retry so the next rebuild gives no item state 1.
                    uploadRetryPending = true;
                    MyApplication.getUploadFailedList().get(position).setState(2);
                    if (adapter != null) {
                        if (failedItemsAdded) {
                            // Here the adapter is indexed by position with no topCount offset,
                            // as in the success handler.
                            adapter.getThread(position).setState(2);
                            adapter.notifyDataSetChanged();
                        } else {
                            // If the failed items are not shown yet, the whole list is added, and
                            // failedItemsAdded stays false here.
                            adapter.addUploadFailedItems(MyApplication.getUploadFailedList());
                        }
                    } else {
                        Log.e("LUYS", "adapter == null");
                    }
                } catch (Exception e)
                {}
            }
        }, 500);

    }
}
