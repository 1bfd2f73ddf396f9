/*
 * Shows one row with an optional icon, an optional title bar and an AutoTextView. On every bind,
 * that view is given a freshly inflated view for each notice item. Each item view shows its title
 * and a corner label chosen from the item's subscript value and its read state as reported by
 * DensityUtil. Clicking an item opens its target, clears a "new" label once it has been opened,
 * and rebinds the row. A single lastClickTime shared by the icon and all item listeners throttles
 * clicks. The whole bind runs inside a try/catch that prints and swallows any exception, which can
 * leave the holder partly bound.
 */
package com.talrotor.forum.activity.infoflow;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.talrotor.forum.R;
import com.talrotor.forum.base.adapter.BaseDelegateAdapter;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowRollNoticeEntity;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.util.StatisticsCollector;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.wedgit.AutoTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动公告
 *
 */
public class RollNoticeAdapter extends BaseDelegateAdapter {
    private Context context;
    private LayoutInflater inflater;

    private LayoutHelper layoutHelper;

    private InfoFlowRollNoticeEntity entity;
    /**
     * Cleared and refilled on every bind, then handed to the holder's AutoTextView.
     */
    private List<View> views = new ArrayList<>();
    /**
     * Shared by the icon listener and every item listener, so a click on any of them can make a
     * click on another count as too fast.
     */
    long lastClickTime = 0;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int relativePosition) {
        // The cast holds because createHolder is the only place holders for this adapter are made.
        bindItem((RollNoticeViewHolder)holder, position, relativePosition);
    }

    @Override
    public Object isLoadMore() {
        return getEntity();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public RollNoticeAdapter(Context context, InfoFlowRollNoticeEntity entity) {
        this.context = context;
        layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        this.entity = entity;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // The same fixed view type is returned for every position in this block.
        return 206;
    }

    public RollNoticeViewHolder createHolder(ViewGroup parent, int viewType) {
        return new RollNoticeViewHolder(inflater.inflate(R.layout.item_roll_notice, parent, false));
    }

    public InfoFlowRollNoticeEntity getEntity() {
        return entity;
    }

    public void bindItem(final RollNoticeViewHolder holder, final int position, final int relativePosition) {
        try {
            // The icon is loaded at 100x50 only when it is non-empty. Otherwise the view keeps
            // whatever image it had before.
            if (!StringUtils.isEmpty(entity.getIcon())) {
                ImageLoader.loadResizedImage(holder.imageTitle, "" + entity.getIcon(), 100, 50);
            }

            // 图标点击跳转
            holder.imageTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!isFastClick()){
                        // Throttled clicks are ignored. Only a click that passes isFastClick opens
                        // the entity's direct target.
                        DensityUtil.openDirect(context, entity.getDirect(),0);
                    }
                }
            });

            if (entity.getShow_title() == 1) {
                holder.top.setVisibility(View.VISIBLE);
                holder.title.setText(entity.getTitle());
            } else {
                holder.top.setVisibility(View.GONE);
            }

            // If the items list is null, the loop throws and the catch swallows it. The
            // AutoTextView then keeps its previous views because setViews is never reached.
            views.clear();
            final List<InfoFlowRollNoticeEntity.DataEntity> items = entity.getItems();
            for (int i = 0; i < items.size(); i++) {
                // Inflated with a null parent, so the layout's root layout attributes are not
                // applied. The AutoTextView receives the bare views.
                LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_view, null);
                TextView tv_content = view.findViewById(R.id.tv_title1);
                TextView textView = view.findViewById(R.id.tv_subscript);
                final InfoFlowRollNoticeEntity.DataEntity dataEntity = items.get(i);

                tv_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(isFastClick()) {
                            return ;
                        }

                        // The read handling runs only when openDirect returns 0 and the item's
                        // subscript is 1. The item is set to 0, marked read, and the whole row is
                        // rebound through notifyItemChanged with the position captured at bind
                        // time.
                        if (DensityUtil.openDirect(context, dataEntity.getDirect(), dataEntity.getNeed_login()) == 0) {
                            if (dataEntity.getSubscript() == 1) {
                                dataEntity.setSubscript(0);
                                DensityUtil.markRead(dataEntity.getId());
                                notifyItemChanged(position);
                            }
                        }

                        // Recorded after every non-throttled click, whatever openDirect returned.
                        StatisticsCollector.getInstance().recordItem(dataEntity.getId());
                    }
                });

                int type = items.get(i).getSubscript();
                // Subscript 1 shows the "new" label only while the item is unread. Subscript 2
                // always shows the "hot" label. Any other value hides the label.
                if (type == 1) {
                    if (DensityUtil.isRead(dataEntity.getId())) {
                        textView.setVisibility(View.GONE);
                    } else {
                        textView.setVisibility(View.VISIBLE);
                        textView.setText("最新");
                    }
                } else if (type == 2) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("最热");
                } else {
                    textView.setVisibility(View.GONE);
                }
                tv_content.setText(items.get(i).getTitle());
                views.add(view);
            }

            // Runs only after every item view is built, so a failure partway through leaves the
            // previous set in place.
            holder.content.setViews(views);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when this call comes within 1000 ms of the previous one, and always stores the
     * current time. For example, with clicks at t, t+800 and t+1600 ms, the first passes and the
     * other two are rejected, because each rejected click still moves lastClickTime forward.
     */
    public boolean isFastClick() {
        boolean fastClick = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) <= 1000) {
            fastClick = true;
        }
        lastClickTime = curClickTime;
        return fastClick;

    }

    @Override
    public int getItemCount() {
        // Always one row, whatever the number of notice items.
        return 1;
    }

    static class RollNoticeViewHolder extends RecyclerView.ViewHolder {

        LinearLayout root;
        AutoTextView content;
        SimpleDraweeView imageTitle;
        ConstraintLayout top;
        TextView title;

        public RollNoticeViewHolder(View itemView) {
            super(itemView);
            // The root reference is looked up here but is not used by the binding code in this
            // file.
            this.root = (LinearLayout) itemView.findViewById(R.id.ll_root);
            this.content = (AutoTextView) itemView.findViewById(R.id.tv_content);
            this.imageTitle = (SimpleDraweeView) itemView.findViewById(R.id.sdv_image_title);
            this.top = (ConstraintLayout) itemView.findViewById(R.id.top);
            this.title = (TextView) itemView.findViewById(R.id.tv_title);

        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

}
