/*
 * Connects the settings screen's layout to the fields of a SettingActivity. The constructor looks
 * up each view by its id in the given source view and writes it into the matching field of the
 * target, and unbind later clears all of those fields. The target is kept only between these two
 * calls, so unbind can run once and a second call fails. Construction has to happen after the
 * layout holding these ids is in place, or the first lookup throws.
 */
package com.talrotor.forum.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.talrotor.forum.wedgit.ToggleButton;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Held only so unbind can reach the fields again. The first unbind sets it to null, which is
     * what marks the bindings as cleared.
     */
    private SettingActivity target;

    /**
     * Every lookup uses ButterKnife's required variant, so a view that is missing from source or
     * has the wrong class throws at once instead of leaving a null field. The quoted field
     * description is used only in that error message.
     */
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        target.tv_setting_login_or_logout = Utils.findRequiredViewAsType(source, R.id.tv_setting_login_or_logout, "field 'tv_setting_login_or_logout'", TextView.class);
        target.rl_setting_login_or_logout = Utils.findRequiredViewAsType(source, R.id.rl_setting_login_or_logout, "field 'rl_setting_login_or_logout'", RelativeLayout.class);
        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
        target.setting_message = Utils.findRequiredViewAsType(source, R.id.setting_message, "field 'setting_message'", RelativeLayout.class);
        target.setting_notification = Utils.findRequiredViewAsType(source, R.id.setting_notification, "field 'setting_notification'", RelativeLayout.class);
        target.setting_read_history = Utils.findRequiredViewAsType(source, R.id.setting_read_history, "field 'setting_read_history'", RelativeLayout.class);
        target.setting_clear_cache = Utils.findRequiredViewAsType(source, R.id.setting_clear_cache, "field 'setting_clear_cache'", RelativeLayout.class);
        target.setting_app_info = Utils.findRequiredViewAsType(source, R.id.setting_app_info, "field 'setting_app_info'", RelativeLayout.class);
        target.setting_feed_back = Utils.findRequiredViewAsType(source, R.id.setting_feed_back, "field 'setting_feed_back'", RelativeLayout.class);
        target.setting_cache_num = Utils.findRequiredViewAsType(source, R.id.setting_cache_num, "field 'setting_cache_num'", TextView.class);
        target.rl_setting_reward = Utils.findRequiredViewAsType(source, R.id.rl_setting_reward, "field 'rl_setting_reward'", RelativeLayout.class);
        target.rl_setting_video = Utils.findRequiredViewAsType(source, R.id.rl_setting_video, "field 'rl_setting_video'", RelativeLayout.class);
        target.setting_font = Utils.findRequiredViewAsType(source, R.id.setting_font, "field 'setting_font'", RelativeLayout.class);
        target.setting_update = Utils.findRequiredViewAsType(source, R.id.setting_update, "field 'setting_update'", RelativeLayout.class);
        target.setting_clear_chat = Utils.findRequiredViewAsType(source, R.id.setting_clear_chat, "field 'setting_clear_chat'", RelativeLayout.class);
        target.rl_setting_private = Utils.findRequiredViewAsType(source, R.id.rl_setting_private, "field 'rl_setting_private'", RelativeLayout.class);
        target.rl_setting_account = Utils.findRequiredViewAsType(source, R.id.rl_setting_account, "field 'rl_setting_account'", RelativeLayout.class);
        // Field and id names differ here: rl_manager_account is filled from rl_manage_account, so
        // renaming either side has to keep this pairing. The same holds for toolbar and tool_bar
        // above.
        target.rl_manager_account = Utils.findRequiredViewAsType(source, R.id.rl_manage_account, "field 'rl_manager_account'", RelativeLayout.class);
        target.tb_night = Utils.findRequiredViewAsType(source, R.id.tb_night, "field 'tb_night'", ToggleButton.class);
        target.tv_setting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'tv_setting'", TextView.class);
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // The target is read and the field cleared before any view field is touched. A repeated
        // call therefore hits this check instead of writing nulls into a target that may already
        // be released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to the views, so the activity must
        // not touch these fields again without binding first.
        target.tv_setting_login_or_logout = null;
        target.rl_setting_login_or_logout = null;
        target.rl_finish = null;
        target.toolbar = null;
        target.setting_message = null;
        target.setting_notification = null;
        target.setting_read_history = null;
        target.setting_clear_cache = null;
        target.setting_app_info = null;
        target.setting_feed_back = null;
        target.setting_cache_num = null;
        target.rl_setting_reward = null;
        target.rl_setting_video = null;
        target.setting_font = null;
        target.setting_update = null;
        target.setting_clear_chat = null;
        target.rl_setting_private = null;
        target.rl_setting_account = null;
        target.rl_manager_account = null;
        target.tb_night = null;
        target.tv_setting = null;
    }
}
