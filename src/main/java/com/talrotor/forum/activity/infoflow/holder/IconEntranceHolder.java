/*
 * Shows the home feed's icon entrances as swipeable pages of icon grids. bind builds an
 * IconPagerAdapter from the entity, and that adapter creates one RecyclerView per page up front.
 * Each time the ViewPager instantiates a page, the page gets a fresh IconGridAdapter over its own
 * slice of the items. All page grids share the RecycledViewPool passed into bind and use the same
 * GridSpacingDecoration rules. Tapping an icon jumps to its target, clears a one-time "new" badge
 * when the jump returns 0, and records the item id for statistics.
 */
package com.talrotor.forum.activity.infoflow.holder;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.base.adapter.BaseViewHolder;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.util.StatisticsCollector;
import com.talrotor.forum.wedgit.CircleIndicator;
import com.talrotor.forum.wedgit.WrapContentHeightViewPager;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页小图标入口，ViewPager实现
 */

public class IconEntranceHolder extends BaseViewHolder {

    /**
     * Pager adapter whose page views are built once in the constructor and then reused; a page's
     * grid adapter is replaced each time the page is instantiated.
     */
    class IconPagerAdapter extends PagerAdapter {

        private Context context;
        private List<InfoFlowIconEntranceEntity.Item> items;
        private int itemsPerRow;
        private int rowNum;
        /**
         * One RecyclerView per page, indexed by page position; only buildPages fills this list.
         */
        private List<RecyclerView> pageViews = new ArrayList<>();
        private RecyclerView.RecycledViewPool sharedPool;
        private InfoFlowIconEntranceEntity entity;


        public IconPagerAdapter(Context context, InfoFlowIconEntranceEntity iconEntranceEntity, RecyclerView.RecycledViewPool pool) {
            this.context = context;
            this.sharedPool = pool;
            items = iconEntranceEntity.getItems();
            itemsPerRow = iconEntranceEntity.getItem_per_row();
            rowNum = iconEntranceEntity.getRow_num();
            this.entity = iconEntranceEntity;
            // Must run after the fields above are set, because getCount reads items, itemsPerRow
            // and rowNum to decide how many pages to build.
            buildPages();

        }

        /**
         * 事先生成每一页的RecyclerView
         */
        private void buildPages() {
            for (int i = 0; i < getCount(); i++) {
                RecyclerView page = new RecyclerView(context);
                GridLayoutManager layoutManager = new GridLayoutManager(context, itemsPerRow);
                // With one shared pool, item views recycled by one page can be reused by another
                // page, or by another holder given the same pool.
                page.setRecycledViewPool(sharedPool);
                // Returns the grid's children to the shared pool when the RecyclerView is
                // detached, for example when the ViewPager removes the page.
                layoutManager.setRecycleChildrenOnDetach(true);

                GridSpacingDecoration gridSpacingDecoration = new GridSpacingDecoration(context, itemsPerRow);
                page.addItemDecoration(gridSpacingDecoration);
                page.setLayoutManager(layoutManager);
                pageViews.add(page);
            }
        }


        /**
         * The page count is the item count divided by page capacity (itemsPerRow × rowNum),
         * rounded up; rowNum 0 means a single page holding every item. Example: 10 items, 4 per
         * row and 2 rows give a capacity of 8; 10 % 8 = 2, so 10 / 8 + 1 = 2 pages. An empty list
         * with rowNum above 0 gives 0 pages.
         */
        @Override
        public int getCount() {
            if (rowNum == 0) {
                return 1;
            }
            int itemCount = items.size();

            if (itemCount % (itemsPerRow * rowNum) == 0) {
                return itemCount / (itemsPerRow * rowNum);
            } else {
                return itemCount / (itemsPerRow * rowNum) + 1;
            }
        }

        /**
         * instantiateItem returns the page view itself as its key, so an identity check is enough.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * A View can have only one parent, so the cached page is detached from any earlier
         * container first; otherwise addView throws IllegalStateException. Page p covers items p ×
         * capacity up to (p + 1) × capacity, clamped to the list size. With capacity 8 and 10
         * items, page 1 shows items 8 and 9. subList returns a view backed by the entity's list,
         * not a copy.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RecyclerView page = pageViews.get(position);
            ViewGroup parent = (ViewGroup) page.getParent();
            if (parent != null) {
                parent.removeView(page);
            }

            List<InfoFlowIconEntranceEntity.Item> pageItems;
            if (rowNum == 0) {
                pageItems = items;
            } else {
                int endPosition = (position + 1) * (itemsPerRow * rowNum);
                if (endPosition > items.size()) {
                    endPosition = items.size();
                }
                pageItems = items.subList(position * (itemsPerRow * rowNum), endPosition);
            }

            // Icon style 1 selects circular icons with a grey placeholder; any other style keeps
            // the view's existing hierarchy.
            page.setAdapter(new IconGridAdapter(context, pageItems, entity.getIcon_style() == 1));
            container.addView(page);
            return page;
        }

        /**
         * Removes the page from the container only if it is still attached; the RecyclerView
         * itself stays cached in pageViews for the next instantiation.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (position < pageViews.size()) {
                if (((ViewGroup) pageViews.get(position).getParent()) != null) {
                    container.removeView(pageViews.get(position));
                }
            }
        }


        /**
         * POSITION_NONE makes the ViewPager treat every page as changed on notifyDataSetChanged,
         * so each page is destroyed and instantiated again with a new grid adapter.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Every cell gets 5dp above it. With 4 per row, the first column also gets 4dp on its right
     * and the last column 4dp on its left; with any other count those side offsets are 0.
     */
    class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private int startSpacing;
        private int endSpacing;

        public GridSpacingDecoration(Context context, int itemsPerRow) {
            this.spanCount = itemsPerRow;
            spacing = DensityUtil.dp2px(context, 5);
            if (itemsPerRow == 4) {
                startSpacing = DensityUtil.dp2px(context, 4);
                endSpacing = DensityUtil.dp2px(context, 4);
            } else {
                startSpacing = DensityUtil.dp2px(context, 0);
                endSpacing = DensityUtil.dp2px(context, 0);
            }

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            int position = parent.getChildAdapterPosition(view);

            // Example with spanCount 4: position 4 is in the first column and gets a right offset,
            // position 7 is in the last column and gets a left offset, and positions 5 and 6 get
            // only the top gap. With spanCount 1 every position takes the first branch.
            // NO_POSITION (-1) gives remainder -1 in Java and falls into the last branch.
            if (position % spanCount == 0) {
                outRect.set(0, spacing, endSpacing, 0);
            } else if (position % spanCount == spanCount - 1) {
                outRect.set(startSpacing, spacing, 0, 0);
            } else {
                outRect.set(0, spacing, 0, 0);
            }
        }
    }


    class IconGridAdapter extends RecyclerView.Adapter {
        private Context context;
        private List<InfoFlowIconEntranceEntity.Item> items;
        private ColorDrawable placeholder;
        private boolean roundedIcons;

        /**
         * Every item uses one fixed view type, so any cell held in the shared pool matches
         * whichever page or holder reuses it.
         */
        @Override
        public int getItemViewType(int position) {
            return 1000;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createItemView(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            bindItem((BaseViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public IconGridAdapter(Context context, List<InfoFlowIconEntranceEntity.Item> items, boolean roundedIcons) {
            this.context = context;
            this.items = items;
            this.roundedIcons = roundedIcons;
        }


        public BaseViewHolder createItemView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.home_grid_item, parent, false);
            return new BaseViewHolder(view);
        }


        public void bindItem(final BaseViewHolder holder, final int position) {


            final InfoFlowIconEntranceEntity.Item item = items.get(position);
            TextView textView = holder.getView(R.id.tv_name);
            SimpleDraweeView simpleDraweeView = holder.getView(R.id.sdv_icon);

            final ImageView imvNew = holder.getView(R.id.imv_new);
            final ImageView imvHot = holder.getView(R.id.imv_hot);

            textView.setText(item.getTitle());

            // The placeholder is created lazily, once per adapter, and shown both while loading
            // and on failure. A new circular hierarchy is set on each bind.
            if (roundedIcons) {
                if (placeholder == null) {
                    placeholder = new ColorDrawable(context.getResources().getColor(R.color.grey_image_default_bg));
                }

                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                        .setRoundingParams(RoundingParams.asCircle())
                        .setFailureImage(placeholder)
                        .setPlaceholderImage(placeholder)
                        .build();
                simpleDraweeView.setHierarchy(hierarchy);
            }

            // The icon is requested at 150×150; concatenating it with an empty string turns the
            // icon value into a String.
            ImageLoader.loadResizedImage(simpleDraweeView, item.getIcon() + "", 150, 150);

            // Subscript 0 hides both badges, 1 shows the "new" badge until the id is recorded as
            // clicked, and 2 shows the "hot" badge; any other value leaves both badges as they
            // were.
            if (item.getSubscript() == 0) {
                imvNew.setVisibility(View.GONE);
                imvHot.setVisibility(View.GONE);
            } else if (item.getSubscript() == 1) {
                if (DensityUtil.isEntranceClicked(item.getId())) {
                    imvNew.setVisibility(View.GONE);
                    imvHot.setVisibility(View.GONE);
                } else {
                    imvNew.setVisibility(View.VISIBLE);
                    imvHot.setVisibility(View.GONE);

                }
            } else if (item.getSubscript() == 2) {
                imvNew.setVisibility(View.GONE);
                imvHot.setVisibility(View.VISIBLE);
            }

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click rejected by the fast-click check does nothing, and is not counted in
                    // statistics either.
                    if (DensityUtil.isFastClick()) {
                        return;
                    }

                    // Only when the jump returns 0 and the badge was "new" is the click saved, the
                    // item's subscript set to 0 and the cell rebound, so the rebind hides the
                    // badge. The cell notified is the position captured at bind time.
                    if (DensityUtil.jumpWithLoginCheck(context, item.getDirect(), item.getNeed_login()) == 0) {
                        if (item.getSubscript() == 1) {
                            DensityUtil.saveEntranceClicked(item.getId());
                            item.setSubscript(0);
                            notifyItemChanged(position);
                        }
                    }

                    // Counted for every click that passed the fast-click check, whether or not the
                    // jump returned 0.
                    StatisticsCollector.getInstance().recordItem(item.getId());
                }
            });

        }

    }

    /**
     * Creates a new pager adapter, and with it new page RecyclerViews, on every bind. The title
     * bar appears only when show_title is 1, and the circle indicator is attached only when there
     * is more than one page.
     */
    public void bind(Context context, InfoFlowIconEntranceEntity iconEntranceEntity, RecyclerView.RecycledViewPool recycledViewPool) {

        WrapContentHeightViewPager pager = getView(R.id.viewpager);
        ConstraintLayout cl_top = getView(R.id.top);
        TextView tv_title = getView(R.id.tv_title);
        IconPagerAdapter adapter = new IconPagerAdapter(context, iconEntranceEntity, recycledViewPool);
        pager.setAdapter(adapter);

        if (iconEntranceEntity.getShow_title() == 1) {
            cl_top.setVisibility(View.VISIBLE);
            tv_title.setText(iconEntranceEntity.getTitle());
        } else {
            cl_top.setVisibility(View.GONE);
        }

        CircleIndicator indicator = getView(R.id.circleIndicator);

        if (adapter.getCount() > 1) {
            indicator.setVisibility(View.VISIBLE);
            indicator.setViewPager(pager);
        } else {
            indicator.setVisibility(View.GONE);
        }


    }

    public IconEntranceHolder(View itemView) {
        super(itemView);
    }


}
