/*
 * Lazily adds a full-size dimming child on first use and switches its visibility. showMask,
 * hideMask and toggleMask all go through getMaskView, so the mask exists from the first call of
 * any of them.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 在内容上盖一层半透明黑色遮罩（弹出筛选框时把下面的页面压暗）。
 */
public class AlphaMaskLayout extends FrameLayout {
    private View maskView;

    public AlphaMaskLayout(Context context) {
        this(context, null);
    }

    public AlphaMaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Created on the first call and added as the last child, sized to match this layout; later
     * calls reuse the same view.
     */
    private View getMaskView() {
        if (maskView == null) {
            maskView = new View(getContext());
            maskView.setBackgroundColor(Color.argb(128, 0, 0, 0));
            // Clickable so touches on the dimmed area are consumed by the mask instead of reaching
            // the views beneath it.
            maskView.setClickable(true);
            maskView.setVisibility(View.GONE);
            addView(maskView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return maskView;
    }

    public void showMask() {
        // Raised again on every show, since children added after the mask was created would
        // otherwise draw above it.
        getMaskView().bringToFront();
        getMaskView().setVisibility(View.VISIBLE);
    }

    public void hideMask() {
        getMaskView().setVisibility(View.GONE);
    }

    public void toggleMask() {
        if (getMaskView().getVisibility() == View.VISIBLE) {
            hideMask();
        } else {
            showMask();
        }
    }
}
