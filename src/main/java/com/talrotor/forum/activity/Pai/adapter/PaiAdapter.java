/*
 * Shows a two-column feed of hot posts in a RecyclerView, plus one trailing footer row that
 * reports loading, no-more-data or load-error. Each post binds to one of two card layouts, picked
 * by whether it has text. Both cards share the cover, avatar, name and like button. Tapping like
 * plays an animation, flips the liked flag and count in the post entity, and then calls
 * requestLike, which rolls the flag and the count text back if the reply's ret is not 0. Owners
 * drive the footer through setFooterState and receive retry taps as message 1 on their Handler.
 * They can also sync like state from elsewhere with updateLikeState or updateLikedById.
 */
package com.talrotor.forum.activity.Pai.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.loader.ForumApi;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.SimpleReplyEntity;
import com.talrotor.forum.entity.pai.Pai_WeekorMonthHotEntity;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.DrawableUtil;
import com.talrotor.forum.util.ForumTextLinker;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.UserManager;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.List;
import java.util.Random;

public class PaiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * The constructor stores the caller's list as is, so clearItems and addItems also change the
     * owner's list; adapter positions 0 to size-1 map straight onto it.
     */
    private List<Pai_WeekorMonthHotEntity.DataEntity> items;
    // 1 = loading more, 2 = no more data, 3 = load error
    private int footerState = 1;
    private Context context;
    /**
     * Receives message 1 when the footer's retry text is tapped; the owner decides how to reload.
     */
    private Handler handler;
    /**
     * A single requester is created here and reused for every like request.
     */
    private ForumApi<SimpleReplyEntity> likeRequester;

    public PaiAdapter(Context context, List<Pai_WeekorMonthHotEntity.DataEntity> items, Handler handler) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.handler = handler;
        likeRequester = new ForumApi<>();
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so the count is never below 1; with an empty list the
        // footer alone sits at position 0.
        return items.size()+1;
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer test comes first so items.get is never called with position equal to
        // items.size(). Type 0 binds TopicViewHolder, type 2 binds TopicContentViewHolder, type 1
        // is the footer.
        if (position + 1 == getItemCount()) {
//            footer
            return 1;
        } else if (TextUtils.isEmpty(items.get(position).getContent())) {
//            item without text content
            return 0;
        } else {
            return 2;
        }
    }

    public void addItems(List<Pai_WeekorMonthHotEntity.DataEntity> newItems, int flag) {
        // flag is treated as a 1-based insert position: flag = 1 inserts at the front. Every
        // inserted item is notified, from position flag - 1.
        items.addAll(flag-1, newItems);
        // For example, with 10 items and flag 11 the new items are appended at index 10. A flag of
        // 0, or one above size+1, makes addAll throw IndexOutOfBoundsException.
        notifyItemRangeInserted(flag - 1, newItems.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 0 or 2 gets the footer layout.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_home_fragment_topic, parent, false);
            return new TopicViewHolder(view);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.item_home_fragment_topic_content, parent, false);
            return new TopicContentViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // TopicContentViewHolder extends TopicViewHolder, so a text card passes both checks. This
        // block adds the text and the whole-card click, and the separate if below then binds the
        // shared cover, avatar and like parts.
        if (holder instanceof TopicContentViewHolder) {
            final TopicContentViewHolder contentHolder = (TopicContentViewHolder) holder;
            final Pai_WeekorMonthHotEntity.DataEntity entity = items.get(position);
            contentHolder.contentText.setText(ForumTextLinker
                    .linkifyAtMentions(context, contentHolder.contentText, items.get(position).getContent()+"", false, true));
            // For text cards the whole item view is the click target. It opens the same direct
            // target as the cover click further down.
            contentHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DensityUtil.openDirect(context, entity.getDirect(),false);
                }
            });
        }
        if (holder instanceof TopicViewHolder) {
            final TopicViewHolder topicHolder = (TopicViewHolder) holder;
            final Pai_WeekorMonthHotEntity.DataEntity entity = items.get(position);
            final Pai_WeekorMonthHotEntity.DataEntity.CoverEntity cover = items.get(position).getCover();
            GenericDraweeHierarchy hierarchy = topicHolder.coverImage.getHierarchy();
            //随机给默认色
            int index = new Random().nextInt(7);
            // A new Random is made on each bind, so a recycled card may show a different
            // placeholder colour each time. nextInt(7) yields 0 to 6.
            hierarchy.setPlaceholderImage(colorResIds[index]);

            // A height of 0 with a positive width gives Infinity in float division, and the clamp
            // below cuts that down to maxRatio.
            float ratio = cover.getWidth()*1.0f / cover.getHeight();

            // Column width is the screen width less 35dp, split over two columns. For example, a
            // 1080px screen at density 3 gives (1080 - 105) / 2 = 487, since integer division
            // drops the .5.
            int containerWidth = (DensityUtil.getScreenWidth(context)
                    - DensityUtil.dp2px(context, 35f)) / 2;
            // This is the widest shape that still leaves the cover 116dp tall. On the same screen,
            // 116dp is 348px, so maxRatio is 487 / 348 ≈ 1.40.
            float maxRatio = containerWidth * 1.0f / DensityUtil.dp2px(context, 116f);

            // The ratio is clamped into [0.33, maxRatio]: a 1600×900 cover (1.78) becomes 1.40 and
            // a 300×1200 cover (0.25) becomes 0.33. The lower bound is applied second, so it wins
            // if maxRatio itself falls below 0.33.
            if (ratio > maxRatio) {
                ratio = maxRatio;
            }

            if (ratio < 0.33f) {
                ratio = 0.33f;
            }
            topicHolder.coverImage.setAspectRatio(ratio);
            ImageLoader.loadResizedImage(topicHolder.coverImage, entity.getCover().getUrl() + "", 300, 300);
            ImageUtils.loadImage(topicHolder.avatarImage, Uri.parse(entity.getAvatar() + ""));

            topicHolder.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    // The user id goes to PersonHomeActivity as a String extra under "uid".
                    intent.putExtra("uid", entity.getUser_id() + "");
                    context.startActivity(intent);
                }
            });

            topicHolder.nameText.setText(entity.getNickname() + "");
            topicHolder.likeNumText.setText(entity.getLike_num()+"");
            // The icon is set on every bind because holders are recycled. Only 0 shows the white
            // icon; any other value shows the tinted pressed icon.
            if (entity.getIs_liked() == 0) {
                topicHolder.likeIcon.setImageResource(R.mipmap.icon_home_like_white);
            } else {
                topicHolder.likeIcon.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
            }

            if (entity.getIs_join_meet() == 1){
                topicHolder.friendIcon.setVisibility(View.VISIBLE);
            }else {
                // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not
                // shift between posts.
                topicHolder.friendIcon.setVisibility(View.INVISIBLE);
            }

            // Only side_type 2 shows videoText, filled from the cover's attach_time.
            if (entity.getSide_type() == 2) {
                topicHolder.videoText.setVisibility(View.VISIBLE);
            topicHolder.videoText.setText(entity.getCover().getAttach_time());
            }else {
                topicHolder.videoText.setVisibility(View.INVISIBLE);
            }
            topicHolder.likeLayout.setVisibility(View.VISIBLE);

            topicHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are blocked from here on. The login branch below or requestLike's
                    // onAfter restores clickability.
                    topicHolder.likeLayout.setClickable(false);
                    if (UserManager.getInstance().isLogin()) {
                        if (!DensityUtil.isFastClick()) {
                            topicHolder.likeLayout.setEnabled(false);
                            // The liked flag is captured at tap time so the animation-end handler
                            // flips from that state, even if the entity changes meanwhile.
                            final int is_like = entity.getIs_liked();
                            /**
                             *  从xml里获取动画
                             */
                            final AnimatorSet likeAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(context,
                                    R.animator.btn_like_click);
                            likeAnimatorSet.setTarget(topicHolder.likeIcon);
                            likeAnimatorSet.start();

                            /**
                             * 设置动画的监听事件
                             */
                            likeAnimatorSet.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    super.onAnimationStart(animation);
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    // Keeps the count text from before the change so requestLike
                                    // can restore it if the server rejects the like.
                                    String likeNum = entity.getLike_num();
                                    try {
                                        // Counts containing "w" are left as they are. A parse
                                        // failure is caught and printed, and the flag below still
                                        // flips. For example, "12" with is_like 1 becomes "11".
                                        if (!entity.getLike_num().contains("w")) {
                                            int num = Integer.parseInt(entity.getLike_num());
                                            if (is_like == 1) {
                                                num--;
                                            } else if (is_like == 0) {
                                                num++;
                                            }
                                            entity.setLike_num(num + "");
                                            topicHolder.likeNumText.setText(num+"");
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                    // The icon and flag are flipped whether or not the count was
                                    // numeric; values other than 0 and 1 change neither.
                                    if (is_like == 1) {
                                        topicHolder.likeIcon.setImageResource(R.mipmap.icon_home_like_white);
                                        entity.setIs_liked(0);
                                    } else if (is_like == 0) {
                                        topicHolder.likeIcon.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(
                                                context, R.mipmap.icon_like_small_pressed), ContextCompat.getColor(
                                                context, R.color.color_pai_zan_tint)));
                                        entity.setIs_liked(1);
                                    }
                                    // The request goes out only after the animation ends, and it
                                    // carries the position captured when this row was bound.
                                    requestLike(entity.getId(),topicHolder.likeLayout,topicHolder.likeNumText,likeNum,position);//请求数据
                                }
                            });
                            // This runs right after start(), before the animation finishes.
                            // Clickability stays off until onAfter.
                            topicHolder.likeLayout.setEnabled(true);

                        }
                    } else {
                        // When not logged in, no request follows, so clickability is restored here
                        // after opening LoginActivity.
                        context.startActivity(new Intent(context, LoginActivity.class));
                        topicHolder.likeLayout.setClickable(true);
                    }
                }
            });

            // Makes the cover receive taps for the listener set next.
            topicHolder.coverImage.setClickable(true);
            topicHolder.coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DensityUtil.openDirect(context, entity.getDirect(),false);
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            final FooterViewHolder footerHolder = (FooterViewHolder) holder;
            // Any state outside 1 to 3 leaves the three views as they were from the previous bind.
            switch (footerState) {
                case 1:
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.retryText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case 2:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.retryText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.retryText.setVisibility(View.VISIBLE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    break;
            }
            // The retry listener is set on every bind, but the text is visible only in state 3.
            footerHolder.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        }

    }

    public void setFooterState(int state) {
        footerState = state;
        // The footer is always the last row, at index items.size().
        notifyItemChanged(getItemCount() - 1);
    }
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout footerLayout;
        TextView noMoreText;
        ProgressBar progressBar;
        TextView retryText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }
    /**
     * Views shared by both card layouts, so both layouts must contain these ids.
     */
    static class TopicViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView coverImage;
        SimpleDraweeView avatarImage;
        TextView nameText;
        ImageView likeIcon;
        LinearLayout likeLayout;
        ImageView friendIcon;
        TextView videoText;
        TextView likeNumText;

        public TopicViewHolder(View itemView) {
            super(itemView);
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            avatarImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            likeLayout = (LinearLayout) itemView.findViewById(R.id.ll_zan);
            likeIcon = (ImageView) itemView.findViewById(R.id.imv_zan);
            friendIcon = (ImageView) itemView.findViewById(R.id.iv_friend);
            videoText = (TextView) itemView.findViewById(R.id.tv_video);
            likeNumText = (TextView) itemView.findViewById(R.id.tv_zan_num);
        }
    }
    /**
     * Adds the text view. contentView is the whole item view, used as the card's click target.
     */
    static class TopicContentViewHolder extends TopicViewHolder {
        TextView contentText;
        View contentView;
        public TopicContentViewHolder(View view) {
            super(view);
            contentView = view;
            contentText = (TextView) view.findViewById(R.id.tv_content);
        }
    }
    /**
     * Placeholder colours for covers, indexed by the random pick in onBindViewHolder.
     */
    private static final int[] colorResIds = {
            R.color.color_1,
            R.color.color_2,
            R.color.color_3,
            R.color.color_4,
            R.color.color_5,
            R.color.color_6,
            R.color.color_7,
            R.color.color_8
    };
    //请求点赞数据
    private void requestLike(int id, final LinearLayout likeLayout, final TextView likeNumText, final String num, final int position){
     // A ret other than 0 counts as a rejection: the count text returns to its earlier value and
     // the liked flag at the bound position is flipped back.
     likeRequester.fetchSide(id + "", 2, new ResponseCallback<SimpleReplyEntity>() {
         @Override
         public void onSuccess(SimpleReplyEntity reply) {
             super.onSuccess(reply);
             if (reply.getRet() != 0) {
                 likeNumText.setText(num);
                 // Looks the entity up by the position captured at bind time, not by id.
                 if (items.get(position).getIs_liked() == 1) {
                     items.get(position).setIs_liked(0);
                 } else {
                     items.get(position).setIs_liked(1);
                 }
             }
         }

         @Override
         public void onBefore(Request request) {
             super.onBefore(request);
             // Keeps the like button disabled while the request is in flight.
             likeLayout.setEnabled(false);
         }

         @Override
         public void onAfter() {
             super.onAfter();
             // Re-enables the button and restores the clickability that the click handler turned
             // off.
             likeLayout.setEnabled(true);
             likeLayout.setClickable(true);
         }

     });
    }

    /**
     * Sets the flag, then moves a numeric count one step: isLiked 1 adds one and 0 subtracts one,
     * so "5" with 1 becomes "6". Counts containing "w" and other isLiked values leave the count
     * unchanged. The row is then rebound.
     */
    public void updateLikeState(int position, int isLiked) {
        Pai_WeekorMonthHotEntity.DataEntity entity = items.get(position);
        entity.setIs_liked(isLiked);
        try {
            if (!entity.getLike_num().contains("w")) {
                int num = Integer.parseInt(entity.getLike_num());
                if (isLiked == 1) {
                    num++;
                } else if (isLiked == 0) {
                    num--;
                }
                entity.setLike_num(num + "");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        notifyItemChanged(position);
    }

    public void updateLikedById(int id, boolean isFavorite) {
        // findPositionById returns -1 for an unknown id, and then nothing changes.
        int position = findPositionById(id);
        if (position >= 0) {
            // counts shown in "w" form are not numeric and are left as they are
            boolean countable = !items.get(position).getLike_num().contains("w");
            // A non-countable count uses 0 as a placeholder; the step below is then thrown away,
            // because only countable counts are written back.
            int num = countable ? Integer.parseInt(items.get(position).getLike_num()) : 0;
            if (isFavorite) {
                items.get(position).setIs_liked(1);
                num++;
            } else {
                items.get(position).setIs_liked(0);
                num--;
            }
            if (countable) {
                items.get(position).setLike_num(num + "");
            }
            notifyItemChanged(position);
        }
    }
    /**
     * Linear scan that returns the first item with a matching id, or -1.
     */
    private int findPositionById(int id) {
        for (int i = 0; i < items.size(); i++) {
            if (id == items.get(i).getId()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Full-span handling applies only under StaggeredGridLayoutManager; other layout managers
        // use other LayoutParams and are skipped.
        if (isStaggeredHolder(holder)) {
            int position = holder.getLayoutPosition();

            setFullSpanIfFooter(holder, position);
        }
    }

    private boolean isStaggeredHolder(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        return layoutParams != null
                && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams;
    }

    protected void setFullSpanIfFooter(RecyclerView.ViewHolder holder, int position) {
        // Makes the footer (type 1) span every column instead of sitting in one. The cast relies
        // on the caller having checked isStaggeredHolder.
        if (getItemViewType(position) == 1) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();

            StaggeredGridLayoutManager.LayoutParams staggeredLayoutParams =
                    (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            staggeredLayoutParams.setFullSpan(true);
        }
    }


}
