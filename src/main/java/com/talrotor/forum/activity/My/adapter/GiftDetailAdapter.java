/*
 * Shows a list of gift records followed by one footer row that reflects the paging state. Rows are
 * copied into the adapter's own list through setData or appendData, and each data change redraws
 * the whole list. The owner moves the footer between its four displays with setFooterState, which
 * rebinds only the last row. Tapping a row opens the gift's URL, and tapping the footer's retry
 * text sends message 1103 to the Handler passed to the constructor.
 */
package com.talrotor.forum.activity.My.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.entity.wallet.MyGiftDetailEntity;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.NavigationUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class GiftDetailAdapter extends RecyclerView.Adapter {
    private static final String TAG = ShippingAddressAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    /**
     * Footer display state read by bindFooter. It starts at 1103, which shows the progress bar,
     * and changes only through setFooterState.
     */
    private int footerState = 1103;
    Context context;
    /**
     * The adapter's own row list. setData and appendData copy entries into it, so the caller's
     * lists are never kept.
     */
    List<MyGiftDetailEntity.MyGiftDeatilData> gifts;
    /**
     * Gets message 1103 when the footer's retry text is tapped. What that message triggers is
     * decided by the owner.
     */
    Handler handler;

    public GiftDetailAdapter(Context context,Handler handler) {
        this.context = context;
        this.handler=handler;
        gifts = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    // 最后一个表示 加载更多提示
    @Override
    public int getItemCount() {
        // The extra slot is the footer, so an empty list still gives 1 row. With 3 gifts this
        // returns 4.
        return gifts.size() + 1;
    }

    /**
     * 最后一个item设置为footerView
     */
    @Override
    public int getItemViewType(int position) {
        // Every position before the last is a gift row (1204) and the last is the footer (1203).
        // With 3 gifts, positions 0 to 2 give 1204 and position 3 gives 1203.
        if (position < getItemCount() - 1) return 1204;
        return 1203;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case 1203: {
                view = inflater.inflate(R.layout.item_footer, parent, false);
                holder = new FooterViewHolder(view);
                break;
            }
            case 1204: {
                view = inflater.inflate(R.layout.item_my_gift_detail, parent, false);
                holder = new GiftViewHolder(view);
                break;
            }
            // An unknown type only logs and returns a null holder. getItemViewType never produces
            // anything but 1203 or 1204.
            default:
                LogUtils.logFormattedWithTag(TAG, "onCreateViewHolder,no such type");

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class. Gift positions index straight into gifts because the footer
        // comes after all of them.
        if (holder instanceof GiftViewHolder) {
            GiftViewHolder giftHolder = (GiftViewHolder) holder;
            final MyGiftDetailEntity.MyGiftDeatilData gift = gifts.get(position);
            // The cover is hidden when it is empty. The VISIBLE branch is needed because a
            // recycled holder may still carry GONE from an earlier row.
            if(TextUtils.isEmpty(gift.getCover())){
                giftHolder.cover.setVisibility(View.GONE);
            }else{
                giftHolder.cover.setVisibility(View.VISIBLE);
                // 礼物的宽高比
                ImageLoader.loadResizedImage(giftHolder.cover, "" + gift.getCover(), 150, 100);
            }
            giftHolder.title.setText(gift.getTitle());
            giftHolder.from.setText(gift.getFrom());
            giftHolder.date.setText(gift.getDate());
            // The forward arrow shows only when the gift has a URL. The row click below is still
            // attached either way and passes the URL unchanged.
            if(TextUtils.isEmpty(gift.getUrl())){
                giftHolder.forward.setVisibility(View.GONE);
            }else{
                giftHolder.forward.setVisibility(View.VISIBLE);
            }

            // A new listener is set on every bind so the click captures this row's gift, not one
            // left on a recycled holder.
            giftHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openUrl(gift.getUrl());
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            bindFooter(holder);
        }
    }

    private void bindFooter(RecyclerView.ViewHolder holder) {
        FooterViewHolder footerHolder = (FooterViewHolder) holder;

        // Each known state makes exactly one of progress, loadMore, noMore or again visible. Any
        // other value leaves the footer views as the last bind set them.
        switch (footerState) {
            case 1103:
                footerHolder.progress.setVisibility(View.VISIBLE);
                footerHolder.loadMore.setVisibility(View.GONE);
                footerHolder.noMore.setVisibility(View.GONE);
                footerHolder.again.setVisibility(View.GONE);

                break;
            case 1104:
                footerHolder.progress.setVisibility(View.GONE);
                footerHolder.loadMore.setVisibility(View.VISIBLE);
                footerHolder.noMore.setVisibility(View.GONE);
                footerHolder.again.setVisibility(View.GONE);


                break;

            case 1105:
                footerHolder.loadMore.setVisibility(View.GONE);
                footerHolder.progress.setVisibility(View.GONE);
                footerHolder.noMore.setVisibility(View.VISIBLE);
                footerHolder.again.setVisibility(View.GONE);

                break;
            // Retry display. Only this state shows the again text and gives it a click listener.
            case 1106:
                footerHolder.loadMore.setVisibility(View.GONE);
                footerHolder.progress.setVisibility(View.GONE);
                footerHolder.noMore.setVisibility(View.GONE);
                    footerHolder.again.setVisibility(View.VISIBLE);
                footerHolder.again.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This only sends the message and does not change footerState. The owner
                        // must call setFooterState to move the footer off the retry view.
                        handler.sendEmptyMessage(1103);

                    }
                });

        }
    }

    public void setFooterState(int state) {
        this.footerState = state;
        // Rebinds only the footer, which is always at position gifts.size(), so the gift rows are
        // not redrawn.
        notifyItemChanged(getItemCount() - 1);
    }



    /**
     * Replaces all rows and redraws the whole list, footer included. A null list throws from
     * addAll.
     */
    public void setData(List<MyGiftDetailEntity.MyGiftDeatilData> data){
        gifts.clear();
        gifts.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Adds rows after the current ones. A full notifyDataSetChanged follows, so every visible row
     * is rebound, not only the new range.
     */
    public void appendData(List<MyGiftDetailEntity.MyGiftDeatilData> data){
        gifts.addAll(data);
        notifyDataSetChanged();
    }
    class GiftViewHolder extends RecyclerView.ViewHolder{
        TextView title,from,date;
        ImageView forward;
        View itemView;
        SimpleDraweeView cover;
        GiftViewHolder(View itemView){
            super(itemView);
            this.itemView=itemView;
            cover=(SimpleDraweeView)itemView.findViewById(R.id.smv_image);
            title=(TextView)itemView.findViewById(R.id.tv_name);
            from=(TextView)itemView.findViewById(R.id.tv_from);
            date=(TextView)itemView.findViewById(R.id.tv_date);
            forward=(ImageView)itemView.findViewById(R.id.iv_forward);
        }
    }

    /**
     * Passes the URL unchanged, with null as the third argument. The URL may be empty when the
     * forward arrow is hidden.
     */
    private void openUrl(String url){
        NavigationUtils.openWebUrl(context, url, null);
    }
    /**
     * Holds the footer views that bindFooter shows and hides for each footerState.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progress;
        TextView noMore;
        TextView again;
        TextView loadMore;
        LinearLayout footerLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progress = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMore = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            again = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMore = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);

        }
    }
}
