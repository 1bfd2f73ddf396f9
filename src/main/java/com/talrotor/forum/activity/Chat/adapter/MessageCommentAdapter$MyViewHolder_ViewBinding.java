/*
 * Connects the eight fields of a MessageCommentAdapter message-row holder, including the vip icon,
 * to views in the inflated comment row, and nulls them in unbind. MessageCommentAdapter's
 * bindMessage uses these fields, so every id must be present in item_chat_message_comment. unbind
 * clears its own reference first, which makes any second call throw.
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

public class MessageCommentAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MessageCommentAdapter.MyViewHolder target;

  public MessageCommentAdapter$MyViewHolder_ViewBinding(MessageCommentAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.chat_message_header, "field 'header'", SimpleDraweeView.class);
    // name and replay use message_comment ids, while time, txt and img share the message_like ids
    // also used by the @-message row binding.
    target.name = Utils.findRequiredViewAsType(source, R.id.message_comment_name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.message_like_time, "field 'time'", TextView.class);
    target.txt = Utils.findRequiredViewAsType(source, R.id.message_like_txt, "field 'txt'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.message_like_img, "field 'img'", SimpleDraweeView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.replay = Utils.findRequiredViewAsType(source, R.id.message_comment_replay, "field 'replay'", TextView.class);
    // The vip lookup requires an ImageView with this id; a different view type or a missing id
    // stops construction.
    target.vip = Utils.findRequiredViewAsType(source, R.id.icon_vip_comment, "field 'vip'", ImageView.class);
  }

  @Override
  public void unbind() {
    MessageCommentAdapter.MyViewHolder target = this.target;
    // Guards against releasing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.name = null;
    target.time = null;
    target.txt = null;
    target.img = null;
    target.container = null;
    target.replay = null;
    target.vip = null;
  }
}
