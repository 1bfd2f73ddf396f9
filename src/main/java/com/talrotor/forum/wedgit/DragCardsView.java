/*
 * Shows the adapter's items as a stack of at most three card views and lets the user throw the top
 * one left or right, either by finger or through swipeLeft/swipeRight. topIndex holds the adapter
 * position of the top card, and layoutCards rebuilds every child from it, so each throw ends in a
 * full rebuild rather than moving existing views. flyOut is the single exit path for both touch
 * and button throws: it animates the top card off screen, then advances topIndex, rebuilds the
 * stack and notifies the listener. The animating flag blocks touches and further throws while one
 * is running.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * 可拖动的卡片堆：adapter 的每一项是一张卡片，最上面一张可以左右拖，拖过宽度的四分之一就飞出
 * （右边为喜欢，左边为跳过），否则弹回。下面最多叠两张，略小、略靠下。
 */
public class DragCardsView extends FrameLayout {

    /**
     * Cards deeper than three are not created until the cards above them are thrown.
     */
    private static final int MAX_VISIBLE = 3;
    /**
     * Tilt in degrees reached when the finger has dragged one full view width; a thrown card turns
     * twice this, 30 degrees.
     */
    private static final float MAX_ROTATION = 15f;

    private Adapter adapter;
    /**
     * Adapter position of the top card; it grows by one per finished throw until setAdapter resets
     * it to 0.
     */
    private int topIndex;
    /**
     * True from the start of a throw until its end action runs.
     */
    private boolean animating;
    private OnCardSwipeListener onCardSwipeListener;

    public DragCardsView(Context context) {
        super(context);
    }

    public DragCardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragCardsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCardSwipeListener(OnCardSwipeListener listener) {
        this.onCardSwipeListener = listener;
    }

    /** 换一组卡片，从第一张开始 */
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        topIndex = 0;
        // Clearing the flag lets the new stack accept touches at once.
        animating = false;
        layoutCards();
    }

    /** 最上面那张卡片在 adapter 中的位置 */
    public int getCurrentPosition() {
        return topIndex;
    }

    /** 还有没有没划走的卡片 */
    public boolean hasCards() {
        // False for a null adapter and once every item has been thrown.
        return adapter != null && topIndex < adapter.getCount();
    }

    /** 把最上面的卡片向右划走（喜欢） */
    public void swipeRight() {
        flyOut(true);
    }

    /** 把最上面的卡片向左划走（跳过） */
    public void swipeLeft() {
        flyOut(false);
    }

    private void layoutCards() {
        // All cards are dropped and re-created each time with a null convertView, so the adapter
        // never gets a view to reuse.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // Example: with 10 items and topIndex 8, end is 10, so only two cards are shown.
        int end = Math.min(topIndex + MAX_VISIBLE, adapter.getCount());
        // 8 dp in pixels, the downward step between stacked cards.
        int offset = (int) (8 * getResources().getDisplayMetrics().density);
        // 从下往上加，最后加的在最上面
        for (int i = end - 1; i >= topIndex; i--) {
            View card = adapter.getView(i, null, this);
            // Depth 0 is the top card; depth 2 gives scale 0.9 and a downward shift of 16 dp.
            int depth = i - topIndex;
            card.setScaleX(1f - 0.05f * depth);
            card.setScaleY(1f - 0.05f * depth);
            card.setTranslationY(offset * depth);
            addView(card, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (depth == 0) {
                // Only the top card gets the drag listener, so the cards below ignore touches.
                card.setOnTouchListener(dragListener);
            }
        }
    }

    private View getTopCard() {
        // The last child is the top card because layoutCards adds it last.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private void flyOut(final boolean right) {
        final View top = getTopCard();
        // Ignored with no cards or while a throw is still animating, so a quick second tap cannot
        // skip two cards.
        if (top == null || animating || !hasCards()) {
            return;
        }
        animating = true;
        // Falls back to the screen width when the view has not been measured yet.
        float width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        // Example: a width of 1000 px sends the card to translationX 1500 or -1500, past the edge.
        top.animate()
                .translationX(right ? width * 1.5f : -width * 1.5f)
                .rotation(right ? MAX_ROTATION * 2 : -MAX_ROTATION * 2)
                .setDuration(200)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // The thrown position is saved before topIndex advances, and the listener
                        // runs after the rebuild, so getCurrentPosition inside onCardSwiped
                        // already returns the next card.
                        int position = topIndex;
                        topIndex++;
                        animating = false;
                        layoutCards();
                        if (onCardSwipeListener != null) {
                            onCardSwipeListener.onCardSwiped(position, right);
                            // onCardsEmpty follows only the throw that removes the last card.
                            if (!hasCards()) {
                                onCardSwipeListener.onCardsEmpty();
                            }
                        }
                    }
                })
                .start();
    }

    private final OnTouchListener dragListener = new OnTouchListener() {
        private float downX, downY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touches during a throw are consumed and ignored.
            if (animating) {
                return true;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used because the card moves under the finger,
                    // which would skew its own local coordinates.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    if (getParent() != null) {
                        // Stops a scrolling parent from taking over the drag.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    v.setTranslationX(dx);
                    v.setTranslationY(event.getRawY() - downY);
                    // Tilt grows with horizontal distance: a dx of half the width gives 7.5
                    // degrees.
                    v.setRotation(getWidth() > 0 ? MAX_ROTATION * dx / getWidth() : 0);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    float moved = v.getTranslationX();
                    // Example: a width of 1000 px throws the card once it is more than 250 px from
                    // its start; otherwise it springs back.
                    if (getWidth() > 0 && Math.abs(moved) > getWidth() / 4f) {
                        // A positive offset means right, and the throw continues from the card's
                        // current position.
                        flyOut(moved > 0);
                    } else {
                        v.animate().translationX(0).translationY(0).rotation(0).setDuration(200).start();
                    }
                    return true;
                default:
                    return false;
            }
        }
    };

    /**
     * Both methods are called on the main thread from the throw's end action: onCardSwiped first,
     * then onCardsEmpty after the last card.
     */
    public interface OnCardSwipeListener {
        /** position 的卡片被划走，like 为 true 表示划向右边（喜欢） */
        void onCardSwiped(int position, boolean like);

        /** 卡片都划完了 */
        void onCardsEmpty();
    }
}
