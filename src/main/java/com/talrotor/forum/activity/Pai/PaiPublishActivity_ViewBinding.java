package com.talrotor.forum.activity.Pai;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talrotor.forum.wedgit.CircleIndicator;
import com.talrotor.forum.wedgit.MyScrollView;
import com.talrotor.forum.wedgit.PasteEditText;
import com.talrotor.forum.wedgit.SquareGridView;
import com.talrotor.forum.wedgit.topicview.TopicView;

/**
 * Binds the annotated views of PaiPublishActivity by id; unbind() clears them.
 */
public class PaiPublishActivity_ViewBinding implements Unbinder {
  private PaiPublishActivity target;

  public PaiPublishActivity_ViewBinding(PaiPublishActivity target, View source) {
    this.target = target;

    target.btnPublish = Utils.findRequiredViewAsType(source, R.id.btn_publish, "field 'btnPublish'", Button.class);
    target.paiPublishEtInput = Utils.findRequiredViewAsType(source, R.id.pai_publish_et_input, "field 'paiPublishEtInput'", PasteEditText.class);
    target.photoGrid = Utils.findRequiredViewAsType(source, R.id.photo_grid, "field 'photoGrid'", SquareGridView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.imvDelAddress = Utils.findRequiredViewAsType(source, R.id.imv_del_address, "field 'imvDelAddress'", ImageView.class);
    target.tvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvTopic'", TextView.class);
    target.imvFace = Utils.findRequiredViewAsType(source, R.id.imv_face, "field 'imvFace'", ImageView.class);
    target.llFace = Utils.findRequiredViewAsType(source, R.id.ll_face, "field 'llFace'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", MyScrollView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", Button.class);
    target.tvHotTopic = Utils.findRequiredViewAsType(source, R.id.tv_hot_topic, "field 'tvHotTopic'", TextView.class);
    target.topicView = Utils.findRequiredViewAsType(source, R.id.topic_view, "field 'topicView'", TopicView.class);
    target.llHideKeyBoard = Utils.findRequiredViewAsType(source, R.id.ll_hide_keyboard, "field 'llHideKeyBoard'", LinearLayout.class);
    target.emojiViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'emojiViewPager'", ViewPager.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'circleIndicator'", CircleIndicator.class);
    target.llAt = Utils.findRequiredViewAsType(source, R.id.ll_at, "field 'llAt'", LinearLayout.class);
    target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
    target.sdvCover = Utils.findRequiredViewAsType(source, R.id.sdv_video_cover, "field 'sdvCover'", SimpleDraweeView.class);
    target.imvPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'imvPlay'", ImageView.class);
  }

  @Override
  public void unbind() {
    PaiPublishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPublish = null;
    target.paiPublishEtInput = null;
    target.photoGrid = null;
    target.tvAddress = null;
    target.imvDelAddress = null;
    target.tvTopic = null;
    target.imvFace = null;
    target.llFace = null;
    target.toolbar = null;
    target.scrollView = null;
    target.btnBack = null;
    target.tvHotTopic = null;
    target.topicView = null;
    target.llHideKeyBoard = null;
    target.emojiViewPager = null;
    target.llRoot = null;
    target.tvTitle = null;
    target.circleIndicator = null;
    target.llAt = null;
    target.rlVideo = null;
    target.sdvCover = null;
    target.imvPlay = null;
  }
}
