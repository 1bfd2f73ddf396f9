package com.talrotor.forum.activity.Forum;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.talrotor.forum.R;
import com.talrotor.forum.wedgit.CircleIndicator;
import com.talrotor.forum.wedgit.CustomRecyclerView;
import com.talrotor.forum.wedgit.MyScrollView;

/**
 * Binds the views and click handler of ForumPublishActivity (what the ButterKnife processor would write).
 */
public class ForumPublishActivity_ViewBinding implements Unbinder {
  private ForumPublishActivity target;
  private View view_img_at;
  private View view_rl_finish;
  private View view_ll_add_imgtxt;
  private View view_publish_forum_title;

  public ForumPublishActivity_ViewBinding(final ForumPublishActivity target, View source) {
    this.target = target;

    target.tv_forum_publish = Utils.findRequiredViewAsType(source, R.id.tv_forum_publish, "field 'tv_forum_publish'", TextView.class);
    target.img_at = Utils.findRequiredViewAsType(source, R.id.img_at, "field 'img_at'", ImageView.class);
    target.edit_forumPublishTitle = Utils.findRequiredViewAsType(source, R.id.edit_forumPublishTitle, "field 'edit_forumPublishTitle'", EditText.class);
    target.rv_add_content = Utils.findRequiredViewAsType(source, R.id.rv_add_content, "field 'rv_add_content'", CustomRecyclerView.class);
    target.sv_root = Utils.findRequiredViewAsType(source, R.id.sv_root, "field 'sv_root'", MyScrollView.class);
    target.publish_forum_title = Utils.findRequiredViewAsType(source, R.id.publish_forum_title, "field 'publish_forum_title'", TextView.class);
    target.linFace = Utils.findRequiredViewAsType(source, R.id.linFace, "field 'linFace'", LinearLayout.class);
    target.emojiViewpager = Utils.findRequiredViewAsType(source, R.id.emojiViewpager, "field 'emojiViewpager'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imgFace = Utils.findRequiredViewAsType(source, R.id.imgFace, "field 'imgFace'", ImageView.class);
    target.imgPhoto = Utils.findRequiredViewAsType(source, R.id.imgPhoto, "field 'imgPhoto'", ImageView.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circleIndicator, "field 'circleIndicator'", CircleIndicator.class);
    target.rv_themes = Utils.findRequiredViewAsType(source, R.id.rv_themes, "field 'rv_themes'", RecyclerView.class);
    target.tv_select_theme = Utils.findRequiredViewAsType(source, R.id.tv_select_theme, "field 'tv_select_theme'", TextView.class);
    target.ll_select_theme = Utils.findRequiredViewAsType(source, R.id.ll_select_theme, "field 'll_select_theme'", LinearLayout.class);
    target.v_divider = Utils.findRequiredViewAsType(source, R.id.v_divider, "field 'v_divider'", View.class);
    target.iv_fun_splash = Utils.findRequiredViewAsType(source, R.id.iv_fun_splash, "field 'iv_fun_splash'", ImageView.class);
    target.ll_classify_info = Utils.findRequiredViewAsType(source, R.id.ll_classify_info, "field 'll_classify_info'", LinearLayout.class);
    target.v_classify_divider = Utils.findRequiredViewAsType(source, R.id.v_classify_divider, "field 'v_classify_divider'", View.class);
    target.ll_sort = Utils.findRequiredViewAsType(source, R.id.ll_sort, "field 'll_sort'", LinearLayout.class);
    target.activity_publish = Utils.findRequiredViewAsType(source, R.id.activity_publish, "field 'activity_publish'", FrameLayout.class);
    target.sv_input_content = Utils.findRequiredViewAsType(source, R.id.sv_input_content, "field 'sv_input_content'", MyScrollView.class);
    target.linBottom = Utils.findRequiredViewAsType(source, R.id.linBottom, "field 'linBottom'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_at, "method 'onClick'");
    view_img_at = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    view_rl_finish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_imgtxt, "method 'onClick'");
    view_ll_add_imgtxt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_forum_title, "method 'onClick'");
    view_publish_forum_title = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForumPublishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_forum_publish = null;
    target.img_at = null;
    target.edit_forumPublishTitle = null;
    target.rv_add_content = null;
    target.sv_root = null;
    target.publish_forum_title = null;
    target.linFace = null;
    target.emojiViewpager = null;
    target.toolbar = null;
    target.imgFace = null;
    target.imgPhoto = null;
    target.circleIndicator = null;
    target.rv_themes = null;
    target.tv_select_theme = null;
    target.ll_select_theme = null;
    target.v_divider = null;
    target.iv_fun_splash = null;
    target.ll_classify_info = null;
    target.v_classify_divider = null;
    target.ll_sort = null;
    target.activity_publish = null;
    target.sv_input_content = null;
    target.linBottom = null;

    view_img_at.setOnClickListener(null);
    view_img_at = null;
    view_rl_finish.setOnClickListener(null);
    view_rl_finish = null;
    view_ll_add_imgtxt.setOnClickListener(null);
    view_ll_add_imgtxt = null;
    view_publish_forum_title.setOnClickListener(null);
    view_publish_forum_title = null;
  }
}
