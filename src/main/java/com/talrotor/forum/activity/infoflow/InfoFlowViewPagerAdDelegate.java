/*
 * Shows one row with an auto-scrolling ad pager and a circle indicator, fed by the items taken
 * from the entity given to the constructor. Each bind builds a fresh AutoPagerAdapter over those
 * items. Its bindAdImage loads an ad image and wires the click to navigation plus an ad-click
 * record. Its bindOverlay shows an overlay for items whose advert_show is positive. The pager's
 * restart listener stores its page in currentPosition, and the next bind passes that value to
 * setPosition on the new adapter, so a rebound row starts from the stored page.
 */
package com.talrotor.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.vlayout.LayoutHelper;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Forum.ForumPlateActivity;
import com.talrotor.forum.base.adapter.BaseViewHolder;
import com.talrotor.forum.base.adapter.BaseDelegateAdapter;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.talrotor.forum.util.AdStatistics;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.wedgit.autoviewpager.AutoCircleIndicator;
import com.talrotor.forum.wedgit.autoviewpager.AutoPagerAdapter;
import com.talrotor.forum.wedgit.autoviewpager.AutoViewPager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class InfoFlowViewPagerAdDelegate extends BaseDelegateAdapter {

    private Context context;
    /**
     * Read once in the constructor; every adapter built by bindViewHolder pages over this same
     * list.
     */
    private List<InfoFlowViewPagerAdEntity.Item> items;
    /**
     * Written by the restart listener and read on each bind. It is shared state between successive
     * pager adapters for this row.
     */
    private int currentPosition = 0;
    /**
     * Used directly as the pager's LayoutParams height, so it is in pixels.
     */
    private int height;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int viewType) {
        bindViewHolder((BaseViewHolder) holder, position, viewType);
    }

    @Override
    public Object isLoadMore() {
        return getItems();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public InfoFlowViewPagerAdDelegate(Context context, InfoFlowViewPagerAdEntity infoFlowViewPagerMidAdEntity, int mHeight) {
        this.context = context;
        items = infoFlowViewPagerMidAdEntity.getItems();
        this.height = mHeight;
        currentPosition = 0;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_info_flow_viewpager_ad_pai, parent, false);
        return new BaseViewHolder(itemView);
    }

    public void bindViewHolder(BaseViewHolder holder, int position, int viewType) {
        final AutoViewPager autoViewPager = (AutoViewPager) holder.getView(R.id.viewpager);
        final AutoCircleIndicator circleIndicator = (AutoCircleIndicator) holder.getView(R.id.circleIndicator);

        // -1 is MATCH_PARENT for the width; the height comes from the constructor.
        autoViewPager.setLayoutParams(new RelativeLayout.LayoutParams(-1, height));
        final AutoPagerAdapter<InfoFlowViewPagerAdEntity.Item> adapter = new AutoPagerAdapter<InfoFlowViewPagerAdEntity.Item>(context, items) {
            @Override
            public void bindAdImage(SimpleDraweeView imageView, int position, final InfoFlowViewPagerAdEntity.Item item) {
                // The image path gets a suffix appended before a 600x600 load. Concatenating with
                // an empty string turns a null image into the text "null".
                ImageLoader.loadResizedImage(imageView, ImageLoader.appendImageSuffix(item.getImage() + ""), 600, 600);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Qualified with the delegate instance so the outer context field is the
                        // one used from inside the anonymous adapter.
                        DensityUtil.jumpByDirect(InfoFlowViewPagerAdDelegate.this.context, item.getDirect(), item.getNeed_login());

                        // The position code defaults to "5_1" and becomes "8_1" only when the
                        // current activity is a ForumPlateActivity. The null check avoids an
                        // instanceof on a missing activity.
                        String adPostion = "5_1";
                        if (MyApplication.getInstance().getCurrentActivity() != null && MyApplication.getInstance().getCurrentActivity() instanceof ForumPlateActivity) {
                            adPostion = "8_1";
                        }
                        AdStatistics.recordAdClick(InfoFlowViewPagerAdDelegate.this.context, 0, adPostion, String.valueOf(item.getId()));
                    }
                });
            }

            @Override
            public void bindOverlay(ImageView overlay, InfoFlowViewPagerAdEntity.Item item) {
                // Any positive advert_show shows the overlay; zero or a negative value hides it.
                if (item.getAdvert_show() > 0) {
                    overlay.setVisibility(View.VISIBLE);
                } else {
                    overlay.setVisibility(View.GONE);
                }
            }
        };
        // The adapter is attached first so that setPosition and the indicator work on a pager that
        // already has this adapter.
        adapter.attach(autoViewPager, adapter);
        adapter.setPosition(currentPosition);
        circleIndicator.setViewPager(autoViewPager);
        // With zero or one real page there is nothing to indicate, so the indicator is hidden.
        if (adapter.getRealCount() <= 1) {
            circleIndicator.setVisibility(View.GONE);
        } else {
            circleIndicator.setVisibility(View.VISIBLE);
        }
        autoViewPager.setOnRestartListener(new AutoViewPager.OnRestartListener() {
            @Override
            public void onRestart(int position) {
                // Saving the page here lets the next bind's setPosition resume from it.
                currentPosition = position;
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return 1010;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public List<InfoFlowViewPagerAdEntity.Item> getItems() {
        return items;
    }
}
