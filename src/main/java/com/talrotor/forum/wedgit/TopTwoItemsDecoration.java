/*
 * Spacing of 5 dp for a two-column grid. Each side gets half, so neighbours add up to the full
 * gap; each item gets a full gap below; and the first two adapter positions also get one on top.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * 两列瀑布流的间距：每项四周留间距，第一行的两项另外在顶部留出同样的间距。
 */
public class TopTwoItemsDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public TopTwoItemsDecoration(Context context) {
        space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left = space / 2;
        outRect.right = space / 2;
        outRect.bottom = space;
        // A removed view reports position -1, which falls to a top offset of 0 here.
        outRect.top = position >= 0 && position < 2 ? space : 0;
    }
}
