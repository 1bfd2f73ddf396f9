/*
 * Adapts GroupJoinHelper for callers that hold the group id as an int and use a group-full
 * listener. It converts the id to a string and forwards rejections.
 */
package com.talrotor.forum.util;

import android.content.Context;

/**
 * 加入群聊（话题页使用的名字）：与 GroupJoinHelper 是同一流程，群已满等被拒绝时回调 onGroupFull。
 */
public class JoinGroupUtil {

    public interface OnGroupFullListener {
        void onGroupFull();
    }

    public static void joinGroup(Context context, int gid, String eid, String name, String cover,
                                 final OnGroupFullListener listener) {
        GroupJoinHelper.joinGroup(context, "" + gid, eid, name, cover, new GroupJoinHelper.JoinRejectedListener() {
            @Override
            public void onJoinRejected() {
                // A null listener still allows joining; rejections are then ignored.
                if (listener != null) {
                    listener.onGroupFull();
                }
            }
        });
    }
}
