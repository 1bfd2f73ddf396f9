/*
 * Shows a board's newest-post feed and places the current user's locally stored post, while it is
 * being sent, near the top of page 1. The first list comes from a sticky or later DraftEvent that
 * carries page-1 items and a stage. At stage 1, onDraftReady builds a thread from the stored
 * database row with buildDraftThread, and rebuildFeedWithDraft merges it into the items under a
 * label chosen by `publishState`. Publish-success and upload-failure events re-merge the kept
 * items with a new label and fetch nothing. Refresh, filter, type and scroll events reset `page`
 * or move the list, and bus registration follows the fragment's resume and pause.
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

public class ForumPlatePublishFragment extends BaseFragment {
    private int publishState = 0;//0-发送中|1-发送成功|2-发送失败
    private int page = 1;
    private int typeId = -1;
    /**
     * Stays 0 with a null value until a confirmed FilterEvent, and is sent with every request.
     */
    private int filterType = 0;
    private String filterValue = null;
    private String fid;
    private InfoFlowAdapter adapter;
    /**
     * The last page-1 item list is kept here so the draft row can be merged again when the publish
     * result arrives, without fetching.
     */
    private List<ModuleItemEntity> feedItems;
    /**
     * A null value means no draft row is shown, and rebuildFeedWithDraft then adds the feed items
     * unchanged.
     */
    private ForumListActivityEntity.DataEntity.ThreadEntity draftThread;

    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    private FeedLoader<ModuleDataEntity> feedLoader;
    /**
     * Read from AppPrefs in onDraftReady just before buildDraftThread looks the row up by it.
     */
    private long draftId;
    /**
     * Stays -1 until a DraftEvent arrives; only stage 1 enables draft merging and the success and
     * failure handlers.
     */
    private int publishStage = -1;
    private VirtualLayoutManager layoutManager;

    @Override
    protected void initData() {
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        Bundle args = getArguments();
        fid = args.getString("fid");
        typeId = args.getInt("typeid", -1);

        setupRecyclerView();

        // No loadFeed here: the first list comes from the DraftEvent handled below, or from
        // onDraftReady fetching when the stage is not 1.
        addScrollListener();
        // The board's first answer may have come before the pager made this page.
        DraftEvent first = MyApplication.getBus().getStickyEvent(DraftEvent.class);
        if (first != null) {
            // Handled directly, the same way as a live event.
            onEvent(first);
        }
    }

    private void setupRecyclerView() {
        feedLoader = new FeedLoader<>();
        layoutManager = new VirtualLayoutManager(context);
        rv_content.setLayoutManager(layoutManager);
        adapter = new InfoFlowAdapter(context, rv_content.getRecycledViewPool(), layoutManager, true);
        rv_content.setAdapter(adapter);
        // The hot tab passes 2 here.
        adapter.setOffset(1);
    }

    private void loadFeed() {
        // The fixed 2 in the fourth slot and the current filter fields are what make this request
        // differ from the hot tab's.
        feedLoader.requestFeed(page, typeId, fid, 2, filterType, filterValue, new ResponseCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity result) {
                handleFeed(result);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                super.onError(request, e, statusCode);
                //这里网络异常,就弹出失败页面,手动刷新
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadFeed();
                    }
                });
            }

            public void handleFeed(ModuleDataEntity result) {
                super.onSuccess(result);
                try {
                    // On page 1 the new items become `feedItems` and the label returns to sending.
                    // rebuildFeedWithDraft adds the draft only if `draftThread` is still set,
                    // which it is not after a refresh.
                    if (page == 1) {
                        adapter.clearItems();
                    }
                    if (result.getRet() == 0 && result.getData() != null) {
                        if (result.getData().getFeed() != null && result.getData().getFeed().size() > 0) {
                            adapter.setLoadState(1104);
                            if (page == 1) {
                                feedItems = result.getData().getFeed();
                                adapter.clearItems();
                                publishState = 0;
                                rebuildFeedWithDraft(0);
                            } else {
                                adapter.addItems(result.getData().getFeed());
                            }
                        } else {
                            adapter.setLoadState(1105);
                        }
                    } else {
                        adapter.setLoadState(3);
                    }
                    FeedLoadedEvent event = new FeedLoadedEvent();
                    MyApplication.getBus().post(event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void addScrollListener() {
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: with 30 items, resting on index 29 gives 29 + 1 == 30, so the next
                    // page is requested once isLoadMore allows it.
                    if (lastVisiblePosition + 1 == adapter.getItemCount() && adapter.isLoadMore()) {
                        page = page + 1;
                        adapter.setLoadState(1103);
                        loadFeed();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });

    }

    /**
     * Returns null when no user is logged in or when no row matches both `draftId` and the user
     * id. Each call past the login check empties the application's upload-failure list. The title
     * is chosen as follows: the stored title with emoticon codes removed, trimmed and cut to 25
     * characters; if that is blank, it is taken from the content.
     */
    private ForumListActivityEntity.DataEntity.ThreadEntity buildDraftThread() {
        if (!UserManager.getInstance().isLogin()) {
            return null;
        }
        MyApplication.getUploadFailedList().clear();
        String uid = "" + UserManager.getInstance().getUid();
        Forum_PublishEntity forum_publishEntity = DatabaseManager.getInstance().getForumPublishQuery().where(Forum_PublishEntityDao.Properties.Id.eq(draftId), Forum_PublishEntityDao.Properties.Uid.eq("" + uid)).unique();
        ForumListActivityEntity.DataEntity.ThreadEntity thread = new ForumListActivityEntity.DataEntity.ThreadEntity();
        if (forum_publishEntity != null) {
            List<ForumImagePathEntity> imagePathList = forum_publishEntity.getImagePathList();
            thread.setUploadItemDBId(forum_publishEntity.getId());
            thread.setTid(0);
            // Integer.valueOf needs a numeric board id and throws NumberFormatException otherwise.
            thread.setFid(Integer.valueOf(fid));
            String title = "" + forum_publishEntity.getForumTitle();
            if (!StringUtils.isEmpty(title.trim())) {
                // strip emoticon codes such as [s:12]
                Matcher matcher = Pattern.compile("\\[s:[0-9]+\\]").matcher(title);
                // The matcher scans the original text while replacements go to `title`; one
                // replace removes every copy of a code, so later matches of the same code change
                // nothing.
                while (matcher.find()) {
                    title = title.replace(matcher.group(), "");
                }
                title = title.trim();
                // Example: a 40-character title keeps its first 25 characters.
                if (title.length() > 25) {
                    title = title.substring(0, 25);
                }
            } else {
                String content = forum_publishEntity.getForumContent();
                Matcher matcher = Pattern.compile("\\[s:[0-9]+\\]").matcher(content);
                while (matcher.find()) {
                    content = content.replace(matcher.group(), "");
                }
                if (!StringUtils.isEmpty(content)) {
                    // Length is measured after removing codes. Example: "[s:3]hello" becomes
                    // "hello", which is 5 characters, so the default "来自<username>的帖子" ("post from
                    // <username>") is used. Longer content is copied or cut from the unstripped
                    // text.
                    if (content.length() < 6) {
                        title = "来自" + UserManager.getInstance().getUsername() + "的帖子";
                    } else if (content.length() >= 6 && content.length() <= 25) {
                        title = "" + forum_publishEntity.getForumContent();
                    } else {
                        title = forum_publishEntity.getForumContent().substring(0, 25);
                    }
                }

            }
            // Falls back to the same default subject when the content was empty as well.
            thread.setSubject(StringUtils.isEmpty(title) ? ("来自" + UserManager.getInstance().getUsername() + "的帖子") : title);
            thread.setAuthorid(UserManager.getInstance().getUid());
            thread.setAuthor("" + UserManager.getInstance().getUsername());
            // Placeholder values for a post that has no server copy yet: "刚刚" means "just now",
            // and the replies text "发送中..." ("sending...") is what rebuildFeedWithDraft shows
            // while `publishState` is 0.
            thread.setPostdate("刚刚");
            thread.setHits(0);
            thread.setReplies("发送中...");
            thread.setIcon("");
            thread.setFname("");
            thread.setThreadtype(0);
            thread.setLastdate("");
            // Must stay numeric, because rebuildFeedWithDraft parses it with Integer.valueOf.
            thread.setAttnum("0");
            List<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity> imgs = new ArrayList<>();
            if (imagePathList != null && imagePathList.size() > 0) {
                int imagePathSize = imagePathList.size();
                thread.setAttnum("" + imagePathSize);
                LogUtils.logFormattedWithTag("getUploadFailItemList", "imagePathSize: " + imagePathSize);
                // Example: with 5 stored images, attnum becomes "5" but only the first 3 local
                // paths are turned into image entries.
                for (int i = 0; i < (imagePathSize > 3 ? 3 : imagePathSize); i++) {
                    ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity imgsEntity = new ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity();
                    imgsEntity.setAttachurl(imagePathList.get(i).getLocalImagePath());
                    imgs.add(imgsEntity);
                }
            }
            thread.setImgs(imgs);
            return thread;
        } else {
            return null;
        }
    }

    /**
     * With a draft and kept items, this splits the items into type-116 entries and the rest,
     * keeping their order. It builds a list entity from the draft, turns it into fastjson's JSON
     * tree and wraps it as a module item. The result is appended as the 116 entries, then the
     * draft, then the rest. Without a draft it appends the kept items unchanged; with a draft but
     * no items it adds nothing. Callers clear the adapter first, because this method only appends.
     */
    private void rebuildFeedWithDraft(int feedId) {
        if (draftThread != null) {
            List<ModuleItemEntity> top = new ArrayList<>();
            List<ModuleItemEntity> feeds = new ArrayList<>();
            if (feedItems != null) {
                for (int i = 0; i < feedItems.size(); i++) {
                    ModuleItemEntity item = feedItems.get(i);
                    if (item.getType() != 116) {
                        feeds.add(item);
                    } else {
                        top.add(item);
                    }
                }
                InfoFlowListEntity infoFlowListEntity = new InfoFlowListEntity();
                infoFlowListEntity.setTitle(draftThread.getSubject());
                infoFlowListEntity.setTime_text(draftThread.getPostdate());
                infoFlowListEntity.setDesc(draftThread.getAuthor());
                infoFlowListEntity.setAttach_num(Integer.valueOf(draftThread.getAttnum()));
                if (publishState == 0) {
                    // While sending, the label is the thread's replies text; success gives an
                    // empty label, and any other state shows "发送失败" ("send failed").
                    infoFlowListEntity.setPublishState(draftThread.getReplies());
                } else if (publishState == 1) {
                    infoFlowListEntity.setPublishState("");
                } else {
                    infoFlowListEntity.setPublishState("发送失败");
                }
                // 0 while sending or after failure; the success handler passes the server thread
                // id.
                infoFlowListEntity.setId(feedId);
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
                infoFlowListEntity.setAttaches(attaches);
                Object object = JSON.toJSON(infoFlowListEntity);
                ModuleItemEntity moduleItemEntity = new ModuleItemEntity();
                moduleItemEntity.setData(object);
                moduleItemEntity.setLine(2);
                // Type is picked by attachment count: 3 or more gives 113, none gives 111, and 1
                // or 2 gives 112. buildDraftThread keeps at most 3 images, so 113 means exactly 3.
                if (attaches.size() > 2) {
                    moduleItemEntity.setType(113);
                } else if (attaches.size() == 0) {
                    moduleItemEntity.setType(111);
                } else {
                    moduleItemEntity.setType(112);
                }
                feeds.add(0, moduleItemEntity);
                // Example: items [A(116), B, C] become [A, draft, B, C].
                feeds.addAll(0, top);
                adapter.addItems(feeds);
            }
        } else {
            if (feedItems != null) {
                adapter.addItems(feedItems);
            }
        }

    }

    /**
     * Stage 1 with a stored draft shows the merged list, and stage 1 without one shows the event's
     * items as they are. Any other stage drops the draft and fetches page 1 from the server.
     */
    private void onDraftReady() {
        adapter.clearItems();
        draftId = AppPrefs.getInstance().getFailPostId();
        draftThread = buildDraftThread();
        if (draftThread != null && publishStage == 1) {
            publishState = 0;
            rebuildFeedWithDraft(0);
        } else if (publishStage == 1) {
            // `feedItems` is non-null here because the DraftEvent handler only calls this method
            // when it is.
            adapter.addItems(feedItems);
        } else {
            draftThread = null;
            page = 1;
            loadFeed();
        }
    }

    public void onEvent(ScrollToTopEvent event) {
        if (event.getPosition() == 1) {
            scrollToTop();
        }
    }

    @Override
    public void scrollToTop() {
        if (rv_content == null) {
            return;
        }
        int first = layoutManager.findFirstVisibleItemPosition();

        if (first > 20) {
            rv_content.scrollToPosition(20);
        }
        rv_content.smoothScrollToPosition(0);
    }

    public void onEvent(ForumRefreshEvent event) {
        if (event.getPosition() == 1) {
            destroyNativeAds(adapter);
            page = 1;
            // Dropping the draft means the refreshed page 1 shows only server items.
            draftThread = null;
            loadFeed();
        }
    }

    public void onEvent(FilterEvent event) {
        // Acts only on the action text "fliter_confirm", spelled exactly as written, and only for
        // position 1.
        if ("fliter_confirm".equals(event.getAction()) && event.getPosition() == 1) {
            filterType = event.getFilterType();
            filterValue = event.getFilterValue();
            page = 1;
            loadFeed();
        }
    }


    public void onEvent(TypeSelectEvent event) {
        // No position check, so every registered tab reloads with the new type.
        page = 1;
        typeId = event.getTypeId();
        loadFeed();
    }

    /**
     * Stage and items are stored on every event. The list is only rebuilt when items are present
     * and the tab is still on page 1, so an event after paging further updates the fields but
     * leaves the list alone.
     */
    public void onEvent(DraftEvent event) {
        publishStage = event.getPosition();
        adapter.setLoadState(1104);
        feedItems = event.getFeedItems();
        if (feedItems != null && page == 1) {
            onDraftReady();
        }
    }

    /**
     * Success re-merges the kept items with an empty label and the returned thread id as the row
     * id; an empty tid gives 0, and a non-numeric one makes Integer.valueOf throw.
     */
    public void onEvent(PublishForumSuccessEvent event) {
        if (publishStage == 1) {
            publishState = 1;
            page = 1;
            adapter.clearItems();
            String tid = event.getTid();
            int threadId = 0;
            if (!StringUtils.isEmpty(tid)) {
                threadId = Integer.valueOf(tid);
            }
            rebuildFeedWithDraft(threadId);
        }
    }

    /**
     * Failure re-merges the kept items with the failed label and id 0, with no fetch.
     */
    public void onEvent(UploadForumFailedEvent event) {
        if (publishStage == 1) {
            publishState = 2;
            page = 1;
            adapter.clearItems();
            rebuildFeedWithDraft(0);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_forum_plate_reply;
    }

    @Override
    public void onResume() {
        super.onResume();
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

    public boolean isNotAtTop() {
        try {
            // Same rule as the hot tab: true only when the first fully visible index is above 0,
            // and false on -1 or any exception.
            if (rv_content == null) {
                return false;
            }
            int completelyPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            return completelyPosition > 0;
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyNativeAds(adapter);
        MyApplication.getBus().unregister(this);
    }

    /**
     * Destroys each native express ad view found in the adapter's ad items and clears the entity's
     * reference, so later calls skip items already released.
     */
    protected void destroyNativeAds(InfoFlowAdapter adapter) {

        if (adapter == null || adapter.getItems() == null) {
            return;
        }
        for (int i = 0; i < adapter.getItems().size(); i++) {
            if (adapter.getItems().get(i) instanceof GdtAdAdapter) {
                GdtAdAdapter gdtAdapter = (GdtAdAdapter) adapter.getItems().get(i);
                if (gdtAdapter == null || gdtAdapter.getEntity() == null || gdtAdapter.getEntity().getViewGroup() == null || !(gdtAdapter.getEntity().getViewGroup() instanceof com.qq.e.ads.nativ.NativeExpressADView)) {
                    continue;
                }
                NativeExpressADView nativeExpressAdView = (NativeExpressADView) gdtAdapter.getEntity().getViewGroup();
                if (nativeExpressAdView != null) {
                    Log.e("GDTDEBUG2", "" + nativeExpressAdView.getId());
                    nativeExpressAdView.destroy();
                    gdtAdapter.getEntity().setViewGroup(null);
                }
            }
        }
    }
}
