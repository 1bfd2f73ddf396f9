/*
 * Shows collected posts in a RecyclerView, followed by a single footer row whose visible child
 * reflects a numeric load state. getItemCount adds one to the list size, and getItemViewType gives
 * every position past the data type 1, so the footer is always last. onCreateViewHolder inflates
 * the layout for that type and wraps it in the matching holder; onBindViewHolder fills rows from
 * dataList and sets the footer from footerState. Tapping a row opens one of two detail screens,
 * chosen by the item's source.
 */
package com.talrotor.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.Forum.PostActivity;
import com.talrotor.forum.activity.Pai.PaiDetailActivity;
import com.talrotor.forum.entity.collection.CollectionEntity;
import com.talrotor.forum.util.ForumTextLinker;

import java.util.List;

public class CollectionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to start the detail screens and to linkify titles.
     */
    Context context;
    private LayoutInflater inflater;
    /**
     * Read only when the footer is bound; any value other than 10 to 13 leaves the footer's
     * visibilities untouched, so a recycled footer keeps whatever it showed last.
     */
    private int footerState;
    /**
     * Must be non-null, because both the item count and the view type read its size.
     */
    List<CollectionEntity.DataEntity> dataList;

    @Override
    public int getItemCount() {
        // The extra slot is the footer; with an empty list the count is 1 and position 0 is the
        // footer.
        return dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 items, positions 0 to 2 are type 0 and position 3 is type 1, the footer.
        return position < dataList.size() ? 0 : 1;
    }

    /**
     * The swipe menu itself is added by SwipeMenuRecyclerView, which wraps this adapter.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only ever returns 0 or 1, so the default branches in both helpers are
        // reached only if that method changes.
        return onCompatCreateViewHolder(onCreateContentView(parent, viewType), viewType);
    }

    /**
     * Inflates only the content part. Unknown types fall back to the item layout.
     */
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Created lazily from the parent's context on first use and reused for every later row.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        switch (viewType) {
            case 0:
                return inflater.inflate(R.layout.item_collectionactivity_adapter, parent, false);
            case 1:
                return inflater.inflate(R.layout.item_footer, parent, false);
            default:
                return inflater.inflate(R.layout.item_collectionactivity_adapter, parent, false);

        }
    }

    /**
     * Gets the content view. The holder type must match the layout inflated for
     * the same viewType, or ButterKnife will not find the bound ids.
     */
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        switch (viewType) {
            case 0:
                return new ViewHolder(realContentView);
            case 1:
                return new FooterViewHolder(realContentView);
            default:
                return new ViewHolder(realContentView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than on the position, since the footer is the
        // only FooterViewHolder.
        if (holder instanceof ViewHolder) {

            ViewHolder new_holder = (ViewHolder) holder;
            // Always true for holders built from getItemViewType, because only positions inside
            // the data get type 0; it keeps an out-of-range position away from dataList.get.
            if (position < dataList.size()) {
                final CollectionEntity.DataEntity item = dataList.get(position);
                //设置浏览次数
                new_holder.tvReadNum.setText(item.getHits());
                //设置标题和超链接
                new_holder.tvTitle.setText(ForumTextLinker.linkifyWithTopics(context, true, new_holder.tvTitle, item.getSubject(), item.getTags()));
                // A new listener is attached on each bind, so after recycling the captured item is
                // the one at the current position.
                new_holder.all_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Source 0 opens the post screen with getTid under "tid", and source 1
                        // opens the detail screen with the same value under "id"; any other source
                        // makes the tap do nothing.
                        switch (item.getSource()) {
                            case 0:
                                Bundle bundle = new Bundle();
                                bundle.putString("tid", item.getTid() + "");
                                Intent intent = new Intent(context, PostActivity.class);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                                break;
                            case 1:
                                Bundle b = new Bundle();
                                b.putString("id", item.getTid() + "");
                                Intent i = new Intent(context, PaiDetailActivity.class);
                                i.putExtras(b);
                                context.startActivity(i);
                                break;

                        }
                    }
                });
                //设置楼主信息
                new_holder.tvUsername.setText(item.getAuthor());
            }

        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder new_holder = (FooterViewHolder) holder;
            //底部状态：10 加载更多，11 加载中，12 没有更多，13 重新加载
            switch (footerState) {
                // tvFooterLoadAll and llFooter are not touched in any case, so they keep the
                // visibility their layout gives them.
                case 10:
                    new_holder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                    new_holder.proFooter.setVisibility(View.GONE);
                    new_holder.tvFooterAgain.setVisibility(View.GONE);
                    new_holder.tvFooterNomore.setVisibility(View.GONE);
                    break;
                case 11:
                    new_holder.proFooter.setVisibility(View.VISIBLE);
                    new_holder.tvFooterAgain.setVisibility(View.GONE);
                    new_holder.tvFooterNomore.setVisibility(View.GONE);
                    new_holder.tvFooterLoadmore.setVisibility(View.GONE);
                    break;
                case 12:
                    new_holder.proFooter.setVisibility(View.GONE);
                    new_holder.tvFooterAgain.setVisibility(View.GONE);
                    new_holder.tvFooterNomore.setVisibility(View.VISIBLE);
                    new_holder.tvFooterLoadmore.setVisibility(View.GONE);
                    break;
                case 13:
                    new_holder.proFooter.setVisibility(View.GONE);
                    new_holder.tvFooterAgain.setVisibility(View.VISIBLE);
                    new_holder.tvFooterNomore.setVisibility(View.GONE);
                    new_holder.tvFooterLoadmore.setVisibility(View.GONE);
                    break;
            }
            // Returning true marks every touch that reaches the footer row itself as handled.
            new_holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            new_holder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * Static nested holder for data rows; ButterKnife.bind fills its fields and throws if the
     * inflated layout lacks any annotated id.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.all_container)
        LinearLayout all_container;

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_username)
        TextView tvUsername;
        @BindView(R.id.tv_read_num)
        TextView tvReadNum;
        @BindView(R.id.divider)
        View divider;


        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Non-static inner class, so each footer holder keeps a reference to its adapter; binding
     * needs all six ids in the footer layout.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pro_footer)
        ProgressBar proFooter;
        @BindView(R.id.tv_footer_nomore)
        TextView tvFooterNomore;
        @BindView(R.id.tv_footer_again)
        TextView tvFooterAgain;
        @BindView(R.id.tv_footer_loadmore)
        TextView tvFooterLoadmore;
        @BindView(R.id.tv_footer_load_all)
        TextView tvFooterLoadAll;
        @BindView(R.id.ll_footer)
        LinearLayout llFooter;

        FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
