package com.talrotor.forum.activity.Forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.talrotor.forum.R;
import com.talrotor.forum.wedgit.SearchForumBar;
import com.wangjing.androidwebview.CustomWebview;

/**
 * Binds the views and click handler of ForumSearchActivity (what the ButterKnife processor would write).
 */
public class ForumSearchActivity_ViewBinding implements Unbinder {
  private ForumSearchActivity target;

  public ForumSearchActivity_ViewBinding(final ForumSearchActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rl_no_history_data = Utils.findRequiredViewAsType(source, R.id.rl_no_history_data, "field 'rl_no_history_data'", RelativeLayout.class);
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
    target.system_webview = Utils.findRequiredViewAsType(source, R.id.system_webview, "field 'system_webview'", CustomWebview.class);
    target.video_fullView = Utils.findRequiredViewAsType(source, R.id.video_fullView, "field 'video_fullView'", FrameLayout.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.searchForumBar = Utils.findRequiredViewAsType(source, R.id.search_forum_bar, "field 'searchForumBar'", SearchForumBar.class);
  }

  @Override
  public void unbind() {
    ForumSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.rl_no_history_data = null;
    target.ll_root = null;
    target.system_webview = null;
    target.video_fullView = null;
    target.progressbar = null;
    target.searchForumBar = null;
  }
}
