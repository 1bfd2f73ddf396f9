/*
 * Feeds the home hot list: each HomeHotEntity.DataEntity becomes a card with push time, header
 * title and header cover, plus a nested RecyclerView that HotListAdapter fills from the entry's
 * body list. One extra row at the end is a footer whose look follows footerState, set through
 * setFooterState, and whose retry text sends message 1 to the Handler supplied by the owner.
 * Tapping the cover opens a post, a detail page, a web URL or a tag page depending on the header
 * type. The entity list is shared with the caller and changed through insertEntities and
 * clearEntities, which notify the adapter.
 */
package com.talrotor.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.Forum.PostActivity;
import com.talrotor.forum.activity.Pai.PaiDetailActivity;
import com.talrotor.forum.activity.Pai.PaiTagActivity;
import com.talrotor.forum.entity.home.HomeHotEntity;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.wedgit.FullyLinearLayoutManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

/**
 * Description:
 * <BR>
 * 最热
 */
public class HomeHotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<HomeHotEntity.DataEntity> entities;
    private LayoutInflater inflater;//布局控制器
    private Handler handler;//重试处理
    /**
     * 1 shows the progress bar, 2 the no-more text, 3 the retry text; any other value leaves the
     * footer views as they were.
     */
    private int footerState = 1;//加载更多状态

    public HomeHotAdapter(Context context, List<HomeHotEntity.DataEntity> entities, Handler handler) {
        this.context = context;
        this.entities = entities;
        this.handler = handler;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer takes the final position: with 3 entities getItemCount is 4 and only position
        // 3 gets type 1.
        if (position + 1 == getItemCount()) {
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            final View view = inflater.inflate(R.layout.item_homehot_adapter, parent, false);
            final HotItemViewHolder holder = new HotItemViewHolder(view);

            // The nested list is set up once per created holder rather than on every bind.
            FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            holder.bodyList.setLayoutManager(layoutManager);
            holder.bodyList.setItemAnimator(new DefaultItemAnimator());

            // This second holder wraps the same inflated view and finds the same bodyList, so the
            // layout manager and animator set above stay in effect.
            return new HotItemViewHolder(view);
        } else {
            final View view = inflater.inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HotItemViewHolder) {
            try {
                final HotItemViewHolder vh = (HotItemViewHolder) holder;
                final HomeHotEntity.DataEntity entity = entities.get(position);

                // Concatenating with an empty string turns a null value into the text null instead
                // of throwing.
                vh.timeView.setText(entity.getPushtime() + "");
                vh.titleView.setText(entity.getItems().getHeader().getNew_title() + "");

                //显示大logo
                Uri uri = Uri.parse(entity.getItems().getHeader().getCover()+"");
                // The 200 x 200 ResizeOptions lets Fresco decode the cover at reduced size, and
                // passing the old controller lets the recycled view reuse it.
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(200, 200))
                        .build();
                PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                                .setOldController(vh.coverView.getController())
                                .setImageRequest(request)
                                .build();
                vh.coverView.setController(controller);

                // A new HotListAdapter is built on every bind, so a recycled card always shows the
                // body list of the entry now bound.
                vh.bodyList.setAdapter(new HotListAdapter(this.context, entity.getItems().getBody()));

                vh.coverView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Types 1, 2 and 4 start an activity with dataid as a string extra under
                        // tid, id or tag_id; type 3 opens the header url; any other type does
                        // nothing.
                        switch (entity.getItems().getHeader().getType()) {
                            case 1://帖子
                                Intent intent = new Intent(context, PostActivity.class);
                                intent.putExtra("tid", entity.getItems().getHeader().getDataid() + "");
                                context.startActivity(intent);
                                break;
                            case 2://派
                                Intent paiIntent = new Intent(context, PaiDetailActivity.class);
                                paiIntent.putExtra("id", entity.getItems().getHeader().getDataid() + "");
                                context.startActivity(paiIntent);
                                break;
                            case 3://网页
                                NavigationUtils.openWebUrl(context, entity.getItems().getHeader().getUrl(), null);
                                break;
                            case 4://标签
                                Intent tagIntent = new Intent(context, PaiTagActivity.class);
                                tagIntent.putExtra("tag_id", entity.getItems().getHeader().getDataid() + "");
                                context.startActivity(tagIntent);
                                break;
                        }
                    }
                });


            } catch (Exception e) {
                // Any exception, such as a NullPointerException from absent items or header data,
                // is printed, and the card keeps whatever was set before the failure.
                e.printStackTrace();
            }
        } else {
            switch (footerState) {
                case 1://加载中
                    ((FooterViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                    ((FooterViewHolder) holder).retryView.setVisibility(View.GONE);
                    ((FooterViewHolder) holder).noMoreView.setVisibility(View.GONE);
                    break;
                case 2://没有更多
                    ((FooterViewHolder) holder).progressBar.setVisibility(View.GONE);
                    ((FooterViewHolder) holder).retryView.setVisibility(View.GONE);
                    ((FooterViewHolder) holder).noMoreView.setVisibility(View.VISIBLE);
                    break;
                case 3://重试
                    ((FooterViewHolder) holder).progressBar.setVisibility(View.GONE);
                    ((FooterViewHolder) holder).retryView.setVisibility(View.VISIBLE);
                    ((FooterViewHolder) holder).noMoreView.setVisibility(View.GONE);
                    break;
            }
            ((FooterViewHolder) holder).retryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Always one more than the entity count, so even an empty list shows the footer row.
        return entities.size() + 1;
    }

    /**
     * Items go into entities at position - 1, and every inserted item is reported from that index;
     * there is no header, so an entity's index is its adapter position.
     */
    public void insertEntities(List<HomeHotEntity.DataEntity> list, int position) {
        // position must be between 1 and entities.size() + 1; with 5 entities, inserting 2 items
        // at position 6 puts them at indices 5 and 6 and moves the footer to 7.
        entities.addAll(position - 1, list);
        notifyItemRangeInserted(position - 1, list.size());
    }

    public void clearEntities() {
        entities.clear();
        // The footer remains, so the adapter then holds a single row.
        notifyDataSetChanged();
    }

    static class HotItemViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        TextView titleView;
        SimpleDraweeView coverView;
        RecyclerView bodyList;
        public HotItemViewHolder(View itemView) {
            super(itemView);
            this.timeView = (TextView) itemView.findViewById(R.id.tv_hot_time);
            this.titleView = (TextView) itemView.findViewById(R.id.tv_hot_title);
            this.coverView = (SimpleDraweeView) itemView.findViewById(R.id.hot_simpleDraweeView);
            this.bodyList = (RecyclerView) itemView.findViewById(R.id.hot_recyclerview);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreView;
        TextView retryView;
        ProgressBar progressBar;

        public FooterViewHolder(View itemView) {
            super(itemView);
            this.noMoreView = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            this.retryView = (TextView) itemView.findViewById(R.id.tv_footer_again);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
        }
    }

    public void setFooterState(int flag) {
        this.footerState = flag;
        // The footer index equals entities.size(), so only that row is rebound.
        notifyItemChanged(getItemCount() - 1); //更新最后那一条
    } 
}
