/*
 * Binds RankListActivity's annotated fields to views from a source view and wires click handling.
 * The constructor looks up each required view by id and casts it to the field's type. It also
 * attaches debounced listeners on ll_no2, ll_no3 and fl_no1 that forward to target.onClick,
 * keeping those three views so unbind can detach them. unbind nulls every bound field and listener
 * and may run only once per binding.
 */
package com.talrotor.forum.activity.Forum;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.talrotor.forum.wedgit.CustomRecyclerView;
import com.talrotor.forum.wedgit.CustomScrollView;
import com.facebook.drawee.view.SimpleDraweeView;

public class RankListActivity_ViewBinding implements Unbinder {
  private RankListActivity target;

  /**
   * Kept only so unbind can clear this view's listener; the same holds for viewNo3 and viewNo1.
   */
  private View viewNo2;

  private View viewNo3;

  private View viewNo1;

  public RankListActivity_ViewBinding(final RankListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent from the layout or the view has another
    // type. The quoted field name appears in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.publish_forum_toolbar, "field 'toolbar'", Toolbar.class);
    target.srf_refresh = Utils.findRequiredViewAsType(source, R.id.srf_refresh, "field 'srf_refresh'", SwipeRefreshLayout.class);
    target.rv_rank_content = Utils.findRequiredViewAsType(source, R.id.rv_rank_content, "field 'rv_rank_content'", CustomRecyclerView.class);
    target.sv_content = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'sv_content'", CustomScrollView.class);
    target.sdv_no1 = Utils.findRequiredViewAsType(source, R.id.sdv_no1, "field 'sdv_no1'", SimpleDraweeView.class);
    target.sdv_no2 = Utils.findRequiredViewAsType(source, R.id.sdv_no2, "field 'sdv_no2'", SimpleDraweeView.class);
    target.sdv_no3 = Utils.findRequiredViewAsType(source, R.id.sdv_no3, "field 'sdv_no3'", SimpleDraweeView.class);
    target.tv_no2_title = Utils.findRequiredViewAsType(source, R.id.tv_no2_title, "field 'tv_no2_title'", TextView.class);
    target.tv_no1_title = Utils.findRequiredViewAsType(source, R.id.tv_no1_title, "field 'tv_no1_title'", TextView.class);
    target.tv_no3_title = Utils.findRequiredViewAsType(source, R.id.tv_no3_title, "field 'tv_no3_title'", TextView.class);
    target.tv_no2_follow = Utils.findRequiredViewAsType(source, R.id.tv_no2_follow, "field 'tv_no2_follow'", TextView.class);
    target.tv_no1_follow = Utils.findRequiredViewAsType(source, R.id.tv_no1_follow, "field 'tv_no1_follow'", TextView.class);
    target.tv_no3_follow = Utils.findRequiredViewAsType(source, R.id.tv_no3_follow, "field 'tv_no3_follow'", TextView.class);
    target.ll_no_reward = Utils.findRequiredViewAsType(source, R.id.ll_no_reward, "field 'll_no_reward'", LinearLayout.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.sdv_image = Utils.findRequiredViewAsType(source, R.id.sdv_image, "field 'sdv_image'", SimpleDraweeView.class);
    target.tv_reward = Utils.findRequiredViewAsType(source, R.id.tv_reward, "field 'tv_reward'", TextView.class);
    target.fl_user_head2 = Utils.findRequiredViewAsType(source, R.id.fl_user_head2, "field 'fl_user_head2'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_no2, "method 'onClick'");
    viewNo2 = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap starts one
    // PersonHomeActivity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_no3, "method 'onClick'");
    viewNo3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_no1, "method 'onClick'");
    viewNo1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    RankListActivity target = this.target;
    // Nulling target first makes a second unbind call fail here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.srf_refresh = null;
    target.rv_rank_content = null;
    target.sv_content = null;
    target.sdv_no1 = null;
    target.sdv_no2 = null;
    target.sdv_no3 = null;
    target.tv_no2_title = null;
    target.tv_no1_title = null;
    target.tv_no3_title = null;
    target.tv_no2_follow = null;
    target.tv_no1_follow = null;
    target.tv_no3_follow = null;
    target.ll_no_reward = null;
    target.rl_finish = null;
    target.sdv_image = null;
    target.tv_reward = null;
    target.fl_user_head2 = null;

    // Removing the listeners breaks the views' references back to the activity through the
    // anonymous listeners.
    viewNo2.setOnClickListener(null);
    viewNo2 = null;
    viewNo3.setOnClickListener(null);
    viewNo3 = null;
    viewNo1.setOnClickListener(null);
    viewNo1 = null;
  }
}
