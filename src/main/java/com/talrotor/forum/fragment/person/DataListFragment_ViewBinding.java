/*
 * Wires the views of a DataListFragment to its fields. The constructor looks up each view by id in
 * the given root view and stores it on the fragment. Four of those views also get click listeners
 * that forward to the fragment's onClick. Those four are kept in this object's own fields, so
 * unbind() can still detach their listeners after it has nulled the fragment's fields. The
 * constructor must run once the layout exists, and unbind() may run only once per instance.
 */
package com.talrotor.forum.fragment.person;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.talrotor.forum.wedgit.labelLayout.LabelLayout;

/**
 * Binds the annotated views of DataListFragment by id and forwards their clicks to onClick; unbind() clears them.
 */
public class DataListFragment_ViewBinding implements Unbinder {
  /**
   * The fragment the bindings were made for. unbind() sets this to null, which is how a second
   * unbind() call is detected.
   */
  private DataListFragment target;

  /**
   * The view_ fields keep the four views that have click listeners, separately from the fragment's
   * fields, so unbind() can still reach them after it nulls target.rl_photo and the others.
   */
  private View view_rl_photo;
  private View view_rl_liker;
  private View view_tv_more;
  private View view_ll_yuyintiao;

  /**
   * source is the root to search. Each lookup goes through ButterKnife's Utils, which throws when
   * an id is absent or the view has the wrong class. So a layout missing any of these ids fails
   * here, rather than later with a null field.
   */
  public DataListFragment_ViewBinding(final DataListFragment target, View source) {
    this.target = target;

    // Reused for each clickable view below: the view is found once, cast for the typed field,
    // remembered for unbind, then given its listener.
    View view;
    target.rl_jiaoyou = Utils.findRequiredViewAsType(source, R.id.rl_jiaoyou, "field 'rl_jiaoyou'", RelativeLayout.class);
    target.tv_declaration = Utils.findRequiredViewAsType(source, R.id.tv_declaration, "field 'tv_declaration'", TextView.class);
    target.ll_jiaoyou_info = Utils.findRequiredViewAsType(source, R.id.ll_jiaoyou_info, "field 'll_jiaoyou_info'", LinearLayout.class);
    target.ll_jiaoyou_photo = Utils.findRequiredViewAsType(source, R.id.ll_jiaoyou_photo, "field 'll_jiaoyou_photo'", LinearLayout.class);
    target.tv_gender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tv_gender'", TextView.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    target.tv_constellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'tv_constellation'", TextView.class);
    target.ll_age = Utils.findRequiredViewAsType(source, R.id.ll_age, "field 'll_age'", LinearLayout.class);
    target.rv_jiaoyou_photo = Utils.findRequiredViewAsType(source, R.id.rv_jiaoyou_photo, "field 'rv_jiaoyou_photo'", RecyclerView.class);
    target.gv_liker = Utils.findRequiredViewAsType(source, R.id.gv_liker, "field 'gv_liker'", GridView.class);
    target.rl_constellation = Utils.findRequiredViewAsType(source, R.id.rl_constellation, "field 'rl_constellation'", RelativeLayout.class);
    target.iv_empty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'iv_empty'", ImageView.class);
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
    target.rl_like_content = Utils.findRequiredViewAsType(source, R.id.rl_like_content, "field 'rl_like_content'", RelativeLayout.class);
    target.tv_photo_num = Utils.findRequiredViewAsType(source, R.id.tv_photo_num, "field 'tv_photo_num'", TextView.class);
    target.vs_info = Utils.findRequiredViewAsType(source, R.id.vs_info, "field 'vs_info'", ViewStub.class);
    target.tv_like_text = Utils.findRequiredViewAsType(source, R.id.tv_like_text, "field 'tv_like_text'", TextView.class);
    target.btn_play_anim = Utils.findRequiredViewAsType(source, R.id.btn_play_anim, "field 'btn_play_anim'", Button.class);
    target.tv_yuyin_time = Utils.findRequiredViewAsType(source, R.id.tv_yuyin_time, "field 'tv_yuyin_time'", TextView.class);
    target.tv_like_num = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tv_like_num'", TextView.class);
    target.ll_tags = Utils.findRequiredViewAsType(source, R.id.ll_tags, "field 'll_tags'", LinearLayout.class);
    target.lbl_label = Utils.findRequiredViewAsType(source, R.id.lbl_label, "field 'lbl_label'", LabelLayout.class);
    // The div_ and v_like_line views are looked up without a class check, because their fields
    // accept any View.
    target.div_jiaoyou_info = Utils.findRequiredView(source, R.id.div_jiaoyou_info, "field 'div_jiaoyou_info'");
    target.div_jiaoyou2 = Utils.findRequiredView(source, R.id.div_jiaoyou2, "field 'div_jiaoyou2'");
    target.div_jiaoyou = Utils.findRequiredView(source, R.id.div_jiaoyou, "field 'div_jiaoyou'");
    target.div_jiaoyou_age = Utils.findRequiredView(source, R.id.div_jiaoyou_age, "field 'div_jiaoyou_age'");
    target.div_yuyin = Utils.findRequiredView(source, R.id.div_yuyin, "field 'div_yuyin'");
    target.rl_yuyin = Utils.findRequiredViewAsType(source, R.id.rl_yuyin, "field 'rl_yuyin'", RelativeLayout.class);
    target.v_like_line = Utils.findRequiredView(source, R.id.v_like_line, "field 'v_like_line'");
    target.v_like_line_bold = Utils.findRequiredView(source, R.id.v_like_line_bold, "field 'v_like_line_bold'");
    target.svRoot = Utils.findRequiredViewAsType(source, R.id.svRoot, "field 'svRoot'", ScrollView.class);
    target.iv_loading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'iv_loading'", ImageView.class);
    // The description names both the field and onClick, so a lookup failure says which binding
    // needed the view.
    view = Utils.findRequiredView(source, R.id.rl_photo, "field 'rl_photo' and method 'onClick'");
    target.rl_photo = Utils.castView(view, R.id.rl_photo, "field 'rl_photo'", RelativeLayout.class);
    view_rl_photo = view;
    // ButterKnife's debouncing listener drops a click that arrives while a previous one is still
    // being handled in the same main-thread pass, so a rapid double tap calls onClick once.
    // onClick receives the tapped view and must tell the four views apart itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same pattern as rl_photo; all four clickable views share the fragment's single onClick.
    view = Utils.findRequiredView(source, R.id.rl_liker, "field 'rl_liker' and method 'onClick'");
    target.rl_liker = Utils.castView(view, R.id.rl_liker, "field 'rl_liker'", RelativeLayout.class);
    view_rl_liker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tv_more' and method 'onClick'");
    target.tv_more = Utils.castView(view, R.id.tv_more, "field 'tv_more'", TextView.class);
    view_tv_more = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_yuyintiao, "field 'll_yuyintiao' and method 'onClick'");
    target.ll_yuyintiao = Utils.castView(view, R.id.ll_yuyintiao, "field 'll_yuyintiao'", LinearLayout.class);
    view_ll_yuyintiao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied to a local before the check so it can be cleared first. Any later call
    // then sees null and throws IllegalStateException.
    DataListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field, including the four clickable ones, so the fragment no longer holds
    // views from a discarded layout.
    target.rl_jiaoyou = null;
    target.tv_declaration = null;
    target.ll_jiaoyou_info = null;
    target.ll_jiaoyou_photo = null;
    target.tv_gender = null;
    target.tv_age = null;
    target.tv_constellation = null;
    target.ll_age = null;
    target.rv_jiaoyou_photo = null;
    target.gv_liker = null;
    target.rl_constellation = null;
    target.iv_empty = null;
    target.tv_text = null;
    target.rl_like_content = null;
    target.rl_liker = null;
    target.tv_more = null;
    target.tv_photo_num = null;
    target.vs_info = null;
    target.tv_like_text = null;
    target.btn_play_anim = null;
    target.tv_yuyin_time = null;
    target.ll_yuyintiao = null;
    target.tv_like_num = null;
    target.ll_tags = null;
    target.lbl_label = null;
    target.div_jiaoyou_info = null;
    target.div_jiaoyou2 = null;
    target.div_jiaoyou = null;
    target.div_jiaoyou_age = null;
    target.div_yuyin = null;
    target.rl_yuyin = null;
    target.v_like_line = null;
    target.v_like_line_bold = null;
    target.rl_photo = null;
    target.svRoot = null;
    target.iv_loading = null;

    // Listeners are removed through the saved views because the fragment's fields are already
    // null. Without this step, the views would keep the anonymous listeners, which capture the
    // fragment.
    view_rl_photo.setOnClickListener(null);
    view_rl_photo = null;
    view_rl_liker.setOnClickListener(null);
    view_rl_liker = null;
    view_tv_more.setOnClickListener(null);
    view_tv_more = null;
    view_ll_yuyintiao.setOnClickListener(null);
    view_ll_yuyintiao = null;
  }
}
