/*
 * Looks up each view of the PaiFragment layout by resource id and stores it in the matching field
 * of the fragment, then clears those fields again on request. The constructor does every lookup in
 * one pass over the given root view, so the fragment can use the fields as soon as the binding
 * object exists. unbind may be called only once afterwards and nulls the same set of fields, so
 * the fragment holds none of these views once it has run. The two halves must list the same fields
 * to keep that pairing.
 */
package com.talrotor.forum.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.talrotor.forum.wedgit.CircleIndicator;
import com.talrotor.forum.wedgit.CyclePaiViewPager;
import com.talrotor.forum.wedgit.DoubleTapTextView;
import com.talrotor.forum.wedgit.PagerSlidingTabStrip;
import com.talrotor.forum.wedgit.PaiViewPager;
import com.facebook.drawee.view.SimpleDraweeView;

import ru.noties.scrollable.ScrollableLayout;

/**
 * Keeps the fragment from construction until unbind; as an Unbinder, the caller can release every
 * view through one method without knowing the field list.
 */
public class PaiFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as the sign that the bindings are
   * already cleared.
   */
  private PaiFragment target;

  /**
   * source is the root of the inflated layout and every lookup searches beneath it, so it must
   * contain all of these ids or the first missing one ends construction with an exception.
   */
  public PaiFragment_ViewBinding(PaiFragment target, View source) {
    this.target = target;

    // Each required lookup throws an exception quoting its description string, such as field
    // 'sdv_icon_pai', when the id is absent or the view is not of the requested class. A layout
    // change therefore shows up when binding rather than as a null field later.
    target.sdv_icon_pai = Utils.findRequiredViewAsType(source, R.id.sdv_icon_pai, "field \'sdv_icon_pai\'", SimpleDraweeView.class);
    target.tvPai = Utils.findRequiredViewAsType(source, R.id.tv_pai, "field \'tvPai\'", DoubleTapTextView.class);
    target.imv_pai = Utils.findRequiredViewAsType(source, R.id.imv_pai, "field \'imv_pai\'", SimpleDraweeView.class);
    target.paifragment_tool_bar = Utils.findRequiredViewAsType(source, R.id.paifragment_tool_bar, "field \'paifragment_tool_bar\'", Toolbar.class);
    target.cycleViewPager = Utils.findRequiredViewAsType(source, R.id.cycleViewpager, "field \'cycleViewPager\'", CyclePaiViewPager.class);
    target.rlRecommendTopicTop = Utils.findRequiredViewAsType(source, R.id.rl_recommend_topic_top, "field \'rlRecommendTopicTop\'", RelativeLayout.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator_default, "field \'indicator\'", CircleIndicator.class);
    target.rlAd = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field \'rlAd\'", RelativeLayout.class);
    target.llBlock = Utils.findRequiredViewAsType(source, R.id.ll_block, "field \'llBlock\'", LinearLayout.class);
    target.rlBlockFriend = Utils.findRequiredViewAsType(source, R.id.rl_block_friend, "field \'rlBlockFriend\'", RelativeLayout.class);
    target.rl_block_meet = Utils.findRequiredViewAsType(source, R.id.rl_block_meet, "field \'rl_block_meet\'", RelativeLayout.class);
    target.imvRedPoint = Utils.findRequiredViewAsType(source, R.id.imv_red_point, "field \'imvRedPoint\'", ImageView.class);
    target.rlBlockTopic = Utils.findRequiredViewAsType(source, R.id.rl_block_topic, "field \'rlBlockTopic\'", RelativeLayout.class);
    target.rlBlockNearby = Utils.findRequiredViewAsType(source, R.id.rl_block_nearby, "field \'rlBlockNearby\'", RelativeLayout.class);
    target.rlBlockTalent = Utils.findRequiredViewAsType(source, R.id.rl_block_talent, "field \'rlBlockTalent\'", RelativeLayout.class);
    // Plain findRequiredView is used for the dividers and the tab placeholder, which are kept as
    // bare View, so no class check is made for them.
    target.dividerBlock = Utils.findRequiredView(source, R.id.divider_block, "field \'dividerBlock\'");
    target.llRecommendTopic = Utils.findRequiredViewAsType(source, R.id.ll_recommend_topic, "field \'llRecommendTopic\'", LinearLayout.class);
    target.rvTopic = Utils.findRequiredViewAsType(source, R.id.rv_topic, "field \'rvTopic\'", RecyclerView.class);
    target.dividerRecommend = Utils.findRequiredView(source, R.id.divider_recommend, "field \'dividerRecommend\'");
    target.llRecommendHot = Utils.findRequiredViewAsType(source, R.id.ll_recommend_hot, "field \'llRecommendHot\'", LinearLayout.class);
    target.rlDayHotTop = Utils.findRequiredViewAsType(source, R.id.rl_day_hot_top, "field \'rlDayHotTop\'", RelativeLayout.class);
    target.rvHot = Utils.findRequiredViewAsType(source, R.id.rv_hot, "field \'rvHot\'", RecyclerView.class);
    target.llHeaderContainer = Utils.findRequiredViewAsType(source, R.id.ll_header_container, "field \'llHeaderContainer\'", LinearLayout.class);
    target.llHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field \'llHeader\'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field \'tabLayout\'", PagerSlidingTabStrip.class);
    target.tabHold = Utils.findRequiredView(source, R.id.tab_hold, "field \'tabHold\'");
    target.dividerTab = Utils.findRequiredView(source, R.id.divider_tab, "field \'dividerTab\'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field \'viewPager\'", PaiViewPager.class);
    // The scrollable root and the swipe refresh container are bound like any other field; the
    // order of this list has no effect because each lookup is independent.
    target.slRoot = Utils.findRequiredViewAsType(source, R.id.sl_root, "field \'slRoot\'", ScrollableLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field \'swipeRefreshLayout\'", SwipeRefreshLayout.class);
    target.rlUpload = Utils.findRequiredViewAsType(source, R.id.rl_upload, "field \'rlUpload\'", RelativeLayout.class);
    target.tvUploadSize = Utils.findRequiredViewAsType(source, R.id.tv_upload_size, "field \'tvUploadSize\'", TextView.class);
  }

  /**
   * Releases the views held by the fragment; allowed once per binding.
   */
  @Override
  public void unbind() {
    PaiFragment target = this.target;
    // A second call finds target already null and throws, reporting a double release instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means this binding no longer keeps the fragment reachable once
    // unbind has run.
    this.target = null;

    // Every field set in the constructor is nulled here, one line per lookup, so a view added
    // above needs a matching line here or the fragment keeps that view after unbind.
    target.sdv_icon_pai = null;
    target.tvPai = null;
    target.imv_pai = null;
    target.paifragment_tool_bar = null;
    target.cycleViewPager = null;
    target.rlRecommendTopicTop = null;
    target.indicator = null;
    target.rlAd = null;
    target.llBlock = null;
    target.rlBlockFriend = null;
    target.rl_block_meet = null;
    target.imvRedPoint = null;
    target.rlBlockTopic = null;
    target.rlBlockNearby = null;
    target.rlBlockTalent = null;
    target.dividerBlock = null;
    target.llRecommendTopic = null;
    target.rvTopic = null;
    target.dividerRecommend = null;
    target.llRecommendHot = null;
    target.rlDayHotTop = null;
    target.rvHot = null;
    target.llHeaderContainer = null;
    target.llHeader = null;
    target.tabLayout = null;
    target.tabHold = null;
    target.dividerTab = null;
    target.viewPager = null;
    target.slRoot = null;
    target.swipeRefreshLayout = null;
    target.rlUpload = null;
    target.tvUploadSize = null;
  }
}
