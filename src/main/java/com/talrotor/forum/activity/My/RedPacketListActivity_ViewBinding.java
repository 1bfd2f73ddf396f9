/*
 * Finds the toolbar, tab strip and pager by id in the given root view and assigns them to the
 * activity's fields, failing if any of them is absent or has the wrong type. unbind clears those
 * fields and can run only once.
 */
package com.talrotor.forum.activity.My;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.talrotor.forum.wedgit.PagerSlidingTabStrip;

public class RedPacketListActivity_ViewBinding implements Unbinder {
    private RedPacketListActivity target;

    public RedPacketListActivity_ViewBinding(RedPacketListActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", PagerSlidingTabStrip.class);
        target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    }

    @Override
    public void unbind() {
        RedPacketListActivity target = this.target;
        // A second call throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.tabLayout = null;
        target.vpContent = null;
    }
}
