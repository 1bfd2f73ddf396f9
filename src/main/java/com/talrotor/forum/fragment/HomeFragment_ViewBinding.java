/*
 * Fills HomeFragment's bound view fields from a layout root and later releases them. The
 * constructor looks up fifteen views by id and required class in one pass, including double-tap
 * title views, a pager, a design-library TabLayout and a CrossAnimationButton from an outside
 * library. unbind nulls each field and the stored target; calling it again throws.
 */
package com.talrotor.forum.fragment;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.talrotor.forum.wedgit.DoubleTapSimpleDraweeView;
import com.talrotor.forum.wedgit.DoubleTapTextView;
import com.talrotor.forum.wedgit.NoHScrollFixedViewPager;
import com.facebook.drawee.view.SimpleDraweeView;

import net.archeryc.crossanimationbutton.CrossAnimationButton;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can reach the fragment; null once released.
     */
    private HomeFragment target;

    /**
     * Every lookup throws when its id is missing from source or the view has another class, so the
     * layout must hold all fifteen views. The quoted name appears in that error.
     */
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        // The title can be a DoubleTapTextView or a DoubleTapSimpleDraweeView, and both are bound,
        // so each must exist in the layout.
        target.tv_hometitle = Utils.findRequiredViewAsType(source, R.id.tv_hometitle, "field 'tv_hometitle'", DoubleTapTextView.class);
        target.imv_title = Utils.findRequiredViewAsType(source, R.id.imv_title, "field 'imv_title'", DoubleTapSimpleDraweeView.class);
        target.sdv_icon = Utils.findRequiredViewAsType(source, R.id.sdv_icon, "field 'sdv_icon'", SimpleDraweeView.class);
        target.imv_search = Utils.findRequiredViewAsType(source, R.id.imv_search, "field 'imv_search'", SimpleDraweeView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoHScrollFixedViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.tool_bar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'tool_bar'", Toolbar.class);
        // Ids and field names differ in form: rlTab comes from R.id.rl_tab, and rlTabRight from
        // R.id.rl_tab_right.
        target.rlTab = Utils.findRequiredViewAsType(source, R.id.rl_tab, "field 'rlTab'", RelativeLayout.class);
        target.crossButton = Utils.findRequiredViewAsType(source, R.id.crossButton, "field 'crossButton'", CrossAnimationButton.class);
        target.rl_channel = Utils.findRequiredViewAsType(source, R.id.rl_channel, "field 'rl_channel'", RelativeLayout.class);
        target.btn_edit = Utils.findRequiredViewAsType(source, R.id.btn_edit, "field 'btn_edit'", Button.class);
        target.rlTabRight = Utils.findRequiredViewAsType(source, R.id.rl_tab_right, "field 'rlTabRight'", FrameLayout.class);
        target.tv_recommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tv_recommend'", TextView.class);
        target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
        target.imv_weather = Utils.findRequiredViewAsType(source, R.id.imv_weather, "field 'imv_weather'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        // Copied to a local so the null check and the clearing use one reference.
        HomeFragment target = this.target;
        if (target != null) {
            target.tv_hometitle = null;
            target.imv_title = null;
            target.sdv_icon = null;
            target.imv_search = null;
            target.viewPager = null;
            target.tabLayout = null;
            target.tool_bar = null;
            target.rlTab = null;
            target.crossButton = null;
            target.rl_channel = null;
            target.btn_edit = null;
            target.rlTabRight = null;
            target.tv_recommend = null;
            target.tv_msg = null;
            target.imv_weather = null;
            this.target = null;
            return;
        }
        // Thrown when unbind runs after an earlier unbind has already nulled target.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
