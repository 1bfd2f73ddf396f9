/*
 * Connects the views of a SystemWebViewFragment layout to the fragment's fields using Butter
 * Knife, and clears them again. The constructor looks up thirteen views by id in the given root
 * view and assigns each one to the matching fragment field. unbind later sets every one of those
 * fields back to null. A binding object serves one bind and one unbind; a second unbind throws.
 */
package com.talrotor.forum.webviewlibrary;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.talrotor.forum.wedgit.DoubleTapSimpleDraweeView;
import com.talrotor.forum.wedgit.DoubleTapTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.wangjing.androidwebview.CustomWebview;

public class SystemWebViewFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields were filled. It becomes null once unbind has run, which is how a
   * repeated unbind is detected.
   */
  private SystemWebViewFragment target;

  /**
   * Each lookup searches source for the id and casts the view to the stated class. If the id is
   * absent or the view has another type, Butter Knife throws an exception naming the field from
   * the description string. A layout missing any of these views therefore fails here, at bind
   * time.
   */
  public SystemWebViewFragment_ViewBinding(SystemWebViewFragment target, View source) {
    this.target = target;

    target.tool_bar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'tool_bar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", DoubleTapTextView.class);
    target.sdv_icon = Utils.findRequiredViewAsType(source, R.id.sdv_icon, "field 'sdv_icon'", SimpleDraweeView.class);
    target.btn_scan = Utils.findRequiredViewAsType(source, R.id.btn_scan, "field 'btn_scan'", SimpleDraweeView.class);
    target.btn_share = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btn_share'", SimpleDraweeView.class);
    target.rl_search = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rl_search'", RelativeLayout.class);
    // The webView field is filled from the view with id wb_live, not from an id matching the field
    // name.
    target.webView = Utils.findRequiredViewAsType(source, R.id.wb_live, "field 'webView'", CustomWebview.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.rel_root = Utils.findRequiredViewAsType(source, R.id.rel_root, "field 'rel_root'", RelativeLayout.class);
    target.rel_novideo = Utils.findRequiredViewAsType(source, R.id.rel_novideo, "field 'rel_novideo'", RelativeLayout.class);
    target.video_fullView = Utils.findRequiredViewAsType(source, R.id.video_fullView, "field 'video_fullView'", FrameLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.imv_title = Utils.findRequiredViewAsType(source, R.id.imv_title, "field 'imv_title'", DoubleTapSimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    SystemWebViewFragment target = this.target;
    // target is nulled just below, so a second call finds null here and throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references means the fragment no longer holds its old view hierarchy after
    // unbinding.
    target.tool_bar = null;
    target.tvTitle = null;
    target.sdv_icon = null;
    target.btn_scan = null;
    target.btn_share = null;
    target.rl_search = null;
    target.webView = null;
    target.progressbar = null;
    target.rel_root = null;
    target.rel_novideo = null;
    target.video_fullView = null;
    target.swipeRefreshLayout = null;
    target.imv_title = null;
  }
}
