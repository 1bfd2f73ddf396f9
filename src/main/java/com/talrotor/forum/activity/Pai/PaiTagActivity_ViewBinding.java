package com.talrotor.forum.activity.Pai;

import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.talrotor.forum.wedgit.DoubleTapRelativeLayout;
import com.talrotor.forum.wedgit.TouchWebView;
import ru.noties.scrollable.ScrollableLayout;

/**
 * Binds the annotated views of PaiTagActivity by id; unbind() clears them.
 */
public class PaiTagActivity_ViewBinding implements Unbinder {
  private PaiTagActivity target;

  public PaiTagActivity_ViewBinding(PaiTagActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.scrollable_layout = Utils.findRequiredViewAsType(source, R.id.scrollable_layout, "field 'scrollable_layout'", ScrollableLayout.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.ll_webview, "field 'webview'", TouchWebView.class);
    target.ll_topic_detail = Utils.findRequiredViewAsType(source, R.id.ll_topic_detail, "field 'll_topic_detail'", LinearLayout.class);
    target.ll_view_topic_detail = Utils.findRequiredViewAsType(source, R.id.ll_view_topic_detail, "field 'll_view_topic_detail'", LinearLayout.class);
    target.pai_topic_detail = Utils.findRequiredViewAsType(source, R.id.pai_topic_detail, "field 'pai_topic_detail'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.top_view = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'top_view'", LinearLayout.class);
    target.rl_share = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'rl_share'", RelativeLayout.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.flPaiLike = Utils.findRequiredViewAsType(source, R.id.flPaiLike, "field 'flPaiLike'", FrameLayout.class);
    target.ivTopicLike = Utils.findRequiredViewAsType(source, R.id.ivTopicLike, "field 'ivTopicLike'", ImageView.class);
    target.rl_top_doubletap = Utils.findRequiredViewAsType(source, R.id.rl_top_doubletap, "field 'rl_top_doubletap'", DoubleTapRelativeLayout.class);
    target.icon_pai_photo = Utils.findRequiredViewAsType(source, R.id.icon_pai_photo, "field 'icon_pai_photo'", FloatingActionButton.class);
    target.topic_image_bg = Utils.findRequiredViewAsType(source, R.id.topic_image_bg, "field 'topic_image_bg'", SimpleDraweeView.class);
    target.tv_topic_title = Utils.findRequiredViewAsType(source, R.id.tv_topic_title, "field 'tv_topic_title'", TextView.class);
    target.tv_view_operate = Utils.findRequiredViewAsType(source, R.id.tv_view_operate, "field 'tv_view_operate'", TextView.class);
    target.tip_arrow = Utils.findRequiredViewAsType(source, R.id.tip_arrow, "field 'tip_arrow'", SimpleDraweeView.class);
    target.tv_topic_participate_num = Utils.findRequiredViewAsType(source, R.id.tv_topic_participate_num, "field 'tv_topic_participate_num'", TextView.class);
    target.ll_participants = Utils.findRequiredViewAsType(source, R.id.ll_participants, "field 'll_participants'", LinearLayout.class);
    target.tv_participants_num = Utils.findRequiredViewAsType(source, R.id.tv_participants_num, "field 'tv_participants_num'", TextView.class);
    target.sdv_head_one = Utils.findRequiredViewAsType(source, R.id.sdv_head_one, "field 'sdv_head_one'", SimpleDraweeView.class);
    target.sdv_head_two = Utils.findRequiredViewAsType(source, R.id.sdv_head_two, "field 'sdv_head_two'", SimpleDraweeView.class);
    target.sdv_head_thress = Utils.findRequiredViewAsType(source, R.id.sdv_head_thress, "field 'sdv_head_thress'", SimpleDraweeView.class);
    target.sdv_head_four = Utils.findRequiredViewAsType(source, R.id.sdv_head_four, "field 'sdv_head_four'", SimpleDraweeView.class);
    target.sdv_head_five = Utils.findRequiredViewAsType(source, R.id.sdv_head_five, "field 'sdv_head_five'", SimpleDraweeView.class);
    target.img_author = Utils.findRequiredViewAsType(source, R.id.img_author, "field 'img_author'", SimpleDraweeView.class);
    target.view_webview_top = Utils.findRequiredView(source, R.id.view_webview_top, "field 'view_webview_top'");
    target.llChat = Utils.findRequiredViewAsType(source, R.id.llChat, "field 'llChat'", LinearLayout.class);
    target.smvGroupHead = Utils.findRequiredViewAsType(source, R.id.smvGroupHead, "field 'smvGroupHead'", SimpleDraweeView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tvGroupName, "field 'tvGroupName'", TextView.class);
    target.tvGroupDesc = Utils.findRequiredViewAsType(source, R.id.tvGroupDesc, "field 'tvGroupDesc'", TextView.class);
    target.ivJoinGroup = Utils.findRequiredViewAsType(source, R.id.ivJoinGroup, "field 'ivJoinGroup'", ImageView.class);
    target.tvFill = Utils.findRequiredViewAsType(source, R.id.tvFill, "field 'tvFill'", TextView.class);
  }

  @Override
  public void unbind() {
    PaiTagActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.scrollable_layout = null;
    target.webview = null;
    target.ll_topic_detail = null;
    target.ll_view_topic_detail = null;
    target.pai_topic_detail = null;
    target.tabLayout = null;
    target.viewpager = null;
    target.swiperefreshlayout = null;
    target.top_view = null;
    target.rl_share = null;
    target.rl_finish = null;
    target.flPaiLike = null;
    target.ivTopicLike = null;
    target.rl_top_doubletap = null;
    target.icon_pai_photo = null;
    target.topic_image_bg = null;
    target.tv_topic_title = null;
    target.tv_view_operate = null;
    target.tip_arrow = null;
    target.tv_topic_participate_num = null;
    target.ll_participants = null;
    target.tv_participants_num = null;
    target.sdv_head_one = null;
    target.sdv_head_two = null;
    target.sdv_head_thress = null;
    target.sdv_head_four = null;
    target.sdv_head_five = null;
    target.img_author = null;
    target.view_webview_top = null;
    target.llChat = null;
    target.smvGroupHead = null;
    target.tvGroupName = null;
    target.tvGroupDesc = null;
    target.ivJoinGroup = null;
    target.tvFill = null;
  }
}
