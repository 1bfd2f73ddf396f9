package com.talrotor.forum.activity.My;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talrotor.forum.wedgit.labelLayout.LabelLayout;

/**
 * Binds the annotated views of EditPersonInfoActivity by id and forwards their clicks to onClick; unbind() clears them.
 */
public class EditPersonInfoActivity_ViewBinding implements Unbinder {
  private EditPersonInfoActivity target;

  private View view_rl_gender;
  private View view_rl_birthday;
  private View view_rl_stature;
  private View view_rl_weight;
  private View view_rl_education;
  private View view_rl_profession;
  private View view_rl_income;
  private View view_rl_addr;
  private View view_rl_car;
  private View view_rl_feeling;
  private View view_rl_hope;
  private View view_ll_save;
  private View view_iv_sync_select;
  private View view_iv_sync_unselect;
  private View view_tv_commit;
  private View view_fl_sync_avatar;
  private View view_tv_check_text;
  private View view_rl_finish;
  private View view_ll_tags;
  private View view_rl_declaration;
  private View view_tv_label;
  private View view_rl_head;
  private View view_tv_audio;

  public EditPersonInfoActivity_ViewBinding(final EditPersonInfoActivity target, View source) {
    this.target = target;

    View view;
    target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'img_head'", SimpleDraweeView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_no_renzheng = Utils.findRequiredViewAsType(source, R.id.tv_no_renzheng, "field 'tv_no_renzheng'", TextView.class);
    target.tv_renzheng = Utils.findRequiredViewAsType(source, R.id.tv_renzheng, "field 'tv_renzheng'", TextView.class);
    target.tv_signature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tv_signature'", TextView.class);
    target.tv_description_content = Utils.findRequiredViewAsType(source, R.id.tv_description_content, "field 'tv_description_content'", TextView.class);
    target.view_percent = Utils.findRequiredView(source, R.id.view_percent, "field 'view_percent'");
    target.tv_value_profile_percent = Utils.findRequiredViewAsType(source, R.id.tv_value_profile_percent, "field 'tv_value_profile_percent'", TextView.class);
    target.tv_gender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tv_gender'", TextView.class);
    target.tv_birthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
    target.tv_stature = Utils.findRequiredViewAsType(source, R.id.tv_stature, "field 'tv_stature'", TextView.class);
    target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
    target.tv_education = Utils.findRequiredViewAsType(source, R.id.tv_education, "field 'tv_education'", TextView.class);
    target.tv_profession = Utils.findRequiredViewAsType(source, R.id.tv_profession, "field 'tv_profession'", TextView.class);
    target.tv_income = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tv_income'", TextView.class);
    target.tv_addr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tv_addr'", TextView.class);
    target.tv_car = Utils.findRequiredViewAsType(source, R.id.tv_car, "field 'tv_car'", TextView.class);
    target.tv_feeling = Utils.findRequiredViewAsType(source, R.id.tv_feeling, "field 'tv_feeling'", TextView.class);
    target.tv_hope = Utils.findRequiredViewAsType(source, R.id.tv_hope, "field 'tv_hope'", TextView.class);
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    target.rl_photo_tips = Utils.findRequiredViewAsType(source, R.id.rl_photo_tips, "field 'rl_photo_tips'", RelativeLayout.class);
    target.tv_commit1 = Utils.findRequiredViewAsType(source, R.id.tv_commit1, "field 'tv_commit1'", TextView.class);
    target.fl_layout = Utils.findRequiredViewAsType(source, R.id.fl_layout, "field 'fl_layout'", FrameLayout.class);
    target.tv_constellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'tv_constellation'", TextView.class);
    target.lab_tags = Utils.findRequiredViewAsType(source, R.id.lab_tags, "field 'lab_tags'", LabelLayout.class);
    target.ll_set_header = Utils.findRequiredViewAsType(source, R.id.ll_set_header, "field 'll_set_header'", LinearLayout.class);
    target.iv_heart = Utils.findRequiredViewAsType(source, R.id.iv_heart, "field 'iv_heart'", ImageView.class);
    target.iv_dec_status = Utils.findRequiredViewAsType(source, R.id.iv_dec_status, "field 'iv_dec_status'", ImageView.class);
    target.iv_video_status = Utils.findRequiredViewAsType(source, R.id.iv_video_status, "field 'iv_video_status'", ImageView.class);
    target.tv_fengmian = Utils.findRequiredViewAsType(source, R.id.tv_fengmian, "field 'tv_fengmian'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_gender, "field 'rl_gender' and method 'onClick'");
    target.rl_gender = Utils.castView(view, R.id.rl_gender, "field 'rl_gender'", RelativeLayout.class);
    view_rl_gender = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_birthday, "field 'rl_birthday' and method 'onClick'");
    target.rl_birthday = Utils.castView(view, R.id.rl_birthday, "field 'rl_birthday'", RelativeLayout.class);
    view_rl_birthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_stature, "field 'rl_stature' and method 'onClick'");
    target.rl_stature = Utils.castView(view, R.id.rl_stature, "field 'rl_stature'", RelativeLayout.class);
    view_rl_stature = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_weight, "field 'rl_weight' and method 'onClick'");
    target.rl_weight = Utils.castView(view, R.id.rl_weight, "field 'rl_weight'", RelativeLayout.class);
    view_rl_weight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_education, "field 'rl_education' and method 'onClick'");
    target.rl_education = Utils.castView(view, R.id.rl_education, "field 'rl_education'", RelativeLayout.class);
    view_rl_education = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_profession, "field 'rl_profession' and method 'onClick'");
    target.rl_profession = Utils.castView(view, R.id.rl_profession, "field 'rl_profession'", RelativeLayout.class);
    view_rl_profession = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_income, "field 'rl_income' and method 'onClick'");
    target.rl_income = Utils.castView(view, R.id.rl_income, "field 'rl_income'", RelativeLayout.class);
    view_rl_income = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_addr, "field 'rl_addr' and method 'onClick'");
    target.rl_addr = Utils.castView(view, R.id.rl_addr, "field 'rl_addr'", RelativeLayout.class);
    view_rl_addr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_car, "field 'rl_car' and method 'onClick'");
    target.rl_car = Utils.castView(view, R.id.rl_car, "field 'rl_car'", RelativeLayout.class);
    view_rl_car = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_feeling, "field 'rl_feeling' and method 'onClick'");
    target.rl_feeling = Utils.castView(view, R.id.rl_feeling, "field 'rl_feeling'", RelativeLayout.class);
    view_rl_feeling = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_hope, "field 'rl_hope' and method 'onClick'");
    target.rl_hope = Utils.castView(view, R.id.rl_hope, "field 'rl_hope'", RelativeLayout.class);
    view_rl_hope = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_save, "field 'll_save' and method 'onClick'");
    target.ll_save = Utils.castView(view, R.id.ll_save, "field 'll_save'", LinearLayout.class);
    view_ll_save = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sync_select, "field 'iv_sync_select' and method 'onClick'");
    target.iv_sync_select = Utils.castView(view, R.id.iv_sync_select, "field 'iv_sync_select'", ImageView.class);
    view_iv_sync_select = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sync_unselect, "field 'iv_sync_unselect' and method 'onClick'");
    target.iv_sync_unselect = Utils.castView(view, R.id.iv_sync_unselect, "field 'iv_sync_unselect'", ImageView.class);
    view_iv_sync_unselect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tv_commit' and method 'onClick'");
    target.tv_commit = Utils.castView(view, R.id.tv_commit, "field 'tv_commit'", TextView.class);
    view_tv_commit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_sync_avatar, "field 'fl_sync_avatar' and method 'onClick'");
    target.fl_sync_avatar = Utils.castView(view, R.id.fl_sync_avatar, "field 'fl_sync_avatar'", FrameLayout.class);
    view_fl_sync_avatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_check_text, "field 'tv_check_text' and method 'onClick'");
    target.tv_check_text = Utils.castView(view, R.id.tv_check_text, "field 'tv_check_text'", TextView.class);
    view_tv_check_text = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_finish, "field 'rl_finish' and method 'onClick'");
    target.rl_finish = Utils.castView(view, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    view_rl_finish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tags, "field 'll_tags' and method 'onClick'");
    target.ll_tags = Utils.castView(view, R.id.ll_tags, "field 'll_tags'", LinearLayout.class);
    view_ll_tags = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_declaration, "field 'rl_declaration' and method 'onClick'");
    target.rl_declaration = Utils.castView(view, R.id.rl_declaration, "field 'rl_declaration'", RelativeLayout.class);
    view_rl_declaration = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_label, "field 'tv_label' and method 'onClick'");
    target.tv_label = Utils.castView(view, R.id.tv_label, "field 'tv_label'", TextView.class);
    view_tv_label = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_head, "field 'rl_head' and method 'onClick'");
    target.rl_head = Utils.castView(view, R.id.rl_head, "field 'rl_head'", RelativeLayout.class);
    view_rl_head = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_audio, "field 'tv_audio' and method 'onClick'");
    target.tv_audio = Utils.castView(view, R.id.tv_audio, "field 'tv_audio'", TextView.class);
    view_tv_audio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditPersonInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_head = null;
    target.tv_name = null;
    target.tv_no_renzheng = null;
    target.tv_renzheng = null;
    target.tv_signature = null;
    target.rl_declaration = null;
    target.tv_description_content = null;
    target.view_percent = null;
    target.tv_value_profile_percent = null;
    target.rl_gender = null;
    target.rl_birthday = null;
    target.rl_stature = null;
    target.rl_weight = null;
    target.rl_education = null;
    target.rl_profession = null;
    target.rl_income = null;
    target.rl_addr = null;
    target.rl_car = null;
    target.rl_feeling = null;
    target.rl_hope = null;
    target.tv_gender = null;
    target.tv_birthday = null;
    target.tv_stature = null;
    target.tv_weight = null;
    target.tv_education = null;
    target.tv_profession = null;
    target.tv_income = null;
    target.tv_addr = null;
    target.tv_car = null;
    target.tv_feeling = null;
    target.tv_hope = null;
    target.rv_content = null;
    target.ll_save = null;
    target.iv_sync_select = null;
    target.iv_sync_unselect = null;
    target.rl_photo_tips = null;
    target.tv_commit = null;
    target.tv_commit1 = null;
    target.fl_layout = null;
    target.fl_sync_avatar = null;
    target.tv_check_text = null;
    target.rl_finish = null;
    target.tv_constellation = null;
    target.lab_tags = null;
    target.ll_set_header = null;
    target.tv_label = null;
    target.rl_head = null;
    target.iv_heart = null;
    target.ll_tags = null;
    target.iv_dec_status = null;
    target.iv_video_status = null;
    target.tv_audio = null;
    target.tv_fengmian = null;

    view_rl_gender.setOnClickListener(null);
    view_rl_gender = null;
    view_rl_birthday.setOnClickListener(null);
    view_rl_birthday = null;
    view_rl_stature.setOnClickListener(null);
    view_rl_stature = null;
    view_rl_weight.setOnClickListener(null);
    view_rl_weight = null;
    view_rl_education.setOnClickListener(null);
    view_rl_education = null;
    view_rl_profession.setOnClickListener(null);
    view_rl_profession = null;
    view_rl_income.setOnClickListener(null);
    view_rl_income = null;
    view_rl_addr.setOnClickListener(null);
    view_rl_addr = null;
    view_rl_car.setOnClickListener(null);
    view_rl_car = null;
    view_rl_feeling.setOnClickListener(null);
    view_rl_feeling = null;
    view_rl_hope.setOnClickListener(null);
    view_rl_hope = null;
    view_ll_save.setOnClickListener(null);
    view_ll_save = null;
    view_iv_sync_select.setOnClickListener(null);
    view_iv_sync_select = null;
    view_iv_sync_unselect.setOnClickListener(null);
    view_iv_sync_unselect = null;
    view_tv_commit.setOnClickListener(null);
    view_tv_commit = null;
    view_fl_sync_avatar.setOnClickListener(null);
    view_fl_sync_avatar = null;
    view_tv_check_text.setOnClickListener(null);
    view_tv_check_text = null;
    view_rl_finish.setOnClickListener(null);
    view_rl_finish = null;
    view_ll_tags.setOnClickListener(null);
    view_ll_tags = null;
    view_rl_declaration.setOnClickListener(null);
    view_rl_declaration = null;
    view_tv_label.setOnClickListener(null);
    view_tv_label = null;
    view_rl_head.setOnClickListener(null);
    view_rl_head = null;
    view_tv_audio.setOnClickListener(null);
    view_tv_audio = null;
  }
}
