/*
 * Shows one switch for auto-playing videos on WiFi, plus a hint that explains the off state. The
 * switch starts from AppPrefs and writes each toggle back to AppPrefs at once; the hint is added
 * after the switch so it appears below it.
 */
package com.talrotor.forum.activity.Setting;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.util.AppPrefs;

/**
 * 视频设置：是否在 WiFi 下自动播放视频。
 */
public class SettingVideoActivity extends BaseActivity {

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        SettingRows rows = new SettingRows(this, "视频设置");
        rows.addSwitch("WiFi下自动播放视频", AppPrefs.getInstance().isWifiVideo(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPrefs.getInstance().setWifiVideo(isChecked);
            }
        });
        rows.addHint("关闭后，视频需点击才会播放");
        setContentView(rows.root);
        setSlidrCanBack();
    }
}
