/*
 * Copies the fragment's single RecyclerView from the inflated layout into its field and clears it
 * again. The lookup fails if the id is missing or the view isn't a RecyclerView; unbind nulls the
 * field and throws if called a second time.
 */
package com.talrotor.forum.fragment.pai;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class PaiCustomFragment_Friend_ViewBinding implements Unbinder {
  private PaiCustomFragment_Friend target;

  public PaiCustomFragment_Friend_ViewBinding(PaiCustomFragment_Friend target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PaiCustomFragment_Friend target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
