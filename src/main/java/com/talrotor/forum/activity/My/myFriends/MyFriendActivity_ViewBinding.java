/*
 * Assigns MyFriendActivity's title view, close button, tab layout and pager from a root view, and
 * nulls all four on unbind.
 */
package com.talrotor.forum.activity.My.myFriends;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class MyFriendActivity_ViewBinding implements Unbinder {
  private MyFriendActivity target;

  /**
   * Every lookup is required: findRequiredViewAsType throws if an id is missing or its view is not
   * the expected type. A layout lacking any of these four ids therefore cannot be bound.
   */
  public MyFriendActivity_ViewBinding(MyFriendActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MyFriendActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.rl_finish = null;
    target.mTabLayout = null;
    target.viewpager = null;
  }
}
