/*
 * Shows a forum board's thread list as a paged info-flow feed in a RecyclerView, and can put a
 * locally stored post that the server has not yet confirmed at the top of it. Pages come from
 * FeedLoader through loadFeed. Scrolling to the last row, when the adapter allows more, raises
 * page and appends. A first page instead replaces the list and goes through bindHeader. Bus events
 * drive the rest: refresh, filter and type selection reset to page 1, a DraftEvent supplies the
 * items and the draft mode, and publish-success or upload-failure events rebuild the list with the
 * draft's new send state. Each rebuild reads the shared page, filter, items, draftThread and
 * sendState fields, so every handler sets them before calling loadFeed or bindHeader.
 */
package com.talrotor.forum.fragment.forum;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.infoflow.GdtAdAdapter;
import com.talrotor.forum.activity.infoflow2.InfoFlowAdapter;
import com.talrotor.forum.base.BaseFragment;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.entity.forum.ForumImagePathEntity;
import com.talrotor.forum.entity.forum.ForumListActivityEntity;
import com.talrotor.forum.entity.forum.Forum_PublishEntity;
import com.talrotor.forum.entity.home.InfoFlowEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.talrotor.forum.event.forum.DraftEvent;
import com.talrotor.forum.event.forum.FeedLoadedEvent;
import com.talrotor.forum.event.forum.FilterEvent;
import com.talrotor.forum.event.forum.ForumRefreshEvent;
import com.talrotor.forum.event.CommentUserEvent.ScrollToTopEvent;
import com.talrotor.forum.event.forum.TypeSelectEvent;
import com.talrotor.forum.event.publish.PublishForumSuccessEvent;
import com.talrotor.forum.event.publish.UploadForumFailedEvent;
import com.talrotor.forum.loader.FeedLoader;
import com.talrotor.forum.util.AppPrefs;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UserManager;
import com.greendao.Forum_PublishEntityDao;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForumPlateReplyFragment extends BaseFragment {
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    private FeedLoader<ModuleDataEntity> feedLoader;
    private VirtualLayoutManager layoutManager;
    private InfoFlowAdapter adapter;
    /**
     * The scroll listener raises it before each next-page request, and refresh, filter, type and
     * draft paths reset it to 1; handleData treats 1 as replace and any other value as append.
     */
    private int page = 1;// 默认加载第一页数据
    private String forumId;// 论坛Id
    /**
     * Board category sent to the loader; it is read from the "typeid" argument, is -1 when that is
     * absent, and is replaced by TypeSelectEvent.
     */
    private int typeId = -1;
    /**
     * Filter values go with every page request; only a confirmed FilterEvent for tab 0 sets them,
     * so paging and refresh keep the last chosen filter.
     */
    private int filterType = 0;
    private String filterWord;//筛选数据过滤用
    /**
     * Holds the last first-page feed, or the list carried by a DraftEvent; bindHeader and
     * restoreDraft rebuild the adapter from it, and appended pages are never added to it.
     */
    private List<ModuleItemEntity> items;
    /**
     * Draft post built from the database; when it is non-null, bindHeader inserts it into the
     * list, and refresh sets it back to null to drop it.
     */
    private ForumListActivityEntity.DataEntity.ThreadEntity draftThread;
    /**
     * Filled from AppPrefs.getFailPostId and matched against the stored publish row's Id, not
     * against the user's uid.
     */
    private long userId;//草稿箱需要userId 字段

    /**
     * Reset to 0 on every first-page load and on restoring a draft, so after a reload the draft
     * again shows the sending label.
     */
    private int sendState = 0;//0：发送中  1：发送成功  2：发送失败

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forum_plate_reply;
    }

    /**
     * Only mode 0 lets the publish-success and upload-failure events rebuild the list.
     */
    private int draftMode = -1;//-1:默认为-1,表示不显示草稿箱 0.表示有草稿箱显示

    @Override
    protected void initialize() {
        // Registering here as well as in onResume lets events arrive right after setup; the check
        // prevents a second registration.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        Bundle argument = getArguments();
        // An arguments bundle is required here, and "fid" must be numeric, because
        // buildDraftThread parses it with Integer.valueOf.
        forumId = argument.getString("fid");
        typeId = argument.getInt("typeid", -1);
        initLayout();
        setupScrollListener();
        // The board's first answer may have come before the pager made this page.
        DraftEvent first = MyApplication.getBus().getStickyEvent(DraftEvent.class);
        if (first != null) {
            onEvent(first);
        }
    }

    private void initLayout() {
        feedLoader = new FeedLoader<>();
        // Kept in a field because the scroll listener, scrollToTop and isNotAtTop read positions
        // from it.
        layoutManager = new VirtualLayoutManager(context);
        rv_content.setLayoutManager(layoutManager);
        adapter = new InfoFlowAdapter(context, rv_content.getRecycledViewPool(), layoutManager, true);
        rv_content.setAdapter(adapter);
        adapter.setOffset(0);
    }

    /**
     * Requests the current page with the current type and filter; the callback's onSuccess
     * forwards to handleData, which decides between replacing and appending.
     */
    private void loadFeed() {
        feedLoader.loadForumThreads(page, typeId, forumId, 1, filterType, filterWord, new ResponseCallback<ModuleDataEntity>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onSuccess(ModuleDataEntity response) {
                handleData(response);
            }

            @Override
            public void onError(Request request, Exception e, int requestType) {
                super.onError(request, e, requestType);
                // The retry calls loadFeed with page unchanged, so a failed page 3 is retried as
                // page 3.
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadFeed();
                    }
                });
            }

            public void handleData(ModuleDataEntity response) {
                // Runs the base callback's success handling first, because onSuccess in this
                // callback is overridden to call this method.
                super.onSuccess(response);
                try {
                    // A first page always clears the list, even when the response carries an error
                    // or no feed.
                    if (page == 1) {
                        adapter.clearItems();
                    }
                    if (response.getRet() == 0 && response.getData() != null) {
                        if (response.getData().getFeed() != null && response.getData().getFeed().size() > 0) {
                            adapter.setLoadState(1104);
                            if (page == 1) {
                                // A non-empty first page is saved in items and shown through
                                // bindHeader, which adds the pending draft row if one is set;
                                // later pages are appended without the draft logic.
                                ForumPlateReplyFragment.this.items = response.getData().getFeed();
                                adapter.clearItems();
                                sendState = 0;
                                bindHeader(0);

                            } else {
                                adapter.addItems(response.getData().getFeed());
                            }
                        } else {
                            adapter.setLoadState(1105);
                        }
                    } else {
                        adapter.setLoadState(3);
                    }
                    // Posted after every handled response, including errors and empty pages, but
                    // not when an exception was thrown above.
                    FeedLoadedEvent feedLoadedEvent = new FeedLoadedEvent();
                    MyApplication.getBus().post(feedLoadedEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebuilds the first page after a DraftEvent. In mode 0 with a stored draft it shows the draft
     * plus items; in mode 0 with no draft it shows the event's items as they are; in any other
     * mode it drops the draft and fetches page 1 from the server.
     */
    private void restoreDraft() {
        adapter.clearItems();
        userId = AppPrefs.getInstance().getFailPostId();//获取用户id
        // When the user is logged in, buildDraftThread also empties the app-wide upload-failed
        // list.
        draftThread = buildDraftThread();
        if (draftThread != null && draftMode == 0) {
            if (draftMode == 0) {
                sendState = 0;
                bindHeader(0);
            }
        } else {
            if (draftMode == 0) {
                adapter.addItems(items);
            } else {
                page = 1;
                draftThread = null;
                loadFeed();
            }
        }
    }

    /**
     * Loads the next page when scrolling stops with the final adapter position visible and the
     * adapter reports more to load. With 20 rows, lastVisibleItem 19 gives 19 + 1 == 20, so page 2
     * is requested.
     */
    private void setupScrollListener() {
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == adapter.getItemCount()
                        && adapter.isLoadMore()) {
                    page++;
                    adapter.setLoadState(1103);
                    loadFeed();
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Cached here so that onScrollStateChanged can compare it with the item count when
                // scrolling goes idle.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * 组装草稿数据
     *
     * @return 草稿数据
     */
    private ForumListActivityEntity.DataEntity.ThreadEntity buildDraftThread() {
        //检查用户登录状态
        if (!UserManager.getInstance().isLogin()) {
            return null;
        }
        //清空先前的上传失败的帖子列表
        MyApplication.getUploadFailedList().clear();
        // The draft row is looked up by both the saved id and the current uid, so a draft saved
        // under another account does not match; unique() expects at most one row.
        String uid = "" + UserManager.getInstance().getUid();
        //组装草稿数据
        Forum_PublishEntity forumPublishEntity = DatabaseManager.getInstance().getForumPublishQuery()
                .where(Forum_PublishEntityDao.Properties.Id.eq(userId), Forum_PublishEntityDao.Properties.Uid.eq("" + uid)).unique();
        // A ThreadEntity is created even when no row matches, but null is returned in that case.
        ForumListActivityEntity.DataEntity.ThreadEntity draftThread = new ForumListActivityEntity.DataEntity.ThreadEntity();
        if (forumPublishEntity != null) {
            List<ForumImagePathEntity> imagePathEntities = forumPublishEntity.getImagePathList();
            draftThread.setUploadItemDBId(forumPublishEntity.getId());
            // tid 0 is used while the post has no server id; bindHeader likewise gets 0 until a
            // success event supplies the real tid.
            draftThread.setTid(0);
            draftThread.setFid(Integer.valueOf(forumId));
            //処理表情装飾
            String forumTitle = "" + forumPublishEntity.getForumTitle();
            if (!StringUtils.isEmpty(forumTitle.trim())) {
                // Emoticon codes such as [s:12] are removed, so the title "[s:12] Hello" becomes
                // "Hello"; a non-empty title is then cut to 25 characters.
                Pattern pattern = Pattern.compile("\\[s:[0-9]+\\]");
                Matcher matcher = pattern.matcher(forumTitle);
                while (matcher.find()) {
                    forumTitle = forumTitle.replace(matcher.group(), "");
                }
                forumTitle = forumTitle.trim();
                if (forumTitle.length() > 25) {
                    forumTitle = forumTitle.substring(0, 25);
                }
            } else {
                // With an empty title the subject comes from the content. Fewer than 6 characters
                // left after removing emoticon codes gives the default "来自<username>的帖子", 6 to 25
                // uses the stored content, and longer content uses its first 25 characters.
                // Example: "[s:3]hi" leaves "hi", 2 characters, so the default is used.
                String forumContent = forumPublishEntity.getForumContent();
                Pattern pattern = Pattern.compile("\\[s:[0-9]+\\]");
                Matcher matcher = pattern.matcher(forumContent);
                while (matcher.find()) {
                    forumContent = forumContent.replace(matcher.group(), "");
                }
                if (!StringUtils.isEmpty(forumContent)) {
                    if (forumContent.length() < 6) {
                        forumTitle = "来自" + UserManager.getInstance().getUsername() + "的帖子";
                    } else if (forumContent.length() >= 6 && forumContent.length() <= 25) {
                        forumTitle = "" + forumPublishEntity.getForumContent();
                    } else {
                        forumTitle = forumPublishEntity.getForumContent().substring(0, 25);
                    }
                }
            }
            // An empty result from either branch falls back to the same default subject.
            draftThread.setSubject(StringUtils.isEmpty(forumTitle)
                    ? "来自" + UserManager.getInstance().getUsername() + "的帖子"
                    : forumTitle);
            draftThread.setAuthorid(UserManager.getInstance().getUid());
            draftThread.setAuthor("" + UserManager.getInstance().getUsername());
            draftThread.setPostdate("刚刚");
            draftThread.setHits(0);
            // bindHeader shows this replies text as the publish state while sendState is 0.
            draftThread.setReplies("发送中...");
            draftThread.setIcon("");
            draftThread.setFname("");
            draftThread.setThreadtype(0);
            draftThread.setLastdate("");
            draftThread.setAttnum("0");
            List<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity> imgsEntities = new ArrayList<>();
            if (imagePathEntities != null && imagePathEntities.size() > 0) {
                // attnum counts all stored images, but only the first three local paths become
                // thumbnails: with 5 images attnum is "5" and imgs holds 3.
                draftThread.setAttnum("" + imagePathEntities.size());
                int imagePathSize = imagePathEntities.size();
                LogUtils.logFormattedWithTag("getUploadFailItemList", "imagePathSize: " + imagePathSize);
                for (int i = 0; i < (imagePathSize > 3 ? 3 : imagePathSize); i++) {
                    ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity imgsEntity = new ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity();
                    imgsEntity.setAttachurl(imagePathEntities.get(i).getLocalImagePath());
                    imgsEntities.add(imgsEntity);
                }
            }
            draftThread.setImgs(imgsEntities);
            return draftThread;
        }
        return null;
    }

    /**
     * Adds rows built from items to the adapter. The draft becomes an info-flow row placed after
     * all type 116 rows and before the rest, with tid as the row's id. Without a draft the items
     * are added unchanged; with a draft but null items nothing is added. Callers clear the adapter
     * first, because this method only adds.
     */
    private void bindHeader(int tid) {
        if (draftThread != null) {
            List<ModuleItemEntity> headerArr = new ArrayList<>();
            List<ModuleItemEntity> contentArr = new ArrayList<>();
            if (items != null) {
                // 类型 116 的条目排在草稿帖之前
                for (int i = 0; i < items.size(); i++) {
                    ModuleItemEntity moduleItem = items.get(i);
                    if (moduleItem.getType() != 116) {
                        contentArr.add(moduleItem);
                    } else {
                        headerArr.add(moduleItem);
                    }
                }
                InfoFlowListEntity data = new InfoFlowListEntity();
                data.setTitle(draftThread.getSubject());
                data.setTime_text(draftThread.getPostdate());
                data.setDesc(draftThread.getAuthor());
                data.setAttach_num(Integer.valueOf(draftThread.getAttnum()));
                if (sendState == 0) {
                    data.setPublishState(draftThread.getReplies());
                } else if (sendState == 1) {
                    data.setPublishState("");
                } else {
                    data.setPublishState("发送失败");
                }
                data.setId(tid);
                List<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity> imgs = draftThread.getImgs();
                List<InfoFlowEntity.AttacheEntity> attaches = new ArrayList<>();
                if (imgs != null && imgs.size() > 0) {
                    for (int i = 0; i < imgs.size(); i++) {
                        ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity imgsEntity = imgs.get(i);
                        InfoFlowEntity.AttacheEntity attacheEntity = new InfoFlowEntity.AttacheEntity();
                        attacheEntity.setUrl("file://" + imgsEntity.getAttachurl());
                        attacheEntity.setHeight(imgsEntity.getHeight());
                        attacheEntity.setWidth(imgsEntity.getWidth());
                        attaches.add(attacheEntity);
                    }
                }
                data.setAttaches(attaches);
                // The row data is converted with fastjson into a JSON object before it is set on
                // the row.
                Object object = JSON.toJSON(data);
                ModuleItemEntity moduleItemEntity = new ModuleItemEntity();
                moduleItemEntity.setData(object);
                moduleItemEntity.setLine(2);
                // Row type follows the thumbnail count: 0 gives 111, 1 or 2 give 112, and 3 gives
                // 113; 3 is the most that buildDraftThread produces.
                if (attaches.size() > 2) {
                    moduleItemEntity.setType(113);
                } else if (attaches.size() == 0) {
                    moduleItemEntity.setType(111);
                } else {
                    moduleItemEntity.setType(112);
                }
                // Inserting the draft at 0 and then the 116 rows at 0 gives the order 116 rows,
                // draft, other rows; swapping these two calls would put the draft first.
                contentArr.add(0, moduleItemEntity);
                contentArr.addAll(0, headerArr);
                adapter.addItems(contentArr);
            }
        } else {
            if (items != null) {
                adapter.addItems(items);
            }
        }
    }

    @Override
    public void scrollToTop() {
        if (rv_content == null) {
            return;
        }
        // From far down the list it first jumps to position 20, so the smooth scroll animates only
        // the last 20 rows: from position 150 it jumps to 20, then glides to 0.
        if (layoutManager.findFirstVisibleItemPosition() > 20) {
            rv_content.scrollToPosition(20);
        }
        rv_content.smoothScrollToPosition(0);
    }

    public void onEvent(ScrollToTopEvent event) {
        // Events for other tab indices are ignored; refresh and filter events use the same index 0
        // check.
        if (event.getTabIndex() == 0) {
            scrollToTop();
        }
    }

    public void onEvent(ForumRefreshEvent event) {
        if (event.getTabIndex() == 0) {
            // Native ad views in the current rows are destroyed before the list is replaced, and
            // dropping draftThread makes the refreshed first page show no draft row.
            clearNativeAds(adapter);
            page = 1;
            draftThread = null;
            loadFeed();
        }
    }

    public void onEvent(FilterEvent event) {
        // Only the confirm action for tab 0 applies a filter; draftThread is kept, so a pending
        // draft stays at the top of the filtered first page.
        if ("fliter_confirm".equals(event.getAction())) {
            if (event.getTabIndex() == 0) {
                filterType = event.getFilterType();
                filterWord = event.getFilterWord();
                page = 1;
                loadFeed();
            }
        }
    }

    public void onEvent(TypeSelectEvent event) {
        // No tab index is checked here, and draftThread and the filter values are kept.
        page = 1;
        typeId = event.getTypeId();
        loadFeed();
    }

    public void onEvent(DraftEvent event) {
        draftMode = event.getDraftMode();
        adapter.setLoadState(1104);
        items = event.getItems();
        // A DraftEvent with null items only updates draftMode; the list is restored only while
        // page is still 1.
        if (items != null) {
            if (page == 1) {
                restoreDraft();
            }
        }
    }

    public void onEvent(PublishForumSuccessEvent event) {
        // In mode 0 the list is rebuilt with the draft's publish state empty and the server tid as
        // its id; an empty tid gives id 0.
        if (draftMode == 0) {
            adapter.clearItems();
            sendState = 1;
            String id = event.getTid();
            int tid = StringUtils.isEmpty(id) ? 0 : Integer.valueOf(id);
            bindHeader(tid);
        }
    }

    public void onEvent(UploadForumFailedEvent event) {
        // In mode 0 the list is rebuilt with the draft row labelled 发送失败 and id 0.
        if (draftMode == 0) {
            adapter.clearItems();
            sendState = 2;
            bindHeader(0);
        }
    }

    /**
     * True only when the first fully visible row is past position 0; -1 (no fully visible row), a
     * null view or any exception gives false.
     */
    public boolean isNotAtTop() {
        try {
            if (rv_content != null) {
                int lastposition = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (lastposition > 0) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with the unregister calls in onPause, onStop and onDestroy, this means bus
        // events reach the page after initialize and while it is resumed, but not while it is
        // paused.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Native ad views held by the rows are destroyed here, as they are on refresh.
        clearNativeAds(adapter);
        MyApplication.getBus().unregister(this);
    }

    /**
     * Walks the adapter's rows and destroys each NativeExpressADView held by a GdtAdAdapter
     * entity, then clears that reference so a later call skips rows already handled.
     */
    protected void clearNativeAds(InfoFlowAdapter infoFlowAdapter) {
        if (infoFlowAdapter == null || infoFlowAdapter.getItems() == null) {
            return;
        }
        for (int i = 0; i < infoFlowAdapter.getItems().size(); i++) {
            if (infoFlowAdapter.getItems().get(i) instanceof GdtAdAdapter) {
                GdtAdAdapter gdtAdapter = (GdtAdAdapter) infoFlowAdapter.getItems().get(i);
                if (gdtAdapter != null && gdtAdapter.getEntity() != null && gdtAdapter.getEntity().getViewGroup() != null) {
                    if (gdtAdapter.getEntity().getViewGroup() instanceof NativeExpressADView) {
                        NativeExpressADView nadView = (NativeExpressADView) gdtAdapter.getEntity().getViewGroup();
                        if (nadView != null) {
                            Log.e("GDTDEBUG2", "" + nadView.getId());
                            nadView.destroy();
                            gdtAdapter.getEntity().setViewGroup(null);
                        }
                    }
                }
            }
        }
    }
}
