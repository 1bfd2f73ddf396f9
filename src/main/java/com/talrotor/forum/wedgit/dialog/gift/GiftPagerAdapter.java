/*
 * Splits the gift list into ViewPager pages, each a four-column RecyclerView grid backed by a
 * GiftAdapter over a subList of the list. The constructor fixes the rows per page at 0, 1 or 2
 * from the list size. It builds every page's RecyclerView once, up front, and all pages share one
 * RecycledViewPool so cell holders can move between pages.
 */
package com.talrotor.forum.wedgit.dialog.gift;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talrotor.forum.entity.gift.GiftDialogEntity;
import com.talrotor.forum.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftPagerAdapter extends PagerAdapter {

    private RecyclerView.RecycledViewPool recycledViewPool;
    private Context context;
    private List<GiftDialogEntity> entities;
    private int rowCount = 0;    // 行数
    private List<RecyclerView> pageViews = new ArrayList<>();

    public GiftPagerAdapter(Context context, List<GiftDialogEntity> giftList) {
        this.context = context;
        this.entities = giftList;
        if (this.entities == null) {
            this.entities = new ArrayList<>();
        }
        // 判断有多少行
        if (entities.size() > 0) {{
            // Rows per page: 3 gifts give 3/4+1 = 1 row, 4 or more give 2 after the cap below, and
            // an empty list keeps 0, which getCount turns into no pages.
            rowCount = entities.size() / 4 + 1;
        }}

        if (rowCount > 2) {rowCount = 2;}
        // The pool has to exist before populatePages, which hands it to every page.
        recycledViewPool = new RecyclerView.RecycledViewPool();
        populatePages();
    }

    private void populatePages() {
        // getCount reads rowCount, so this has to run after rowCount is set.
        for (int i = 0; i < getCount(); i++) {
            RecyclerView giftView = new RecyclerView(context);
            final GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
            giftView.setRecycledViewPool(recycledViewPool);
            // Detached children go back to the shared pool, where other pages can reuse them.
            layoutManager.setRecycleChildrenOnDetach(true);
            giftView.addItemDecoration(new RowSpacingDecoration(context, 4));
            giftView.setLayoutManager(layoutManager);
            pageViews.add(giftView);
        }
    }

    @Override
    public int getCount() {
        int pageSize = rowCount * 4;
        // 没有礼物时没有页
        if (pageSize == 0) {
            return 0;
        }
        // Pages = ceil(size / pageSize); for example, 20 gifts with 8 per page give 2 + 1 = 3
        // pages.
        return entities.size() / pageSize + ((entities.size() % pageSize == 0) ? 0 : 1);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView giftView = pageViews.get(position);
        final int end = (position + 1) * 4;
        // The page covers positions from position*4*rowCount up to min((position+1)*4*rowCount,
        // size); for 20 gifts in two rows, page 2 covers 16 to 20. The subList is a view of the
        // list passed in, not a copy.
        final int finalEnd = rowCount * end > entities.size()
                ? entities.size() : end * rowCount;
        List<GiftDialogEntity> entityList = entities.subList(position * 4 * rowCount, finalEnd);
        // A view can have only one parent, so the prebuilt page is detached from wherever it was
        // before it is added here.
        ViewGroup parent = (ViewGroup) giftView.getParent();
        if (parent != null) {
            parent.removeView(giftView);
        }
        giftView.setAdapter(new GiftAdapter(context, entityList));
        container.addView(giftView);
        return giftView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page is removed only if it is still attached somewhere.
        if (position < pageViews.size()) {
            ViewGroup parent = (ViewGroup) pageViews.get(position).getParent();
            if (parent != null) {
                container.removeView(pageViews.get(position));
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager recreate every page on notifyDataSetChanged.
        return POSITION_NONE;
    }

    class RowSpacingDecoration extends  RecyclerView.ItemDecoration {

        private int spanCount;
        private Context context;


        public RowSpacingDecoration(Context context, int spanCount) {
            this.spanCount = spanCount;
            this.context = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);

            // getChildAdapterPosition returns -1 for a view with no position, and -1 / 4 is 0 in
            // Java, so such a view also gets the top gap.
            int row = position / spanCount;

            if (row == 0) {
                // 第一行加间距
                outRect.set(0, DensityUtil.dpToPx(context, 5.0f), 0, 0);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }
    }
}
