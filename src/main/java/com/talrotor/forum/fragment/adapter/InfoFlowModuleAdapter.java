/*
 * Turns server module data into a vlayout DelegateAdapter: loadData walks the head list in order,
 * and addModuleItem maps each module type to one or more delegate adapters plus an optional
 * divider, using parseEntity to turn raw JSON into typed entities. While loading, it records where
 * the icon entrance item with subscript 10 sits, so that updateMsgTips can later reach that cell
 * through the layout manager and set a badge from local draft counts. updateUserModule pushes
 * fresh data into the header and asset delegates kept from the last load. loadData must run first;
 * before it, the entry index is -1 and the user delegates are null, so both update methods do
 * nothing.
 */
package com.talrotor.forum.fragment.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.infoflow.AdBannerAdapter;
import com.talrotor.forum.activity.infoflow.BannerAdapter;
import com.talrotor.forum.activity.infoflow.DividerAdapter;
import com.talrotor.forum.activity.infoflow.EmptyAdapter;
import com.talrotor.forum.activity.infoflow.FriendRecommendAdapter;
import com.talrotor.forum.activity.infoflow.GoodsDelegate;
import com.talrotor.forum.activity.infoflow.IconEntranceAdapter;
import com.talrotor.forum.activity.infoflow.IconEntranceDelegate;
import com.talrotor.forum.activity.infoflow.InfoFlowListAdapter;
import com.talrotor.forum.activity.infoflow.InfoFlowTasksAdapter;
import com.talrotor.forum.activity.infoflow.InfoFlowTopicRecommendAdapter;
import com.talrotor.forum.activity.infoflow.InfoFlowTxtEntranceAdapter;
import com.talrotor.forum.activity.infoflow.InfoFlowViewPagerAdDelegate;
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
import com.talrotor.forum.activity.infoflow.UserAssetAdapter;
import com.talrotor.forum.activity.infoflow.UserEntranceAdapter;
import com.talrotor.forum.activity.infoflow.UserHeaderAdapter;
import com.talrotor.forum.common.AppConstants;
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
import com.talrotor.forum.entity.infoflowmodule.InfoFlowTasksEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowTxtEntranceEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowUserAssetEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowUserHeaderEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowUserSettingEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.talrotor.forum.entity.my.MyDraftEntity;
import com.talrotor.forum.service.LocalDataStore;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.MsgView;

import java.util.ArrayList;
import java.util.List;

/**
 * The parent DelegateAdapter lays delegates out one after another, so a delegate's first layout
 * position is the sum of the item counts of all delegates before it.
 */
public class InfoFlowModuleAdapter extends DelegateAdapter {
    private Context context;
    /**
     * Rebuilt by each loadData call and handed to setAdapters; the order of this list is the
     * on-screen order.
     */
    private List<DelegateAdapter.Adapter> delegates = new ArrayList<>();
    /**
     * Kept so updateUserModule can give new data to the existing delegates; each is set only when
     * a type 132 or 133 module parses to a non-null entity.
     */
    private UserHeaderAdapter userHeaderDelegate;
    private UserAssetAdapter userAssetDelegate;
    /**
     * Passed to the delegates that hold nested lists; addModuleItem raises this pool's
     * per-view-type cache limits before handing it on.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Cleared at the start of each load so only one EmptyAdapter spacer is placed, before the
     * first friend recommendation.
     */
    private boolean friendRecommendAdded;
    /**
     * Layout position of the icon entrance module that holds the subscript 10 item; -1 means none
     * has been found, and updateMsgTips then does nothing.
     */
    private int msgEntryIndex = -1;
    /**
     * ViewPager child index and position inside that child's list for the same item, both computed
     * in loadData; -1 until found.
     */
    private int msgEntryRow = -1;
    private int msgEntryColumn = -1;

    /**
     * The context and pool are kept for every delegate built in later loads; the layout manager
     * and flag go straight to the DelegateAdapter base.
     */
    public InfoFlowModuleAdapter(Context context, RecyclerView.RecycledViewPool recycledViewPool, VirtualLayoutManager virtualLayoutManager, boolean enablePullUpAATweak) {
        super(virtualLayoutManager, enablePullUpAATweak);
        this.context = context;
        this.recycledViewPool = recycledViewPool;
    }

    /**
     * Only the head list of dataEntity is read; a null or empty head installs an empty delegate
     * list.
     */
    public void loadData(ModuleDataEntity.DataEntity dataEntity) {
        // The delegate list is rebuilt from scratch on every load. userHeaderDelegate,
        // userAssetDelegate and the message entry fields are not reset, so they keep values from
        // earlier loads unless the new data sets them again.
        delegates.clear();
        friendRecommendAdded = false;
        List<ModuleItemEntity> head = dataEntity.getHead();
        if (head != null && head.size() > 0) {
            for (int i = 0; i < head.size(); i++) {
                ModuleItemEntity itemEntity = head.get(i);
                // Summed before addModuleItem runs, so the value is the first layout position of
                // this module.
                int startPosition = 0;
                for (DelegateAdapter.Adapter adapter : delegates) {
                    startPosition += adapter.getItemCount();
                }
                addModuleItem(itemEntity);
                try {
                    // Remember where the entrance with subscript 10 sits so its badge can be updated later
                    if (itemEntity.getType() == 209) {
                        // The data is parsed here a second time, apart from the delegate built by
                        // addModuleItem; a null entity or an empty item list leaves the message
                        // entry fields unchanged.
                        InfoFlowIconEntranceEntity entity = parseEntity(itemEntity.getData(), InfoFlowIconEntranceEntity.class);
                        if (entity != null && entity.getItems() != null && entity.getItems().size() > 0) {
                            label:
                            for (int j = 0; j < entity.getItems().size(); j++) {
                                InfoFlowIconEntranceEntity.Item item = entity.getItems().get(j);
                                if (item.getSubscript() == 10) {
                                    // The layout position is the total item count of all
                                    // delegates added before this module, including dividers, an
                                    // empty spacer or special-section children.
                                    msgEntryIndex = startPosition;
                                    // With row_num 0 the whole item list counts as one page: row 0
                                    // and column j.
                                    if (entity.getRow_num() == 0) {
                                        msgEntryRow = 0;
                                        msgEntryColumn = j;
                                        break;
                                    } else {
                                        // Otherwise row_num times item_per_row items fill one
                                        // page; the quotient picks the ViewPager child and the
                                        // remainder the position inside it. Example: row_num 2,
                                        // item_per_row 4 and j 10 give 10 / 8 = 1 and 10 % 8 = 2.
                                        msgEntryRow = j / (entity.getRow_num() * entity.getItem_per_row());
                                        msgEntryColumn = j % (entity.getRow_num() * entity.getItem_per_row());
                                    }
                                    // Only the first subscript 10 item in the module is recorded.
                                    break label;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception while locating the entrance is printed and the loop goes on to
                    // the next head item; addModuleItem runs before this try and is not covered by
                    // it.
                    e.printStackTrace();
                }
            }
        }
        // The delegate list is installed only after every head item has been processed, followed
        // by a full refresh.
        setAdapters(delegates);
        notifyDataSetChanged();
    }

    /**
     * Recounts local drafts on each call and changes only the badge view that is currently laid
     * out. If the module, page or cell is not laid out, findViewByPosition returns null and
     * nothing changes. Logged-out users are skipped entirely.
     */
    public void updateMsgTips(VirtualLayoutManager virtualLayoutManager) {
        if (UserManager.getInstance().isLogin()) {
            List<MyDraftEntity> pendingDrafts = LocalDataStore.getPendingDrafts();
            int msgCount = 0;
            if (pendingDrafts != null && pendingDrafts.size() != 0) {
                // Pending drafts take priority: whenever their count is above zero, it decides the
                // badge.
                msgCount += pendingDrafts.size();
            }
            // Submitted drafts count only when there are no pending drafts.
            List<MyDraftEntity> submittedDrafts = LocalDataStore.getSubmittedDrafts();
            int publishedCount = 0;
            if (submittedDrafts != null && submittedDrafts.size() != 0) {
                publishedCount += submittedDrafts.size();
            }
            try {
                if(msgEntryIndex>-1){
                    View view = virtualLayoutManager.findViewByPosition(msgEntryIndex);
                    if (view != null) {
                        // The entrance module's view is expected to hold a ViewPager with id
                        // viewpager whose children are RecyclerViews; a different view type throws
                        // ClassCastException, which the catch below prints.
                        ViewPager vp = (ViewPager) view.findViewById(R.id.viewpager);
                        if (vp != null) {
                            if(msgEntryRow>-1){
                                // msgEntryRow selects the ViewPager child and msgEntryColumn the
                                // adapter position inside its nested RecyclerView.
                                RecyclerView nestRv = (RecyclerView) vp.getChildAt(msgEntryRow);
                                if(nestRv!=null&&nestRv.getLayoutManager()!=null){
                                    View itemView = nestRv.getLayoutManager().findViewByPosition(msgEntryColumn);
                                    if (itemView != null) {
                                        MsgView msgView = (MsgView) itemView.findViewById(R.id.msg_tip);
                                        if (msgView != null) {
                                            // Example: 2 pending and 5 submitted drafts show 2 on
                                            // the color_ff0000 background; 0 pending and 5
                                            // submitted show 5 on color_999999; 0 and 0 hide the
                                            // badge but keep its space.
                                            if (msgCount > 0) {
                                                msgView.setVisibility(View.VISIBLE);
                                                msgView.setBackgroundColor(context.getResources().getColor(R.color.color_ff0000));
                                                msgView.setMsgCount(msgCount);
                                            } else {
                                                if (publishedCount > 0) {
                                                    msgView.setVisibility(View.VISIBLE);
                                                    msgView.setBackgroundColor(context.getResources().getColor(R.color.color_999999));
                                                    msgView.setMsgCount(publishedCount);
                                                } else {
                                                    msgView.setVisibility(View.INVISIBLE);
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                }

            } catch (Exception e) {
                // A failed cast or lookup is printed and the badge is left as it was.
                e.printStackTrace();
            }
        }
    }

    /**
     * Refreshes the header or asset module in place without rebuilding the delegate list. Only
     * types 132 and 133 are handled, and only once a load has created the matching delegate; the
     * parsed entity is passed on even when it is null.
     */
    public void updateUserModule(ModuleItemEntity itemEntity) {
        switch (itemEntity.getType()) {
            case 132:
                if (userHeaderDelegate != null) {
                    InfoFlowUserHeaderEntity entity = parseEntity(itemEntity.getData(), InfoFlowUserHeaderEntity.class);
                    userHeaderDelegate.setEntity(entity);
                }
                break;
            case 133:
                if (userAssetDelegate != null) {
                    InfoFlowUserAssetEntity assetEntity = parseEntity(itemEntity.getData(), InfoFlowUserAssetEntity.class);
                    userAssetDelegate.setEntity(assetEntity);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Appends the delegates for one module to delegates. A null item, an unknown type, data that
     * parses to null or a failed size check adds nothing, not even a divider. Each accepted module
     * except the special section takes its divider from its own line value.
     */
    private void addModuleItem(ModuleItemEntity itemEntity) {
        if (itemEntity == null) {
            return;
        }
        switch (itemEntity.getType()) {
            case 132:
                InfoFlowUserHeaderEntity entity = parseEntity(itemEntity.getData(), InfoFlowUserHeaderEntity.class);
                if (entity != null) {
                    // Replaces any reference from an earlier load; if two header modules appear,
                    // updateUserModule targets the last one.
                    userHeaderDelegate = new UserHeaderAdapter(context, entity);
                    delegates.add(userHeaderDelegate);
                    addDivider(itemEntity.getLine());
                }
                break;
            case 133:
                InfoFlowUserAssetEntity assetEntity = parseEntity(itemEntity.getData(), InfoFlowUserAssetEntity.class);
                if (assetEntity != null) {
                    // Same replacement rule as the header delegate: the last asset module of the
                    // load is the one kept.
                    userAssetDelegate = new UserAssetAdapter(context, assetEntity);
                    delegates.add(userAssetDelegate);
                    addDivider(itemEntity.getLine());
                }
                break;
            case 208:
                InfoFlowUserSettingEntity userSettingEntity = parseEntity(itemEntity.getData(), InfoFlowUserSettingEntity.class);
                if (userSettingEntity != null) {
                    delegates.add(new UserEntranceAdapter(context, userSettingEntity, recycledViewPool));
                    addDivider(itemEntity.getLine());
                }
                break;
            case 101:
                InfoFlowViewPagerAdEntity viewPagerAdEntity = parseEntity(itemEntity.getData(), InfoFlowViewPagerAdEntity.class);
                // A missing item list skips the module, like in other cases.
                if (viewPagerAdEntity != null && viewPagerAdEntity.getItems() != null && viewPagerAdEntity.getItems().size() > 0) {
                    // Sub-type 1 uses the banner adapter; sub-types 2 and 3 build the same
                    // delegate; any other sub-type adds nothing and no divider.
                    if (viewPagerAdEntity.getType() == 1) {
                        delegates.add(new AdBannerAdapter(context, viewPagerAdEntity));
                        addDivider(itemEntity.getLine());
                    } else if (viewPagerAdEntity.getType() == 2) {
                        // The last argument is screenWidth divided by 3.3023 and truncated to int:
                        // a screenWidth of 1080 gives 327.
                        delegates.add(new InfoFlowViewPagerAdDelegate(context, viewPagerAdEntity, (int) (AppConstants.screenWidth / 3.3023D)));
                        addDivider(itemEntity.getLine());
                    } else if (viewPagerAdEntity.getType() == 3) {
                        delegates.add(new InfoFlowViewPagerAdDelegate(context, viewPagerAdEntity, (int) (AppConstants.screenWidth / 3.3023D)));
                        addDivider(itemEntity.getLine());
                    }
                }
                break;
            case 206:
                InfoFlowRollNoticeEntity rollNoticeEntity = parseEntity(itemEntity.getData(), InfoFlowRollNoticeEntity.class);
                if (rollNoticeEntity != null) {
                    delegates.add(new RollNoticeAdapter(context, rollNoticeEntity));
                    addDivider(itemEntity.getLine());
                }
                break;
            case 201:
                InfoFlowIconEntranceEntity iconEntranceEntity = parseEntity(itemEntity.getData(), InfoFlowIconEntranceEntity.class);
                if (iconEntranceEntity != null) {
                    // Raises the pool's cache for view type 1000 to 30 before the nested adapter
                    // receives the pool; type 209 sets the same limit.
                    recycledViewPool.setMaxRecycledViews(1000,30);
                    delegates.add(new IconEntranceAdapter(context, iconEntranceEntity, recycledViewPool));
                    addDivider(itemEntity.getLine());
                }
                break;
            case 209:
                InfoFlowIconEntranceEntity iconEntranceEntity2 = parseEntity(itemEntity.getData(), InfoFlowIconEntranceEntity.class);
                if (iconEntranceEntity2 != null) {
                    recycledViewPool.setMaxRecycledViews(1000,30);
                    delegates.add(new IconEntranceDelegate(context, iconEntranceEntity2, recycledViewPool));
                    addDivider(itemEntity.getLine());
                }
                break;
            case 205:
                InfoFlowTxtEntranceEntity txtEntranceEntity = parseEntity(itemEntity.getData(), InfoFlowTxtEntranceEntity.class);
                // Fewer than three items drops the module entirely.
                if (txtEntranceEntity != null && txtEntranceEntity.getItems() != null && txtEntranceEntity.getItems().size() >= 3) {
                    delegates.add(new InfoFlowTxtEntranceAdapter(context, txtEntranceEntity));
                    addDivider(itemEntity.getLine());
                }
                break;
            case 122:
                InfoFlowFriendRecommendEntity recommendEntity = parseEntity(itemEntity.getData(), InfoFlowFriendRecommendEntity.class);
                if (recommendEntity != null) {
                    // Only one EmptyAdapter spacer is placed, before the first friend
                    // recommendation of each load.
                    if (!friendRecommendAdded) {
                        friendRecommendAdded = true;
                        delegates.add(new EmptyAdapter(context));
                    }
                    // Each recommendation module gets its own adapter and divider, even after the
                    // spacer has been placed.
                    delegates.add(new FriendRecommendAdapter(context, recommendEntity));
                    addDivider(itemEntity.getLine());
                }
                break;
            case 204:
                InfoFlowCardEntity cardEntity = parseEntity(itemEntity.getData(), InfoFlowCardEntity.class);
                if (cardEntity != null) {
                    // Each nested-list delegate gets its own view type id and cache limit in the
                    // one pool: 1002 here, then 1001, 1003, 1004, 1011, 1005 and 1006 below.
                    recycledViewPool.setMaxRecycledViews(1002,5);
                    delegates.add(new PictureSlipAdapter(context, cardEntity, recycledViewPool));
                    addDivider(itemEntity.getLine());
                }
                break;
            case 202:
                InfoFlowPictureSlipEntity pictureSlipEntity = parseEntity(itemEntity.getData(), InfoFlowPictureSlipEntity.class);
                if (pictureSlipEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1001,5);
                    delegates.add(new PictureSlipAdapter2(context, pictureSlipEntity, recycledViewPool));
                    addDivider(itemEntity.getLine());
                }
                break;
            case 203:
                InfoFlowPictureMixEntity pictureMixEntity = parseEntity(itemEntity.getData(), InfoFlowPictureMixEntity.class);
                // Same three-item minimum as type 205.
                if (pictureMixEntity != null && pictureMixEntity.getItems() != null && pictureMixEntity.getItems().size() >= 3) {
                    delegates.add(new PictureMixDelegate(context, pictureMixEntity));
                    addDivider(itemEntity.getLine());
                }
                break;
            case 211:
                InfoFlowMasterEntity masterEntity = parseEntity(itemEntity.getData(), InfoFlowMasterEntity.class);
                if (masterEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1003,5);
                    delegates.add(new PictureSlipDelegate(context, masterEntity, recycledViewPool));
                    addDivider(itemEntity.getLine());
                }
                break;
            case 212:
                InfoFlowTopicRecommendEntity topicRecommendEntity = parseEntity(itemEntity.getData(), InfoFlowTopicRecommendEntity.class);
                if (topicRecommendEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1004,5);
                    delegates.add(new InfoFlowTopicRecommendAdapter(context, topicRecommendEntity, recycledViewPool));
                    addDivider(itemEntity.getLine());
                }
                break;
            case 111:
                InfoFlowListEntity oneImageEntity = parseEntity(itemEntity.getData(), InfoFlowListEntity.class);
                if (oneImageEntity != null) {
                    delegates.add(new OneImageDelegate(context, oneImageEntity));
                    addDivider(itemEntity.getLine());
                }
                break;
            case 112:
                InfoFlowListEntity noImageEntity = parseEntity(itemEntity.getData(), InfoFlowListEntity.class);
                if (noImageEntity != null) {
                    delegates.add(new NoImageDelegate(context, noImageEntity));
                    addDivider(itemEntity.getLine());
                }
                break;
            case 113:
                InfoFlowListEntity multiTxtEntity = parseEntity(itemEntity.getData(), InfoFlowListEntity.class);
                if (multiTxtEntity != null) {
                    delegates.add(new InfoFlowListAdapter(context, multiTxtEntity));
                    addDivider(itemEntity.getLine());
                }
                break;
            case 213:
                InfoFlowPaiHotEntity paiHotEntity = parseEntity(itemEntity.getData(), InfoFlowPaiHotEntity.class);
                if (paiHotEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1011,10);
                    delegates.add(new PaiHotDelegate(context, paiHotEntity, recycledViewPool));
                    addDivider(itemEntity.getLine());
                }
                break;
            case 114:
                InfoFlowListEntity bannerAdEntity = parseEntity(itemEntity.getData(), InfoFlowListEntity.class);
                if (bannerAdEntity != null) {
                    delegates.add(new BannerAdapter(context, bannerAdEntity));
                    addDivider(itemEntity.getLine());
                }
                break;
            case 214:
                InfoFlowSectionRecommendEntity sectionRecommendEntity = parseEntity(itemEntity.getData(), InfoFlowSectionRecommendEntity.class);
                // Same three-item minimum as types 205 and 203.
                if (sectionRecommendEntity != null && sectionRecommendEntity.getItems() != null && sectionRecommendEntity.getItems().size() >= 3) {
                    recycledViewPool.setMaxRecycledViews(1005,7);
                    delegates.add(new SectionRecommendDelegate(context, sectionRecommendEntity, recycledViewPool));
                    addDivider(itemEntity.getLine());
                }
                break;
            case 215:
                InfoFlowGoodsEntity goodsEntity = parseEntity(itemEntity.getData(), InfoFlowGoodsEntity.class);
                if (goodsEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1006,7);
                    delegates.add(new GoodsDelegate(context, goodsEntity, recycledViewPool));
                    addDivider(itemEntity.getLine());
                }
                break;
            case 115:
                InfoFlowSpecialEntity specialEntity = parseEntity(itemEntity.getData(), InfoFlowSpecialEntity.class);
                // A special section wraps its child modules between a head and a foot, each
                // followed by a fixed divider, so its own line value is ignored. Children are
                // added recursively with their own dividers, and a null item list skips the module.
                if (specialEntity != null && specialEntity.getItems() != null) {
                    delegates.add(new SpecialHeadAdapter(context, specialEntity));
                    delegates.add(new DividerAdapter(context, 1));
                    // Children go through this same method, so a nested special section or friend
                    // recommendation follows the same rules, and friendRecommendAdded is shared
                    // with the top level.
                    for (ModuleItemEntity item : specialEntity.getItems()) {
                        addModuleItem(item);
                    }
                    delegates.add(new SpecialFootAdapter(context, specialEntity));
                    delegates.add(new DividerAdapter(context, 3));
                }
                break;
            case 216:
                InfoFlowTasksEntity tasksEntity = parseEntity(itemEntity.getData(), InfoFlowTasksEntity.class);
                if (tasksEntity != null) {
                    delegates.add(new InfoFlowTasksAdapter(context, tasksEntity));
                    addDivider(itemEntity.getLine());
                }
                break;
        }
    }

    /**
     * Serializes a fastjson JSONObject back to a string and parses it into class c; the result
     * type comes from the caller's assignment through an unchecked cast. Null input, or data that
     * is not a JSONObject, gives null. Other exceptions from parseObject are not caught here and
     * reach the caller.
     */
    private <T> T parseEntity(Object jsonObject, Class c) {
        if (jsonObject == null) {
            return null;
        }
        try {
            return (T) JSON.parseObject(((JSONObject) jsonObject).toJSONString(), c);
        } catch (ClassCastException e) {
            return null;
        }
    }

    /**
     * Values 1 to 3 add a DividerAdapter with the same value; any other line value, such as 0,
     * adds no divider.
     */
    private void addDivider(int line) {
        switch (line) {
            case 1:
                delegates.add(new DividerAdapter(context, 1));
                break;
            case 2:
                delegates.add(new DividerAdapter(context, 2));
                break;
            case 3:
                delegates.add(new DividerAdapter(context, 3));
                break;
        }
    }
}
