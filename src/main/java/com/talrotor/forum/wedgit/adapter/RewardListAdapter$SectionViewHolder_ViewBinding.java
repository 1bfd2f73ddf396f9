/*
 * Connects RewardListAdapter's section header holder to its title text and close icon, resolving
 * each by id with a type check in the constructor and clearing both fields in unbind.
 */
package com.talrotor.forum.wedgit.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class RewardListAdapter$SectionViewHolder_ViewBinding implements Unbinder {
  private RewardListAdapter.SectionViewHolder target;

  public RewardListAdapter$SectionViewHolder_ViewBinding(RewardListAdapter.SectionViewHolder target,
      View source) {
    this.target = target;

    target.tvSection = Utils.findRequiredViewAsType(source, R.id.tv_section, "field 'tvSection'", TextView.class);
    target.imvClose = Utils.findRequiredViewAsType(source, R.id.imv_close, "field 'imvClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    RewardListAdapter.SectionViewHolder target = this.target;
    // Throws on a second call, because target was already set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSection = null;
    target.imvClose = null;
  }
}
