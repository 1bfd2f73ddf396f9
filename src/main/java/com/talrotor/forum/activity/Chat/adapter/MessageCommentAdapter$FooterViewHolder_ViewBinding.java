/*
 * Fills the five footer fields of a MessageCommentAdapter footer holder from the inflated footer
 * view, and releases them in unbind. The constructor must finish before the holder's own code
 * reads these views. unbind may be called only once, since it clears its target reference before
 * nulling the fields.
 */
package com.talrotor.forum.activity.Chat.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class MessageCommentAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private MessageCommentAdapter.FooterViewHolder target;

  public MessageCommentAdapter$FooterViewHolder_ViewBinding(
      MessageCommentAdapter.FooterViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws, citing the quoted field, when the id is missing from the footer
    // layout or has an unexpected view type.
    target.proFooter = Utils.findRequiredViewAsType(source, R.id.pro_footer, "field 'proFooter'", ProgressBar.class);
    target.tvFooterNomore = Utils.findRequiredViewAsType(source, R.id.tv_footer_nomore, "field 'tvFooterNomore'", TextView.class);
    target.tvFooterAgain = Utils.findRequiredViewAsType(source, R.id.tv_footer_again, "field 'tvFooterAgain'", TextView.class);
    target.llFooter = Utils.findRequiredViewAsType(source, R.id.ll_footer, "field 'llFooter'", LinearLayout.class);
    target.tvFooterLoadmore = Utils.findRequiredViewAsType(source, R.id.tv_footer_loadmore, "field 'tvFooterLoadmore'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageCommentAdapter.FooterViewHolder target = this.target;
    // A cleared target shows the fields were already released, so this call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.proFooter = null;
    target.tvFooterNomore = null;
    target.tvFooterAgain = null;
    target.llFooter = null;
    target.tvFooterLoadmore = null;
  }
}
