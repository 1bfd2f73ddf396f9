/*
 * Lets a logged-in user answer one existing reply on a post, picked by its index in the post's
 * reply list. After a permission check it shows the reply panel addressed to that reply's id and
 * nickname. On success it builds a local reply carrying the target user's name and id from the
 * response. It inserts that reply first, increments the reply count and redraws the adapter. A
 * user who is not logged in goes to the login screen.
 */
package com.talrotor.forum.fragment.pai.actions;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.entity.UserDataEntity;
import com.talrotor.forum.entity.common.CommonUserEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.talrotor.forum.entity.pai.newpai.PaiReplyCallBackEntity;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.wedgit.PaiNewReplyView;

public class ReplyToReplyClickListener implements View.OnClickListener{

    private InfoFlowPaiEntity pai;
    private Context context;
    private IBinder windowToken;
    /**
     * Index into the post's replies. It is read when the tap happens, not at construction, so it
     * must still be a valid index at that moment.
     */
    private int replyIndex;
    private RecyclerView.Adapter adapter;
    private FragmentManager fragmentManager;
    private PaiNewReplyView replyView;

    public ReplyToReplyClickListener(InfoFlowPaiEntity pai, int replyIndex, Context context, IBinder windowToken, FragmentManager fragmentManager, RecyclerView.Adapter adapter){
        this.pai = pai;
        this.replyIndex = replyIndex;
        this.context = context;
        this.windowToken = windowToken;
        this.fragmentManager = fragmentManager;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if(UserManager.getInstance().isLogin()){
            //判断手机号，通信权限
            if (!DensityUtil.checkPermission(context, 3)) {
                return;
            }

            // One panel instance is created on the first tap and reused by later taps on this
            // listener.
            if(replyView == null){
                replyView = new PaiNewReplyView();
            }

            // Fetched at tap time so the panel gets the current id and nickname of the reply at
            // this index.
            InfoFlowPaiEntity.Reply replyCurrent = pai.getReplies().get(replyIndex);

            replyView.showForReply(fragmentManager, pai.getId(), replyCurrent.getId(), replyCurrent.getNickname(),2);
            replyView.setReplyListener(new PaiNewReplyView.ReplyListener() {
                @Override
                public void onReplySuccess(PaiReplyCallBackEntity callBackEntity) {
                    InfoFlowPaiEntity.Reply reply = new InfoFlowPaiEntity.Reply();
                    UserDataEntity userDataEntity = UserManager.getInstance().getUserData();
                    // The reply-to user comes from the server response, not from the reply that
                    // was tapped.
                    CommonUserEntity toUser = callBackEntity.getReply().getData().getTo_user();
                    reply.setContent(callBackEntity.getReply().getData().getContent());
                    reply.setUser_id(UserManager.getInstance().getUid());
                    reply.setNickname(userDataEntity.getUsername());
                    // The response may lack a target user; the reply is then stored without a
                    // reply-to name or id.
                    if(toUser != null){
                        reply.setReply_nickname(toUser.getUsername());
                        reply.setReply_user_id(toUser.getUid());
                    }
                    reply.setId(callBackEntity.getId());
                    // Inserting at index 0 shifts every existing reply down by one, so the reply
                    // that was at index 2 moves to 3.
                    pai.getReplies().add(0, reply);
                    pai.setReply_num(pai.getReply_num() + 1);
                    // Redraws all rows so the new reply and count appear.
                    adapter.notifyDataSetChanged();
                }
            });
        }else{
            Intent intent_login = new Intent(context, LoginActivity.class);
            context.startActivity(intent_login);
        }
    }
}
