/*
 * Builds a two-switch settings screen for chat message alerts, sound and vibration, using
 * SettingRows in place of a layout file. Each switch starts from the current EaseHXSDKModel value
 * and writes every toggle straight back through the same model instance, so there is no separate
 * save step.
 */
package com.talrotor.forum.activity.Setting;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.easemob.EaseHXSDKModel;

/**
 * 聊天消息设置：新消息的提示音和振动（聊天消息提醒按这里的设置）。
 */
public class SettingEMChatActivity extends BaseActivity {

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // One model instance is captured by both listeners, and the screen reads and writes only
        // through it.
        final EaseHXSDKModel model = new EaseHXSDKModel(this);
        SettingRows rows = new SettingRows(this, "消息设置");
        rows.addSwitch("新消息提示音", model.isSoundEnabled(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                model.setSoundEnabled(isChecked);
            }
        });
        rows.addSwitch("新消息振动", model.isVibrateEnabled(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                model.setVibrateEnabled(isChecked);
            }
        });
        setContentView(rows.root);
        setSlidrCanBack();
    }
}
