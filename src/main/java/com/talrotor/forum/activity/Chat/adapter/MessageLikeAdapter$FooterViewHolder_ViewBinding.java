/*
 * Generated ButterKnife binding that fills the footer holder's five view fields from its item view
 * by resource id, and clears them again in unbind. The constructor does the binding, and unbind
 * may run only once per binding.
 */
package com.talrotor.forum.activity.Chat.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

/**
 * Class for binding view resources.
 */
public class MessageLikeAdapter$FooterViewHolder_ViewBinding implements Unbinder
{
  /**
   * Holder being bound; it is set to null by unbind, which marks the binding as cleared.
   */
  private MessageLikeAdapter.FooterViewHolder target;

  public MessageLikeAdapter$FooterViewHolder_ViewBinding(MessageLikeAdapter.FooterViewHolder target, View view)
  {
    this.target = target;
    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // appears in that error.
    target.proFooter = Utils.findRequiredViewAsType(view, R.id.pro_footer, "field 'proFooter'", ProgressBar.class);
    target.tvFooterNomore = Utils.findRequiredViewAsType(view, R.id.tv_footer_nomore, "field 'tvFooterNomore'", TextView.class);
    target.tvFooterAgain = Utils.findRequiredViewAsType(view, R.id.tv_footer_again, "field 'tvFooterAgain'", TextView.class);
    target.llFooter = Utils.findRequiredViewAsType(view, R.id.ll_footer, "field 'llFooter'", LinearLayout.class);
    target.tvFooterLoadmore = Utils.findRequiredViewAsType(view, R.id.tv_footer_loadmore, "field 'tvFooterLoadmore'", TextView.class);
  }

  @Override
  public void unbind()
  {
    // A local copy is taken so that the field can be nulled before the holder's views are
    // released.
    MessageLikeAdapter.FooterViewHolder target = this.target;
    if (target == null)
    {
      // A second unbind call finds target already null and fails here instead of doing nothing.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.proFooter = null;
    target.tvFooterNomore = null;
    target.tvFooterAgain = null;
    target.llFooter = null;
    target.tvFooterLoadmore = null;
  }
}
