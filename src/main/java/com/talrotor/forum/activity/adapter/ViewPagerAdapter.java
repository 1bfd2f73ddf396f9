/*
 * Pages through a fixed list of views built beforehand, adding each one to the container when it
 * is needed and removing it when it is dropped; the view itself is the page key.
 */
package com.talrotor.forum.activity.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List<View> pages;
    public ViewPagerAdapter(List<View> pages){
        super();
        this.pages = pages;
    }
    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Adds the view at index 0 and returns that same view, which later reaches destroyItem and
        // isViewFromObject as its key, so a plain identity check is enough.
        container.addView(pages.get(position), 0);
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
