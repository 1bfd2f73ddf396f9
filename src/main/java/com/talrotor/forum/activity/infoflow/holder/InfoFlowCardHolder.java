/*
 * Binds one info-flow entry into a card layout, in four variants: photo, video, multi-image and
 * video with a time label. Each public bindXxxItem method passes fields of an InfoFlowListEntity
 * to shared helpers. bindTitle builds the title span and its color, bindDescTagWithCount fills the
 * tag, description and count, and bindCameraAndTime sets the camera icon and time. Each variant
 * also has its own image helper that sizes and loads pictures. The holder caches one FilledBadge
 * and one StrokeBadge, creating each on first use and updating it on later binds, so a recycled
 * holder reuses its badge drawables.
 */
package com.talrotor.forum.activity.infoflow.holder;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.common.AppConstants;
import com.talrotor.forum.base.adapter.BaseViewHolder;
import com.talrotor.forum.entity.home.InfoFlowEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ForumTextLinker;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.util.SpanHelper;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.wedgit.badge.FilledBadge;
import com.talrotor.forum.wedgit.badge.StrokeBadge;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class InfoFlowCardHolder extends BaseViewHolder {

    /** The whole card is the tap target; the adapters name it by the layout they bind. */
    public View contentView;
    public View clickArea;
    public View bannerView;

    /**
     * All three public view fields refer to the root item view, so each of them stands for the
     * whole card.
     */
    public InfoFlowCardHolder(View itemView) {
        super(itemView);
        contentView = itemView;
        clickArea = itemView;
        bannerView = itemView;
    }

    /**
     * Photo card: the count slot of the description row receives the publish state, not a number,
     * and no image helper runs.
     */
    public void bindPhotoItem(Context context, boolean isBrowsed, InfoFlowListEntity infoFlowItem) {
        bindTitle(context, infoFlowItem.getTitle_tag_text(), infoFlowItem.getTitle_tag_color(), infoFlowItem.getTitle(),
                infoFlowItem.getRedpkg(), isBrowsed);
        bindDescTagWithCount(context, infoFlowItem.getDesc_tag_text(), infoFlowItem.getDesc_tag_color(), infoFlowItem.getDesc(),
                infoFlowItem.getPublishState());
        bindCameraAndTime(infoFlowItem.getCamera_icon(), infoFlowItem.getTime_text(), infoFlowItem.getTime_color());
    }

    /**
     * Video card: a single thumbnail next to the title through bindTitleImage, and no camera or
     * time row; bindTitle runs first so the title text is set before bindTitleImage measures its
     * lines.
     */
    public void bindVideoItem(Context context, boolean isBrowsed, InfoFlowListEntity infoFlowItem) {
        bindTitle(context, infoFlowItem.getTitle_tag_text(), infoFlowItem.getTitle_tag_color(), infoFlowItem.getTitle(),
                infoFlowItem.getRedpkg(), isBrowsed);
        bindDescTagWithCount(context, infoFlowItem.getDesc_tag_text(), infoFlowItem.getDesc_tag_color(), infoFlowItem.getDesc(),
                infoFlowItem.getPublishState());
        bindTitleImage(infoFlowItem.getAttaches(), infoFlowItem.getAttach_num(), infoFlowItem.getPlay_button());
    }

    /**
     * Multi-image card: same text rows as the photo card plus the three-slot image grid.
     */
    public void bindMultiImageItem(Context context, boolean isBrowsed, InfoFlowListEntity infoFlowItem) {
        bindTitle(context, infoFlowItem.getTitle_tag_text(), infoFlowItem.getTitle_tag_color(), infoFlowItem.getTitle(),
                infoFlowItem.getRedpkg(), isBrowsed);
        bindDescTagWithCount(context, infoFlowItem.getDesc_tag_text(), infoFlowItem.getDesc_tag_color(), infoFlowItem.getDesc(),
                infoFlowItem.getPublishState());
        bindCameraAndTime(infoFlowItem.getCamera_icon(), infoFlowItem.getTime_text(), infoFlowItem.getTime_color());
        bindImageGrid(infoFlowItem.getAttaches(), infoFlowItem.getAttach_num());
    }

    /**
     * Video-with-time card: the description goes through bindDescTag, so the count label is set to
     * null, and the picture is a full-width banner.
     */
    public void bindVideoTimeItem(Context context, boolean isBrowsed, InfoFlowListEntity infoFlowItem) {
        bindTitle(context, infoFlowItem.getTitle_tag_text(), infoFlowItem.getTitle_tag_color(), infoFlowItem.getTitle(),
                infoFlowItem.getRedpkg(), isBrowsed);
        bindDescTag(context, infoFlowItem.getDesc_tag_text(), infoFlowItem.getDesc_tag_color(), infoFlowItem.getDesc());
        bindCameraAndTime(infoFlowItem.getCamera_icon(), infoFlowItem.getTime_text(), infoFlowItem.getTime_color());
        bindBannerImage(context, infoFlowItem.getAttaches(), infoFlowItem.getPlay_button(), infoFlowItem.getVideo_time());
    }


    /**
     * Gives the banner full width and a height that keeps the first attachment's aspect ratio
     * across the screen width minus both side margins. For example, a 1080px screen with 30px
     * margins and an 800x600 attachment gives (1080 - 60) * 0.75 = 765px. When the list is null or
     * empty, or either dimension is 0, the height falls back to 150dp converted to pixels.
     */
    private void bindBannerImage(final Context context, List<InfoFlowEntity.AttacheEntity> jsonAttaches, int playButton,
                                 String videoTime) {
        SimpleDraweeView bannerImageView = getView(R.id.sdv_banner);
        ImageView playButtonView = getView(R.id.imv_play);
        TextView videoTimeView = getView(R.id.tv_video_time);
        String imageUrl = "";
        int height = 0;
        int maxHeight = DensityUtil.dip2px(context, 150.0F);
        int width = 0;

        // Only the first attachment is used; any further entries are ignored.
        if (jsonAttaches != null && jsonAttaches.size() > 0) {
            imageUrl = jsonAttaches.get(0).getUrl();
            width = jsonAttaches.get(0).getWidth();
            height = jsonAttaches.get(0).getHeight();
        }
        ConstraintLayout.LayoutParams imageLP = (ConstraintLayout.LayoutParams) bannerImageView.getLayoutParams();
        // A ratio needs both dimensions to be non-zero, so a zero in either one takes the
        // fixed-height branch instead of dividing by zero.
        if (width != 0 && height != 0) {

            imageLP.width = LinearLayout.LayoutParams.MATCH_PARENT;
            imageLP.height = (int) ((AppConstants.screenWidth - (int) DensityUtil.getDimension(R.dimen.app_margins) * 2) *
                    ((float) height / width));
        } else {
            imageLP.width = LinearLayout.LayoutParams.MATCH_PARENT;
            imageLP.height = maxHeight;
        }

        bannerImageView.setLayoutParams(imageLP);


        // The play button shows only for the value 1; any other value hides it.
        if (playButton == 1) {
            playButtonView.setVisibility(View.VISIBLE);
        } else {
            playButtonView.setVisibility(View.GONE);
        }
        // An empty or null duration hides the label, so a recycled card does not show the previous
        // duration.
        if (StringUtils.isEmpty(videoTime)) {
            videoTimeView.setVisibility(View.GONE);
        } else {
            videoTimeView.setVisibility(View.VISIBLE);
            videoTimeView.setText(videoTime);
        }
        // The banner image is requested at a 600x600 resize, whatever the computed view height.
        ImageLoader.loadResizedImage(bannerImageView, "" + imageUrl, 600, 600);
    }

    /**
     * Fills up to three thumbnails according to attachNum. With no attachments, every image, gif
     * badge and count label is hidden and nothing is loaded. attachNum 1 shows only the first
     * slot. 2 requires at least two attachments. 3 or more requires at least three and shows all
     * slots. Unused slots become INVISIBLE rather than GONE, so they keep their space in the row.
     * If attachNum and the list size match no branch, the slot visibilities are left unchanged and
     * empty urls are loaded.
     */
    private void bindImageGrid(List<InfoFlowEntity.AttacheEntity> jsonAttaches, int attachNum) {
        SimpleDraweeView imageFirstView = getView(R.id.image_first);
        SimpleDraweeView imageSecondView = getView(R.id.image_second);
        SimpleDraweeView imageThirdView = getView(R.id.image_third);
        SimpleDraweeView gifIconFirstView = getView(R.id.icon_gif_first);
        SimpleDraweeView gifIconSecondView = getView(R.id.icon_gif_second);
        SimpleDraweeView gifIconThirdView = getView(R.id.icon_gif_third);
        TextView imageNumView = getView(R.id.tv_image_num);
        if (jsonAttaches == null || jsonAttaches.size() == 0) {
            imageFirstView.setVisibility(View.GONE);
            imageSecondView.setVisibility(View.GONE);
            imageThirdView.setVisibility(View.GONE);

            gifIconFirstView.setVisibility(View.GONE);
            gifIconSecondView.setVisibility(View.GONE);
            gifIconThirdView.setVisibility(View.GONE);

            imageNumView.setVisibility(View.GONE);
            return;
        }

        // Init Image URL
        String imageUrlFirst = "";
        String imageUrlSecond = "";
        String imageUrlThird = "";
        if (attachNum == 1) {
            imageUrlFirst = jsonAttaches.get(0).getUrl() + "";
            imageFirstView.setVisibility(View.VISIBLE);
            imageSecondView.setVisibility(View.INVISIBLE);
            imageThirdView.setVisibility(View.INVISIBLE);

        } else if (attachNum == 2 && jsonAttaches.size() >= 2) {
            imageUrlFirst = jsonAttaches.get(0).getUrl() + "";
            imageUrlSecond = jsonAttaches.get(1).getUrl() + "";
            imageFirstView.setVisibility(View.VISIBLE);
            imageSecondView.setVisibility(View.VISIBLE);
            imageThirdView.setVisibility(View.INVISIBLE);

        } else if (attachNum >= 3 && jsonAttaches.size() >= 3) {
            imageUrlFirst = jsonAttaches.get(0).getUrl() + "";
            imageUrlSecond = jsonAttaches.get(1).getUrl() + "";
            imageUrlThird = jsonAttaches.get(2).getUrl() + "";
            imageFirstView.setVisibility(View.VISIBLE);
            imageSecondView.setVisibility(View.VISIBLE);
            imageThirdView.setVisibility(View.VISIBLE);

        }
        // If URL contains gif
        if (ImageLoader.isGif(imageUrlFirst)) {
            gifIconFirstView.setVisibility(View.VISIBLE);
            imageUrlFirst = ImageLoader.appendImageSuffix(imageUrlFirst);
        } else {
            gifIconFirstView.setVisibility(View.GONE);

        }
        if (ImageLoader.isGif(imageUrlSecond)) {
            gifIconSecondView.setVisibility(View.VISIBLE);
            imageUrlSecond = ImageLoader.appendImageSuffix(imageUrlSecond);

        } else {
            gifIconSecondView.setVisibility(View.GONE);
        }

        // With more than three attachments, the third slot's gif badge stays hidden while the
        // count label is shown.
        if (ImageLoader.isGif(imageUrlThird)) {
            imageUrlThird = ImageLoader.appendImageSuffix(imageUrlThird);
            if (attachNum > 3) {
                gifIconThirdView.setVisibility(View.GONE);
            } else {
                gifIconThirdView.setVisibility(View.VISIBLE);
            }
        } else {
            gifIconThirdView.setVisibility(View.GONE);
        }
        // Load Image
        ImageLoader.loadResizedImage(imageFirstView, imageUrlFirst, 300, 300);
        ImageLoader.loadResizedImage(imageSecondView, imageUrlSecond, 300, 300);
        ImageLoader.loadResizedImage(imageThirdView, imageUrlThird, 300, 300);

        // Set Image num
        if (attachNum > 3) {
            imageNumView.setVisibility(View.VISIBLE);
            imageNumView.setText(attachNum + "图");

        } else {
            imageNumView.setVisibility(View.GONE);
        }
    }

    /**
     * Lays out one thumbnail next to the title. Where the image and bottom row go depends on how
     * many lines the title wraps to, and that is known only after layout. The adjustment is
     * therefore posted to the bottom row's message queue, so it runs after the pending layout
     * pass.
     */
    private void bindTitleImage(List<InfoFlowEntity.AttacheEntity> jsonAttaches, int attachNum, int isVideo) {
        TextView titleView = getView(R.id.tv_title);
        final SimpleDraweeView imageView = getView(R.id.sdv_image);
        TextView imageNumView = getView(R.id.tv_image_num);
        ImageView gifIcon = getView(R.id.icon_gif);
        ImageView videoIcon = getView(R.id.imv_play);
        LinearLayout bottomLayout = getView(R.id.ll_bottom);


        bottomLayout.post(new Runnable() {
            @Override
            public void run() {
                int lineCount = titleView.getLineCount();
                // With fewer than three lines, the image is centered vertically and the bottom row
                // lines up with the bottom of the image container. With three or more lines,
                // centering is dropped and the bottom row sits below the title. addRule with 0
                // clears a rule, so each branch removes the rules the other branch may have left
                // on a recycled card.
                if (lineCount < 3) {
                    // Adjust image view
                    RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                    imageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    imageView.setLayoutParams(imageLayoutParams);
                    // Adjust bottom layout
                    RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
                    bottomLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rl_image);
                    bottomLayoutParams.addRule(RelativeLayout.BELOW, 0);
                    bottomLayout.setLayoutParams(bottomLayoutParams);
                } else {
                    // Adjust image view
                    RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                    imageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                    imageView.setLayoutParams(imageLayoutParams);
                    // Adjust bottom layout
                    RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
                    bottomLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
                    bottomLayoutParams.addRule(RelativeLayout.BELOW, R.id.tv_title);
                    bottomLayout.setLayoutParams(bottomLayoutParams);
                }
            }
        });

        // The early return comes after the post, so the layout adjustment still runs for a card
        // with no attachments.
        if (jsonAttaches == null || jsonAttaches.size() == 0) {
            gifIcon.setVisibility(View.GONE);
            imageNumView.setVisibility(View.GONE);
            return;
        }
        String imageUrl = jsonAttaches.get(0).getUrl() + "";
        if (ImageLoader.isGif(imageUrl)) {
            imageUrl = ImageLoader.appendImageSuffix(imageUrl);
            // With two or more attachments the gif badge is hidden and the count label is shown
            // instead.
            if (attachNum >= 2) {
                gifIcon.setVisibility(View.GONE);
            } else {
                gifIcon.setVisibility(View.VISIBLE);
            }
        } else {
            gifIcon.setVisibility(View.GONE);
        }
        // The video icon shows only for the value 1.
        if (isVideo == 1) { // isVideo
            videoIcon.setVisibility(View.VISIBLE);
        } else {
            videoIcon.setVisibility(View.GONE);
        }
        if (attachNum >= 2) {
            imageNumView.setText(attachNum + "图");
            imageNumView.setVisibility(View.VISIBLE);
        } else {
            imageNumView.setVisibility(View.GONE);
        }

        // The thumbnail loads at a 150x100 resize.
        ImageLoader.loadResizedImage(imageView, "" + imageUrl, 150, 100);
    }

    /**
     * Builds the title as a span in three steps: linkified text, then a red-packet icon placed in
     * front when hasRedPacket > 0, then the tag badge placed in front of that. The result reads
     * badge, icon, title. The color step runs last because it depends only on isBrowsed.
     */
    private void bindTitle(Context context, String titleTag, String tagColor, String title, int hasRedPacket,
                           boolean isBrowsed) {
        TextView titleView = getView(R.id.tv_title);
        SpannableStringBuilder span = ForumTextLinker.linkify(context, titleView, title);
        if (hasRedPacket > 0) {
            span = SpanHelper.prependResImage(span, R.mipmap.icon_title_red_packet, true);
        }
        if (!StringUtils.isEmpty(titleTag)) {
            // The badge is created once per holder and updated in place on later binds.
            if (titleTagDrawable == null) {
                titleTagDrawable = new FilledBadge(context, titleTag, tagColor);
            } else {
                titleTagDrawable.update(titleTag, tagColor);
            }

            span = SpanHelper.prependDrawable(span, titleTagDrawable);
        }

        titleView.setText(span);
        setTitleColor(context, isBrowsed);
    }

    /**
     * Browsed items use the grey color and others use the home title color. Being public, it can
     * be called to recolor the title without rebinding the rest of the card.
     */
    public void setTitleColor(Context context, boolean isBrowsed) {
        TextView titleView = getView(R.id.tv_title);

        if (isBrowsed) {
            titleView.setTextColor(ContextCompat.getColor(context, R.color.color_8e8e8e));
        } else {
            titleView.setTextColor(ContextCompat.getColor(context, R.color.home_title_text_color));
        }
    }

    /**
     * Badge drawables cached per holder; each stays null until the first bind with a non-empty tag
     * text.
     */
    private FilledBadge titleTagDrawable;
    private StrokeBadge tagDrawable;


    /**
     * Same as bindDescTagWithCount with a null count, which clears the count label's text.
     */
    public void bindDescTag(Context context, String descTag, String descColor, String desc) {
        bindDescTagWithCount(context, descTag, descColor, desc, null);
    }

    /**
     * The tag image is hidden when the tag text is empty, and the description is hidden when it is
     * empty. count is written to the count label as given, including null, and the label's
     * visibility is never changed.
     */
    public void bindDescTagWithCount(Context context, String descTag, String descColor, String desc, String count) {
        ImageView descTagView = getView(R.id.imv_tag);
        TextView descView = getView(R.id.tv_desc);
        TextView descCountView = getView(R.id.tv_view_num);
        if (StringUtils.isEmpty(descTag)) {
            descTagView.setVisibility(View.GONE);
        } else {
            descTagView.setVisibility(View.VISIBLE);

            // A single StrokeBadge is kept per holder and updated with the new text and color on
            // later binds.
            if (tagDrawable == null) {
                tagDrawable = new StrokeBadge(context, descTag, descColor);
            } else {
                tagDrawable.update(descTag, descColor);
            }
            descTagView.setImageDrawable(tagDrawable);
        }

        if (StringUtils.isEmpty(desc)) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setText(desc);
        }

        descCountView.setText(count);
    }

    /**
     * The camera icon shows only for the value 1. timeColor is a hex string without '#', so
     * "ff6600" becomes "#ff6600"; a string Color.parseColor cannot read makes it throw. An empty
     * timeColor leaves the view's current color in place.
     */
    public void bindCameraAndTime(int cameraIcon, String timeText, String timeColor) {
        ImageView cameraView = getView(R.id.imv_camera);
        TextView timeView = getView(R.id.tv_time);
        if (cameraIcon == 1) {
            cameraView.setVisibility(View.VISIBLE);
        } else {
            cameraView.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(timeText)) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(timeText);
            if (!StringUtils.isEmpty(timeColor)) {
                timeView.setTextColor(Color.parseColor("#" + timeColor));
            }
        }
    }
}
