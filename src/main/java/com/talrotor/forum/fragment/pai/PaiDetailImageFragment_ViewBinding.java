/*
 * Copies twenty views from the inflated layout into a PaiDetailImageFragment's fields and routes
 * clicks on six views to the fragment's one onClick method. Each clickable view is looked up and,
 * when it has a fragment field, cast to that field's type. The view is then kept in a field here
 * and given a DebouncingOnClickListener that forwards it. unbind first nulls every fragment field,
 * then removes the six listeners and drops the kept views, and it may run only once.
 */
package com.talrotor.forum.fragment.pai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class PaiDetailImageFragment_ViewBinding implements Unbinder {
  private PaiDetailImageFragment target;

  /**
   * Kept only so that unbind can remove the click listeners set in the constructor.
   */
  private View rlShareView;
  private View btnFinishView;
  private View rlPaiDetailLikeView;
  private View relativeShareView;
  private View paiCommentView;
  private View writeCommentView;

  public PaiDetailImageFragment_ViewBinding(final PaiDetailImageFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Reused for each clickable view: findRequiredView fetches it and castView converts it, so the
    // same View object serves both the fragment field and the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.rl_share, "field 'rlShare' and method 'onClick'");
    target.rlShare = Utils.castView(view, R.id.rl_share, "field 'rlShare'", RelativeLayout.class);
    rlShareView = view;
    // The debouncing listener filters rapid repeat clicks and then passes the view to the
    // fragment's onClick, which must tell the six sources apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'btnFinish' and method 'onClick'");
    target.btnFinish = Utils.castView(view, R.id.btn_finish, "field 'btnFinish'", RelativeLayout.class);
    btnFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    // The field rv_content is filled from the id recyclerView, relativeShare below from pai_share
    // and linBottom from lin_poi_detail_bottom, so field names and layout ids differ here.
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'rv_content'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_pai_detail_like, "field 'rlPaiDetailLike' and method 'onClick'");
    target.rlPaiDetailLike = Utils.castView(view, R.id.rl_pai_detail_like, "field 'rlPaiDetailLike'", RelativeLayout.class);
    rlPaiDetailLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.linBottom = Utils.findRequiredViewAsType(source, R.id.lin_poi_detail_bottom, "field 'linBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.pai_share, "field 'relativeShare' and method 'onClick'");
    target.relativeShare = Utils.castView(view, R.id.pai_share, "field 'relativeShare'", RelativeLayout.class);
    relativeShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.paiCommentNum = Utils.findRequiredViewAsType(source, R.id.pai_comment_num, "field 'paiCommentNum'", TextView.class);
    target.paiZanNum = Utils.findRequiredViewAsType(source, R.id.pai_zan_num, "field 'paiZanNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pai_comment, "field 'paiComment' and method 'onClick'");
    target.paiComment = Utils.castView(view, R.id.pai_comment, "field 'paiComment'", RelativeLayout.class);
    paiCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.imvComment = Utils.findRequiredViewAsType(source, R.id.imv_comment, "field 'imvComment'", ImageView.class);
    target.imvLike = Utils.findRequiredViewAsType(source, R.id.imv_like, "field 'imvLike'", ImageView.class);
    target.rlRedPacketHint = Utils.findRequiredViewAsType(source, R.id.rl_red_packet_hint, "field 'rlRedPacketHint'", RelativeLayout.class);
    target.rlRedPacket = Utils.findRequiredViewAsType(source, R.id.rl_red_packet, "field 'rlRedPacket'", RelativeLayout.class);
    target.imvRedPacket = Utils.findRequiredViewAsType(source, R.id.imv_red_packet, "field 'imvRedPacket'", ImageView.class);
    target.imvShareNew = Utils.findRequiredViewAsType(source, R.id.imv_share_new, "field 'imvShareNew'", ImageView.class);
    // Uses findRequiredView without a cast, so any View type is accepted for v_status_bar.
    target.v_status_bar = Utils.findRequiredView(source, R.id.v_status_bar, "field 'v_status_bar'");
    target.tv_publish_status = Utils.findRequiredViewAsType(source, R.id.tv_publish_status, "field 'tv_publish_status'", TextView.class);
    target.vb_transparent = Utils.findRequiredViewAsType(source, R.id.vb_transparent, "field 'vb_transparent'", ViewStub.class);
    // ll_write_comment gets only a click listener and no fragment field; writeCommentView is the
    // only reference to it.
    view = Utils.findRequiredView(source, R.id.ll_write_comment, "method 'onClick'");
    writeCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    PaiDetailImageFragment target = this.target;
    // The local copy lets the fields be cleared after this.target is nulled; a second call throws
    // here instead.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rlShare = null;
    target.btnFinish = null;
    target.swiperefreshlayout = null;
    target.rv_content = null;
    target.rlPaiDetailLike = null;
    target.linBottom = null;
    target.relativeShare = null;
    target.paiCommentNum = null;
    target.paiZanNum = null;
    target.paiComment = null;
    target.imvComment = null;
    target.imvLike = null;
    target.rlRedPacketHint = null;
    target.rlRedPacket = null;
    target.imvRedPacket = null;
    target.imvShareNew = null;
    target.v_status_bar = null;
    target.tv_publish_status = null;
    target.vb_transparent = null;

    // Removing the listeners drops the anonymous objects that hold the final target reference, so
    // the views stop pointing at the fragment.
    rlShareView.setOnClickListener(null);
    rlShareView = null;
    btnFinishView.setOnClickListener(null);
    btnFinishView = null;
    rlPaiDetailLikeView.setOnClickListener(null);
    rlPaiDetailLikeView = null;
    relativeShareView.setOnClickListener(null);
    relativeShareView = null;
    paiCommentView.setOnClickListener(null);
    paiCommentView = null;
    writeCommentView.setOnClickListener(null);
    writeCommentView = null;
  }
}
