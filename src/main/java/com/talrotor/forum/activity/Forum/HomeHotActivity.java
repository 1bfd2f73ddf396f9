/*
 * Hosts HomeHotFragment in fl_container under a toolbar titled with the today_hot_name string. On
 * open, for a logged-in user, it marks every message in one fixed chat conversation as read
 * through EMClient and resets ChatHelper's notifier. It decides whether back returns to the main
 * tab the same way Forum_AllActivity does.
 */
package com.talrotor.forum.activity.Forum;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.easemob.ChatHelper;
import com.talrotor.forum.fragment.chat.HomeHotFragment;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.UserManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

public class HomeHotActivity extends BaseActivity {

    private Toolbar toolbar;

    private boolean goToMain = false;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my);
        setSlidrCanBack();

        // Errors from the chat SDK calls or the intent reads are printed. goToMain then keeps
        // whatever value it had reached.
        try {
            if (UserManager.getInstance().isLogin()) {
                // The final true asks the SDK to create the conversation if it does not exist, so
                // there is always a conversation to mark as read.
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation("qianfan_daily_topic", EMConversation.EMConversationType.Chat, true);
                conversation.markAllMessagesAsRead();
                ChatHelper.getInstance().getNotifier().reset();
            }

            goToMain = getIntent().getBooleanExtra("isGoToMain", false);
            // For an ACTION_VIEW launch the extra is overridden: going to the main tab happens
            // only when this activity is the root of its task.
            if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                if (isTaskRoot()) {
                    goToMain = true;
                } else {
                    goToMain = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 设置活动栏标题栏
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // goToMain is passed along with the title, so the toolbar setup gets the same flag that
        // back uses.
        setupToolbarWithCloseAction(toolbar, DensityUtil.getString(R.string.today_hot_name), goToMain);

        loadRootFragment(R.id.fl_container, HomeHotFragment.newInstance());
    }

    @Override
    public void onBackPressed() {
        // Back either goes to the main tab or simply finishes, depending on goToMain.
        if (goToMain) {
            exitToMainTab();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
