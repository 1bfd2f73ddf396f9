/*
 * Connects RewardListAdapter's footer holder to its views. The constructor looks up six views in
 * the inflated footer by id, checks each one's type and stores it in the matching holder field,
 * and unbind later sets those fields back to null. Butter Knife's findRequiredViewAsType throws,
 * naming the field, when a view is missing or has the wrong type.
 */
package com.talrotor.forum.wedgit.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class RewardListAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private RewardListAdapter.FooterViewHolder target;

  public RewardListAdapter$FooterViewHolder_ViewBinding(RewardListAdapter.FooterViewHolder target,
      View source) {
    this.target = target;

    target.proFooter = Utils.findRequiredViewAsType(source, R.id.pro_footer, "field 'proFooter'", ProgressBar.class);
    target.tvFooterNomore = Utils.findRequiredViewAsType(source, R.id.tv_footer_nomore, "field 'tvFooterNomore'", TextView.class);
    target.tvFooterAgain = Utils.findRequiredViewAsType(source, R.id.tv_footer_again, "field 'tvFooterAgain'", TextView.class);
    target.tvFooterLoadmore = Utils.findRequiredViewAsType(source, R.id.tv_footer_loadmore, "field 'tvFooterLoadmore'", TextView.class);
    target.tvFooterLoadAll = Utils.findRequiredViewAsType(source, R.id.tv_footer_load_all, "field 'tvFooterLoadAll'", TextView.class);
    target.llFooter = Utils.findRequiredViewAsType(source, R.id.ll_footer, "field 'llFooter'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RewardListAdapter.FooterViewHolder target = this.target;
    // Clearing target before the fields makes a second unbind call fail here rather than run
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.proFooter = null;
    target.tvFooterNomore = null;
    target.tvFooterAgain = null;
    target.tvFooterLoadmore = null;
    target.tvFooterLoadAll = null;
    target.llFooter = null;
  }
}
