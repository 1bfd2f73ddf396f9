/*
 * Copies the fragment's SwipeRefreshLayout and RecyclerView from the inflated layout into its
 * fields and clears them again. The constructor looks each view up by id and casts it, and fails
 * if one is missing or of another type; unbind nulls both fields and throws on a second call.
 */
package com.talrotor.forum.fragment.pai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class Pai24hActiveFragment_ViewBinding implements Unbinder {
  private Pai24hActiveFragment target;

  public Pai24hActiveFragment_ViewBinding(Pai24hActiveFragment target, View source) {
    this.target = target;

    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    Pai24hActiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swiperefreshlayout = null;
    target.recyclerView = null;
  }
}
