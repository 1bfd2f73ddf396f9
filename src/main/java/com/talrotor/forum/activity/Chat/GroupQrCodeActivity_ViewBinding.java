/*
 * Binds GroupQrCodeActivity's annotated fields: the constructor finds each id in the source view
 * and assigns it, with a checked type, to the matching field, and unbind sets them all back to
 * null.
 */
package com.talrotor.forum.activity.Chat;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class GroupQrCodeActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private GroupQrCodeActivity target;

  public GroupQrCodeActivity_ViewBinding(GroupQrCodeActivity target, View source) {
    this.target = target;

    // The quoted field name is what an error reports if this id is missing or has a different view
    // type.
    target.imvFinish = Utils.findRequiredViewAsType(source, R.id.imv_finish, "field 'imvFinish'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
    target.sdvGroup = Utils.findRequiredViewAsType(source, R.id.sdv_group, "field 'sdvGroup'", SimpleDraweeView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.tvGroupDesc = Utils.findRequiredViewAsType(source, R.id.tv_group_desc, "field 'tvGroupDesc'", TextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
    target.rlButton = Utils.findRequiredViewAsType(source, R.id.rl_button, "field 'rlButton'", RelativeLayout.class);
    target.tvHello = Utils.findRequiredViewAsType(source, R.id.tv_hello, "field 'tvHello'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupQrCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call throws through the check above.
    this.target = null;

    target.imvFinish = null;
    target.tvName = null;
    target.toolBar = null;
    target.sdvGroup = null;
    target.tvGroupName = null;
    target.tvGroupDesc = null;
    target.tvSave = null;
    target.tvShare = null;
    target.rlButton = null;
    target.tvHello = null;
  }
}
