/*
 * Fills the activity's six view fields by looking each id up in the source view and casting it to
 * the field's type, and sets them back to null on unbind.
 */
package com.talrotor.forum.activity.Pai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class Pai_WeekorMonthHotWithChooseActivity_ViewBinding implements Unbinder {
  private Pai_WeekorMonthHotWithChooseActivity target;

  public Pai_WeekorMonthHotWithChooseActivity_ViewBinding(Pai_WeekorMonthHotWithChooseActivity target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes findRequiredViewAsType throw, with the quoted
    // field name in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.rl_pai = Utils.findRequiredViewAsType(source, R.id.rl_pai, "field 'rl_pai'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    Pai_WeekorMonthHotWithChooseActivity target = this.target;
    // Unbinding works once: target is cleared right after this check, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.swiperefreshlayout = null;
    target.recyclerView = null;
    target.rl_finish = null;
    target.tv_name = null;
    target.rl_pai = null;
  }
}
