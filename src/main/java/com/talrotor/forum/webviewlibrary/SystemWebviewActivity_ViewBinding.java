/*
 * Binds nine views from a SystemWebviewActivity layout to the activity's fields with Butter Knife,
 * and clears them on unbind. The constructor looks up each view by id in source and casts it to
 * the field's type. unbind nulls the same nine fields. Each instance supports a single unbind; a
 * second call throws.
 */
package com.talrotor.forum.webviewlibrary;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class SystemWebviewActivity_ViewBinding implements Unbinder {
  private SystemWebviewActivity target;

  /**
   * A missing id, or a view of a different class, makes the lookup throw with the quoted field
   * name, so the layout must contain all nine views.
   */
  public SystemWebviewActivity_ViewBinding(SystemWebviewActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.rel_root = Utils.findRequiredViewAsType(source, R.id.rel_root, "field 'rel_root'", RelativeLayout.class);
    target.icon_share = Utils.findRequiredViewAsType(source, R.id.icon_share, "field 'icon_share'", RelativeLayout.class);
    target.imv_close = Utils.findRequiredViewAsType(source, R.id.imv_close, "field 'imv_close'", ImageButton.class);
    target.rel_top_refresh = Utils.findRequiredViewAsType(source, R.id.rel_top_refresh, "field 'rel_top_refresh'", RelativeLayout.class);
    target.rel_novideo = Utils.findRequiredViewAsType(source, R.id.rel_novideo, "field 'rel_novideo'", RelativeLayout.class);
    target.video_fullView = Utils.findRequiredViewAsType(source, R.id.video_fullView, "field 'video_fullView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SystemWebviewActivity target = this.target;
    // this.target is set to null right after this check, so any repeated unbind becomes an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields means the activity stops holding the views once unbinding is done.
    target.tv_title = null;
    target.rl_finish = null;
    target.progressbar = null;
    target.rel_root = null;
    target.icon_share = null;
    target.imv_close = null;
    target.rel_top_refresh = null;
    target.rel_novideo = null;
    target.video_fullView = null;
  }
}
