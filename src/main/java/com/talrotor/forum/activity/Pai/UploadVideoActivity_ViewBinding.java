/*
 * ButterKnife view binding: finds the finish button and the list by id in the given root view,
 * assigns them to the activity's fields, and sets them back to null on unbind.
 */
package com.talrotor.forum.activity.Pai;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class UploadVideoActivity_ViewBinding implements Unbinder {
  private UploadVideoActivity target;

  public UploadVideoActivity_ViewBinding(UploadVideoActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or of another type; the quoted field name is used in that
    // error message.
    target.btnFinish = Utils.findRequiredViewAsType(source, R.id.btn_finish, "field 'btnFinish'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UploadVideoActivity target = this.target;
    // A second unbind call throws, because target was already cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnFinish = null;
    target.recyclerView = null;
  }
}
