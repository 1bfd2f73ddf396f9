/*
 * Finds the rl_finish, viewpager and tabLayout views in the given root view and stores them in the
 * matching fields of PaiFriendFragment, then sets those fields to null again in unbind. The
 * constructor must run before unbind, and unbind works only once: a second call finds target
 * already null and throws.
 */
package com.talrotor.forum.fragment.pai;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

/**
 * Binds the annotated views of PaiFriendFragment by id; unbind() clears them.
 */
public class PaiFriendFragment_ViewBinding implements Unbinder {
  private PaiFriendFragment target;

  public PaiFriendFragment_ViewBinding(PaiFriendFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent from the layout or the view is not of the
    // given class, so layout and field types must agree.
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    PaiFriendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_finish = null;
    target.viewpager = null;
    target.tabLayout = null;
  }
}
