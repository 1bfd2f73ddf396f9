/*
 * Shows a flat list of hot plates as swipeable grid pages, eight plates to a page. setPlates
 * replaces the list and calls buildPages, which slices it into pageData and inflates one page view
 * per slice. notifyDataSetChanged then makes the ViewPager ask instantiateItem for each page
 * again. instantiateItem takes the cached view at that index, binds a fresh grid adapter to it
 * with the slice for that index, and attaches it. plates, pageData and pageViews must change
 * together, because a page index is only meaningful while all three describe the same slicing.
 */
package com.talrotor.forum.fragment.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrotor.forum.R;
import com.talrotor.forum.entity.forum.ResultForumHotPlatEntity;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.wedgit.SquareGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Splits the plates into pages of eight. pageData holds each page's slice and pageViews holds each
 * page's prebuilt view, both keyed by page index.
 */
public class ForumHotPlatPagerAdapter extends PagerAdapter{
    private Context context;
    private List<ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity> plates;
    private LayoutInflater inflater;
    /**
     * Each value is a subList view of plates, so it only stays usable while plates is not
     * structurally changed; clearPlates empties this map in the same step as plates.
     */
    private Map<Integer,List<ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity>> pageData=new ConcurrentHashMap<Integer, List<ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity>>();
    /**
     * The ViewPager reads from this list by position, so it must hold exactly getCount() views in
     * page order.
     */
    private List<View> pageViews=new ArrayList<>();

    public ForumHotPlatPagerAdapter(Context context){
        this.context=context;
        plates=new ArrayList<>();
        inflater = LayoutInflater.from(context);
        // At this point plates is empty, so no page views are inflated until setPlates is called.
        buildPages();
    }

    @Override
    public int getCount() {
        int size = plates.size();
        // Ceiling of size / 8. For example, 17 plates give 3 pages, 16 give 2, and 0 give 0.
        return size % 8 == 0 ? size / 8 : size / 8 + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and re-instantiate every page on
        // notifyDataSetChanged, so a new plate list is redrawn.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Throws if position is not below pageViews.size(), so pageViews must already be rebuilt
        // for the current plates before the ViewPager asks for a page.
        View pageView = pageViews.get(position);
        // A view can have only one parent, so a cached view still attached somewhere is detached
        // before it is added to the container.
        ViewGroup parent = (ViewGroup) pageView.getParent();
        if(parent!=null){
            parent.removeView(pageView);
        }
        SquareGridView gridView = (SquareGridView) pageView.findViewById(R.id.gridview);
        // A new grid adapter is created for each instantiation and filled from this page's slice.
        ForumHotPlatGridAdapter adapter = new ForumHotPlatGridAdapter(context);
        gridView.setAdapter(adapter);
        adapter.clearPlates();
        // Passes the slice for this page, which is a view over plates rather than a separate list.
        adapter.addPlates(pageData.get(position));
        container.addView(pageView);
        return pageView;
    }

    /**
     * 销毁
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view to remove is the object handed back by the ViewPager, which stays valid even
        // after pageViews has been cleared while the ViewPager still holds older pages.
        if(object instanceof View)
        {
            ViewGroup parent = (ViewGroup) ((View) object).getParent();
            if(parent!=null){
                container.removeView((View) object);
                LogUtils.logFormattedWithTag("destroyItem","viewpager destroy item");
            }
        }
    }
    /**
     * 分页，每页8个
     */
    private void buildPages() {
        // getCount is computed from plates, so plates must be filled first. When called from the
        // constructor, the list is empty and no pages are built.
        for(int i=0;i<getCount();i++)
        {
            List<ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity> subList;
            // getCount is evaluated again on every pass; plates does not change inside the loop,
            // so the result stays the same throughout.
            if((i+1)!=getCount()) {
                // Full pages take the range [i*8, i*8+8), and the last page takes whatever
                // remains. With 17 plates, page 2 gets [16, 17). Each subList is a view backed by
                // plates.
                subList= plates.subList(i * 8, (i + 1) * 8);
            }
            else
            {
                subList= plates.subList(i * 8, plates.size());
            }
            pageData.put(i,subList);
            LogUtils.logFormattedWithTag("ForumHotPlatAdapter", "subListSize===>" + subList.size());
            // Inflating with a null root means no parent is available to resolve the layout_
            // attributes on the layout's root element.
            View pageView = inflater.inflate(R.layout.item_plate_gridview, null);
            pageViews.add(pageView);
        }
    }

    public void setPlates(List<ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity> forumHotPlats) {
        // Clearing first empties pageViews, so the index of each view appended by buildPages
        // equals its page number.
        clearPlates();
        plates.addAll(forumHotPlats);
        buildPages();
        // Together with POSITION_NONE this makes the ViewPager discard its current pages and call
        // instantiateItem again for each page it shows.
        notifyDataSetChanged();
    }

    public void clearPlates() {
        pageData.clear();
        plates.clear();
        pageViews.clear();
        // This notification already reports a count of zero, so setPlates causes two refreshes:
        // one for the empty state and one for the new pages.
        notifyDataSetChanged();
    }
}
