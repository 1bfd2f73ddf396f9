/*
 * Shows top banner ads in a ViewPager, inflating one image page per ad and removing it when the
 * pager discards it. Ads arrive through addAds, which appends, and clearAds, which empties the
 * list; both notify the pager. Each page's click listener captures its ad and position when the
 * page is built and passes them to the navigation helper and the click counter.
 */
package com.talrotor.forum.fragment.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrotor.forum.R;
import com.talrotor.forum.entity.home.HomeMainEntity;
import com.talrotor.forum.util.AdStatistics;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.LogUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class HomeAdPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Stays null until addAds is first called, so getCount should not be reached before then.
     */
    private List<HomeMainEntity.HomeDataEntity.TopAdEntity> ads;
    private LayoutInflater inflater;

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The context is taken from the container here and later used by the click listeners.
        context = container.getContext();
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_home_viewpager_adapter, null);
        SimpleDraweeView image_ad = (SimpleDraweeView) view.findViewById(R.id.image_ad);
        ImageView imv_ad = (ImageView) view.findViewById(R.id.imv_ad);
        HomeMainEntity.HomeDataEntity.TopAdEntity entity = ads.get(position);

        // An is_ad value of 1 shows the ad marker; any other value hides it.
        if (entity.getIs_ad() == 1) {
            imv_ad.setVisibility(View.VISIBLE);
        } else {
            imv_ad.setVisibility(View.GONE);
        }
        image_ad.setImageURI(Uri.parse("" + entity.getImg()));
        view.setOnClickListener(new AdClickListener(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager destroy and rebuild every page on each
        // notifyDataSetChanged, so cleared or added ads appear at once.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view itself as the page key, so identity comparison
        // is enough.
        return view == object;
    }

    public void clearAds() {
        if (ads != null) {
            ads.clear();
            notifyDataSetChanged();
        }
    }

    public void addAds(List<HomeMainEntity.HomeDataEntity.TopAdEntity> ads) {
        if (this.ads == null) {
            this.ads = new ArrayList<>();
        }
        this.ads.addAll(ads);
        notifyDataSetChanged();
    }

    private class AdClickListener implements View.OnClickListener {
        private int position = -1;
        private HomeMainEntity.HomeDataEntity.TopAdEntity ad;

        public AdClickListener(int position) {
            // The ad is read once when the page is built, so the listener keeps opening that ad
            // even if the list changes later.
            this.ad = ads.get(position);
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            int to_type = ad.getTo_type();
            LogUtils.logFormattedWithTag("homeadpagerAdapter", "onClick===type ===>" + to_type);
            //根据类型跳转
            DensityUtil.jumpToTarget(context, to_type, Integer.parseInt(ad.getTo_id()), ad.getName(), ad.getUrl(), position, ad.getIs_skip(), ad.getDirect_url());
            //统计广告的点击数量
            AdStatistics.recordClick(context, 0, "4_1", String.valueOf(ad
                    .getId()));
        }
    }
}
