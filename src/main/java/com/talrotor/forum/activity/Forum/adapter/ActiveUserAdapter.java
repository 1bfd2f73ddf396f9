/*
 * Shows a list of forum users as rows with avatar, name, gender icon, signature and one action
 * button, and handles taps on them. A caller fills the rows through updateUsers, and
 * onBindViewHolder then picks each row's button from the user's friend flag. A flag of 0 gives a
 * follow button, unless the row is the logged-in user. A flag of 1 gives a chat button. Following
 * goes through followUser, which sends the request and shows a progress dialog around it. On
 * success it flips the user's flag and rebinds that one row, so the row turns into the chat
 * button. Taps that need a session send a logged-out user to the login screen.
 */
package com.talrotor.forum.activity.Forum.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.Chat.ChatActivity;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.SimpleReplyEntity;
import com.talrotor.forum.entity.forum.ForumResultEntity;
import com.talrotor.forum.loader.ForumRequest;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ActiveUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Row data in display order. The adapter owns this list and changes it only through
     * updateUsers and clearUsers, so the caller's users are copied into it rather than kept.
     */
    private List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> users;
    /**
     * One requester reused for every follow tap in the list.
     */
    private ForumRequest<SimpleReplyEntity> followRequester;
    /**
     * Shared by all follow requests: shown in a request's onBefore hook and dismissed in its
     * onAfter hook.
     */
    private ProgressDialog progressDialog;

    public ActiveUserAdapter(Context context) {
        this.context = context;
        users = new ArrayList<>();
        followRequester = new ForumRequest<>();
        progressDialog = new ProgressDialog(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_forumdetail_banzhu, parent, false);
        return new ActiveUserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ActiveUserViewHolder userHolder = (ActiveUserViewHolder) holder;
        // position indexes users directly, as there are no header or footer rows.
        final ForumResultEntity.ForumThreadEntity.ActiveuserEntity user = users.get(position);
        // Appending "" turns a null name into the text "null" rather than passing null to setText.
        userHolder.nameText.setText(user.getUsername() + "");
        // Gender 0 clears the icon by setting resource 0; 1 and 2 choose the male and female
        // icons.
        switch (user.getGender()) {
            case 0:
                userHolder.genderIcon.setImageResource(0);
                break;
            case 1:
                userHolder.genderIcon.setImageResource(R.mipmap.icon_male);
                break;
            case 2:
                userHolder.genderIcon.setImageResource(R.mipmap.icon_female);
                break;
        }

        userHolder.signText.setText(user.getSign() + "");
        // The friend flag chooses the button: 0 offers a follow, 1 turns the button into a chat
        // entry. Each branch sets icon, text, color, visibility and listener itself, because
        // recycled rows keep whatever the previous user set.
        switch (user.getFriend()) {
            case 0:
                // The logged-in user's own row gets no follow button. The uid is compared as a
                // string, so UserManager's uid is turned into text first.
                if (user.getUid().equals(UserManager.getInstance().getUid() + "")) {
                    userHolder.focusButton.setVisibility(View.GONE);
                } else {
                    userHolder.focusIcon.setImageResource(R.mipmap.icon_focus);
                    userHolder.focusText.setText("关注");
                    userHolder.focusText.setTextColor(Color.parseColor("#50d165"));
                    userHolder.focusButton.setVisibility(View.VISIBLE);
                    userHolder.focusButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (UserManager.getInstance().isLogin()) {
                                // position and user are captured at bind time, so followUser can
                                // update this exact row once the request succeeds.
                                ActiveUserAdapter.this.followUser(position, user);
                            } else {
                                Intent i = new Intent(context, LoginActivity.class);
                                context.startActivity(i);
                            }
                        }
                    });
                }
                break;
            case 1:
                userHolder.focusIcon.setImageResource(R.mipmap.icon_chat);
                userHolder.focusText.setText("聊天");
                userHolder.focusText.setTextColor(Color.parseColor("#f5a41c"));
                userHolder.focusButton.setVisibility(View.VISIBLE);
                userHolder.focusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserManager.getInstance().isLogin()) {
                            // The chat screen gets the peer's uid, name and avatar as string
                            // extras.
                            Intent intent = new Intent(context, ChatActivity.class);
                            intent.putExtra("uid", user.getUid() + "");
                            intent.putExtra("nickname", user.getUsername() + "");
                            intent.putExtra("headimagename", user.getIcon() + "");
                            context.startActivity(intent);
                        } else {
                            Intent i = new Intent(context, LoginActivity.class);
                            context.startActivity(i);
                        }
                    }
                });
                break;
        }

        // The avatar is loaded from the icon value turned into text, so a null icon becomes the
        // string "null".
        ImageUtils.displayImage(context, userHolder.avatar, user.getIcon() + "");
        // Tapping the user row opens the person's home page. Unlike the two buttons, this tap does
        // not check login.
        userHolder.userRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String temp_uid = user.getUid() + "";
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", temp_uid);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * Replaces the rows with the given users. An empty list is ignored, so the old rows stay on
     * screen; clearing them takes clearUsers plus a separate refresh.
     */
    public void updateUsers(List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> users) {
        if (!users.isEmpty()) {
            clearUsers();
            this.users.addAll(users);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the rows without notifying the RecyclerView; updateUsers relies on this and notifies
     * once after refilling.
     */
    public void clearUsers() {
        users.clear();
    }

    /**
     * Sends a follow request for one user, passing 1 as the follow argument, and shows the shared
     * dialog while it runs.
     */
    private void followUser(final int position, final ForumResultEntity.ForumThreadEntity.ActiveuserEntity user) {
        followRequester.followUser(user.getUid() + "", 1, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                // The callback is typed to SimpleReplyEntity, which onFollowSuccess takes.
                onFollowSuccess(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                progressDialog.dismiss();
            }

            public void onFollowSuccess(SimpleReplyEntity response) {
                // Lets the base callback handle the response before the result code is checked.
                super.onSuccess(response);
                // Only a ret of 0 counts as success; any other value leaves the row unchanged and
                // shows no message. Example: a user shows the follow button and the reply has ret
                // 0. The user's friend flag becomes 1, the row at position rebinds, and it now
                // shows the chat button.
                if (response.getRet() == 0) {
                    user.setFriend(1);
                    notifyItemChanged(position);
                    Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Holds the views of one user row, looked up once per inflated row so binding does not search
     * the layout again.
     */
    static class ActiveUserViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar; // 头像
        TextView nameText;  // 用户名
        RelativeLayout userRow; // 用户信息row
        ImageView genderIcon;    // 性别
        TextView signLabel; // 个性签名
        ImageView focusIcon;
        TextView focusText;
        LinearLayout focusButton;
        TextView signText;  // 个性签名

        public ActiveUserViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.forumdetail_user_icon);
            nameText = (TextView) itemView.findViewById(R.id.forumdetail_tv_user);
            userRow = (RelativeLayout) itemView.findViewById(R.id.forumdetail_user_rl);
            genderIcon = (ImageView) itemView.findViewById(R.id.icon_sex);
            signLabel = (TextView) itemView.findViewById(R.id.forumdetail_tv_sign);
            focusIcon = (ImageView) itemView.findViewById(R.id.imv_focus);
            focusText = (TextView) itemView.findViewById(R.id.tx_focus);
            signText = (TextView) itemView.findViewById(R.id.forumdetail_tv_sign);
            focusButton = (LinearLayout) itemView.findViewById(R.id.ll_focus);
        }
    }
}
