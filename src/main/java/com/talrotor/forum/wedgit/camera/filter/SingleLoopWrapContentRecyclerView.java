/*
 * RecyclerView that tracks its own position inside a BaseFilterAdapter's endless count, so steps
 * and jumps land on the right real item. setAdapter starts that position near the middle of the
 * range, aligned to real item 0, and the scroll methods move it from there.
 */
package com.talrotor.forum.wedgit.camera.filter;

import android.content.Context;
import android.util.AttributeSet;

import com.talrotor.forum.wedgit.camera.SingleWrapContentRecyclerView;

public class SingleLoopWrapContentRecyclerView extends SingleWrapContentRecyclerView {

    private int loopPosition = 0;

    private int realItemCount = 0;

    public SingleLoopWrapContentRecyclerView(Context context) {
        super(context);
    }

    public SingleLoopWrapContentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleLoopWrapContentRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(BaseFilterAdapter adapter) {
        super.setAdapter(adapter);
        if (getAdapter() != null && getAdapter().getItemCount() >= Integer.MAX_VALUE/2) {
            // Start near the middle of the endless list, aligned to the first real item
            int start = (Integer.MAX_VALUE/2);
            // Needs a positive real count. With 5 real items, 1073741823 leaves remainder 3, so
            // loopPosition becomes 1073741820.
            loopPosition = start - start % adapter.getRealItemCount();
            realItemCount = adapter.getRealItemCount();
        }
    }

    public void setCurrentPosition(int currentPosition) {
        loopPosition = currentPosition;
    }

    /**
     * A positive direction steps back one item; zero or a negative direction steps forward.
     */
    public void smoothScrollByOne(int direction) {

        if (direction > 0) {
            loopPosition--;
        } else {
            loopPosition++;
        }
        super.smoothScrollToPosition(loopPosition);
    }

    @Override
    public void scrollToPosition(int position) {
        if (realItemCount > 0) {
            // Stays within the current block of real items and moves to the requested real index.
            // With a count of 5 and loopPosition 1073741820, position 3 gives 1073741823.
            loopPosition += position % realItemCount - loopPosition % realItemCount;
            super.scrollToPosition(loopPosition);
        } else {
            super.scrollToPosition(position);
        }
    }

}
