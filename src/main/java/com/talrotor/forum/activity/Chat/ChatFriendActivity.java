package com.talrotor.forum.activity.Chat;

/**
 * 交友通知：服务器推送到会话 qianfan_make_friend 的系统消息，和群通知同样显示。
 */
public class ChatFriendActivity extends GroupInformActivity {

    @Override
    protected String getConversationId() {
        return "qianfan_make_friend";
    }

    @Override
    protected String getScreenTitle() {
        return "交友通知";
    }
}
