/*
 * Binds the container, title, username, read-count and divider views of one collection list row
 * into its holder, and unbind releases them once.
 */
package com.talrotor.forum.activity.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class CollectionListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CollectionListAdapter.ViewHolder target;

  public CollectionListAdapter$ViewHolder_ViewBinding(CollectionListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Lookups run against source, so it must be the row layout holding all five ids; a missing id
    // throws an exception naming the quoted field.
    target.all_container = Utils.findRequiredViewAsType(source, R.id.all_container, "field 'all_container'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvReadNum = Utils.findRequiredViewAsType(source, R.id.tv_read_num, "field 'tvReadNum'", TextView.class);
    // The divider is fetched as a plain View with no class check, unlike the typed lookups above.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    CollectionListAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.all_container = null;
    target.tvTitle = null;
    target.tvUsername = null;
    target.tvReadNum = null;
    target.divider = null;
  }
}
