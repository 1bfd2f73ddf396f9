/*
 * Binds a list of short-video cards followed by exactly one footer row to a RecyclerView, and
 * keeps the footer state, like toggling and per-item edits in step with that list. Because the
 * footer is always the last position, every earlier position indexes straight into the videos
 * list. Footer changes go through setFooterState, which sends payload 2 so that only the footer
 * widgets are rebound. Tapping like plays an animation, updates the count and icon locally, then
 * sends a request through a lazily created ForumApi, and it flips the liked flag back if the
 * response carries a nonzero ret. In a staggered grid the footer is made full span when it is
 * attached.
 */
package com.talrotor.forum.fragment.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.infoflow.holder.InfoFlowCardHolder;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.SimpleReplyEntity;
import com.talrotor.forum.entity.common.CommonAttachEntity;
import com.talrotor.forum.entity.common.CommonUserEntity;
import com.talrotor.forum.entity.infoflowmodule.ShortVideoEntity;
import com.talrotor.forum.loader.ForumApi;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.DrawableUtil;
import com.talrotor.forum.util.ForumTextLinker;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UserManager;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter positions 0 to size-1 are videos and position size is the footer, so there are no gaps
 * or headers to offset.
 */
public class PaiAdapter extends RecyclerView.Adapter {

    // footer states: 1103 loading, 1104 load more, 1105 no more content, 1106 retry, 1107 hidden
    private int footerState = 1107;

    /**
     * Used for inflating, resource lookups, dp conversion and starting activities from click
     * handlers; the inflater is built from it once in the constructor.
     */
    private Context context;
    private LayoutInflater inflater;

    /**
     * Owned by the adapter: setVideos and appendVideos copy entries into this instance rather than
     * keeping the caller's list, but getVideos hands this same instance out.
     */
    private List<ShortVideoEntity> videos;

    /**
     * Read only while binding; setShowVideoTime sends no notify, so a change shows as rows get
     * rebound.
     */
    private boolean showVideoTime = false;

    /**
     * Starts empty, so the adapter first reports a single item, which is the footer.
     */
    public PaiAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        videos = new ArrayList<>();
    }

    // 1: video item, 2: footer item
    @Override
    public int getItemViewType(int position) {
        // getItemCount is always the list size plus one, so the last position is the footer; with
        // no videos, position 0 is the footer.
        return position == getItemCount() - 1 ? 2 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Type 1 inflates the video card layout and any other type inflates the footer layout, both
     * wrapped in the same holder class, so later casts to InfoFlowCardHolder hold for every
     * holder.
     */
    public InfoFlowCardHolder createHolder(ViewGroup parent, int viewType) {
        InfoFlowCardHolder holder;
        if (viewType == 1) {
            holder = new InfoFlowCardHolder(inflater.inflate(R.layout.layout_short_video, parent, false));
        } else {
            holder = new InfoFlowCardHolder(inflater.inflate(R.layout.item_footer, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Full bind path; RecyclerView calls the payload overload first, and that overload falls
        // back to this when it has no payloads.
        onBindViewHolder((InfoFlowCardHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        onBindViewHolder((InfoFlowCardHolder) holder, position, payloads);
    }

    /**
     * A payload list whose first entry is 2 comes from setFooterState and updates only the footer
     * widgets without a full rebind; a non-empty list with any other first value changes nothing
     * here.
     */
    public void onBindViewHolder(InfoFlowCardHolder holderImpl, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holderImpl, position);
        } else if (((int) payloads.get(0)) == 2) {
            TextView tvNoMore = (TextView) holderImpl.getView(R.id.tv_footer_nomore);
            TextView tvAgain = (TextView) holderImpl.getView(R.id.tv_footer_again);
            ProgressBar proFooter = (ProgressBar) holderImpl.getView(R.id.pro_footer);
            LinearLayout llFooter = (LinearLayout) holderImpl.getView(R.id.ll_footer);
            TextView tvLoadMore = (TextView) holderImpl.getView(R.id.tv_footer_loadmore);
            // Each state shows at most one of the progress bar, retry text, no-more text and
            // load-more text, and 1107 hides all four; a value outside 1103 to 1107 leaves the
            // views as they were.
            switch (footerState) {
                case 1103:
                    proFooter.setVisibility(View.VISIBLE);
                    tvAgain.setVisibility(View.GONE);
                    tvNoMore.setVisibility(View.GONE);
                    tvLoadMore.setVisibility(View.GONE);
                    break;
                case 1104:
                    proFooter.setVisibility(View.GONE);
                    tvAgain.setVisibility(View.GONE);
                    tvNoMore.setVisibility(View.GONE);
                    tvLoadMore.setVisibility(View.VISIBLE);
                    break;
                case 1105:
                    proFooter.setVisibility(View.GONE);
                    tvAgain.setVisibility(View.GONE);
                    tvNoMore.setVisibility(View.VISIBLE);
                    tvLoadMore.setVisibility(View.GONE);
                    break;
                case 1106:
                    proFooter.setVisibility(View.GONE);
                    tvAgain.setVisibility(View.VISIBLE);
                    tvNoMore.setVisibility(View.GONE);
                    tvLoadMore.setVisibility(View.GONE);
                    break;
                case 1107:
                    proFooter.setVisibility(View.GONE);
                    tvAgain.setVisibility(View.GONE);
                    tvNoMore.setVisibility(View.GONE);
                    tvLoadMore.setVisibility(View.GONE);
                    break;
            }
            // Rebound on each footer update so a tap reaches whatever listener is set at that
            // time; with no listener the tap does nothing.
            tvAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onRetry();
                    }
                }
            });
        }
    }

    public void onBindViewHolder(InfoFlowCardHolder holder, int position) {
        // Video rows read their entity by adapter position directly, which holds only because the
        // footer comes last.
        if (getItemViewType(position) == 1) {
            final ShortVideoEntity video = videos.get(position);
            final SimpleDraweeView sdvCover = (SimpleDraweeView) holder.getView(R.id.sdv_cover);
            final SimpleDraweeView sdvAvatar = (SimpleDraweeView) holder.getView(R.id.sdv_avatar);
            final TextView tvUsername = (TextView) holder.getView(R.id.tv_username);
            final TextView tvLikeNum = (TextView) holder.getView(R.id.tv_like_num);
            final ImageView imvLike = (ImageView) holder.getView(R.id.imv_like);
            final TextView tvContent = (TextView) holder.getView(R.id.tv_content);
            final RoundedImageView imvBottom = (RoundedImageView) holder.getView(R.id.imv_bottom_bg);
            final TextView tvAd = (TextView) holder.getView(R.id.tv_ad);
            final ImageView imvFriend = (ImageView) holder.getView(R.id.imv_friend);
            final LinearLayout llLike = (LinearLayout) holder.getView(R.id.ll_like);
            final LinearLayout llUser = (LinearLayout) holder.getView(R.id.ll_user);
            final TextView tvTime = (TextView) holder.getView(R.id.tv_video_time);

            // A card tap opens the target given by the video's direct value; the tap is dropped
            // when DensityUtil.isFastClick returns true.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DensityUtil.isFastClick()) {
                        return;
                    }
                    DensityUtil.jumpByDirect(context, video.getDirect(), false);
                }
            });

            // handle cover/content
            float rawRadius = 4.0F;
            // Example: 4dp at a density of 3 gives 12 px for each rounded corner below.
            int radius = DensityUtil.dp2px(context, rawRadius);
            // Without content text the cover gets all four corners rounded and the bottom
            // background only its two bottom corners; with text the cover keeps just its top
            // corners rounded and the bottom background is square.
            if (StringUtils.isEmpty(video.getContent())) {
                tvContent.setVisibility(View.GONE);
                GenericDraweeHierarchy hierarchy = sdvCover.getHierarchy();
                RoundingParams params = RoundingParams.fromCornersRadii((float) radius, (float) radius, (float) radius, (float) radius);
                hierarchy.setRoundingParams(params);

                // rounded image view
                imvBottom.setCornerRadius(0.0F, 0.0F, (float) radius, (float) radius);
            } else {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(ForumTextLinker.linkifyReply(context, tvContent, video.getContent(), video.getContent(), false, null, 0, 0, false));
                GenericDraweeHierarchy hierarchy = sdvCover.getHierarchy();
                RoundingParams params = RoundingParams.fromCornersRadii((float) radius, (float) radius, 0, 0);
                hierarchy.setRoundingParams(params);

                // rounded image view
                imvBottom.setCornerRadius(0);
            }

            // handle cover image
            if (video.getAttaches() != null && video.getAttaches().size() > 0) {
                // Only the first attachment serves as the cover, and its size sets the cover
                // height through computeItemHeight; with no attachments this bind sets neither
                // image nor height.
                CommonAttachEntity coverAttach = video.getAttaches().get(0);
                ImageLoader.loadImage(sdvCover, coverAttach.getUrl());
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) sdvCover.getLayoutParams();
                layoutParams.height = computeItemHeight(coverAttach.getWidth(), coverAttach.getHeight());
                sdvCover.setLayoutParams(layoutParams);
            }

            // handle advertisement
            if (video.getShow_ad() == 1) {
                tvAd.setVisibility(View.VISIBLE);
            } else {
                tvAd.setVisibility(View.GONE);
            }

            CommonUserEntity userEntity = video.getAuthor();
            // The avatar is loaded only for a non-empty URL, while the username is always set.
            if (!StringUtils.isEmpty(userEntity.getAvatar())) {
                ImageUtils.displayImage(context, sdvAvatar, userEntity.getAvatar());
            }
            tvUsername.setText(userEntity.getUsername());

            // An is_join_meet value of 1 shows the friend icon; any other value hides it.
            if (video.getAuthor().getTags().getIs_join_meet() == 1) {
                imvFriend.setVisibility(View.VISIBLE);
            } else {
                imvFriend.setVisibility(View.GONE);
            }

            // Concatenating with an empty string turns the int count into its decimal text.
            tvLikeNum.setText(video.getLike_num() + "");

            // 处理用户被点击事件
            llUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DensityUtil.jumpByDirect(context, video.getAuthor().getDirect(), false);
                }
            });

            // 点赞
            if (video.getIs_liked() == 1) {
                // Liked rows use the same icon tinted with color_pai_zan_tint and unliked rows the
                // plain resource, so a recycled row always gets one of the two.
                imvLike.setImageDrawable(DrawableUtil.tint(ContextCompat.getDrawable(context,
                        R.mipmap.icon_short_video_list_like), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
            } else {
                imvLike.setImageResource(R.mipmap.icon_short_video_list_like);
            }

            // handle video time
            if (StringUtils.isEmpty(video.getVideo_time()) || video.getShow_ad() == 1 || !showVideoTime) {
                // The duration stays hidden when it is empty, when the row is an ad, or when
                // showVideoTime is off; it shows only when all three allow it.
                tvTime.setVisibility(View.GONE);
            } else {
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(video.getVideo_time());
            }

            llLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks stay blocked from here until the request's onAfter restores them, or
                    // at once in the logged-out branch, which opens the login screen instead.
                    llLike.setClickable(false);
                    if (UserManager.getInstance().isLogin()) {
                        if (DensityUtil.isFastClick()) {
                            return;
                        }
                        llLike.setEnabled(false);
                        // Captured before the animation starts so the end callback toggles from
                        // the state seen at the moment of the tap.
                        final int isLiked = video.getIs_liked();
                        AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.btn_like_click);
                        animatorSet.setTarget(imvLike);
                        animatorSet.start();
                        // Adding the listener after start still catches the end, since the
                        // animation runs over later frames.
                        animatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // The old count text is kept so requestLike can put it back when
                                // the server rejects the change.
                                final String newNum = video.getLike_num() + "";
                                try {
                                    if (!(video.getLike_num() + "").contains("w")) {
                                        // Example: a count of 10 with isLiked 0 becomes 11, and
                                        // with isLiked 1 becomes 9; any other isLiked value leaves
                                        // the count unchanged.
                                        int temp = video.getLike_num();
                                        if (isLiked == 1) {
                                            temp--;
                                        } else if (isLiked == 0) {
                                            temp++;
                                        }
                                        video.setLike_num(temp);
                                        tvLikeNum.setText(temp + "");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Icon and flag flip only for the values 0 and 1, matching the
                                // count change above.
                                if (isLiked == 1) {
                                    imvLike.setImageResource(R.mipmap.icon_short_video_list_like);
                                    video.setIs_liked(0);
                                } else if (isLiked == 0) {
                                    imvLike.setImageDrawable(DrawableUtil.tint(ContextCompat.getDrawable(context,
                                            R.mipmap.icon_short_video_list_like), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                                    video.setIs_liked(1);
                                }
                                // The position captured at bind time goes along as the index used
                                // for rollback.
                                requestLike(video.getId(), llLike, tvLikeNum, newNum, position);
                            }

                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                            }
                        });
                        // Runs right after start, not after the animation ends; the request's
                        // onBefore turns the button off again once the animation finishes and the
                        // request begins.
                        llLike.setEnabled(true);
                    } else {
                        context.startActivity(new Intent(context, LoginActivity.class));
                        llLike.setClickable(true);
                    }
                }
            });

        } else if (getItemViewType(position) == 2) {
            // The full footer bind uses the same state mapping as the payload branch above.
            TextView tvNoMore = (TextView) holder.getView(R.id.tv_footer_nomore);
            TextView tvAgain = (TextView) holder.getView(R.id.tv_footer_again);
            ProgressBar proFooter = (ProgressBar) holder.getView(R.id.pro_footer);
            LinearLayout llFooter = (LinearLayout) holder.getView(R.id.ll_footer);
            TextView tvLoadMore = (TextView) holder.getView(R.id.tv_footer_loadmore);
            switch (footerState) {
                case 1103:
                    proFooter.setVisibility(View.VISIBLE);
                    tvAgain.setVisibility(View.GONE);
                    tvNoMore.setVisibility(View.GONE);
                    tvLoadMore.setVisibility(View.GONE);
                    break;
                case 1104:
                    proFooter.setVisibility(View.GONE);
                    tvAgain.setVisibility(View.GONE);
                    tvNoMore.setVisibility(View.GONE);
                    tvLoadMore.setVisibility(View.VISIBLE);
                    break;
                case 1105:
                    proFooter.setVisibility(View.GONE);
                    tvAgain.setVisibility(View.GONE);
                    tvNoMore.setVisibility(View.VISIBLE);
                    tvLoadMore.setVisibility(View.GONE);
                    break;
                case 1106:
                    proFooter.setVisibility(View.GONE);
                    tvAgain.setVisibility(View.VISIBLE);
                    tvNoMore.setVisibility(View.GONE);
                    tvLoadMore.setVisibility(View.GONE);
                    break;
                case 1107:
                    proFooter.setVisibility(View.GONE);
                    tvAgain.setVisibility(View.GONE);
                    tvNoMore.setVisibility(View.GONE);
                    tvLoadMore.setVisibility(View.GONE);
                    break;
            }
            tvAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onRetry();
                    }
                }
            });
        }
    }

    /**
     * Stores the state, then notifies the last position with payload 2 so the footer goes through
     * the payload branch; a later full bind of the footer also reads this stored state.
     */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        notifyItemChanged(getItemCount() - 1, 2);
    }

    /**
     * Implemented by the owner to reload after the footer's retry text is tapped.
     */
    public interface ReloadListener {
        /**
         * callback, when error triggered.
         */
        void onRetry();
    }

    private ReloadListener listener;

    /**
     * Replaces any earlier listener; passing null makes retry taps do nothing.
     */
    public void setListener(ReloadListener listener) {
        this.listener = listener;
    }

    /**
     * 根据视频的宽高计算视频封面在列表中的实际高度
     *
     * @param width  视频宽度
     * @param height 视频高度
     * @return 在列表中的实际高度
     */
    private int computeItemHeight(int width, int height) {
        // Column width is the screen width minus 35dp, halved. Example: 1080 px wide at density 3
        // gives (1080 - 105) / 2 = 487.5 px.
        float itemWidth = (DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 35.0F)) / 2.0f;
        float minHeight = 0.7f * itemWidth;
        // Height scales with the cover's aspect ratio but never drops below 0.7 of the column
        // width. Example: 720x1280 gives 487.5 * 1.78 = 866, while 1280x720 gives 274 and is
        // raised to 341. A width of 0 makes the ratio infinite, or NaN when the height is also 0,
        // and the cast then yields Integer.MAX_VALUE or 0.
        float realHeight = itemWidth * (height / ((float) width));
        return (int) (realHeight < minHeight ? minHeight : realHeight);
    }

    @Override
    public int getItemCount() {
        // The extra item is the footer, so the count is never zero.
        return videos.size() + 1;
    }

    /**
     * The inserted range starts at the old size, the footer's former slot, so the footer shifts
     * down; an empty argument notifies a range of zero.
     */
    public void appendVideos(List<ShortVideoEntity> videos) {
        int lastSize = this.videos.size();
        this.videos.addAll(videos);
        notifyItemRangeInserted(lastSize, videos.size());
    }


    /**
     * Replaces the contents in place and rebinds every row, including the footer.
     */
    public void setVideos(List<ShortVideoEntity> videos) {
        this.videos.clear();
        this.videos.addAll(videos);
        notifyDataSetChanged();
    }

    /**
     * 是否在列表底部显示"加载更多"
     */
    public void setShowLoadMore(boolean showLoadMore) {
        // True shows the load-more text (1104); false hides the whole footer (1107).
        setFooterState(showLoadMore ? 1104 : 1107);
    }

    /**
     * 替换一项并刷新
     */
    public void updateItem(int position, ShortVideoEntity video) {
        // The index must be below the list size; the footer position is out of range for the list
        // and List.set throws there.
        videos.set(position, video);
        notifyItemChanged(position);
    }

    public void setShowVideoTime(boolean showVideoTime) {
        this.showVideoTime = showVideoTime;
    }

    /**
     * 刷新用户点赞状态
     *
     * @param id      视频id
     * @param isLiked 是否点赞
     */
    public void updateLikeState(int id, boolean isLiked) {
        // Only the first video with this id changes, and an unknown id is ignored.
        int index = indexOfVideo(id);
        if (index >= 0) {
            // Example: a count of 5 liked gives 6; a count of 0 unliked gives -1, which the clamp
            // below turns into 0.
            int likeNum = videos.get(index).getLike_num();
            if (isLiked) {
                videos.get(index).setIs_liked(1);
                likeNum++;
            } else {
                videos.get(index).setIs_liked(0);
                likeNum--;
            }
            likeNum = likeNum < 0 ? 0 : likeNum; // 确保负值不出现
            videos.get(index).setLike_num(likeNum);
            notifyItemChanged(index);
        }
    }

    /**
     * 删除一项
     *
     * @param id 视频id
     */
    public void removeVideo(int id) {
        // Removes only the first video with this id and ignores an unknown id; the footer shifts
        // up with the removal notification.
        int index = indexOfVideo(id);
        if (index >= 0) {
            videos.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Linear scan returning the first matching index, or -1 when no video has the id.
     */
    private int indexOfVideo(int id) {
        for (int i = 0; i < videos.size(); i++) {
            if (id == videos.get(i).getId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the live backing list, so edits through it bypass the notify calls.
     */
    public List<ShortVideoEntity> getVideos() {
        return videos;
    }

    /**
     * Created on the first like request and reused for every later one.
     */
    private ForumApi<SimpleReplyEntity> likeRequester;

    /**
     * lastNum is the count text from before the tap, and listIndex is the bind-time position whose
     * liked flag gets flipped back on rejection.
     */
    private void requestLike(int id, final LinearLayout llLike, final TextView tvLikeNum, final String lastNum, final int listIndex) {
        if (likeRequester == null) {
            likeRequester = new ForumApi<>();
        }
        likeRequester.fetchSide(id + "", 2, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Keeps the button disabled while the request runs; onAfter turns both enabled and
                // clickable back on.
                llLike.setEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                llLike.setEnabled(true);
                llLike.setClickable(true);
            }

            @Override
            public void onSuccess(SimpleReplyEntity response) {
                super.onSuccess(response);
                // With a nonzero ret the count text returns to lastNum and is_liked at listIndex
                // is flipped back; with ret 0 the local change stays.
                if (response.getRet() != 0) {
                    tvLikeNum.setText(lastNum);
                    if (videos.get(listIndex).getIs_liked() == 1) {
                        videos.get(listIndex).setIs_liked(0);
                    } else {
                        videos.get(listIndex).setIs_liked(1);
                    }
                }
            }
        });
    }

    /**
     * 下面是处理staggered grid view footer占满整行的实现
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The cast holds because createHolder builds every holder as an InfoFlowCardHolder.
        attachHolder((InfoFlowCardHolder) holder);
    }

    public void attachHolder(InfoFlowCardHolder holder) {
        // The base call comes first because onViewAttachedToWindow delegates everything to this
        // method.
        super.onViewAttachedToWindow(holder);
        // In a staggered grid, make the footer span the full width
        if (isStaggeredItem(holder)) {
            setFullSpanIfFooter(holder, holder.getLayoutPosition());
        }
    }

    private boolean isStaggeredItem(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Holders laid out by other layout managers carry other params and skip the full-span
        // step.
        return layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams;
    }

    protected void setFullSpanIfFooter(RecyclerView.ViewHolder holder, int position) {
        // Only the footer type is widened; video cards keep a single column.
        if (getItemViewType(position) == 2) {
            StaggeredGridLayoutManager.LayoutParams params =
                    (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            // A full-span item stretches across all columns of a StaggeredGridLayoutManager.
            params.setFullSpan(true);
        }
    }

}
