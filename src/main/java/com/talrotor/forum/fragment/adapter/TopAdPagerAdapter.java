/*
 * Supplies the pages of a ViewPager of top banner ads. Each page loads the ad image with a random
 * placeholder and shows a badge when is_ad is 1. Tapping a page hands the ad to
 * DensityUtil.handleAdClick and records the click with AdStatistics. setItems replaces the list;
 * pages are built in instantiateItem and removed in destroyItem, and the page view itself serves
 * as the key object.
 */
package com.talrotor.forum.fragment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrotor.forum.R;
import com.talrotor.forum.entity.pai.PaiRecommendEntity;
import com.talrotor.forum.util.AdStatistics;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.StaticUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TopAdPagerAdapter extends PagerAdapter{

	private Context context;
	private Random random;
	private LayoutInflater inflater;
	private List<PaiRecommendEntity.DataEntity.TopAdEntity> items;
	
	
	public TopAdPagerAdapter(Context context){
		this.context = context;
		random = new Random();
		inflater = LayoutInflater.from(context);
		items = new ArrayList<>();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so an identity check is enough.
		return view==object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View item = inflater.inflate(R.layout.item_pai_recommend_ad_img, container, false);
		SimpleDraweeView imageView = (SimpleDraweeView) item.findViewById(R.id.ad_image);
		ImageView imv_ad = (ImageView) item.findViewById(R.id.imv_ad);
		final PaiRecommendEntity.DataEntity.TopAdEntity data = items.get(position);

		if(random == null){
			random = new Random();
		}
		GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
		// Placeholder and failure image are one random pick among the first seven PLACEHOLDERS.
		Drawable placeholder = StaticUtil.PLACEHOLDERS[random.nextInt(7)];
		hierarchy.setPlaceholderImage(placeholder);
		hierarchy.setFailureImage(placeholder);
		imageView.setImageURI(Uri.parse(data.getTag_img()+""));
		
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // The ad type, thread id and url go to the click handler; the click is then
                // recorded under the code "5_1" with the ad's tag id.
                DensityUtil.handleAdClick(context, data.getAd_type(), data.getBbs_tid()+"", "", data.getUrl(), 0, "");
                AdStatistics.recordClick(context, 0, "5_1", data.getTag_id()+"");  /*广告统计*/
			}
        });
        if (data.getIs_ad() == 1) imv_ad.setVisibility(View.VISIBLE);
        else imv_ad.setVisibility(View.GONE);

        // Added at index 0 and returned as the key that isViewFromObject matches and destroyItem
        // removes.
        container.addView(item, 0);
		return item;
	}

	/**
	 * getItemPosition is not overridden here, so the default PagerAdapter behaviour keeps pages
	 * that already exist after notifyDataSetChanged; only pages created afterwards show the new
	 * items.
	 */
	public void setItems(List<PaiRecommendEntity.DataEntity.TopAdEntity> items){
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	/**
	 * Pages are removed from the container here when the pager destroys them.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
