/*
 * Binds a list of activity entries into a RecyclerView and appends one extra footer row that shows
 * loading, no-more-data or tap-to-retry. getItemCount, getItemViewType and onCreateViewHolder all
 * treat the last adapter position as the footer, so data item i sits at position i. The owner
 * supplies the list and a Handler. It changes rows through insertItems, clearItems and
 * setFooterState, and the Handler tells it when the retry text is tapped. Tapping an activity row
 * passes its target fields to DensityUtil.jumpToTarget and reports the tap through AdStatistics.
 */
package com.talrotor.forum.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.entity.home.HomeActivitysEntity.DataEntity;
import com.talrotor.forum.util.AdStatistics;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.StringUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

public class ActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only the footer reads this, when it is bound. Change it through setFooterState so the footer
     * row is rebound; a plain assignment would not refresh the footer already on screen.
     */
    private int listState = 1;//1-加载中，2-无更多数据，3-网络有异常（重新加载）
    /**
     * Stored as given, not copied, so the caller and this adapter share one list instance;
     * insertItems and clearItems edit it in place.
     */
    private List<DataEntity> items;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Receives the retry request from the footer; the adapter only sends to it and handles no
     * messages itself.
     */
    private Handler handler;

    public ActivityAdapter(Context context, List<DataEntity> items, Handler handler) {
        this.context = context;
        this.items = items;
        this.handler = handler;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The last position is the footer (type 1) and every other position is an activity row (type
     * 0). With 10 items the count is 11, so position 10 is the footer; with an empty list,
     * position 0 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        int itemCount = getItemCount();
        if (position + 1 == itemCount) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Any type other than 0 builds a footer holder, which matches the two values getItemViewType
     * returns.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_homeactivity_adapter, parent, false);
            return new ActivityViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(view);
        }
    }

    /**
     * Activity rows are bound inside a try block, so an exception while binding, such as a
     * malformed category color, is printed and the row keeps the rest of what the recycled holder
     * showed. Any holder that is not an ActivityViewHolder is treated as the footer.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ActivityViewHolder) {
            try {
                ActivityViewHolder activityViewHolder = (ActivityViewHolder) holder;
                final DataEntity entity = items.get(position);

                // Concatenating with an empty string turns a null field into the text "null"
                // instead of throwing.
                activityViewHolder.titleView.setText("" + entity.getName());
                activityViewHolder.timeView.setText("" + entity.getTime_str());
                if(entity.getIs_ad()==1){
                    activityViewHolder.adView.setVisibility(View.VISIBLE);
                }else {
                    activityViewHolder.adView.setVisibility(View.GONE);
                }
                // The first row has no divider above it; every later row shows one.
                if (position == 0) {
                    activityViewHolder.dividerView.setVisibility(View.GONE);
                } else {
                    activityViewHolder.dividerView.setVisibility(View.VISIBLE);
                }
                // Decoding is limited to 400 by 400. Passing the holder's old controller lets
                // Fresco reuse it when a recycled row gets a new image.
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse("" + entity.getCover()))
                        .setResizeOptions(new ResizeOptions(400, 400))
                        .build();
                PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setOldController(activityViewHolder.coverView.getController())
                        .setImageRequest(request)
                        .build();
                activityViewHolder.coverView.setController(controller);
                activityViewHolder.categoryView.setText("" + entity.getCategory_name());
                // The code adds the leading # before parsing. An empty value skips the call and
                // leaves the current background in place.
                if (!StringUtils.isEmpty(entity.getCategory_color())) {
                    activityViewHolder.categoryView.setBackgroundColor(Color.parseColor("#"+entity.getCategory_color()));
                }
                activityViewHolder.interestView.setText(Html.fromHtml("" + entity.getLike_num()));
                // Status 1 shows the join label with its arrow. Statuses 2, 3 and 4 hide both and
                // show a status label instead. Any other value changes none of these three views.
                switch (entity.getStatus()) {
                    case 1:
                        activityViewHolder.runningView.setText("立即参加");
                        activityViewHolder.runningView.setVisibility(View.VISIBLE);
                        activityViewHolder.arrowView.setVisibility(View.VISIBLE);
                        activityViewHolder.notRunningView.setVisibility(View.GONE);
                        break;
                    case 2:
                        activityViewHolder.notRunningView.setText("尚未开始");
                        activityViewHolder.notRunningView.setVisibility(View.VISIBLE);
                        activityViewHolder.runningView.setVisibility(View.GONE);
                        activityViewHolder.arrowView.setVisibility(View.GONE);
                        break;
                    case 3:
                        activityViewHolder.notRunningView.setText("已结束");
                        activityViewHolder.notRunningView.setVisibility(View.VISIBLE);
                        activityViewHolder.runningView.setVisibility(View.GONE);
                        activityViewHolder.arrowView.setVisibility(View.GONE);
                        break;
                    case 4:
                        activityViewHolder.notRunningView.setText("截止报名");
                        activityViewHolder.notRunningView.setVisibility(View.VISIBLE);
                        activityViewHolder.runningView.setVisibility(View.GONE);
                        activityViewHolder.arrowView.setVisibility(View.GONE);
                        break;
                }
                // The entity is final so the listener can capture it. The listener is replaced on
                // every bind, so a recycled row always opens its current entry.
                activityViewHolder.containerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DensityUtil.jumpToTarget(context, entity.getBelong_type(), entity.getBelong_id() + "", "", entity.getUrl(), entity.getIs_skip(), entity.getDirect_url());
                        AdStatistics.report(context, 0, "9", String.valueOf(entity.getId()));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The footer child that shows follows listState; values outside 1 to 3 leave the
            // visibilities as they were.
            switch (listState) {
                case 1://正在加载
                    ((FooterViewHolder) holder).againView.setVisibility(View.VISIBLE);
                    ((FooterViewHolder) holder).progressView.setVisibility(View.VISIBLE);
                    ((FooterViewHolder) holder).againView.setVisibility(View.GONE);
                    ((FooterViewHolder) holder).noMoreView.setVisibility(View.GONE);
                    break;
                case 2://无更多数据，结束加载
                    ((FooterViewHolder) holder).progressView.setVisibility(View.GONE);
                    ((FooterViewHolder) holder).againView.setVisibility(View.GONE);
                    ((FooterViewHolder) holder).noMoreView.setVisibility(View.VISIBLE);
                    break;
                case 3://有数据，需要重新加载
                    ((FooterViewHolder) holder).progressView.setVisibility(View.GONE);
                    ((FooterViewHolder) holder).noMoreView.setVisibility(View.GONE);
                    ((FooterViewHolder) holder).againView.setVisibility(View.VISIBLE);
                    break;
            }
            ((FooterViewHolder) holder).againView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends empty message 1 to the owner's Handler; the reload itself happens
                    // there.
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    /**
     * One more than the data size, to make room for the footer, so the count is never below 1.
     */
    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    /**
     * 添加数据
     */
    public void insertItems(List<DataEntity> list,int position) {
        // The list index is position - 1, so position must be from 1 to items.size() + 1, or
        // addAll throws IndexOutOfBoundsException. Example: position 5 with three entries puts
        // them at indices 4, 5 and 6 and shifts later rows down.
        items.addAll(position-1,list);
        // Every inserted item is reported, from index position - 1.
        notifyItemRangeInserted(position-1, list.size());
    }

    /**
     * 清空数据
     */
    public void clearItems() {
        // After clearing, only the footer row remains, at position 0. A full refresh is used
        // because every row position changes.
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * 把footerView更换状态
     */
    public void setFooterState(int state) {
        // Only the footer row, always the last position, is rebound.
        listState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Returns the live list; edits made through it are not announced to the RecyclerView.
     */
    public List<DataEntity> getItems() {
        return items;
    }

    /**
     * 活动信息item
     */
    static class ActivityViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once when the holder is created and reused on every bind; all ids
         * come from item_homeactivity_adapter.
         */
        TextView  titleView;
        TextView timeView;
        SimpleDraweeView coverView;
        TextView categoryView;
        TextView interestView;
        TextView runningView;
        TextView notRunningView;
        LinearLayout containerLayout;
        ImageView arrowView;//小箭头
        View dividerView;
        ImageView adView;//是否是广告活动的标示View

        public ActivityViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            categoryView = (TextView) itemView.findViewById(R.id.category_name);
            runningView = (TextView) itemView.findViewById(R.id.activity_state_running);
            arrowView = (ImageView) itemView.findViewById(R.id.imv_jiantou);
            notRunningView = (TextView) itemView.findViewById(R.id.activity_state_not_running);
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            containerLayout = (LinearLayout) itemView.findViewById(R.id.ll_layout);
            interestView = (TextView) itemView.findViewById(R.id.tv_interest_num);
            dividerView = itemView.findViewById(R.id.divider);
            adView = (ImageView) itemView.findViewById(R.id.imv_ad);
        }
    }

    /**
     * item_footer
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreView;//无更多数据
        TextView againView;//点击即可重新加载
        ProgressBar progressView;//加载进度

        /**
         * Looks up the three footer children from item_footer once; onBindViewHolder then only
         * toggles their visibility.
         */
        public FooterViewHolder(View itemView) {
            super(itemView);
            noMoreView = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againView = (TextView) itemView.findViewById(R.id.tv_footer_again);
            progressView = (ProgressBar) itemView.findViewById(R.id.pro_footer);
        }
    }
}
