package com.talrotor.forum.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.UserManager;

/**
 * 密码修改成功：提示后回去登录（已登录时直接关闭）。
 */
public class PswUpdateSuccessActivity extends BaseActivity {

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        int padding = DensityUtil.dp2px(this, 30.0F);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding * 3, padding, padding);
        TextView message = new TextView(this);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        message.setTextColor(Color.rgb(51, 51, 51));
        message.setText("密码修改成功");
        root.addView(message, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView hint = new TextView(this);
        hint.setTextColor(Color.rgb(153, 153, 153));
        hint.setPadding(0, padding / 3, 0, padding);
        hint.setText("请使用新密码登录");
        root.addView(hint, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button button = new Button(this);
        button.setText(UserManager.getInstance().isLogin() ? "完成" : "去登录");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAndLogin();
            }
        });
        root.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void finishAndLogin() {
        if (!UserManager.getInstance().isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        finishAndLogin();
    }
}
