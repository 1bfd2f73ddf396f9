/*
 * Makes a pager appear endless. It reports a count of Integer.MAX_VALUE and maps each virtual
 * position to item position % realCount. attach must be called first: it links the pager, jumps to
 * a middle position that lines up with item 0, and starts auto-scrolling when there is more than
 * one item. Each page is inflated from a layout whose ad image gets a grey placeholder. Filling
 * the page is left to the subclass's bindOverlay and bindAdImage.
 */
package com.talrotor.forum.wedgit.autoviewpager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrotor.forum.R;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public abstract class AutoPagerAdapter<T> extends PagerAdapter implements ViewPager.OnPageChangeListener {
    private Context context;
    private List<T> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    /**
     * Set only by attach; setPosition and getRealPosition read it and rely on attach having run.
     */
    private AutoViewPager viewPager;
    private ColorDrawable placeholderDrawable;

    public AutoPagerAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        this.placeholderDrawable = new ColorDrawable(Color.parseColor("#D9D5D5"));
    }

    public void attach(AutoViewPager viewPager, AutoPagerAdapter adapter) {
        this.viewPager = viewPager;
        viewPager.setAdapter(this);
        viewPager.addOnPageChangeListener(this);
        if (items == null || items.size() == 0)
            return;

        int current = Integer.MAX_VALUE / 2;
        // Aligns the start on a multiple of the item count so item 0 shows first, with room to
        // swipe far in both directions. With 4 items, 1073741823 % 4 is 3, so the start is
        // 1073741820.
        current = current - current % getRealCount();
        viewPager.setCurrentItem(current);
        if (items.size() > 1) {
            viewPager.startAutoScroll();
        }
    }

    public void setPosition(int position) {
        if (position < items.size()) {
            int current = Integer.MAX_VALUE / 2;
            // With 4 items and position 2 this gives 1073741820 + 2 = 1073741822, whose real
            // position is 2.
            current = current - current % getRealCount() + position;
            viewPager.setCurrentItem(current);
            if (items.size() > 1) {
                viewPager.startAutoScroll();
            }
        }
    }

    public int getRealPosition() {
        // Needs a non-empty list; the callers in this package check getRealCount() > 0 first.
        return viewPager.getCurrentItem() % getRealCount();
    }

    @Override
    public int getCount() {
        // A null or empty list reports 0, so no page is instantiated.
        return (items == null || items.size() == 0) ? 0 : Integer.MAX_VALUE;
    }

    public int getRealCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Assumes the inflated layout's root is a RelativeLayout; any other root type fails this
        // cast.
        container.removeView((RelativeLayout)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Here position is virtual: with 4 items, 1073741825 % 4 selects item 1.
        View adView = LayoutInflater.from(context).inflate(R.layout.item_pai_recommend_ad_img, container, false);
        SimpleDraweeView ad_image = (SimpleDraweeView) adView.findViewById(R.id.ad_image);

        ad_image.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                .setFadeDuration(300)
                .setFailureImage(placeholderDrawable)
                .setPlaceholderImage(placeholderDrawable)
                .build());

        ad_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until a listener is set. The listener gets the real index and
                // its item.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position % getRealCount(), items.get(position % getRealCount()));
                }
            }
        });

        bindOverlay((ImageView)adView.findViewById(R.id.imv_ad), items.get(position % getRealCount()));
        bindAdImage(ad_image, position, items.get(position % getRealCount()));

        container.addView(adView);
        return adView;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T t);
    }

    public abstract void bindOverlay(ImageView imv_ad, T t);
    public abstract void bindAdImage(SimpleDraweeView ad_image, int position, T t);
}
