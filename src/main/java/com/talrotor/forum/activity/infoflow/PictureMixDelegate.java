/*
 * Renders one card with an optional header and up to three picture tiles from an
 * InfoFlowPictureMixEntity. The entity's style selects both the inflated layout (left when style
 * is 1, right otherwise) and the view type, so holders of the two layouts stay apart. bindData
 * fills the header, then the title, description, image and badge of each of the first three items.
 * It also wires each tile so a tap opens the item, clears its new badge and records the item id.
 * PictureMixHolder looks up all views once and keeps the per-tile views in three-slot arrays
 * indexed like the items.
 */
package com.talrotor.forum.activity.infoflow;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.talrotor.forum.R;
import com.talrotor.forum.base.adapter.BaseDelegateAdapter;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowPictureMixEntity;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.util.StatisticsCollector;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 图片组合
 **/
public class PictureMixDelegate extends BaseDelegateAdapter {

    private Context context;
    /**
     * Built once and returned on every onCreateLayoutHelper call.
     */
    private LayoutHelper layoutHelper;
    /**
     * Set to 1 in the constructor and never changed, so getItemCount always reports a single card.
     */
    private int count = 0;

    private LayoutInflater inflater;
    private InfoFlowPictureMixEntity entity;

    public PictureMixDelegate(Context context, InfoFlowPictureMixEntity entity) {
        this.context = context;
        layoutHelper = new LinearLayoutHelper();
        count = 1;
        this.entity = entity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PictureMixHolder createHolder(ViewGroup parent, int viewType) {
        // Must agree with getItemViewType. The same style test decides the view type, so a holder
        // made here from the left or right layout is only rebound to an item of matching style.
        if (entity.getStyle() == 1) {
            return new PictureMixHolder(inflater.inflate(R.layout.item_picture_mix_left, parent, false));
        } else {
            return new PictureMixHolder(inflater.inflate(R.layout.item_picture_mix_right, parent, false));
        }
    }

    @Override
    public Object isLoadMore() {
        return getEntity();
    }

    public InfoFlowPictureMixEntity getEntity() {
        return entity;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int viewType) {
        bindData((PictureMixHolder) holder, position, viewType);
    }

    public void bindData(PictureMixHolder realHolder, final int position, int viewType) {
        // A null entity skips the whole bind and leaves the holder's views as they were.
        if (entity != null) {
            if (entity.getShow_title() == 1) {
                realHolder.topLayout.setVisibility(View.VISIBLE);
                realHolder.divider.setVisibility(View.VISIBLE);
                realHolder.topDivider.setVisibility(View.VISIBLE);

                realHolder.titleView.setText(entity.getTitle());
                // The header shows the arrow icon and becomes tappable only when the entity has a
                // non-empty direct.
                if (!TextUtils.isEmpty(entity.getDirect())) {
                    realHolder.rightIcon.setVisibility(View.VISIBLE);
                    //整个头部部分做跳转
                    realHolder.topLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DensityUtil.openDirect(context, entity.getDirect(), entity.getNeed_login());
                        }
                    });
                } else {
                    realHolder.rightIcon.setVisibility(View.GONE);
                }
            } else {
                realHolder.topLayout.setVisibility(View.GONE);
                realHolder.divider.setVisibility(View.GONE);
                realHolder.topDivider.setVisibility(View.GONE);
            }

            List<InfoFlowPictureMixEntity.ItemsBean> itemEntities = entity.getItems();

            // Inside, the i <= 2 bound caps the loop at the three tile slots in the holder. With
            // two items, only slots 0 and 1 are filled, and slot 2 keeps whatever it showed
            // before.
            if (itemEntities != null) {
                //只显示三个内容
                for (int i = 0; i < itemEntities.size() && i <= 2; i++) {
                    final InfoFlowPictureMixEntity.ItemsBean item = itemEntities.get(i);
                    realHolder.titleViews[i].setText(item.getTitle());
                    realHolder.descViews[i].setText(item.getDesc());
                    // Concatenating with an empty string hands the loader a String. The loader
                    // requests a 200 by 200 resized image.
                    ImageLoader.loadResizedImage(realHolder.imageViews[i], "" + item.getIcon(), 200, 200);

                    realHolder.goodsLayouts[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap that DensityUtil.isFastClick rejects is dropped before
                            // anything else, including the statistics record.
                            if (DensityUtil.isFastClick()) return;
                            // The item is marked read, set to subscript 0 in memory and rebound
                            // only when openDirect returns 0 and the item has subscript 1, so the
                            // new badge disappears at once. Items with subscript 2 keep their
                            // badges.
                            if (DensityUtil.openDirect(context, item.getDirect(), item.getNeed_login()) == 0) {
                                if (item.getSubscript() == 1) {
                                    //标记已读，更新UI
                                    DensityUtil.markRead(item.getId());
                                    item.setSubscript(0);
                                    notifyItemChanged(position);
                                }
                            }
                            // Runs for every accepted tap, whether or not openDirect returned 0.
                            StatisticsCollector.getInstance().recordItem(item.getId());
                        }


                    });

                    // Badge rules: subscript 1 shows the new mark unless the item id is already
                    // marked read; subscript 2 shows both marks and sets the hot image; any other
                    // value hides both. The visibility of both marks is set in every branch, so a
                    // recycled holder does not keep another item's badge visibility.
                    if (item.getSubscript() == 1) {
                        if (DensityUtil.isRead(item.getId())) {
                            //已读
                            realHolder.newMarks[i].setVisibility(View.GONE);
                            realHolder.hotMarks[i].setVisibility(View.GONE);
                        } else {
                            realHolder.newMarks[i].setVisibility(View.VISIBLE);
                            realHolder.hotMarks[i].setVisibility(View.GONE);
                            realHolder.newMarks[i].setImageResource(R.mipmap.icon_new_pic);
                        }
                    } else if (item.getSubscript() == 2) {
                        realHolder.newMarks[i].setVisibility(View.VISIBLE);
                        realHolder.hotMarks[i].setVisibility(View.VISIBLE);
                        realHolder.hotMarks[i].setImageResource(R.mipmap.icon_hot_pic);
                    } else {
                        realHolder.newMarks[i].setVisibility(View.GONE);
                        realHolder.hotMarks[i].setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Gives left and right layouts separate reuse groups, so a left-style holder is never
        // bound as a right-style card.
        if (entity.getStyle() == 1) {
            return 1015;
        } else {
            return 1016;
        }
    }

    /**
     * Holds every view of the card, found once at construction. Array slots 0, 1 and 2 correspond
     * to the first three entries of entity.getItems().
     */
    static class PictureMixHolder extends RecyclerView.ViewHolder {
        ConstraintLayout topLayout;
        TextView titleView;
        ImageView rightIcon;
        View divider;
        View topDivider;

        TextView[] titleViews = new TextView[3];
        TextView[] descViews = new TextView[3];
        SimpleDraweeView[] imageViews = new SimpleDraweeView[3];
        ConstraintLayout[] goodsLayouts = new ConstraintLayout[3];
        ImageView[] newMarks = new ImageView[3];
        ImageView[] hotMarks = new ImageView[3];

        public PictureMixHolder(View itemView) {
            super(itemView);
            topLayout = (ConstraintLayout) itemView.findViewById(R.id.top);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            rightIcon = (ImageView) itemView.findViewById(R.id.iv_right);
            divider = itemView.findViewById(R.id.line);
            topDivider = itemView.findViewById(R.id.view_top);

            //第一个
            titleViews[0] = (TextView) itemView.findViewById(R.id.tv_title1);
            descViews[0] = (TextView) itemView.findViewById(R.id.tv_desc1);
            imageViews[0] = (SimpleDraweeView) itemView.findViewById(R.id.smv_image1);
            goodsLayouts[0] = (ConstraintLayout) itemView.findViewById(R.id.cl_goods1);
            newMarks[0] = (ImageView) itemView.findViewById(R.id.iv_subscript1);
            hotMarks[0] = (ImageView) itemView.findViewById(R.id.iv_subscript11);

            //第二个
            titleViews[1] = (TextView) itemView.findViewById(R.id.tv_title2);
            descViews[1] = (TextView) itemView.findViewById(R.id.tv_desc2);
            imageViews[1] = (SimpleDraweeView) itemView.findViewById(R.id.smv_image2);
            goodsLayouts[1] = (ConstraintLayout) itemView.findViewById(R.id.cl_goods2);
            newMarks[1] = (ImageView) itemView.findViewById(R.id.iv_subscript2);
            hotMarks[1] = (ImageView) itemView.findViewById(R.id.iv_subscript12);

            //第三个
            titleViews[2] = (TextView) itemView.findViewById(R.id.tv_title3);
            descViews[2] = (TextView) itemView.findViewById(R.id.tv_desc3);
            imageViews[2] = (SimpleDraweeView) itemView.findViewById(R.id.smv_image3);
            goodsLayouts[2] = (ConstraintLayout) itemView.findViewById(R.id.cl_goods3);
            newMarks[2] = (ImageView) itemView.findViewById(R.id.iv_subscript3);
            hotMarks[2] = (ImageView) itemView.findViewById(R.id.iv_subscript13);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();

        }
    }

}
