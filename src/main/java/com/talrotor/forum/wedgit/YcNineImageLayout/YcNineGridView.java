/*
 * Lays out up to nine YcImageview children in a grid for a post's attachments. bindEntity sets the
 * modes, ratio and row count, trims the list to nine, adds or removes children to match, then
 * requests layout. onMeasure sizes the cells: a single image is sized from the screen width and
 * ratio, and otherwise cells are squares one third of the width. onLayout then picks two columns
 * for four images or three otherwise, binds each child to its attachment and places it. Child
 * views come from a per-position pool, so a rebind reuses existing views.
 */
package com.talrotor.forum.wedgit.YcNineImageLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.talrotor.forum.entity.AttachesEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.talrotor.forum.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的九宫格控件
 */
public class YcNineGridView extends ViewGroup {

    //允许显示的列数和行数
    private int columns;
    /**
     * Set by bindEntity as the attachment count divided by three, rounded up, and used by
     * onMeasure for the total height.
     */
    private int rows;

    //每个ImageVIew之间的间距
    private int spacing;

    //长宽
    private int childWidth;
    /**
     * Computed in onMeasure and read by onLayout for every child, so both cells and positions
     * depend on the latest measure pass.
     */
    private int childHeight;

    //只有一张图片的时候，单独指定最大的宽和高
    private int maxWidth = 250;

    //只有一张图片的时候，宽高比
    private float ratio = 1;

    /**
     * Chooses bindImageResized over bindImage when onLayout binds the children.
     */
    private boolean resizeMode = false;
    private InfoFlowPaiEntity entity;
    /**
     * Pool indexed by grid position. It never shrinks, so a view removed by removeViews is handed
     * back when that position is needed again.
     */
    private List<YcImageview> imageViews;
    private Context context;
    private List<AttachesEntity> attaches;

    //单图时的宽度模式：0 为屏幕宽度的 0.55，否则为 4/5
    private int layoutMode = 0;

    public YcNineGridView(Context context) {
        this(context, null);
    }
    public YcNineGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YcNineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = DensityUtil.dp2px(context, 5);
        imageViews = new ArrayList<>();
        this.context = context;
        // Starts at half the screen width; onMeasure replaces it whenever a single image is
        // measured.
        maxWidth = DensityUtil.getScreenWidth(context) / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call sets a default size, which stays in effect when the early return below
        // fires because attaches is still null.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //得到父容器指定的宽度
        int width = MeasureSpec.getSize(widthMeasureSpec);

        //计算顶级容器的宽度：需要去掉顶级容器的左右padding值
        width = width - getPaddingLeft() - getPaddingRight();

        if (attaches == null) {
            return;
        }
        //图片只有一张的时候，单独计算宽高，特殊处理
        if (attaches.size() == 1) {
            if (layoutMode == 0) {
                maxWidth = (int) (DensityUtil.getScreenWidth(context) * 0.55f);
            } else {
                maxWidth = DensityUtil.getScreenWidth(context) * 4 / 5;
            }
            // Example with a 1080 px screen, layoutMode 0 and 1000 px available: maxWidth is 594
            // and childWidth is 594. A ratio of 0.5 gives childHeight 1188, which is over 594, so
            // childWidth shrinks to 297 and childHeight to 594. A ratio of 0.2 shrinks by 0.2,
            // which is under 0.3, so childWidth becomes 178 instead.
            childWidth = maxWidth > width ? width : maxWidth;
            childHeight = (int) (childWidth / ratio);
            // Tall images are capped at maxWidth in height, and the width shrinks by the same
            // factor to keep the aspect ratio, but never below 30% of its previous value.
            if (childHeight > maxWidth) {
                float ratio = (maxWidth * 1.0f / childHeight);

                if (ratio < 0.3) {
                    childWidth = (int) (childWidth * 0.3f);
                } else {
                    childWidth = (int) (childWidth * ratio);
                }

                childHeight = maxWidth;
            }
        } else {
            //按三列计算，减两倍间距
            childHeight = childWidth = (width - spacing * 2) / 3;
        }

        //计算总宽高
        int measuredColumns = attaches.size() == 1 ? 1 : (attaches.size() == 4 ? 2 : columns);
        int totalWidth = childWidth * measuredColumns + spacing * (measuredColumns - 1) + getPaddingLeft() + getPaddingRight();
        int totalHeight = childHeight * rows + spacing * (rows - 1) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(totalWidth, totalHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (attaches == null) {
            return;
        }
        // columns is set here during layout; onMeasure runs first and derives the same column
        // count from the number of attachments.
        int childrenCount = attaches.size();

        //四张图时按两列排列
        if (childrenCount == 4) {
            columns = 2;
        } else {
            columns = 3;
        }
        for (int i = 0; i < childrenCount; i++) {
            // The cast and the index rely on bindEntity having kept at least attaches.size()
            // YcImageview children.
            YcImageview childrenView = (YcImageview) getChildAt(i);

            if (resizeMode) {
                childrenView.bindImageResized(entity, i);
            } else {
                childrenView.bindImage(entity, i);
            }

            // Example with three columns: i=4 lands at column 1, row 1, so the left edge is
            // childWidth + spacing + paddingLeft.
            int columns = i % this.columns;
            int rows = i / this.columns;

            l = columns * childWidth + columns * spacing + this.getPaddingLeft();
            t = rows * childHeight + rows * spacing + this.getPaddingTop();
            r = l + childWidth;
            b = t + childHeight;
            childrenView.layout(l, t, r, b);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setRatio(float ratio){
        this.ratio = ratio;
    }
    /**
     * layoutMode only matters for a single image: 0 uses 55% of the screen width and any other
     * value uses four fifths.
     */
    public void bindEntity(InfoFlowPaiEntity entity, boolean resizeMode, int layoutMode) {
        this.layoutMode = layoutMode;
        this.resizeMode = resizeMode;
        this.entity = entity;

        List<AttachesEntity> newAttaches = entity.getAttaches();
        if (newAttaches == null) {
            newAttaches = new ArrayList<>();
        }

        // The view is GONE whenever there is nothing to show, including when the attachment list
        // is null.
        if (newAttaches != null && !newAttaches.isEmpty()) {
            setVisibility(View.VISIBLE);
        }else{
            setVisibility(View.GONE);
        }

        // Null attaches are treated as an empty list.
        int count = newAttaches.size();

        // The ratio is width divided by height; for example an 800 by 600 attachment gives about
        // 1.333. A zero width or height falls back to 1, which avoids dividing by zero.
        if (count == 1) {
            if (entity.getIs_ad() == 1) {
                setRatio(2.38095f);
            } else {
                if (newAttaches.get(0).getWidth() != 0 && newAttaches.get(0).getHeight() != 0) {
                    setRatio(newAttaches.get(0).getWidth() * 1f / newAttaches.get(0).getHeight());
                } else {
                    setRatio(1f);
                }
            }
        }
        this.columns = 3;//默认为3
        // This is a division rounded up: 7 attachments give 2 + 1 = 3 rows, and 4 give 1 + 1 = 2.
        this.rows = (count / columns) + (count % columns == 0 ? 0 : 1);
        if (count > 9) {
            // Only the first nine attachments are kept and shown.
            newAttaches = newAttaches.subList(0, 9);
            count = newAttaches.size();
        }

        // On the first bind, one child is added per attachment. Later binds compare against the
        // previous count and either remove the trailing children (going from 6 to 2 calls
        // removeViews(2, 4)) or add views only for the new positions, so existing children stay in
        // place.
        if (attaches == null) {
            //没有数据，直接增加
            for (int i = 0; i < newAttaches.size(); i++) {
                addView(obtainImageView(i), generateDefaultLayoutParams());
            }
        } else {
            int oldViewCount = attaches.size();
            int newViewCount = count;
            if (oldViewCount > newViewCount) {
                removeViews(newViewCount, oldViewCount - newViewCount);
            } else if (oldViewCount < newViewCount) {
                for (int i = oldViewCount; i < newViewCount; i++) {
                    addView(obtainImageView(i), generateDefaultLayoutParams());
                }
            }
        }
        // Assigned only after the child views are adjusted, because that step needs the previous
        // list's size.
        this.attaches = newAttaches;
        // The layout pass this triggers is what measures the cells and binds the images.
        requestLayout();
    }

    /**
     * Returns the pooled view for this position, or creates one and appends it. Positions are
     * requested in ascending order from the current child count, so a pool index always matches
     * its grid position.
     */
    private YcImageview obtainImageView(int position) {
        YcImageview imageView;

        if (position < imageViews.size()) {
            imageView = imageViews.get(position);
        } else {
            imageView = new YcImageview(getContext());
            imageViews.add(imageView);
        }

        return imageView;
    }
}
