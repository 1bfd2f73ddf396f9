/*
 * Feeds a ViewPager with one page per ad entry. instantiateItem inflates a fresh page, gives it a
 * random placeholder, loads the image and wires a click that opens the ad's target and records the
 * click through AdStatistics. Because getItemPosition always returns POSITION_NONE, setAds
 * followed by notifyDataSetChanged makes the pager rebuild every page.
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
import com.talrotor.forum.entity.pai.PaiFriendRecommendAdEntity;
import com.talrotor.forum.util.AdStatistics;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.StaticUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RecommendAdAdapter extends PagerAdapter {

    private Context context;
    private List<PaiFriendRecommendAdEntity.DataBean> ads;
    private LayoutInflater inflater;
    /**
     * Picks the placeholder drawable for each page; it is recreated in instantiateItem if null.
     */
    private Random random;

    public RecommendAdAdapter(Context context) {
        this.context = context;
        random = new Random();
        inflater = LayoutInflater.from(context);
        ads = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, and added to the container by hand further down.
        View itemView = inflater.inflate(R.layout.item_pai_recommend_ad_img, container, false);
        SimpleDraweeView adImage = (SimpleDraweeView) itemView.findViewById(R.id.ad_image);
        ImageView adTag = (ImageView) itemView.findViewById(R.id.imv_ad);

        final PaiFriendRecommendAdEntity.DataBean ad = ads.get(position);
        if (random == null)
            random = new Random();
        // nextInt(7) selects an index from 0 to 6 in StaticUtil.placeholders, and the same
        // drawable serves as both placeholder and failure image.
        GenericDraweeHierarchy hierarchy = adImage.getHierarchy();
        // random placeholder drawable shown while loading and on failure
        Drawable drawable = StaticUtil.placeholders[random.nextInt(7)];
        hierarchy.setPlaceholderImage(drawable);
        hierarchy.setFailureImage(drawable);
        adImage.setImageURI(Uri.parse(ad.getImg() + ""));

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the target chosen by to_type, to_id and url, then records the click under
                // "6_1" with the ad's id.
                DensityUtil.openTarget(context, ad.getTo_type(), ad.getTo_id() + "", "", ad.getUrl(),
                        0, "");
                AdStatistics.recordClick(context, 0, "6_1",
                        String.valueOf(ad.getId()));
            }
        });

        // The ad tag icon shows only when is_ad is 1.
        if (ad.getIs_ad() == 1) {
            adTag.setVisibility(View.VISIBLE);
        } else {
            adTag.setVisibility(View.GONE);
        }

        container.addView(itemView, 0);
        return itemView;
    }

    /**
     * Removes the page view from the container, so each instantiateItem call is balanced.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so the pager destroys and recreates all pages after
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

    /**
     * Replaces all ads; a null list makes ArrayList.addAll throw a NullPointerException.
     */
    public void setAds(List<PaiFriendRecommendAdEntity.DataBean> list) {
        ads.clear();
        ads.addAll(list);
        notifyDataSetChanged();
    }


}
