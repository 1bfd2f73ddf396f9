/*
 * Renders a grid of icon entrances as one list row that can be swiped page by page. The outer
 * adapter always supplies a single row. Each bind builds an IconPagerAdapter from the entity, sets
 * the optional section title, and attaches the dot indicator only when there is more than one
 * page. IconPagerAdapter cuts the item list into pages of itemsPerRow × rowNum icons. It builds
 * one grid RecyclerView per page up front, and every page shares the caller's RecycledViewPool.
 * GridSpacingDecoration adds the spacing between icons in each grid.
 */
package com.talrotor.forum.activity.infoflow;

import android.content.Context;
import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.RecycledViewPool;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.infoflow.adapter.InfoFlowEntranceAdapter;
import com.talrotor.forum.base.adapter.BaseViewHolder;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.wedgit.CircleIndicator;
import com.talrotor.forum.wedgit.WrapContentHeightViewPager;

import java.util.ArrayList;
import java.util.List;

/*
 * Adapter which handles the icon entrances
 */
public class IconEntranceAdapter extends DelegateAdapter.Adapter {
    private Context context;
    private InfoFlowIconEntranceEntity entity;
    private LayoutInflater inflater;

    /**
     * Passed to every page RecyclerView so icon item views can be reused across pages and across
     * rebinds.
     */
    private RecycledViewPool pool;

    public IconEntranceAdapter(Context context, InfoFlowIconEntranceEntity entity,
                               RecycledViewPool pool) {
        this.context = context;
        this.entity = entity;
        this.pool = pool;

        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IconEntranceViewHolder(inflater.inflate(R.layout.item_info_flow_icon_entrance,
                parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IconEntranceViewHolder theHolder = (IconEntranceViewHolder) holder;
        theHolder.bind(context, entity, pool);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 209;
    }

    class IconEntranceViewHolder extends BaseViewHolder {
        IconEntranceViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * A new IconPagerAdapter, and with it a new set of page RecyclerViews, is created on every
         * bind, so the pager always reflects the entity passed in.
         */
        public void bind(Context context, InfoFlowIconEntranceEntity entity, RecycledViewPool pool) {
            WrapContentHeightViewPager viewPager = (WrapContentHeightViewPager) findView(R.id.viewpager);
            ConstraintLayout topLayout = (ConstraintLayout) findView(R.id.top);
            TextView textViewTitle = (TextView) findView(R.id.tv_title);

            IconPagerAdapter pagerAdapter = new IconPagerAdapter(context, entity, pool);
            viewPager.setAdapter(pagerAdapter);

            // The title bar is shown only when show_title is exactly 1; any other value hides it.
            if (entity.getShow_title() == 1) {
                topLayout.setVisibility(View.VISIBLE);
                textViewTitle.setText(entity.getTitle());
            } else {
                topLayout.setVisibility(View.GONE);
            }


            CircleIndicator circleIndicator = (CircleIndicator) findView(R.id.circleIndicator);
            // The indicator is attached to the pager only when there are at least two pages. With
            // one page, or none, it is hidden and left unattached.
            if (pagerAdapter.getCount() <= 1) {
                circleIndicator.setVisibility(View.GONE);
            } else {
                circleIndicator.setVisibility(View.VISIBLE);
                circleIndicator.setViewPager(viewPager);
            }
        }

        class IconPagerAdapter extends PagerAdapter {

            /**
             * Page views built once, one per page index. instantiateItem hands these out instead
             * of creating new ones.
             */
            private List<RecyclerView> pages = new ArrayList<>();
            private Context context;
            private RecycledViewPool pool;

            private List<InfoFlowIconEntranceEntity.Item> items;
            private InfoFlowIconEntranceEntity entity;

            /**
             * A rowNum of 0 turns paging off: every item goes on a single page.
             */
            private int itemsPerRow, rowNum;

            public IconPagerAdapter(Context context, InfoFlowIconEntranceEntity entity,
                                    RecycledViewPool pool) {
                this.context = context;
                this.pool = pool;
                this.items = entity.getItems();
                this.itemsPerRow = entity.getItem_per_row();
                this.rowNum = entity.getRow_num();

                this.entity = entity;

                // getCount reads items, itemsPerRow and rowNum, so they must be assigned before
                // the pages are built here.
                buildPages();
            }

            private void buildPages() {
                for (int i = 0; i < getCount(); ++i) {
                    RecyclerView page = new RecyclerView(context);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(context, itemsPerRow);
                    page.setRecycledViewPool(pool);
                    // Lets the grid hand its children back to the shared pool when the page is
                    // detached from the pager.
                    gridLayoutManager.setRecycleChildrenOnDetach(true);
                    page.setHasFixedSize(true);
                    page.addItemDecoration(new GridSpacingDecoration(context, itemsPerRow));
                    page.setLayoutManager(gridLayoutManager);

                    pages.add(page);
                }
            }

            @Override
            public int getCount() {
                // Page count is the ceiling of items / (itemsPerRow × rowNum). With 10 items, 4
                // per row and 2 rows, each page holds 8; since 10 % 8 = 2, the result is 10 / 8 +
                // 1 = 2 pages, while 8 items give exactly 1. An empty list gives 0 pages unless
                // rowNum is 0.
                if (rowNum == 0) {
                    return 1;
                }

                int totalSize = items.size();

                return totalSize % (itemsPerRow * rowNum) == 0 ? totalSize / (itemsPerRow * rowNum) :
                        totalSize / (itemsPerRow * rowNum) + 1;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                RecyclerView page = pages.get(position);

                // A prebuilt page may still sit in an earlier container, and a view can have only
                // one parent. It is detached first so addView below does not fail.
                ViewGroup parent = (ViewGroup) page.getParent();
                if (parent != null) {
                    parent.removeView(page);
                }

                List<InfoFlowIconEntranceEntity.Item> iconEntranceItems;
                if (rowNum == 0) {
                    iconEntranceItems = items;
                } else {
                    // Page p takes items from p × perPage up to (p + 1) × perPage, with the end
                    // clamped to the list size. With 10 items and 8 per page, page 1 gets indexes
                    // 8 and 9.
                    iconEntranceItems = items.subList(position * itemsPerRow * rowNum,
                            (position + 1) * itemsPerRow * rowNum > items.size() ?
                                    items.size() : (position + 1) * itemsPerRow * rowNum);
                }

                // A fresh adapter is set every time the page is instantiated. The style flag is
                // true only when icon_style is 1.
                InfoFlowEntranceAdapter adapter = new InfoFlowEntranceAdapter(context, iconEntranceItems,
                        entity.getIcon_style() == 1);
                page.setAdapter(adapter);

                container.addView(page);

                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page only if it exists and is still attached, so destroying an
                // already detached page does nothing.
                if (position < pages.size() && pages.get(position).getParent() != null) {
                    container.removeView(pages.get(position));
                }
            }

            @Override
            public int getItemPosition(Object object) {
                // Returning POSITION_NONE makes the pager treat every page as changed on
                // notifyDataSetChanged and create it again.
                return POSITION_NONE;
            }
        }
    }

    /**
     * Adds top spacing to every icon. In four-column grids only, it also adds a horizontal inset
     * on the inner side of the first and last columns.
     */
    class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int edgeLeft, edgeRight, verticalSpacing;

        public GridSpacingDecoration(Context context, int spanCount) {
            this.spanCount = spanCount;
            verticalSpacing = DensityUtil.dpToPx(context, 5);
            if (spanCount == 4) {
                edgeLeft = DensityUtil.dpToPx(context, 4);
                edgeRight = DensityUtil.dpToPx(context, 4);
            } else {
                edgeLeft = DensityUtil.dpToPx(context, 0);
                edgeRight = DensityUtil.dpToPx(context, 0);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);

            // The column is position modulo spanCount. With 4 columns, position 4 is column 0 and
            // gets a right inset, position 7 is column 3 and gets a left inset, and columns 1 and
            // 2 get only the top spacing. With one column, every item takes the first branch.
            if (position % spanCount == 0) {
                outRect.set(0, verticalSpacing, edgeRight, 0);
            } else if (position % spanCount == spanCount - 1) {
                outRect.set(edgeLeft, verticalSpacing, 0, 0);
            } else {
                outRect.set(0, verticalSpacing, 0, 0);
            }
        }
    }
}
