/*
 * Feeds a RecyclerView with a list of participating users followed by one footer row that always
 * sits last. Pages arrive through appendData. An empty or null page switches the footer to its "no
 * more" state. The footer's look comes from footerState, which bindFooterView reads: 5 shows a
 * spinner, 6 shows load-more text, 7 shows no-more text and 8 shows a retry text. Tapping retry
 * sends message 1204 to the supplied Handler. Tapping a user row opens that user's home page with
 * the row's position attached.
 */
package com.talrotor.forum.activity.Pai.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.entity.SimpleReplyEntity;
import com.talrotor.forum.entity.pai.PaiParticipateActivityEntity;
import com.talrotor.forum.loader.ForumRequest;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * <p>参与用户列表的适配器</p>
 */

public class PaiParticipateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Receives message 1204 when the retry footer is tapped, so the owner can reload the page.
     */
    private Handler handler;
    private List<PaiParticipateActivityEntity.DataEntity> dataList;
    /**
     * Starts at 5, which shows the loading spinner. Only the values 5 to 8 change the footer's
     * views.
     */
    private int footerState = 5;

    private Random random;
    private int pageType;
    private ForumRequest<SimpleReplyEntity> replyList;
    private ProgressDialog progressDialog;

    public PaiParticipateAdapter(Context context, Handler handler, int pageType) {
        this.context = context;
        this.handler = handler;
        this.pageType = pageType;
        random = new Random();
        dataList = new ArrayList<>();
        replyList = new ForumRequest<SimpleReplyEntity>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(context.getString(R.string.pai_user_following));
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer, because getItemCount adds one. For example, with
        // 3 users the count is 4: positions 0 to 2 are type 0 and position 3 is type 1. With no
        // users, position 0 is the footer.
        if (position + 1 == getItemCount()) {
            //footer
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pai_participate, parent, false));
        } else {
            return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on the holder's class, which matches the view type chosen in
        // onCreateViewHolder.
        if (holder instanceof ItemViewHolder) {
            bindItemView(holder, position);
        } else {
            bindFooterView(holder);
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot for the footer means the count is never zero.
        return dataList.size() + 1;
    }

    public void appendData(List<PaiParticipateActivityEntity.DataEntity> list) {
        if (list != null && list.size() > 0) {
            // Index where the new rows will start.
            int position = dataList.size();
            if (position == 0) {
                //之前是空的数据
                dataList.addAll(list);
                // Going from empty to filled refreshes everything, footer included.
                notifyDataSetChanged();
            } else {
                // Appends at the end and animates only the new range. For example, 10 existing
                // users plus 5 new ones inserts rows 10 to 14 and moves the footer to 15.
                dataList.addAll(dataList.size(), list);
                notifyItemRangeInserted(position, list.size());
            }
        } else {
            //没有更多数据
            setFooterState(7);
        }
    }

    public void setFooterState(int state) {
        footerState = state;
        // The footer is the last row, so only that row is rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    public int getFooterState() {
        return footerState;
    }

    public void clearData() {
        // footerState is left as it was, so the footer keeps its last state after clearing.
        dataList.clear();
        notifyDataSetChanged();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.simpleDraweeView_head_nearby)
        SimpleDraweeView simpleDraweeViewHead;
        @BindView(R.id.icon_vip_nearby)
        ImageView iconVip;
        @BindView(R.id.name_nearby)
        TextView name;
        @BindView(R.id.sex_nearby)
        UserLevelLayout userLevelLayout;
        @BindView(R.id.sign_message)
        TextView number;

        /**
         * Kept so bindItemView can attach the click listener to the whole row.
         */
        View rootView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rootView = itemView;
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pro_footer)
        ProgressBar proFooter;
        @BindView(R.id.tv_footer_loadmore)
        TextView tvFooterLoadMore;
        @BindView(R.id.tv_footer_nomore)
        TextView tvFooterNomore;
        @BindView(R.id.tv_footer_again)
        TextView tvFooterAgain;
        @BindView(R.id.ll_footer)
        LinearLayout llFooter;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 绑定那些显示不同数据属性的视图
     */
    private void bindItemView(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // The adapter position equals the data index because the footer comes after all user rows.
        final PaiParticipateActivityEntity.DataEntity entity = dataList.get(position);
        itemHolder.name.setText(entity.getUser_name());
        // The string concatenation turns a null icon into text rather than passing null to
        // Uri.parse.
        ImageUtils.loadImage(itemHolder.simpleDraweeViewHead, Uri.parse("" + entity.getUser_icon()));
        if (entity.getUser_vip() == 1) {
            itemHolder.iconVip.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space, so names stay aligned whether or not the user is
            // VIP.
            itemHolder.iconVip.setVisibility(View.INVISIBLE);
        }
        itemHolder.userLevelLayout.setTags(entity.getTags());

        // A null or empty signature shows the placeholder text instead.
        if (TextUtils.isEmpty(entity.getUser_sign_message())) {
            itemHolder.number.setText("这人很懒，什么都没有留下...");
        } else {
            itemHolder.number.setText(entity.getUser_sign_message());
        }
        // The listener captures the entity and position at bind time. The uid is passed as a
        // String, alongside the position and a flag.
        itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", "" + entity.getUser_id());
                intent.putExtra("active_position", position);
                intent.putExtra("enter_from_zan_active", true);
                context.startActivity(intent);
            }
        });
    }

    // 绑定FooterView数据
    private void bindFooterView(RecyclerView.ViewHolder holder) {
        FooterViewHolder footerHolder = (FooterViewHolder) holder;
        switch (footerState) {
            case 5:
                // 隐藏数据没有更多文字，隐藏点击加载更多文字
                footerHolder.proFooter.setVisibility(View.VISIBLE);
                footerHolder.tvFooterLoadMore.setVisibility(View.GONE);
                footerHolder.tvFooterNomore.setVisibility(View.GONE);
                footerHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 6:
                // 隐藏进度条，隐藏数据没有更多文字
                footerHolder.proFooter.setVisibility(View.GONE);
                footerHolder.tvFooterLoadMore.setVisibility(View.VISIBLE);
                footerHolder.tvFooterNomore.setVisibility(View.GONE);
                footerHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 7:
                // 隐藏进度条，隐藏点击加载更多文字
                footerHolder.proFooter.setVisibility(View.GONE);
                footerHolder.tvFooterLoadMore.setVisibility(View.GONE);
                footerHolder.tvFooterNomore.setVisibility(View.VISIBLE);
                footerHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 8:
                // 隐藏进度条，隐藏点击加载更多文字,隐藏数据没有更多文字
                footerHolder.proFooter.setVisibility(View.GONE);
                footerHolder.tvFooterLoadMore.setVisibility(View.GONE);
                footerHolder.tvFooterNomore.setVisibility(View.GONE);
                footerHolder.tvFooterAgain.setVisibility(View.VISIBLE);
                // The listener is set again each time state 8 is bound. It only posts what 1204
                // and does not change footerState itself.
                footerHolder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(1204);
                    }
                });
                break;
            // Any other value leaves the footer views as they were last bound.
            default:
                break;
        }
    }

    /**
     * 更新指定位置用户的关注状态
     */
    public void updateFollowState(int position, int following) {
        // The position must be a user row index. The footer position, which equals
        // dataList.size(), is out of range for the list.
        dataList.get(position).setIs_followed(following);
        notifyItemChanged(position);
    }
}
