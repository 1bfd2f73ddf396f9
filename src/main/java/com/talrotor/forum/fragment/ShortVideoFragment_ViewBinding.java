/*
 * Binds the seven views of ShortVideoFragment by id into its fields in the constructor and nulls
 * them again in unbind. Each lookup throws if its id is missing or the view has the wrong class,
 * so once a binding is constructed every field is set. unbind may run only once and throws on a
 * second call.
 */
package com.talrotor.forum.fragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.talrotor.forum.wedgit.PagerSlidingTabStrip;
import com.facebook.drawee.view.SimpleDraweeView;

public class ShortVideoFragment_ViewBinding implements Unbinder {
  private ShortVideoFragment target;

  public ShortVideoFragment_ViewBinding(ShortVideoFragment target, View source) {
    this.target = target;

    target.rlFinish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field \'rlFinish\'", RelativeLayout.class);
    target.sdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_avatar, "field \'sdvAvatar\'", SimpleDraweeView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field \'tabLayout\'", PagerSlidingTabStrip.class);
    target.imvCamera = Utils.findRequiredViewAsType(source, R.id.imv_camera, "field \'imvCamera\'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field \'toolbar\'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field \'viewPager\'", ViewPager.class);
    target.imvRedPoint = Utils.findRequiredViewAsType(source, R.id.imv_red_point, "field \'imvRedPoint\'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShortVideoFragment target = this.target;
    // A null target means unbind already ran, so a repeated call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The same seven fields as the constructor; after this, fragment code that touches them, such
    // as refreshAvatar, finds null.
    target.rlFinish = null;
    target.sdvAvatar = null;
    target.tabLayout = null;
    target.imvCamera = null;
    target.toolbar = null;
    target.viewPager = null;
    target.imvRedPoint = null;
  }
}
