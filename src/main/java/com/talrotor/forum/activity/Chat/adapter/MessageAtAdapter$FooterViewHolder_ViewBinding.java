/*
 * Looks up the five footer views of a MessageAtAdapter footer holder inside a row view and stores
 * them in the holder's fields, and unbind clears them again. All fields are filled together when
 * the binding is built. unbind works once per binding, because it drops its own target first and a
 * second call throws.
 */
package com.talrotor.forum.activity.Chat.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class MessageAtAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private MessageAtAdapter.FooterViewHolder target;

  public MessageAtAdapter$FooterViewHolder_ViewBinding(MessageAtAdapter.FooterViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name is what the lookup reports if the id is absent from the row view or
    // the view found is not a ProgressBar, so a layout mismatch fails as soon as the holder is
    // built.
    target.proFooter = Utils.findRequiredViewAsType(source, R.id.pro_footer, "field 'proFooter'", ProgressBar.class);
    target.tvFooterNomore = Utils.findRequiredViewAsType(source, R.id.tv_footer_nomore, "field 'tvFooterNomore'", TextView.class);
    target.tvFooterAgain = Utils.findRequiredViewAsType(source, R.id.tv_footer_again, "field 'tvFooterAgain'", TextView.class);
    target.llFooter = Utils.findRequiredViewAsType(source, R.id.ll_footer, "field 'llFooter'", LinearLayout.class);
    target.tvFooterLoadmore = Utils.findRequiredViewAsType(source, R.id.tv_footer_loadmore, "field 'tvFooterLoadmore'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageAtAdapter.FooterViewHolder target = this.target;
    // A null target means unbind already ran, so a repeat call throws here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.proFooter = null;
    target.tvFooterNomore = null;
    target.tvFooterAgain = null;
    target.llFooter = null;
    target.tvFooterLoadmore = null;
  }
}
