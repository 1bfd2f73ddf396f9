/*
 * Connects each of the seven fields of a MessageAtAdapter message-row holder to its view in the
 * inflated row, and clears them again in unbind. MessageAtAdapter's bindMessage reads these
 * fields, so they must be set before any row is bound. unbind first drops the binding's own
 * reference, so it succeeds once and throws on any later call.
 */
package com.talrotor.forum.activity.Chat.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MessageAtAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MessageAtAdapter.MyViewHolder target;

  public MessageAtAdapter$MyViewHolder_ViewBinding(MessageAtAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each field is paired with one layout id; the name and replay fields use message_at ids while
    // time, txt and img use message_like ids, and every one must exist in the row layout or
    // construction throws.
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
    MessageAtAdapter.MyViewHolder target = this.target;
    // Reaching this with a null target means the fields were already cleared by an earlier unbind.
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
