/*
 * Shows one large image ad card bound from a single QfAdEntity: name, start date, either a tag
 * badge or view and read texts, and the first attachment as a cropped image. Tapping the image
 * opens the entity's direct target and records an ad statistic. The adapter always reports exactly
 * one item. The generic bind and create overrides forward to typed methods that share one
 * AdViewHolder layout. FocusCropTransform, built with adIndex, scales the image to cover the view
 * and, when that index is non-zero, shifts it vertically for focusY values outside 0..1. The badge
 * drawable is kept across binds and recoloured instead of being rebuilt.
 */
package com.talrotor.forum.activity.infoflow;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.talrotor.forum.R;
import com.talrotor.forum.base.adapter.BaseDelegateAdapter;
import com.talrotor.forum.entity.QfAdEntity;
import com.talrotor.forum.entity.common.CommonAttachEntity;
import com.talrotor.forum.util.AdStatistics;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.wedgit.badge.StrokeBadge;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 大图广告
 *
 */

public class AdCardAdapter extends BaseDelegateAdapter {
    private Context context;
    /**
     * Created once from the constructor's context and used for every holder this adapter inflates.
     */
    private android.view.LayoutInflater inflater;

    private LayoutHelper layoutHelper;

    /**
     * Set to 1 in the constructor and never changed, so getItemCount always reports a single card.
     */
    private int itemCount = 0;

    private QfAdEntity entity;

    private int adIndex; // 裁切时使用的纵向偏移
    /**
     * Created lazily on the first ad bind and then reused, so later binds only update its text and
     * colour.
     */
    private StrokeBadge tagDrawable;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int relativePosition) {
        // The cast is valid because createHolder is the only place holders are made for this
        // adapter.
        bindItem((AdViewHolder) holder, position, relativePosition);
    }

    @Override
    public Object isLoadMore() {
        // Hands the base adapter the bound entity itself rather than a flag.
        return getEntity();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    public AdCardAdapter(Context context, QfAdEntity entity, int adIndex) {
        this.context = context;
        layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        itemCount = 1;
        this.entity = entity;
        this.adIndex = adIndex;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // The same fixed view type is returned for every position, so all holders are
        // interchangeable within this card.
        return 503;
    }

    public AdViewHolder createHolder(ViewGroup parent, int viewType) {
        return new AdViewHolder(inflater.inflate(R.layout.item_info_flow_screen, parent, false));
    }

    public QfAdEntity getEntity() {
        return entity;
    }

    public void bindItem(final AdViewHolder holder, final int position, final int relativePosition) {
        // Every text view is rewritten on each bind so a recycled holder does not show the
        // previous card's values.
        holder.name.setText(entity.getName());
        holder.time.setText(entity.getStart_date());

        // When show_ad is 1, the badge is shown, desc goes into the user line and readNum is
        // hidden. Any other value hides the badge and puts view_num into the user line.
        if (entity.getShow_ad() == 1) {// 广告
            holder.tagIcon.setVisibility(View.VISIBLE);
            if (tagDrawable == null) {
                tagDrawable = new StrokeBadge(context, "广告", entity.getAd_tag_color());
            }else {
                tagDrawable.setColorText("广告", entity.getAd_tag_color());
            }

            holder.tagIcon.setImageDrawable(tagDrawable);

            holder.user.setText(entity.getDesc());
            holder.readNum.setVisibility(View.GONE);
        } else {
            holder.tagIcon.setVisibility(View.GONE);

            // readNum is shown only when desc is non-empty. The user line gets view_num in both
            // branches.
            if (!TextUtils.isEmpty(entity.getDesc())) {
                holder.readNum.setVisibility(View.VISIBLE);
                holder.readNum.setText(entity.getDesc());

                holder.user.setText(entity.getView_num());
            } else {
                holder.readNum.setVisibility(View.GONE);
                holder.user.setText(entity.getView_num());
            }
        }

        // Only the first attachment is shown. With no attachment or a null first entry, the image
        // and its click handler are cleared, and its size is left as it was.
        holder.image.setImageURI((Uri) null);
        holder.image.setOnClickListener(null);
        if (entity.getAttach() != null) {
            if (entity.getAttach().size() > 0) {
                if (entity.getAttach().get(0) != null) {
                    CommonAttachEntity attachEntity = entity.getAttach().get(0);

                    ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
                    // The width is the screen width minus 28dp, and the height follows the fixed
                    // 292/694 ratio using integer division. For example, a 1080px screen at
                    // density 3 gives (1080 - 84) * 292 / 694 = 290832 / 694 = 419px.
                    layoutParams.height = (DensityUtil.getScreenWidth(context) - DensityUtil.dpToPx(context, 28)) * 292 / 694; // 按照 高/宽 为292/694来裁切
                    holder.image.setLayoutParams(layoutParams);
                    holder.image.setImageURI(Uri.parse(attachEntity.getUrl()));
                    // A fresh transform is set on each bind so it always carries this adapter's
                    // adIndex.
                    holder.image.getHierarchy().setActualImageScaleType(new FocusCropTransform(adIndex));

                    holder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener reads entity when it is clicked, so it always acts on
                            // the entity this adapter holds.
                            DensityUtil.openDirect(context, entity.getDirect(), false);
                            AdStatistics.record(context, entity.getAd_type(), "4_3", String.valueOf(entity.getAd_id()));
                        }
                    });
                }
            }
        }
    }

    /**
     * Implements the drawee ScaleType contract: it fills outTransform with the matrix that maps
     * the decoded image into parentRect and returns it.
     */
    class FocusCropTransform implements com.facebook.drawee.drawable.ScalingUtils.ScaleType {

        private int offset;

        public FocusCropTransform(int i) {
            offset = i;
        }

        @Override
        public Matrix getTransform(Matrix outTransform, Rect parentRect, int
                childWidth, int childHeight, float focusX, float focusY) {
            // Taking the larger of the two ratios makes the image cover the parent in both
            // directions, cropping whichever side overflows.
            float scaleX = (float) parentRect.width() / (float) childWidth;
            float scaleY = (float) parentRect.height() / (float) childHeight;
            float scale;
            float dx;
            float dy;
            // Height-bound case. dx centres the image on focusX but is clamped to between
            // (parentWidth - scaledWidth) and 0, so no edge is exposed. For example, a 1000x400
            // parent and a 500x100 child give scale 4 and scaledWidth 2000. With focusX 0.5, dx =
            // max(min(500 - 1000, 0), -1000) = -500.
            if (scaleY > scaleX) {
                scale = scaleY;
                float scaledWidth = childWidth * scale;
                dx = parentRect.left + Math.max(Math.min(parentRect.width() * 0.5f - focusX * scaledWidth, 0.0f),
                        parentRect.width() - scaledWidth);
                dy = parentRect.top;
            } else {
                scale = scaleX;
                dx = parentRect.left;
                // With a non-zero offset, focusY above 1 anchors from the image bottom: with
                // offset 100 and focusY 1.5, dy = -1000 + 100 * 0.5 = -950. focusY below 0 gives
                // dy = -offset * focusY, which is 50 for focusY -0.5. Values within 0..1 behave as
                // in the zero-offset case.
                if (offset != 0) {
                    if (focusY > 1.0f) {
                        dy = -childHeight * scale +  offset * (2 - focusY);
                    } else if (focusY < 0) {
                        dy = -offset * focusY;
                    } else {
                        dy = (parentRect.height() - childHeight * scale) * focusY;
                    }
                } else {
                    dy =  (parentRect.height() - childHeight * scale) * focusY;
                }
            }

            // The scale is set first and the translation is post-applied, so dx and dy are in
            // parent pixel units.
            outTransform.setScale(scale, scale);
            // Round values to int before adding to avoid empty gaps at the edges caused by rounding
            outTransform.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
            return outTransform;
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Looks up every child view once, when the holder is created, so binds only set values.
     */
    static class AdViewHolder extends RecyclerView.ViewHolder {

        ImageView tagIcon;
        TextView time;
        TextView name;
        TextView user;
        TextView readNum;
        /**
         * Typed as SimpleDraweeView because bindItem needs its hierarchy to install the crop scale
         * type.
         */
        SimpleDraweeView image;

        public AdViewHolder(View itemView) {
            super(itemView);
            this.time = (TextView) itemView.findViewById(R.id.tv_time);
            this.name = (TextView) itemView.findViewById(R.id.tv_name);
            this.user = (TextView) itemView.findViewById(R.id.tv_user);
            this.tagIcon = itemView.findViewById(R.id.imv_tag);
            this.readNum = (TextView) itemView.findViewById(R.id.tv_read_num);
            this.image = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

}
