/*
 * Handles a tap on a post's like control. A logged-in user sees a press animation on the like
 * icon; when it ends, the icon is swapped, the control is re-enabled and the like-or-unlike
 * request is sent. A user who is not logged in is sent to the login screen. The request callbacks
 * disable the control while it runs. On a zero result code they flip the post's liked flag and
 * adjust its count and liker list through updateLikeState, then redraw the whole adapter. The
 * request object and both views are made on the first tap and reused after that.
 */
package com.talrotor.forum.fragment.pai.actions;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrotor.forum.R;
import com.talrotor.forum.loader.ForumApi;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.entity.SimpleReplyEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.talrotor.forum.util.DrawableUtil;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.base.adapter.BaseViewHolder;
import com.talrotor.forum.common.ResponseCallback;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

public class LikeClickListener implements View.OnClickListener {

    private Context context;
    private RecyclerView.Adapter adapter;
    private InfoFlowPaiEntity pai;
    private BaseViewHolder holder;
    /**
     * Created on the first tap and reused by every later tap on this listener.
     */
    private ForumApi<SimpleReplyEntity> likeRequest;
    private LinearLayout likeLayout;
    private ImageView likeIcon;

    public LikeClickListener(Context context, InfoFlowPaiEntity pai, RecyclerView.Adapter adapter, BaseViewHolder holder) {
        this.context = context;
        this.adapter = adapter;
        this.pai = pai;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (likeRequest == null) {
            likeRequest = new ForumApi<>();
        }

        // Looked up once from the holder given to the constructor, so these views stay tied to
        // that holder.
        if (likeLayout == null){
            likeLayout = (LinearLayout) holder.getView(R.id.ll_zan_operation);
        }

        if (likeIcon == null){
            likeIcon = (ImageView) holder.getView(R.id.img_zan);
        }

        if(UserManager.getInstance().isLogin()) {
            // Blocks repeat taps while the animation plays; onAnimationEnd turns clicking back on
            // just before the request is sent.
            likeLayout.setClickable(false);
            final AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.btn_like_click);
            animator.setTarget(likeIcon);
            animator.start();
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    // The icon follows the current flag before the server answers: liked shows the
                    // plain icon, unliked shows the tinted one. The flag itself only changes in
                    // updateLikeState after a successful response.
                    if(pai.getIs_liked() == 1){  //如果已经赞过，置未点赞
                        likeIcon.setImageResource(R.mipmap.icon_pai_zan);
                    }else if(pai.getIs_liked() == 0){  //如果未点赞，置为已点赞
                        likeIcon.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                    }
                    likeLayout.setClickable(true);
                    // The id is sent as a string, so id 42 becomes "42"; handleLikeResult reads
                    // the local flag to decide whether this was a like or an unlike.
                    requestLike(pai.getId() + "", likeLayout);
                }
            });
        }else{
            Intent intent_login = new Intent(context, LoginActivity.class);
            context.startActivity(intent_login);
        }
    }

    //点赞、取消点赞接口请求
    private void requestLike(String paiId, final LinearLayout likeLayout) {
        likeRequest.fetchSide(paiId, 2, new ResponseCallback<SimpleReplyEntity>() {

            @Override
            public void onSuccess(SimpleReplyEntity response) {
                handleLikeResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    likeLayout.setEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // Redraws every row once the request is over, so the flag, count and liker
                    // list changed in handleLikeResult appear on screen.
                    adapter.notifyDataSetChanged();
                    likeLayout.setEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Called from onSuccess. Only a ret of 0 changes the post's data; any other code
            // leaves the flag, count and liker list as they were.
            public void handleLikeResult(SimpleReplyEntity response) {
                super.onSuccess(response);
                try {
                    likeLayout.setEnabled(true);
                    if (response.getRet() == 0) {
                        if (pai.getIs_liked() == 0) {
                            //如果没有点赞，点赞
                            updateLikeState(1);
                        } else if (pai.getIs_liked() == 1) {
                            //取消点赞
                            updateLikeState(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     *
     * @param isLiked 是否点赞
     */
    public void updateLikeState(int isLiked){
        // Sets the flag first, then adjusts the count from the value read before the change. For
        // example, like_num 5 with isLiked 1 gives 6 and puts the current user first in the liker
        // list. With isLiked 0 it gives 4 and removes the first entry whose user id matches. Any
        // other value only sets the flag.
        pai.setIs_liked(isLiked);
        int like_num = pai.getLike_num();
        if (isLiked == 1) {
            InfoFlowPaiEntity.Like like = new InfoFlowPaiEntity.Like();
            like.setUser_id(UserManager.getInstance().getUid());
            like.setAvatar(UserManager.getInstance().getFaceUrl());
            // A post with no likes may carry a null list, so one is created before inserting.
            if(pai.getLikes() == null){
                ArrayList<InfoFlowPaiEntity.Like> likeList = new ArrayList<>();
                pai.setLikes(likeList);
            }
            pai.getLikes().add(0, like);

            pai.setLike_num(like_num + 1);
        } else if (isLiked == 0) {
            pai.setLike_num(like_num - 1);
            // The null check in the loop condition makes a missing list a no-op. The break means
            // only the first match is removed, and the loop stops before index shifting matters.
            for (int i = 0; pai.getLikes() != null && i < pai.getLikes().size(); i++) {
                if (pai.getLikes().get(i).getUser_id() == UserManager.getInstance().getUid()) {
                    pai.getLikes().remove(i);
                    break;
                }
            }
        }
    }
}
