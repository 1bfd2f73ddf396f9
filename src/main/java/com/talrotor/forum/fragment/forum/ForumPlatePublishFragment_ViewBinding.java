/*
 * Finds the required `rv_content` RecyclerView in the source view and assigns it to the fragment,
 * then sets it back to null on unbind. A second unbind throws IllegalStateException because
 * `target` is cleared on the first call.
 */
package com.talrotor.forum.fragment.forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class ForumPlatePublishFragment_ViewBinding implements Unbinder {
  private ForumPlatePublishFragment target;

  public ForumPlatePublishFragment_ViewBinding(ForumPlatePublishFragment target, View source) {
    this.target = target;

    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ForumPlatePublishFragment target = this.target;
    // The first unbind nulls `target`, so any repeated call stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_content = null;
  }
}
