/*
 * Binds the eight view fields of PaiTopicFragment by id from the inflated view, and unbind sets
 * each of them back to null. Each lookup requires the view to exist with the stated type and fails
 * with an exception naming the field otherwise. The fragment's rel_search field is bound from
 * R.id.rlSearch, so that field name and its id differ.
 */
package com.talrotor.forum.fragment.pai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class PaiTopicFragment_ViewBinding implements Unbinder {
  private PaiTopicFragment target;

  public PaiTopicFragment_ViewBinding(PaiTopicFragment target, View source) {
    this.target = target;

    target.rel_search_topic = Utils.findRequiredViewAsType(source, R.id.rel_search_topic, "field 'rel_search_topic'", RelativeLayout.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rel_search = Utils.findRequiredViewAsType(source, R.id.rlSearch, "field 'rel_search'", RelativeLayout.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
    target.et_topic = Utils.findRequiredViewAsType(source, R.id.et_topic, "field 'et_topic'", EditText.class);
    target.imv_clear = Utils.findRequiredViewAsType(source, R.id.imv_clear, "field 'imv_clear'", ImageView.class);
    target.search_recyclerView = Utils.findRequiredViewAsType(source, R.id.search_recyclerView, "field 'search_recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PaiTopicFragment target = this.target;
    // Clearing target before nulling the fields means an unbind may run only once; a second call
    // throws IllegalStateException instead of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rel_search_topic = null;
    target.swiperefreshlayout = null;
    target.recyclerView = null;
    target.rel_search = null;
    target.tv_search = null;
    target.et_topic = null;
    target.imv_clear = null;
    target.search_recyclerView = null;
  }
}
