/*
 * Fills ForumFragment's bound view fields from a layout root and later releases them. The
 * constructor looks up all thirteen views in one pass, each by id and required class. unbind nulls
 * the same fields and the stored target, and a second unbind throws.
 */
package com.talrotor.forum.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.talrotor.forum.wedgit.CircleIndicator;
import com.talrotor.forum.wedgit.DoubleTapRelativeLayout;
import com.talrotor.forum.wedgit.PagerSlidingTabStrip;
import com.talrotor.forum.wedgit.PaiViewPager;
import com.talrotor.forum.wedgit.QFSwipeRefreshLayout;
import com.talrotor.forum.wedgit.QfRelativeLayout;
import com.talrotor.forum.wedgit.WrapContentHeightViewPager;
import com.facebook.drawee.view.SimpleDraweeView;

import ru.noties.scrollable.ScrollableLayout;

public class ForumFragment_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can reach the fragment; null once released.
     */
    private ForumFragment target;

    /**
     * A missing id or a view of another class makes the lookup throw, so the layout must contain
     * every view listed here. The quoted text names the field in that error.
     */
    public ForumFragment_ViewBinding(ForumFragment target, View source) {
        this.target = target;

        target.tool_bar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'tool_bar'", Toolbar.class);
        target.sdv_icon = Utils.findRequiredViewAsType(source, R.id.sdv_icon, "field 'sdv_icon'", SimpleDraweeView.class);
        target.imv_publish = Utils.findRequiredViewAsType(source, R.id.imv_publish, "field 'imv_publish'", SimpleDraweeView.class);
        // Fields are matched by id, not by name: swipeRefreshLayout comes from
        // R.id.swiperefreshlayout, and viewPager from R.id.viewpager, which differs from
        // vp_content.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", QFSwipeRefreshLayout.class);
        target.rl_search_forum = Utils.findRequiredViewAsType(source, R.id.rl_search_forum, "field 'rl_search_forum'", RelativeLayout.class);
        target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", QfRelativeLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", WrapContentHeightViewPager.class);
        target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circleIndicator, "field 'circleIndicator'", CircleIndicator.class);
        // vp_content holds the order tabs, and tabLayout is attached to it by setupTabs; both must
        // be present for that to work.
        target.vp_content = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vp_content'", PaiViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", PagerSlidingTabStrip.class);
        target.sl_root = Utils.findRequiredViewAsType(source, R.id.sl_root, "field 'sl_root'", ScrollableLayout.class);
        target.ll_header = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'll_header'", LinearLayout.class);
        target.rl_top = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", DoubleTapRelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Copied to a local so the check and the clearing use the same reference.
        ForumFragment target = this.target;
        if (target != null) {
            target.tool_bar = null;
            target.sdv_icon = null;
            target.imv_publish = null;
            target.swipeRefreshLayout = null;
            target.rl_search_forum = null;
            target.rl_content = null;
            target.viewPager = null;
            target.circleIndicator = null;
            target.vp_content = null;
            target.tabLayout = null;
            target.sl_root = null;
            target.ll_header = null;
            target.rl_top = null;
            this.target = null;
            return;
        }
        // Reached only on a second unbind, because the first call nulls target.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
