/*
 * Connects PreviewPhotoActivity's fields to the views in its layout. The constructor looks up each
 * required view by id inside source, casts it to the field's type and stores it on target. It also
 * keeps target so that unbind can later clear every field again. unbind may run only once per
 * instance, because a second call throws.
 */
package com.talrotor.forum.activity.photo;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.photo.photodraweeview.MultiTouchViewPager;
import com.wangjing.recyclerview_drag.DragRecyclerView;

public class PreviewPhotoActivity_ViewBinding implements Unbinder {
  private PreviewPhotoActivity target;

  public PreviewPhotoActivity_ViewBinding(PreviewPhotoActivity target, View source) {
    this.target = target;

    // Each string names the field in the error that Utils raises when the id is missing from
    // source or the view has another type, so the layout must contain all nine ids.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.btn_commit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btn_commit'", Button.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", MultiTouchViewPager.class);
    target.tv_current_select = Utils.findRequiredViewAsType(source, R.id.tv_current_select, "field 'tv_current_select'", TextView.class);
    target.rel_select = Utils.findRequiredViewAsType(source, R.id.rel_select, "field 'rel_select'", RelativeLayout.class);
    target.cb_seclect = Utils.findRequiredViewAsType(source, R.id.cb_seclect, "field 'cb_seclect'", CheckBox.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", DragRecyclerView.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is cleared before the views are released, so a
    // repeated unbind finds null and throws instead of clearing silently.
    PreviewPhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rl_finish = null;
    target.btn_commit = null;
    target.viewpager = null;
    target.tv_current_select = null;
    target.rel_select = null;
    target.cb_seclect = null;
    target.recyclerView = null;
    target.ll_bottom = null;
  }
}
