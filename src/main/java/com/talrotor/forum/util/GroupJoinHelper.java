/*
 * Opens a group chat, joining first when needed. If the chat SDK already knows the group by eid,
 * the chat opens at once. Otherwise a join request is sent with gid, and the chat opens only when
 * the server replies with ret 0. Any other reply, including a null one, goes to the
 * JoinRejectedListener, while a network error shows a toast instead.
 */
package com.talrotor.forum.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.talrotor.forum.activity.Chat.ChatActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.BaseResultEntity;
import com.talrotor.forum.loader.ForumRequest;
import com.squareup.okhttp.Request;

/**
 * 加入群聊：已在群里直接打开群聊；否则向服务器申请加入，成功后打开群聊，
 * 被拒绝（如群已满）时回调 JoinRejectedListener。
 */
public class GroupJoinHelper {

    /**
     * Receives every server reply that is not a success, including a null response.
     */
    public interface JoinRejectedListener {
        void onJoinRejected();
    }

    public static void joinGroup(final Context context, String gid, final String eid, final String name,
                                 final String cover, final JoinRejectedListener listener) {
        // gid names the group to the forum server, while eid is the id the chat SDK uses. Local
        // membership is checked by eid, so no request is sent for groups already joined.
        if (EMClient.getInstance().groupManager().getGroup(eid) != null) {
            openGroupChat(context, eid, name, cover);
            return;
        }
        new ForumRequest<BaseResultEntity>().applyJoinGroup(gid, new ResponseCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity response) {
                super.onSuccess(response);
                if (response != null && response.getRet() == 0) {
                    openGroupChat(context, eid, name, cover);
                } else if (listener != null) {
                    listener.onJoinRejected();
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
                // Network failures never reach the listener; the user sees only this toast.
                Toast.makeText(context, "加入群聊失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Starts ChatActivity keyed by eid. The cover is joined with "", so a null cover becomes the
     * string "null".
     */
    private static void openGroupChat(Context context, String eid, String name, String cover) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("uid", eid);
        intent.putExtra("chatType", 2);
        intent.putExtra("nickname", name);
        intent.putExtra("headimagename", "" + cover);
        context.startActivity(intent);
    }
}
