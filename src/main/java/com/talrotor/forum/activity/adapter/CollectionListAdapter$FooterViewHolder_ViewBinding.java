/*
 * Looks up the six footer views of a collection-list footer row by id inside the given root view
 * and stores them in the holder's fields, and unbind clears them again. The constructor must run
 * against an inflated footer layout, and unbind may run only once, after which the holder's view
 * fields are null.
 */
package com.talrotor.forum.activity.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class CollectionListAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private CollectionListAdapter.FooterViewHolder target;

  public CollectionListAdapter$FooterViewHolder_ViewBinding(
      CollectionListAdapter.FooterViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if source has no view with that id
    // or the view found is not of the stated class.
    target.proFooter = Utils.findRequiredViewAsType(source, R.id.pro_footer, "field 'proFooter'", ProgressBar.class);
    target.tvFooterNomore = Utils.findRequiredViewAsType(source, R.id.tv_footer_nomore, "field 'tvFooterNomore'", TextView.class);
    target.tvFooterAgain = Utils.findRequiredViewAsType(source, R.id.tv_footer_again, "field 'tvFooterAgain'", TextView.class);
    target.tvFooterLoadmore = Utils.findRequiredViewAsType(source, R.id.tv_footer_loadmore, "field 'tvFooterLoadmore'", TextView.class);
    target.tvFooterLoadAll = Utils.findRequiredViewAsType(source, R.id.tv_footer_load_all, "field 'tvFooterLoadAll'", TextView.class);
    target.llFooter = Utils.findRequiredViewAsType(source, R.id.ll_footer, "field 'llFooter'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CollectionListAdapter.FooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a second unbind hit the check above and throw.
    this.target = null;

    target.proFooter = null;
    target.tvFooterNomore = null;
    target.tvFooterAgain = null;
    target.tvFooterLoadmore = null;
    target.tvFooterLoadAll = null;
    target.llFooter = null;
  }
}
