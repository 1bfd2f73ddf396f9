/*
 * Drives the information feed: each InfoFlowEntity is drawn by an InfoFlowItemViewHolder whose
 * layout is picked by the entity's show_mode, and one footer row at the end reflects footerState.
 * Taps go through InfoFlowClickListener, which asks DensityUtil.jump to navigate and, when it
 * does, reports advert clicks, records the entity's uqid in clickedUqids and rebinds the row so
 * bind receives isClicked as true. setItems replaces and appendItems extends the adapter's own
 * list, both rebinding every row, while the owner drives the footer through setFooterState and
 * receives retry taps through OnRetryListener.
 */
package com.talrotor.forum.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.entity.home.InfoFlowEntity;
import com.talrotor.forum.util.AdStatistics;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.wedgit.InfoFlowHolders.InfoFlowItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:
 * <BR>
 * 信息流适配器
 */
public class InfoFlowAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Owned by the adapter; setItems and appendItems copy entries into it, and getItems hands out
     * this same live list.
     */
    private List<InfoFlowEntity> items = new ArrayList<>();

    private LayoutInflater inflater;//布局控制器
    /**
     * 1 loading, 2 no more, 3 retry, 4 load more; each of these shows exactly one of the four
     * footer views.
     */
    private int footerState = 1;//加载更多状态

    private OnRetryListener listener;

    //用户记录已经点击的
    private List<Integer> clickedUqids = new ArrayList<>();

    public InfoFlowAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }


    @Override
    public int getItemCount() {
        return items.size() + 1;//预留一个 footer
    }

    @Override
    public int getItemViewType(int position) {
        // With 4 items, position 4 is the footer and positions 0 to 3 use their show_mode.
        if (position + 1 == getItemCount()) {
            //在最后面， footer
            return 1000;
        }
        // show_mode is used as the view type, so a mode not handled in onCreateViewHolder gets the
        // default layout.
        return items.get(position).getShow_mode(); //直接根据数据内容返回样式的类型标记
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Modes 0, 1, 4, 8, 9 and 10 have their own layouts, 998 gets the home top layout and 1000
        // the footer; any other mode falls through to the default layout at the end.
        if (viewType == 0) {
            final View view = inflater.inflate(R.layout.item_info_flow_mode_default, parent, false);
            return new InfoFlowItemViewHolder(view);

        } else if (viewType == 1) {
            final View view = inflater.inflate(R.layout.item_info_flow_mode_simple, parent, false);
            return new InfoFlowItemViewHolder(view);

        } else if (viewType == 4) {
            final View view = inflater.inflate(R.layout.item_info_flow_mode_multi, parent, false);
            return new InfoFlowItemViewHolder(view);

        } else if (viewType == 10) {//broadcast
            final View view = inflater.inflate(R.layout.item_info_flow_mode_banner, parent, false);
            return new InfoFlowItemViewHolder(view);

        } else if (viewType == 8) {//subject head
            final View view = inflater.inflate(R.layout.item_info_flow_mode_subject_head, parent, false);
            return new InfoFlowItemViewHolder(view);

        } else if (viewType == 9) {//subject foot
            final View view = inflater.inflate(R.layout.item_info_flow_mode_subject_foot, parent, false);
            return new InfoFlowItemViewHolder(view);

        } else if (viewType == 998) {
            final View view = inflater.inflate(R.layout.item_home_top, parent, false);
            return new HomeMainAdapter.HomeTopItemViewHolder(view);

        } else if (viewType == 1000) {
            final View view = inflater.inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(view);

        }
        final View view = inflater.inflate(R.layout.item_info_flow_mode_default, parent, false);
        return new InfoFlowItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {//最后的 footer
            FooterViewHolder fooHolder = (FooterViewHolder) holder;
            switch (footerState) {
                case 1://加载中
                    fooHolder.progressBar.setVisibility(View.VISIBLE);
                    fooHolder.retryView.setVisibility(View.GONE);
                    fooHolder.noMoreView.setVisibility(View.GONE);
                    fooHolder.loadMoreView.setVisibility(View.GONE);
                    break;
                case 2://没有更多
                    fooHolder.progressBar.setVisibility(View.GONE);
                    fooHolder.retryView.setVisibility(View.GONE);
                    fooHolder.noMoreView.setVisibility(View.VISIBLE);
                    fooHolder.loadMoreView.setVisibility(View.GONE);
                    break;
                case 3://重试
                    fooHolder.progressBar.setVisibility(View.GONE);
                    fooHolder.retryView.setVisibility(View.VISIBLE);
                    fooHolder.noMoreView.setVisibility(View.GONE);
                    fooHolder.loadMoreView.setVisibility(View.GONE);
                    break;
                case 4://加载更多
                    fooHolder.loadMoreView.setVisibility(View.VISIBLE);
                    fooHolder.progressBar.setVisibility(View.GONE);
                    fooHolder.retryView.setVisibility(View.GONE);
                    fooHolder.noMoreView.setVisibility(View.GONE);
                    break;
            }
            fooHolder.retryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry taps are dropped while no OnRetryListener is set.
                    if (listener != null) {
                        listener.onRetry();
                    }
                }
            });
        } else {//非 footer 类型的
            int type = this.getItemViewType(position);
            InfoFlowEntity entity = this.items.get(position);
            // An entity counts as clicked once a successful jump has recorded its uqid; repeated
            // jumps can add the same uqid again, and contains only checks membership.
            boolean isClicked = this.clickedUqids.contains(entity.getUqid());//是否已经点击了
            boolean showDivider = true;
            // The last item has no successor and always keeps its divider; any other row hides it
            // when the next row is a subject head (mode 8). For modes [0, 8, 9], only row 0 hides
            // its divider.
            if (position < items.size() - 1) {
                if (this.items.get(position + 1).getShow_mode() == 8) {//subject head
                    showDivider = false;
                }
            }

            InfoFlowItemViewHolder itemHolder = (InfoFlowItemViewHolder) holder;
            // A fresh listener per bind captures the current entity and position; because setItems
            // and appendItems rebind every row, the captured position keeps in step with items.
            itemHolder.getClickView().setOnClickListener(new InfoFlowClickListener(entity, position));
            itemHolder.bind(this.context, type, isClicked, entity, position, showDivider);

        }
    }

    public class InfoFlowClickListener implements View.OnClickListener {

        private InfoFlowEntity entity;
        private int position = -1;

        public InfoFlowClickListener(InfoFlowEntity entity, int position) {
            this.entity = entity;
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            if(isFastClick())return;

            int type = entity.getTo_type();
            // jump reports whether it navigated; only then is the click counted.
            boolean isJumped = DensityUtil.jump(InfoFlowAdapter.this.context, type, entity.getTo_id(),
                    entity.getTitle(), entity.getTo_url() + "",position,
                    entity.getIs_skip(),
                    entity.getDirect_url()
            );

            if (isJumped) { //有点击了广告，上传统计
                // Only entities with a non-zero advert_id are reported, tagged 4_2 with their uqid
                // as a string.
                if (entity.getAdvert_id() != 0) {
                    AdStatistics.report(context, 0, "4_2", entity.getUqid() + "");
                }

                int uqid = items.get(position).getUqid();
                clickedUqids.add(uqid);
                // Rebinding this one row lets bind receive isClicked as true for it.
                notifyItemChanged(position);
            }
        }
    }


    long lastClickTime = 0;

    /**
     * 快速点击
     */
    public boolean isFastClick() {
        // Returns true within 1000 ms of the previous call and restarts the window on every call,
        // so rapid taps keep being ignored until a full second passes between two of them.
        long currentClickTime = System.currentTimeMillis();
        long flag = currentClickTime - lastClickTime;
        lastClickTime = currentClickTime;
        return flag <= 1000;
    }

    /**
     * 重写加载一波，不是追加
     */
    public void setItems(List<InfoFlowEntity> items) {
        // A null list is ignored and keeps the current items; an empty list clears the feed down
        // to the footer.
        if (items == null) {
            return;
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();

    }

    /**
     * 追加信息流数据
     */
    public void appendItems(List<InfoFlowEntity> items) {
        if (items == null) {
            return;
        }
        this.items.addAll(items);
        // Rebinds every row, not just the appended range, which also refreshes the positions
        // captured by click listeners.
        notifyDataSetChanged();
    }


    static class FooterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView noMoreView;
        TextView retryView;
        TextView loadMoreView;
        ProgressBar progressBar;

        public FooterViewHolder(View itemView) {
            super(itemView);
            this.noMoreView = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            this.retryView = (TextView) itemView.findViewById(R.id.tv_footer_again);
            this.loadMoreView = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            this.container = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

    /**
     * 设置 footer 状态
     */
    public void setFooterState(int flag) {
        this.footerState = flag;
        // The footer index equals items.size(), so only that row is rebound.
        notifyItemChanged(getItemCount() - 1); //更新最后那一条
    }

    public List<InfoFlowEntity> getItems() {
        return items;
    }

    public void setListener(OnRetryListener listener) {
        this.listener = listener;
    }

    public interface OnRetryListener {
        public void onRetry();
    }
}
