/*
 * Connects PersonHomeActivity to its inflated layout by pure field assignment: every annotated
 * field gets the view found under its id inside source, and nothing gets a listener. Any click
 * handling must therefore be set up by the activity itself after binding. The binding keeps only
 * the target, which unbind() uses both to reach the fields to clear and as a flag for whether it
 * has already run.
 */
package com.talrotor.forum.activity.My;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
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
import com.talrotor.forum.wedgit.PagerSlidingTabStrip;
import com.talrotor.forum.wedgit.UserLevelLayout;
import ru.noties.scrollable.ScrollableLayout;

/**
 * Binds the annotated views of PersonHomeActivity by id; unbind() clears them.
 */
public class PersonHomeActivity_ViewBinding implements Unbinder {
  /**
   * This is the bound activity. It is non-null until unbind().
   */
  private PersonHomeActivity target;

  /**
   * Every lookup is required, so the layout that source comes from must contain all of these ids
   * with compatible view types. Otherwise the constructor throws on the first mismatch and the
   * fields after it stay unassigned.
   */
  public PersonHomeActivity_ViewBinding(PersonHomeActivity target, View source) {
    this.target = target;

    // Three fields are SimpleDraweeView (img_head, img_large_userface and sdv_header), so the
    // layout has to use that view class at those ids, not a plain ImageView.
    target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'img_head'", SimpleDraweeView.class);
    target.img_large_userface = Utils.findRequiredViewAsType(source, R.id.img_large_userface, "field 'img_large_userface'", SimpleDraweeView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    // root_userinfo must be a ScrollableLayout from the ru.noties library.
    target.root_userinfo = Utils.findRequiredViewAsType(source, R.id.root_userinfo, "field 'root_userinfo'", ScrollableLayout.class);
    target.ll_fans = Utils.findRequiredViewAsType(source, R.id.ll_fans, "field 'll_fans'", LinearLayout.class);
    target.ll_follow = Utils.findRequiredViewAsType(source, R.id.ll_follow, "field 'll_follow'", LinearLayout.class);
    target.tv_sign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tv_sign'", TextView.class);
    target.ll_like = Utils.findRequiredViewAsType(source, R.id.ll_like, "field 'll_like'", LinearLayout.class);
    target.ll_renqi = Utils.findRequiredViewAsType(source, R.id.ll_renqi, "field 'll_renqi'", LinearLayout.class);
    target.tv_edit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tv_edit'", TextView.class);
    target.tv_list = Utils.findRequiredViewAsType(source, R.id.tv_list, "field 'tv_list'", TextView.class);
    target.ll_userinfo_edit = Utils.findRequiredViewAsType(source, R.id.ll_userinfo_edit, "field 'll_userinfo_edit'", LinearLayout.class);
    target.ll_follow_operation = Utils.findRequiredViewAsType(source, R.id.ll_follow_operation, "field 'll_follow_operation'", LinearLayout.class);
    target.ll_unfollow_operation = Utils.findRequiredViewAsType(source, R.id.ll_unfollow_operation, "field 'll_unfollow_operation'", LinearLayout.class);
    target.ll_userinfo_operation = Utils.findRequiredViewAsType(source, R.id.ll_userinfo_operation, "field 'll_userinfo_operation'", LinearLayout.class);
    // The field is named with a tv prefix but is checked as a LinearLayout, so the layout must
    // hold a LinearLayout under tv_chat_operation or binding throws.
    target.tv_chat_operation = Utils.findRequiredViewAsType(source, R.id.tv_chat_operation, "field 'tv_chat_operation'", LinearLayout.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.tv_title_username = Utils.findRequiredViewAsType(source, R.id.tv_title_username, "field 'tv_title_username'", TextView.class);
    target.tv_title_bakname = Utils.findRequiredViewAsType(source, R.id.tv_title_bakname, "field 'tv_title_bakname'", TextView.class);
    target.rl_rootview = Utils.findRequiredViewAsType(source, R.id.rl_rootview, "field 'rl_rootview'", RelativeLayout.class);
    target.ll_sayhi = Utils.findRequiredViewAsType(source, R.id.ll_sayhi, "field 'll_sayhi'", LinearLayout.class);
    // divider_bottom is looked up without a type, so any View is accepted.
    target.divider_bottom = Utils.findRequiredView(source, R.id.divider_bottom, "field 'divider_bottom'");
    // mViewPager and mPagerSlidingTabStrip are both bound here. Pairing them, for example through
    // setViewPager, is left to the activity.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.ll_blacklist = Utils.findRequiredViewAsType(source, R.id.ll_blacklist, "field 'll_blacklist'", LinearLayout.class);
    target.tv_black_msg = Utils.findRequiredViewAsType(source, R.id.tv_black_msg, "field 'tv_black_msg'", TextView.class);
    target.rl_person_share = Utils.findRequiredViewAsType(source, R.id.rl_person_share, "field 'rl_person_share'", RelativeLayout.class);
    target.sdv_header = Utils.findRequiredViewAsType(source, R.id.sdv_header, "field 'sdv_header'", SimpleDraweeView.class);
    target.tv_bak_name = Utils.findRequiredViewAsType(source, R.id.tv_bak_name, "field 'tv_bak_name'", TextView.class);
    target.iv_edit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'iv_edit'", ImageView.class);
    // The id is mTabStrip while the field is mPagerSlidingTabStrip, and the description names the
    // field so that errors point to the Java side.
    target.mPagerSlidingTabStrip = Utils.findRequiredViewAsType(source, R.id.mTabStrip, "field 'mPagerSlidingTabStrip'", PagerSlidingTabStrip.class);
    // These are custom widgets, and the type check requires the exact class or a subclass of it.
    target.userLevelLayout = Utils.findRequiredViewAsType(source, R.id.userLevelLayout, "field 'userLevelLayout'", UserLevelLayout.class);
    target.icon_vip = Utils.findRequiredViewAsType(source, R.id.icon_vip, "field 'icon_vip'", ImageView.class);
    target.rl_face_img = Utils.findRequiredViewAsType(source, R.id.rl_face_img, "field 'rl_face_img'", RelativeLayout.class);
    target.fl_layout = Utils.findRequiredViewAsType(source, R.id.fl_layout, "field 'fl_layout'", FrameLayout.class);
    target.tv_fans_num = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'tv_fans_num'", TextView.class);
    target.tv_like_num = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tv_like_num'", TextView.class);
    target.tv_follow_num = Utils.findRequiredViewAsType(source, R.id.tv_follow_num, "field 'tv_follow_num'", TextView.class);
    target.tv_distance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tv_distance'", TextView.class);
    target.icon_more = Utils.findRequiredViewAsType(source, R.id.icon_more, "field 'icon_more'", ImageView.class);
    target.icon_arrow_left = Utils.findRequiredViewAsType(source, R.id.icon_arrow_left, "field 'icon_arrow_left'", ImageView.class);
    // rv_gift_list is a RecyclerView and tv_gift_null is a TextView, both bound here. Choosing
    // which one to show is done by the activity.
    target.rv_gift_list = Utils.findRequiredViewAsType(source, R.id.rv_gift_list, "field 'rv_gift_list'", RecyclerView.class);
    target.tv_gift_null = Utils.findRequiredViewAsType(source, R.id.tv_gift_null, "field 'tv_gift_null'", TextView.class);
  }

  /**
   * This must be called at most once per binding.
   */
  @Override
  public void unbind() {
    PersonHomeActivity target = this.target;
    // A second call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's reference is dropped before the fields are cleared.
    this.target = null;

    // Every field assigned in the constructor is nulled here, so the activity no longer holds its
    // views. Any code that touches them after unbind() will hit a NullPointerException.
    target.img_head = null;
    target.img_large_userface = null;
    target.tv_username = null;
    target.rl_title = null;
    target.root_userinfo = null;
    target.ll_fans = null;
    target.ll_follow = null;
    target.tv_sign = null;
    target.ll_like = null;
    target.ll_renqi = null;
    target.tv_edit = null;
    target.tv_list = null;
    target.ll_userinfo_edit = null;
    target.ll_follow_operation = null;
    target.ll_unfollow_operation = null;
    target.ll_userinfo_operation = null;
    target.tv_chat_operation = null;
    target.rl_finish = null;
    target.tv_title_username = null;
    target.tv_title_bakname = null;
    target.rl_rootview = null;
    target.ll_sayhi = null;
    target.divider_bottom = null;
    target.mViewPager = null;
    target.ll_blacklist = null;
    target.tv_black_msg = null;
    target.rl_person_share = null;
    target.sdv_header = null;
    target.tv_bak_name = null;
    target.iv_edit = null;
    target.mPagerSlidingTabStrip = null;
    target.userLevelLayout = null;
    target.icon_vip = null;
    target.rl_face_img = null;
    target.fl_layout = null;
    target.tv_fans_num = null;
    target.tv_like_num = null;
    target.tv_follow_num = null;
    target.tv_distance = null;
    target.icon_more = null;
    target.icon_arrow_left = null;
    target.rv_gift_list = null;
    target.tv_gift_null = null;
  }
}
