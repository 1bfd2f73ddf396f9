/*
 * Builds a vlayout DelegateAdapter from a list of feed modules. setData walks the modules in
 * order, and addEntity uses fastjson to parse each module's data into an entity for its type, then
 * appends one or more sub-adapters to the shared delegates list. The finished list is installed
 * with setAdapters and the view is refreshed. A module adds nothing when its data fails to parse,
 * its type is unknown, or it fails its type's content check. Several module types raise
 * per-view-type limits on the RecycledViewPool passed in, and that same pool is handed to the
 * sub-adapters they build.
 */
package com.talrotor.forum.activity.infoflow2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.activity.infoflow.AdBannerAdapter;
import com.talrotor.forum.activity.infoflow.BannerAdapter;
import com.talrotor.forum.activity.infoflow.DividerAdapter;
import com.talrotor.forum.activity.infoflow.EmptyAdapter;
import com.talrotor.forum.activity.infoflow.FriendRecommendAdapter;
import com.talrotor.forum.activity.infoflow.GoodsDelegate;
import com.talrotor.forum.activity.infoflow.IconEntranceDelegate;
import com.talrotor.forum.activity.infoflow.InfoFlowListAdapter;
import com.talrotor.forum.activity.infoflow.InfoFlowStickTopAdapter;
import com.talrotor.forum.activity.infoflow.InfoFlowTasksAdapter;
import com.talrotor.forum.activity.infoflow.InfoFlowTopicRecommendAdapter;
import com.talrotor.forum.activity.infoflow.InfoFlowTxtEntranceAdapter;
import com.talrotor.forum.activity.infoflow.InfoFlowViewPagerAdDelegate;
import com.talrotor.forum.activity.infoflow.InfoFlowWeatherDelegate;
import com.talrotor.forum.activity.infoflow.NoImageDelegate;
import com.talrotor.forum.activity.infoflow.OneImageDelegate;
import com.talrotor.forum.activity.infoflow.PaiHotDelegate;
import com.talrotor.forum.activity.infoflow.PictureMixDelegate;
import com.talrotor.forum.activity.infoflow.PictureSlipAdapter;
import com.talrotor.forum.activity.infoflow.PictureSlipAdapter2;
import com.talrotor.forum.activity.infoflow.PictureSlipDelegate;
import com.talrotor.forum.activity.infoflow.RollNoticeAdapter;
import com.talrotor.forum.activity.infoflow.SectionRecommendDelegate;
import com.talrotor.forum.activity.infoflow.SpecialFootAdapter;
import com.talrotor.forum.activity.infoflow.SpecialHeadAdapter;
import com.talrotor.forum.activity.infoflow.TopDetailAdapter;
import com.talrotor.forum.common.AppConfig;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowCardEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowFriendRecommendEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowGoodsEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowMasterEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowPaiHotEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowPictureMixEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowPictureSlipEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowRollNoticeEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowSectionRecommendEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowSpecialEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowStickTopEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowTasksEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowTxtEntranceEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowWeatherEntity;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Sub-adapters appear in the order addEntity appends them. Nested special-topic modules are
 * expanded depth-first, in place.
 */
public class StickTopInnerAdapter extends DelegateAdapter {
    private Context context;
    /**
     * True once an EmptyAdapter has been added for a friend-recommend module. Only clearModules
     * sets it back to false, so it also carries over between setData calls.
     */
    private boolean friendHeaderAdded;
    /**
     * The same list instance is passed to setAdapters on every setData and clearModules call. It
     * grows across setData calls until clearModules empties it.
     */
    private List<DelegateAdapter.Adapter> delegates = new ArrayList<>();
    /**
     * Shared pool whose per-view-type limits the module cases raise. It is also given to the
     * sub-adapters that hold their own nested lists.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;

    /**
     * layoutManager and isAutoRefresh go only to the DelegateAdapter superclass. context and the
     * pool are kept for building sub-adapters and dividers later.
     */
    public StickTopInnerAdapter(Context context, RecyclerView.RecycledViewPool recycledViewPool, VirtualLayoutManager layoutManager, boolean isAutoRefresh) {
        super(layoutManager, isAutoRefresh);
        this.context = context;
        this.recycledViewPool = recycledViewPool;
    }

    /**
     * This override and the three after it forward unchanged to DelegateAdapter, which maps a
     * global position to the sub-adapter that owns it.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    public void setData(List<ModuleItemEntity> entityList) {
        if (entityList != null) {
            for (int i = 0; i < entityList.size(); i++) {
                addEntity(entityList.get(i));
            }
        }
        // Installing the list only after every module has been added means the adapters are set
        // once for the whole batch.
        setAdapters(delegates);
        notifyDataSetChanged();
    }

    /**
     * Resets friendHeaderAdded, so after a clear a later friend-recommend module gets its
     * EmptyAdapter header again.
     */
    public void clearModules() {
        delegates.clear();
        friendHeaderAdded = false;
        // The emptied list is reinstalled and notified, so the rows already on screen are removed.
        setAdapters(delegates);
        notifyDataSetChanged();
    }

    /**
     * Dispatches on the module type. In each case the data is parsed, and only a non-null entity
     * that passes the case's checks appends adapters. Usually that is the content adapter followed
     * by addDivider with item.getLine().
     */
    private void addEntity(ModuleItemEntity item) {
        switch (item.getType()) {
            case 101:
                InfoFlowViewPagerAdEntity viewPagerAd = parseEntity(item.getData(), InfoFlowViewPagerAdEntity.class);
                // A parsed ad entity without items, or with an empty list, is skipped.
                if (viewPagerAd != null && viewPagerAd.getItems() != null && viewPagerAd.getItems().size() > 0) {
                    // Types 1 and 4 use AdBannerAdapter, and types 2 and 3 use
                    // InfoFlowViewPagerAdDelegate. Any other type adds nothing, not even a
                    // divider.
                    if (viewPagerAd.getType() == 1 || viewPagerAd.getType() == 4) {
                        delegates.add(new AdBannerAdapter(context, viewPagerAd));
                        addDivider(delegates, item.getLine());
                    } else if (viewPagerAd.getType() == 2) {
                        // The int argument is the screen width divided by 3.3023, truncated. For
                        // example, a width of 1080 gives about 327.04, so 327 is passed.
                        delegates.add(new InfoFlowViewPagerAdDelegate(context, viewPagerAd, (int) (AppConfig.screenWidth / 3.3023)));
                        addDivider(delegates, item.getLine());
                    } else if (viewPagerAd.getType() == 3) {
                        delegates.add(new InfoFlowViewPagerAdDelegate(context, viewPagerAd, (int) (AppConfig.screenWidth / 3.3023)));
                        addDivider(delegates, item.getLine());
                    }
                }
                break;
            // Types 110 to 114 all parse an InfoFlowListEntity and differ only in the adapter they
            // build: TopDetailAdapter, NoImageDelegate, OneImageDelegate, InfoFlowListAdapter or
            // BannerAdapter.
            case 110:
                InfoFlowListEntity topDetailEntity = parseEntity(item.getData(), InfoFlowListEntity.class);
                if (topDetailEntity != null) {
                    delegates.add(new TopDetailAdapter(context, topDetailEntity));
                    addDivider(delegates, item.getLine());
                }
                break;
            case 111:
                InfoFlowListEntity noImageEntity = parseEntity(item.getData(), InfoFlowListEntity.class);
                if (noImageEntity != null) {
                    delegates.add(new NoImageDelegate(context, noImageEntity));
                    addDivider(delegates, item.getLine());
                }
                break;
            case 112:
                InfoFlowListEntity oneImageEntity = parseEntity(item.getData(), InfoFlowListEntity.class);
                if (oneImageEntity != null) {
                    delegates.add(new OneImageDelegate(context, oneImageEntity));
                    addDivider(delegates, item.getLine());
                }
                break;
            case 113:
                InfoFlowListEntity threeImageEntity = parseEntity(item.getData(), InfoFlowListEntity.class);
                if (threeImageEntity != null) {
                    delegates.add(new InfoFlowListAdapter(context, threeImageEntity));
                    addDivider(delegates, item.getLine());
                }
                break;
            case 114:
                InfoFlowListEntity headBannerEntity = parseEntity(item.getData(), InfoFlowListEntity.class);
                if (headBannerEntity != null) {
                    delegates.add(new BannerAdapter(context, headBannerEntity));
                    addDivider(delegates, item.getLine());
                }
                break;
            case 115:
                InfoFlowSpecialEntity specialTopicEntity = parseEntity(item.getData(), InfoFlowSpecialEntity.class);
                if (specialTopicEntity != null && specialTopicEntity.getItems() != null) {
                    // The head and a DividerAdapter(1) come before the inner modules, and the foot
                    // with a DividerAdapter(3) comes after them. item.getLine() is not used for
                    // this module, so its dividers are fixed.
                    delegates.add(new SpecialHeadAdapter(context, specialTopicEntity));
                    delegates.add(new DividerAdapter(context, 1));
                    // Recurses into addEntity, so inner modules may be any type, including another
                    // special topic; a topic without an items list is skipped above.
                    for (ModuleItemEntity inner : specialTopicEntity.getItems()) {
                        addEntity(inner);
                    }
                    delegates.add(new SpecialFootAdapter(context, specialTopicEntity));
                    delegates.add(new DividerAdapter(context, 3));
                }
                break;
            case 116:
                final InfoFlowStickTopEntity stickTopEntity = parseEntity(item.getData(), InfoFlowStickTopEntity.class);
                if (stickTopEntity != null) {
                    // show is also passed to InfoFlowStickTopAdapter. A zero or negative value
                    // means the module adds nothing and the pool limit is left unchanged.
                    final int show = stickTopEntity.getShow();
                    if (show > 0) {
                        // The limit is set on the shared pool before the adapter that uses it is
                        // created, letting view type 1017 keep up to 10 recycled holders.
                        recycledViewPool.setMaxRecycledViews(1017, 10);
                        delegates.add(new InfoFlowStickTopAdapter(context, stickTopEntity, recycledViewPool, show, 0));
                        addDivider(delegates, item.getLine());
                    }
                }
                break;
            case 201:
                InfoFlowIconEntranceEntity iconEntranceEntity = parseEntity(item.getData(), InfoFlowIconEntranceEntity.class);
                if (iconEntranceEntity != null) {
                    // The same pattern recurs in the cases that take recycledViewPool: their view
                    // type's limit is raised first, here 1000 to 20 holders, then the adapter
                    // receives the pool.
                    recycledViewPool.setMaxRecycledViews(1000, 20);
                    delegates.add(new IconEntranceDelegate(context, iconEntranceEntity, recycledViewPool));
                    addDivider(delegates, item.getLine());
                }
                break;
            case 202:
                InfoFlowPictureSlipEntity pictureSlipEntity = parseEntity(item.getData(), InfoFlowPictureSlipEntity.class);
                if (pictureSlipEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1001, 5);
                    delegates.add(new PictureSlipAdapter2(context, pictureSlipEntity, recycledViewPool));
                    addDivider(delegates, item.getLine());
                }
                break;
            case 203:
                InfoFlowPictureMixEntity pictureMixEntity = parseEntity(item.getData(), InfoFlowPictureMixEntity.class);
                // A failed parse, a null item list or fewer than three items skip the module. For
                // example, two items add neither the adapter nor a divider.
                if (pictureMixEntity != null && pictureMixEntity.getItems() != null && pictureMixEntity.getItems().size() >= 3) {
                    delegates.add(new PictureMixDelegate(context, pictureMixEntity));
                    addDivider(delegates, item.getLine());
                }
                break;
            case 204:
                InfoFlowCardEntity cardEntity = parseEntity(item.getData(), InfoFlowCardEntity.class);
                if (cardEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1002, 5);
                    delegates.add(new PictureSlipAdapter(context, cardEntity, recycledViewPool));
                    addDivider(delegates, item.getLine());
                }
                break;
            case 205:
                InfoFlowTxtEntranceEntity txtEntranceEntity = parseEntity(item.getData(), InfoFlowTxtEntranceEntity.class);
                // The same three-item minimum applies here. A list of exactly three is enough.
                if (txtEntranceEntity != null && txtEntranceEntity.getItems() != null && txtEntranceEntity.getItems().size() >= 3) {
                    delegates.add(new InfoFlowTxtEntranceAdapter(context, txtEntranceEntity));
                    addDivider(delegates, item.getLine());
                }
                break;
            case 206:
                InfoFlowRollNoticeEntity rollNoticeEntity = parseEntity(item.getData(), InfoFlowRollNoticeEntity.class);
                if (rollNoticeEntity != null) {
                    delegates.add(new RollNoticeAdapter(context, rollNoticeEntity));
                    delegates.add(new DividerAdapter(context, 1));
                    addDivider(delegates, item.getLine());
                }
                break;
            case 207:
                InfoFlowWeatherEntity weatherEntity = parseEntity(item.getData(), InfoFlowWeatherEntity.class);
                if (weatherEntity != null) {
                    delegates.add(new InfoFlowWeatherDelegate(context, weatherEntity));
                    // Like the roll-notice case, this appends a fixed DividerAdapter(1) ahead of
                    // whatever addDivider adds for the line.
                    delegates.add(new DividerAdapter(context, 1));
                    addDivider(delegates, item.getLine());
                }
                break;
            // Types 211 to 215 each raise a different view type's limit (1003, 1004, 1011, 1005,
            // 1006) before building an adapter that shares the pool.
            case 211:
                InfoFlowMasterEntity masterEntity = parseEntity(item.getData(), InfoFlowMasterEntity.class);
                if (masterEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1003, 5);
                    delegates.add(new PictureSlipDelegate(context, masterEntity, recycledViewPool));
                    addDivider(delegates, item.getLine());
                }
                break;
            case 212:
                InfoFlowTopicRecommendEntity topicRecommendEntity = parseEntity(item.getData(), InfoFlowTopicRecommendEntity.class);
                if (topicRecommendEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1004, 5);
                    delegates.add(new InfoFlowTopicRecommendAdapter(context, topicRecommendEntity, recycledViewPool));
                    addDivider(delegates, item.getLine());
                }
                break;
            case 213:
                InfoFlowPaiHotEntity paiHotEntity = parseEntity(item.getData(), InfoFlowPaiHotEntity.class);
                if (paiHotEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1011, 10);
                    delegates.add(new PaiHotDelegate(context, paiHotEntity, recycledViewPool));
                    addDivider(delegates, item.getLine());
                }
                break;
            case 214:
                InfoFlowSectionRecommendEntity recommendEntity = parseEntity(item.getData(), InfoFlowSectionRecommendEntity.class);
                if (recommendEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1005, 7);
                    delegates.add(new SectionRecommendDelegate(context, recommendEntity, recycledViewPool));
                    addDivider(delegates, item.getLine());
                }
                break;
            case 215:
                InfoFlowGoodsEntity goodsEntity = parseEntity(item.getData(), InfoFlowGoodsEntity.class);
                if (goodsEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1006, 7);
                    delegates.add(new GoodsDelegate(context, goodsEntity, recycledViewPool));
                    addDivider(delegates, item.getLine());
                }
                break;
            case 216:
                InfoFlowTasksEntity tasksEntity = parseEntity(item.getData(), InfoFlowTasksEntity.class);
                if (tasksEntity != null) {
                    delegates.add(new InfoFlowTasksAdapter(context, tasksEntity));
                    addDivider(delegates, item.getLine());
                }
                break;
            case 122:
                InfoFlowFriendRecommendEntity friendRecommendEntity = parseEntity(item.getData(), InfoFlowFriendRecommendEntity.class);
                if (friendRecommendEntity != null) {
                    // Only the first friend-recommend module since the last clear is preceded by
                    // an EmptyAdapter.
                    if (!friendHeaderAdded) {
                        friendHeaderAdded = true;
                        delegates.add(new EmptyAdapter(context));
                    }
                    delegates.add(new FriendRecommendAdapter(context, friendRecommendEntity));
                    addDivider(delegates, item.getLine());
                }
                break;
        }
    }

    // Returns null when the data is not a JSONObject
    private <T> T parseEntity(Object data, Class<T> clazz) {
        try {
            // The JSONObject is written back to JSON text and parsed again into clazz. Only a
            // ClassCastException is turned into null; any other exception thrown here reaches the
            // caller of setData.
            return JSON.parseObject(((JSONObject) data).toJSONString(), clazz);
        } catch (ClassCastException e) {
            return null;
        }
    }

    /**
     * Line values 1, 2 and 3 append a DividerAdapter built with that same value. Any other value,
     * including 0 or a negative, appends nothing.
     */
    private void addDivider(List<DelegateAdapter.Adapter> list, int line) {
        switch (line) {
            case 1:
                list.add(new DividerAdapter(context, 1));
                break;
            case 2:
                list.add(new DividerAdapter(context, 2));
                break;
            case 3:
                list.add(new DividerAdapter(context, 3));
                break;
        }
    }
}
