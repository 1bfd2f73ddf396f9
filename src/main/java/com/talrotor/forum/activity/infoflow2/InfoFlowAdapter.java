/*
 * Builds a RecyclerView feed by turning server module entries into a chain of vlayout
 * sub-adapters, with one footer row after them. addItems passes each ModuleItemEntity to
 * addEntity, which picks a typed entity class from the numeric module type and parses the data
 * into it with fastjson. It then appends the matching sub-adapter, plus optional divider adapters,
 * to items; the list goes to setAdapters and the whole view is refreshed. seenIds drops list
 * entries whose id was already shown, and friendHeaderAdded puts one spacer before the first
 * friend recommendation; both reset only in clearItems. The footer is the extra last position, and
 * its views follow loadState, which setLoadState changes.
 */
package com.talrotor.forum.activity.infoflow2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.talrotor.forum.activity.infoflow.GdtAdAdapter;
import com.talrotor.forum.activity.infoflow.GoodsDelegate;
import com.talrotor.forum.activity.infoflow.IconEntranceDelegate;
import com.talrotor.forum.activity.infoflow.InfoFlowListAdapter;
import com.talrotor.forum.activity.infoflow.TopDetailAdapter;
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
import com.talrotor.forum.common.AppConstants;
import com.talrotor.forum.entity.GdtAdEntity;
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
 * Wraps DelegateAdapter so that every sub-adapter set through setAdapters gets one footer row
 * after it, which this class creates and binds itself.
 */
public class InfoFlowAdapter extends DelegateAdapter {

    /**
     * Footer states; onBindViewHolder shows exactly one of the footer's four views for each of the
     * first four states.
     */
    public static final int STATE_LOADING = 1103;
    public static final int STATE_LOADMORE = 1104;
    public static final int STATE_NOMORE = 1105;
    public static final int STATE_LOADAGAIN = 1106;
    public static final int STATE_NONE = 1107; //上拉显示加载更多  加载数据失败  没有更多数据 这三个状态都隐藏

    /**
     * Starts at STATE_NONE, so a freshly bound footer shows nothing until setLoadState is called.
     */
    private int loadState = STATE_NONE;

    /**
     * Ids of list entries (module types 111 to 114) already added since the last clearItems. A
     * repeated id arriving on a later page is skipped.
     */
    private List<Integer> seenIds = new ArrayList<>();
    /**
     * Ordered sub-adapters given to setAdapters. Positions in it are what the ad-close listener
     * removes by index.
     */
    private List<DelegateAdapter.Adapter> items;
    private Context context;

    /**
     * Pool passed in by the caller and shared with nested adapters. addEntity raises the
     * cached-view limit for a view type before it creates the adapter that uses that type.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;

    private boolean friendHeaderAdded;

    /**
     * One listener instance shared by every GdtAdAdapter created in addEntity.
     */
    private GdtAdAdapter.OnAdClosedListener removeListener;

    /**
     * Read when a stick-top module is built, so setOffset only affects modules added after it is
     * called.
     */
    private int offset;


    /**
     * The footer is always the last position, so it takes priority over whatever type the
     * delegates report there. A delegate that used 9999 itself would be sent to footer creation.
     */
    @Override
    public int getItemViewType(int position) {
        // With 20 delegate rows, getItemCount returns 21 and position 20 gets type 9999.
        if (position == getItemCount() - 1)
            return 9999;
        return super.getItemViewType(position);
    }

    /**
     * Creates the footer holder for type 9999 and leaves every other type to the delegate that
     * registered it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 9999) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            // The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the footer spans the full
            // width and is only as tall as its content.
            view.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
            return new FooterHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Footer holders are bound here from loadState. Every other holder goes through the
     * two-argument super method, so payloads are not passed on.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder instanceof FooterHolder) {
            FooterHolder footerHolder = (FooterHolder) holder;
            // Every listed state sets all four views because holders are reused. A value outside
            // these constants leaves the visibility from the last bind.
            switch (loadState) {
                case STATE_LOADING:
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.againText.setVisibility(View.GONE);
                    footerHolder.nomoreText.setVisibility(View.GONE);
                    footerHolder.loadMoreText.setVisibility(View.GONE);
                    break;
                case STATE_LOADMORE:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.GONE);
                    footerHolder.nomoreText.setVisibility(View.GONE);
                    footerHolder.loadMoreText.setVisibility(View.VISIBLE);
                    break;
                case STATE_NOMORE:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.GONE);
                    footerHolder.nomoreText.setVisibility(View.VISIBLE);
                    footerHolder.loadMoreText.setVisibility(View.GONE);
                    break;
                case STATE_LOADAGAIN:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.VISIBLE);
                    footerHolder.nomoreText.setVisibility(View.GONE);
                    footerHolder.loadMoreText.setVisibility(View.GONE);
                    break;
                // STATE_NONE hides all four views, so the footer takes up only its empty layout.
                case STATE_NONE:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.GONE);
                    footerHolder.nomoreText.setVisibility(View.GONE);
                    footerHolder.loadMoreText.setVisibility(View.GONE);
                    break;
            }
            // A new listener is attached on every bind, replacing the one from the previous bind
            // of this holder.
            footerHolder.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else
            super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // The extra position is the footer, so the count is never below 1, even with no delegates.
        return super.getItemCount() + 1;
    }

    /**
     * Appends to the current list rather than replacing it, so page after page accumulates. A null
     * list adds nothing but still reapplies the adapters and refreshes.
     */
    public void addItems(List<ModuleItemEntity> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                addEntity(list.get(i));
            }
        }
        // setAdapters rebuilds the position mapping across all sub-adapters, and
        // notifyDataSetChanged then rebinds everything, the footer included.
        setAdapters(items);
        notifyDataSetChanged();
    }

    public InfoFlowAdapter(Context _context, RecyclerView.RecycledViewPool pool, VirtualLayoutManager layoutManager, boolean isAlwaysShowHeader) {
        super(layoutManager, isAlwaysShowHeader);
        items = new ArrayList<>();
        context = _context;
        recycledViewPool = pool;
        // Closing an ad removes its adapter at index, and also the next entry when delNum is
        // positive, for example the divider added after it.
        removeListener = new GdtAdAdapter.OnAdClosedListener() {
            @Override
            public void onAdClosed(int index, int delNum) {
                // The higher index is removed first. Removing index first would shift the next
                // entry down, and index + 1 would then point at the wrong adapter. For example,
                // index 4 with delNum 1 removes 5, then 4.
                if (delNum > 0)
                    items.remove(index + 1);
                items.remove(index);
                // The removal changes only the list, so the adapters must be set again for the
                // view to change.
                refreshItems();
            }
        };
    }

    /**
     * Stores the state that the footer reads when it is next bound. The notify call goes only to
     * the last sub-adapter in items, and nothing is notified while items is empty.
     */
    public void setLoadState(int state) {
        loadState = state;
        if (items.size() > 0)
            items.get(items.size() - 1).notifyDataSetChanged();
    }


    /**
     * 判断是否LoadMore中
     *
     * @return true--loadMore中  false--不是LoadMore
     */
    public boolean isLoadMore() {
        return loadState == STATE_LOADMORE;
    }

    /**
     * Empties the list and resets both the duplicate-id record and the friend spacer flag, so the
     * next addItems starts as a first page.
     */
    public void clearItems() {
        items.clear();
        seenIds.clear();
        friendHeaderAdded = false;
        setAdapters(items);
        notifyDataSetChanged();
    }


    /**
     * Used after items has been changed in place, as the ad-close listener does.
     */
    public void refreshItems() {
        setAdapters(items);
        notifyDataSetChanged();
    }

    /**
     * Must be called before the addItems that contains the stick-top module to take effect there.
     */
    public void setOffset(int off) {
        offset = off;
    }


    /**
     * Dispatches on the module type. A type not listed here, or data that parses to null, adds
     * nothing. Each recognised module adds its adapter and then, through addDivider, a divider
     * chosen by entity.getLine().
     */
    private void addEntity(ModuleItemEntity entity) {
        switch (entity.getType()) {
            case 101:
                InfoFlowViewPagerAdEntity pagerAdBean = parseEntity(entity.getData(), InfoFlowViewPagerAdEntity.class);
                // Needs a parsed entity with at least one item. Sub-types 1 and 4 use the banner
                // adapter, 2 and 3 the pager delegate, and any other sub-type adds nothing.
                if (pagerAdBean != null && pagerAdBean.getItems().size() > 0) {
                    if (pagerAdBean.getType() == 1 || pagerAdBean.getType() == 4) {
                        items.add(new AdBannerAdapter(context, pagerAdBean));
                        addDivider(items, entity.getLine());
                    } else if (pagerAdBean.getType() == 2) {
                        // The third argument is the screen width divided by 3.3023, cut to an int;
                        // a width of 1080 gives 327.
                        items.add(new InfoFlowViewPagerAdDelegate(context, pagerAdBean, (int) (AppConstants.screenWidth / 3.3023)));
                        addDivider(items, entity.getLine());
                    } else if (pagerAdBean.getType() == 3) {
                        items.add(new InfoFlowViewPagerAdDelegate(context, pagerAdBean, (int) (AppConstants.screenWidth / 3.3023)));
                        addDivider(items, entity.getLine());
                    }
                }
                break;
            case 501:
                GdtAdEntity gdtAdEntity = parseEntity(entity.getData(), GdtAdEntity.class);
                if (gdtAdEntity != null) {
                    // Gets the shared removeListener, which lets this ad remove itself from items
                    // later.
                    items.add(new GdtAdAdapter(context, gdtAdEntity, "8_2", entity.getLine(), removeListener));
                    addDivider(items, entity.getLine());
                }
                break;
            case 110:
                InfoFlowListEntity topDetailEntity = parseEntity(entity.getData(), InfoFlowListEntity.class);
                if (topDetailEntity != null) {
                    items.add(new TopDetailAdapter(context, topDetailEntity));
                    addDivider(items, entity.getLine());
                }
                break;
            case 111:
                InfoFlowListEntity noImageEntity = parseEntity(entity.getData(), InfoFlowListEntity.class);
                // tryAddId both checks and records the id, so the same article is never shown
                // twice across pages until clearItems.
                if (noImageEntity != null && tryAddId(noImageEntity.getId())) {
                    items.add(new NoImageDelegate(context, noImageEntity));
                    addDivider(items, entity.getLine());
                }
                break;
            case 112:
                InfoFlowListEntity oneImageEntity = parseEntity(entity.getData(), InfoFlowListEntity.class);
                if (oneImageEntity != null && tryAddId(oneImageEntity.getId())) {
                    seenIds.add(oneImageEntity.getId());
                    items.add(new OneImageDelegate(context, oneImageEntity));
                    addDivider(items, entity.getLine());
                }
                break;
            case 113:
                InfoFlowListEntity threeImageEntity = parseEntity(entity.getData(), InfoFlowListEntity.class);
                if (threeImageEntity != null && tryAddId(threeImageEntity.getId())) {
                    seenIds.add(threeImageEntity.getId());
                    items.add(new InfoFlowListAdapter(context, threeImageEntity));
                    addDivider(items, entity.getLine());
                }
                break;
            case 114:
                InfoFlowListEntity bannerEntity = parseEntity(entity.getData(), InfoFlowListEntity.class);
                if (bannerEntity != null && tryAddId(bannerEntity.getId())) {
                    seenIds.add(bannerEntity.getId());
                    items.add(new BannerAdapter(context, bannerEntity));
                    addDivider(items, entity.getLine());
                }
                break;
            case 115:
                // Wraps the nested modules between a head and a foot. Each nested entry goes
                // through this same switch, with its own divider and duplicate check, and this
                // module's own line value is not used.
                InfoFlowSpecialEntity specialEntity = parseEntity(entity.getData(), InfoFlowSpecialEntity.class);
                if (specialEntity != null) {
                    items.add(new SpecialHeadAdapter(context, specialEntity));
                    items.add(new DividerAdapter(context, 1));
                    for (ModuleItemEntity nestedEntity : specialEntity.getItems())
                        addEntity(nestedEntity);
                    items.add(new SpecialFootAdapter(context, specialEntity));
                    items.add(new DividerAdapter(context, 3));
                }
                break;
            case 116:
                InfoFlowStickTopEntity stickTopEntity = parseEntity(entity.getData(), InfoFlowStickTopEntity.class);
                if (stickTopEntity != null) {
                    // A show count of zero or less drops the whole module.
                    int limit = stickTopEntity.getShow();
                    if (limit > 0) {
                        recycledViewPool.setMaxRecycledViews(1017, 10);
                        // Reads the current offset field, which was set earlier through setOffset.
                        items.add(new InfoFlowStickTopAdapter(context, stickTopEntity, recycledViewPool, limit, offset));
                        addDivider(items, entity.getLine());
                    }
                }
                break;
            case 122:
                InfoFlowFriendRecommendEntity friendEntity = parseEntity(entity.getData(), InfoFlowFriendRecommendEntity.class);
                if (friendEntity != null) {
                    // The EmptyAdapter is placed only before the first friend recommendation since
                    // the last clearItems, which resets the flag.
                    if (!friendHeaderAdded) {
                        friendHeaderAdded = true;
                        items.add(new EmptyAdapter(context));
                    }
                    items.add(new FriendRecommendAdapter(context, friendEntity));
                    addDivider(items, entity.getLine());
                }
                break;
            case 201:
                InfoFlowIconEntranceEntity iconEntranceEntity = parseEntity(entity.getData(), InfoFlowIconEntranceEntity.class);
                if (iconEntranceEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1000, 20);
                    items.add(new IconEntranceDelegate(context, iconEntranceEntity, recycledViewPool));
                    addDivider(items, entity.getLine());
                }
                break;
            case 202:
                InfoFlowPictureSlipEntity pictureSlipEntity = parseEntity(entity.getData(), InfoFlowPictureSlipEntity.class);
                if (pictureSlipEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1001, 5);
                    items.add(new PictureSlipAdapter2(context, pictureSlipEntity, recycledViewPool));
                    addDivider(items, entity.getLine());
                }
                break;
            case 203:
                InfoFlowPictureMixEntity pictureMixEntity = parseEntity(entity.getData(), InfoFlowPictureMixEntity.class);
                // Fewer than three items, or none at all, drops the module.
                if (pictureMixEntity != null && pictureMixEntity.getItems() != null && pictureMixEntity.getItems().size() >= 3) {
                    items.add(new PictureMixDelegate(context, pictureMixEntity));
                    addDivider(items, entity.getLine());
                }
                break;
            case 204:
                InfoFlowCardEntity cardEntity = parseEntity(entity.getData(), InfoFlowCardEntity.class);
                if (cardEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1002, 5);
                    items.add(new PictureSlipAdapter(context, cardEntity, recycledViewPool));
                    addDivider(items, entity.getLine());
                }
                break;
            case 205:
                InfoFlowTxtEntranceEntity twoItemsEntity = parseEntity(entity.getData(), InfoFlowTxtEntranceEntity.class);
                // The same three-item minimum as the picture mix module applies here.
                if (twoItemsEntity != null && twoItemsEntity.getItems() != null && twoItemsEntity.getItems().size() >= 3) {
                    items.add(new InfoFlowTxtEntranceAdapter(context, twoItemsEntity));
                    addDivider(items, entity.getLine());
                }
                break;
            case 206:
                InfoFlowRollNoticeEntity noticeEntity = parseEntity(entity.getData(), InfoFlowRollNoticeEntity.class);
                if (noticeEntity != null) {
                    items.add(new RollNoticeAdapter(context, noticeEntity));
                    // A type-1 divider is always added here, and addDivider may add a second one
                    // after it.
                    items.add(new DividerAdapter(context, 1));
                    addDivider(items, entity.getLine());
                }
                break;
            case 207:
                InfoFlowWeatherEntity weatherEntity = parseEntity(entity.getData(), InfoFlowWeatherEntity.class);
                if (weatherEntity != null) {
                    items.add(new InfoFlowWeatherDelegate(context, weatherEntity));
                    // A type-1 divider is always added here too, before the optional line divider.
                    items.add(new DividerAdapter(context, 1));
                    addDivider(items, entity.getLine());
                }
                break;
            case 211:
                InfoFlowMasterEntity masterEntity = parseEntity(entity.getData(), InfoFlowMasterEntity.class);
                if (masterEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1003, 5);
                    items.add(new PictureSlipDelegate(context, masterEntity, recycledViewPool));
                    addDivider(items, entity.getLine());
                }
                break;
            case 212:
                InfoFlowTopicRecommendEntity topicRecommendEntity = parseEntity(entity.getData(), InfoFlowTopicRecommendEntity.class);
                if (topicRecommendEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1004, 5);
                    items.add(new InfoFlowTopicRecommendAdapter(context, topicRecommendEntity, recycledViewPool));
                    addDivider(items, entity.getLine());
                }
                break;
            case 213:
                InfoFlowPaiHotEntity paiHotEntity = parseEntity(entity.getData(), InfoFlowPaiHotEntity.class);
                if (paiHotEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1011, 10);
                    items.add(new PaiHotDelegate(context, paiHotEntity, recycledViewPool));
                    addDivider(items, entity.getLine());
                }
                break;
            case 214:
                InfoFlowSectionRecommendEntity sectionEntity = parseEntity(entity.getData(), InfoFlowSectionRecommendEntity.class);
                if (sectionEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1005, 7);
                    items.add(new SectionRecommendDelegate(context, sectionEntity, recycledViewPool));
                    addDivider(items, entity.getLine());
                }
                break;
            case 215:
                InfoFlowGoodsEntity goodsEntity = parseEntity(entity.getData(), InfoFlowGoodsEntity.class);
                if (goodsEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1006, 7);
                    items.add(new GoodsDelegate(context, goodsEntity, recycledViewPool));
                    addDivider(items, entity.getLine());
                }
                break;
            case 216:
                InfoFlowTasksEntity tasksEntity = parseEntity(entity.getData(), InfoFlowTasksEntity.class);
                if (tasksEntity != null) {
                    items.add(new InfoFlowTasksAdapter(context, tasksEntity));
                    addDivider(items, entity.getLine());
                }
                break;

        }
    }

    /**
     * Converts the raw data by writing the JSONObject back to a string and parsing that into clz.
     * Null data returns null, and data that is not a JSONObject fails the cast and also returns
     * null, so callers only need a null check.
     */
    private <T> T parseEntity(Object obj, Class clz) {
        try {
            if (obj == null)
                return null;
            JSONObject json = (JSONObject) obj;
            return (T) JSON.parseObject(json.toJSONString(), clz);
        } catch (ClassCastException e) {
            return null;
        }
    }

    /**
     * Line values 1, 2 and 3 add a divider of that type. Any other value, such as 0, adds no
     * divider.
     */
    private void addDivider(List<DelegateAdapter.Adapter> items, int type) {
        switch (type) {
            case 1:
                items.add(new DividerAdapter(context, 1));
                break;
            case 2:
                items.add(new DividerAdapter(context, 2));
                break;
            case 3:
                items.add(new DividerAdapter(context, 3));
                break;
            default:
                break;
        }
    }

    /**
     * contains boxes id and compares it by value. The list is scanned in full on each call, so
     * cost grows with the number of ids seen.
     */
    private boolean tryAddId(int id) {
        if (!seenIds.contains(id)) {
            seenIds.add(id);
            return true;
        }
        return false;
    }

    /**
     * Returns the live list, not a copy. Changes made through it show only after refreshItems.
     */
    public List<DelegateAdapter.Adapter> getItems() {
        return items;
    }


    /**
     * Holds the four footer views that onBindViewHolder switches between, found once in
     * item_footer when the holder is created.
     */
    static class FooterHolder extends RecyclerView.ViewHolder {
        TextView loadMoreText;
        TextView nomoreText;
        TextView againText;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        public FooterHolder(View itemView) {
            super(itemView);
            nomoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreText = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }
}
