/*
 * Binds the fragment's mRecyclerView to the recyclerView view inside the given root, failing if it
 * is absent or of another type. unbind clears that field and the target reference, and a second
 * unbind throws IllegalStateException.
 */
package com.talrotor.forum.fragment.pai;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class PaiLastedDynamicFragment_ViewBinding implements Unbinder {
  private PaiLastedDynamicFragment target;

  public PaiLastedDynamicFragment_ViewBinding(PaiLastedDynamicFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PaiLastedDynamicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
