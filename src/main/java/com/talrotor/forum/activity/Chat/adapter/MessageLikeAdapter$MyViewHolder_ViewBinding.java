/*
 * Generated ButterKnife binding for a message-like row holder: the constructor finds eight
 * required views in the row layout by id and stores them into the holder's fields. unbind drops
 * the holder reference first and then nulls each view field, so that the holder no longer keeps
 * the row's views. The two image views are Fresco SimpleDraweeViews, and the others are plain
 * text, image and layout widgets.
 */
package com.talrotor.forum.activity.Chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Class for binding view resources.
 */
public class MessageLikeAdapter$MyViewHolder_ViewBinding implements Unbinder
{
  /**
   * Holder whose view fields this binding owns; null means unbind has already run.
   */
  private MessageLikeAdapter.MyViewHolder target;

  public MessageLikeAdapter$MyViewHolder_ViewBinding(MessageLikeAdapter.MyViewHolder target, View view)
  {
    this.target = target;
    // findRequiredViewAsType throws if chat_message_header is missing or is not a
    // SimpleDraweeView, so a layout mismatch fails when the holder is created, not later.
    target.header = Utils.findRequiredViewAsType(view, R.id.chat_message_header, "field 'header'", SimpleDraweeView.class);
    target.name = Utils.findRequiredViewAsType(view, R.id.message_like_name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(view, R.id.message_like_time, "field 'time'", TextView.class);
    target.from = Utils.findRequiredViewAsType(view, R.id.message_like_from, "field 'from'", TextView.class);
    target.txt = Utils.findRequiredViewAsType(view, R.id.message_like_txt, "field 'txt'", TextView.class);
    target.img = Utils.findRequiredViewAsType(view, R.id.message_like_img, "field 'img'", SimpleDraweeView.class);
    target.container = Utils.findRequiredViewAsType(view, R.id.container, "field 'container'", RelativeLayout.class);
    target.vip = Utils.findRequiredViewAsType(view, R.id.icon_vip_like, "field 'vip'", ImageView.class);
  }

  @Override
  public void unbind()
  {
    MessageLikeAdapter.MyViewHolder target = this.target;
    if (target == null)
    {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields below, so a repeated unbind hits the exception above.
    this.target = null;

    target.header = null;
    target.name = null;
    target.time = null;
    target.from = null;
    target.txt = null;
    target.img = null;
    target.container = null;
    target.vip = null;
  }
}
