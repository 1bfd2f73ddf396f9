/*
 * Backs a RecyclerView list of users with one row per FriendsEntity plus a footer row that always
 * takes the last position. getItemViewType picks the row layout from whether the user has a
 * show_name, onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it and
 * wires its clicks. The action button either opens ChatActivity for an already followed user or
 * sends a follow request through the shared ForumRequest, with one shared ProgressDialog shown
 * while the request runs. The owner appends pages with addFriends, resets with clearFriends and
 * sets the footer mode with setFooterState, and a tap on the footer's again view is reported
 * through the Handler passed to the constructor.
 */
package com.talrotor.forum.activity.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class FollowListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating, resource strings, image loading and starting activities; it also hosts
     * the ProgressDialog, so it has to be a context that can show a dialog, such as an Activity.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Rows in display order; the footer is not stored here but added as one extra position by
     * getItemCount.
     */
    private List<FriendsEntity> friends;
    /**
     * One requester shared by the follow buttons of every row.
     */
    private ForumRequest<SimpleReplyEntity> followRequester;
    /**
     * A single spinner dialog reused by all follow requests, shown in onBefore and dismissed in
     * onAfter.
     */
    private ProgressDialog progressDialog;
    /**
     * Owner's handler; the footer's again view posts what code 1 to it.
     */
    private Handler handler;
    /**
     * Footer mode read in onBindViewHolder: 1 spinner, 2 no-more text, 3 again view; any other
     * value leaves the footer views as they were. Starting at 1 means a fresh list shows just the
     * spinner row.
     */
    private int footerState = 1;

    public FollowListAdapter(Context context, Handler handler) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.friends = new ArrayList<>();
        this.followRequester = new ForumRequest<SimpleReplyEntity>();
        this.handler = handler;
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Concatenating with an empty string gives a plain String for setMessage.
        progressDialog.setMessage("" + context.getString(R.string.dialog_following));
    }

    /**
     * Returns 1 for the footer, 0 for a user without show_name and 2 for one with it;
     * onCreateViewHolder maps these codes to the footer, FollowHolder and BakFollowHolder.
     */
    @Override
    public int getItemViewType(int position) {
        //最后的位置
        if (position + 1 == getItemCount()) {
            // The footer check runs first because its position has no entry in friends: with 3
            // friends the count is 4 and position 3 is the footer, and an empty list yields only
            // position 0, the footer.
            return 1;
        }
        //没有别名
        if (StringUtils.isEmpty(friends.get(position).getShow_name())) {
            // A show_name that StringUtils.isEmpty accepts picks the plain row; any other value
            // picks the alias row.
            return 0;
        } else {
            return 2;
        }

    }

    @Override
    public int getItemCount() {
        // One more than the data size so the footer row is present even with no friends.
        return friends.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_follows_detail, parent, false);
            return new FollowHolder(view);
        } else if(viewType == 2) {
            View view = inflater.inflate(R.layout.item_bak_follows_detail, parent, false);
            return new BakFollowHolder(view);
        }else if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            // Full width and wrap-content height make the footer span the list and be only as tall
            // as its content.
            view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterHolder(view);
        }
        // Reached only for a view type other than 0, 1 or 2, which getItemViewType does not
        // produce.
        return null;
    }

    /**
     * Fills a row by holder type; both user branches run the same steps, the alias row also
     * showing show_name, and every bind sets new click listeners so each captures the entity now
     * at this position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FollowHolder) {
            final FriendsEntity friend = friends.get(position);
            final FollowHolder followHolder = (FollowHolder) holder;

            // String concatenation turns a null username into the text "null" rather than passing
            // null.
            followHolder.usernameView.setText(friend.getUsername() + "");
            if (UserManager.getInstance().isLogin()) {
                // Hides the button on the signed-in user's own row; uids are compared as text, so
                // the id from UserManager is converted to a String first. INVISIBLE keeps the
                // button's space so the row does not shift.
                if (friend.getUid().equals(UserManager.getInstance().getUid() + ""))
                    followHolder.participateView.setVisibility(View.INVISIBLE);
                else
                    followHolder.participateView.setVisibility(View.VISIBLE);
            } else followHolder.participateView.setVisibility(View.VISIBLE);
            //用户等级显示
            followHolder.levelView.setTags(friend.getTags());
            followHolder.signView.setText("" + friend.getSign());
            //当前登录用户是否已关注该用户
            switch (friend.getIs_follow()) {
                // Only 0 and 1 set a background, 0 the follow image and 1 the chat image; any
                // other value keeps whatever background the recycled view had.
                case 0:
                    followHolder.participateView.setBackgroundResource(R.drawable.selector_bg_follow);
                    break;
                case 1:
                    followHolder.participateView.setBackgroundResource(R.drawable.selector_btn_chat);
                    break;
            }
            // Only a vip id equal to 1 shows the badge; GONE removes it from the layout otherwise.
            if (friend.getVipid() == 1)
                followHolder.vipView.setVisibility(View.VISIBLE);
            else
                followHolder.vipView.setVisibility(View.GONE);
            ImageUtils.displayImage(context, followHolder.headView, "" + friend.getFace());
            followHolder.participateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // is_follow is read at click time, not bind time, so after a successful follow
                    // below the same button opens chat without a rebind.
                    if (friend.getIs_follow() == 1) {
                        Intent intent = new Intent(context, ChatActivity.class);
                        // ChatActivity receives the uid, the username as nickname and the face as
                        // headimagename, each as a String.
                        intent.putExtra("uid", friend.getUid() + "");
                        intent.putExtra("nickname", friend.getUsername() + "");
                        intent.putExtra("headimagename", friend.getFace() + "");
                        context.startActivity(intent);
                    } else {
                        // Sends a follow request for this uid with argument 1; the hooks below
                        // drive the dialog and apply the result.
                        followRequester.followUser(friend.getUid(), 1, new ResponseCallback<SimpleReplyEntity>() {
                            @Override
                            public void onSuccess(SimpleReplyEntity response) {
                                // Delegates to handleFollowResult, declared on this same anonymous
                                // callback.
                                handleFollowResult(response);
                            }

                            @Override
                            public void onBefore(com.squareup.okhttp.Request request) {
                                super.onBefore(request);
                                // Shows the shared dialog just before the request goes out.
                                progressDialog.show();
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                // The null and isShowing checks keep dismiss from being called on
                                // a dialog that is not shown.
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }

                            public void handleFollowResult(SimpleReplyEntity response) {
                                // Runs the parent's onSuccess first, then changes state only when
                                // ret is 0.
                                super.onSuccess(response);
                                if (response.getRet() == 0) {
                                    // Marks the entity in the list itself as followed, so later
                                    // binds and taps see is_follow 1, and swaps the button image
                                    // at once.
                                    friend.setIs_follow(1);
                                    followHolder.participateView.setBackgroundResource(R.drawable.selector_btn_chat);
                                }
                            }
                        });
                    }
                }
            });
            // A tap anywhere else on the row opens PersonHomeActivity for this user's uid.
            followHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", friend.getUid() + "");
                    context.startActivity(intent);
                }
            });
        } else if(holder instanceof BakFollowHolder){
            // Alias row: the same flow as the plain row above, plus the bakNameView label.
            final FriendsEntity friend = friends.get(position);
            final BakFollowHolder bakFollowHolder = (BakFollowHolder)holder;

            bakFollowHolder.usernameView.setText(friend.getUsername() + "");
            if (UserManager.getInstance().isLogin()) {
                if (friend.getUid().equals(UserManager.getInstance().getUid() + ""))
                    bakFollowHolder.participateView.setVisibility(View.INVISIBLE);
                else
                    bakFollowHolder.participateView.setVisibility(View.VISIBLE);
            } else bakFollowHolder.participateView.setVisibility(View.VISIBLE);
            bakFollowHolder.bakNameView.setText(friend.getShow_name());
            //用户等级显示
            bakFollowHolder.levelView.setTags(friend.getTags());
            bakFollowHolder.signView.setText("" + friend.getSign());
            //当前登录用户是否已关注该用户
            switch (friend.getIs_follow()) {
                case 0:
                    bakFollowHolder.participateView.setBackgroundResource(R.drawable.selector_bg_follow);
                    break;
                case 1:
                    bakFollowHolder.participateView.setBackgroundResource(R.drawable.selector_btn_chat);
                    break;
            }
            // intValue() is used here where the plain row compares with ==; in both, only a value
            // of 1 counts as VIP.
            if (friend.getVipid().intValue() == 1)
                bakFollowHolder.vipView.setVisibility(View.VISIBLE);
            else
                bakFollowHolder.vipView.setVisibility(View.GONE);
            // The label ends up as the text_bak_name string followed by show_name, replacing the
            // bare show_name set earlier in this bind.
            bakFollowHolder.bakNameView.setText(context.getResources().getString(R.string.text_bak_name)+friend.getShow_name());
            ImageUtils.displayImage(context, bakFollowHolder.headView, "" + friend.getFace());
            bakFollowHolder.participateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (friend.getIs_follow() == 1) {
                        Intent intent = new Intent(context, ChatActivity.class);
                        intent.putExtra("uid", friend.getUid() + "");
                        intent.putExtra("nickname", friend.getUsername() + "");
                        intent.putExtra("headimagename", friend.getFace() + "");
                        context.startActivity(intent);
                    } else {
                        // Same follow request and callback as the plain row, updating this alias
                        // row's button on success.
                        followRequester.followUser(friend.getUid(), 1, new ResponseCallback<SimpleReplyEntity>() {
                            @Override
                            public void onSuccess(SimpleReplyEntity response) {
                                handleFollowResult(response);
                            }

                            @Override
                            public void onBefore(com.squareup.okhttp.Request request) {
                                super.onBefore(request);
                                progressDialog.show();
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }

                            public void handleFollowResult(SimpleReplyEntity response) {
                                super.onSuccess(response);
                                if (response.getRet() == 0) {
                                    friend.setIs_follow(1);
                                    bakFollowHolder.participateView.setBackgroundResource(R.drawable.selector_btn_chat);
                                }
                            }
                        });
                    }
                }
            });
            bakFollowHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", friend.getUid() + "");
                    context.startActivity(intent);
                }
            });
        }else if (holder instanceof FooterHolder) {
            FooterHolder footerHolder = (FooterHolder) holder;
            // footerState is read at bind time, so a change shows only after a rebind, which
            // setFooterState triggers.
            switch (footerState) {
                // -1 changes none of the three footer views.
                case -1:
                    break;

                // 1 shows only the spinner.
                case 1:
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.againView.setVisibility(View.GONE);
                    footerHolder.noMoreView.setVisibility(View.GONE);
                    break;

                // 2 shows only the no-more text.
                case 2:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againView.setVisibility(View.GONE);
                    footerHolder.noMoreView.setVisibility(View.VISIBLE);
                    break;

                // 3 shows only the again view, which the listener below makes tappable.
                case 3:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againView.setVisibility(View.VISIBLE);
                    footerHolder.noMoreView.setVisibility(View.GONE);
                    break;
            }
            footerHolder.againView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts an empty message with what code 1 to the owner's handler; the adapter
                    // does nothing else on this tap.
                    handler.sendEmptyMessage(1);
                }
            });
        }

    }

    /**
     * Stores the footer mode (see footerState) and rebinds the whole list, not only the footer
     * row.
     */
    public void setFooterState(int state) {
        footerState = state;
        notifyDataSetChanged();
    }

    /**
     * Holder for rows with a show_name, inflated from item_bak_follows_detail; it finds the same
     * views as FollowHolder plus tv_bak_name.
     */
    public class BakFollowHolder extends RecyclerView.ViewHolder{
        View rootView;
        SimpleDraweeView headView;
        ImageView participateView;
        TextView usernameView;
        TextView signView;
        TextView bakNameView;
        UserLevelLayout levelView;
        ImageView vipView;
        public BakFollowHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            headView = (SimpleDraweeView)itemView.findViewById(R.id.img_head);
            participateView = (ImageView)itemView.findViewById(R.id.follow_participate);
            signView = (TextView) itemView.findViewById(R.id.tv_sign);
            usernameView = (TextView) itemView.findViewById(R.id.tv_username);
            levelView = (UserLevelLayout) itemView.findViewById(R.id.user_level);
            vipView = (ImageView) itemView.findViewById(R.id.imv_vip);
            bakNameView = (TextView)itemView.findViewById(R.id.tv_bak_name);
        }
    }

    /**
     * 加载更多
     */
    public class FooterHolder extends RecyclerView.ViewHolder {
        /**
         * Spinner shown in footer state 1.
         */
        ProgressBar progressBar;
        /**
         * Text shown in footer state 2.
         */
        TextView noMoreView;
        /**
         * View shown in footer state 3; each bind gives it the listener that messages the handler.
         */
        TextView againView;

        public FooterHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreView = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againView = (TextView) itemView.findViewById(R.id.tv_footer_again);
        }
    }

    /**
     * Holder for rows without a show_name, inflated from item_follows_detail.
     */
    public class FollowHolder extends RecyclerView.ViewHolder {

        /**
         * The whole row view, which gets the profile click.
         */
        View rootView;

        SimpleDraweeView headView;
        ImageView participateView;
        TextView signView;
        TextView usernameView;
        UserLevelLayout levelView;
        ImageView vipView;
        public FollowHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            headView = (SimpleDraweeView)itemView.findViewById(R.id.img_head);
            participateView = (ImageView)itemView.findViewById(R.id.follow_participate);
            signView = (TextView) itemView.findViewById(R.id.tv_sign);
            usernameView = (TextView) itemView.findViewById(R.id.tv_username);
            levelView = (UserLevelLayout) itemView.findViewById(R.id.user_level);
            vipView = (ImageView) itemView.findViewById(R.id.imv_vip);

        }
    }

    /**
     * Appends a page after the existing rows, keeping the footer last, and rebinds everything.
     */
    public void addFriends(List<FriendsEntity> list) {
        friends.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Empties the data; getItemCount then returns 1, so only the footer is shown.
     */
    public void clearFriends() {
        friends.clear();
        notifyDataSetChanged();
    }


 }
