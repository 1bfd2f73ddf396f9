/*
 * Fills the five @BindView fields of PersonBgChangeActivity from the given source view using
 * required lookups, and sets them all back to null in unbind. It registers no click listeners; the
 * activity attaches those itself in initEvent. A second unbind throws IllegalStateException,
 * because the first one clears target.
 */
package com.talrotor.forum.activity.My;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class PersonBgChangeActivity_ViewBinding implements Unbinder {
  private PersonBgChangeActivity target;

  public PersonBgChangeActivity_ViewBinding(PersonBgChangeActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.rl_change = Utils.findRequiredViewAsType(source, R.id.rl_change, "field 'rl_change'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    PersonBgChangeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.rl_finish = null;
    target.rl_change = null;
    target.tv_title = null;
    target.toolbar = null;
  }
}
