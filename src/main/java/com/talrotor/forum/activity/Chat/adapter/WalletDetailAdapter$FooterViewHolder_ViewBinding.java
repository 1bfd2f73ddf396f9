/*
 * Binds the five footer views of a load-more row into a FooterViewHolder and releases them on
 * unbind. The constructor looks up each view by id in the row's view and stores it in the holder
 * field with the same role. unbind nulls both the binding's own target and every stored field, so
 * it works only once per binding.
 */
package com.talrotor.forum.activity.Chat.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class WalletDetailAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private WalletDetailAdapter.FooterViewHolder target;

  public WalletDetailAdapter$FooterViewHolder_ViewBinding(WalletDetailAdapter.FooterViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not the given type, and
    // names the field in its message, so a layout mismatch fails when the holder is built, not
    // later on bind.
    target.proFooter = Utils.findRequiredViewAsType(source, R.id.pro_footer, "field 'proFooter'", ProgressBar.class);
    target.tvFooterNomore = Utils.findRequiredViewAsType(source, R.id.tv_footer_nomore, "field 'tvFooterNomore'", TextView.class);
    target.tvFooterAgain = Utils.findRequiredViewAsType(source, R.id.tv_footer_again, "field 'tvFooterAgain'", TextView.class);
    target.llFooter = Utils.findRequiredViewAsType(source, R.id.ll_footer, "field 'llFooter'", LinearLayout.class);
    target.tvFooterLoadmore = Utils.findRequiredViewAsType(source, R.id.tv_footer_loadmore, "field 'tvFooterLoadmore'", TextView.class);
  }

  @Override
  public void unbind() {
    WalletDetailAdapter.FooterViewHolder target = this.target;
    // A null target means unbind already ran. Clearing this.target before the fields makes any
    // second call end up at this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.proFooter = null;
    target.tvFooterNomore = null;
    target.tvFooterAgain = null;
    target.llFooter = null;
    target.tvFooterLoadmore = null;
  }
}
