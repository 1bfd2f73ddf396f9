/*
 * Binds the seven views of a wallet-detail message row into a MyViewHolder: avatar, name, reply
 * text, time, text label, image and the clickable container. unbind clears them again. The holder
 * is kept only from construction until the first unbind, and a second unbind throws.
 */
package com.talrotor.forum.activity.Chat.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class WalletDetailAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private WalletDetailAdapter.MyViewHolder target;

  public WalletDetailAdapter$MyViewHolder_ViewBinding(WalletDetailAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Avatar and attached image are both SimpleDraweeView, so the adapter can load pictures into
    // them. A missing id or a view of another type throws here, naming the field.
    target.header = Utils.findRequiredViewAsType(source, R.id.chat_message_header, "field 'header'", SimpleDraweeView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.message_at_name, "field 'name'", TextView.class);
    target.replay = Utils.findRequiredViewAsType(source, R.id.message_at_replay, "field 'replay'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.message_like_time, "field 'time'", TextView.class);
    target.txt = Utils.findRequiredViewAsType(source, R.id.message_like_txt, "field 'txt'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.message_like_img, "field 'img'", SimpleDraweeView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    WalletDetailAdapter.MyViewHolder target = this.target;
    // The target is nulled before its fields, so once cleared, the binding rejects every later
    // unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.name = null;
    target.replay = null;
    target.time = null;
    target.txt = null;
    target.img = null;
    target.container = null;
  }
}
