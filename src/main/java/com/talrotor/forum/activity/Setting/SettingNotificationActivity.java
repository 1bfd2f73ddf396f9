/*
 * Shows the push notification settings as two switches built with SettingRows. Initial states are
 * read from AppPrefs, while each toggle is handed to MyApplication, so the screen reads and writes
 * through different objects and applies every change immediately.
 */
package com.talrotor.forum.activity.Setting;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.util.AppPrefs;

/**
 * 推送通知设置：通知的声音和振动。
 */
public class SettingNotificationActivity extends BaseActivity {

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        SettingRows rows = new SettingRows(this, "通知设置");
        rows.addSwitch("通知声音", AppPrefs.getInstance().isUmengSound(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MyApplication.getInstance().enableNotificationSound(isChecked);
            }
        });
        // The vibration switch takes its starting state from isUmengSocket, and its toggles go to
        // enableNotificationVibrate.
        rows.addSwitch("通知振动", AppPrefs.getInstance().isUmengSocket(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MyApplication.getInstance().enableNotificationVibrate(isChecked);
            }
        });
        setContentView(rows.root);
        setSlidrCanBack();
    }
}
