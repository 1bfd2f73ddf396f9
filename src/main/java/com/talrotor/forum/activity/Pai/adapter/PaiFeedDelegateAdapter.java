/*
 * Builds the scrolling detail page of a post from sub-adapters held in delegates. These are the
 * post detail, ads, reply items and the divider strips between them, plus one extra footer row
 * that belongs to no sub-adapter. bindModuleData and addReply append sub-adapters, and setAdapters
 * then hands the whole list to the vlayout DelegateAdapter base class before the view is redrawn;
 * any later change to delegates needs refreshItems in the same way. The footer is drawn from
 * footerState, and its buttons only post message codes to the supplied Handler, leaving the
 * loading to its owner. Reply ids collected in replyIds skip duplicates in feed data, and
 * anchorIndex records where the first reply starts.
 */
package com.talrotor.forum.activity.Pai.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.adapter.PaiDetailFeedAdapter;
import com.talrotor.forum.activity.infoflow.DividerAdapter;
import com.talrotor.forum.activity.infoflow.GdtAdAdapter;
import com.talrotor.forum.activity.infoflow.GdtBannerAdapter;
import com.talrotor.forum.entity.GdtAdEntity;
import com.talrotor.forum.entity.QfAdEntity;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.talrotor.forum.entity.pai.newpai.PaiNewDetailEntity;
import com.talrotor.forum.entity.pai.newpai.PaiReplyEntity;
import com.talrotor.forum.entity.pai.newpai.PaiReplyResultEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 派-资讯流通用DelegateAdapter (详情、评论和回复)
 */
public class PaiFeedDelegateAdapter extends DelegateAdapter {

    /**
     * Ordered sub-adapter list in which a content item is followed by its DividerAdapter when it
     * has a line style; removeReply and the ad close listener rely on this when they delete the
     * entry at the next index.
     */
    private List<DelegateAdapter.Adapter> delegates = new ArrayList<>();
    /**
     * Reply ids kept as strings; a feed reply whose id is already here is skipped.
     */
    private List<String> replyIds = new ArrayList<>();
    private Context context;
    private Handler handler;
    private FragmentManager fragmentManager;
    private RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * No footer case matches this starting value, so until setFooterState is called the footer
     * views keep whatever visibility they already have.
     */
    private int footerState = 1107;
    private GdtAdAdapter.OnAdClosedListener adListener; // 广告关闭侦听

    /**
     * Zero doubles as "not set yet"; see the reply case in addModuleItem.
     */
    private int anchorIndex; // 首个回复在列表中的索引
    /**
     * Set from the detail item and passed to every reply adapter created after it; stays 0 until a
     * detail item is parsed.
     */
    private int postId; // 帖子ID

    private PaiDetailFeedAdapter detailAdapter;

    public PaiFeedDelegateAdapter(Context context, FragmentManager fragmentManager,
                                  RecyclerView.RecycledViewPool recycledViewPool, VirtualLayoutManager layoutManager,
                                  boolean hasConsistantViewType, Handler handler) {
        super(layoutManager, hasConsistantViewType);
        this.context = context;
        this.recycledViewPool = recycledViewPool;
        this.fragmentManager = fragmentManager;
        this.handler = handler;

        adListener = new GdtAdAdapter.OnAdClosedListener() {
            @Override
            public void onAdClosed(int position, int closeSize) {
                // Treats position as an index into delegates. When closeSize is positive, the
                // divider at position+1 is removed first so that position still points at the ad
                // when it goes next.
                if (closeSize > 0) {
                    delegates.remove(position + 1); // 移除装饰条
                }
                delegates.remove(position); // 移除数据
                refreshItems();
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        // The last adapter position is always the footer, because getItemCount adds one row after
        // all sub-adapters.
        if (position == getItemCount() - 1) {
            // FooterView类型
            return 9999;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 9999) {
            // 底部加载更多视图布局
            View footer = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height of its
            // content.
            footer.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
            return new FooterViewHolder(footer);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder viewHolder = (FooterViewHolder) holder;
            viewHolder.footerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            // Each state sets all five footer parts so that exactly one is visible; a state with
            // no case changes none of them.
            switch (footerState) {
                case 1: // 正在加载
                    viewHolder.loadingBar.setVisibility(View.VISIBLE);
                    viewHolder.againText.setVisibility(View.GONE);
                    viewHolder.noMoreText.setVisibility(View.GONE);
                    viewHolder.loadAllText.setVisibility(View.GONE);
                    viewHolder.emptyLayout.setVisibility(View.GONE);
                    break;
                case 2: // 没有更多数据
                    viewHolder.loadingBar.setVisibility(View.GONE);
                    viewHolder.againText.setVisibility(View.GONE);
                    viewHolder.noMoreText.setVisibility(View.VISIBLE);
                    viewHolder.loadAllText.setVisibility(View.GONE);
                    viewHolder.emptyLayout.setVisibility(View.GONE);
                    break;
                case 3: // 加载出错
                    viewHolder.loadingBar.setVisibility(View.GONE);
                    viewHolder.againText.setVisibility(View.VISIBLE);
                    viewHolder.noMoreText.setVisibility(View.GONE);
                    viewHolder.loadAllText.setVisibility(View.GONE);
                    viewHolder.emptyLayout.setVisibility(View.GONE);
                    break;
                case 4: // 全部加载
                    viewHolder.loadingBar.setVisibility(View.GONE);
                    viewHolder.againText.setVisibility(View.GONE);
                    viewHolder.noMoreText.setVisibility(View.GONE);
                    viewHolder.loadAllText.setVisibility(View.VISIBLE);
                    viewHolder.emptyLayout.setVisibility(View.GONE);
                    // 点击查看所有评论
                    viewHolder.loadAllText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only an empty message with code 17 is posted; the owner's Handler
                            // decides what happens.
                            handler.sendEmptyMessage(17);
                        }
                    });
                    break;
                case 5: // 暂无评论
                    viewHolder.loadingBar.setVisibility(View.GONE);
                    viewHolder.againText.setVisibility(View.GONE);
                    viewHolder.noMoreText.setVisibility(View.GONE);
                    viewHolder.loadAllText.setVisibility(View.GONE);
                    viewHolder.emptyLayout.setVisibility(View.VISIBLE);
                    // 点击空评论图标
                    viewHolder.emptyIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handler.sendEmptyMessage(2052);
                        }
                    });
                    break;
            }
            // The retry listener is attached whatever the state, but its text is visible only in
            // state 3; it posts code 1 to the Handler.
            viewHolder.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so an empty delegates list still shows the footer at
        // position 0.
        return super.getItemCount() + 1;
    }

    public void setFooterState(int state) {
        this.footerState = state;
        // The change is pushed through the last sub-adapter; with no sub-adapters only the field
        // changes until the next refresh.
        if (delegates.size() > 0) {
            delegates.get(delegates.size() - 1).notifyDataSetChanged();
        }
    }

    /**
     * 绑定模块化JSON
     */
    public void bindModuleData(ModuleDataEntity.DataEntity entity) {
        List<ModuleItemEntity> top = entity.getTop();
        List<ModuleItemEntity> feed = entity.getFeed();
        List<ModuleItemEntity> foot = entity.getFoot();

        // top上方广告数据
        if (top != null && top.size() > 0) {
            // Only the first top item of type 500 or 501 adds a banner, and that banner receives
            // the whole top list; the break limits this to one banner and one divider.
            for (int i = 0; i < top.size(); i++) {
                if (top.get(i).getType() == 500) {
                    // 顶部广告
                    delegates.add(new GdtBannerAdapter(context, top, "5_3"));
                    addDividerItem(delegates, top.get(i).getLine()); // 条线
                    break;
                } else if (top.get(i).getType() == 501) {
                    // 顶部广告
                    delegates.add(new GdtBannerAdapter(context, top, "5_3"));
                    addDividerItem(delegates, top.get(i).getLine()); // 条线
                    break;
                }
            }
        }
        // feed列表数据
        if (feed != null && feed.size() > 0) {
            // Feed and foot items go through the same addModuleItem switch, so either may carry
            // ads, replies or the detail.
            for (int i = 0; i < feed.size(); i++) {
                addModuleItem(feed.get(i));
            }
        }
        // foot下方广告数据
        if (foot != null && foot.size() > 0) {
            for (int i = 0; i < foot.size(); i++) {
                addModuleItem(foot.get(i));
            }
        }
        // Items are appended to what delegates already holds; call clearItems first to rebuild the
        // page from scratch.
        setAdapters(delegates);
        notifyDataSetChanged();
    }

    public void clearItems() {
        // anchorIndex, postId and detailAdapter keep their values here.
        delegates.clear();
        replyIds.clear();
        setAdapters(delegates);
        notifyDataSetChanged();
    }

    public void addReply(PaiReplyResultEntity entity) {
        PaiReplyEntity data = entity.getData();
        // When data is null nothing is added, but the list is still set and redrawn.
        if (data != null) {
            // Unlike feed replies, this id is added without a duplicate check.
            replyIds.add(String.valueOf(data.getId())); // 收集回复ID
            // 回复视图最多缓存10个
            recycledViewPool.setMaxRecycledViews(1019, 10);
            // Uses the postId stored from the last detail item parsed.
            delegates.add(new PaiReplyItemAdapter(context, fragmentManager, data, 1, postId));
            addDividerItem(delegates, entity.getLine());
        }
        setAdapters(delegates);
        notifyDataSetChanged();
    }

    /**
     * 刷新列表
     */
    public void refreshItems() {
        setAdapters(delegates);
        notifyDataSetChanged();
    }

    /**
     * 删除指定Item
     *
     * @param adapter 要删除的适配器
     */
    public void removeItem(DelegateAdapter.Adapter adapter) {
        // A null adapter removes nothing but still triggers a refresh.
        if (adapter != null) {
            delegates.remove(adapter);
        }
        refreshItems();
    }

    /**
     * 删除评论Item
     *
     * @param adapter 要删除的适配器
     * @param replyId 回复ID
     */
    public void removeReply(DelegateAdapter.Adapter adapter, int replyId) {
        // The separator line added right after the reply goes with it.
        int index = delegates.indexOf(adapter);
        // The divider goes only if the next entry really is a DividerAdapter, since addDividerItem
        // adds none for unknown styles. Removing the later index first keeps index pointing at the
        // reply.
        if (index >= 0 && index + 1 < delegates.size() && delegates.get(index + 1) instanceof DividerAdapter) {
            delegates.remove(index + 1);
        }
        removeItem(adapter);
        // List.remove(Object) drops only the first equal id string.
        if (replyIds.contains(String.valueOf(replyId))) {
            replyIds.remove(String.valueOf(replyId));
        }
    }

    public List<String> getReplyIds() {
        // Returns the live list, not a copy, so changes by the caller affect later duplicate
        // checks.
        return replyIds;
    }

    /**
     * 添加Feed真实数据
     */
    private void addModuleItem(ModuleItemEntity entity) {
        // Types other than 500, 501, 502, 123 and 125 are ignored. An item whose data does not
        // parse adds nothing, not even its divider.
        switch (entity.getType()) {
            case 500:
                // 广告
                QfAdEntity qfAdEntity = parseEntity(entity.getData(), QfAdEntity.class);
                if (qfAdEntity != null) {
                    delegates.add(new PaiGdtAdAdapter(context, qfAdEntity));
                    addDividerItem(delegates, entity.getLine()); // 条线
                }
                break;
            case 501:
                // 第三方广告
                GdtAdEntity gdtAdEntity = parseEntity(entity.getData(), GdtAdEntity.class);
                if (gdtAdEntity != null) {
                    delegates.add(new GdtAdAdapter(context, gdtAdEntity, "5_5", entity.getLine(), adListener));
                    addDividerItem(delegates, entity.getLine()); // 条线
                }
                break;
            case 502:
                // 广告
                QfAdEntity adEntity = parseEntity(entity.getData(), QfAdEntity.class);
                if (adEntity != null) {
                    delegates.add(new PaiAdAdapter(context, adEntity));
                    addDividerItem(delegates, entity.getLine()); // 条线
                }
                break;
            case 123:
                // 回复
                if (anchorIndex == 0) {
                    anchorIndex = delegates.size(); // 回复开始索引
                }
                PaiReplyEntity replyEntity = parseEntity(entity.getData(), PaiReplyEntity.class);
                if (replyEntity != null) {
                    if (!replyIds.contains(String.valueOf(replyEntity.getId()))) {
                        replyIds.add(String.valueOf(replyEntity.getId())); // 收集回复ID
                        // 回复视图最多缓存10个
                        recycledViewPool.setMaxRecycledViews(1019, 10);
                        delegates.add(new PaiReplyItemAdapter(context, fragmentManager, replyEntity, 1, postId));
                        addDividerItem(delegates, entity.getLine()); // 条线
                    }
                }
                break;
            case 125:
                // 帖子详情
                PaiNewDetailEntity detailEntity = parseEntity(entity.getData(), PaiNewDetailEntity.class);
                if (detailEntity != null) {
                    // Replies parsed after this point get this id; replies that came earlier in
                    // the same feed keep the earlier value.
                    this.postId = detailEntity.getId(); // 帖子ID

                    detailAdapter = new PaiDetailFeedAdapter(context, fragmentManager, detailEntity);
                    delegates.add(detailAdapter);

                    addDividerItem(delegates, entity.getLine()); // 条线
                }
                break;
        }
    }

    /**
     * Object类型解析
     *
     * @param object 资讯流实体
     */
    public <T> T parseEntity(Object object, Class clazz) {
        // Returns null when object is not a JSONObject, including null, which is returned
        // before any cast or toJSONString call. Callers must check for null.
        T result = null;
        if (object == null) {
            return null;
        }
        try {
            JSONObject json = (JSONObject) object;
            // The object is written back to JSON text and parsed again into clazz; fastjson errors
            // other than ClassCastException are not caught here.
            result = (T) JSON.parseObject(json.toJSONString(), clazz);
        } catch (ClassCastException e) {
            // 不是JSONObject时返回null
        }
        return result;
    }

    /**
     * 添加间隔条
     *
     * @param delegates 列表
     */
    private void addDividerItem(List<DelegateAdapter.Adapter> delegates, int lineStyle) {
        // Only styles 1, 2 and 3 add a strip; any other value adds nothing, so an item is not
        // always followed by a divider.
        switch (lineStyle) {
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

    /**
     * 获取详情内容
     */
    public String getDetailContent() {
        if (detailAdapter != null) {
            // Null when no detail item has been bound yet.
            return detailAdapter.getContentText();
        }
        return null;
    }

    /**
     * 更新详情内容
     */
    public void updateDetail(PaiNewDetailEntity entity) {
        if (detailAdapter != null) {
            // Does nothing when no detail item exists yet.
            detailAdapter.setDetail(entity);
            detailAdapter.notifyDataSetChanged();
        }
    }

    public int getAnchorIndex() {
        return anchorIndex;
    }

    public List<DelegateAdapter.Adapter> getItems() {
        // Live list; after editing it, call refreshItems so the base class sees the change.
        return delegates;
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar loadingBar;
        TextView noMoreText, loadAllText, againText;
        LinearLayout footerLayout;
        RelativeLayout emptyLayout; //空评论

        ImageView emptyIcon;

        public FooterViewHolder(View itemView) {
            super(itemView);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            // Replaces the layout's text once for each footer view created.
            noMoreText.setText("没有更多回复");
            againText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadAllText = (TextView) itemView.findViewById(R.id.tv_footer_load_all);
            loadingBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
            emptyLayout = (RelativeLayout) itemView.findViewById(R.id.rl_pai_reply_empty);
            emptyIcon = (ImageView) itemView.findViewById(R.id.icon_pai_reply_empty);
        }
    }
}
