/*
 * Builds a vertically stacked feed from server module data by turning each module into one or more
 * sub-adapters of vlayout's DelegateAdapter, and appends one footer row of its own at the very
 * end. loadModule and appendItems parse each module's JSON payload with fastjson, choose a
 * sub-adapter by module type, and usually follow it with a divider; subclasses add further types
 * through convertEntity. The items list is the single source of truth: every change to it must be
 * followed by updateLayout and notifyDataSetChanged so the parent adapter matches it. The footer's
 * look is driven by footerState, and its clicks are reported back through AdapterEventListener.
 */
package com.talrotor.forum.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.infoflow.AdBannerAdapter;
import com.talrotor.forum.activity.infoflow.BannerAdapter;
import com.talrotor.forum.activity.infoflow.DividerAdapter;
import com.talrotor.forum.activity.infoflow.GdtAdAdapter;
import com.talrotor.forum.activity.infoflow.GdtAdAdapter.OnAdClosedListener;
import com.talrotor.forum.activity.infoflow.GoodsDelegate;
import com.talrotor.forum.activity.infoflow.IconEntranceDelegate;
import com.talrotor.forum.activity.infoflow.InfoFlowListAdapter;
import com.talrotor.forum.activity.infoflow.InfoFlowTasksAdapter;
import com.talrotor.forum.activity.infoflow.InfoFlowTopicRecommendAdapter;
import com.talrotor.forum.activity.infoflow.InfoFlowTxtEntranceAdapter;
import com.talrotor.forum.activity.infoflow.InfoFlowViewPagerAdDelegate;
import com.talrotor.forum.activity.infoflow.InfoFlowWeatherDelegate;
import com.talrotor.forum.activity.infoflow.FriendRecommendAdapter;
import com.talrotor.forum.activity.infoflow.EmptyAdapter;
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
import com.talrotor.forum.entity.infoflowmodule.InfoFlowTasksEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowTxtEntranceEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowWeatherEntity;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.talrotor.forum.entity.weather.HomeWeatherEntity;
import com.talrotor.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract parent for feed pages; a subclass supplies convertEntity to handle module types beyond
 * the built-in switch, and may read items and the shared view pool through the public getters.
 */
public abstract class AdapterCallbacks extends DelegateAdapter {

    /**
     * Used to build every sub-adapter and to inflate the footer layout.
     */
    private Context context;
    private OnItemLongClickListener itemLongClickListener;
    /**
     * Pool shared with the nested horizontal sub-adapters, whose per-type caps are raised in
     * appendItems just before each one is created.
     */
    private RecyclerView.RecycledViewPool recycledPool;
    private AdapterEventListener footerListener;
    /**
     * Built once in the constructor and handed to every GdtAdAdapter, so a closed ad can take
     * itself out of items.
     */
    private OnAdClosedListener removeListener;
    
    /**
     * Ordered sub-adapters as they appear on screen, dividers included; a row's adapter position
     * is the sum of the item counts of all entries before it.
     */
    private List<BaseDelegateAdapter> items = new ArrayList<>();
    /**
     * Starts in the idle state (1107), so a freshly built footer shows none of its views.
     */
    private int footerState = 1107;
    /**
     * Stored for the page and its subclasses; nothing in this class reads it.
     */
    private int recyclerViewHeight;
    
    /**
     * The true flag tells DelegateAdapter to use each sub-adapter's own view type values rather
     * than remapping them.
     */
    public AdapterCallbacks(Context context, RecyclerView.RecycledViewPool recycledViewPool, VirtualLayoutManager layoutManager) {
        super(layoutManager, true);
        this.context = context;
        this.recycledPool = recycledViewPool;
        removeListener = new OnAdClosedListener() {
            @Override
            public void onAdClosed(int position, int style) {
                // A positive style means a divider was appended after the ad, so that divider at
                // position + 1 is removed first; removing position first would shift the divider
                // down and the second remove would hit the wrong entry.
                if (style > 0) {
                    items.remove(position + 1);
                }
                items.remove(position);
                // Rebuilds the layout so the removal shows on screen at once.
                refreshItems();
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        // getItemCount adds one row for the footer, so the last position never belongs to a
        // sub-adapter and is given a fixed type of its own.
        if (position == getItemCount() - 1) { // footer
            return 9999;
        }
        // Every other position is resolved by DelegateAdapter through the sub-adapter that covers
        // it.
        return super.getItemViewType(position);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // the footer is not owned by any delegate adapter
        if (holder instanceof FooterViewHolder) {
            return;
        }
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // the footer is not owned by any delegate adapter
        if (holder instanceof FooterViewHolder) {
            return;
        }
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Skipping super keeps DelegateAdapter from looking up a sub-adapter for the footer holder
        // when it is recycled.
        if (holder instanceof FooterViewHolder) {
            return;
        }
        super.onViewRecycled(holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the footer type is inflated here; all other types are created by the owning
        // sub-adapter.
        if (viewType != 9999) {
            return super.onCreateViewHolder(parent, viewType);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
        return new FooterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            // Each state sets all six footer views explicitly, because a recycled footer holder
            // keeps whatever visibility its previous bind left; an unknown state leaves them
            // unchanged.
            switch (getFooterState()) {
                case 1109: // load all
                    footerHolder.loadAllText.setVisibility(View.VISIBLE);
                    footerHolder.emptyLayout.setVisibility(View.GONE);
                    footerHolder.footerProgress.setVisibility(View.GONE);
                    footerHolder.retryText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.loadMoreText.setVisibility(View.GONE);
                    break;

                case 1103: // loading
                    footerHolder.footerProgress.setVisibility(View.VISIBLE);
                    footerHolder.retryText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.loadMoreText.setVisibility(View.GONE);
                    footerHolder.emptyLayout.setVisibility(View.GONE);
                    footerHolder.loadAllText.setVisibility(View.GONE);
                    break;

                case 1108: // empty
                    footerHolder.emptyLayout.setVisibility(View.VISIBLE);
                    footerHolder.footerProgress.setVisibility(View.GONE);
                    footerHolder.retryText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.loadMoreText.setVisibility(View.GONE);
                    footerHolder.loadAllText.setVisibility(View.GONE);
                    break;

                case 1107: // idle
                    footerHolder.footerProgress.setVisibility(View.GONE);
                    footerHolder.retryText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.loadMoreText.setVisibility(View.GONE);
                    footerHolder.loadAllText.setVisibility(View.GONE);
                    footerHolder.emptyLayout.setVisibility(View.GONE);
                    break;

                case 1106: // error
                    footerHolder.footerProgress.setVisibility(View.GONE);
                    footerHolder.retryText.setVisibility(View.VISIBLE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.loadMoreText.setVisibility(View.GONE);
                    footerHolder.emptyLayout.setVisibility(View.GONE);
                    footerHolder.loadAllText.setVisibility(View.GONE);
                    break;

                case 1104: // load more
                    footerHolder.footerProgress.setVisibility(View.GONE);
                    footerHolder.retryText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.loadMoreText.setVisibility(View.VISIBLE);
                    footerHolder.emptyLayout.setVisibility(View.GONE);
                    footerHolder.loadAllText.setVisibility(View.GONE);
                    break;

                case 1105: // no more
                    footerHolder.footerProgress.setVisibility(View.GONE);
                    footerHolder.retryText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.VISIBLE);
                    footerHolder.loadMoreText.setVisibility(View.GONE);
                    footerHolder.emptyLayout.setVisibility(View.GONE);
                    footerHolder.loadAllText.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // Listeners are set again on every bind and read footerListener only when clicked, so
            // a listener set after binding is still used.
            footerHolder.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (footerListener != null) {
                        // The retry view reports the error code 1106, so the page can tell which
                        // footer action was taken.
                        footerListener.onFooterClick(1106);
                    }
                }
            });
            footerHolder.loadAllText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (footerListener != null) {
                        footerListener.onFooterClick(1109);
                    }
                }
            });
            footerHolder.emptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   if(footerListener!=null){
                       footerListener.onFooterClick(1108);
                   }
                }
            });
        } else {
            // Normal rows are bound by the sub-adapter that owns the position.
            super.onBindViewHolder(holder, position);
            if (itemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The position captured at bind time is mapped back to its sub-adapter by
                        // walking the item counts in items.
                        itemLongClickListener.onItemLongClick(adapterAtPosition(position), position);
                        return true;
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer; with no sub-adapters the list still shows just the footer.
        return super.getItemCount() + 1;
    }

    /**
     * Appends the head modules, then the feed modules, after whatever items already holds, so
     * calling it again for a later page adds to the end rather than replacing.
     */
    public void loadModule(ModuleDataEntity.DataEntity data) {
        List<ModuleItemEntity> top = data.getTop();
        List<ModuleItemEntity> head = data.getHead();
        List<ModuleItemEntity> feed = data.getFeed();
        if (top != null && top.size() > 0) {
            ModuleItemEntity topItem = top.get(0);
        }
        if (head != null) {
            for (int i = 0; i < head.size(); i++) {
                ModuleItemEntity headItem = head.get(i);
                addItem(headItem);
            }
        }
        if (feed != null) {
            for (int i = 0; i < feed.size(); i++) {
                ModuleItemEntity feedItem = feed.get(i);
                addItem(feedItem);
            }
        }
        // Items are only collected above; the parent adapter sees them only after this rebuild.
        updateLayout(items);
        notifyDataSetChanged();
    }

    /**
     * Call after any direct change to getItems(), since the parent adapter keeps its own copy of
     * the sub-adapter list.
     */
    public void refreshItems() {
        updateLayout(items);
        notifyDataSetChanged();
    }

    /**
     * Always targets the shared items list, whichever list the caller used elsewhere.
     */
    protected void addItem(ModuleItemEntity moduleItem) {
        appendItems(getItems(), moduleItem);
    }

    /**
     * Maps one module to sub-adapters by its type; a null module adds nothing and skips
     * convertEntity. A payload that is not a JSON object parses to null, and that case then adds
     * nothing.
     */
    protected void appendItems(List<BaseDelegateAdapter> adapters, ModuleItemEntity moduleItem) {
        if (moduleItem == null) {
            return;
        }
        switch (moduleItem.getType()) {
            case 101: // 广告banner
            {
                InfoFlowViewPagerAdEntity viewPageEntity = parseEntity(moduleItem.getData(), InfoFlowViewPagerAdEntity.class);
                // An empty item list adds nothing, and only types 1, 2 and 3 produce an adapter;
                // any other type is dropped with no divider.
                if (viewPageEntity != null&&viewPageEntity.getItems().size()>0) {
                    if (viewPageEntity.getType()==1){
                        adapters.add(new AdBannerAdapter(context, viewPageEntity));
                        addDivider(adapters, moduleItem.getLine());
                    }else if (viewPageEntity.getType()==2){
                        // Height is the screen width over 3.3023, truncated: for a width of 1080
                        // this gives 1080 / 3.3023 ≈ 327.04, so 327 pixels.
                        adapters.add(new InfoFlowViewPagerAdDelegate(context, viewPageEntity, (int) ((double) (AppConstants.screenWidth / 3.3023))));
                        addDivider(adapters, moduleItem.getLine());
                    }else if (viewPageEntity.getType()==3){
                        adapters.add(new InfoFlowViewPagerAdDelegate(context, viewPageEntity, (int) ((double) (AppConstants.screenWidth / 3.3023))));
                        addDivider(adapters, moduleItem.getLine());
                    }
                }
            }
            break;

            case 122: // 发现好友
            {
                InfoFlowFriendRecommendEntity recommendEntity = parseEntity(moduleItem.getData(), InfoFlowFriendRecommendEntity.class);
                if (recommendEntity != null) {
                    // Only one EmptyAdapter is placed in the list, before the first friend
                    // recommendation; later ones reuse it. The check matches the exact class only.
                    if (filterByType(adapters, EmptyAdapter.class).isEmpty()) {
                        adapters.add(new EmptyAdapter(context));
                    }
                    adapters.add(new FriendRecommendAdapter(context, recommendEntity));
                    addDivider(adapters, moduleItem.getLine());
                }
            }
            break;

            case 501: // 广点通广告
            {
                GdtAdEntity adEntity = parseEntity(moduleItem.getData(), GdtAdEntity.class);
                if (adEntity != null) {
                    // The module's line value is passed as the style, which removeListener later
                    // uses to decide whether a divider follows this ad.
                    adapters.add(new GdtAdAdapter(context, adEntity,"5_5", moduleItem.getLine(), removeListener));
                    addDivider(adapters, moduleItem.getLine());
                }
            }
            break;

            case 111: //无图列表
            {
                InfoFlowListEntity listEntity = parseEntity(moduleItem.getData(), InfoFlowListEntity.class);
                if (listEntity != null) {
                    adapters.add(new NoImageDelegate(context, listEntity));
                    addDivider(adapters, moduleItem.getLine());
                }
            }
            break;

            case 112: //单图列表
            {
                InfoFlowListEntity listEntity = parseEntity(moduleItem.getData(), InfoFlowListEntity.class);
                if (listEntity != null) {
                    adapters.add(new OneImageDelegate(context, listEntity));
                    addDivider(adapters, moduleItem.getLine());
                }
            }
            break;

            case 113: //多图列表
            {
                InfoFlowListEntity listEntity = parseEntity(moduleItem.getData(), InfoFlowListEntity.class);
                if (listEntity != null) {
                    adapters.add(new InfoFlowListAdapter(context, listEntity));
                    addDivider(adapters, moduleItem.getLine());
                }
            }
            break;

            case 114: // 轮播图
            {
                InfoFlowListEntity listEntity = parseEntity(moduleItem.getData(), InfoFlowListEntity.class);
                if (listEntity != null) {
                    adapters.add(new BannerAdapter(context, listEntity));
                    addDivider(adapters, moduleItem.getLine());
                }
            }
            break;

            case 115: // 专题模块
            {
                InfoFlowSpecialEntity specialEntity = parseEntity(moduleItem.getData(), InfoFlowSpecialEntity.class);
                if (specialEntity != null) {
                    // A special block is laid out as head, divider type 1, its sub-modules, foot,
                    // then divider type 3, whatever line value the module carries.
                    adapters.add(new SpecialHeadAdapter(context, specialEntity));
                    adapters.add(new DividerAdapter(context, 1));
                    for (ModuleItemEntity subModuleItem : specialEntity.getItems()) { // 专题子模块
                        // Sub-modules go through addItem, which appends to items rather than to
                        // adapters, so the order above holds only when adapters is that same list.
                        addItem(subModuleItem);
                    }
                    adapters.add(new SpecialFootAdapter(context, specialEntity));
                    adapters.add(new DividerAdapter(context, 3));
                }
            }
            break;

            case 201: // 图标入口
            {
                InfoFlowIconEntranceEntity entranceEntity = parseEntity(moduleItem.getData(), InfoFlowIconEntranceEntity.class);
                if (entranceEntity != null) {
                    // The pool cap is raised before the adapter that shares the pool is created;
                    // each such case sets the cap for its own view type value.
                    recycledPool.setMaxRecycledViews(1000, 30);
                    adapters.add(new IconEntranceDelegate(context, entranceEntity, recycledPool));
                    addDivider(adapters, moduleItem.getLine());
                }
            }
            break;

            case 204: // 卡片
            {
                InfoFlowCardEntity cardEntity = parseEntity(moduleItem.getData(), InfoFlowCardEntity.class);
                if (cardEntity != null) {
                    recycledPool.setMaxRecycledViews(1002, 5);
                    adapters.add(new PictureSlipAdapter(context, cardEntity, recycledPool));
                    addDivider(adapters, moduleItem.getLine());
                }
            }
            break;

            case 202: //图文滑动文章列表
            {
                InfoFlowPictureSlipEntity pictureEntity = parseEntity(moduleItem.getData(), InfoFlowPictureSlipEntity.class);
                if (pictureEntity != null) {
                    recycledPool.setMaxRecycledViews(1001, 5);
                    adapters.add(new PictureSlipAdapter2(context, pictureEntity, recycledPool));
                    addDivider(adapters, moduleItem.getLine());
                }
            }
            break;

            case 203: //图集混排
            {
                InfoFlowPictureMixEntity mixEntity = parseEntity(moduleItem.getData(), InfoFlowPictureMixEntity.class);
                if (mixEntity != null) {
                    // Fewer than three items, or a null list, adds nothing and no divider.
                    if (mixEntity.getItems() != null && mixEntity.getItems().size() >= 3) {
                        adapters.add(new PictureMixDelegate(context, mixEntity));
                        addDivider(adapters, moduleItem.getLine());
                    }
                }
            }
            break;

            case 205: // 多文字入口
            {
                InfoFlowTxtEntranceEntity entranceEntity = parseEntity(moduleItem.getData(), InfoFlowTxtEntranceEntity.class);
                if (entranceEntity != null) {
                    // The same three-item minimum applies here; with two entries the module is
                    // silently skipped.
                    if (entranceEntity.getItems() != null && entranceEntity.getItems().size() >= 3) {
                        adapters.add(new InfoFlowTxtEntranceAdapter(context, entranceEntity));
                        addDivider(adapters, moduleItem.getLine());
                    }
                }
            }
            break;

            case 206: // 滚动通知
            {
                InfoFlowRollNoticeEntity noticeEntity = parseEntity(moduleItem.getData(), InfoFlowRollNoticeEntity.class);
                if (noticeEntity != null) {
                    adapters.add(new RollNoticeAdapter(context, noticeEntity));
                    addDivider(adapters, moduleItem.getLine());
                }
            }
            break;

            case 211: // 牛人列表
            {
                InfoFlowMasterEntity masterEntity = parseEntity(moduleItem.getData(), InfoFlowMasterEntity.class);
                if (masterEntity != null) {
                    recycledPool.setMaxRecycledViews(1003, 5);
                    adapters.add(new PictureSlipDelegate(context, masterEntity, recycledPool));
                    addDivider(adapters, moduleItem.getLine());
                }
            }
            break;

            case 212: // 话题推荐
            {
                InfoFlowTopicRecommendEntity topicRecommendEntity = parseEntity(moduleItem.getData(), InfoFlowTopicRecommendEntity.class);
                if (topicRecommendEntity != null) {
                    recycledPool.setMaxRecycledViews(1004, 5);
                    adapters.add(new InfoFlowTopicRecommendAdapter(context, topicRecommendEntity, recycledPool));
                    addDivider(adapters, moduleItem.getLine());
                }
            }
            break;

            case 216: // 任务
            {
                InfoFlowTasksEntity tasksEntity = parseEntity(moduleItem.getData(), InfoFlowTasksEntity.class);
                if (tasksEntity != null) {
                    adapters.add(new InfoFlowTasksAdapter(context, tasksEntity));
                    addDivider(adapters, moduleItem.getLine());
                }
            }
            break;

            case 207: // 天气信息
            {
                InfoFlowWeatherEntity weatherEntity = parseEntity(moduleItem.getData(), InfoFlowWeatherEntity.class);
                if (weatherEntity != null) {
                    adapters.add(new InfoFlowWeatherDelegate(context, weatherEntity));
                    addDivider(adapters, moduleItem.getLine());
                }
            }
            break;

            case 213: // 热门
            {
                InfoFlowPaiHotEntity paiItem = parseEntity(moduleItem.getData(), InfoFlowPaiHotEntity.class);
                if (paiItem != null) {
                    recycledPool.setMaxRecycledViews(1011, 10);
                    adapters.add(new PaiHotDelegate(context, paiItem, recycledPool));
                    addDivider(adapters, moduleItem.getLine());
                }
            }
            break;

            case 214: // 版块推荐列表
            {
                InfoFlowSectionRecommendEntity sectionEntity = parseEntity(moduleItem.getData(), InfoFlowSectionRecommendEntity.class);
                if (sectionEntity != null) {
                    // Needs at least three sections before the pool cap is changed or any adapter
                    // is added.
                    if (sectionEntity.getItems() != null && sectionEntity.getItems().size() >= 3) {
                        recycledPool.setMaxRecycledViews(1005, 7);
                        adapters.add(new SectionRecommendDelegate(context, sectionEntity, recycledPool));
                        addDivider(adapters, moduleItem.getLine());
                    }
                }
            }
            break;

            case 215: // 好货
            {
                InfoFlowGoodsEntity goodsEntity = parseEntity(moduleItem.getData(), InfoFlowGoodsEntity.class);
                if (goodsEntity != null) {
                    recycledPool.setMaxRecycledViews(1006, 7);
                    adapters.add(new GoodsDelegate(context, goodsEntity, recycledPool));
                    addDivider(adapters, moduleItem.getLine());
                }
            }
            break;
            default:
                break;
        }
        // Runs for every non-null module, including types the switch already handled or skipped,
        // so a subclass can add extra adapters or cover unknown types.
        convertEntity(adapters, moduleItem);
    }

    /**
     * Subclasses append to the given list; after this returns, appendItems adds nothing more.
     */
    protected abstract void convertEntity(List<BaseDelegateAdapter> adapters, ModuleItemEntity moduleItem);

    /**
     * Updates only the first weather delegate found. Its entity is changed in place: tips change
     * only when new text is given, while city, type and icon are always overwritten.
     */
    public void updateWeather(HomeWeatherEntity weatherEntity) {
        List<InfoFlowWeatherDelegate> weatherAdapters = findItems(InfoFlowWeatherDelegate.class);
        if (weatherAdapters != null && !weatherAdapters.isEmpty()) {
            InfoFlowWeatherDelegate weatherAdapter = weatherAdapters.get(0);
            InfoFlowWeatherEntity entity = weatherAdapter.getWeather();
            if (weatherEntity != null && entity != null) {
                if (!StringUtils.isEmpty(weatherEntity.getWeather())) {
                    entity.setTips(weatherEntity.getWeather());
                }
                entity.setCity(weatherEntity.getCity_name());
                entity.setWeather_type(weatherEntity.getWeather_type());
                entity.setIcon(weatherEntity.getWeather_pic());
            }
            // Only the delegate's first row is refreshed; if it is no longer in items the index is
            // -1.
            int index = startPositionOf(weatherAdapter);
            notifyItemChanged(index);
        }
    }

    /**
     * Walks cumulative item counts: with counts 1, 3 and 1, position 0 maps to the first entry, 1
     * to 3 to the second, 4 to the third, and position 5, the footer, to null.
     */
    private BaseDelegateAdapter adapterAtPosition(int position) {
        int start = 0;
        for (BaseDelegateAdapter item : items) {
            start += item.getItemCount();
            if (position < start) {
                return item;
            }
        }
        return null;
    }

    /**
     * Sums the counts of all entries before the given one, compared by identity; for counts 1, 3
     * and 1 the third entry starts at 4.
     */
    private int startPositionOf(BaseDelegateAdapter adapter) {
        int start = 0;
        for (BaseDelegateAdapter item : items) {
            if (item == adapter) {
                return start;
            }
            start += item.getItemCount();
        }
        return -1;
    }

    /**
     * The footer row stays, since getItemCount always adds it.
     */
    public void clearItems() {
        items.clear();
        updateLayout(items);
        notifyDataSetChanged();
    }

    protected void updateLayout(List<BaseDelegateAdapter> adapters) {
        // The parent is emptied first so it ends up holding exactly the given list, in that order.
        clear();
        // Copied because a List of BaseDelegateAdapter cannot be passed where a List of
        // DelegateAdapter.Adapter is expected.
        List<DelegateAdapter.Adapter> lists = new ArrayList<>();
        lists.addAll(adapters);
        addAdapters(lists);
    }

    /**
     * Removes the entry and the one just before it, higher index first so the lower one does not
     * shift: index 4 removes entries 4 then 3, while index 0 removes only entry 0.
     */
    public void removeItemAt(int index) {
        getItems().remove(index);
        if (index - 1 >= 0) {
            getItems().remove(index - 1);
        }
        updateLayout(getItems());
        notifyDataSetChanged();
    }

    /**
     * Appends a divider of the module's line type; a type outside 1 to 3, such as 0, adds nothing.
     */
    protected void addDivider(List<BaseDelegateAdapter> adapters, int type) {
        addDividerAt(adapters, -1, type);
    }

    /**
     * A location of 0 or more inserts before that index, and a negative location appends at the
     * end.
     */
    protected void addDividerAt(List<BaseDelegateAdapter> adapters, int location, int type) {
        switch (type) {
            case 1:
                if (location >= 0) {
                    adapters.add(location, new DividerAdapter(context, 1));
                    break;
                }
                adapters.add(new DividerAdapter(context, 1));
                break;

            case 2:
                if (location >= 0) {
                    adapters.add(location, new DividerAdapter(context, 2));
                    break;
                }
                adapters.add(new DividerAdapter(context, 2));
                break;

            case 3:
                if (location >= 0) {
                    adapters.add(location, new DividerAdapter(context, 3));
                    break;
                }
                adapters.add(new DividerAdapter(context, 3));
                break;
            default:
                break;
        }
    }

    /**
     * Stores the state and asks the last sub-adapter to refresh; with no items only the field
     * changes.
     */
    public void setFooterState(int state) {
        footerState = state;
        if (items.size() > 0) {
            items.get(items.size() - 1).notifyDataSetChanged();
        }
    }

    /** 列表控件当前的高度（布局完成后由页面传入） */
    public void setRecyclerViewHeight(int height) {
        recyclerViewHeight = height;
    }

    /**
     * Returns 0 until setRecyclerViewHeight is called.
     */
    public int getRecyclerViewHeight() {
        return recyclerViewHeight;
    }

    public int getFooterState() {
        return footerState;
    }

    /**
     * True only in the load-more state 1104, not while the footer shows the loading state 1103.
     */
    public boolean isLoadingMore() {
        return footerState == 1104;
    }

    /**
     * One listener at a time; a later call replaces the earlier one, and null turns footer clicks
     * off.
     */
    public void setFooterListener(AdapterEventListener listener) {
        footerListener = listener;
    }

    /**
     * Checked at bind time, so rows bound before a listener is set get no long-click handler until
     * they are bound again.
     */
    public void setItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    /**
     * Holds the footer views, looked up once per inflated footer so each bind only toggles
     * visibility.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView noMoreText;
        TextView retryText;
        TextView loadMoreText;
        TextView loadAllText;
        ProgressBar footerProgress;
        LinearLayout footerLayout;
        RelativeLayout emptyLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            noMoreText = itemView.findViewById(R.id.tv_footer_nomore);
            retryText = itemView.findViewById(R.id.tv_footer_again);
            loadMoreText = itemView.findViewById(R.id.tv_footer_loadmore);
            loadAllText = itemView.findViewById(R.id.tv_footer_load_all);
            footerProgress = itemView.findViewById(R.id.pro_footer);
            footerLayout = itemView.findViewById(R.id.ll_footer);
            emptyLayout = itemView.findViewById(R.id.rl_pai_reply_empty);
        }
    }

    /**
     * Returns a new list of entries whose class is exactly the given one, in list order; it is
     * empty when none match.
     */
    public <E extends BaseDelegateAdapter> List<E> findItems(Class<E> clazz) {
        return filterByType(getItems(), clazz);
    }

    /**
     * Uses exact class equality, so subclasses of the given class are not included.
     */
    public <E extends BaseDelegateAdapter> List<E> filterByType(List<BaseDelegateAdapter> lists, Class<E> clazz) {
        List<E> out = new ArrayList<>();
        for (BaseDelegateAdapter item : lists) {
            if (item.getClass().equals(clazz)) {
                out.add((E) item);
            }
        }
        return out;
    }

    /**
     * Returns the index of the first entry of exactly this class; if none matches the result stays
     * 0, the same as a match at index 0.
     */
    public int indexOfType(Class clazz) {
        int res = 0;
        for (int i = 0; i < getItems().size(); i++) {
            BaseDelegateAdapter item = getItems().get(i);
            if (item.getClass().equals(clazz)) {
                res = i;
                break;
            }
        }
        return res;
    }

    /**
     * Returns the live list itself, so callers that change it must then call refreshItems or
     * updateLayout.
     */
    public List<BaseDelegateAdapter> getItems() {
        return items;
    }

    public Context getAppContext() {
        return context;
    }

    public RecyclerView.RecycledViewPool getRecycledPool() {
        return recycledPool;
    }

    /**
     * Serializes the JSON object back to text and parses it into the requested class, so the
     * caller chooses the type through the target variable.
     */
    public <T> T parseEntity(Object obj, Class<?> cla) {
        try {
            T ret = (T) JSON.parseObject(((JSONObject) obj).toJSONString(), cla);
            return ret;
        } catch (ClassCastException e) {
            // Only a ClassCastException is caught, which covers a payload that is not a
            // JSONObject.
            return null;
        }
    }

    /**
     * Receives the sub-adapter that owns the long-pressed row together with its adapter position.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(BaseDelegateAdapter adapter, int position);
    }

    /**
     * Receives the footer state code of the view that was clicked: 1106 for retry, 1109 for load
     * all and 1108 for the empty layout.
     */
    public interface AdapterEventListener {
        void onFooterClick(int footerState);
    }
}
