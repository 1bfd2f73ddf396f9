/*
 * Shows a match screen between the logged-in user and one other user whose data arrives as Intent
 * extras: uid and is_join as ints, and name, avatar, age, distance and height as strings. Missing
 * strings become "" and missing ints 0. The pair button opens ChatActivity with those values when
 * logged in, or LoginActivity otherwise. Reject, the close icon and back all just finish.
 */
package com.talrotor.forum.activity.Pai;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.Chat.ChatActivity;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 类说明：配对匹配界面
 *
 */
public class PaiFriendPairActivity extends BaseActivity implements View.OnClickListener {

    private ImageView finishButton;
    private Toolbar toolbar;
    private Button pairButton;
    private Button rejectButton;

    private SimpleDraweeView leftAvatar;//左边的头像
    private SimpleDraweeView rightAvatar;//右边的头像
    private TextView nameText;//用户名

    /**
     * 0 when the uid extra is missing; it is sent to the chat screen as a String.
     */
    private int userId;//唯一标识，用户的ID
    /**
     * Not used on this screen; it is forwarded unchanged to the chat screen.
     */
    private int isJoin;
    private String userName;//用户名
    private String avatarUrl;//头像
    private String userAge;//年龄
    private String distance;//距离
    private String height;//身高

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_friend_pair);
        finishButton = (ImageView) findViewById(R.id.iv_finish);
        toolbar = (Toolbar) findViewById(R.id.pai_friend_tool_bar);
         pairButton = (Button) findViewById(R.id.btn_pair);
         rejectButton = (Button) findViewById(R.id.btn_reject);
        leftAvatar = (SimpleDraweeView) findViewById(R.id.smv_left);
        rightAvatar = (SimpleDraweeView) findViewById(R.id.smv_right);
        nameText = (TextView) findViewById(R.id.tv_name);

        //消除Toolbar默认左右边距
        toolbar.setContentInsetsAbsolute(0,0);
        pairButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);

        if (null != getIntent()){
            //获取传递过来的数据
            Intent intent = getIntent();
            userId = intent.getIntExtra("uid",0);
            isJoin = intent.getIntExtra("is_join",0);
            // A null string extra falls back to "", so setText and the chat extras always receive
            // non-null values.
            if (null != intent.getStringExtra("user_name")){
                userName = intent.getStringExtra("user_name");
            }else {
                userName = "";
            }
            if (null != intent.getStringExtra("user_avater")){
                avatarUrl = intent.getStringExtra("user_avater");
            }else {
                avatarUrl = "";
            }
            if (null != intent.getStringExtra("age")){
                userAge = intent.getStringExtra("age");
            }else {
                userAge = "";
            }
            if (null != intent.getStringExtra("distance")){
                distance = intent.getStringExtra("distance");
            }else {
                distance = "";
            }
            if (null != intent.getStringExtra("height")){
                height = intent.getStringExtra("height");
            }else {
                height = "";
            }
        }

        // Both avatars are displayed through ImageUtils.encodeHash: the left from the logged-in
        // user's face URL, the right from the other user's avatar extra.
        ImageUtils.displayImage(context,leftAvatar,ImageUtils.encodeHash(UserManager.getInstance().getFaceUrl()));
        ImageUtils.displayImage(context,rightAvatar,ImageUtils.encodeHash(avatarUrl));
        nameText.setText(userName);
    }

    @Override
    protected void initView() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_pair://配对，跳转到聊天界面
                // Chat needs a login; without one the user is sent to LoginActivity and this
                // screen stays open.
                if (UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(context,ChatActivity.class);
                    // The key names here are what ChatActivity reads, including the user_avater
                    // value sent as headimagename.
                    intent.putExtra("uid",String.valueOf(userId));
                    intent.putExtra("nickname",userName);
                    intent.putExtra("headimagename",avatarUrl);
                    intent.putExtra("isFromPaiFriend",true);
                    intent.putExtra("is_join",isJoin);
                    intent.putExtra("age",userAge);
                    intent.putExtra("distance",distance);
                    intent.putExtra("height",height);
                    startActivity(intent);
                } else {
                    //未登录，跳转到登录页面
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.btn_reject://拒绝，返回
                finish();
                break;
            // The close icon behaves exactly like reject.
            case R.id.iv_finish:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
