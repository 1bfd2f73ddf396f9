/*
 * Binds one Pai post in the info flow: the author row, like and reply summaries, expandable text
 * with tags, an address link, ad, VIP and red-packet markers, and either a video cover, an image
 * grid or no media. bind fills the views through the helper setters below and attaches click
 * listeners, most of them listener classes built from the post, the adapter and the fragment
 * manager. Ad posts (is_ad 1) route text and item clicks through jumpByType and record an ad
 * click; other posts go through jumpByDirect behind a fast-click check. The like, reply and image
 * rows are rebuilt from scratch on each bind, because the holder's views are reused between posts.
 */
package com.talrotor.forum.activity.infoflow.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.common.AppConstants;
import com.talrotor.forum.activity.Pai.Pai_NearDynamicActivity;
import com.talrotor.forum.base.adapter.BaseViewHolder;
import com.talrotor.forum.entity.AttachesEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.talrotor.forum.fragment.pai.actions.LikeClickListener;
import com.talrotor.forum.fragment.pai.actions.LongClickDialogListener;
import com.talrotor.forum.fragment.pai.actions.OpenPaiDetailListener;
import com.talrotor.forum.fragment.pai.actions.OpenPersonHomeListener;
import com.talrotor.forum.fragment.pai.actions.ReplyClickListener;
import com.talrotor.forum.fragment.pai.actions.ReplyToReplyClickListener;
import com.talrotor.forum.fragment.pai.actions.ShareClickListener;
import com.talrotor.forum.util.AdStatistics;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.DrawableUtil;
import com.talrotor.forum.util.ForumTextLinker;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.wedgit.UserLevelLayout;
import com.talrotor.forum.wedgit.dialog.MoreActionDialog;
import com.talrotor.forum.wedgit.badge.StrokeBadge;
import com.facebook.drawee.view.SimpleDraweeView;
import com.wangjing.expandablelayout.ExpandableTextview;

import java.util.List;

/**
 * 信息流中的Pai动态
 */

public class PaiDynamicHolder extends BaseViewHolder {

    public PaiDynamicHolder(View itemView) {
        super(itemView);
    }

    /**
     * Badge drawable for promoted ads. It is created on the first ad bind that needs it and reused
     * afterwards by resetting its text.
     */
    private StrokeBadge listener;

    /**
     * Most views are set in both branches of their condition, either shown or hidden, so whatever
     * a previously bound post left is overwritten.
     */
    public void bind(final Context context,
                     final InfoFlowPaiEntity pai, int position, FragmentManager fragmentManager, RecyclerView.Adapter adapter,
                     MoreActionDialog.PaiActionListener paiActionListener, SparseBooleanArray mCollapsedStatus) {
        setImageUrl(context, R.id.sdv_avatar, pai.getAvatar());
        //头像监听
        setOnClickListener(R.id.sdv_avatar, new OpenPersonHomeListener(context, pai.getUser_id()));
        setText(R.id.tv_name, (CharSequence) pai.getNickname());
        setText(R.id.tv_time, (CharSequence) pai.getCreated_at());
        ((UserLevelLayout) getView(R.id.level_view)).setUserTags(pai.getUser_tags());

        //更多按钮监听
        setOnClickListener(R.id.ll_below, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreActionDialog dialog = new MoreActionDialog(context, pai, paiActionListener);
                dialog.show();
            }
        });
        setLikeState(context, R.id.img_zan, pai.getIs_liked());
        setLikes(context, pai.getLike_num(), pai.getId(), pai.getLikes());
        //评论总数、列表
        setReplies(context, pai.getReply_num(), pai, fragmentManager, adapter);

        //文字内容
        setExpandableContent(context, mCollapsedStatus, position, R.id.expand_text_view, R.id.expandable_text, pai.getContent(), pai.getTags(), pai.getUser_id(), pai.getModule_from());

        //文字内容，设置点击监听
        setOnClickListener(R.id.expandable_text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果是广告
                if (pai.getIs_ad() == 1) {
                    // Ad clicks skip the fast-click filter: they open the ad's target by type,
                    // then record the click under the post id.
                    DensityUtil.jumpByType(context, pai.getTo_type(), pai.getTo_id() + "", "", pai.getTo_url(), 0, "");
                    AdStatistics.recordAdClick(context, 0, "", String.valueOf(pai.getId()));
                } else {
                    // Non-ad posts ignore rapid repeated taps and open their direct target.
                    if (DensityUtil.isFastClick()) {
                        return;
                    }
                    DensityUtil.jumpByDirect(context, pai.getDirect(), false);
                }
            }
        });

        // Runs after setExpandableContent so it reads back the text just built. The long-click
        // listener below captures the text at bind time, so it must also stay after that call.
        pai.setTextViewContent(((ExpandableTextview) getView(R.id.expand_text_view)).getText().toString());
        //文字内容，设置长按监听
        setOnLongClickListener(R.id.expandable_text, new LongClickDialogListener(context, ((TextView) getView(R.id.expandable_text)).getText().toString()));
        //设置分享监听
        setOnClickListener(R.id.tv_share, new ShareClickListener(context, pai));
        //点赞监听
        setOnClickListener(R.id.ll_zan_operation, new LikeClickListener(context, pai, adapter, this));
        //评论监听
        setOnClickListener(R.id.tv_pinglun, new ReplyClickListener(pai, context, fragmentManager, adapter));

        //LBS相关
        setOnClickListener(R.id.address_Layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nearby-posts screen receives the post id under "side_id" and the address;
                // the string concatenation makes the address non-null.
                Intent intent = new Intent(context, Pai_NearDynamicActivity.class);
                intent.putExtra("side_id", pai.getId());
                intent.putExtra("address", pai.getAddress() + "");
                context.startActivity(intent);
            }
        });

        // A null or empty address hides the address row, even though its click listener was
        // already set above.
        if (TextUtils.isEmpty(pai.getAddress())) {
            setGone(R.id.address_Layout);
        } else {
            setVisible(R.id.address_Layout, true);
            setText(R.id.tv_address, (CharSequence) pai.getAddress());
        }

        //根据是否是广告分别设置分享和更多按钮的显示或者隐藏
        if (pai.getIs_ad() == 1) {
            setGone(R.id.share_layout);
            setGone(R.id.ll_below);

            // The promoted marker appears only for ads with show_ad above 0, while the share and
            // more buttons are hidden for every ad.
            if (pai.getShow_ad() > 0) {
                if (listener == null) {
                    listener = new StrokeBadge(context, "", "");
                } else {
                    listener.setColorText("", "");
                }
                setImageDrawable(R.id.imv_tuiguang, listener);
                setVisible(R.id.imv_tuiguang, true);
            } else {
                setGone(R.id.imv_tuiguang);
            }
        } else {
            setVisible(R.id.share_layout, true);
            setVisible(R.id.ll_below, true);
            setGone(R.id.imv_tuiguang);
        }

        //根据是否是VIP设置vip标志显示或隐藏
        if (pai.getVip() == 0) {
            setGone(R.id.imv_vip);
        } else {
            setVisible(R.id.imv_vip, true);
        }

        //设置红包相关显示内容
        if (pai.getRedpkg() == 0) {
            ((TextView) getView(R.id.tv_share)).setCompoundDrawablePadding(DensityUtil.dp2px(context, 4));
            // With no red packet, the share text keeps 4dp of drawable padding; with a red packet
            // it gets 12dp to make room for the icon.
            setGone(R.id.imv_red_packet);
        } else {
            setVisible(R.id.imv_red_packet, true);

            ((TextView) getView(R.id.tv_share)).setCompoundDrawablePadding(DensityUtil.dp2px(context, 12));
            // Redpkg 1 shows the full red-packet icon and 2 the empty one; any other nonzero value
            // leaves the view visible with whatever image it already had.
            if (pai.getRedpkg() == 1) {
                setImageResource(R.id.imv_red_packet, R.mipmap.icon_pai_red_packet);
            } else if (pai.getRedpkg() == 2) {
                setImageResource(R.id.imv_red_packet, R.mipmap.icon_pai_red_packet_empty);
            }
        }

        //视频或者图片
        if (pai.getVideo() != null && !StringUtils.isEmpty(pai.getVideo().getUrl())) {
            // A video with a non-empty URL takes precedence over images. Its cover is the first
            // attachment's URL, so a video post is expected to carry at least one attachment;
            // otherwise get(0) throws IndexOutOfBoundsException.
            getView(R.id.imageLayout).setVisibility(View.GONE);
            getView(R.id.rl_video).setVisibility(View.VISIBLE);
            setVideo(context, pai.getDirect(), pai.getVideo().getUrl(),
                    pai.getAttaches().get(0).getUrl(),
                    pai.getVideo().getWidth(),
                    pai.getVideo().getHeight());
        } else if (pai.getAttaches().size() > 0) {
            getView(R.id.imageLayout).setVisibility(View.VISIBLE);
            getView(R.id.rl_video).setVisibility(View.GONE);
            setImages(position, R.id.imageLayout, pai);
        } else {
            getView(R.id.imageLayout).setVisibility(View.GONE);
            getView(R.id.rl_video).setVisibility(View.GONE);
        }

        //置顶标志的设置
        if (pai.getIs_top() == 1 && pai.getIs_ad() != 1) {
            // The pinned mark is shown only for non-ad posts with is_top 1.
            setVisible(R.id.tv_align_top, true);
        } else {
            setGone(R.id.tv_align_top);
        }

        //整个Item的监听点击监听
        getConvertView().setOnClickListener(new View.OnClickListener() {
            // Whole-item clicks follow the same ad and non-ad routing as the text click above.
            @Override
            public void onClick(View v) {
                //如果是广告
                if (pai.getIs_ad() == 1) {
                    DensityUtil.jumpByType(context, pai.getTo_type(), pai.getTo_id() + "", "", pai.getTo_url(), 0, "");
                    AdStatistics.recordAdClick(context, 0, "", String.valueOf(pai.getId()));
                } else {
                    if (DensityUtil.isFastClick()) {
                        return;
                    }
                    DensityUtil.jumpByDirect(context, pai.getDirect(), false);
                }
            }
        });
    }

    /**
     * These helpers look the view up by id through getView on every call.
     */
    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }

    public void setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        getView(viewId).setOnLongClickListener(listener);
    }

    public void setGone(int viewId) {
        getView(viewId).setVisibility(View.GONE);
    }

    public void setImageDrawable(int viewId, Drawable drawable) {
        ((ImageView) getView(viewId)).setImageDrawable(drawable);
    }

    public void setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
    }

    /**
     * 点赞图标：已赞为着色的实心图标，未赞为普通图标（与 LikeClickListener 切换的两种图标相同）
     */
    public void setLikeState(Context context, int viewId, int isLiked) {
        // The liked state tints the pressed icon through DrawableUtil; any isLiked value other
        // than 1 shows the plain icon.
        ImageView likeIcon = getView(viewId);
        if (isLiked == 1) {
            likeIcon.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed),
                    ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
        } else {
            likeIcon.setImageResource(R.mipmap.icon_pai_zan);
        }
    }

    /**
     * 点赞数和点赞人头像（最多 8 个），没有人点赞时隐藏头像行
     */
    public void setLikes(Context context, int likeNum, int paiId, List<InfoFlowPaiEntity.Like> likes) {
        ((TextView) getView(R.id.tv_zan_num)).setText(likeNum > 0 ? String.valueOf(likeNum) : "赞");
        // The count reads "赞" when likeNum is 0 or negative. Old avatars are removed before the
        // empty check, so a reused row never shows the previous post's likers.
        LinearLayout likeLayout = getView(R.id.ll_like);
        likeLayout.removeAllViews();
        if (likes == null || likes.isEmpty()) {
            likeLayout.setVisibility(View.GONE);
            return;
        }
        likeLayout.setVisibility(View.VISIBLE);
        int size = DensityUtil.dp2px(context, 24);
        int margin = DensityUtil.dp2px(context, 4);
        // Shows at most 8 avatars, each 24dp with a 4dp right margin; with 12 likes, only the
        // first 8 in list order appear. Each avatar opens its user's home page.
        for (int i = 0; i < likes.size() && i < 8; i++) {
            InfoFlowPaiEntity.Like like = likes.get(i);
            SimpleDraweeView avatar = new SimpleDraweeView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.rightMargin = margin;
            likeLayout.addView(avatar, lp);
            ImageLoader.loadImage(avatar, like.getAvatar());
            avatar.setOnClickListener(new OpenPersonHomeListener(context, like.getUser_id()));
        }
    }

    /**
     * 评论数和最近的评论（最多 3 条），点一条评论即回复它
     */
    public void setReplies(Context context, int replyNum, InfoFlowPaiEntity pai, FragmentManager fragmentManager,
                           RecyclerView.Adapter adapter) {
        ((TextView) getView(R.id.tv_pinglun)).setText(replyNum > 0 ? String.valueOf(replyNum) : "评论");
        // As with likes, the count text falls back to "评论" for zero or less, and old rows are
        // cleared before the empty check.
        LinearLayout replyLayout = getView(R.id.ll_reply);
        replyLayout.removeAllViews();
        List<InfoFlowPaiEntity.Reply> replies = pai.getReplies();
        if (replies == null || replies.isEmpty()) {
            replyLayout.setVisibility(View.GONE);
            return;
        }
        replyLayout.setVisibility(View.VISIBLE);
        // Shows at most the first 3 replies. Each line starts with "nickname：", or with "nickname
        // 回复 reply_nickname：" when the reply targets someone, followed by the linkified content.
        // The index i tells the listener which reply was tapped.
        for (int i = 0; i < replies.size() && i < 3; i++) {
            InfoFlowPaiEntity.Reply reply = replies.get(i);
            TextView replyText = new TextView(context);
            String head = StringUtils.isEmpty(reply.getReply_nickname()) ? reply.getNickname() + "："
                    : reply.getNickname() + " 回复 " + reply.getReply_nickname() + "：";
            replyText.setText(ForumTextLinker.linkify(context, replyText, head + reply.getContent()));
            replyText.setOnClickListener(new ReplyToReplyClickListener(pai, i, context, replyLayout.getWindowToken(), fragmentManager, adapter));
            replyLayout.addView(replyText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 动态文字：话题标签在前，正文在后；同一内容也写入 textId 的 TextView，供点击和长按复制使用
     */
    public void setExpandableContent(Context context, SparseBooleanArray collapsedStatus, int position, int expandId, int textId,
                                     String content, String tags, int userId, String moduleFrom) {
        // Tags and content are joined with one space, and a null or empty tags value or a null
        // content becomes empty. Tags "#a" with content "hi" give "#a hi"; tags alone give "#a "
        // with a trailing space. The same span is set on both views, and bind reads both back
        // afterwards.
        String text = (StringUtils.isEmpty(tags) ? "" : tags + " ") + (content == null ? "" : content);
        TextView textView = getView(textId);
        SpannableStringBuilder span = ForumTextLinker.linkifyReply(context, textView, userId + "", text, true, null, 0, 0, true);
        textView.setText(span);
        ((ExpandableTextview) getView(expandId)).setText(span);
    }

    /**
     * 视频封面按视频宽高比铺满一行，点击按 direct 打开
     */
    public void setVideo(final Context context, final String direct, String videoUrl, String coverUrl, String width, String height) {
        SimpleDraweeView cover = getView(R.id.sdv_video_cover);
        int w = parseSize(width);
        int h = parseSize(height);
        // The cover is the screen width minus 30dp wide. Its height follows the video's h/w ratio,
        // or 16:9 when either size is missing, non-numeric or not positive. Example: a 1020px
        // cover for a 1920×1080 video gets 1020 × 1080 / 1920 = 573 in integer division.
        int coverWidth = AppConstants.screenWidth - DensityUtil.dp2px(context, 30);
        ViewGroup.LayoutParams lp = cover.getLayoutParams();
        lp.width = coverWidth;
        lp.height = (w > 0 && h > 0) ? coverWidth * h / w : coverWidth * 9 / 16;
        cover.setLayoutParams(lp);
        // The cover is requested at 600×600, and a tap anywhere on the video area opens the post's
        // direct target.
        ImageLoader.loadResizedImage(cover, coverUrl, 600, 600);
        getView(R.id.rl_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DensityUtil.jumpByDirect(context, direct, false);
            }
        });
    }

    /**
     * Returns 0 for any string Integer.parseInt rejects, including null, and setVideo treats 0 as
     * an unknown size.
     */
    private static int parseSize(String size) {
        try {
            return Integer.parseInt(size);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 图片九宫格：每行 3 张，最多 9 张；点图片打开动态详情
     */
    public void setImages(int position, int layoutId, InfoFlowPaiEntity pai) {
        // The grid is cleared first, because the holder is reused between posts.
        LinearLayout imageLayout = getView(layoutId);
        imageLayout.removeAllViews();
        Context context = imageLayout.getContext();
        List<AttachesEntity> attaches = pai.getAttaches();
        int gap = DensityUtil.dp2px(context, 4);
        // Three equal squares fit into the screen width minus 30dp and two 4dp gaps. Example: on a
        // 1080px screen at 3x density, 30dp is 90px and a gap is 12px, so (1080 - 90 - 24) / 3 =
        // 322px.
        int size = (AppConstants.screenWidth - DensityUtil.dp2px(context, 30) - gap * 2) / 3;
        LinearLayout row = null;
        for (int i = 0; i < attaches.size() && i < 9; i++) {
            // A new row starts at indices 0, 3 and 6, so row is already set when the first image
            // is added. Rows after the first get a top gap, the third image in a row gets no right
            // margin, and only the first 9 attachments are shown.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rowLp.topMargin = i == 0 ? 0 : gap;
                imageLayout.addView(row, rowLp);
            }
            SimpleDraweeView image = new SimpleDraweeView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.rightMargin = i % 3 == 2 ? 0 : gap;
            row.addView(image, lp);
            // Each image is loaded at the cell size after ImageLoader appends its suffix to the
            // URL, and every image opens the same post's detail page.
            ImageLoader.loadResizedImage(image, ImageLoader.appendImageSuffix(attaches.get(i).getUrl()), size, size);
            image.setOnClickListener(new OpenPaiDetailListener(context, String.valueOf(pai.getId())));
        }
    }

    /**
     * 隐藏分割线
     */
    public void hideDivider() {
        getView(R.id.divider).setVisibility(View.GONE);
    }

    /**
     * 显示分割线
     */
    public void showDivider() {
        getView(R.id.divider).setVisibility(View.VISIBLE);
    }

}
