/*
 * Copies seven views, one of them a DragOutLayout, from the inflated layout into a
 * PaiDetailVideoFragment's fields and clears them again. No view gets a listener here, so unbind
 * only nulls the fields. Each lookup fails at bind time if the id is missing or the view is not of
 * the requested class.
 */
package com.talrotor.forum.fragment.pai;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.talrotor.forum.wedgit.DragOutLayout;

public class PaiDetailVideoFragment_ViewBinding implements Unbinder {
  private PaiDetailVideoFragment target;

  public PaiDetailVideoFragment_ViewBinding(PaiDetailVideoFragment target, View source) {
    this.target = target;

    // Ids match field names except that progressBar is read from id progressbar and the ids use
    // underscores where the fields use camel case.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.flBack = Utils.findRequiredViewAsType(source, R.id.fl_back, "field 'flBack'", FrameLayout.class);
    target.flShare = Utils.findRequiredViewAsType(source, R.id.fl_share, "field 'flShare'", FrameLayout.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    target.dragOutLayout = Utils.findRequiredViewAsType(source, R.id.dragOutLayout, "field 'dragOutLayout'", DragOutLayout.class);
  }

  @Override
  public void unbind() {
    PaiDetailVideoFragment target = this.target;
    // A second call throws, since the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.flBack = null;
    target.flShare = null;
    target.llTop = null;
    target.flContent = null;
    target.progressBar = null;
    target.dragOutLayout = null;
  }
}
