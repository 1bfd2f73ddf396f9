/*
 * Binds the views of PaiFriendMeetActivity from a source view in ButterKnife's generated form. The
 * constructor looks up each id with Utils.findRequiredViewAsType and stores the result in the
 * target's matching field. The quoted field name is the one reported if a view is missing or has
 * the wrong type. unbind() clears those same fields, and a second unbind throws
 * IllegalStateException because the stored target is already null.
 */
package com.talrotor.forum.activity.Pai;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.talrotor.forum.wedgit.DragCardsView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The target is held only from construction until unbind, so the bindings can be cleared exactly
 * once.
 */
public class PaiFriendMeetActivity_ViewBinding implements Unbinder {
  private PaiFriendMeetActivity target;

  public PaiFriendMeetActivity_ViewBinding(PaiFriendMeetActivity target, View source) {
    this.target = target;

    // Every field is required, so the layout must contain all seventeen ids with the listed view
    // types.
    target.tool_bar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'tool_bar'", Toolbar.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.mDragCardsView = Utils.findRequiredViewAsType(source, R.id.dragCardsView, "field 'mDragCardsView'", DragCardsView.class);
    target.btn_dislike = Utils.findRequiredViewAsType(source, R.id.btn_dislike, "field 'btn_dislike'", ImageView.class);
    target.btn_like = Utils.findRequiredViewAsType(source, R.id.btn_like, "field 'btn_like'", ImageView.class);
    target.rl_time = Utils.findRequiredViewAsType(source, R.id.rl_time, "field 'rl_time'", RelativeLayout.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.btn_again = Utils.findRequiredViewAsType(source, R.id.btn_again, "field 'btn_again'", Button.class);
    target.rl_edit = Utils.findRequiredViewAsType(source, R.id.rl_edit, "field 'rl_edit'", RelativeLayout.class);
    target.btn_edit = Utils.findRequiredViewAsType(source, R.id.btn_edit, "field 'btn_edit'", Button.class);
    target.smv_pai_friend = Utils.findRequiredViewAsType(source, R.id.smv_pai_friend, "field 'smv_pai_friend'", SimpleDraweeView.class);
    target.rl_tips = Utils.findRequiredViewAsType(source, R.id.rl_tips, "field 'rl_tips'", RelativeLayout.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.rl_nodata = Utils.findRequiredViewAsType(source, R.id.rl_nodata, "field 'rl_nodata'", RelativeLayout.class);
    target.iv_magnifying_glass = Utils.findRequiredViewAsType(source, R.id.iv_magnifying_glass, "field 'iv_magnifying_glass'", ImageView.class);
    target.sdw_edit_data = Utils.findRequiredViewAsType(source, R.id.sdw_edit_data, "field 'sdw_edit_data'", ImageView.class);
    // Bound as a ViewStub, so the field holds the stub itself and not a view inflated from it.
    target.iv_pai_friend_meet = Utils.findRequiredViewAsType(source, R.id.iv_pai_friend_meet, "field 'iv_pai_friend_meet'", ViewStub.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local so the field can be nulled before the views are cleared.
    PaiFriendMeetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first is what makes a repeated unbind fail the check above.
    this.target = null;

    target.tool_bar = null;
    target.rl_finish = null;
    target.mDragCardsView = null;
    target.btn_dislike = null;
    target.btn_like = null;
    target.rl_time = null;
    target.tv_time = null;
    target.btn_again = null;
    target.rl_edit = null;
    target.btn_edit = null;
    target.smv_pai_friend = null;
    target.rl_tips = null;
    target.tv_tips = null;
    target.rl_nodata = null;
    target.iv_magnifying_glass = null;
    target.sdw_edit_data = null;
    target.iv_pai_friend_meet = null;
  }
}
