/*
 * Shows a single-row, auto-scrolling image banner of ad items inside a vlayout-based list. The
 * constructor takes the item list and fixes the banner height from the screen width. bindItem then
 * sizes the container and builds an AutoPagerAdapter whose pages load each item's image and open
 * its target on tap. It also wires a dot indicator and a title that follows the selected page. The
 * position reported by the pager's restart callback is kept and applied again on the next bind, so
 * the banner resumes where it was.
 */
package com.talrotor.forum.activity.infoflow;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.talrotor.forum.R;
import com.talrotor.forum.common.AppConstants;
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

/*
 * The ad banner listed in the forum list
 */
public class AdBannerAdapter extends BaseDelegateAdapter {
    private Context context;
    private List<InfoFlowViewPagerAdEntity.Item> items;

    /**
     * Pager position carried across binds: the OnRestartListener writes it and bindItem passes it
     * to setPosition.
     */
    private int currentPosition = 0;
    private int imageHeight;

    public AdBannerAdapter(Context context, InfoFlowViewPagerAdEntity entity) {
        super();
        this.context = context;
        this.items = entity.getItems();

        // Height is the screen width divided by 2.38095 and truncated. A 1080-pixel-wide screen
        // gives 1080 / 2.38095 ≈ 453.6, so 453 pixels.
        imageHeight = (int) (AppConstants.screenWidth / 2.38095);

        currentPosition = 0;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_info_flow_viewpager_ad_main, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int realPosition) {
        BaseViewHolder theHolder = (BaseViewHolder) holder;
        RelativeLayout layoutAd = (RelativeLayout) theHolder.findView(R.id.rl_ad);
        AutoViewPager viewPager = (AutoViewPager) theHolder.findView(R.id.viewpager);
        AutoCircleIndicator circleIndicator = (AutoCircleIndicator) theHolder.findView(R.id.circleIndicator);
        final TextView textViewTitle = (TextView) theHolder.findView(R.id.tv_ad_title);

        // Set on every bind so the ad area takes the full width and the computed height.
        layoutAd.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight));

        AutoPagerAdapter<InfoFlowViewPagerAdEntity.Item> adapter = new AutoPagerAdapter<InfoFlowViewPagerAdEntity.Item>(context, items) {
            @Override
            public void bindAdImage(SimpleDraweeView imageView, int index, final InfoFlowViewPagerAdEntity.Item item) {
                // The image address gets the suffix from appendImageSuffix and is loaded resized
                // to 600 by 600.
                ImageLoader.loadResizedImage(imageView, ImageLoader.appendImageSuffix(item.getImage() + ""),
                        600, 600);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap opens the item's direct target, passing the item's need_login
                        // value, then records a click event keyed by the item id.
                        DensityUtil.openDirect(context, item.getDirect(), item.getNeed_login());
                        AdStatistics.recordEvent(context, 0, "4_1", String.valueOf(item.getId()));
                    }
                });
            }

            @Override
            public void bindOverlay(ImageView imageViewOverlay, InfoFlowViewPagerAdEntity.Item item) {
                // The overlay image is shown only for items with a positive advert_show value.
                // Zero or negative values hide it.
                if (item.getAdvert_show() > 0) {
                    imageViewOverlay.setVisibility(View.VISIBLE);
                } else {
                    imageViewOverlay.setVisibility(View.GONE);
                }
            }
        };

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions can run past the end of the list, so the index wraps with
                // modulo. With 3 items, position 7 gives 7 % 3 = 1, the second item's title.
                int itemIndex = position % (items.size());
                textViewTitle.setText(items.get(itemIndex).getTitle());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        adapter.attach(viewPager, adapter);
        // Restores the position saved by the restart callback, or 0 on the first bind.
        adapter.setPosition(currentPosition);

        circleIndicator.setViewPager(viewPager);
        // With zero or one real item there is nothing to page between, so the dot indicator is
        // hidden.
        if (adapter.getRealCount() <= 1) {
            circleIndicator.setVisibility(View.GONE);
        } else {
            circleIndicator.setVisibility(View.VISIBLE);
        }

        // Only records the reported position; it takes effect the next time bindItem runs.
        viewPager.setOnRestartListener(new AutoViewPager.OnRestartListener() {
            @Override
            public void onRestart(int currentPosition) {
                AdBannerAdapter.this.currentPosition = currentPosition;
            }
        });
    }

    /**
     * Hands back the ad item list as this adapter's load-more value.
     */
    @Override
    public Object isLoadMore() {
        return getItems();
    }

    public List<InfoFlowViewPagerAdEntity.Item> getItems() {
        return items;
    }

    /**
     * One list row holds the whole banner, however many ads there are.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1009;
    }
}
