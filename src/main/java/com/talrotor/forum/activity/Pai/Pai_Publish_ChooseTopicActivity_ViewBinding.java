/*
 * Binds views for the topic picker with ButterKnife. The constructor finds each required view by
 * id in the source view and assigns it to the activity's field, and unbind clears those fields
 * again.
 */
package com.talrotor.forum.activity.Pai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class Pai_Publish_ChooseTopicActivity_ViewBinding implements Unbinder {
  private Pai_Publish_ChooseTopicActivity target;

  /**
   * findRequiredViewAsType throws if a view is missing or has another type, naming the quoted
   * field in the message, so a layout lacking one of these views fails at bind time.
   */
  public Pai_Publish_ChooseTopicActivity_ViewBinding(Pai_Publish_ChooseTopicActivity target, View source) {
    this.target = target;

    target.tv_cancle = Utils.findRequiredViewAsType(source, R.id.tv_cancle, "field 'tv_cancle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.et_searchornewtopic = Utils.findRequiredViewAsType(source, R.id.et_searchornewtopic, "field 'et_searchornewtopic'", EditText.class);
    target.imv_clear = Utils.findRequiredViewAsType(source, R.id.imv_clear, "field 'imv_clear'", ImageView.class);
  }

  @Override
  public void unbind() {
    Pai_Publish_ChooseTopicActivity target = this.target;
    // A second unbind throws because target was set to null by the first call. Afterwards the
    // activity's view fields are null, so they must not be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_cancle = null;
    target.toolbar = null;
    target.swiperefreshlayout = null;
    target.recyclerView = null;
    target.et_searchornewtopic = null;
    target.imv_clear = null;
  }
}
