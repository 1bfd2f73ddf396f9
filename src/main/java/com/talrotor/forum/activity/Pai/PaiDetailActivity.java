/*
 * Shows one Pai post in detail by hosting either a video fragment or an image fragment in
 * R.id.fl_content. initData reads the launching Intent and takes one of two paths. A locally
 * stored post, given by upload_entity_id, is read from the database, turned into a one-item feed
 * by buildDataEntity and shown at once. A remote post id, taken from the ID extra or from the sid
 * query parameter of a VIEW link, is fetched by requestDetail. Both paths end in showContent,
 * which picks the fragment by type, sets up the slide-back sliders and reuses any fragment that
 * onSaveInstanceState stored under fragmentTag.
 */
package com.talrotor.forum.activity.Pai;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.ViewDragHelper;
import android.util.Pair;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.base.BaseFragment;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.entity.common.CommonAttachEntity;
import com.talrotor.forum.entity.common.CommonUserEntity;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.talrotor.forum.entity.pai.ImagePathEntity;
import com.talrotor.forum.entity.pai.Pai_PublishEntity;
import com.talrotor.forum.entity.pai.PublishVideoEntity;
import com.talrotor.forum.entity.pai.newpai.PaiNewDetailEntity;
import com.talrotor.forum.fragment.pai.PaiDetailImageFragment;
import com.talrotor.forum.fragment.pai.PaiDetailVideoFragment;
import com.talrotor.forum.fragment.pai.actions.ActionCallback;
import com.talrotor.forum.loader.ForumApi;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UserManager;
import com.greendao.Pai_PublishEntityDao;
import com.r0adkll.slidr.model.SlidrListener;
import com.r0adkll.slidr.model.SlidrPosition;
import com.r0adkll.slidr.model.b;
import com.samluys.statusbar.a;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is passed as the last argument of setSlidrCanBack only when the top slider of a
 * video post is created, so the slide callbacks below belong to that slider.
 */
public class PaiDetailActivity extends BaseActivity implements SlidrListener {
    public static final String USER_NAME = "user_name";
    public static final String DEFAULT_USERNAME = "我也说一句...";
    public static final String RECOMMEND_VIDEO = "recommend";
    public static final String TO_REPLY_ID = "to_replay_id";
    public static final String REPLY_ID = "replay_id";
    public static final String SOURCE_FROM_HOT_FRAGMENT = "source_from_hot_fragment";

    public static final String POSITION = "position";
    public static final String ID = "id";

    public static final int TRYAGAIN = 1;
    public static final int RELAY_ONCLICK = 2;

    public static final int REQUEST_CODE_SUPPORT = 0x234;

    private int loadState = 0;

    /**
     * True when back should open the main tab instead of just finishing. It comes from the
     * isGoToMain extra, or, for a VIEW link, from whether this activity is the root of its task,
     * in which case nothing of this task lies beneath it.
     */
    private boolean goToMain = false;

    /**
     * Created only when entityId is non-empty; requestDetail relies on it being set.
     */
    private ForumApi<ModuleDataEntity> feedLoader;

    /**
     * Never changed in this class, so every fetchReplies call asks for page 1.
     */
    private int page = 1;

    private String defaultUserName = DEFAULT_USERNAME;

    private boolean canGoBack = true;

    private boolean isPending=false;
    private boolean fromHotFragment = false;

    /**
     * POSITION extra, -1 when absent; it is forwarded only to the image fragment.
     */
    private int position = -1;

    /**
     * The fragment currently shown, kept so onSaveInstanceState can store it under fragmentTag.
     */
    private BaseFragment fragment;

    /**
     * topSlider is created only for a video post that is not recommended, so it can stay null;
     * leftSlider is also created lazily on the error paths of requestDetail.
     */
    private b leftSlider, topSlider;
    private String fragmentTag;

    /**
     * entityId comes from the ID extra or the sid parameter, and null or empty leads to the empty
     * view. scenario stays "" for extra launches, but Uri.getQueryParameter returns null when a
     * link has no scenario.
     */
    private String entityId = null, scenario = "";

    private boolean isRecommend;
    /**
     * Set only on the VIEW path; 0 when reply_id is missing or empty.
     */
    private int  replyId;

    /**
     * Row id of a locally stored publish entity, -1 when absent. Any value >= 0 selects the local
     * path and is forwarded to the fragments as the boolean uploadEntityId>=0.
     */
    private long uploadEntityId;

    /**
     * Called on every slide step; the percent value itself is not used.
     */
    @Override
    public void onSlideChange(float percent) {
        a.a(this);
    }

    @Override
    public void onSlideOpened() {

    }

    @Override
    public void onSlideClosed() {
    }

    /**
     * Only the left slider's scrim is changed here, and it is reached through c().
     */
    @Override
    public void onSlideStateChanged(int state) {
        if (leftSlider != null) {
            // While the top slide is dragging or settling, the left scrim is made transparent.
            if (state == ViewDragHelper.STATE_DRAGGING
                    || state == ViewDragHelper.STATE_SETTLING) {
                leftSlider.c().setScrimColor(Color.TRANSPARENT);
            } else {
                // When idle, black returns only if the top slider's decor view is back at y 0, its
                // resting position, rather than slid away.
                if (topSlider.c().getDecorView().getY() == 0) {
                    leftSlider.c().setScrimColor(Color.BLACK);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // goToMain means there is no earlier activity of this task to return to, so exitToMainTab
        // is called instead of only finishing.
        if (goToMain) {
            exitToMainTab();
        } else {
            this.finish();
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout is set first because loadingView and fl_content are used by every later step.
        setContentView(R.layout.activity_pai_detail);

        isRecommend = getIntent().getBooleanExtra(RECOMMEND_VIDEO, false);
        String action = getIntent().getAction();
        position = getIntent().getIntExtra(POSITION, -1);
        fromHotFragment = getIntent().getBooleanExtra(SOURCE_FROM_HOT_FRAGMENT, false);
        // -1 means there is no local post; any value >= 0 skips the network path entirely.
        uploadEntityId = getIntent().getLongExtra("upload_entity_id", -1L);

        // On the local path feedLoader stays null and entityId is never read.
        if (uploadEntityId >= 0) {
            loadPublishEntity(uploadEntityId, savedInstanceState);
            return;
        }

        // Any exception here falls back to an empty entityId and so to the empty view. Examples
        // are reply_id "abc" making parseInt throw, or a null extras bundle on a non-VIEW launch.
        try {
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri data = getIntent().getData();
                if (null != data) {
                    entityId = data.getQueryParameter("sid");
                    scenario = data.getQueryParameter("scenario");
                    String replyStr = data.getQueryParameter("reply_id");
                    // A missing or empty reply_id parses as "0"; "12" becomes 12.
                    replyId = Integer.parseInt(StringUtils.isEmpty(replyStr) ? "0" : replyStr);

                    if (isTaskRoot()) {
                        goToMain = true;
                    } else {
                        goToMain = false;
                    }
                }
            } else {

                // Non-VIEW launches read isGoToMain and ID from the extras bundle.
                goToMain = getIntent().getExtras().getBoolean("isGoToMain", false);
                entityId = getIntent().getExtras().getString(ID, "");
            }

        } catch (Exception e) {
            entityId = "";
            e.printStackTrace();
        }
        // With no id there is nothing to request, so the empty state is shown and no loader is
        // created.
        if (StringUtils.isEmpty(entityId)) {
            loadingView.showEmpty();
        } else {
            // Lets the loading root draw without padding for the system bars.
            loadingView.getLoadingRootView().setFitsSystemWindows(false);
            feedLoader = new ForumApi<>();

            requestDetail(savedInstanceState);
        }
    }

    /**
     * Looks up the stored row by primary key through greenDAO (unique() gives the single match)
     * and wraps it as a feed. A row with a video entity shows the video fragment, and any other
     * row shows the image fragment.
     */
    private void loadPublishEntity(long uploadEntityId, Bundle savedInstanceState) {
        Pai_PublishEntity publishEntity = (Pai_PublishEntity) DatabaseManager.getPaiPublishEntityDao().queryBuilder().where(Pai_PublishEntityDao.Properties.Id.eq(uploadEntityId)).unique();
        ModuleDataEntity.DataEntity dataEntity = buildDataEntity(publishEntity);
        if (publishEntity.getPublishVideoEntity() != null) {
            showContent(1, savedInstanceState,dataEntity);
        } else {
            showContent(0, savedInstanceState,dataEntity);
        }
    }

    @Override
    protected void initView() {
    }

    /**
     * Fills the same DataEntity type that requestDetail gets from the server: one ModuleItemEntity
     * of type 125 whose data is a PaiNewDetailEntity converted by fastjson. The entity has id 0,
     * the current user as author, zero replies and likes, and the stored text.
     */
    private ModuleDataEntity.DataEntity buildDataEntity(Pai_PublishEntity publishEntity) {
        ModuleDataEntity.DataEntity dataEntity = new ModuleDataEntity.DataEntity();
        ModuleItemEntity moduleItemEntity = new ModuleItemEntity();
        moduleItemEntity.setType(125);
        PaiNewDetailEntity paiNewDetailEntity = new PaiNewDetailEntity();
        paiNewDetailEntity.setId(0);
        CommonUserEntity commonUserEntity = new CommonUserEntity();
        commonUserEntity.setAvatar(UserManager.getInstance().getFaceUrl());
        commonUserEntity.setUid(UserManager.getInstance().getUid());
        commonUserEntity.setIs_followed(1);
        commonUserEntity.setGender(UserManager.getInstance().getGender());
        commonUserEntity.setUsername(UserManager.getInstance().getUsername());
        paiNewDetailEntity.setAuthor(commonUserEntity);
        paiNewDetailEntity.setContent(publishEntity.getAtContent());
        paiNewDetailEntity.setReply_num(0);
        paiNewDetailEntity.setLike_num(0);
        paiNewDetailEntity.setIs_liked(0);
        paiNewDetailEntity.setAddress(paiNewDetailEntity.getAddress());
        // Order matters for the fragment: a video's cover and URL come first as one attach (url =
        // cover, origin_url = video url), then one attach per local image.
        List<CommonAttachEntity> commonAttachEntityList = new ArrayList<>();
        PublishVideoEntity publishVideoEntity = publishEntity.getPublishVideoEntity();
        if (publishVideoEntity != null) {
            CommonAttachEntity commonAttachEntity = new CommonAttachEntity();
            commonAttachEntity.setUrl(publishVideoEntity.getCover());
            commonAttachEntity.setOrigin_url(publishVideoEntity.getUrl());
            commonAttachEntity.setWidth(publishVideoEntity.getW());
            commonAttachEntity.setHeight(publishVideoEntity.getH());
            commonAttachEntityList.add(commonAttachEntity);
        }
        if (publishEntity.getImagePath() != null){
            for (ImagePathEntity imagePathEntity : publishEntity.getImagePath()) {
                CommonAttachEntity commonAttachEntity = new CommonAttachEntity();
                commonAttachEntity.setOrigin_url(imagePathEntity.getPath());
                commonAttachEntity.setUrl(imagePathEntity.getPath());
                // getImageSize reads the size from the file and returns a raw Pair; first is cast
                // to width and second to height, both as Integer.
                Pair sizePair = ImageUtils.getImageSize(imagePathEntity.getPath());
                commonAttachEntity.setWidth((Integer) sizePair.first);
                commonAttachEntity.setHeight((Integer) sizePair.second);
                commonAttachEntityList.add(commonAttachEntity);
            }
        }
        paiNewDetailEntity.setAttaches(commonAttachEntityList);
        moduleItemEntity.setData(JSONObject.toJSON(paiNewDetailEntity));
        moduleItemEntity.setLine(1);
        List<ModuleItemEntity> feed = new ArrayList<>();
        feed.add(moduleItemEntity);
        dataEntity.setFeed(feed);
        return dataEntity;
    }

    /**
     * Shows the loading view, then fetches the detail of entityId for page, replyId and scenario.
     * ret 0 with data and ext hands ext's type to showContent, ret 1202 to 1205 show the server
     * text as an empty message, and any other ret or a network error shows a retryable failure.
     */
    private void requestDetail(final Bundle savedInstanceState) {
        loadingView.showLoading(false);
        feedLoader.fetchReplies(page, entityId, replyId, scenario, new ResponseCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity response) {
                super.onSuccess(response);
                // Exceptions while building the UI are caught and printed so the callback never
                // throws.
                try {
                    if (response.getRet() == 0) {
                        if (response.getData() != null) {
                            ModuleDataEntity.DataEntity.ExtEntity ext = response.getData().getExt();
                            if (ext != null) {
                                int type = ext.getType();
                                showContent(type, savedInstanceState,response.getData());
                            }
                        }
                    } else if (response.getRet() == 1203 || response.getRet() == 1202 || response.getRet() == 1204 || response.getRet() == 1205) {
                        if (loadingView.isShowing()) {
                            loadingView.dismissLoadingView();
                        }
                        loadingView.showEmptyMessage(false, response.getText());
                        // Each non-success branch creates a left slider if none exists yet, so the
                        // user can still swipe back from the message.
                        if (leftSlider == null) {
                            leftSlider = setSlidrCanBack(SlidrPosition.LEFT, true, Color.BLACK, null);
                        }
                    }else {
                        if (loadingView.isShowing()) {
                            loadingView.dismissLoadingView();
                        }
                        loadingView.showFailed(response.getRet());
                        // Retry calls requestDetail again with the same saved state, which shows
                        // the loading view again.
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestDetail(savedInstanceState);
                            }
                        });
                        if (leftSlider == null) {
                            leftSlider = setSlidrCanBack(SlidrPosition.LEFT, true, Color.BLACK, null);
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
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                try {
                    if (leftSlider == null) {
                        leftSlider = setSlidrCanBack(SlidrPosition.LEFT, true, Color.BLACK, null);
                    }
                    if (loadingView.isShowing()) {
                        loadingView.dismissLoadingView();
                    }
                    // The HTTP or transport code is passed through to the failed view.
                    loadingView.showFailed(code);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestDetail(savedInstanceState);
                        }
                    });

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * type 1 shows a video fragment tagged "video_detail", and any other type shows an image
     * fragment tagged "image_detail". A fragment saved under that tag is reused, otherwise a new
     * one is built from dataEntity and the Intent extras.
     */
    private void showContent(int type, final Bundle savedInstanceState,ModuleDataEntity.DataEntity dataEntity) {
        if (type == 1) {
            // Recommended videos get no sliders here, so topSlider may stay null.
            if (!isRecommend) {
                topSlider = setSlidrCanBack(SlidrPosition.TOP, false, Color.BLACK, PaiDetailActivity.this);
                leftSlider = setSlidrCanBack(SlidrPosition.LEFT, true, Color.BLACK, null);
            }
            fragmentTag = "video_detail";
            a.c(this);

            // Reset before the lookup so a null result below always builds a new fragment.
            fragment = null;
            if (savedInstanceState != null) {
                fragment = (PaiDetailVideoFragment) getSupportFragmentManager()
                        .getFragment(savedInstanceState, "video_detail");
            }
            if (fragment == null) {
                // serviceIntent is null and the target_* values are 0 when those extras are
                // missing.
                Intent serviceIntent = getIntent().getParcelableExtra("serviceIntent");
                int targetX = getIntent().getIntExtra("target_x", 0);
                int targetY = getIntent().getIntExtra("target_y", 0);
                int targetWidth = getIntent().getIntExtra("target_width", 0);
                int targetHeight = getIntent().getIntExtra("target_height", 0);
                fragment = PaiDetailVideoFragment.newInstance(dataEntity, scenario, replyId, isRecommend,uploadEntityId>=0,serviceIntent,targetX,targetY,targetWidth,targetHeight);
            }
            ((PaiDetailVideoFragment) fragment).setPageListener(new PaiDetailVideoFragment.PageChangeListener() {
                @Override
                public void onPositionChanged(int position) {
                    // Position 0 calls b() on topSlider and any other position calls a(); both are
                    // skipped when no top slider was created.
                    if (position == 0 && topSlider != null) {
                        topSlider.b();
                    } else if (topSlider != null) {
                        topSlider.a();
                    }
                }
            });

        } else {
            // Image posts always get a left slider, replacing any slider made earlier by
            // requestDetail.
            leftSlider = setSlidrCanBack(SlidrPosition.LEFT, true, Color.BLACK, null);
            fragmentTag = "image_detail";
            a.b(this);

            fragment = null;
            if (savedInstanceState != null) {
                fragment = (PaiDetailImageFragment) getSupportFragmentManager()
                        .getFragment(savedInstanceState, "image_detail");
            }
            if (fragment == null) {
                Intent serviceIntent = getIntent().getParcelableExtra("serviceIntent");
                fragment = PaiDetailImageFragment.newInstance(dataEntity,entityId,
                        replyId, position, fromHotFragment,uploadEntityId>=0, serviceIntent);
            }
        }
        // After recreation the loading view is dismissed here instead of waiting for onComplete.
        if (savedInstanceState!=null&& loadingView!=null){
            loadingView.dismissLoadingView();
        }
        // commit() only schedules the replace, so the callback set just after it is in place
        // before the fragment runs.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_content, fragment)
                .commit();
        fragment.setActionCallback(new ActionCallback() {
            @Override
            public void onComplete() {
                LogUtils.logFormatted("Fragment加载结束");
                if (loadingView != null) loadingView.dismissLoadingView();
            }
        });
    }


    /**
     * Only a fragment that showContent has created is stored, under its tag, so showContent can
     * find it after recreation; empty or failed screens store nothing.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (fragment != null) {
            getSupportFragmentManager()
                    .putFragment(outState, fragmentTag, fragment);
        }
    }
}
