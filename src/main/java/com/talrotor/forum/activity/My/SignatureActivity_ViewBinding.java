/*
 * Connects SignatureActivity's edit_signature and btn_save fields to their views and routes clicks
 * on btn_save and rl_finish to the activity's onClick. Both views are kept so unbind can remove
 * their listeners.
 */
package com.talrotor.forum.activity.My;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class SignatureActivity_ViewBinding implements Unbinder {
  private SignatureActivity target;

  /**
   * Kept so unbind can detach the save button's listener.
   */
  private View btnSaveView;

  private View rlFinishView;

  public SignatureActivity_ViewBinding(final SignatureActivity target, View source) {
    this.target = target;

    View view;
    target.edit_signature = Utils.findRequiredViewAsType(source, R.id.edit_signature, "field 'edit_signature'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'onClick'");
    target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", Button.class);
    btnSaveView = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that comes before the previous one
    // has been handled, so a fast double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rl_finish has no field, so its view is kept only here for unbinding.
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    rlFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SignatureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_signature = null;
    target.btn_save = null;

    // Listeners are removed before the stored views are dropped, so later taps no longer reach the
    // detached activity.
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    rlFinishView.setOnClickListener(null);
    rlFinishView = null;
  }
}
