/*
 * Binds a list of short-video posts to full-screen RecyclerView items and handles every
 * interaction on them: play/pause and double-tap likes on the video, likes, replies, follow, gifts
 * or rewards, red packets, location and topic links. onBindViewHolder fans out to the bind*
 * helpers, each of which reads one PaiNewDetailEntity and sets views and click listeners on a
 * VideoViewHolder. Likes are shown optimistically: toggleLike animates and changes the entity and
 * views first, then sendLike confirms with the server and rolls back on error. Shared adapter
 * state (reply panel, request objects, progress dialog, handler, login-pending flags,
 * replyPosition) is created lazily and reused across items, so it applies to whichever item acted
 * last.
 */
package com.talrotor.forum.fragment.pai.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrotor.forum.R;
import com.talrotor.forum.loader.ForumApi;
import com.talrotor.forum.loader.ForumRequest;
import com.talrotor.forum.activity.Forum.RankListActivity;
import com.talrotor.forum.activity.GiftListActivity;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.Pai.Pai_NearDynamicActivity;
import com.talrotor.forum.activity.Pai.RewardActivity;
import com.talrotor.forum.event.BusPoster;
import com.talrotor.forum.entity.SimpleReplyEntity;
import com.talrotor.forum.entity.common.CommonAttachEntity;
import com.talrotor.forum.entity.common.CommonUserEntity;
import com.talrotor.forum.entity.gift.GiftSourceEntity;
import com.talrotor.forum.entity.pai.LikeResultEntity;
import com.talrotor.forum.entity.pai.TopicEntity;
import com.talrotor.forum.entity.pai.newpai.PaiNewDetailEntity;
import com.talrotor.forum.entity.pai.newpai.PaiRedPackageEntity;
import com.talrotor.forum.entity.pai.newpai.PaiReplyCallBackEntity;
import com.talrotor.forum.entity.pai.newpai.PaiRewardEntity;
import com.talrotor.forum.entity.reward.RewardDataEntity;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.util.ForumTextLinker;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.DrawableUtil;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.wedgit.PaiNewReplyView;
import com.talrotor.forum.wedgit.ScrollableTextView;
import com.talrotor.forum.wedgit.VideoDetailPileLayout;
import com.talrotor.forum.wedgit.VideoLikeView;
import com.talrotor.forum.wedgit.dialog2.PaiReplyDialog;
import com.talrotor.forum.wedgit.dialog.gift.GiftDialog;
import com.talrotor.forum.wedgit.pailistvideo.PaiListVideoView;
import com.talrotor.forum.wedgit.pailistvideo.VideoUtils;
import com.talrotor.forum.common.ResponseCallback;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class PaiDetailVideoAdapter extends RecyclerView.Adapter {

    /**
     * Built once from context in the constructor and reused for every item inflation.
     */
    private LayoutInflater inflater;
    private Context context;
    /**
     * The list this adapter feeds; its width and height drive the cover scale type and the
     * tall-screen margin, and findViewHolderForLayoutPosition is used to refresh visible follow
     * buttons.
     */
    private RecyclerView recyclerView;

    // 数据源
    private List<PaiNewDetailEntity> entities = new ArrayList<>();

    // 帖子是否发布失败
    private boolean publishFailed = false;

    /**
     * Used only to start the gift list for a result, so the result reaches this activity rather
     * than the plain context.
     */
    private Activity activity;
    private FragmentManager fragmentManager;

    /**
     * One reply panel shared by all items; each "say something" click re-targets it to the tapped
     * post and replaces its listener.
     */
    private PaiNewReplyView replyView; // 回复

    /**
     * Created on first use by showProgress and reused; only the follow request shows it.
     */
    private ProgressDialog progressDialog;
    /**
     * Created on the first follow and reused for later follows.
     */
    private ForumRequest<SimpleReplyEntity> followRequest;
    /**
     * Created on the first like and reused, so every item's like goes through this one object.
     */
    private ForumApi<LikeResultEntity> likeRequest;

    /**
     * Tinted liked icon built once on the first bind of a liked post and then shared by every
     * holder that shows a liked state.
     */
    private Drawable likedDrawable;

    /**
     * Both flags are set when a follow or like sends the user to log in; the host reads them with
     * isFollowLoginPending/isLikeLoginPending and resets them with clearLoginPending.
     */
    private boolean followLoginPending = false;
    private boolean likeLoginPending = false;

    /**
     * Read at bind time by bindShareButton, so it must be set before items are bound to reach
     * them.
     */
    private View.OnClickListener shareClickListener;

    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds the
     * adapter; it only runs the delayed red-packet hint hide.
     */
    private Handler handler = new Handler();

    /**
     * Start position passed to a reply dialog when it is first created; setReplyPosition sets it
     * and a dialog reset returns it to 0.
     */
    private int replyPosition;

    /**
     * The context inflates views, shows toasts and starts activities; the fragment manager hosts
     * the reply, gift and reply-list dialogs.
     */
    public PaiDetailVideoAdapter(Context context, RecyclerView recyclerView, Activity activity, FragmentManager fragmentManager) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.activity = activity;
        this.fragmentManager = fragmentManager;

        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Only one view type exists, so every position gets the same video item layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(inflater.inflate(R.layout.item_pai_detail_video, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so the check always passes; it only guards
        // the cast.
        if (holder instanceof VideoViewHolder) {
            VideoViewHolder vh = (VideoViewHolder) holder;
            PaiNewDetailEntity entityItem = entities.get(position);
            // The holder keeps its entity so onViewAttachedToWindow can rebind the follow button
            // without a position.
            vh.setEntity(entityItem);
            // An id of 0 or less marks a post still publishing or that failed to publish; its
            // decor (actions, info) is hidden and the interceptor overlay absorbs taps. A positive
            // id reverses both.
            if (entityItem.getId() <= 0) {
                // 显示拦截view
                showInterceptor(vh);
                vh.decorLayout.setVisibility(View.GONE);
            } else {
                // 隐藏拦截view
                hideInterceptor(vh);
                vh.decorLayout.setVisibility(View.VISIBLE);
            }

            // 视频手势
            bindVideoGestures(vh, entityItem);

            // 帖子动作
            bindActions(vh, entityItem);

            // 帖子信息
            bindInfo(vh, entityItem);

            // 礼物
            bindGift(vh, entityItem);

            // 堆礼物/赞赏
            bindPileLayout(vh, entityItem);
        }
    }

    /**
     * Covers the item with the stub's overlay and gives it a click that only explains why the post
     * can't be used yet.
     */
    private void showInterceptor(final VideoViewHolder viewHolder) {
        // The listener only fires when the stub first inflates; later calls replace a listener
        // that will not run again.
        viewHolder.interceptorStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub vs, View inflated) {
                inflated.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Read at click time, so a markPublishFailed call after binding still
                        // changes the message shown.
                        if (publishFailed) {
                            Toast.makeText(context, "发布失败，请前往草稿箱查看", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            Toast.makeText(context, "正在发布中，请稍后点击", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        });
        // The first VISIBLE inflates the stub and fires the listener above; later calls show the
        // already inflated view.
        viewHolder.interceptorStub.setVisibility(View.VISIBLE);
    }

    /**
     * The null check covers a layout without the stub; if it never inflated, GONE keeps it
     * uninflated.
     */
    private void hideInterceptor(final VideoViewHolder viewHolder) {
        if (viewHolder.interceptorStub != null) {
            viewHolder.interceptorStub.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when the post has no attachments, so a recycled holder keeps its previous cover
     * and touch listener in that case.
     */
    private void bindVideoGestures(final VideoViewHolder holder, final PaiNewDetailEntity entity) {
        if (entity.getAttaches() != null && entity.getAttaches().size() > 0) {
            // Only the first attachment is used as the video; its url is the cover image.
            final CommonAttachEntity attach = entity.getAttaches().get(0);
            applyScaleType(holder, attach);
            holder.cover.setImageURI(attach.getUrl());

            // A new detector per bind, capturing this holder and entity, so a recycled holder's
            // taps act on its current post.
            final GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                // Returning true from onDown is what lets the detector see the rest of the
                // gesture; without it no tap or double tap would be reported.
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                // onSingleTapConfirmed fires only once the double-tap timeout passes, so a double
                // tap never also toggles playback.
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // Pauses a playing video and shows the play icon, or starts it and hides the
                    // icon.
                    if (holder.videoView.isVideoPlaying()) {
                        holder.videoView.pauseVideo();
                        holder.playIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.videoView.startVideo();
                        holder.playIcon.setVisibility(View.GONE);
                    }

                    return super.onSingleTapConfirmed(e);
                }

                // Plays the like animation on every double tap, but only sends a like for a
                // logged-in user when the post is not yet liked.
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // Stub is null only if the layout has none; setting it GONE hides any like
                    // hint that was shown.
                    if (holder.likeHintStub != null) {
                        holder.likeHintStub.setVisibility(View.GONE);
                    }

                    // 点赞动画
                    holder.likeAnimView.setX(e.getX() - holder.likeAnimView.getWidth() / 2);
                    // Centres the animation on the touch: a tap at x 500 with a 200-pixel-wide
                    // view gives setX(400); the same applies to y.
                    holder.likeAnimView.setY(e.getY() - holder.likeAnimView.getHeight() / 2);
                    holder.likeAnimView.playLikeAnimation();

                    // A logged-out double tap shows the animation but changes nothing.
                    if (UserManager.getInstance().isLogin()) {
                        // likeLayout is disabled while toggleLike or a like request is running, so
                        // a double tap during that time sends nothing.
                        if (entity.getIs_liked() == 0 && holder.likeLayout.isEnabled()) {
                            // 点赞状态改变动画
                            toggleLike(entity, holder, false);
                        }
                    }

                    return super.onDoubleTap(e);
                }
            });

            // The detector's return value is passed back, so the video view consumes touches the
            // detector handles.
            holder.videoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return gestureDetector.onTouchEvent(event);
                }
            });
        }
    }

    /**
     * Each helper sets both the views and the click listeners for one group of buttons.
     */
    private void bindActions(final VideoViewHolder holder, final PaiNewDetailEntity entity) {
        // 说点什么、评论
        bindReplyButtons(holder, entity);

        // 点赞
        bindLikeButton(holder, entity);

        // 分享
        bindShareButton(holder, entity);

        // 红包
        bindRedPacket(holder, entity.getRedpackage());
    }

    /**
     * Two entry points: the "say something" bar opens the shared reply panel, and the reply area
     * opens this holder's reply-list dialog.
     */
    private void bindReplyButtons(final VideoViewHolder holder, final PaiNewDetailEntity entity) {
        // 说点什么
        holder.saySomethingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-out tap only opens login; nothing is remembered to resume afterwards.
                if (UserManager.getInstance().isLogin()) {
                    // 回复
                    if (replyView == null) {
                        // The panel is created once and shared across items.
                        replyView = new PaiNewReplyView();
                    }

                    // Opens the panel for this post's id; the 0 and empty string are passed as
                    // given.
                    replyView.show3(fragmentManager, entity.getId(), 0, "");

                    // Replaced on every click, so a success always updates the post that opened
                    // the panel last.
                    replyView.setReplyListener(new PaiNewReplyView.ReplyListener() {
                        @Override
                        public void onReplySuccess(PaiReplyCallBackEntity data) {
                            // Adds one to the local count and shows it, e.g. 12 becomes 13, then
                            // posts the new reply to the event bus for other screens.
                            int replyNum = entity.getReply_num() + 1;
                            holder.replyCount.setText("" + replyNum);
                            entity.setReply_num(replyNum);

                            BusPoster.postReply(entity.getId(), data.getReply().getData());
                        }
                    });
                } else {
                    NavigationUtils.openLogin(context);
                }
            }
        });

        // 评论区
        holder.replyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is cached on the holder and keeps the post id, count and
                // replyPosition from its first creation; onViewDetachedFromWindow clears it so a
                // reattached item builds a fresh one.
                if (holder.replyDialog == null) {
                    // replyPosition is the shared adapter value at this moment, so a value set by
                    // setReplyPosition reaches only dialogs created after it.
                    holder.replyDialog = new PaiReplyDialog(context, fragmentManager, entity.getId(),
                            entity.getReply_num(), replyPosition);
                    // Same update as the panel path: increment, store, show, then broadcast the
                    // reply.
                    holder.replyDialog.setReplyCallback(new PaiReplyDialog.ReplyCallback() {
                        @Override
                        public void onReplySuccess(PaiReplyCallBackEntity data) {
                            int replyNum = entity.getReply_num() + 1;
                            entity.setReply_num(replyNum);
                            holder.replyCount.setText("" + replyNum);

                            // 发送评论success
                            BusPoster.postReply(entity.getId(), data.getReply().getData());
                        }
                    });
                    holder.replyDialog.setResetListener(new PaiReplyDialog.OnResetListener() {
                        @Override
                        public void onReset() {
                            // A reset returns the shared start position to 0 for every dialog
                            // created afterwards.
                            replyPosition = 0;
                        }
                    });
                }

                // Passes the current count, which may have grown since the dialog was created.
                holder.replyDialog.showReplies(entity.getReply_num());
            }
        });

        // 回复数
        holder.replyCount.setText("" + entity.getReply_num());
    }

    /**
     * Icon and count come straight from the entity; the click handler blocks repeat taps until the
     * like finishes or is refused.
     */
    private void bindLikeButton(final VideoViewHolder holder, final PaiNewDetailEntity entity) {
        // 点赞状态
        if (entity.getIs_liked() == 1) {
            // Tinted once and reused for every liked post bound later.
            if (likedDrawable == null) {
                likedDrawable = com.talrotor.forum.util.DrawableUtil.tint(ContextCompat.getDrawable(context,
                        R.mipmap.icon_video_detail_like), ContextCompat.getColor(context, R.color.color_pai_zan_tint));
            }
            // A value other than 1 shows the unliked icon.
            holder.likeIcon.setImageDrawable(likedDrawable);
        } else {
            holder.likeIcon.setImageResource(R.mipmap.icon_video_detail_un_like);
        }

        // 赞数
        holder.likeCount.setText("" + entity.getLike_num());

        // 点赞
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            // Clickability is turned off first and must be turned back on by every exit: here on
            // fast clicks and the login path, and in sendLike's onAfter after a request.
            @Override
            public void onClick(View view) {
                // 1. 请求期间不能再次点击
                holder.likeLayout.setClickable(false);

                // DensityUtil.isFastClick decides whether this tap counts; a tap it reports as too
                // fast only restores clickability.
                if (UserManager.getInstance().isLogin()) {
                    // 3. 快速点
                    if (!DensityUtil.isFastClick()) {
                        // 4. 点赞状态改变动画
                        toggleLike(entity, holder, false);
                    } else {
                        // A rejected fast tap must still re-enable the button, or it would stay
                        // unclickable.
                        holder.likeLayout.setClickable(true);
                    }
                } else {
                    // Login opens without a callback; likeLoginPending lets the host notice the
                    // user tried to like.
                    context.startActivity(new Intent(context, LoginActivity.class));
                    holder.likeLayout.setClickable(true);
                    likeLoginPending = true;
                }
            }
        });
    }

    /**
     * Flips the like state optimistically after a short animation, then hands off to sendLike; the
     * fromDoubleTap flag is only passed through to the request.
     */
    public void toggleLike(final PaiNewDetailEntity entity, final VideoViewHolder holder, boolean fromDoubleTap) {
        // A post that is still publishing (id 0 or less) cannot be liked.
        if (entity.getId() <= 0) return;

        // 当前赞数
        final String num = "" + entity.getLike_num();

        // 点赞状态改变动画
        holder.likeLayout.setEnabled(false);

        // State before the tap; the animation end uses it to decide which way to move the count
        // and the icon.
        final int oldState = entity.getIs_liked();

        // Animation from the btn_like_click resource, run on the like icon; the listener is added
        // after start, but onAnimationEnd still fires when the set finishes.
        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.btn_like_click);
        set.setTarget(holder.likeIcon);
        // The count string captured just above is what sendLike restores on failure.
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs after the animation so the count and icon change after it; any exception in
                // the count update is printed and the state update still runs.
                super.onAnimationEnd(animation);
                try {
                    // The count is changed only when its text form has no "w"; otherwise only the
                    // icon and state flip.
                    if (!(entity.getLike_num() + "").contains("w")) {
                        // 更新点赞数
                        int newNum = entity.getLike_num();
                        // Unliking subtracts one and liking adds one, e.g. 5 becomes 4 or 6; a
                        // state other than 0 or 1 leaves the count as is.
                        if (oldState == 1) {
                            newNum -= 1;
                        } else if (oldState == 0) {
                            newNum += 1;
                        }
                        // Clamped at 0, so an unlike at count 0 stays 0 instead of -1.
                        newNum = newNum < 0 ? 0 : newNum;
                        entity.setLike_num(newNum);
                        holder.likeCount.setText("" + newNum);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 更新点赞状态
                if (oldState == 1) {
                    // Unlike: unliked icon and is_liked 0.
                    holder.likeIcon.setImageResource(R.mipmap.icon_video_detail_un_like);
                    entity.setIs_liked(0);
                } else if (oldState == 0) {
                    holder.likeIcon.setImageDrawable(DrawableUtil.tint(ContextCompat.getDrawable(context,
                            R.mipmap.icon_video_detail_like), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                    // The entity already holds the new state when sendLike is called next, which
                    // sendLike relies on.
                    entity.setIs_liked(1);
                }

                // 网络请求
                sendLike(entity, holder, num, fromDoubleTap);
            }
        });
    }

    /**
     * The listener is the shared one set by setShareClickListener; if it was never set, the button
     * gets no click listener.
     */
    private void bindShareButton(final VideoViewHolder holder, final PaiNewDetailEntity entity) {
        // The holder and entity are not passed on, so the listener must work out the item itself.
        holder.shareLayout.setOnClickListener(shareClickListener);
    }

    /**
     * Status 0 or a missing red packet hides both views, 2 shows the empty-packet icon, 1 shows
     * the full icon plus a hint for 10 seconds; any other status changes neither view.
     */
    public void bindRedPacket(final VideoViewHolder holder, PaiRedPackageEntity redPacket) {
        if (redPacket != null && redPacket.getStatus() != 0) {
            // Empty packet: icon only, no hint.
            if (redPacket.getStatus() == 2) { // 没有红包
                holder.redPacketHint.setVisibility(View.GONE);
                holder.redPacketIcon.setVisibility(View.VISIBLE);
                holder.redPacketIcon.setImageResource(R.mipmap.icon_pai_red_packet_empty);
            } else if (redPacket.getStatus() == 1) { // 有红包
                // Marks the packet entity so its hint is known to have been shown.
                redPacket.setShowHint(true);
                holder.redPacketHint.setVisibility(View.VISIBLE);

                // 提示“toast”延时消失
                handler.removeCallbacksAndMessages(null);
                // The handler is shared, so the removeCallbacksAndMessages above clears any
                // pending hide from an earlier item; only the most recently bound hint is hidden
                // after 10000 ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.redPacketHint.setVisibility(View.GONE);
                    }
                }, 10000L);

                holder.redPacketIcon.setVisibility(View.VISIBLE);
                holder.redPacketIcon.setImageResource(R.mipmap.icon_pai_red_packet);
            }
        } else {
            // No packet data or status 0: hide both icon and hint.
            holder.redPacketIcon.setVisibility(View.GONE);
            holder.redPacketHint.setVisibility(View.GONE);
        }
    }  //  显示红包图标

    /**
     * Order does not matter here; each helper touches its own views.
     */
    private void bindInfo(final VideoViewHolder holder, final PaiNewDetailEntity entity) {
        // 位置
        bindLocation(holder, entity);

        // 正文
        bindContent(holder, entity);

        // 头像
        bindAvatar(holder, entity);

        // 用户名
        bindUsername(holder, entity);

        // 是否已关注
        bindFollowButton(holder, entity);

        // 话题
        bindTopic(holder, entity);
    }

    /**
     * Empty address hides the row; otherwise it shows the address and opens the nearby list for
     * this post.
     */
    private void bindLocation(final VideoViewHolder holder, final PaiNewDetailEntity entity) {
        if (StringUtils.isEmpty(entity.getAddress())) {
            holder.locationLayout.setVisibility(View.GONE);
        } else {
            holder.locationLayout.setVisibility(View.VISIBLE);
            holder.locationText.setText(entity.getAddress());

            holder.locationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The post id is sent as "side_id" and the address as text; the "" + keeps the
                    // extra a String.
                    Intent intent = new Intent(context, Pai_NearDynamicActivity.class);
                    intent.putExtra("side_id", entity.getId());
                    intent.putExtra("address", "" + entity.getAddress());
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Empty content hides the text; otherwise it is run through ForumTextLinker to make links,
     * styled white for the video overlay.
     */
    private void bindContent(final VideoViewHolder holder, final PaiNewDetailEntity entity) {
        if (StringUtils.isEmpty(entity.getContent())) {
            holder.contentText.setVisibility(View.GONE);
        } else {
            holder.contentText.setVisibility(View.VISIBLE);

            // The content is passed twice, both times with "" + so the argument is a String; the
            // author uid and source come from the entity.
            holder.contentText.setText(ForumTextLinker.linkifyReplyWithType(context,
                    holder.contentText, entity.getContent() + "", entity.getContent() + "",
                    true, null, entity.getFrom(),
                    1, entity.getAuthor().getUid(), true, R.color.white_ffffff));
        }
    }

    /**
     * The avatar and username both open the author's direct link with openDirect.
     */
    private void bindAvatar(final VideoViewHolder holder, final PaiNewDetailEntity entity) {
        // Loads the author avatar with ImageUtils.displayImage.
        ImageUtils.displayImage(context, holder.avatar, entity.getAuthor().getAvatar());
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DensityUtil.openDirect(context, entity.getAuthor().getDirect(), false);
            }
        });
    }

    /**
     * Same click as the avatar: opens the author's direct link.
     */
    private void bindUsername(final VideoViewHolder holder, final PaiNewDetailEntity entity) {
        holder.usernameText.setText(entity.getAuthor().getUsername());

        holder.usernameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DensityUtil.openDirect(context, entity.getAuthor().getDirect(), false);
            }
        });
    }

    /**
     * Called on bind, on attach and after a follow succeeds, so the button follows is_followed
     * even for posts bound earlier.
     */
    private void bindFollowButton(final VideoViewHolder holder, final PaiNewDetailEntity entity) {
        // 已关注则隐藏“关注”
        if (entity.getAuthor().getIs_followed() == 1) {
            // Already followed: hide the button; its old listener stays but cannot be clicked
            // while hidden.
            holder.followButton.setVisibility(View.GONE);
        } else { // 未关注
            // Not followed: show the button and (re)attach the follow action for this post's
            // author.
            holder.followButton.setVisibility(View.VISIBLE);

            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (UserManager.getInstance().isLogin()) {
                        followAuthor(entity, holder); // 关注
                    } else {
                        // The follow is not retried after login; followLoginPending lets the host
                        // notice and act.
                        NavigationUtils.openLogin(context);
                        followLoginPending = true;
                    }
                }
            });
        }
    }

    /**
     * Only the first topic is shown; an empty or null list hides the topic row.
     */
    private void bindTopic(VideoViewHolder holder, PaiNewDetailEntity entity) {
        if (entity.getTopics() != null && entity.getTopics().size() > 0) {
            final TopicEntity.DataEntity topic = entity.getTopics().get(0);

            holder.topicLayout.setVisibility(View.VISIBLE);
            holder.topicText.setText(topic.getName());

            holder.topicLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The topic's own direct link decides where the tap goes.
                    DensityUtil.openDirect(context, topic.getDirect(), false);
                }
            });
        } else {
            holder.topicLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Gift data wins over reward data: the icon opens the gift dialog if gift_data exists, else
     * the reward screen if reward_data exists, else it is hidden.
     */
    private void bindGift(final VideoViewHolder holder, final PaiNewDetailEntity entity) {
        if (entity.getGift_data() != null) {
            holder.giftIcon.setVisibility(View.VISIBLE);
            holder.giftIcon.setImageResource(R.mipmap.icon_pai_detail_video_gift);

            holder.giftIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (UserManager.getInstance().isLogin()) {
                        // Users cannot send a gift to their own post; the uids are compared with
                        // ==.
                        if (UserManager.getInstance().getUid() == entity.getAuthor().getUid()) {
                            Toast.makeText(context, "不能给自己送礼哦~", Toast.LENGTH_SHORT).show();
                        } else {
                            // Target is this post, recipient its author; the type 2 value is
                            // passed as is.
                            GiftDialog giftDialog = new GiftDialog();
                            GiftSourceEntity giftSource = new GiftSourceEntity();
                            giftSource.setTargetId(entity.getId());
                            giftSource.setToUid(entity.getAuthor().getUid());
                            giftSource.setType(2);
                            giftDialog.showDialog(fragmentManager, giftSource);
                        }
                    } else {
                        NavigationUtils.openLogin(context);
                    }
                }
            });
        } else if (entity.getReward_data() != null) {
            // Reward mode uses the reward icon; the click builds a RewardDataEntity from the
            // author and reward settings and opens RewardActivity.
            holder.giftIcon.setVisibility(View.VISIBLE);
            holder.giftIcon.setImageResource(R.mipmap.iocn_pai_detail_video_reward);

            holder.giftIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (UserManager.getInstance().isLogin()) {
                        CommonUserEntity author = entity.getAuthor();
                        // Read at click time, so the reward settings are those of the entity when
                        // tapped.
                        final PaiRewardEntity rewardData = entity.getReward_data();

                        // Same self-check as gifts: no rewarding your own post.
                        if (author.getUid() == UserManager.getInstance().getUid()) {
                            Toast.makeText(context, "不能给自己打赏哦", Toast.LENGTH_SHORT).show();
                        } else {
                            RewardDataEntity data = new RewardDataEntity();
                            data.setFaceUrl(author.getAvatar());
                            data.setDesc(rewardData.getReward_beg_txt());
                            data.setToUid(author.getUid());
                            data.setTargetLink("");
                            data.setUserName(author.getUsername());
                            data.setTargetType(2);
                            data.setTargetTid(entity.getId());
                            // Gold and cash steps are parsed from strings by toFloatArray; a null
                            // list stays null.
                            data.setGoldStep(toFloatArray(rewardData.getGold_cfg()));
                            data.setCashStep(toFloatArray(rewardData.getCash_cfg()));
                            data.setDefaultReply(rewardData.getReward_default_txt());
                            data.setTargetSource(0);
                            // Gold and cash are offered only when their list exists and is
                            // non-empty.
                            if (rewardData.getGold_cfg() != null && rewardData.getGold_cfg().size() > 0) {
                                data.setOpenGold(true);
                            } else {
                                data.setOpenGold(false);
                            }
                            if (rewardData.getCash_cfg() != null && rewardData.getCash_cfg().size() > 0) {
                                data.setOpenCash(true);
                            } else {
                                data.setOpenCash(false);
                            }

                            Intent intent = new Intent(context, RewardActivity.class);
                            intent.putExtra("data", data);
                            context.startActivity(intent);
                        }
                    } else {
                        // Logged-out users are sent to login directly; no pending flag is set
                        // here.
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                }
            });
        } else {
            holder.giftIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Runs each time an item comes on screen, including items whose data changed while off screen.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // The cast holds because onCreateViewHolder only makes VideoViewHolder.
        final VideoViewHolder vh = (VideoViewHolder) holder;
        // 关注按钮重新布局
        bindFollowButton(vh, vh.entity);

        // 适配全面屏
        adjustBottomMargin(vh);
    }

    /**
     * Shows who gave rewards or gifts; when a post has both, the gift branch runs second and
     * overwrites the users and the click, so gifts win.
     */
    private void bindPileLayout(final VideoViewHolder holder, final PaiNewDetailEntity entity) {
        // Made visible first and hidden at the end only when neither source exists.
        holder.pileLayout.setVisibility(View.VISIBLE);
        // Reward mode: users and reward count, and a click that opens the reward rank list.
        if (entity.getReward_data() != null) {
            holder.pileLayout.setUsers(VideoDetailPileLayout.TYPE.REWARD, entity.getReward_data().getUsers(), entity.getReward_data().getReward_num());
            holder.pileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PaiRewardEntity rewardEntity = entity.getReward_data();
                    CommonUserEntity author = entity.getAuthor();

                    // 跳历史记录
                    RewardDataEntity data = new RewardDataEntity();
                    data.setFaceUrl(author.getAvatar());
                    data.setDesc(rewardEntity.getReward_beg_txt());
                    data.setToUid(author.getUid());
                    data.setTargetLink("");
                    data.setUserName(author.getUsername());
                    data.setTargetType(2);
                    data.setTargetTid(entity.getId());
                    data.setGoldStep(toFloatArray(rewardEntity.getGold_cfg()));
                    data.setCashStep(toFloatArray(rewardEntity.getCash_cfg()));
                    data.setDefaultReply(rewardEntity.getReward_default_txt());
                    data.setTargetSource(0);
                    // Here gold and cash are marked open whenever their list is non-null, so an
                    // empty list still counts as open.
                    data.setOpenGold(rewardEntity.getGold_cfg() != null);
                    data.setOpenCash(rewardEntity.getCash_cfg() != null);

                    Intent intent = new Intent(context, RankListActivity.class);
                    intent.putExtra("tid", entity.getId());
                    intent.putExtra("type", 2);
                    intent.putExtra("data", data);
                    context.startActivity(intent);
                }
            });
        }

        // Gift mode: users and gift count, and a click that opens the gift list.
        if (entity.getGift_data() != null) {
            holder.pileLayout.setUsers(VideoDetailPileLayout.TYPE.GIFT, entity.getGift_data().getUsers(), entity.getGift_data().getGift_num());
            holder.pileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, GiftListActivity.class);
                    intent.putExtra("target_id", entity.getId());
                    intent.putExtra("author_id", entity.getAuthor().getUid());
                    intent.putExtra("from_type", 2);
                    // Started from the activity with request code 564 so the result comes back to
                    // that activity.
                    activity.startActivityForResult(intent, 564);
                }
            });
        }

        // Neither reward nor gift data: nothing to show.
        if (entity.getReward_data() == null && entity.getGift_data() == null) {
            holder.pileLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Posted to the RecyclerView so it runs after layout, when bottomLayout has a measured height;
     * run earlier, getHeight could still be 0.
     */
    private void adjustBottomMargin(final VideoViewHolder holder) {
        // Full-screen style screens lift the video above the bottom bar; other screens let the
        // video fill down to the bottom.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                ConstraintLayout.LayoutParams videoParams = (ConstraintLayout.LayoutParams) holder.videoContainer.getLayoutParams();
                ConstraintLayout.LayoutParams bottomParams = (ConstraintLayout.LayoutParams) holder.bottomLayout.getLayoutParams();

                // Default 0 lets the video run under the bottom bar.
                int newMargin = 0;

                // On a tall screen the margin is the bar's height plus its top and bottom margins,
                // e.g. 120 + 10 + 10 = 140 pixels.
                if (isTallLayout()) {
                    newMargin = holder.bottomLayout.getHeight() + bottomParams.topMargin + bottomParams.bottomMargin;
                }

                // Layout params are set only when the margin changes, which avoids a new layout
                // pass on every attach.
                if (videoParams.bottomMargin != newMargin) {
                    videoParams.bottomMargin = newMargin;
                    holder.videoContainer.setLayoutParams(videoParams);
                }
            }
        });
    }

    /**
     * Tall means the list is at least twice as high as wide, e.g. 1080x2160 is exactly 2 and
     * counts, 1080x1920 (about 1.78) does not.
     */
    private boolean isTallLayout() {
        int width = recyclerView.getWidth();
        int height = recyclerView.getHeight();

        // Float division: with width 0 a positive height gives Infinity (tall) and a 0 height
        // gives NaN (not tall).
        if ((float) height / width >= 2) {
            return true;
        }

        return false;
    }

    /**
     * Parses reward steps, e.g. ["1", "5.5"] becomes {1.0f, 5.5f}; null input returns null.
     */
    private float[] toFloatArray(List<String> dataList) {
        if (dataList == null) {
            return null;
        }

        float[] floats = new float[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) {
            // A non-numeric string throws NumberFormatException and stops the conversion.
            floats[i] = Float.parseFloat(dataList.get(i));
        }
        return floats;
    }

    /**
     * Compares the list's size with the video's own width and height to choose how the cover fills
     * the screen.
     */
    private void applyScaleType(VideoViewHolder holder, CommonAttachEntity attachEntity) {
        int width = recyclerView.getWidth();
        int height = recyclerView.getHeight();

        Pair<Integer, Integer> container = new Pair<>(width, height);
        Pair<Integer, Integer> target = new Pair<>(attachEntity.getWidth(), attachEntity.getHeight());

        // VideoUtils.getScaleType makes the choice; only CENTER_CROP and FIT_CENTER are mapped, so
        // any other result leaves the cover's scale type as it was.
        VideoUtils.ScaleType scaleType = VideoUtils.getScaleType(container, target);
        if (scaleType == VideoUtils.ScaleType.CENTER_CROP) {
            holder.cover.getHierarchy().setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP);
        } else if (scaleType == VideoUtils.ScaleType.FIT_CENTER) {
            holder.cover.getHierarchy().setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_CENTER);
        }
    }

    /**
     * Creates the spinner dialog on first use, then only updates its message and shows it.
     */
    private void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }

        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * Safe to call before any showProgress; it only dismisses an existing dialog.
     */
    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    // 点赞请求
    private void sendLike(final PaiNewDetailEntity entity, final VideoViewHolder holder, final String num, final boolean fromDoubleTap) {
        // Read after toggleLike has already flipped is_liked, so this holds the new state: 1 means
        // the user just liked the post.
        final int oldState = entity.getIs_liked();

        // One shared request object for all items, created on first like.
        if (likeRequest == null) {
            likeRequest = new ForumApi<>();
        }

        // The post id goes as a string along with the double-tap flag; every result goes to
        // handleLikeResult through onSuccess.
        likeRequest.sortSide(entity.getId() + "", fromDoubleTap, 1, new ResponseCallback<LikeResultEntity>() {
            @Override
            public void onSuccess(LikeResultEntity data) {
                handleLikeResult(data);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

                // Keeps the like button and double tap blocked while the request is in flight.
                holder.likeLayout.setEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();

                // Runs after every request, so this is where clickability from the click handler
                // comes back.
                holder.likeLayout.setEnabled(true);
                holder.likeLayout.setClickable(true);
            }

            // A success keeps the optimistic change; an error puts the count back to the captured
            // num and flips the state back.
            public void handleLikeResult(LikeResultEntity response) {
                super.onSuccess(response);

                // A ret of 0 means the server accepted the like.
                if (response.getRet() == 0) { // success
                    // For double-tap likes the server may say the post was already liked; only
                    // then the count goes back to num, undoing the +1.
                    if (fromDoubleTap) {
                        // 服务器返回已点过赞时，恢复原赞数
                        if (response.getData() != null && response.getData().getOld_state() == 1) {
                            // num came from an int in toggleLike, so parseInt always succeeds
                            // here.
                            holder.likeCount.setText(num);
                            int old = Integer.parseInt(num);
                            entity.setLike_num(old < 0 ? 0 : old);
                        }
                    } else {
                        // 发送点赞状态改变event
                        BusPoster.postCheckedChange(entity.getId(), oldState == 1);
                    }
                } else { // error
                    // 点赞数回复原状态
                    holder.likeCount.setText(num);
                    // Restores the count captured before the tap, clamped at 0; e.g. an optimistic
                    // 6 goes back to 5.
                    int old = Integer.parseInt(num);
                    entity.setLike_num(old < 0 ? 0 : old);

                    // 切换点赞状态
                    if (entity.getIs_liked() == 1) {
                        // Flips the state back, since toggleLike already flipped it once.
                        entity.setIs_liked(0);
                        holder.likeIcon.setImageResource(R.mipmap.icon_video_detail_un_like);
                    } else {
                        entity.setIs_liked(1);
                        holder.likeIcon.setImageDrawable(DrawableUtil.tint(ContextCompat.getDrawable(context,
                                R.mipmap.icon_video_detail_like), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                    }
                }
            }
        });
    }

    // 关注
    public void followAuthor(final PaiNewDetailEntity entity, final VideoViewHolder holder) {
        // One shared follow request, created on first follow.
        if (followRequest == null) {
            followRequest = new ForumRequest<>();
        }

        // Follows by the author's uid; the button is disabled and a progress dialog shown for the
        // request's length.
        followRequest.followUser(entity.getAuthor().getUid() + "", 1, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity data) {
                handleFollowResult(data);
            }

            @Override
            public void onBefore(Request request) {
                // Disabling the button stops duplicate follows while the request runs.
                super.onBefore(request);

                // The progress dialog is shared, so a second follow started at the same time
                // reuses it.
                holder.followButton.setEnabled(false);
                showProgress("关注中...");
            }

            @Override
            public void onAfter() {
                super.onAfter();

                // Re-enables and hides the progress whatever the result.
                if (holder.followButton != null) {
                    holder.followButton.setEnabled(true);
                }
                hideProgress();
            }

            // Only a ret of 0 changes anything; other results just end with the button re-enabled.
            public void handleFollowResult(SimpleReplyEntity response) {
                super.onSuccess(response);

                // The button hides and every post by the same author is marked followed, not just
                // this one.
                if (response.getRet() == 0) {
                    Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                    holder.followButton.setVisibility(View.GONE);

                    // 本地数据状态修改
                    int authorId = entity.getAuthor().getUid();
                    // Scans the whole list because the same author can appear in several posts.
                    for (int i = 0; i < entities.size(); i++) {
                        PaiNewDetailEntity entityItem = entities.get(i);
                        // Uids are compared as ints with ==.
                        if (entityItem.getAuthor().getUid() == authorId) {
                            entityItem.getAuthor().setIs_followed(1);

                            // 刷新当前可见条目的关注按钮
                            VideoViewHolder viewHolder = (VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(i);
                            // Only items laid out now get an immediate refresh; others get it from
                            // onViewAttachedToWindow when they come back.
                            if (viewHolder != null) {
                                bindFollowButton(viewHolder, entityItem);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Resets the list to one post and redraws everything.
     */
    public void replaceEntities(PaiNewDetailEntity entity) {
        entities.clear();
        entities.add(entity);
        notifyDataSetChanged();
    }

    /**
     * entityList must not be null; e.g. 3 items plus 5 new ones notifies an insert of 5 at
     * position 3.
     */
    public void appendEntities(List<PaiNewDetailEntity> entityList) {
        // Captured before addAll so it is the index of the first new item.
        int startPosition = entities.size();
        entities.addAll(entityList);
        notifyItemRangeInserted(startPosition, entityList.size());
    }

    /**
     * Returns the live list, so changes made through it skip the adapter's notify calls.
     */
    public List<PaiNewDetailEntity> getEntities() {
        return entities;
    }

    /**
     * Affects only reply dialogs created after this call; existing cached dialogs keep their
     * value.
     */
    public void setReplyPosition(int position) {
        replyPosition = position;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public PaiNewDetailEntity getEntity(int position) {
        return entities.get(position);
    }

    /**
     * Origin url of the post's first attachment, or an empty string when it has none.
     */
    public String getAttachOriginUrl(int position) {
        List<CommonAttachEntity> attaches = entities.get(position).getAttaches();

        // A null or empty attachment list falls back to "".
        if (attaches == null || attaches.size() == 0) {
            return "";
        }

        return attaches.get(0).getOrigin_url();
    }

    /**
     * Linear scan returning the first post with this id, or -1 when none matches.
     */
    public int indexOfEntity(int tid) {
        for (int i = 0; i < entities.size(); i++) {
            if (entities.get(i).getId() == tid) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Affects only items bound after this call, since each bind reads the field then.
     */
    public void setShareClickListener(View.OnClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    /**
     * Once set it is never cleared here, and all interceptor taps show the failed message from
     * then on.
     */
    public void markPublishFailed() {
        publishFailed = true;
    }

    /**
     * A negative position is ignored, so passing indexOfEntity's -1 result does nothing.
     */
    public void removeEntity(int position) {
        if (position >= 0) {
            entities.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    /**
     * Clears both flags at once; the host calls it after acting on a finished login.
     */
    public void clearLoginPending() {
        followLoginPending = false;
        likeLoginPending = false;
    }

    public boolean isFollowLoginPending() {
        return followLoginPending;
    }

    public boolean isLikeLoginPending() {
        return likeLoginPending;
    }

    /**
     * Drops the cached reply dialog so a reattached item builds a new one with current data.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Only the reference is cleared; the dialog itself is not dismissed here.
        if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).replyDialog = null;
        }
    }

    /**
     * Looks up every view of the item layout once, at creation; the bind helpers then only set
     * data and listeners on these fields.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView cover;
        public FrameLayout videoContainer;
        private ProgressBar loadingBar;
        public PaiListVideoView videoView;
        private ConstraintLayout decorLayout;

        LinearLayout saySomethingLayout;
        LinearLayout likeLayout;
        ImageView likeIcon;
        TextView likeCount;
        public LinearLayout replyLayout;
        public TextView replyCount;
        LinearLayout shareLayout;

        LinearLayout locationLayout;
        TextView locationText;
        public ScrollableTextView contentText;

        SimpleDraweeView avatar;
        TextView usernameText;
        public Button followButton;

        LinearLayout topicLayout;
        TextView topicText;

        ImageView giftIcon;
        public VideoDetailPileLayout pileLayout;

        public ImageView playIcon;

        VideoLikeView likeAnimView;

        ImageView redPacketIcon;
        RelativeLayout redPacketHint;

        private ViewStub interceptorStub;

        public ViewStub scrollHintStub;
        public ViewStub likeHintStub;

        private LinearLayout bottomLayout;

        private ImageView saySomethingIcon;
        private TextView saySomethingText;
        private ImageView replyIcon;
        private ImageView shareIcon;

        /**
         * Set the first time the reply area is tapped and cleared when the item leaves the window.
         */
        private PaiReplyDialog replyDialog;
        /**
         * Post last bound to this holder, used by onViewAttachedToWindow.
         */
        private PaiNewDetailEntity entity;

        public VideoViewHolder(View itemView) {
            super(itemView);

            cover = itemView.findViewById(R.id.sdv_cover);
            videoContainer = (FrameLayout) itemView.findViewById(R.id.fl_video_container);
            loadingBar = itemView.findViewById(R.id.progressBar_loading);
            videoView = itemView.findViewById(R.id.videoView);
            // Keeps the screen on while the video view is on screen.
            videoView.setKeepScreenOn(true);
            decorLayout = itemView.findViewById(R.id.cl_decor);

            saySomethingLayout = itemView.findViewById(R.id.ll_say_something);
            likeLayout = itemView.findViewById(R.id.ll_like);
            likeIcon = itemView.findViewById(R.id.imv_like);
            likeCount = itemView.findViewById(R.id.tv_like_num);
            replyLayout = (LinearLayout) itemView.findViewById(R.id.ll_reply);
            replyCount = itemView.findViewById(R.id.tv_reply_num);
            shareLayout = itemView.findViewById(R.id.ll_share);

            locationLayout = itemView.findViewById(R.id.ll_location);
            locationText = itemView.findViewById(R.id.tv_location);
            contentText = itemView.findViewById(R.id.tv_content);

            avatar = itemView.findViewById(R.id.sdv_avatar);
            usernameText = itemView.findViewById(R.id.tv_username);
            followButton = itemView.findViewById(R.id.btn_follow);

            topicLayout = itemView.findViewById(R.id.ll_topic);
            topicText = itemView.findViewById(R.id.tv_topic);

            giftIcon = itemView.findViewById(R.id.imv_gift);
            pileLayout = itemView.findViewById(R.id.pileLayout);

            playIcon = itemView.findViewById(R.id.imv_play);

            likeAnimView = itemView.findViewById(R.id.videoLikeView);
            redPacketIcon = itemView.findViewById(R.id.imv_red_packet);
            redPacketHint = itemView.findViewById(R.id.rl_red_packet_hint);

            // The interceptor is a stub so its overlay is only inflated for posts still
            // publishing.
            interceptorStub = itemView.findViewById(R.id.stub_interceptor);
            scrollHintStub = itemView.findViewById(R.id.stub_scroll_hint);

            likeHintStub = itemView.findViewById(R.id.stub_like_hint);

            bottomLayout = itemView.findViewById(R.id.ll_bottom);

            saySomethingIcon = itemView.findViewById(R.id.imv_say_something);
            saySomethingText = itemView.findViewById(R.id.tv_say_something);
            replyIcon = itemView.findViewById(R.id.imv_reply);
            shareIcon = itemView.findViewById(R.id.imv_share);
        }

        /**
         * Set by onBindViewHolder before any bind helper runs.
         */
        public void setEntity(PaiNewDetailEntity entity) {
            this.entity = entity;
        }
    }

}
