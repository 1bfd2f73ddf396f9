package com.talrotor.forum.activity.Forum;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.talrotor.forum.R;
import com.talrotor.forum.wedgit.AlphaMaskLayout;
import com.talrotor.forum.wedgit.DoubleTapRelativeLayout;
import com.talrotor.forum.wedgit.NoHScrollFixedViewPager;
import com.talrotor.forum.wedgit.PagerSlidingTabStrip;
import com.talrotor.forum.wedgit.QFSwipeRefreshLayout;
import ru.noties.scrollable.ScrollableLayout;

/**
 * Binds the views and click handler of ForumPlateActivity (what the ButterKnife processor would write).
 */
public class ForumPlateActivity_ViewBinding implements Unbinder {
  private ForumPlateActivity target;

  public ForumPlateActivity_ViewBinding(final ForumPlateActivity target, View source) {
    this.target = target;

    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.tv_forum_name = Utils.findRequiredViewAsType(source, R.id.tv_forum_name, "field 'tv_forum_name'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", PagerSlidingTabStrip.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", NoHScrollFixedViewPager.class);
    target.iv_publish = Utils.findRequiredViewAsType(source, R.id.iv_publish, "field 'iv_publish'", FloatingActionButton.class);
    target.iv_forward = Utils.findRequiredViewAsType(source, R.id.iv_forward, "field 'iv_forward'", ImageView.class);
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    target.imv_filter = Utils.findRequiredViewAsType(source, R.id.imv_filter, "field 'imv_filter'", ImageView.class);
    target.rl_toolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rl_toolbar'", DoubleTapRelativeLayout.class);
    target.imv_collect = Utils.findRequiredViewAsType(source, R.id.imv_collect, "field 'imv_collect'", ImageView.class);
    target.icon_share = Utils.findRequiredViewAsType(source, R.id.icon_share, "field 'icon_share'", LinearLayout.class);
    target.srf_refresh = Utils.findRequiredViewAsType(source, R.id.srf_refresh, "field 'srf_refresh'", QFSwipeRefreshLayout.class);
    target.scrollable_layout = Utils.findRequiredViewAsType(source, R.id.scrollable_layout, "field 'scrollable_layout'", ScrollableLayout.class);
    target.flAd = Utils.findRequiredViewAsType(source, R.id.flAd, "field 'flAd'", FrameLayout.class);
    target.aml_layout = Utils.findRequiredViewAsType(source, R.id.aml_layout, "field 'aml_layout'", AlphaMaskLayout.class);
  }

  @Override
  public void unbind() {
    ForumPlateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_finish = null;
    target.tv_forum_name = null;
    target.toolbar = null;
    target.tabLayout = null;
    target.viewpager = null;
    target.iv_publish = null;
    target.iv_forward = null;
    target.rv_content = null;
    target.imv_filter = null;
    target.rl_toolbar = null;
    target.imv_collect = null;
    target.icon_share = null;
    target.srf_refresh = null;
    target.scrollable_layout = null;
    target.flAd = null;
    target.aml_layout = null;
  }
}
