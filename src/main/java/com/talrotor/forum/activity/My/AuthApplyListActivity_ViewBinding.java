/*
 * Looks up the toolbar, tab strip and pager in a source view and stores them in the activity's
 * fields. unbind clears those fields again and works only once.
 */
package com.talrotor.forum.activity.My;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.talrotor.forum.wedgit.PagerSlidingTabStrip;

public class AuthApplyListActivity_ViewBinding implements Unbinder {
    private AuthApplyListActivity target;

    public AuthApplyListActivity_ViewBinding(AuthApplyListActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given type; the quoted
        // text names the field in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", PagerSlidingTabStrip.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        AuthApplyListActivity target = this.target;
        // Nulling target first marks the bindings as cleared, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.tabLayout = null;
        target.viewpager = null;
    }
}
