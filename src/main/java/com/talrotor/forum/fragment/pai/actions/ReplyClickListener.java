/*
 * Lets a logged-in user reply to a post. After a permission check it shows a reply panel for the
 * post. When the reply succeeds, it builds a local reply from the response and the current user,
 * puts it first in the post's reply list, raises the reply count and redraws the adapter. A user
 * who is not logged in goes to the login screen instead.
 */
package com.talrotor.forum.fragment.pai.actions;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.entity.UserDataEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.talrotor.forum.entity.pai.newpai.PaiReplyCallBackEntity;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.wedgit.PaiNewReplyView;

public class ReplyClickListener implements View.OnClickListener {

    private InfoFlowPaiEntity pai;
    private Context context;
    private RecyclerView.Adapter adapter;
    private FragmentManager fragmentManager;
    private PaiNewReplyView replyView;

    public ReplyClickListener(InfoFlowPaiEntity pai, Context context, FragmentManager fragmentManager, RecyclerView.Adapter adapter){
        this.pai = pai;
        this.context = context;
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

            // One panel instance is created on the first tap and kept for later taps on this
            // listener.
            if(replyView == null){
                replyView = new PaiNewReplyView();
            }

            replyView.showForPai(fragmentManager, pai.getId(), 2);
            replyView.setReplyListener(new PaiNewReplyView.ReplyListener() {
                @Override
                public void onReplySuccess(PaiReplyCallBackEntity callBackEntity) {
                    // The local reply is filled from the response's content and id plus the
                    // current user's name and uid, so it can be shown without reloading the post.
                    InfoFlowPaiEntity.Reply reply = new InfoFlowPaiEntity.Reply();
                    UserDataEntity userDataEntity = UserManager.getInstance().getUserData();
                    reply.setContent(callBackEntity.getReply().getData().getContent());
                    reply.setNickname(userDataEntity.getUsername());
                    reply.setId(callBackEntity.getId());
                    reply.setUser_id(UserManager.getInstance().getUid());
                    // Added at index 0 so the newest reply appears first; this needs the post's
                    // reply list to be non-null.
                    pai.getReplies().add(0, reply);
                    pai.setReply_num(pai.getReply_num() + 1);
                    // Redraws every row so the new reply and the new count both show.
                    adapter.notifyDataSetChanged();
                }
            });
        }else{
            Intent intent_login = new Intent(context, LoginActivity.class);
            context.startActivity(intent_login);
        }
    }
}
