/*
 * Renders a single recommended-user card: name, avatar, rank badge, VIP mark, tags, a count text
 * and up to four pictures. One button shows either follow or chat, depending on the entity's
 * is_followed flag. A follow tap from a logged-in user sends a ForumRequest and shows a spinner
 * dialog while it runs. A reply with ret 0 sets is_followed to 1 on the shared entity and rebinds
 * the row, so the button becomes chat. Taps from users who are not logged in go to LoginActivity,
 * and tapping the card opens the user's home page.
 */
package com.talrotor.forum.activity.infoflow;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Chat.ChatActivity;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.base.adapter.BaseDelegateAdapter;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.SimpleReplyEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowFriendRecommendEntity;
import com.talrotor.forum.loader.ForumRequest;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.StaticUtil;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.UserLevelLayout;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Random;

public class FriendRecommendAdapter extends BaseDelegateAdapter<InfoFlowFriendRecommendEntity, FriendRecommendAdapter.FriendViewHolder> {
    /**
     * The constructor sets this to 1, so the adapter always shows one card for its one entity.
     */
    private int itemCount = 0;
    private Context context;
    private LayoutHelper layoutHelper;
    /**
     * This is the one user shown. A successful follow mutates its is_followed value, so later
     * binds pick the chat branch.
     */
    private InfoFlowFriendRecommendEntity entity;
    private LayoutInflater inflater;
    /**
     * Created on the first follow tap and reused for later follows.
     */
    private ForumRequest<SimpleReplyEntity> followRequest;
    /**
     * Created in the first onBefore, then reused and shown again on later requests; onAfter
     * dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Created lazily by loadImage on the first picture load.
     */
    private Random random;

    public FriendRecommendAdapter(Context context, InfoFlowFriendRecommendEntity entity) {
        this.context = context;
        layoutHelper = new LinearLayoutHelper();
        itemCount = 1;
        this.entity = entity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // The same view type is used for every position of this adapter.
        return 122;
    }

    @Override
    public FriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FriendViewHolder(inflater.inflate(R.layout.item_participate_list_item, parent, false));
    }

    @Override
    public InfoFlowFriendRecommendEntity isLoadMore() {
        return getEntity();
    }

    public InfoFlowFriendRecommendEntity getEntity() {
        return entity;
    }

    @Override
    public void bindItem(FriendViewHolder holder, int position, int itemPosition) {
        // Visibility is set explicitly in every branch below, so a recycled holder does not keep a
        // previous card's badges or buttons.
        holder.nameView.setText(entity.getUser_name());
        if (!StringUtils.isEmpty(entity.getUser_icon())) {
            ImageUtils.loadImage(holder.headView, Uri.parse(entity.getUser_icon()));
        }
        // The position decides the rank badge. Positions 0, 1 and 2 get the rank1, rank2 and rank3
        // icons, so position 1 shows icon_subscribe_rank2. Any other position hides the badge with
        // INVISIBLE, which keeps its space in the layout.
        switch (position) {
            case 0:
                holder.rankIcon.setImageResource(R.mipmap.icon_subscribe_rank1);
                holder.rankIcon.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.rankIcon.setImageResource(R.mipmap.icon_subscribe_rank2);
                holder.rankIcon.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.rankIcon.setImageResource(R.mipmap.icon_subscribe_rank3);
                holder.rankIcon.setVisibility(View.VISIBLE);
                break;
            default:
                holder.rankIcon.setVisibility(View.INVISIBLE);
                break;
        }

        // Only a user_vip value of exactly 1 shows the VIP icon. Any other value hides it but
        // keeps its space.
        if (entity.getUser_vip() == 1) {
            holder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            holder.vipIcon.setVisibility(View.INVISIBLE);
        }
        holder.levelView.setTags(entity.getTags());
        // An is_followed value of 0 makes the button a follow button. Any other value makes it a
        // chat button. Each branch installs its own listener, so a recycled holder never keeps the
        // other branch's click action.
        if (entity.getIs_followed() == 0) {
            holder.followButton.setVisibility(View.VISIBLE);
            holder.followButton.setImageResource(R.drawable.selector_bg_follow);
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserManager.getInstance().isLogin()) {
                        // The bind position is passed along so the follow callback can rebind this
                        // same row.
                        follow(position, entity);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            holder.followButton.setVisibility(View.VISIBLE);
            holder.followButton.setImageResource(R.drawable.selector_btn_chat);
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserManager.getInstance().isLogin()) {
                        Intent intent = new Intent(context, ChatActivity.class);
                        // Prefixing with "" turns the id, name and icon into strings; a null value
                        // becomes the text "null".
                        intent.putExtra("uid", "" + entity.getUser_id());
                        intent.putExtra("nickname", "" + entity.getUser_name());
                        intent.putExtra("headimagename", "" + entity.getUser_icon());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        }
        holder.numberView.setText(entity.getNum_str());
        // A null list leaves the picture views as the previous bind left them. Size 0 collapses
        // the container with GONE. Sizes 1 to 4 load that many pictures and hide the remaining
        // slots with INVISIBLE; for example, 2 pictures shows slots 1 and 2 and hides 3 and 4. A
        // size above 4 matches no case and changes nothing.
        if (entity.getImg() != null) {
            switch (entity.getImg().size()) {
                case 0:
                    holder.picView1.setVisibility(View.INVISIBLE);
                    holder.picView2.setVisibility(View.INVISIBLE);
                    holder.picView3.setVisibility(View.INVISIBLE);
                    holder.picView4.setVisibility(View.INVISIBLE);
                    holder.picContainer.setVisibility(View.GONE);
                    break;
                case 1:
                    loadImage(entity.getImg().get(0), holder.picView1);
                    holder.picView1.setVisibility(View.VISIBLE);
                    holder.picView2.setVisibility(View.INVISIBLE);
                    holder.picView3.setVisibility(View.INVISIBLE);
                    holder.picView4.setVisibility(View.INVISIBLE);
                    holder.picContainer.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    loadImage(entity.getImg().get(0), holder.picView1);
                    holder.picView1.setVisibility(View.VISIBLE);
                    loadImage(entity.getImg().get(1), holder.picView2);
                    holder.picView2.setVisibility(View.VISIBLE);
                    holder.picView3.setVisibility(View.INVISIBLE);
                    holder.picView4.setVisibility(View.INVISIBLE);
                    holder.picContainer.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    loadImage(entity.getImg().get(0), holder.picView1);
                    holder.picView1.setVisibility(View.VISIBLE);
                    loadImage(entity.getImg().get(1), holder.picView2);
                    holder.picView2.setVisibility(View.VISIBLE);
                    loadImage(entity.getImg().get(2), holder.picView3);
                    holder.picView3.setVisibility(View.VISIBLE);
                    holder.picView4.setVisibility(View.INVISIBLE);
                    holder.picContainer.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    loadImage(entity.getImg().get(0), holder.picView1);
                    holder.picView1.setVisibility(View.VISIBLE);
                    loadImage(entity.getImg().get(1), holder.picView2);
                    holder.picView2.setVisibility(View.VISIBLE);
                    loadImage(entity.getImg().get(2), holder.picView3);
                    holder.picView3.setVisibility(View.VISIBLE);
                    loadImage(entity.getImg().get(3), holder.picView4);
                    holder.picView4.setVisibility(View.VISIBLE);
                    holder.picContainer.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // A card tap opens PersonHomeActivity whether or not the user is logged in. It passes the
        // uid, the bind position and a flag marking where the user came from.
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", "" + entity.getUser_id());
                intent.putExtra("active_position", position);
                intent.putExtra("enter_from_total_active", true);
                context.startActivity(intent);
            }
        });
        // This runs last, so it overrides the button visibility set above. When the logged-in uid
        // matches the card's user, the follow/chat button is removed with GONE; in every other
        // case it stays visible.
        if (UserManager.getInstance().isLogin()) {
            if (UserManager.getInstance().getUid() == entity.getUser_id()) {
                holder.followButton.setVisibility(View.GONE);
            } else {
                holder.followButton.setVisibility(View.VISIBLE);
            }
        } else {
            holder.followButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Sends a follow request with the user id as a string and 1 as the second argument. The
     * callback shows the spinner in onBefore, routes a success to onFollowReply, and dismisses the
     * spinner in onAfter.
     */
    private void follow(final int position, final InfoFlowFriendRecommendEntity friend) {
        if (followRequest == null) {
            followRequest = new ForumRequest<>();
        }
        followRequest.followUser("" + friend.getUser_id(), 1, new ResponseCallback<SimpleReplyEntity>() {

            @Override
            public void onSuccess(SimpleReplyEntity result) {
                // Delegates to onFollowReply, which itself calls the parent's onSuccess.
                onFollowReply(result);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMessage(context.getString(R.string.pai_user_following));
                }
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Relies on onBefore having created progressDialog before this runs.
                progressDialog.dismiss();
            }

            public void onFollowReply(SimpleReplyEntity resultReply) {
                super.onSuccess(resultReply);
                // Only ret 0 counts as success. Any other reply leaves the entity and the button
                // unchanged and shows no message.
                if (resultReply.getRet() == 0) {
                    friend.setIs_followed(1);
                    // Notifies the bind position so this row is rebound with the chat button.
                    notifyItemChanged(position);
                    // The short toast confirms the follow to the user.
                    Toast.makeText(context,"关注成功",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Gives the view a random placeholder: nextInt(7) picks an index from 0 to 6 in
     * StaticUtil.placeholderDrawables. The same drawable is used for both the loading and failure
     * states. The picture is then requested resized to 200 by 200, and a null url becomes the
     * string "null".
     */
    private void loadImage(String url, SimpleDraweeView view) {
        if (random == null) {
            random = new Random();
        }
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        Drawable drawable;
        drawable = StaticUtil.placeholderDrawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(drawable);
        hierarchy.setFailureImage(drawable);
        ImageLoader.loadResizedImage(view, "" + url, 200, 200);
    }

    static class FriendViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemContainer;
        ImageView rankIcon;
        SimpleDraweeView headView;
        TextView nameView;
        ImageView vipIcon;
        ImageView followButton;
        UserLevelLayout levelView;
        LinearLayout picContainer;
        SimpleDraweeView picView1;
        SimpleDraweeView picView2;
        SimpleDraweeView picView3;
        SimpleDraweeView picView4;
        TextView numberView;

        /**
         * Looks up every child view once, when the holder is created, so bindItem can reuse the
         * fields on each rebind.
         */
        public FriendViewHolder(View itemView) {
            super(itemView);
            headView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_head_participate);
            vipIcon = (ImageView) itemView.findViewById(R.id.icon_vip_participate);
            nameView = (TextView) itemView.findViewById(R.id.name_participate);
            levelView = (UserLevelLayout) itemView.findViewById(R.id.level_view);
            numberView = (TextView) itemView.findViewById(R.id.number_participate);
            rankIcon = (ImageView) itemView.findViewById(R.id.rank_participate);
            followButton = (ImageView) itemView.findViewById(R.id.follow_participate);

            picContainer = (LinearLayout) itemView.findViewById(R.id.participate_pic_container);
            picView1 = (SimpleDraweeView) itemView.findViewById(R.id.participate_list_pic_01);
            picView2 = (SimpleDraweeView) itemView.findViewById(R.id.participate_list_pic_02);
            picView3 = (SimpleDraweeView) itemView.findViewById(R.id.participate_list_pic_03);
            picView4 = (SimpleDraweeView) itemView.findViewById(R.id.participate_list_pic_04);

            itemContainer = (LinearLayout) itemView.findViewById(R.id.participate_List_item_container);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }
}
