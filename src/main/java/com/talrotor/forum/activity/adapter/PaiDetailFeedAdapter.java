/*
 * Builds and binds the one header item of a post detail list inside a vlayout delegate adapter:
 * author row, text, image grid, address, follow button, reward or gift panel, like summary and a
 * share row with an optional red packet. bindItem hands the holder to bindHolder, which runs the
 * bind steps in a fixed order, and later steps depend on state earlier ones leave in fields.
 * contentString, filled by bindContent, is read by the ShareClickListener objects that bindShare
 * builds, and bindGifts clears the container that bindRewards has just filled. The adapter holds
 * one PaiNewDetailEntity, replaced through setDetail, and always reports exactly one item with one
 * view type. Click handlers open other activities, send the follow request, start the reward flow
 * or show a gift dialog.
 */
package com.talrotor.forum.activity.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.LayoutHelper;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Chat.ChatActivity;
import com.talrotor.forum.activity.Forum.RankListActivity;
import com.talrotor.forum.activity.GiftListActivity;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.My.BindPhoneActivity;
import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.activity.Pai.PaiLikeListActivity;
import com.talrotor.forum.activity.Pai.Pai_NearDynamicActivity;
import com.talrotor.forum.activity.Pai.RewardActivity;
import com.talrotor.forum.base.adapter.BaseDelegateAdapter;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.AttachesEntity;
import com.talrotor.forum.entity.SimpleReplyEntity;
import com.talrotor.forum.entity.common.CommonAttachEntity;
import com.talrotor.forum.entity.common.CommonUserEntity;
import com.talrotor.forum.entity.gift.GiftSourceEntity;
import com.talrotor.forum.entity.pai.TopicEntity;
import com.talrotor.forum.entity.pai.newpai.PaiGiftEntity;
import com.talrotor.forum.entity.pai.newpai.PaiNewDetailEntity;
import com.talrotor.forum.entity.pai.newpai.PaiRedPackageEntity;
import com.talrotor.forum.entity.pai.newpai.PaiRewardEntity;
import com.talrotor.forum.entity.pai.newpai.PaiShareEntity;
import com.talrotor.forum.entity.reward.RewardDataEntity;
import com.talrotor.forum.loader.ForumRequest;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.DrawableUtil;
import com.talrotor.forum.util.ForumTextLinker;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.util.ShareHelper;
import com.talrotor.forum.util.SpanHelper;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.AutoSudokuLinearLayout;
import com.talrotor.forum.wedgit.AutoTextView;
import com.talrotor.forum.wedgit.TitledDialog;
import com.talrotor.forum.wedgit.UserLevelLayout;
import com.talrotor.forum.wedgit.dialog.CopyTextDialog;
import com.talrotor.forum.wedgit.dialog.gift.GiftDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Pai 详情动态的adapter
 */
public class PaiDetailFeedAdapter extends BaseDelegateAdapter {

    /**
     * One inflated row per gift sender, rebuilt by bindGifts on each bind. The AutoTextView cycles
     * through these rows, and the view-changed listener uses a row's index in this list to choose
     * which avatar gets the highlight border. The list is shared between bindGifts and that
     * listener, so it is cleared before it is refilled; stale rows would shift every index.
     */
    private List<View> rollViews = new ArrayList<>();
    /**
     * Set to true when the user taps the send-gift image on someone else's post, before the gift
     * dialog opens. No shown code sets it back to false, so every later bind of this adapter uses
     * the resized still image instead of the auto-playing one.
     */
    private boolean giftSentByMe = false;
    /**
     * A LinearLayoutHelper created in the constructor and handed to vlayout through
     * onCreateLayoutHelper.
     */
    private LayoutHelper layoutHelper;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 数据
     */
    private PaiNewDetailEntity detail;
    /**
     * Activity
     */
    private Activity activity;
    /**
     * Dialog管理的
     */
    private FragmentManager fragmentManager;
    /**
     * 关注相关请求
     */
    private ForumRequest<SimpleReplyEntity> followRequest;
    /**
     * 布局填充器
     */
    private LayoutInflater inflater;
    /**
     * 提示框
     */
    private ProgressDialog progressDialog;
    /**
     * 分享数据的
     */
    private PaiRedPackageEntity redPackage = new PaiRedPackageEntity();
    /**
     * redPackage and share start as empty entities, and bindShare replaces both with the detail's
     * values, which may be null. ShareClickListener reads share in its constructor and redPackage
     * on click, and both places handle null.
     */
    private PaiShareEntity share = new PaiShareEntity();
    /**
     * 内容
     */
    private String contentText;
    /**
     * Displayed form of the post text captured by bindContent. It stays "" until content has been
     * bound, and it is not reset when a later detail has empty content. ShareClickListener prefers
     * it over the raw content.
     */
    private String contentString = "";

    /**
     * vlayout asks each delegate adapter for its layout helper; this one always returns the single
     * linear helper from the constructor.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }


    /**
     * context is cast to Activity, so passing any non-Activity context fails here with a
     * ClassCastException. The spinner dialog is built once and reused for every follow request.
     */
    public PaiDetailFeedAdapter(Context context, FragmentManager fragmentManager, PaiNewDetailEntity detail) {
        this.context = context;
        this.layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        this.detail = detail;
        this.activity = (Activity) context;
        this.fragmentManager = fragmentManager;
        this.followRequest = new ForumRequest<>();
        this.inflater = LayoutInflater.from(this.context);
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setMessage(this.context.getString(R.string.pai_user_following));
    }

    /**
     * Returns the entity the next bind reads, which is also what isLoadMore hands back.
     */
    public PaiNewDetailEntity getDetail() {
        return detail;
    }

    /**
     * Pai主体信息中要填充的信息
     * 1.用户信息
     * 2.文字内容
     * 3.图像内容
     * 4.位置信息
     * 5.关注状态
     * 6.打赏信息
     * 7.点赞信息
     * 8.礼物信息
     * 9.是否有现金红包
     */
    public void bindHolder(final ViewHolder holder, int realPosition, int data) {
        // All bind steps share one try block, so an exception in any step skips the steps after it
        // and is only printed. For example, a null author makes bindUser throw, and content,
        // images, follow, rewards, likes, gifts and share are then left as the recycled view had
        // them.
        try {
            // 初始化data中的作者信息
            CommonUserEntity author = detail.getAuthor();

            // 设置用户相关信息
            bindUser(holder, author);

            // 设置内容信息
            bindContent(holder, author);

            // 设置图片信息
            bindImages(holder);

            // 设置地址信息
            bindAddress(holder);

            // 设置关注信息
            bindFollow(holder, author);

            // 设置打赏信息
            bindRewards(holder);

            // 设置点赞信息
            bindLikes(holder);

            // 绑定礼物信息
            bindGifts(holder);

            // 绑定分享信息
            bindShare(holder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定点赞信息
     */
    private void bindLikes(ViewHolder holder) {
        // The like row is shown only for a positive count; zero or a negative count hides it, and
        // no liker names are added.
        if (detail.getLike_num() > 0) {
            holder.ll_like.setVisibility(View.VISIBLE);
            holder.ll_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PaiLikeListActivity.class);
                    // The id goes out as a String under "side_id"; bindAddress puts the same key
                    // with the id's own type, so the receiving screens read it differently.
                    intent.putExtra("side_id", "" + detail.getId());
                    context.startActivity(intent);
                }
            });

            // 查找自己是否赞过，存储到 userLiked 变量中
            boolean userLiked = false;
            // Linear scan of the liked users for the current uid, stopping at the first match; a
            // null list counts as not liked.
            if (detail.getLiked_users() != null) {
                for (int i = 0; i < detail.getLiked_users().size(); i++) {
                    if (detail.getLiked_users().get(i).getUid() == UserManager.getInstance().getUid()) {
                        userLiked = true;
                        break;
                    }
                }
            }

            // setLikeText replaces the TextView's text with the icon, and appendLikers then
            // appends names to it, so this order must hold or the names would be wiped.
            setLikeText(holder.tv_like, detail.getLike_num(), userLiked);
            appendLikers(holder.tv_like, detail.getLike_num(), detail.getLiked_users());
        } else {
            holder.ll_like.setVisibility(View.GONE);
        }

    }

    /**
     * 绑定分享信息
     */
    private void bindShare(ViewHolder holder) {

        // Both fields are overwritten before the share listeners below are constructed, because
        // each ShareClickListener constructor reads share and contentString at that moment. Moving
        // these lines after the listener creation would build share data from the previous detail.
        redPackage = detail.getRedpackage();
        share = detail.getShare();

        // 获取要显示的share_list
        List shareList = (List) Arrays.asList(context.getResources().getStringArray(R.array.share));

        // 设置各个分享是否显示
        if (shareList.contains(context.getString(R.string.share_wechat))) {
            holder.rlShareWechat.setVisibility(View.VISIBLE);
        } else {
            holder.rlShareWechat.setVisibility(View.GONE);
        }
        if (shareList.contains(context.getString(R.string.share_wechat_monent))) {
            holder.rlShareWechatMoment.setVisibility(View.VISIBLE);
        } else {
            holder.rlShareWechatMoment.setVisibility(View.GONE);
        }
        if (shareList.contains(context.getString(R.string.share_qq))) {
            holder.rlShareQQ.setVisibility(View.VISIBLE);
        } else {
            holder.rlShareQQ.setVisibility(View.GONE);
        }
        if (shareList.contains(context.getString(R.string.share_sina_weibo))) {
            holder.rlShareWeibo.setVisibility(View.VISIBLE);
        } else {
            holder.rlShareWeibo.setVisibility(View.GONE);
        }

        // 设置监听事件
        holder.rlShareWechat.setOnClickListener(new ShareClickListener(2));
        holder.rlShareWechatMoment.setOnClickListener(new ShareClickListener(1));
        holder.rlShareQQ.setOnClickListener(new ShareClickListener(4));
        holder.rlShareWeibo.setOnClickListener(new ShareClickListener(3));

        // 红包信息
        if (redPackage != null && redPackage.getStatus() != 0) {

            // 显示红包区域
            holder.tvPacketState.setVisibility(View.VISIBLE);
            holder.rlSharePacket.setVisibility(View.VISIBLE);

            // 显示默认红包
            if (redPackage.getStatus() == 2) {
                holder.imvRedPacket.setImageResource(R.mipmap.icon_pai_red_packet_empty);
            } else if (redPackage.getStatus() == 1) {
                holder.imvRedPacket.setImageResource(R.mipmap.icon_pai_red_packet);
            }

            // Without a state object, or with empty state text, only the text bar is hidden and
            // the packet icon stays.
            if (redPackage.getState() != null) { // 获取到了红包状态信息

                if (!StringUtils.isEmpty(redPackage.getState().getText())) {
                    holder.tvPacketState.setVisibility(View.VISIBLE);

                    // A bgcolor of 0 picks the grey background; any other value picks the normal
                    // one.
                    if (redPackage.getState().getBgcolor() == 0) {
                        holder.tvPacketState.setBackgroundResource(R.drawable.bg_pai_red_packet_result_grey);
                    } else {
                        holder.tvPacketState.setBackgroundResource(R.drawable.bg_pai_red_packet_result);
                    }

                    holder.tvPacketState.setText(redPackage.getState().getText());

                    // A non-empty direct link adds the arrow drawable and opens that link on tap.
                    // Passing 0 as the resource clears the right drawable.
                    if (!StringUtils.isEmpty(redPackage.getState().getDirect())) {
                        // 添加箭头和事件
                        ImageUtils.setRightDrawable(context, holder.tvPacketState, R.mipmap.icon_pai_red_packet_arrow);
                        holder.tvPacketState.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DensityUtil.openLink(context, redPackage.getState().getDirect(), false);
                            }
                        });
                    } else {
                        // 移除箭头
                        ImageUtils.setRightDrawable(context, holder.tvPacketState, 0);
                    }

                    // The icon is chosen again here, but with a different rule: every status other
                    // than 1, including unknown ones, now gets the empty icon.
                    if (redPackage.getStatus() == 1) {
                        holder.imvRedPacket.setImageResource(R.mipmap.icon_pai_red_packet);
                    } else {
                        holder.imvRedPacket.setImageResource(R.mipmap.icon_pai_red_packet_empty);
                    }
                } else {
                    holder.tvPacketState.setVisibility(View.GONE);
                }
            } else {
                holder.tvPacketState.setVisibility(View.GONE);
            }
        } else {
            // 移除红包区域
            holder.rlSharePacket.setVisibility(View.GONE);
            holder.tvPacketState.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定关注信息
     */
    private void bindFollow(ViewHolder holder, CommonUserEntity author) {
        // Logged-out users always see the button, and tapping it sends them to login. Logged-in
        // users see it only on other people's posts.
        if (UserManager.getInstance().isLogin()) { // 用户登录
            if (UserManager.getInstance().getUid() == (author.getUid())) { // 是自己的帖子，不显示关注按钮
                holder.btnFollowUser.setVisibility(View.GONE);
            } else { // 是别人的帖子，显示关注按钮

                holder.btnFollowUser.setVisibility(View.VISIBLE);

            }
        } else {
            holder.btnFollowUser.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定地址信息
     */
    private void bindAddress(ViewHolder holder) {
        // The click listener is attached whether or not the address row is visible, and it passes
        // the address text on with the id.
        if (!StringUtils.isEmpty(detail.getAddress())) {
            holder.llAddress.setVisibility(View.VISIBLE);
            holder.tvAddress.setText("" + detail.getAddress());
        } else {
            holder.llAddress.setVisibility(View.GONE);
        }
        holder.llAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Pai_NearDynamicActivity.class);
                intent.putExtra("side_id", detail.getId());
                intent.putExtra("address", "" + detail.getAddress());
                context.startActivity(intent);
            }
        });
    }

    /**
     * 绑定图片信息
     */
    private void bindImages(ViewHolder holder) {
        // Only the first attachment's type is checked; when it is 0, every attachment is copied
        // into an AttachesEntity with its url, original url and size for the grid. With no
        // attachments or another type, the grid's visibility is left as it was.
        List<CommonAttachEntity> attaches = detail.getAttaches();
        if (attaches != null && attaches.size() > 0) {
            if (attaches.get(0).getType() == 0) { // 0表示图片
                //图片
                holder.autosudoku_ll.setVisibility(View.VISIBLE);
                List<AttachesEntity> mAttachesEntityList = new ArrayList<>();
                for (int i = 0; i < attaches.size(); i++) {
                    CommonAttachEntity attach = attaches.get(i);
                    AttachesEntity mAttachesEntity = new AttachesEntity();
                    mAttachesEntity.setUrl(attach.getUrl());
                    mAttachesEntity.setBig_url(attach.getOrigin_url());
                    mAttachesEntity.setHeight(attach.getHeight());
                    mAttachesEntity.setWidth(attach.getWidth());
                    mAttachesEntityList.add(mAttachesEntity);
                }
                holder.autosudoku_ll.setData(mAttachesEntityList, true, context);
            }
        }
    }

    /**
     * 绑定内容信息
     */
    private void bindContent(final ViewHolder holder, CommonUserEntity author) {
        if (StringUtils.isEmpty(detail.getContent())) {
            holder.tv_content.setVisibility(View.GONE);
        } else {
            holder.tv_content.setVisibility(View.VISIBLE);
            if (detail.getTopics() != null && detail.getTopics().size() > 0) {
                for (int i = 0; i < detail.getTopics().size(); i++) {
                    TopicEntity.DataEntity topic = new TopicEntity.DataEntity();
                    topic.setId(detail.getTopics().get(i).getId());
                    topic.setName(detail.getTopics().get(i).getName());
                }
            }
            // linkifyReply turns the raw content into styled text using the topics, the post's
            // from value and the author's uid. The result is then read back as plain text so
            // sharing uses the displayed form.
            holder.tv_content.setText(ForumTextLinker.linkifyReply(context, holder.tv_content, "" + detail.getContent(),
                    "" + detail.getContent(), true, detail.getTopics(), detail.getFrom(), author.getUid(), true));
            contentString = holder.tv_content.getText().toString();
        }

        //长按复制文字
        holder.tv_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                new CopyTextDialog(context, holder.tv_content.getText().toString()).show();
                return true;
            }
        });
        // contentText is taken from the TextView even when the content is empty, so in that case
        // it is whatever text the view already held.
        contentText = holder.tv_content.getText().toString();
    }

    /**
     * 绑定用户信息
     */
    private void bindUser(final ViewHolder holder, final CommonUserEntity user) {
        // String concatenation turns a null avatar into the text "null", so Uri.parse never
        // receives null here.
        ImageUtils.loadImage(holder.sdvHead, Uri.parse("" + user.getAvatar()));
        holder.sdvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", "" + user.getUid());
                context.startActivity(intent);
            }
        });

        if (user.getIs_vip() == 1) {
            holder.imvVip.setVisibility(View.VISIBLE);
        } else {
            holder.imvVip.setVisibility(View.GONE);
        }
        holder.tvName.setText("" + user.getUsername());

        // Gender values 0, 1 and 2 show the tag layout when tags are present; null tags or any
        // other gender value hide it.
        switch (user.getGender()) {
            case 0:
            case 1:
            case 2:
                holder.userLevel.setVisibility(View.VISIBLE);
                if (user.getTags() != null) {
                    holder.userLevel.setTags(user.getTags());
                } else {
                    holder.userLevel.setVisibility(View.GONE);
                }
                break;
            default:
                holder.userLevel.setVisibility(View.GONE);
        }

        // Only is_followed 0 gets the follow style; every other value gets the chat style.
        if (user.getIs_followed() == 0) { // 未关注
            holder.btnFollowUser.setBackgroundResource(R.drawable.checkbox_follow_operation);
        } else { // 已关注
            holder.btnFollowUser.setBackgroundResource(R.drawable.selector_btn_chat);
        }

        holder.tv_signature.setText(user.getSignature());

        // 添加关注按钮监听事件
        holder.btnFollowUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tap logic depends on the value at tap time: not logged in opens LoginActivity,
                // is_followed 1 opens ChatActivity with uid, name and avatar, 0 starts followUser,
                // and any other value does nothing.
                if (!UserManager.getInstance().isLogin()) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    int needFollowUser = user.getIs_followed();
                    if (needFollowUser == 1) { // 已关注
                        Intent intent = new Intent(context, ChatActivity.class);
                        intent.putExtra("uid", "" + user.getUid());
                        intent.putExtra("nickname", "" + user.getUsername());
                        intent.putExtra("headimagename", "" + user.getAvatar());
                        context.startActivity(intent);
                    } else if (needFollowUser == 0) {// 未关注
                        followUser("" + user.getUid(), holder.btnFollowUser, user);
                    }
                }
            }
        });
    }

    /**
     * 关注某个用户
     *
     * @param uid id
     */
    private void followUser(String uid, final Button button, final CommonUserEntity user) {
        // Sends the follow request for uid. onBefore disables the button and shows the spinner,
        // and onAfter re-enables the button and dismisses it; onError dismisses the spinner as
        // well. Only a response with ret 0 changes the button and the user state.
        followRequest.followUser(uid, 1, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                super.onSuccess(response);
                try {
                    if (response.getRet() == 0) {
                        button.setBackgroundResource(R.drawable.selector_btn_chat);
                        // The same user object is captured by the follow button's listener, so
                        // after this the next tap takes the chat branch. notifyDataSetChanged then
                        // rebinds the item from the detail.
                        user.setIs_followed(1);
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
                try {
                    if (button != null) {
                        button.setEnabled(false);
                    }
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    if (button != null) {
                        button.setEnabled(true);
                    }
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int errorCode) {
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * 绑定礼物信息
     */
    private void bindGifts(final ViewHolder holder) {
        // When gift data is absent, nothing here runs, and the reward panel bound just before
        // stays in the container.
        PaiGiftEntity giftEntity = detail.getGift_data();
        // 判断是否有礼物信息
        if (giftEntity != null) {

            // 删除原有的视图
            holder.ll_reward_git.removeAllViews();
            // 竖版和横版布局
            View paiGiftView;
            int isVertical; // 是不是竖版，0不是，1是

            // Format 1 picks the vertical layout, and any other value picks the horizontal one.
            // isVertical records that choice as 1 or 0 for the rules below.
            if (giftEntity.getFormat() == 1) { //　竖版
                paiGiftView = LayoutInflater.from(context).inflate(R.layout.item_pai_gift_vertical, null);
                holder.ll_reward_git.addView(paiGiftView);
                isVertical = 1;
            } else { // 横版
                paiGiftView = LayoutInflater.from(context).inflate(R.layout.item_pai_gift_horizental, null);
                holder.ll_reward_git.addView(paiGiftView);
                isVertical = 0;
            }

            TextView tvGiftNum = (TextView) paiGiftView.findViewById(R.id.tv_gift_num); // 多少人送了什么礼物
            TextView tvGiftDes = (TextView) paiGiftView.findViewById(R.id.tv_reward_des); // 没有打赏时显示的提示文字
            final SimpleDraweeView imvSendGift = (SimpleDraweeView) paiGiftView.findViewById(R.id.imv_send_gift);
            TextView tvNoGift = (TextView) paiGiftView.findViewById(R.id.tv_no_gift); // 没有人打赏时，显示的文字
            AutoTextView tvLoop = (AutoTextView) paiGiftView.findViewById(R.id.tv_loop);
            ViewStub giftFacesViewStub = (ViewStub) paiGiftView.findViewById(R.id.ll_reward_face_container); // 延迟加载的 ViewStub

            // 获取打赏的人的列表
            List<CommonUserEntity> users = giftEntity.getUsers();
            if (users != null && users.size() > 0) {
                // 显示人头插件，盛放稍后inflate的礼物头像
                final List<SimpleDraweeView> giftFaces = inflateRewardFaces(giftFacesViewStub, paiGiftView);

                final LinearLayout rewardContainer = (LinearLayout) paiGiftView.findViewById(R.id.ll_rewrad_container);

                tvGiftDes.setVisibility(View.GONE);
                tvNoGift.setVisibility(View.GONE);
                tvGiftNum.setVisibility(View.VISIBLE);
                // The count shown is gift_num from the entity, which can differ from the size of
                // the users list.
                tvGiftNum.setText(giftEntity.getGift_num() + "人送礼，查看礼物排行");
                tvGiftNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, GiftListActivity.class);
                        intent.putExtra("target_id", detail.getId());
                        intent.putExtra("from_type", 2);
                        intent.putExtra("author_id", detail.getAuthor().getUid());
                        // The gift count, the avatar container and the rolling text all start
                        // GiftListActivity for a result with the same extras and the same request
                        // code, so the host activity handles the result the same way from each.
                        activity.startActivityForResult(intent, 564);
                    }
                });

                // 给容器添加点击事件
                rewardContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 跳转到GiftListActivity
                        Intent intent = new Intent(context, GiftListActivity.class);
                        intent.putExtra("target_id", detail.getId());
                        intent.putExtra("author_id", detail.getAuthor().getUid());
                        intent.putExtra("from_type", 2);
                        activity.startActivityForResult(intent, 564);
                    }
                });

                // 使用头像控件填充
                for (int i = 0; i < giftFaces.size(); i++) {
                    SimpleDraweeView faceIV = giftFaces.get(i);
                    // An avatar is shown when a sender exists at that index and the layout is
                    // vertical, or it is horizontal and the index is below 6. For example, 8
                    // senders in horizontal format show avatars 0 to 5 and hide 6 and 7; in
                    // vertical format all 8 show. With 3 senders, indexes 3 to 7 are hidden either
                    // way.
                    if (i < users.size() && (isVertical == 1 || isVertical == 0 && i < 6)) { // 横版只显示6个头像
                        // The first avatar gets a 1 dp border in the highlight colour at bind
                        // time; the rolling listener later moves that border as rows change.
                        if (i == 0) {
                            // 首个增加强调效果
                            GenericDraweeHierarchy hierarchy = faceIV.getHierarchy();
                            RoundingParams params = hierarchy.getRoundingParams();
                            params.setBorder(Color.parseColor("#FF7A7A"), DensityUtil.dp2px(context, 1.0F));
                            hierarchy.setRoundingParams(params);
                        }
                        faceIV.setVisibility(View.VISIBLE);
                        ImageUtils.loadImage(faceIV, Uri.parse("" + users.get(i).getAvatar()));
                    } else {
                        faceIV.setVisibility(View.GONE);
                    }

                    // Every avatar after the first gets a left margin, 12 dp in horizontal format
                    // and 8 dp in vertical format, which sets the spacing between them.
                    if (i > 0) {
                        // 第一个以外的加上margin值
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) faceIV.getLayoutParams();
                        if (isVertical == 0) {
                            params.setMargins(DensityUtil.dp2px(context, 12.0F), 0, 0, 0);
                        } else {
                            params.setMargins(DensityUtil.dp2px(context, 8.0F), 0, 0, 0);
                        }
                        faceIV.setLayoutParams(params);
                    }
                }

                tvLoop.setVisibility(View.VISIBLE);
                tvNoGift.setVisibility(View.GONE);
                rollViews.clear();

                // 添加 rolling
                for (int i = 0; i < users.size(); i++) {
                    View paiGiftLoopView = LayoutInflater.from(context).inflate(R.layout.layout_roll_gift, null, false);
                    TextView tvRecord = (TextView) paiGiftLoopView.findViewById(R.id.tv_record);

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvRecord.getLayoutParams();
                    // Vertical rows are centred in their parent; passing 0 as the rule's anchor
                    // removes the centre rule, so a recycled row layout does not stay centred in
                    // horizontal format.
                    if (isVertical == 1) {
                        // 是竖版，居中
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    } else {

                        params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                    }

                    CommonUserEntity u = users.get(i);
                    // The row reads username + two fixed characters + signature. The coloured span
                    // starts after the name and those two characters and runs to the end. For
                    // example, a name of length 2 and a signature of length 3 colour characters 4
                    // to 7, which is the signature.
                    String record = "" +
                            u.getUsername() +
                            "送出" +
                            u.getSignature();

                    tvRecord.setText(SpanHelper.colorText(record, u.getUsername().length() + 2, u.getUsername().length() + u.getSignature().length() + 2, Color.parseColor("#FF7A7A")));
                    rollViews.add(paiGiftLoopView);
                }

                // 点击时跳转到GiftListActivity
                tvLoop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, GiftListActivity.class);
                        intent.putExtra("target_id", detail.getId());
                        intent.putExtra("from_type", 2);
                        intent.putExtra("author_id", detail.getAuthor().getUid());
                        activity.startActivityForResult(intent, 564);
                    }
                });

                tvLoop.setViews(rollViews);

                // When the rolling text moves to a row, the avatar at that row's index gets the
                // highlight border, and every other avatar has its border width set to 0. With
                // more than eight senders, rows at index 8 and beyond match no avatar, so all
                // borders are cleared while they show.
                tvLoop.setOnViewChangedListener(new AutoTextView.OnViewChangedListener() {
                    @Override
                    public void onViewChanged(View now) {
                        for (int i = 0; i < giftFaces.size(); i++) {
                            if (rollViews.indexOf(now) == i) {
                                GenericDraweeHierarchy hierarchy = giftFaces.get(i).getHierarchy();
                                RoundingParams params = hierarchy.getRoundingParams();
                                params.setBorder(Color.parseColor("#FF7A7A"), DensityUtil.dp2px(context, 1.0F));
                                hierarchy.setRoundingParams(params);
                            } else {
                                GenericDraweeHierarchy hierarchy = giftFaces.get(i).getHierarchy();
                                RoundingParams params = hierarchy.getRoundingParams();
                                params.setBorderWidth(0.0F);
                                hierarchy.setRoundingParams(params);
                            }
                        }
                    }
                });

            } else { // 没有一个人送过礼物
                // 礼物信息隐藏
                tvGiftNum.setVisibility(View.GONE);
                // 自动滚动控件影藏
                tvLoop.setVisibility(View.GONE);

                // With no senders, only the vertical layout shows the no-gift text; both formats
                // show the beg text from the entity.
                if (isVertical == 1) {
                    tvNoGift.setVisibility(View.VISIBLE);
                } else {
                    tvNoGift.setVisibility(View.GONE);
                }

                // 没有人打赏时显示的文字
                tvGiftDes.setVisibility(View.VISIBLE);
                tvGiftDes.setText(giftEntity.getGift_beg_txt());
            }

            // Before the user sends a gift, the image loads with auto-play animation; afterwards,
            // the other resource URI loads resized to 80 by 80.
            if (!giftSentByMe) {
                Uri uri = Uri.parse("res:///2131559060");
                imvSendGift.setController(Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setAutoPlayAnimations(true)
                        .build());
            } else {
                ImageLoader.loadResizedImage(imvSendGift, "res:///2131559160", 80, 80);
            }
            imvSendGift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping requires login and is refused with a toast on the user's own post.
                    // Otherwise the flag and image change before the dialog opens, whether or not
                    // a gift is then sent.
                    if (!UserManager.getInstance().isLogin()) {
                        NavigationUtils.openLogin(context);
                    } else {
                        // 不能给自己送礼物
                        if (detail.getAuthor().getUid() == (UserManager.getInstance().getUid())) {
                            Toast.makeText(context, "不能给自己送礼哦~", Toast.LENGTH_SHORT).show();
                        } else {
                            // 要给别人送礼，变暗
                            giftSentByMe = true;
                            Uri uri = Uri.parse("res:///2131559160");
                            com.facebook.drawee.controller.AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                                    .setUri(uri).build();
                            imvSendGift.setController(controller);

                            GiftDialog giftDialog = new GiftDialog();
                            GiftSourceEntity giftSource = new GiftSourceEntity();
                            giftSource.setTargetId(detail.getId());
                            giftSource.setToUid(detail.getAuthor().getUid());
                            giftSource.setType(2);
                            // GiftSourceEntity carries the post id, the author's uid and type 2
                            // into the dialog, shown through the FragmentManager given to the
                            // constructor.
                            giftDialog.show(fragmentManager, giftSource);
                        }
                    }
                }
            });
        }
    }

    /**
     * 创建视图
     */
    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        // Every holder inflates the same head layout, and the ButterKnife bindings in ViewHolder
        // expect its ids.
        return new ViewHolder(inflater.inflate(R.layout.item_pai_detail_head, parent, false));
    }

    /**
     * 绑定打赏信息
     */
    private void bindRewards(ViewHolder holder) {

        // View 中显示的打赏数据
        final PaiRewardEntity rewardEntity = detail.getReward_data();

        // A null reward entity leaves the container untouched; bindGifts, which runs next, may
        // still clear and refill it.
        if (rewardEntity != null) {
            // 删除原有的视图
            holder.ll_reward_git.removeAllViews();
            // 检查属于横版还是竖版，就是 format = 1 还是 format = 0
            View rewardView;
            boolean isVertical;

            // Format 1 picks the vertical reward layout and any other value the horizontal one,
            // recorded as a boolean this time.
            if (rewardEntity.getFormat() == 1) { // 竖版
                rewardView = LayoutInflater.from(context).inflate(R.layout.item_pai_detail_reward_vertical, null);
                holder.ll_reward_git.addView(rewardView);
                isVertical = true;
            } else { // 横版
                rewardView = LayoutInflater.from(context).inflate(R.layout.item_pai_detail_reward_horizental, null);
                holder.ll_reward_git.addView(rewardView);
                isVertical = false;
            }

            ImageView imvNoReward = (ImageView) rewardView.findViewById(R.id.imv_money_no_reward);
            TextView tvDes = (TextView) rewardView.findViewById(R.id.tv_des);
            Button btnReward = (Button) rewardView.findViewById(R.id.btn_reward); // 打赏按钮，竖版横版都有
            TextView tvRewardInfo = (TextView) rewardView.findViewById(R.id.tv_reward_info); // 显示打赏者名字，金额
            TextView tvNoReward = (TextView) rewardView.findViewById(R.id.tv_no_reward); // 没有人打赏时，显示的文字
            ViewStub rewardFacesVS = (ViewStub) rewardView.findViewById(R.id.ll_reward_face_container);

            // With rewarders present, the horizontal layout hides the description but still sets
            // its text, and the vertical layout shows it wrapped in corner quotes. The no-reward
            // text and the no-reward image are hidden in both formats.
            if (rewardEntity.getUsers() != null && rewardEntity.getUsers().size() > 0) { // 有人打赏了

                // 设置隐去部分view
                if (!isVertical) { // 横版不显示 tvDes
                    tvDes.setVisibility(View.GONE);
                    tvDes.setText("" + rewardEntity.getReward_beg_txt());
                } else { // 竖版显示 tvDes
                    tvDes.setVisibility(View.VISIBLE);
                    tvDes.setText("「" + rewardEntity.getReward_beg_txt() + "」");
                }

                tvNoReward.setVisibility(View.GONE); // 有人打赏时不显示 tvNoReward

                // 有人打赏时都不显示 imvNoReward
                if (!isVertical) {
                    imvNoReward.setVisibility(View.GONE);
                } else {
                    imvNoReward.setVisibility(View.GONE);
                }

                tvRewardInfo.setVisibility(View.VISIBLE);  // 横版显示 tvRewardInfo，竖版也显示 tvRewardInfo
                tvRewardInfo.setText(rewardEntity.getSummary());

            } else { // 无人打赏
                tvDes.setVisibility(View.VISIBLE);
                if (!isVertical) {
                    tvDes.setText("" + rewardEntity.getReward_beg_txt());
                } else {
                    tvDes.setText("「" + rewardEntity.getReward_beg_txt() + "」");
                }

                if (!isVertical) {
                    tvNoReward.setVisibility(View.GONE);
                } else {
                    tvNoReward.setVisibility(View.VISIBLE);
                }

                if (!isVertical) {
                    imvNoReward.setVisibility(View.VISIBLE);
                } else {
                    imvNoReward.setVisibility(View.GONE);
                }

                tvRewardInfo.setVisibility(View.GONE); // 竖版和横版都不显示
            }

            // This check runs after both branches and decides the summary's final visibility from
            // reward_num alone. For example, rewarders present with reward_num 0 hide the summary,
            // while an empty users list with reward_num 3 shows it.
            if (rewardEntity.getReward_num() <= 0) {
                tvRewardInfo.setVisibility(View.GONE);
            } else {
                tvRewardInfo.setVisibility(View.VISIBLE);
                tvRewardInfo.setText(rewardEntity.getSummary());
            }

            final List<CommonUserEntity> users = rewardEntity.getUsers();
            // 设置打赏按钮的监听事件
            btnReward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (UserManager.getInstance().isLogin()) {
                        if (detail.getAuthor().getUid() == UserManager.getInstance().getUid()) {
                            Toast.makeText(context, "不能给自己打赏哦", Toast.LENGTH_SHORT).show();
                        } else {
                            RewardDataEntity dataEntity = new RewardDataEntity();
                            dataEntity.setFaceUrl(detail.getAuthor().getAvatar());
                            dataEntity.setDesc(rewardEntity.getReward_beg_txt());
                            dataEntity.setToUid(detail.getAuthor().getUid());
                            dataEntity.setTargetLink("");
                            dataEntity.setUserName(detail.getAuthor().getUsername());
                            dataEntity.setTargetType(2);
                            dataEntity.setTargetTid(detail.getId());
                            dataEntity.setGoldStep(toFloatArray(rewardEntity.getGold_cfg()));
                            dataEntity.setCashStep(toFloatArray(rewardEntity.getCash_cfg()));

                            dataEntity.setDefaultReply(rewardEntity.getReward_default_txt());

                            dataEntity.setTargetSource(0);

                            dataEntity.setOpenGold(rewardEntity.getGold_cfg() != null);
                            dataEntity.setOpenCash(rewardEntity.getCash_cfg() != null);

                            Intent intent = new Intent(context, RewardActivity.class);
                            intent.putExtra("data", dataEntity);
                            context.startActivity(intent);
                        }

                    } else {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                }
            });

            // Rewarder avatars follow the same visibility and margin rules as the gift avatars,
            // but the first one gets no highlight border and nothing rolls.
            if (rewardFacesVS != null && users != null && users.size() > 0) { // 有人打赏了
                List<SimpleDraweeView> rewardFaces = inflateRewardFaces(rewardFacesVS, rewardView);

                final LinearLayout rewardContainerLL = (LinearLayout) rewardView.findViewById(R.id.ll_rewrad_container);
                // The rewarder container opens RankListActivity with the post id, type 2 and the
                // same RewardDataEntity the reward button builds.
                rewardContainerLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 前往打赏列表 RankListActivity
                        RewardDataEntity dataEntity = new RewardDataEntity();
                        dataEntity.setFaceUrl(detail.getAuthor().getAvatar());
                        dataEntity.setDesc(rewardEntity.getReward_beg_txt());
                        dataEntity.setToUid(detail.getAuthor().getUid());
                        dataEntity.setTargetLink("");
                        dataEntity.setUserName(detail.getAuthor().getUsername());
                        dataEntity.setTargetType(2);
                        dataEntity.setTargetTid(detail.getId());
                        dataEntity.setGoldStep(toFloatArray(rewardEntity.getGold_cfg()));
                        dataEntity.setCashStep(toFloatArray(rewardEntity.getCash_cfg()));
                        dataEntity.setDefaultReply(rewardEntity.getReward_default_txt());
                        dataEntity.setTargetSource(0);
                        dataEntity.setOpenGold(rewardEntity.getGold_cfg() != null);
                        dataEntity.setOpenCash(rewardEntity.getCash_cfg() != null);

                        Intent intent = new Intent(context, RankListActivity.class);
                        intent.putExtra("tid", detail.getId());
                        intent.putExtra("type", 2);
                        intent.putExtra("data", dataEntity);
                        context.startActivity(intent);
                    }
                });

                for (int i = 0; i < rewardFaces.size(); i++) {

                    if (i < users.size() && (isVertical || (!isVertical && i < 6))) { // 横版只显示6个头像
                        rewardFaces.get(i).setVisibility(View.VISIBLE);
                        ImageUtils.loadImage(rewardFaces.get(i), Uri.parse("" + users.get(i).getAvatar()));
                    } else {
                        rewardFaces.get(i).setVisibility(View.GONE);
                    }

                    if (i > 0) {
                        // 第一个以外的加上margin值
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rewardFaces.get(i).getLayoutParams();
                        if (!isVertical) {
                            params.setMargins(DensityUtil.dp2px(context, 12.0F), 0, 0, 0);
                        } else {
                            params.setMargins(DensityUtil.dp2px(context, 8.0F), 0, 0, 0);
                        }
                        rewardFaces.get(i).setLayoutParams(params);
                    }
                }
            }
        }
    }

    /**
     * Reached only from the moment-share branch when the logged-in user's info check fails. The
     * cancel button opens BindPhoneActivity, and the OK button shares with the given helper
     * anyway; each closes the dialog.
     */
    private void showBindPhoneDialog(final ShareHelper shareHelper) {
        final TitledDialog dialog = new TitledDialog(context);
        dialog.showWithTitle("请先绑定手机号", "绑定手机号后去分享，才能拿到现金红包哦！", "继续分享", "去绑定");
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, BindPhoneActivity.class));
                dialog.dismiss();
            }
        });

        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareHelper.shareWechatMoment();
                dialog.dismiss();
            }
        });
    }

    /**
     * inflate 打赏/礼物头像控件
     */
    private List<SimpleDraweeView> inflateRewardFaces(ViewStub stub, View view) {

        // A ViewStub removes itself from its parent when inflated, so a null parent means this
        // stub was already inflated. In that case, or with no layout set, the list comes back
        // empty and the callers' avatar loops do nothing.
        List<SimpleDraweeView> rewardFaces = new ArrayList<>();

        if (stub.getLayoutResource() != 0 && stub.getParent() != null) { // parent 为空说明已经 inflate 过，防止多次inflate
            stub.inflate();

            // The avatars are looked up from view, the panel root that contains the stub, by eight
            // fixed ids, so the list always holds eight entries in index order.
            rewardFaces.add((SimpleDraweeView) view.findViewById(R.id.sdv_reward_0));
            rewardFaces.add((SimpleDraweeView) view.findViewById(R.id.sdv_reward_1));
            rewardFaces.add((SimpleDraweeView) view.findViewById(R.id.sdv_reward_2));
            rewardFaces.add((SimpleDraweeView) view.findViewById(R.id.sdv_reward_3));
            rewardFaces.add((SimpleDraweeView) view.findViewById(R.id.sdv_reward_4));
            rewardFaces.add((SimpleDraweeView) view.findViewById(R.id.sdv_reward_5));
            rewardFaces.add((SimpleDraweeView) view.findViewById(R.id.sdv_reward_6));
            rewardFaces.add((SimpleDraweeView) view.findViewById(R.id.sdv_reward_7));

        }
        return rewardFaces;
    }

    /**
     * 显示点赞的人
     *
     * @param likeNum 点赞的数量
     * @param users   点赞的人的名单List
     */
    private void appendLikers(TextView tvLike, int likeNum, List<CommonUserEntity> users) {
        // Names are shown for at most min(likeNum, 15) indexes, and only for indexes inside the
        // users list. For example, likeNum 20 with 15 users prints 15 names and then the total of
        // 20. likeNum 3 with 5 users prints 3 names, and likeNum 5 with 2 users prints 2.
        if (users != null && users.size() > 0) {
            // 最多显示 15 个
            int maxLikeUserCount;
            if (likeNum > 15) {
                maxLikeUserCount = 15;
            } else {
                maxLikeUserCount = likeNum;
            }

            // 显示点赞用户名字
            for (int i = 0; i < maxLikeUserCount; i++) {
                if (i < users.size()) {
                    // 最后一个后面不加分隔符，其他人使用·分隔
                    if (i == maxLikeUserCount - 1 || (i == users.size() - 1)) {
                        tvLike.append(" " + users.get(i).getUsername());
                    } else {
                        tvLike.append(" " + users.get(i).getUsername() + " ·");
                    }
                }
            }

            // The trailing total appears only above 15 likes, so with 15 or fewer the names stand
            // alone.
            if (likeNum > 15) {
                tvLike.append("等" + likeNum + "人觉得赞");
            }
        }
    }

    /**
     * A null list returns null, which the reward code also uses to mark that currency as closed.
     * Each string is parsed with Float.valueOf, so a non-numeric entry throws
     * NumberFormatException to the click handler that called it.
     */
    private float[] toFloatArray(List<String> integers) {
        if (integers == null) {
            return null;
        }
        float[] ints = new float[integers.size()];
        for (int i = 0; i < integers.size(); i++) {
            ints[i] = Float.valueOf(integers.get(i));
        }
        return ints;
    }

    /**
     * 设置点赞图标，根据是否赞过显示不同颜色
     *
     * @param likeNum   点赞数量
     * @param userLiked 是否赞过
     */
    private void setLikeText(TextView tvLike, int likeNum, boolean userLiked) {
        // 设置点赞内容

        String likeNumText = "" + likeNum + " ";
        // The text becomes a five-character placeholder whose first four characters are replaced
        // by the like icon, followed by a space. This replaces any earlier text, so appendLikers
        // must run afterwards.
        ImageSpan imageSpan;
        if (userLiked) {
            // 使用已点赞的图标
            imageSpan = new TintedImageSpan(context, R.mipmap.icon_like_small_pressed, true);
        } else {
            imageSpan = new TintedImageSpan(context, R.mipmap.icon_like_small_normal, false);
        }

        SpannableString spannableString = new SpannableString("icon ");
        spannableString.setSpan(imageSpan, 0,
                4,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (userLiked) {
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_pai_zan_tint)),
                    "icon ".length(),
                    "icon ".length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")),
                    "icon ".length(),
                    "icon ".length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tvLike.setText(spannableString);
    }

    /**
     * Text captured by the last bindContent call, or null before any bind.
     */
    public String getContentText() {
        return contentText;
    }

    /**
     * Only replaces the entity; the views change on the next bind, which needs a notify from the
     * caller.
     */
    public void setDetail(PaiNewDetailEntity detail) {
        this.detail = null;
        this.detail = detail;
    }

    /**
     * The base adapter receives the current detail entity from this override.
     */
    @Override
    public Object isLoadMore() {
        return this.getDetail();
    }

    /**
     * The header is a single row, so bindItem and onCreateViewHolder each serve exactly one
     * position.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * position and realPosition are passed into bindHolder's realPosition and data parameters, and
     * bindHolder reads neither; all data comes from the detail field.
     */
    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int realPosition) {
        bindHolder((ViewHolder) holder, position, realPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int data) {
        return createHolder(parent, data);
    }

    @Override
    public int getItemViewType(int realPosition) {
        // Every position returns the same constant, so the RecyclerView treats this delegate's one
        // item as a single view type.
        return 125;
    }

    /**
     * 页面的视图对象
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sdv_head)
        SimpleDraweeView sdvHead; // 用户头像
        @BindView(R.id.imv_vip)
        ImageView imvVip; // 会员图标
        @BindView(R.id.tv_name)
        TextView tvName; // 用户名称
        @BindView(R.id.user_level)
        UserLevelLayout userLevel; // 等级图标
        @BindView(R.id.ll_address)
        LinearLayout llAddress; // 位置布局
        @BindView(R.id.tv_address)
        TextView tvAddress; // 位置文字
        @BindView(R.id.btn_follow_user)
        Button btnFollowUser; // 关注按钮
        @BindView(R.id.tv_content)
        TextView tv_content; // 文字内容
        @BindView(R.id.autosudoku_ll)
        AutoSudokuLinearLayout autosudoku_ll; // 图片九宫格
        @BindView(R.id.tv_signature)
        TextView tv_signature; // 个性签名
        @BindView(R.id.ll_reward_git)
        LinearLayout ll_reward_git; // 打赏和礼物容器（竖版+横版）
        @BindView(R.id.rl_share_wechat)
        RelativeLayout rlShareWechat;
        @BindView(R.id.rl_share_wechat_moment)
        RelativeLayout rlShareWechatMoment;
        @BindView(R.id.rl_share_qq)
        RelativeLayout rlShareQQ;
        @BindView(R.id.rl_share_sina)
        RelativeLayout rlShareWeibo;
        @BindView(R.id.rl_share_packet)
        RelativeLayout rlSharePacket;
        @BindView(R.id.imv_red_packet)
        ImageView imvRedPacket;
        @BindView(R.id.tv_packet_state)
        TextView tvPacketState;
        @BindView(R.id.ll_like)
        LinearLayout ll_like;
        @BindView(R.id.tv_like)
        TextView tv_like;

        /**
         * ButterKnife fills every annotated field from the inflated item view, so each id listed
         * above must exist in the head layout, or binding fails when the holder is created.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

    /**
     * An ImageSpan that sizes the line to the drawable and centres it vertically, and can draw it
     * tinted with the like colour.
     */
    public class TintedImageSpan extends ImageSpan {

        private boolean tinted = false;

        public TintedImageSpan(Context context, int resourceId, boolean tinted) {
            super(context, resourceId);
            this.tinted = tinted;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start,
                           int end, Paint.FontMetricsInt fm) {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint
                        .getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;

                int top = drHeight / 2 - fontHeight / 2;
                int bottom = drHeight / 2 + fontHeight / 2;

                fm.ascent = -bottom;
                fm.top = -bottom;
                fm.bottom = top;
                fm.descent = top;
            }
            return rect.right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text,
                         int start, int end, float x,
                         int top, int y, int bottom, Paint paint) {
            // When tinted, the drawable passes through DrawableUtil.tint with the like colour;
            // otherwise the span's drawable is drawn as it is.
            Drawable b = null;
            if (tinted) {
                b = DrawableUtil.tint(getDrawable(), ContextCompat.getColor(context, R.color.color_pai_zan_tint));
            } else {
                b = getDrawable();
            }
            // save and restore keep the translation from leaking into the text drawn after this
            // span.
            canvas.save();
            int transY = 0;

            //返回bottom、top；为当前行Text的bottom和top值。
            transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * 分享点击事件处理器
     */
    public class ShareClickListener implements View.OnClickListener {

        /**
         * shareType selects the branch in onClick, and shareData is the helper built once in the
         * constructor.
         */
        private int shareType;
        private ShareHelper shareData;

        /**
         * 构造器
         *
         * @param shareType 1-朋友圈 2-微信 3-微博 4-QQ
         */
        public ShareClickListener(int shareType) {
            this.shareType = shareType;

            // The linkified text captured by bindContent is preferred; the raw content is used
            // only while contentString is empty.
            String shareContent = "";
            if (!StringUtils.isEmpty(contentString)) {
                shareContent = contentString;
            } else {
                shareContent = detail.getContent();
            }
            // shareData stays null when share is null, and a click then does nothing. The share
            // content is captured here at construction, not at
            // click time.
            if (share != null) {
                // The helper is built from the post id, a title made of a fixed prefix, the
                // author's name and the app's post name, and the share entity's url and image.
                shareData = new ShareHelper(context, "" + detail.getId(), "来自" + detail.getAuthor().getUsername() + "的" + context.getString(R.string.pai_name),
                        share.getUrl(), shareContent, share.getImage(), 1, 1, null);
            }
        }

        @Override
        public void onClick(View view) {
            if (shareData == null) {
                return;
            }
            // Only case 1 checks the red packet: with status 1, a logged-out user gets a dialog
            // whose OK button shares anyway and whose cancel button opens login. A logged-in user
            // shares directly when DensityUtil.isUserInfoBound(5) holds, and otherwise sees the
            // bind-phone dialog. Any other red packet status, or none at all, shares directly.
            switch (shareType) {
                case 1:
                    // 有红包才需要登录
                    if (redPackage != null) {
                        if (redPackage.getStatus() == 1) {
                            if (!UserManager.getInstance().isLogin()) {
                                final TitledDialog dialog = new TitledDialog(context);
                                dialog.showWithTitle("请先登录", "登录后去分享，才能拿到现金红包哦！", "继续分享", "去登录");
                                dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        shareData.shareWechatMoment();
                                        dialog.dismiss();
                                    }
                                });
                                dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        NavigationUtils.openLogin(context);
                                        dialog.dismiss();
                                    }
                                });
                            } else {
                                if (DensityUtil.isUserInfoBound(5)) {
                                    shareData.shareWechatMoment();
                                } else {
                                    showBindPhoneDialog(shareData);
                                }
                            }

                        } else {
                            shareData.shareWechatMoment();
                        }
                    } else {
                        shareData.shareWechatMoment();
                    }
                    break;
                // Cases 2 to 5 share at once with no login or red packet check, and any unknown
                // type does nothing.
                case 2:
                    shareData.shareWechat();
                    break;
                case 3:
                    shareData.shareWeibo();
                    break;
                case 4:
                    shareData.shareQQ();
                    break;
                case 5:
                    shareData.shareQZone();
                    break;
                default:
                    break;
            }
        }
    }
}
