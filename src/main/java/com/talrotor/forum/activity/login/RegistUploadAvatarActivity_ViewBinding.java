/*
 * Binds the activity's view fields by id and routes clicks on the finish, change-avatar and skip
 * views to its single onClick, which tells them apart by view id. unbind reverses both steps.
 */
package com.talrotor.forum.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class RegistUploadAvatarActivity_ViewBinding implements Unbinder {
  private RegistUploadAvatarActivity target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View finishRegistView;

  private View changeAvatarView;

  private View stepOverView;

  public RegistUploadAvatarActivity_ViewBinding(final RegistUploadAvatarActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws when the id is absent from the layout; the description names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.btn_finish_regist, "field 'btn_finish_regist' and method 'onClick'");
    target.btn_finish_regist = Utils.castView(view, R.id.btn_finish_regist, "field 'btn_finish_regist'", Button.class);
    finishRegistView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not start two
    // uploads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_change_avatar, "field 'rl_change_avatar' and method 'onClick'");
    target.rl_change_avatar = Utils.castView(view, R.id.rl_change_avatar, "field 'rl_change_avatar'", RelativeLayout.class);
    changeAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_step_over, "field 'rl_step_over' and method 'onClick'");
    target.rl_step_over = Utils.castView(view, R.id.rl_step_over, "field 'rl_step_over'", RelativeLayout.class);
    stepOverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The avatar image is bound without a click handler.
    target.icon_avatar = Utils.findRequiredViewAsType(source, R.id.icon_avatar, "field 'icon_avatar'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    RegistUploadAvatarActivity target = this.target;
    // Bindings can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_finish_regist = null;
    target.rl_change_avatar = null;
    target.rl_step_over = null;
    target.icon_avatar = null;

    // Detaching the listeners drops the views' references to the activity.
    finishRegistView.setOnClickListener(null);
    finishRegistView = null;
    changeAvatarView.setOnClickListener(null);
    changeAvatarView = null;
    stepOverView.setOnClickListener(null);
    stepOverView = null;
  }
}
