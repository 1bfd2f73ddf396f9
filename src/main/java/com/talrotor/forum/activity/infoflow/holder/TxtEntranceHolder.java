/*
 * Binds a text entrance block of three sites, each with a title, a description and an optional
 * "new" or "hot" badge. bind first positions each site's badges by title length through
 * alignSiteBadges, then fills the texts and badge visibility through updateBadges and gives each
 * site a SiteClickListener. A successful jump on a site with a "new" badge records the click and
 * refreshes the whole adapter, after which updateBadges hides that site's badges. bind reads
 * entity items 0 to 2 directly, so the entity must hold at least three items.
 */
package com.talrotor.forum.activity.infoflow.holder;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.infoflow.InfoFlowTxtEntranceAdapter;
import com.talrotor.forum.base.adapter.BaseViewHolder;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowTxtEntranceEntity;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.StatisticsCollector;

public class TxtEntranceHolder extends BaseViewHolder {

    /**
     * siteNum 0, 1 and 2 pick the first, second and third title as the anchor view; any other
     * value leaves the anchor id at 0, which removes the rule.
     */
    private void alignSiteBadges(int siteNum, int length, ImageView imvNew, ImageView imvHot) {
        //根据标题长度调整角标位置
        if (imvNew == null || imvHot == null) {
            return;
        }

        int imvRightViewID = 0;
        if (siteNum == 0) {
            imvRightViewID = R.id.tv_first_site_title;
        } else if (siteNum == 1) {
            imvRightViewID = R.id.tv_second_site_title;
        } else if (siteNum == 2) {
            imvRightViewID = R.id.tv_third_site_title;
        }

        // Titles of 5 or more characters, counted by String.length so each Chinese character
        // counts as one, put the badges at the parent's right edge; a 4-character title keeps them
        // just after the title. Each branch removes the other branch's rule by passing 0, because
        // the layout params persist when a reused holder is rebound.
        RelativeLayout.LayoutParams newBadgeLayoutParams = (RelativeLayout.LayoutParams) imvNew.getLayoutParams();
        RelativeLayout.LayoutParams hotBadgeLayoutParams = (RelativeLayout.LayoutParams) imvHot.getLayoutParams();
        //文字太长，无法将角标显示在文字的右边，就靠右显示
        if (length >= 5) {
            newBadgeLayoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
            // END_OF exists only from API 17, so it is set alongside RIGHT_OF only on those
            // versions.
            if (android.os.Build.VERSION.SDK_INT >= 17) {
                newBadgeLayoutParams.addRule(RelativeLayout.END_OF, 0);
            }
            newBadgeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            hotBadgeLayoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
            if (android.os.Build.VERSION.SDK_INT >= 17) {
                hotBadgeLayoutParams.addRule(RelativeLayout.END_OF, 0);
            }
            hotBadgeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        //把角标显示在文字的右边
        else {
            newBadgeLayoutParams.addRule(RelativeLayout.RIGHT_OF, imvRightViewID);
            if (android.os.Build.VERSION.SDK_INT >= 17) {
                newBadgeLayoutParams.addRule(RelativeLayout.END_OF, imvRightViewID);
            }
            newBadgeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);

            hotBadgeLayoutParams.addRule(RelativeLayout.RIGHT_OF, imvRightViewID);
            if (android.os.Build.VERSION.SDK_INT >= 17) {
                hotBadgeLayoutParams.addRule(RelativeLayout.END_OF, imvRightViewID);
            }
            hotBadgeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        }
    }

    /**
     * A site id recorded as clicked hides both badges whatever its subscript, so a "hot" badge
     * disappears too. Otherwise 1 shows "new", 2 shows "hot", and 0 or any other value hides both.
     */
    private void updateBadges(int id, final ImageView imvNew, final ImageView imvHot, int subscript) {
        int shownSubscript;

        if (DensityUtil.isEntranceClicked(id)) {
            shownSubscript = 0;
        } else {
            shownSubscript = subscript;
        }

        switch (shownSubscript) {
            case 0: {
                imvNew.setVisibility(View.GONE);
                imvHot.setVisibility(View.GONE);
                break;
            }
            case 1: {
                imvNew.setVisibility(View.VISIBLE);
                imvHot.setVisibility(View.GONE);
                break;
            }
            case 2: {
                imvNew.setVisibility(View.GONE);
                imvHot.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                imvNew.setVisibility(View.GONE);
                imvHot.setVisibility(View.GONE);
                break;
            }
        }

    }

    /**
     * Click handler for one site. It holds the item object itself, so setting its subscript
     * changes what the next bind reads.
     */
    class SiteClickListener implements View.OnClickListener {


        private Context context;
        private InfoFlowTxtEntranceEntity.Item item;
        private InfoFlowTxtEntranceAdapter adapter;

        public SiteClickListener(Context context, InfoFlowTxtEntranceEntity.Item item, InfoFlowTxtEntranceAdapter adapter) {
            this.adapter = adapter;
            this.context = context;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // Only when the jump returns 0 and the badge was "new" is the click saved; then the
            // whole adapter rebinds, not just this item. Unlike the icon grid, this handler has no
            // fast-click filter.
            if (DensityUtil.jumpWithLoginCheck(context, item.getDirect(), item.getNeed_login()) == 0) {
                if (item.getSubscript() == 1) {
                    DensityUtil.saveEntranceClicked(item.getId());
                    item.setSubscript(0);
                    adapter.notifyDataSetChanged();
                }
            }

            // Counted for every click, whether or not the jump returned 0.
            StatisticsCollector.getInstance().recordItem(item.getId());
        }
    }


    public TxtEntranceHolder(View itemView) {
        super(itemView);
    }

    /**
     * The title bar shows only when show_title is 1.
     */
    public void bind(final Context context, final InfoFlowTxtEntranceEntity entity, final InfoFlowTxtEntranceAdapter adapter) {
        ConstraintLayout cl_top = getView(R.id.top);
        TextView tv_title = getView(R.id.tv_title);
        RelativeLayout rl_site_first = getView(R.id.rl_site_first);
        TextView tv_first_site_title = getView(R.id.tv_first_site_title);
        TextView tv_first_site_content = getView(R.id.tv_first_site_content);
        ImageView imv_hot_first = getView(R.id.imv_hot_first);
        ImageView imv_new_first = getView(R.id.imv_new_first);


        RelativeLayout rl_site_second = getView(R.id.rl_site_second);
        TextView tv_second_site_title = getView(R.id.tv_second_site_title);
        TextView tv_second_site_content = getView(R.id.tv_second_site_content);
        ImageView imv_hot_second = getView(R.id.imv_hot_second);
        ImageView imv_new_second = getView(R.id.imv_new_second);


        RelativeLayout rl_site_third = getView(R.id.rl_site_third);
        TextView tv_third_site_title = getView(R.id.tv_third_site_title);
        TextView tv_third_site_content = getView(R.id.tv_third_site_content);
        ImageView imv_hot_third = getView(R.id.imv_hot_third);
        ImageView imv_new_third = getView(R.id.imv_new_third);

        if (entity.getShow_title() == 1) {
            cl_top.setVisibility(View.VISIBLE);
            tv_title.setText(entity.getTitle());
        } else {
            cl_top.setVisibility(View.GONE);
        }

        // Maps index i to that site's badge pair. The switch covers all three cases, so
        // alignSiteBadges never receives null views from this loop.
        for (int i = 0; i < 3; i++) {
            ImageView imvNew = null;
            ImageView imvHot = null;
            switch (i) {
                case 0: {
                    imvNew = imv_new_first;
                    imvHot = imv_hot_first;
                    break;
                }
                case 1: {
                    imvNew = imv_new_second;
                    imvHot = imv_hot_second;
                    break;
                }
                case 2: {
                    imvNew = imv_new_third;
                    imvHot = imv_hot_third;
                    break;
                }
            }
            alignSiteBadges(i, entity.getItems().get(i).getTitle().length(), imvNew, imvHot);
        }

        tv_first_site_title.setText(entity.getItems().get(0).getTitle());
        tv_first_site_content.setText(entity.getItems().get(0).getDesc());
        updateBadges(entity.getItems().get(0).getId(), imv_new_first, imv_hot_first, entity.getItems().get(0).getSubscript());

        rl_site_first.setOnClickListener(new SiteClickListener(context, entity.getItems().get(0), adapter));

        tv_second_site_title.setText(entity.getItems().get(1).getTitle());
        tv_second_site_content.setText(entity.getItems().get(1).getDesc());
        updateBadges(entity.getItems().get(1).getId(), imv_new_second, imv_hot_second, entity.getItems().get(1).getSubscript());

        rl_site_second.setOnClickListener(new SiteClickListener(context, entity.getItems().get(1), adapter));

        tv_third_site_title.setText(entity.getItems().get(2).getTitle());
        tv_third_site_content.setText(entity.getItems().get(2).getDesc());
        updateBadges(entity.getItems().get(2).getId(), imv_new_third, imv_hot_third, entity.getItems().get(2).getSubscript());

        rl_site_third.setOnClickListener(new SiteClickListener(context, entity.getItems().get(2), adapter));

    }
}
