/*
 * Binds MyForumActivity's title, back button, tab layout and pager fields by id, and sets them to
 * null on unbind.
 */
package com.talrotor.forum.activity.My.myforums;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class MyForumActivity_ViewBinding implements Unbinder{
    private MyForumActivity target;

    public MyForumActivity_ViewBinding(MyForumActivity target, View view) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so
        // activity_my_forum must provide all four.
        target.tv_title = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.rl_finish = Utils.findRequiredViewAsType(view,R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.mTabLayout = Utils.findRequiredViewAsType(view, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(view, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        MyForumActivity target = this.target;
        // A second unbind throws, because target is set to null before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.rl_finish = null;

        target.mTabLayout = null;
        target.viewpager = null;
    }
}
