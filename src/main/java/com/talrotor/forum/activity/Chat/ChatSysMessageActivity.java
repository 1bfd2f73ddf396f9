/*
 * Shows the system-notification screen. initData inflates the layout, enables swipe-back, finds
 * the toolbar and gives it its title. OnClick then routes taps on the layout's entry rows to the
 * matching screen.
 */
package com.talrotor.forum.activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.Forum.HomeHotActivity;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.util.SettingManager;

/**
 * 系统通知
 */
public class ChatSysMessageActivity extends BaseActivity {

    private Toolbar toolbar;

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_sys_message);
        setSlidrCanBack();
        findViews();
        initToolbar();
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
    }

    private void initToolbar() {
        setupToolbar(toolbar,"系统通知");
    }

    /**
     * This method is public and takes a View so the layout can bind its rows to it by name. Each
     * row id opens one target: either an activity started from the shared context, or a helper for
     * the fans page or the wallet web page. Ids not listed here fall through and do nothing.
     */
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_chat_comment:
                startActivity(new Intent(context, MessageCommentActivity.class));
                break;
            case R.id.ll_today_hot:
                startActivity(new Intent(context, HomeHotActivity.class));
                break;
            case R.id.ll_chat_at:
                startActivity(new Intent(context, MessageAtActivity.class));
                break;
            case R.id.ll_chat_zan:
                startActivity(new Intent(context, MessageLikeActivity.class));
                break;
            case R.id.ll_chat_fans:
                DensityUtil.openFansPage(context);
                break;
            case R.id.ll_chat_notice:
                startActivity(new Intent(context, GroupInformActivity.class));
                break;
            case R.id.ll_love_notice:
                startActivity(new Intent(context, ChatFriendActivity.class));
                break;
            case R.id.ll_chat_wallet:
                // The wallet URL is read from the settings singleton on each tap rather than being
                // kept in a field.
                NavigationUtils.openWebUrl(context, SettingManager.getInstance().getWalletNoticeUrl(), null);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
