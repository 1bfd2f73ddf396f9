/*
 * Builds a call screen entirely in code from the intent extras: the peer's avatar, name and a
 * status line, an answer button for incoming calls, and a hang-up button. initData builds the
 * views and then marks the call active through setInCall. onDestroy clears that flag, so the flag
 * follows the activity's lifetime. Answering and hanging up go through the Hyphenate call manager.
 * Subclasses override only getCallingText and setInCall.
 */
package com.talrotor.forum.activity.Chat;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talrotor.forum.EaseHXSDKHelper;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ImageLoader;
import com.hyphenate.chat.EMClient;

/**
 * 语音通话界面。extras：uid、nickname、headimagename，来电时 isComingCall 为 true。
 * 显示对方和通话状态，来电可接听（之后显示通话中），挂断即结束通话并关闭；在此界面期间新消息通知会回到这里。
 */
public class VoiceCallActivity extends BaseActivity {
    protected String uid;
    protected String nickname;
    protected boolean isComingCall;
    /**
     * Kept as a field because answer later replaces its text with the in-call label.
     */
    protected TextView stateView;

    /**
     * Left empty; the layout is built in initData, after the extras are read.
     */
    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        uid = getIntent().getStringExtra("uid");
        nickname = getIntent().getStringExtra("nickname");
        isComingCall = getIntent().getBooleanExtra("isComingCall", false);
        String headImage = getIntent().getStringExtra("headimagename");

        // Base spacing unit. If this comes to 60px, the top padding is 180px, the name gap 30px,
        // the status gap 20px and the answer button's bottom margin 30px.
        int padding = DensityUtil.dp2px(this, 30.0F);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.rgb(40, 40, 40));
        root.setPadding(padding, padding * 3, padding, padding);

        int size = DensityUtil.dp2px(this, 90.0F);
        SimpleDraweeView avatar = new SimpleDraweeView(this);
        avatar.getHierarchy().setRoundingParams(RoundingParams.asCircle());
        root.addView(avatar, new LinearLayout.LayoutParams(size, size));
        // String concatenation turns a missing extra into the text "null" rather than a null
        // reference before it reaches the loader.
        ImageLoader.loadResizedImage(avatar, "" + headImage, 200, 200);

        TextView nameView = new TextView(this);
        nameView.setTextColor(Color.WHITE);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        nameView.setPadding(0, padding / 2, 0, 0);
        // Falls back to the uid when the nickname extra is null or empty.
        nameView.setText(TextUtils.isEmpty(nickname) ? uid : nickname);
        nameView.setGravity(Gravity.CENTER_HORIZONTAL);
        root.addView(nameView);

        stateView = new TextView(this);
        stateView.setTextColor(Color.LTGRAY);
        stateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        stateView.setPadding(0, padding / 3, 0, 0);
        // Connection state is checked only once, here; this text is not updated if the connection
        // changes later.
        stateView.setText(EMClient.getInstance().isConnected() ? getCallingText() : "网络连接不可用，无法通话");
        root.addView(stateView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View space = new View(this);
        // A zero-height view with weight 1 takes all spare vertical space, which pushes the
        // buttons to the bottom of the screen.
        root.addView(space, new LinearLayout.LayoutParams(1, 0, 1));

        // The answer button exists only for incoming calls; outgoing calls show hang-up alone.
        if (isComingCall) {
            final Button answer = new Button(this);
            answer.setText("接听");
            answer.setTextColor(Color.WHITE);
            answer.setBackgroundColor(Color.rgb(76, 217, 100));
            answer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answer(answer);
                }
            });
            LinearLayout.LayoutParams answerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            answerParams.bottomMargin = padding / 2;
            root.addView(answer, answerParams);
        }

        Button hangUp = new Button(this);
        hangUp.setText("挂断");
        hangUp.setTextColor(Color.WHITE);
        hangUp.setBackgroundColor(Color.rgb(249, 63, 37));
        hangUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hangUp();
            }
        });
        root.addView(hangUp, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        // Set after the content view is in place and cleared again in onDestroy.
        setInCall(true);
    }

    /**
     * VideoCallActivity overrides this, keeping the outgoing text and changing only the incoming
     * one.
     */
    protected String getCallingText() {
        return isComingCall ? "邀请你语音通话" : "正在等待对方接受邀请";
    }

    protected void setInCall(boolean inCall) {
        EaseHXSDKHelper.getInstance().inVoiceCall = inCall;
    }

    private void answer(View answerButton) {
        try {
            // If answerCall throws, the status text and the answer button stay as they were, so
            // the user can press again.
            EMClient.getInstance().callManager().answerCall();
            stateView.setText("通话中");
            answerButton.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hangUp() {
        try {
            // finish runs even when endCall throws, so this screen closes either way.
            EMClient.getInstance().callManager().endCall();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back ends the call through hangUp instead of only finishing the activity.
        hangUp();
    }

    @Override
    protected void onDestroy() {
        // Clears the in-call flag however the activity ends, whether by hang-up, back or the
        // system.
        setInCall(false);
        super.onDestroy();
    }
}
