/*
 * Connects SeeSelectedPhotoActivity's five view fields to its layout. The constructor finds each
 * required view by id in source and casts it to the field's type. unbind nulls the same fields and
 * may run only once.
 */
package com.talrotor.forum.activity.photo;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.photo.photodraweeview.MultiTouchViewPager;

public class SeeSelectedPhotoActivity_ViewBinding implements Unbinder {
  private SeeSelectedPhotoActivity target;

  public SeeSelectedPhotoActivity_ViewBinding(SeeSelectedPhotoActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is absent or the view is of
    // another type, so the layout must contain all five ids.
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.tv_select = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tv_select'", TextView.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.btn_del = Utils.findRequiredViewAsType(source, R.id.btn_del, "field 'btn_del'", Button.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", MultiTouchViewPager.class);
  }

  @Override
  public void unbind() {
    SeeSelectedPhotoActivity target = this.target;
    // Clearing target before the views makes a second unbind throw rather than repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTop = null;
    target.tv_select = null;
    target.rl_finish = null;
    target.btn_del = null;
    target.viewpager = null;
  }
}
