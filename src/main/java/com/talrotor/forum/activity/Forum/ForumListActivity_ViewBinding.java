/*
 * Connects the bound view fields of ForumListActivity to views found by id under a root view. The
 * constructor looks up each id and casts it to the field's type; Butter Knife's
 * findRequiredViewAsType throws if the view is missing or of another type. unbind clears every
 * field and can run only once.
 */
package com.talrotor.forum.activity.Forum;

import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.talrotor.forum.wedgit.AlphaMaskLayout;
import com.talrotor.forum.wedgit.DoubleTapRelativeLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class ForumListActivity_ViewBinding implements Unbinder {

	/**
	 * Held until unbind, which sets it to null to mark the bindings as cleared.
	 */
	private ForumListActivity target;

	/**
	 * For an activity bound through ButterKnife.bind, the view is the window's decor view, so
	 * every id must exist in the activity's layout.
	 */
	public ForumListActivity_ViewBinding(ForumListActivity target, View view) {
		this.target = target;

		target.tv_forum_name = Utils.findRequiredViewAsType(view, R.id.tv_forum_name, "field 'tv_forum_name'", TextView.class);
		target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.rl_finish = Utils.findRequiredViewAsType(view, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
		target.imv_filter = Utils.findRequiredViewAsType(view, R.id.imv_filter, "field 'imv_filter'", ImageView.class);
		target.imv_collect = Utils.findRequiredViewAsType(view, R.id.imv_collect, "field 'imv_collect'", ImageView.class);
		target.tabLayout = Utils.findRequiredViewAsType(view, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
		// The field is named viewPager but bound to the id viewpager.
		target.viewPager = Utils.findRequiredViewAsType(view, R.id.viewpager, "field 'viewPager'", ViewPager.class);
		target.rl_toolbar = Utils.findRequiredViewAsType(view, R.id.rl_toolbar, "field 'rl_toolbar'", DoubleTapRelativeLayout.class);
		target.ll_head_forum = Utils.findRequiredViewAsType(view, R.id.ll_head_forum, "field 'll_head_forum'", LinearLayout.class);
		target.sdv_forum_icon = Utils.findRequiredViewAsType(view, R.id.sdv_forum_icon, "field 'sdv_forum_icon'", SimpleDraweeView.class);
		target.tv_forum_head_name = Utils.findRequiredViewAsType(view, R.id.tv_forum_head_name, "field 'tv_forum_head_name'", TextView.class);
		target.tv_follow_num = Utils.findRequiredViewAsType(view, R.id.tv_follow_num, "field 'tv_follow_num'", TextView.class);
		target.btn_collect_plat = Utils.findRequiredViewAsType(view, R.id.btn_collect_plat, "field 'btn_collect_plat'", ImageButton.class);
		target.iv_publish = Utils.findRequiredViewAsType(view, R.id.iv_publish, "field 'iv_publish'", FloatingActionButton.class);
		target.aml_layout = Utils.findRequiredViewAsType(view, R.id.aml_layout, "field 'aml_layout'", AlphaMaskLayout.class);
		target.iv_forward = Utils.findRequiredViewAsType(view, R.id.iv_forward, "field 'iv_forward'", ImageView.class);
	}

	/**
	 * The target reference is cleared before the fields, so a second call reaches the exception
	 * instead of running again.
	 */
	@Override
	public void unbind() {
		ForumListActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling the fields drops the activity's references to its views; code that uses them
		// after unbind gets null.
		target.tv_forum_name = null;
		target.toolbar = null;
		target.rl_finish = null;
		target.imv_filter = null;
		target.imv_collect = null;
		target.tabLayout = null;
		target.viewPager = null;
		target.rl_toolbar = null;
		target.ll_head_forum = null;
		target.sdv_forum_icon = null;
		target.tv_forum_head_name = null;
		target.tv_follow_num = null;
		target.btn_collect_plat = null;
		target.iv_publish = null;
		target.aml_layout = null;
		target.iv_forward = null;
	}
}
