/*
 * Wires five views of a GiftDisplayDialog's layout into its fields. The constructor looks up each
 * view by id in the source view, casts it to the field's type and fails if it is missing. unbind()
 * sets those fields back to null.
 */
package com.talrotor.forum.wedgit.dialog.gift;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class GiftDisplayDialog_ViewBinding implements Unbinder {
  private GiftDisplayDialog target;

  public GiftDisplayDialog_ViewBinding(GiftDisplayDialog target, View source) {
    this.target = target;

    target.sdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_avatar, "field 'sdvAvatar'", SimpleDraweeView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvGiftName = Utils.findRequiredViewAsType(source, R.id.tv_gift_name, "field 'tvGiftName'", TextView.class);
    target.sdvGiftCover = Utils.findRequiredViewAsType(source, R.id.sdv_gift_cover, "field 'sdvGiftCover'", SimpleDraweeView.class);
    target.tvGiftNum = Utils.findRequiredViewAsType(source, R.id.tv_gift_num, "field 'tvGiftNum'", TextView.class);
  }

  @Override
  public void unbind() {
    GiftDisplayDialog target = this.target;
    // A second unbind() throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvAvatar = null;
    target.tvUserName = null;
    target.tvGiftName = null;
    target.sdvGiftCover = null;
    target.tvGiftNum = null;
  }
}
