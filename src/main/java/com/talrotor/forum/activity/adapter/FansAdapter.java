/*
 * Lists users from FriendsEntity records and adds one extra footer row after them that shows
 * loading, no-more or retry state. getItemCount is the list size plus one, and getItemViewType
 * maps the last position to the footer type 1. Each user row's button opens ChatActivity when the
 * user is already followed. Otherwise it sends a follow request through the shared ForumRequest,
 * shows the progress dialog from onBefore until onAfter, and switches the row to the followed look
 * when the reply's ret is 0. The footer's retry text sends message 1 to the Handler given by the
 * owner, and tapping a row opens PersonHomeActivity for that uid.
 */
package com.talrotor.forum.activity.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.Chat.ChatActivity;
import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.FriendsEntity;
import com.talrotor.forum.entity.SimpleReplyEntity;
import com.talrotor.forum.loader.ForumRequest;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class FansAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<FriendsEntity> friends;
    /**
     * Footer mode read in onBindViewHolder: 1 shows the spinner, 2 shows the no-more text, 3 shows
     * the retry text. Any other value leaves the footer views as they were last bound. It starts
     * at 1, so a new list shows the spinner.
     */
    private int footerState = 1;
    /**
     * Built once in the constructor and reused for every follow request from any row.
     */
    private ProgressDialog progressDialog;
    private ForumRequest<SimpleReplyEntity> requester;
    /**
     * Owner-supplied Handler; the only message this adapter sends it is 1, from the footer's retry
     * text.
     */
    private Handler handler;

    public FansAdapter(Context context, Handler handler) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        friends = new ArrayList<>();

        requester = new ForumRequest<>();
        this.handler = handler;

        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("" + context.getString(R.string.dialog_following));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view types come from getItemViewType (0 for users, 1 for the footer); any other type
        // makes this return null.
        if (viewType == 0) {
            return new FanViewHolder(inflater.inflate(R.layout.item_fans_detail, parent, false));
        } else if (viewType == 1) {
            return new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FanViewHolder) {
            final FriendsEntity friend = friends.get(position);
            final FanViewHolder viewHolder = (FanViewHolder)holder;

            viewHolder.usernameView.setText("" + friend.getUsername());

            //判断如果是自己，不显示关注按钮
            if (UserManager.getInstance().isLogin() && friend.getUid().equals("" + UserManager.getInstance().getUid())) {
                viewHolder.followButton.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.followButton.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(friend.getShow_name())) {
                viewHolder.bakNameView.setVisibility(View.VISIBLE);
                viewHolder.bakNameView.setText(context.getResources().getString(R.string.text_bak_name) + friend.getShow_name());
            } else {
                viewHolder.bakNameView.setVisibility(View.GONE);
            }

            viewHolder.levelView.setTags(friend.getTags());
            viewHolder.signView.setText("" + friend.getSign());

            // Only 0 and 1 set a background; any other value leaves whatever background the
            // recycled view last had.
            switch (friend.getIs_follow()) {
                case 0:
                    //未关注
                    viewHolder.followButton.setBackgroundResource(R.drawable.selector_bg_follow);
                    break;
                case 1:
                    //已关注
                    viewHolder.followButton.setBackgroundResource(R.drawable.selector_btn_chat);
                    break;
            }

            ImageUtils.displayImage(context, viewHolder.headView, friend.getFace());

            //vip判断
            if (friend.getVipid() == 1) {
                viewHolder.vipIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.vipIcon.setVisibility(View.GONE);
            }

            viewHolder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // is_follow is read at tap time, so after a successful follow in this row the
                    // next tap goes to chat without waiting for a rebind.
                    if (friend.getIs_follow() == 1) {
                        Intent intent = new Intent(context, ChatActivity.class);
                        // Each extra is concatenated with "", so a null field reaches ChatActivity
                        // as the text "null" instead of a null extra.
                        intent.putExtra("uid", "" + friend.getUid());
                        intent.putExtra("nickname", "" + friend.getUsername());
                        intent.putExtra("headimagename", "" + friend.getFace());
                        context.startActivity(intent);

                    } else {
                        requester.followUser(friend.getUid(), 1, new ResponseCallback<SimpleReplyEntity>() {
                            @Override
                            public void onSuccess(SimpleReplyEntity reply) {
                                onFollowResult(reply);
                            }

                            @Override
                            public void onBefore(Request request) {
                                super.onBefore(request);
                                // The dialog is shown before the request goes out and dismissed in
                                // onAfter, so it covers the whole network call.
                                progressDialog.show();
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                if (null != progressDialog && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }

                            public void onFollowResult(SimpleReplyEntity reply) {
                                // onFollowResult is not an override. It is called from onSuccess
                                // and forwards to the base onSuccess.
                                super.onSuccess(reply);
                                // A ret of 0 counts as success. Updating the entity as well as the
                                // button keeps the chat look on later rebinds of this position.
                                if (reply.getRet() == 0) {
                                    //关注成功
                                    friend.setIs_follow(1);
                                    viewHolder.followButton.setBackgroundResource(R.drawable.selector_btn_chat);
                                }
                            }
                        });
                    }
                }
            });

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + friend.getUid());
                    context.startActivity(intent);
                }
            });

        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder viewHolder = (FooterViewHolder) holder;
            // Each case sets all three footer views, so exactly one of spinner, no-more text or
            // retry text is visible.
            switch (footerState) {
                case 1:
                    viewHolder.loadingBar.setVisibility(View.VISIBLE);
                    viewHolder.retryView.setVisibility(View.GONE);
                    viewHolder.noMoreView.setVisibility(View.GONE);
                    break;
                case 2:
                    viewHolder.loadingBar.setVisibility(View.GONE);
                    viewHolder.retryView.setVisibility(View.GONE);
                    viewHolder.noMoreView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    viewHolder.loadingBar.setVisibility(View.GONE);
                    viewHolder.retryView.setVisibility(View.VISIBLE);
                    viewHolder.noMoreView.setVisibility(View.GONE);
                    break;
            }
            viewHolder.retryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry only signals the owner through message 1; this adapter does not change
                    // footerState itself.
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    /**
     * Rebinds the whole list, not just the footer, so the new mode shows at once.
     */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer. Example: 3 friends give a count of 4, so
        // position 3 is type 1 and positions 0 to 2 are type 0.
        if ((position + 1) == getItemCount()) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return friends.size() + 1;
    }

    /**
     * Appends pages in arrival order without checking for duplicates; only clearFriends empties
     * the list.
     */
    public void addFriends(List<FriendsEntity> friends) {
        this.friends.addAll(friends);
        notifyDataSetChanged();
    }

    public void clearFriends() {
        this.friends.clear();
        notifyDataSetChanged();
    }

    public class FanViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView headView;
        TextView usernameView;
        TextView bakNameView;
        TextView signView;
        UserLevelLayout levelView;
        ImageView followButton;
        ImageView vipIcon;
        /**
         * Holds the same view that the base class stores, kept here for the row click listener.
         */
        View itemView;

        public FanViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            vipIcon = (ImageView) itemView.findViewById(R.id.imv_vip);
            headView = (SimpleDraweeView) itemView.findViewById(R.id.img_head);
            followButton = (ImageView) itemView.findViewById(R.id.follow_participate);
            signView = (TextView) itemView.findViewById(R.id.tv_sign);
            usernameView = (TextView) itemView.findViewById(R.id.tv_username);
            levelView = (UserLevelLayout) itemView.findViewById(R.id.user_level);
            bakNameView = (TextView) itemView.findViewById(R.id.tv_bak_name);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar loadingBar;
        TextView noMoreView;
        TextView retryView;
        public FooterViewHolder(View itemView) {
            super(itemView);
            loadingBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreView = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryView = (TextView) itemView.findViewById(R.id.tv_footer_again);
        }
    }
}
